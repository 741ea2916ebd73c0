package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;

/**
 * Checks what each formula field evaluates to after every operand field on one record is updated
 * to null. Expected values are kept in a static map that the fill method populates.
 */
public class FormulaComputationBFOperandTest {

    /**
     * One store, built from the formula form's id, is shared by the insert-update query and the
     * read-back query.
     */
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

    private static final String NAME_COMPOSITE_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getLinkName();
    private static final String NAME_PREFIX_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getPrefixFieldName();
    private static final String NAME_FIRST_NAME_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getFirstNameFieldName();
    private static final String NAME_LAST_NAME_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getLastNameFieldName();
    private static final String NAME_SUFFIX_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getSuffixFieldName();

    private static final String ADDRESS_COMPOSITE_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getLinkName();
    private static final String ADDRESS_LINE_1_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1FieldName();
    private static final String ADDRESS_LINE_2_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2FieldName();
    private static final String ADDRESS_CITY_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getCityFieldName();
    private static final String ADDRESS_STATE_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getStateFieldName();
    private static final String ADDRESS_COUNTRY_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getCountryFieldName();
    private static final String ADDRESS_POSTAL_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getPostalCodeFieldName();

    private static final String SINGLE_LINE_FIELD_NAME = FORMULA_FIELD_FORM.singleLineField.getLinkName();
    private static final String EMAIL_FIELD_NAME = FORMULA_FIELD_FORM.emailField.getLinkName();
    private static final String PHONE_NUMBER_FIELD_NAME = FORMULA_FIELD_FORM.phoneNumberField.getLinkName();
    private static final String MULTILINE_FIELD_NAME = FORMULA_FIELD_FORM.multilineField.getLinkName();
    private static final String NUMBER_FIELD_NAME = FORMULA_FIELD_FORM.numberField.getLinkName();
    private static final String DATE_FIELD_NAME = FORMULA_FIELD_FORM.dateField.getLinkName();
    private static final String TIME_FIELD_NAME = FORMULA_FIELD_FORM.timeField.getLinkName();
    private static final String INLINE_SS_FIELD_NAME = FORMULA_FIELD_FORM.inlineSSField.getLinkName();
    private static final String RADIO_FIELD_NAME = FORMULA_FIELD_FORM.radioField.getLinkName();
    private static final String OLD_SS_FIELD_NAME = FORMULA_FIELD_FORM.oldSSField.getLinkName();
    private static final String MULTI_SELECT_FIELD_NAME = FORMULA_FIELD_FORM.multiSelectField.getLinkName();
    private static final String CHECKBOX_FIELD_NAME = FORMULA_FIELD_FORM.checkboxField.getLinkName();

    private static final String DECISION_BOX_FIELD_NAME = FORMULA_FIELD_FORM.decisionBoxField.getLinkName();
    private static final String RICH_TEXT_FIELD_NAME = FORMULA_FIELD_FORM.richTextField.getLinkName();
    private static final String URL_FIELD_NAME = FORMULA_FIELD_FORM.urlField.getLinkName();

    /**
     * Keys are formula field names. The fill method first copies values read from the store into
     * this map, then overwrites many of them with fixed expectations, so the fixed entries take
     * precedence.
     */
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<String, Object>();

    /**
     * Inserts a record, then sets every operand field and composite sub-field to null. Multi-value
     * fields get an empty list instead. It persists the change, reads the recomputed formula
     * fields back and records the expected values. It must run before any assertion that reads the
     * map.
     */
    private static void updateNullAsNullValueAndFillExpActValue() throws Exception {
        insertNullValueRecord();

        RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        // Name and address sub-fields are selected through CompoundSubFieldSet because they are
        // set below as CompoundSubField values, not as plain field names.
        recordQuery.addSelectField(new FormFieldSet(ALL_OPERAND_FIELDS.toArray(new String[0])));
        recordQuery.addSelectField(new CompoundSubFieldSet(NAME_COMPOSITE_FIELD_NAME, NAME_COMPOSITE_FIELD_SUB_FIELD_NAMES.toArray(new String[0])));
        recordQuery.addSelectField(new CompoundSubFieldSet(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COMPOSITE_FIELD_SUB_FIELD_NAMES.toArray(new String[0])));

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();

        // Only the first record returned is updated. If the query returns nothing, the update is
        // skipped without failing, and the map holds only the fixed entries added after the
        // read-back.
        if (iterator.hasNext()) {
            Optional<Record> optRecord = iterator.next();
            // An empty Optional here fails the test rather than skipping the update.
            Assertions.assertTrue(optRecord.isPresent(), "Record should be present in DB");
            Record recordToUpdate = optRecord.get();
            recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_PREFIX_FIELD_NAME),  null);
            recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_FIRST_NAME_FIELD_NAME),  null);
            recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_LAST_NAME_FIELD_NAME),  null);
            recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_SUFFIX_FIELD_NAME),  null);

            recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_1_FIELD_NAME),  null);
            recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_2_FIELD_NAME),  null);
            recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_CITY_FIELD_NAME),  null);
            recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_STATE_FIELD_NAME),  null);
            recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_POSTAL_FIELD_NAME),  null);
            recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COUNTRY_FIELD_NAME),  null);

            recordToUpdate.set(SINGLE_LINE_FIELD_NAME,  null);
            recordToUpdate.set(EMAIL_FIELD_NAME,  null);
            recordToUpdate.set(PHONE_NUMBER_FIELD_NAME,  null);
            recordToUpdate.set(MULTILINE_FIELD_NAME,  null);
            recordToUpdate.set(NUMBER_FIELD_NAME,  null);
            recordToUpdate.set(DATE_FIELD_NAME,  null);
            recordToUpdate.set(TIME_FIELD_NAME,  null);
            recordToUpdate.set(INLINE_SS_FIELD_NAME,  null);
            recordToUpdate.set(RADIO_FIELD_NAME,  null);
            recordToUpdate.set(OLD_SS_FIELD_NAME,  null);
            // Multi-select, checkbox and multi-user fields are cleared with an empty list rather
            // than null.
            recordToUpdate.set(MULTI_SELECT_FIELD_NAME,  List.of());
            recordToUpdate.set(CHECKBOX_FIELD_NAME,  List.of());

            recordToUpdate.set(DECISION_BOX_FIELD_NAME,  null);
            recordToUpdate.set(RICH_TEXT_FIELD_NAME,  null);
            recordToUpdate.set(URL_FIELD_NAME,  null);
            recordToUpdate.set(IMAGE_FIELD_NAME,  null);

            recordToUpdate.set(PERCENTAGE_FIELD_NAME,  null);
            recordToUpdate.set(CURRENCY_FIELD_NAME,  null);
            recordToUpdate.set(DECIMAL_FIELD_NAME,  null);
            recordToUpdate.set(DATE_TIME_FIELD_NAME,  null);
            recordToUpdate.set(SIGNATURE_FIELD_NAME, null);
            recordToUpdate.set(FILE_UPLOAD_FIELD_NAME, null);
            recordToUpdate.set(AUDIO_FIELD_NAME, null);
            recordToUpdate.set(VIDEO_FIELD_NAME, null);

            recordToUpdate.set(SS_USER_FIELD_NAME,  null);
            recordToUpdate.set(MS_USER_FIELD_NAME,  List.of());

            // The record is registered on the set and then persisted. The second query reads from
            // the store, so it would not see the nulls without the persist.
            recordSet.updateRecord(recordToUpdate);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        }

        // A new query selects only the formula fields, so the values read back are the ones
        // computed after the update.
        recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        iterator = recordSet.getRecords();
        if (iterator.hasNext()) {
            Optional<Record> optRecord = iterator.next();

            if (optRecord.isPresent()) {
                Record record = optRecord.get();

                // rethrow wraps the lambda so a checked exception from record.get can propagate
                // out of forEach and fail the method.
                FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldName -> {
                    Object expFieldValue = record.get(fieldName);
                    EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(fieldName, expFieldValue);
                }));
            }
        }

        // Every put from here on replaces the value read from the store for that key. A formula
        // missing from this list keeps whatever the store returned.
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_NAME, "");

        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_NAME, "");

        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MULTILINE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(EMAIL_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_NAME, "");

        // A decision box formula is expected to yield false, not an empty string.
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(DECISION_BOX_OPR_FF_NAME, false);
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(RICH_TEXT_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(URL_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(IMAGE_OPR_FF_NAME, "");

        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SIGNATURE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(AUDIO_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(VIDEO_OPR_FF_NAME, "");

        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(OLD_SS_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(INLINE_SS_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(RADIO_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(CHECKBOX_OPR_FF_NAME, "");

        // Number, percentage, currency, decimal, date, date-time and time formulas are expected to
        // stay null instead of becoming an empty string.
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(NUMBER_OPR_FF_NAME, null);
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(PERCENTAGE_OPR_FF_NAME, null);
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(CURRENCY_OPR_FF_NAME, null);
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(DECIMAL_OPR_FF_NAME, null);
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(DATE_OPR_FF_NAME, null);
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(DATE_TIME_OPR_FF_NAME, null);
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(TIME_OPR_FF_NAME, null);

        // The auto-number formula is expected to be empty even though no auto-number operand is
        // set above.
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_NAME, "");

        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_NAME, "");

        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_NAME, "");

        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(OCR_MULTI_LINE_FILE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "");
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME, "");

        // The modified-time formula is expected to be 0L, not null.
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_NAME, 0L);

        // The expected text is exact, including whitespace. It is a leading space, "null", two
        // spaces, "null", one space, "null", then three trailing spaces. The empty-string prefix
        // does not change the value.
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_NAME, 
            "" + " null  null null   ");
    }
}
