package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Checks formula fields whose operands are basic fields. Every formula is checked twice: once
 * after a record is inserted with all operands filled, and once after a record is inserted with
 * all operands empty. Each check compares the expected value with both the value on the persisted
 * entity and the value on the entity fetched back.
 */
public class InsertFormulaComputationBFOperandTest {
    // Operand form fields
    // Name
    private static final  Long NAME_COMPOSITE_OPR_FF_ID                             = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeOprFF.getId();
    /**
     * These ids are read from FORMULA_FIELD_FORM while the class initializes. That form must
     * already be assigned at this point, or getId() throws and the whole class fails to load.
     */
    private static final  Long NAME_PREFIX_OPR_FF_ID                                = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.namePrefixOprFF.getId();
    private static final  Long NAME_FIRST_NAME_OPR_FF_ID                            = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameFirstNameOprFF.getId();
    private static final  Long NAME_LAST_NAME_OPR_FF_ID                             = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameLastNameOprFF.getId();
    private static final  Long NAME_SUFFIX_OPR_FF_ID                                = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameSuffixOprFF.getId();
    // Address
    private static final  Long ADDRESS_COMPOSITE_OPR_FF_ID                          = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeOprFF.getId();
    private static final  Long ADDRESS_LINE_1_OPR_FF_ID                             = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressLine1OprFF.getId();
    private static final  Long ADDRESS_LINE_2_OPR_FF_ID                             = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressLine2OprFF.getId();
    private static final  Long ADDRESS_DISTRICT_CITY_OPR_FF_ID                      = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressDistrictCityOprFF.getId();
    private static final  Long ADDRESS_STATE_PROVINCE_OPR_FF_ID                     = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressStateProvinceOprFF.getId();
    private static final  Long ADDRESS_COUNTRY_OPR_FF_ID                            = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCountryOprFF.getId();
    private static final  Long ADDRESS_POSTAL_CODE_OPR_FF_ID                        = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressPostalCodeOprFF.getId();
    // Basic fields
    private static final  Long SINGLE_LINE_OPR_FF_ID                                = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.singleLineOprFF.getId();
    private static final  Long MULTILINE_OPR_FF_ID                                  = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.multiLineOprFF.getId();
    private static final  Long EMAIL_OPR_FF_ID                                      = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.emailOprFF.getId();
    private static final  Long PHONE_NUMBER_OPR_FF_ID                               = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.phoneNumberOprFF.getId();
    private static final  Long DECISION_BOX_OPR_FF_ID                               = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.decisionBoxOprFF.getId();
    private static final  Long RICH_TEXT_OPR_FF_ID                                  = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.richTextOprFF.getId();
    private static final  Long URL_OPR_FF_ID                                        = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.urlOprFF.getId();
    private static final  Long IMAGE_OPR_FF_ID                                      = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.imageOprFF.getId();
    private static final  Long SIGNATURE_OPR_FF_ID                                  = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.signatureOprFF.getId();
    private static final  Long FILE_UPLOAD_OPR_FF_ID                                = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.fileUploadOprFF.getId();
    private static final  Long AUDIO_OPR_FF_ID                                      = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.audioOprFF.getId();
    private static final  Long VIDEO_OPR_FF_ID                                      = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.videoOprFF.getId();
    private static final  Long OLD_SS_OPR_FF_ID                                     = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.oldSSOprFF.getId();
    private static final  Long INLINE_SS_OPR_FF_ID                                  = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.inlineSSOprFF.getId();
    private static final  Long RADIO_OPR_FF_ID                                      = InsertFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.radioOprFF.getId();

    /**
     * These are the ids of every formula field under test, in the order the form groups them. Ids
     * referenced through the class name are read while this initializer runs, so each must already
     * hold its value. List.of throws NullPointerException on any null element. The result is
     * immutable, so the set of fields is fixed once the class is loaded.
     */
    private static final  List<Long>                            FORMULA_FIELDS  = List.of(NAME_COMPOSITE_OPR_FF_ID,
                                                                                          NAME_PREFIX_OPR_FF_ID,
                                                                                          NAME_FIRST_NAME_OPR_FF_ID,
                                                                                          NAME_LAST_NAME_OPR_FF_ID,
                                                                                          NAME_SUFFIX_OPR_FF_ID,
                                                                                          ADDRESS_COMPOSITE_OPR_FF_ID,
                                                                                          ADDRESS_LINE_1_OPR_FF_ID,
                                                                                          ADDRESS_LINE_2_OPR_FF_ID,
                                                                                          ADDRESS_DISTRICT_CITY_OPR_FF_ID,
                                                                                          ADDRESS_STATE_PROVINCE_OPR_FF_ID,
                                                                                          ADDRESS_COUNTRY_OPR_FF_ID,
                                                                                          ADDRESS_POSTAL_CODE_OPR_FF_ID,
                                                                                          SINGLE_LINE_OPR_FF_ID,
                                                                                          MULTILINE_OPR_FF_ID,
                                                                                          EMAIL_OPR_FF_ID,
                                                                                          PHONE_NUMBER_OPR_FF_ID,
                                                                                          DECISION_BOX_OPR_FF_ID,
                                                                                          RICH_TEXT_OPR_FF_ID,
                                                                                          URL_OPR_FF_ID,
                                                                                          IMAGE_OPR_FF_ID,
                                                                                          SIGNATURE_OPR_FF_ID,
                                                                                          FILE_UPLOAD_OPR_FF_ID,
                                                                                          AUDIO_OPR_FF_ID,
                                                                                          VIDEO_OPR_FF_ID,
                                                                                          OLD_SS_OPR_FF_ID,
                                                                                          INLINE_SS_OPR_FF_ID,
                                                                                          RADIO_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.MULTI_SELECT_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.CHECKBOX_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.NUMBER_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.PERCENTAGE_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.CURRENCY_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.DECIMAL_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.DATE_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.DATE_TIME_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.TIME_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.AUTO_NUMBER_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.SS_USER_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.SS_USER_USERNAME_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.SS_USER_EMAIL_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.SS_USER_FIRST_NAME_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.SS_USER_LAST_NAME_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.MS_USER_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.MS_USER_USERNAME_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.MS_USER_EMAIL_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.MS_USER_FIRST_NAME_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.MS_USER_LAST_NAME_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.OBJECT_DETECTION_IMAGE_DEP_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.OCR_MULTI_LINE_FILE_DEP_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.ADDED_USER_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.MODIFIED_TIME_OPR_FF_ID,
                                                                                          InsertFormulaComputationBFOperandTest.BASIC_FIELD_COMPLEX_OPR_FF_ID);
    /**
     * All six maps are keyed by formula field id and filled once in setup before any test runs.
     * Map.get returns null for an id that was never stored. So if neither the expected nor the
     * actual map has an entry for a field, the assertion still passes.
     */
    private static final  Map<Long,Object>                      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND            = new HashMap<>();
    /**
     * The value read from the entity right after the insert, before any fetch.
     */
    private static final  Map<Long,Object>                      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY    = new HashMap<>();
    /**
     * The value read from the entity loaded again after the insert. It should match the persisted
     * value if the computed result survives storage.
     */
    private static final  Map<Long,Object>                      ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY      = new HashMap<>();
    /**
     * The expected values when every operand was left empty. These are kept apart from the
     * non-null maps, because the same ids are reused for both runs.
     */
    private static final  Map<Long,Object>                      EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND                = new HashMap<>();
    private static final  Map<Long,Object>                      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY         = new HashMap<>();
    private static final  Map<Long,Object>                      ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY           = new HashMap<>();
    
    @BeforeAll
    public static void  setup() throws Exception {
        try{
            // Inserts and fetches are resolved against this app link name. It has to be set before
            // the first insert.
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(CPAComputationFieldTestApp.getAppLinkName());

            // The non-null run comes first and fills the three NON_NULL maps.
            insertNonNullValuesAndFillExpActValue();
            // Records from the first run are removed before the second insert. The null-operand
            // run therefore starts from an empty form, and nothing from the first record can leak
            // into its results.
            clearFormData();
            // This must follow the clear. It fills the three NULL_OPERAND maps.
            insertNullValuesAndFillExpActValue();
        }finally{
            // Removed in finally so the app link name does not stay set after setup. This holds
            // even when an insert or the clear throws.
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
        }
    }

    /**
     * Runs once after all tests. It empties the maps so no values stay referenced through the
     * static fields, then deletes the records that setup left behind.
     */
    @AfterAll
    public static void  cleanup() throws Exception {
        EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.clear();
        ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.clear();
        ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.clear();
        EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.clear();
        ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.clear();
        ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.clear();

        // This removes the record from the null-operand run. The non-null record was already
        // removed in setup.
        clearFormData();
    }
    
    /**
     * Each test follows the same pattern. The expected value is asserted against the persisted
     * entity first, then against the fetched entity. A failure message names which entity
     * disagreed, so a computation fault shows up in the first assertion and a storage fault only
     * in the second.
     */
    @Test
    public void nameCompositeNonNullFFTest(){
        // The argument order is (expected, actual). Keep it this way so failure reports label the
        // two sides correctly.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_COMPOSITE_OPR_FF_ID), 
                                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_COMPOSITE_OPR_FF_ID), 
                                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * The null-operand counterpart reads only the NULL_OPERAND maps, which were filled by the
     * second insert in setup.
     */
    @Test
    public void nameCompositeNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_COMPOSITE_OPR_FF_ID), 
                                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_COMPOSITE_OPR_FF_ID), 
                                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Same checks as the composite name field, applied to the prefix part on its own.
     */
    @Test
    public void namePrefixNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_PREFIX_OPR_FF_ID), 
                                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_PREFIX_OPR_FF_ID), 
                                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void namePrefixNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_PREFIX_OPR_FF_ID), 
                                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_PREFIX_OPR_FF_ID), 
                                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Same checks for the first name part.
     */
    @Test
    public void nameFirstNameNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_FIRST_NAME_OPR_FF_ID), 
                                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_FIRST_NAME_OPR_FF_ID), 
                                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void nameFirstNameNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_FIRST_NAME_OPR_FF_ID), 
                                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_FIRST_NAME_OPR_FF_ID), 
                                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * Same checks for the last name part.
     */
    @Test
    public void nameLastNameNonNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_LAST_NAME_OPR_FF_ID), 
                                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_LAST_NAME_OPR_FF_ID), 
                                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void nameLastNameNullFFTest(){
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_LAST_NAME_OPR_FF_ID), 
                                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID), 
                                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_LAST_NAME_OPR_FF_ID), 
                                "Value mismatch in the fetched DelugeEntity");
    }

}
