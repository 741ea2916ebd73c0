package com.zoho.creator.cpaunittest.write.fieldidbased.insert.fieldcomputation;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.cpaunittest.util.UTFileStoragePathUtil;
import com.zoho.creator.cpaunittest.util.UTUtil;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class FormulaComputationBFOperandTest {

    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

    /**
     * These are the ids of the subfields inside the name and address composite fields, each set
     * and checked on its own.
     */
    private static final Long NAME_PREFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getPrefixId();
    private static final Long NAME_FIRST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getFirstNameId();
    private static final Long NAME_LAST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getLastNameId();
    private static final Long NAME_SUFFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getSuffixId();

    private static final Long ADDRESS_LINE_1_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1();
    private static final Long ADDRESS_LINE_2_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2();
    private static final Long ADDRESS_CITY_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressCity();
    private static final Long ADDRESS_STATE_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressState();
    private static final Long ADDRESS_COUNTRY_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressCountry();
    private static final Long ADDRESS_POSTAL_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressPostal();

    private static final Long SINGLE_LINE_FIELD_ID = FORMULA_FIELD_FORM.singleLineField.getId();

    private static final Long EMAIL_FIELD_ID = FORMULA_FIELD_FORM.emailField.getId();

    private static final Long PHONE_NUMBER_FIELD_ID = FORMULA_FIELD_FORM.phoneNumberField.getId();

    private static final Long MULTILINE_FIELD_ID = FORMULA_FIELD_FORM.multilineField.getId();

    private static final Long NUMBER_FIELD_ID = FORMULA_FIELD_FORM.numberField.getId();

    private static final Long DATE_FIELD_ID = FORMULA_FIELD_FORM.dateField.getId();

    private static final Long TIME_FIELD_ID = FORMULA_FIELD_FORM.timeField.getId();

    private static final Long INLINE_SS_FIELD_ID = FORMULA_FIELD_FORM.inlineSSField.getId();

    private static final Long RADIO_FIELD_ID = FORMULA_FIELD_FORM.radioField.getId();

    private static final Long OLD_SS_FIELD_ID = FORMULA_FIELD_FORM.oldSSField.getId();

    private static final Long MULTI_SELECT_FIELD_ID = FORMULA_FIELD_FORM.multiSelectField.getId();

    private static final Long CHECKBOX_FIELD_ID = FORMULA_FIELD_FORM.checkboxField.getId();

    private static final Long DECISION_BOX_FIELD_ID = FORMULA_FIELD_FORM.decisionBoxField.getId();

    private static final Long RICH_TEXT_FIELD_ID = FORMULA_FIELD_FORM.richTextField.getId();

    private static final Long URL_FIELD_ID = FORMULA_FIELD_FORM.urlField.getId();

    private static final Long IMAGE_FIELD_ID = FORMULA_FIELD_FORM.imageField.getId();

    private static final Long PERCENTAGE_FIELD_ID = FORMULA_FIELD_FORM.percentageField.getId();

    private static final Long CURRENCY_FIELD_ID = FORMULA_FIELD_FORM.currencyField.getId();

    private static final Long DECIMAL_FIELD_ID = FORMULA_FIELD_FORM.decimalField.getId();

    // Persists a record with non-null values for every operand field, collects the formula
    // results and fills the expected formula value of each operand formula field.
    private static void insertNonNullValuesAndFillExpActValue() throws Exception {
        String namePrefixValue = "Mr.";
        String nameFirstNameValue = "John";
        String nameLastNameValue = "Doe";
        String nameSuffixValue = "M";

        String addressLine1Value = "123 L";
        String addressLine2Value = "Lakeview Colony, II nd Street, Greenfield";
        String cityValue = "Chennai";
        String stateValue = "Tamil Nadu";
        String postalCodeValue = "600 004";
        String countryValue = "India";

        String singleLineValue = "The was a great success";
        String emailValue = "test@gmail.com";
        String phoneNumberValue = "+919876543210";
        String multilineValue = "The was not a great success";
        Long numberValue = 1234L;
        java.sql.Timestamp dateValue = java.sql.Timestamp.valueOf("2021-01-01 10:00:00");
        Time timeValue = Time.from("10:10:10");
        String inlineSSValue = "Choice 1";
        String radioValue = "Choice 3";
        String oldSSValue = "Choice 2";
        List<String> multiselectValue = List.of("Choice 2", "Choice 3");
        List<String> checkBoxValue = List.of("Choice 2", "Choice 3");
        String checkBoxAddValue = "Choice 1";
        Boolean decisionBoxValue = true;

        String richTextValue = "rich text field value";
        String urlField = "https://google.com";
        String imageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
        String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
        String expectedImageValue = imageValue.replaceAll("/sharedBy/", "https://" + creatorExportUrl + "/sharedBy/");

        Double percentageValue = 13.35;
        Double currencyValue = 1000D;
        Double decimalValue = 99.99D;
        Timestamp dateTimeValue = Timestamp.valueOf("2021-08-01 10:10:10");

        String signatureValue = "signature.png";
        String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();
        String audioValue = "audio.mp3";
        String videoValue = "video.mp4";

        UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
        // Both users must already exist in the test account, because their ids, names and emails
        // feed the expected values.
        UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
        Long ssUserValue = adminUser.getUserId();
        List<Long> msUserValue = List.of(testUser.getUserId(), adminUser.getUserId());

        // Added and modified times are fixed rather than current, so the modified time formula has
        // a known expected value.
        Timestamp addedTime = Timestamp.valueOf("2024-11-13 18:11:39");
        Timestamp modifiedTime = Timestamp.valueOf("2024-11-13 18:11:39");

        String addedAddressIpValue = UserContextUtil.getRequestIPAddress();
        Integer recordStatus = CPAEnums.RecordStatus.UNLOCKED.getIntValue();

        Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);

        // Set all field values to the record
        formulaFieldRecord.set(ADDED_USER_FIELD_ID, testUser.getUserId());
        formulaFieldRecord.set(MODIFIED_USER_FIELD_ID, testUser.getUserId());
        formulaFieldRecord.set(ADDED_TIME_FIELD_ID, addedTime);
        formulaFieldRecord.set(MODIFIED_TIME_FIELD_ID, modifiedTime);

        formulaFieldRecord.set(NAME_PREFIX_FIELD_ID, namePrefixValue);
        formulaFieldRecord.set(NAME_FIRST_NAME_FIELD_ID, nameFirstNameValue);
        formulaFieldRecord.set(NAME_LAST_NAME_FIELD_ID, nameLastNameValue);
        formulaFieldRecord.set(NAME_SUFFIX_FIELD_ID, nameSuffixValue);

        formulaFieldRecord.set(ADDRESS_LINE_1_FIELD_ID, addressLine1Value);
        formulaFieldRecord.set(ADDRESS_LINE_2_FIELD_ID, addressLine2Value);
        formulaFieldRecord.set(ADDRESS_CITY_FIELD_ID, cityValue);
        formulaFieldRecord.set(ADDRESS_STATE_FIELD_ID, stateValue);
        formulaFieldRecord.set(ADDRESS_POSTAL_FIELD_ID, postalCodeValue);
        formulaFieldRecord.set(ADDRESS_COUNTRY_FIELD_ID, countryValue);

        formulaFieldRecord.set(SINGLE_LINE_FIELD_ID, singleLineValue);
        formulaFieldRecord.set(EMAIL_FIELD_ID, emailValue);
        formulaFieldRecord.set(PHONE_NUMBER_FIELD_ID, phoneNumberValue);
        formulaFieldRecord.set(MULTILINE_FIELD_ID, multilineValue);
        formulaFieldRecord.set(NUMBER_FIELD_ID, numberValue);
        formulaFieldRecord.set(DATE_FIELD_ID, dateValue);
        formulaFieldRecord.set(TIME_FIELD_ID, timeValue);

        formulaFieldRecord.set(INLINE_SS_FIELD_ID, inlineSSValue);
        formulaFieldRecord.set(RADIO_FIELD_ID, radioValue);
        formulaFieldRecord.set(OLD_SS_FIELD_ID, oldSSValue);
        // The cast makes the compiler choose the Object overload for the whole list.
        formulaFieldRecord.set(MULTI_SELECT_FIELD_ID, (Object) multiselectValue);
        formulaFieldRecord.set(CHECKBOX_FIELD_ID, (Object) checkBoxValue);
        // The value added here is appended after the two set on the line above, yet the expected
        // checkbox string lists Choice 1 first. The expected result therefore does not follow the
        // order the values were added, so reordering these calls does not change it.
        formulaFieldRecord.addValue(CHECKBOX_FIELD_ID, checkBoxAddValue);
        formulaFieldRecord.set(DECISION_BOX_FIELD_ID, decisionBoxValue);

        formulaFieldRecord.set(RICH_TEXT_FIELD_ID, richTextValue);
        formulaFieldRecord.set(URL_FIELD_ID, urlField);
        formulaFieldRecord.set(IMAGE_FIELD_ID, imageValue);

        formulaFieldRecord.set(PERCENTAGE_FIELD_ID, percentageValue);
        formulaFieldRecord.set(CURRENCY_FIELD_ID, currencyValue);
        formulaFieldRecord.set(DECIMAL_FIELD_ID, decimalValue);
        formulaFieldRecord.set(DATE_TIME_FIELD_ID, dateTimeValue);

        formulaFieldRecord.set(SIGNATURE_FIELD_ID, signatureValue);
        formulaFieldRecord.set(FILE_UPLOAD_FIELD_ID, fileUploadValue);
        formulaFieldRecord.set(AUDIO_FIELD_ID, audioValue);
        formulaFieldRecord.set(VIDEO_FIELD_ID, videoValue);

        formulaFieldRecord.set(SS_USER_FIELD_ID, ssUserValue);
        formulaFieldRecord.set(MS_USER_FIELD_ID, (Object) msUserValue);

        formulaFieldRecord.set(RECORD_STATUS_FIELD_ID, recordStatus);
        formulaFieldRecord.set(ADDED_USER_ADDRESS_FIELD_ID, addedAddressIpValue);

        RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(formulaFieldRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        // This queues each formula field against the persisted record. It has to follow the
        // persist, because the record's id is assigned there. The rethrow wrapper lets the checked
        // exception from put escape the lambda.
        FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldId -> COMPUTATION_HOLDER.put(formulaFieldRecord, FORMULA_FIELD_FORM_ID, fieldId)));

        RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        // The query has no criteria and selects only the formula fields. The row it reads back is
        // whichever comes first in the form's store.
        recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        // Only the first row returned is computed. If the query returns nothing, or the first
        // Optional is empty, no formula is performed and the expected values below are still
        // filled.
        if (iterator.hasNext()) {
            Optional<Record> optRecord = iterator.next();
            if (optRecord.isPresent()) {
                Record record = optRecord.get();
                FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldId -> COMPUTATION_HOLDER.perform(record, fieldId)));
            }
        }

        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, namePrefixValue +" "+ nameFirstNameValue +" "+ nameLastNameValue +" "+ nameSuffixValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, namePrefixValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, nameFirstNameValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, nameLastNameValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, nameSuffixValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, addressLine1Value +","+ addressLine2Value +","+ cityValue +","+ stateValue +","+ postalCodeValue +","+ countryValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, addressLine1Value);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, addressLine2Value);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, cityValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, stateValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, countryValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, postalCodeValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, singleLineValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, multilineValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(EMAIL_OPR_FF_ID, emailValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, phoneNumberValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, decisionBoxValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, richTextValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(URL_OPR_FF_ID, urlField);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(IMAGE_OPR_FF_ID, expectedImageValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, signatureValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, fileUploadValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(AUDIO_OPR_FF_ID, audioValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(VIDEO_OPR_FF_ID, videoValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, oldSSValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, inlineSSValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(RADIO_OPR_FF_ID, radioValue);
        // Multi select values are joined with a comma and no space.
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "Choice 2,Choice 3");
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "Choice 1,Choice 2,Choice 3");
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NUMBER_OPR_FF_ID, numberValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, percentageValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, currencyValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, decimalValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DATE_OPR_FF_ID, dateValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, dateTimeValue);
        // The time formula is compared against the SQL time, not against the Time value that was
        // set.
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(TIME_OPR_FF_ID, timeValue.getSQLTime());
        // This reads the record link id from the in-memory record after the persist above, so the
        // persist must run first. If the id is absent, null is passed on.
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, getAutoNumberValueForRecord((Long) formulaFieldRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())));
        // The single user formula gives the username, while the multi user formula below gives
        // emails.
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_OPR_FF_ID, adminUser.getUsername());
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername());
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, adminUser.getEmailId());
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, adminUser.getFirstname());
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, adminUser.getLastname());
        // Multi user formulas do not share one order. Emails come out as test user then admin
        // user, matching the list set on the record. Username, first name and last name come out
        // admin first. Keep each expected string in its own order.
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername() + "," + testUser.getUsername());
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, adminUser.getFirstname() + "," + testUser.getFirstname());
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, adminUser.getLastname() + "," + testUser.getLastname());
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(RECORD_STATUS_OPR_FF_ID, recordStatus);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDED_USER_IP_ADDRESS_OPR_FF_ID, addedAddressIpValue);
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, "cell phone");
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID, "Hello\n");
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "success");
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "success");
        // The single line text yields Positive while the nearly identical multiline text yields
        // Neutral.
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "Positive");
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "Neutral");
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDED_USER_OPR_FF_ID, testUser.getUsername());
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_ID, modifiedTime);
        // This expectation mixes formats. The name parts are joined by spaces. The date 2021-01-01
        // 10:00:00 appears as " 01-Jan-2021 ", with no time. The multi select value keeps its
        // inner comma ("Choice 2,Choice 3"). It ends with the admin email and then the admin,test
        // usernames.
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID, namePrefixValue +" "+ nameFirstNameValue +" "+ nameLastNameValue +" "+ nameSuffixValue + " " + addressLine1Value + " " + singleLineValue + " 01-Jan-2021 " + inlineSSValue + " Choice 2,Choice 3 " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername());
    }
}
