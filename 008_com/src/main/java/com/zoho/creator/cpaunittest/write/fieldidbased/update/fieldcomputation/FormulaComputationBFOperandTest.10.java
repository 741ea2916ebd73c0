package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;

import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;

public class FormulaComputationBFOperandTest {

    /**
     * Both queries below read through this one store, so the update and the re-read hit the same
     * form.
     */
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

    /**
     * Each name subfield has its own id so the update can clear each one separately.
     */
    private static final Long NAME_PREFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getPrefixId();
    private static final Long NAME_FIRST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getFirstNameId();
    private static final Long NAME_LAST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getLastNameId();
    private static final Long NAME_SUFFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getSuffixId();

    /**
     * Each address subfield has its own id so the update can clear each one separately.
     */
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

    /**
     * Inserts a record whose operands are all non-null, clears every operand and persists the
     * change. It then re-reads the formula fields and fills in the values the formulas are
     * expected to hold once their operands are empty.
     */
    private static void updateNonNullAsNullValueAndFillExpActValue() throws Exception {
        insertNonNullValuesRecord();

        RecordQuery query  = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        query.addSelectField(FormFieldSet.getInstance(ALL_OPERAND_FIELDS.toArray(new Long[0])));

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();

        // Only the first record returned is updated. If the query returns no record, the update is
        // skipped without failing, but the expected values below are still filled in.
        if (iterator.hasNext()) {
            Optional<Record> optRecord = iterator.next();

            // A missing record here fails the test, unlike the second read, which skips it.
            Assertions.assertTrue(optRecord.isPresent(), "Record should be present in DB");

            Record recordToUpdate = optRecord.get();
            recordToUpdate.set(NAME_PREFIX_FIELD_ID, null);
            recordToUpdate.set(NAME_FIRST_NAME_FIELD_ID, null);
            recordToUpdate.set(NAME_LAST_NAME_FIELD_ID, null);
            recordToUpdate.set(NAME_SUFFIX_FIELD_ID, null);

            recordToUpdate.set(ADDRESS_LINE_1_FIELD_ID, null);
            recordToUpdate.set(ADDRESS_LINE_2_FIELD_ID, null);
            recordToUpdate.set(ADDRESS_CITY_FIELD_ID, null);
            recordToUpdate.set(ADDRESS_STATE_FIELD_ID, null);
            recordToUpdate.set(ADDRESS_POSTAL_FIELD_ID, null);
            recordToUpdate.set(ADDRESS_COUNTRY_FIELD_ID, null);

            recordToUpdate.set(SINGLE_LINE_FIELD_ID, null);
            recordToUpdate.set(EMAIL_FIELD_ID, null);
            recordToUpdate.set(PHONE_NUMBER_FIELD_ID, null);
            recordToUpdate.set(MULTILINE_FIELD_ID, null);

            recordToUpdate.set(NUMBER_FIELD_ID, null);
            recordToUpdate.set(DATE_FIELD_ID, null);
            recordToUpdate.set(TIME_FIELD_ID, null);

            recordToUpdate.set(INLINE_SS_FIELD_ID, null);
            recordToUpdate.set(RADIO_FIELD_ID, null);
            recordToUpdate.set(OLD_SS_FIELD_ID, null);

            // Multi-valued fields are cleared with an empty list rather than null; the
            // multi-select user field at the end does the same.
            recordToUpdate.set(MULTI_SELECT_FIELD_ID, List.of());
            // The checkbox is emptied only if "Choice 1" is its only selected value, since no
            // other choice is removed here.
            recordToUpdate.removeValue(CHECKBOX_FIELD_ID, "Choice 1");

            recordToUpdate.set(DECISION_BOX_FIELD_ID, null);
            recordToUpdate.set(RICH_TEXT_FIELD_ID, null);
            recordToUpdate.set(URL_FIELD_ID, null);
            recordToUpdate.set(IMAGE_FIELD_ID, null);
            recordToUpdate.set(PERCENTAGE_FIELD_ID, null);
            recordToUpdate.set(CURRENCY_FIELD_ID, null);
            recordToUpdate.set(DECIMAL_FIELD_ID, null);
            recordToUpdate.set(DATE_TIME_FIELD_ID, null);

            recordToUpdate.set(SIGNATURE_FIELD_ID, null);
            recordToUpdate.set(FILE_UPLOAD_FIELD_ID, null);
            recordToUpdate.set(AUDIO_FIELD_ID, null);
            recordToUpdate.set(VIDEO_FIELD_ID, null);

            recordToUpdate.set(SS_USER_FIELD_ID, null);
            recordToUpdate.set(MS_USER_FIELD_ID, List.of());

            // The change is staged on the record set first and written only by persistRecordSet.
            // Reversing these two steps would persist nothing.
            recordSet.updateRecord(recordToUpdate);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

            // The return values are discarded, so this loop matters only for any exception a read
            // raises. rethrow lets the lambda call a method that declares checked exceptions.
            FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldId -> recordToUpdate.get(fieldId)));
        }

        // A fresh query selecting only the formula fields reads the stored values, not the
        // in-memory record that was just updated.
        query  = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        query.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));

        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
        iterator = recordSet.getRecords();

        if (iterator.hasNext()) {
            Optional<Record> optRecord = iterator.next();

            // An absent record is skipped here without an assertion.
            if (optRecord.isPresent()) {
                Record record = optRecord.get();

                FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldId -> record.get(fieldId)));
            }
        }

        // Text-like formulas are expected to be an empty string once their operands are cleared.
        // This includes the composite, choice, user, media and AI-based ones. The decision box
        // formula expects false, the number, date and time formulas expect null, and the
        // modified-time formula expects 0L.
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, ""); // NAME_CIN
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, ""); // NAME_CIN_PREFIX
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, ""); // NAME_CIN_FIRST_NAME
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, ""); // NAME_CIN_LAST_NAME
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, ""); // NAME_CIN_SUFFIX

        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, ""); // ADDRESS_CIN
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, ""); // ADDRESS_LINE_1
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, ""); // ADDRESS_LINE_2
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, ""); // ADDRESS_DISTRICT_CITY
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, ""); // ADDRESS_STATE_PROVINCE
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, ""); // ADDRESS_COUNTRY
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, ""); // ADDRESS_POSTAL_CODE

        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, ""); // SINGLE_LINE
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, ""); // MULTI_LINE
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(EMAIL_OPR_FF_ID, ""); // EMAIL
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, ""); // PHONE_NUMBER
        // The decision box is the only boolean expectation here; it is false rather than null or
        // "".
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, false); // DECISION_BOX
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, ""); // RICH_TEXT
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(URL_OPR_FF_ID, ""); // URL
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(IMAGE_OPR_FF_ID, ""); // IMAGE
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, ""); // SIGNATURE
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, ""); // FILE_UPLOAD
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(AUDIO_OPR_FF_ID, ""); // AUDIO
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(VIDEO_OPR_FF_ID, ""); // VIDEO
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, ""); // OLD_SINGLE_SELECT
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, ""); // INLINE_SINGLE_SELECT
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(RADIO_OPR_FF_ID, ""); // RADIO
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, ""); // MULTI_SELECT
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, ""); // CHECKBOX

        // The numeric, date and time formulas expect null, not "", so the type of each expected
        // value matters.
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(NUMBER_OPR_FF_ID, null); // NUMBER
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, null); // PERCENT
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, null); // CURRENCY
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, null); // DECIMAL
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(DATE_OPR_FF_ID, null); // DATE
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, null); // DATE_TIME
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(TIME_OPR_FF_ID, null); // TIME

        // The auto number formula expects "" even though auto number was not cleared in the update
        // above.
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, ""); // AUTO_NUMBER

        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_OPR_FF_ID, ""); // SINGLE_SELECT_USER
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, ""); // SS_USER_USERNAME
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, ""); // SS_USER_EMAIL_ID
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, ""); // SS_USER_FIRST_NAME
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, ""); // SS_USER_LAST_NAME

        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_OPR_FF_ID, ""); // MULTI_SELECT_USER
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, ""); // MS_USER_USERNAME
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, ""); // MS_USER_EMAIL_ID
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, ""); // MS_USER_FIRST_NAME
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, ""); // MS_USER_LAST_NAME

        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, ""); // OD based on Image
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID, ""); // OCR Multi line based on File

        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, ""); // ZIA KW Single line
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, ""); // ZIA KW Multi line
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, ""); // ZIA SA Single line
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, ""); // ZIA SA Multi line

        // The expected value is the long 0L. An int 0 would not equal a Long under equals.
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_ID, 0L); // Modified time of field

        // The leading "" + does not change the value, which is the string " null  null null   ".
        // It holds the word null three times with the exact runs of spaces, so the whitespace must
        // match character for character.
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID, "" + " null  null null   ");
    }
}
