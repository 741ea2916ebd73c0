package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

import com.zoho.commons.function.LuckyLambdas;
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
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;

public class EntitySetUpdateFormulaComputationBFOperandTest {
    private static final TestTransactionUtil DELUGE_TRANSACTION_UTIL = new TestTransactionUtil();
    private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
    /**
     * Static fields initialize in textual order, so the form ID must be declared before this store
     * and every field ID that depends on the form.
     */
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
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
    /**
     * Maps each formula field ID to its expected value once every operand is null or empty. It is
     * static and shared by all tests in the class.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND = new HashMap<>();

    /**
     * Inserts a record, clears every operand field on it in one transaction, then reads the
     * recomputed formula fields back into the expected map. Constants for fields with a fixed
     * result overwrite what was read.
     */
    private static void updateNullAsNullValueAndFillExpActValue() throws Exception {
        insertNullValueRecord();
        DELUGE_TRANSACTION_UTIL.beginTransaction();
        try (DataManager dataManager = new DataManager()) {
            FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RECORD_LINK_FIELD_ID), null,
                    BasicFieldOperator.NOT_EQUAL);
            // Only the operand fields are loaded for update. Formula fields are read later by
            // their own query.
            List<FormFieldSet> formFieldSets = Collections.singletonList(FormFieldSet.getInstance(ALL_OPERAND_FIELDS.toArray(new Long[0])));
            FetchSet fetchSetToUpdate = dataManager.getFetchSet(FORMULA_FIELD_FORM_ID, fieldCriteria, null, 1);
            try (DelugeEntitySet delugeEntitySet = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)) {
                Iterator<Optional<DelugeEntity>> itr = delugeEntitySet.getEntities();
                // When the fetch set returns no entity, no operand is cleared and nothing fails
                // here. The map is then filled from whatever record the later query returns.
                if (itr.hasNext()) {
                    Optional<DelugeEntity> optionalDelugeEntity = itr.next();
                    Assertions.assertTrue(optionalDelugeEntity.isPresent(), "DelugeEntity should be present in DB");
                    // The entity closes before the entity set and the DataManager, and all three
                    // close before the transaction ends.
                    try (DelugeEntity delugeEntityToUpdate = optionalDelugeEntity.get()) {
                        delugeEntityToUpdate.setValue(NAME_PREFIX_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(NAME_FIRST_NAME_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(NAME_LAST_NAME_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(NAME_SUFFIX_FIELD_ID, null);

                        delugeEntityToUpdate.setValue(ADDRESS_LINE_1_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(ADDRESS_LINE_2_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(ADDRESS_CITY_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(ADDRESS_STATE_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(ADDRESS_POSTAL_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(ADDRESS_COUNTRY_FIELD_ID, null);

                        delugeEntityToUpdate.setValue(SINGLE_LINE_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(EMAIL_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(PHONE_NUMBER_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(MULTILINE_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(NUMBER_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(DATE_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(TIME_FIELD_ID, null);

                        delugeEntityToUpdate.setValue(INLINE_SS_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(RADIO_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(OLD_SS_FIELD_ID, null);

                        // Multi-value fields are cleared with an empty list rather than null. The
                        // same holds for the checkbox and multi-user fields below.
                        delugeEntityToUpdate.setValue(MULTI_SELECT_FIELD_ID, List.of());
                        delugeEntityToUpdate.setValue(CHECKBOX_FIELD_ID, List.of());
                        delugeEntityToUpdate.setValue(DECISION_BOX_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(RICH_TEXT_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(URL_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(IMAGE_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(PERCENTAGE_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(CURRENCY_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(DECIMAL_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(DATE_TIME_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(SIGNATURE_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(FILE_UPLOAD_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(AUDIO_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(VIDEO_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(SS_USER_FIELD_ID, null);
                        delugeEntityToUpdate.setValue(MS_USER_FIELD_ID, List.of());
                    }
                }
            }
            // This line is reached only if every update above finished without throwing. It is set
            // while the DataManager is still open, after the entity and entity set have closed.
            TestTransactionUtil.IS_COMMITTABLE.set(true);
        }
        DELUGE_TRANSACTION_UTIL.endTransaction();

        // The query runs after endTransaction, in a separate read, so it sees what the update left
        // in storage.
        RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        // Only the first record of the query is read. With no records, the map holds only the
        // hard-coded entries below.
        if (iterator.hasNext()) {
            Optional<Record> optRecord = iterator.next();
            if (optRecord.isPresent()) {
                Record record = optRecord.get();
                // getFieldValue can throw a checked exception, which rethrow lets pass through
                // forEach.
                FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldId -> {
                    System.out.println("fid: "+ formulaFieldId);
                    EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(formulaFieldId, record.getFieldValue(formulaFieldId));
                }));
            }
        }

        // These puts run after the record was read, so they replace the stored values for the
        // listed fields. Those fields are checked against these constants, and any other formula
        // field keeps the value read back.
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, "");

        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, "");

        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(EMAIL_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, "");
        // The decision box expects false when empty, not an empty string like the text operands.
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, false);
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(URL_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(IMAGE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(AUDIO_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(VIDEO_OPR_FF_ID, "");

        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(RADIO_OPR_FF_ID, "");

        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "");

        // Numeric operands expect null when empty, not an empty string.
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(NUMBER_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, null);

        // Date and time operands also expect null, unlike the text operands above.
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(DATE_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, null);
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(TIME_OPR_FF_ID, null);

        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(SS_USER_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, "");

        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(MS_USER_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, "");

        // ZIA Fields
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "");

        // System Fields
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_ID, 0L);

        // Complex Formula Fields
        EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID, "" + " null "+ " null"+ " null "+ "  ");
    }
}
