package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * For each formula field, four update transitions of its operand are run: non-null to non-null,
 * null to non-null, non-null to null and null to null. Each test compares the expected formula
 * value with the value in the persisted record and the value in the fetched record.
 */
public class FormulaComputationBFOperandTest {

    //@formatter:off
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
     * List.of throws NullPointerException on a null element. Any constant here that resolves to
     * null fails class initialisation, and every test in the class fails with it.
     */
    private static final List<String> FORMULA_FIELDS = List.of(
        // NAME
    	NAME_COMPOSITE_OPR_FF_NAME, 
    	NAME_PREFIX_OPR_FF_NAME,
    	NAME_FIRST_NAME_OPR_FF_NAME,
    	NAME_LAST_NAME_OPR_FF_NAME,
    	NAME_SUFFIX_OPR_FF_NAME,
    	
    	// ADDRESS
    	ADDRESS_COMPOSITE_OPR_FF_NAME,
    	ADDRESS_LINE_1_OPR_FF_NAME,
    	ADDRESS_LINE_2_OPR_FF_NAME,
    	ADDRESS_DISTRICT_CITY_OPR_FF_NAME,
    	ADDRESS_STATE_PROVINCE_OPR_FF_NAME,
    	ADDRESS_COUNTRY_OPR_FF_NAME,
    	ADDRESS_POSTAL_CODE_OPR_FF_NAME,
    	
    	// SIMPLE FIELD TYPES
    	SINGLE_LINE_OPR_FF_NAME,
    	MULTILINE_OPR_FF_NAME,
    	EMAIL_OPR_FF_NAME,
    	PHONE_NUMBER_OPR_FF_NAME,
    	DECISION_BOX_OPR_FF_NAME,
    	RICH_TEXT_OPR_FF_NAME,
    	URL_OPR_FF_NAME,
    	IMAGE_OPR_FF_NAME,
    	SIGNATURE_OPR_FF_NAME,
    	FILE_UPLOAD_OPR_FF_NAME,
    	AUDIO_OPR_FF_NAME,
    	VIDEO_OPR_FF_NAME,
    	OLD_SS_OPR_FF_NAME,
    	INLINE_SS_OPR_FF_NAME,
    	RADIO_OPR_FF_NAME,
    	
    	// SIMILAR TO SIMPLE FIELD TYPE
    	MULTI_SELECT_OPR_FF_NAME,
    	CHECKBOX_OPR_FF_NAME,
    	NUMBER_OPR_FF_NAME,
    	PERCENTAGE_OPR_FF_NAME,
    	CURRENCY_OPR_FF_NAME,
    	DECIMAL_OPR_FF_NAME,
    	DATE_OPR_FF_NAME,
    	DATE_TIME_OPR_FF_NAME,
    	TIME_OPR_FF_NAME,
    	AUTO_NUMBER_OPR_FF_NAME,
    	SS_USER_OPR_FF_NAME,
    	SS_USER_USERNAME_OPR_FF_NAME,
    	SS_USER_EMAIL_OPR_FF_NAME,
    	SS_USER_FIRST_NAME_OPR_FF_NAME, SS_USER_LAST_NAME_OPR_FF_NAME,
    	MS_USER_OPR_FF_NAME,
    	MS_USER_EMAIL_OPR_FF_NAME,
    	MS_USER_USERNAME_OPR_FF_NAME,
    	MS_USER_FIRST_NAME_OPR_FF_NAME,
    	MS_USER_LAST_NAME_OPR_FF_NAME,
    	
    	OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME,
    	OCR_MULTI_LINE_FILE_OPR_FF_NAME,
    	ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME,
    	ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME,
    	ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME,
    	ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME,

        // Metadata fields
        MODIFIED_USER_OPR_FF_NAME, MODIFIED_TIME_OPR_FF_NAME,
        
        // BASIC FIELD COMPLEX - operand 
        BASIC_FIELD_COMPLEX_OPR_FF_NAME
    );
    
    /**
     * Arrays.asList is fixed-size, so it is wrapped in an ArrayList to allow adding and removing
     * entries.
     */
    private static final List<String> NAME_COMPOSITE_FIELD_SUB_FIELD_NAMES = new ArrayList<String>(Arrays.asList(
        NAME_PREFIX_FIELD_NAME,     NAME_FIRST_NAME_FIELD_NAME,
        NAME_LAST_NAME_FIELD_NAME,  NAME_SUFFIX_FIELD_NAME
    ));
    
    private static final List<String> ADDRESS_COMPOSITE_FIELD_SUB_FIELD_NAMES = new ArrayList<String>(Arrays.asList(
        ADDRESS_LINE_1_FIELD_NAME,      ADDRESS_LINE_2_FIELD_NAME,
        ADDRESS_CITY_FIELD_NAME,        ADDRESS_STATE_FIELD_NAME,
        ADDRESS_POSTAL_FIELD_NAME,      ADDRESS_CITY_FIELD_NAME
    ));
    
    /**
     * These maps are filled once in setup() and only read by the tests. Each is keyed by a formula
     * field link name. If a scenario never puts a key, get() returns null on both sides, and
     * assertEquals(null, null) passes without checking anything.
     */
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<String, Object>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();

    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<String, Object>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
    
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<String, Object>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();

    /**
     * The null-to-null scenario keeps only fetched-record values, so its test asserts once instead
     * of twice.
     */
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<String, Object>();
    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
    //@formatter:on

    //@formatter:off
    @BeforeAll
    public static void setup() throws Exception {
    	// The four scenarios run in a fixed order, and clearFormData() runs between them so one
    	// scenario's records do not carry into the next. The last scenario is cleared in cleanup()
    	// instead.
    	updateNonNullAsNonNullValueAndFillExpActValue();
    	clearFormData();
    	
    	updateNullAsNonNullValueAndFillExpActValue();
    	clearFormData();
    	
    	updateNonNullAsNullValueAndFillExpActValue();
    	clearFormData();
    	
    	updateNullAsNullValueAndFillExpActValue();
    }
    
    /**
     * This runs once after every test in the class. It empties the shared maps and removes the
     * form data the last scenario left behind.
     */
    @AfterAll
    public static void cleanup() throws Exception {
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.clear();
        ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.clear();
        ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.clear();
        EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.clear();
        ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.clear();
        ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.clear();
        EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.clear();
        ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.clear();
        ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.clear();
        EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.clear();
        ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.clear();
        
        clearFormData();
    }
    
    @Test
    public void nameCompositeNonNullToNonNullFFTest() {
        // The value returned by the update and the value read back afterwards are checked
        // separately, so a mismatch in either one is reported on its own.
        Assertions.assertEquals(
        	EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
        	ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
        	EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
        	ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
        );
    }
    
    @Test
    public void nameCompositeNullToNonNullFFTest() {
        // The operand starts empty and is then set, so the formula value moves from its
        // empty-operand result to a computed one.
        Assertions.assertEquals(
    		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
    		ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
        	EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
        	ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
        );
    }
    
    @Test
    public void nameCompositeNonNullToNullFFTest() {
        // The operand is cleared, so the expected value here is the formula's result for an empty
        // operand.
        Assertions.assertEquals(
    		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
    		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
        	EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
        	ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
        );
    }
    
    @Test
    public void nameCompositeNullToNullFFTest() {
        // Only the fetched record is checked here, because no persisted-record map exists for this
        // transition.
        Assertions.assertEquals(
        	EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_NAME),
        	ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
        );
    }
    
    @Test
    public void namePrefixNonNullToNonNullFFTest() {
        Assertions.assertEquals(
        	EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
        	ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
        	EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
        	ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
        );
    }
    
    @Test
    public void namePrefixNullToNonNullFFTest() {
        Assertions.assertEquals(
    		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
    		ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
        	EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
        	ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
        );
    }
    
    @Test
    public void namePrefixNonNullToNullFFTest() {
        Assertions.assertEquals(
    		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
    		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
        );
        Assertions.assertEquals(
        	EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
        	ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
        );
    }
}
