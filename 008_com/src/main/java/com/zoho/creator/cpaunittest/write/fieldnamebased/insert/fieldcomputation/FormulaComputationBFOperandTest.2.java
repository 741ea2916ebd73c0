package com.zoho.creator.cpaunittest.write.fieldnamebased.insert.fieldcomputation;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Checks each formula field's computed value twice: once with non-null operands and once with null
 * operands. In each case it compares the value in the persisted record and in the fetched record
 * against an expected value. All values are gathered once in setup, so the test methods only read
 * from the static maps.
 */
public class FormulaComputationBFOperandTest {
    /**
     * Link names are resolved once, at class initialisation. Tests and map keys both use these
     * constants, so a renamed field only needs changing here.
     */
    private static final String NAME_COMPOSITE_OPR_FF_NAME = FORMULA_FIELD_FORM.nameCompositeOprFF.getLinkName();
    private static final String NAME_PREFIX_OPR_FF_NAME = FORMULA_FIELD_FORM.namePrefixOprFF.getLinkName();
    private static final String NAME_FIRST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.nameFirstNameOprFF.getLinkName();
    private static final String NAME_LAST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.nameLastNameOprFF.getLinkName();
    private static final String NAME_SUFFIX_OPR_FF_NAME = FORMULA_FIELD_FORM.nameSuffixOprFF.getLinkName();
    private static final String ADDRESS_COMPOSITE_OPR_FF_NAME = FORMULA_FIELD_FORM.addressCompositeOprFF.getLinkName();
    private static final String ADDRESS_LINE_1_OPR_FF_NAME = FORMULA_FIELD_FORM.addressLine1OprFF.getLinkName();
    private static final String ADDRESS_LINE_2_OPR_FF_NAME = FORMULA_FIELD_FORM.addressLine2OprFF.getLinkName();
    private static final String ADDRESS_DISTRICT_CITY_OPR_FF_NAME = FORMULA_FIELD_FORM.addressDistrictCityOprFF.getLinkName();
    private static final String ADDRESS_STATE_PROVINCE_OPR_FF_NAME = FORMULA_FIELD_FORM.addressStateProvinceOprFF.getLinkName();
    private static final String ADDRESS_COUNTRY_OPR_FF_NAME = FORMULA_FIELD_FORM.addressCountryOprFF.getLinkName();
    private static final String ADDRESS_POSTAL_CODE_OPR_FF_NAME = FORMULA_FIELD_FORM.addressPostalCodeOprFF.getLinkName();
    private static final String SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.singleLineOprFF.getLinkName();
    private static final String MULTILINE_OPR_FF_NAME = FORMULA_FIELD_FORM.multiLineOprFF.getLinkName();
    private static final String EMAIL_OPR_FF_NAME = FORMULA_FIELD_FORM.emailOprFF.getLinkName();
    private static final String PHONE_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.phoneNumberOprFF.getLinkName();
    private static final String DECISION_BOX_OPR_FF_NAME = FORMULA_FIELD_FORM.decisionBoxOprFF.getLinkName();
    private static final String RICH_TEXT_OPR_FF_NAME = FORMULA_FIELD_FORM.richTextOprFF.getLinkName();
    private static final String URL_OPR_FF_NAME = FORMULA_FIELD_FORM.urlOprFF.getLinkName();
    private static final String IMAGE_OPR_FF_NAME = FORMULA_FIELD_FORM.imageOprFF.getLinkName();
    private static final String SIGNATURE_OPR_FF_NAME = FORMULA_FIELD_FORM.signatureOprFF.getLinkName();
    private static final String FILE_UPLOAD_OPR_FF_NAME = FORMULA_FIELD_FORM.fileUploadOprFF.getLinkName();
    private static final String AUDIO_OPR_FF_NAME = FORMULA_FIELD_FORM.audioOprFF.getLinkName();
    private static final String VIDEO_OPR_FF_NAME = FORMULA_FIELD_FORM.videoOprFF.getLinkName();
    private static final String OLD_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.oldSSOprFF.getLinkName();
    private static final String INLINE_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.inlineSSOprFF.getLinkName();
    private static final String RADIO_OPR_FF_NAME = FORMULA_FIELD_FORM.radioOprFF.getLinkName();

    /**
     * List.of rejects null elements with a NullPointerException. If any getLinkName call above
     * returned null, class initialisation would fail before setup runs. The list is also
     * immutable.
     */
    private static final List<String> FORMULA_FIELDS = List.of(NAME_COMPOSITE_OPR_FF_NAME, NAME_PREFIX_OPR_FF_NAME,
            NAME_FIRST_NAME_OPR_FF_NAME, NAME_LAST_NAME_OPR_FF_NAME, NAME_SUFFIX_OPR_FF_NAME,
            ADDRESS_COMPOSITE_OPR_FF_NAME, ADDRESS_LINE_1_OPR_FF_NAME, ADDRESS_LINE_2_OPR_FF_NAME,
            ADDRESS_DISTRICT_CITY_OPR_FF_NAME, ADDRESS_STATE_PROVINCE_OPR_FF_NAME, ADDRESS_COUNTRY_OPR_FF_NAME,
            ADDRESS_POSTAL_CODE_OPR_FF_NAME, SINGLE_LINE_OPR_FF_NAME, MULTILINE_OPR_FF_NAME,
            EMAIL_OPR_FF_NAME, PHONE_NUMBER_OPR_FF_NAME, DECISION_BOX_OPR_FF_NAME,
            RICH_TEXT_OPR_FF_NAME, URL_OPR_FF_NAME, IMAGE_OPR_FF_NAME,
            SIGNATURE_OPR_FF_NAME, FILE_UPLOAD_OPR_FF_NAME, AUDIO_OPR_FF_NAME,
            VIDEO_OPR_FF_NAME, OLD_SS_OPR_FF_NAME, INLINE_SS_OPR_FF_NAME,
            RADIO_OPR_FF_NAME, MULTI_SELECT_OPR_FF_NAME, CHECKBOX_OPR_FF_NAME,
            NUMBER_OPR_FF_NAME, PERCENTAGE_OPR_FF_NAME, CURRENCY_OPR_FF_NAME,
            DECIMAL_OPR_FF_NAME, DATE_OPR_FF_NAME, DATE_TIME_OPR_FF_NAME,
            TIME_OPR_FF_NAME, AUTO_NUMBER_OPR_FF_NAME, SS_USER_OPR_FF_NAME,
            SS_USER_USERNAME_OPR_FF_NAME, SS_USER_EMAIL_OPR_FF_NAME, SS_USER_FIRST_NAME_OPR_FF_NAME,
            SS_USER_LAST_NAME_OPR_FF_NAME, MS_USER_OPR_FF_NAME, MS_USER_USERNAME_OPR_FF_NAME,
            MS_USER_EMAIL_OPR_FF_NAME, MS_USER_FIRST_NAME_OPR_FF_NAME, MS_USER_LAST_NAME_OPR_FF_NAME,
            OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME, OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME,
            ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME,
            ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME,
            ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME,
            ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME,
            ADDED_USER_OPR_FF_NAME, MODIFIED_TIME_OPR_FF_NAME,
            BASIC_FIELD_COMPLEX_OPR_FF_NAME, RECORD_STATUS_OPR_FF_NAME, ADDED_USER_IP_ADDRESS_OPR_FF_NAME);

    /**
     * Keyed by formula-field link name. HashMap.get returns null for an absent key, so a field
     * missing from both the expected and the actual map compares equal and its test passes. A
     * field is only really checked once setup has stored it in both maps.
     */
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();
    /**
     * Same layout as the non-null maps. These hold results from the insert whose operands are
     * null.
     */
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

    @BeforeAll
    public static void setup() throws Exception {
        insertNonNullValuesAndFillExpActValue();
        // Must sit between the two insert passes. The non-null maps are filled first, the form
        // data is cleared, and only then is the null-operand record inserted. Moving this call
        // changes what form data the second pass runs against.
        clearFormData();
        insertNullValuesAndFillExpActValue();
    }

    /**
     * Static maps outlive a single test instance, so they are emptied here along with the form
     * data. This way nothing from this class carries into a later run in the same JVM.
     */
    @AfterAll
    public static void cleanup() throws Exception {
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.clear();
        ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.clear();
        ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.clear();

        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.clear();
        ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.clear();
        ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.clear();
        // Runs after the maps are cleared. It leaves the form data cleared as setup's own
        // clearFormData call does between passes.
        clearFormData();
    }

//	Name
    @Test
    public void nameCompositeNonNullFFTest() {
        // The expected value is the first argument, as assertEquals takes it. This assertion
        // covers the record as returned when persisted. A failure message saying "persisted"
        // points here rather than to the fetch.
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        // The same expectation is checked against the record read back, so a value that is right
        // on insert but lost or changed by the round trip still fails.
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void nameCompositeNullFFTest() {
        // The null-operand counterpart of the test above. The expected value itself may be null,
        // in which case assertEquals passes only when the actual value is null too.
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void namePrefixNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void namePrefixNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void nameFirstNameNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void nameFirstNameNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void nameLastNameNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void nameLastNameNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void nameSuffixNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

}
