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
 * Checks that formula fields are recomputed when an operand they reference is updated. Four
 * transitions are covered: non-null to non-null, null to non-null, non-null to null, and null to
 * null. All updates and fetches run once in setup, and each test only compares the stored expected
 * and actual values for one formula field id.
 */
public class EntitySetUpdateFormulaComputationRFOperandTest{

	/**
	 * These ids are read when the class initializes and are the keys into every expected and
	 * actual map below.
	 */
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupOprFF.getId();
	private static final Long INLINE_SUBFORM_OPR_FF_ID = FORMULA_FIELD_FORM.inlineSubFormOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupNumberOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupSingleLineOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupNameCompositeOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupOldSSOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupInlineSSOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupMultiSelectOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupEmailOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupPhoneNumberOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupMultilineOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupImageOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupCurrencyOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupSSUserOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupMSUserOprFF.getId();
	private static final Long ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupDateOprFF.getId();
	private static final Long ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupAutoNumberOprFF.getId();

	/**
	 * List.of rejects null elements, so class initialization fails with a NullPointerException if
	 * any of these ids is null.
	 */
	private static final List<Long> FORMULA_FIELDS = List.of(
	    ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID,
	    ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID,
	    INLINE_SUBFORM_OPR_FF_ID,
	    ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID,
	    ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID,
	    ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID,
	    ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID,
	    ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID,
	    ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID,
	    ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID,
	    ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID,
	    ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID,
	    ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID,
	    ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID,
	    ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID,
	    ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID,
	    ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID,
	    ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID,
	    ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID,
	    ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID,
	    ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID,
	    ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID,
	    ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID,
	    ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID,
	    ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID,
	    ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID,
	    ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID,
	    ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID,
	    ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID,
	    ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID,
	    ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID,
	    REL_FIELDS_COMPLEX_OPR_FF_ID
		
	);

	/**
	 * Expected and actual maps come in pairs, one pair per transition, keyed by formula field id.
	 * A lookup on a missing key returns null, so a field absent from both maps of a pair still
	 * passes its assertEquals.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();

	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<>();

	private static final Map<Long, Object> EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();

	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<>();

	private static final Map<Long, Object> EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
	
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<>();
	
	private static final Map<Long, Object> EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
	
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<>();

	@BeforeAll
	public static void setup() throws Exception {
		// The app link name is removed in finally so it does not stay set when any update step
		// throws.
		try {
			// This must be set before the update steps, because they run against this app.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(CPAComputationFieldTestApp.getAppLinkName());
			updateNonNullAsNonNullAndFillExpActValue();
			// Each transition starts from cleared form data so records left by the previous one do
			// not become its starting state. Reordering the steps or dropping a clear changes what
			// the later transitions start from.
			clearFormData();
			updateNullAsNonNullAndFillExpActValue();
			clearFormData();
	        updateNonNullAsNullAndFillExpActValue();
	        clearFormData();
	        // No clear follows the last transition, because cleanUp clears the form data after all
	        // tests have run.
	        updateNullAsNullAndFillExpActValue();
       } finally {
    	    FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    	}
	}

	/**
	 * The maps are static and keep their contents after the tests finish, so they are emptied here
	 * along with the form data.
	 */
	@AfterAll
	public static void cleanUp() throws Exception {
	    EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.clear();
	    ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.clear();
	    EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.clear();
	    ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.clear();
	    EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.clear();
	    ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.clear();
	    EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.clear();
	    ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.clear();
	    // This runs after the maps are cleared, so a failure here still leaves them empty.
	    clearFormData();
	}

	/*
	 * 1. single select lookup operand
	 */

	
	/*
	 * 1.1 compute formula from non-null to non-null
	 */
	
	@Test
	public void allFieldFormSSLookupOprNonNullToNonNullFFTest(){
		// The expected value is passed first and the actual value read from the fetched entity
		// second, matching the order assertEquals reports on failure.
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 1.2 compute formula from null to non-null
	 */

	@Test
	public void allFieldFormSSLookupOprNullToNonNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 1.3 compute formula from non-null to null
	 */

	@Test
	public void allFieldFormSSLookupOprNonNullToNullFFTest(){
		// In the non-null to null transition the expected formula value may itself be null, and
		// assertEquals treats two nulls as equal.
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 1.4 compute formula from null to null
	 */

	@Test
	public void allFieldFormSSLookupOprNullToNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}


	/*
	 * 2. multi select lookup operand
	 */

	/*
	 * 2.1 compute formula from non-null to non-null
	 */
	
	@Test
	public void allFieldFormMSLookupOprNonNullToNonNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 2.2 compute formula from null to non-null
	 */

	@Test
	public void allFieldFormMSLookupOprNullToNonNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 2.3 compute formula from non-null to null
	 */

	@Test
	public void allFieldFormMSLookupOprNonNullToNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}
	
	/*
	 * 2.4 compute formula from null to null
	 */

	@Test
	public void allFieldFormMSLookupOprNullToNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 3. inline subform operand
	 */

	
	/*
	 * 3.1 compute formula from non-null to non-null
	 */
	
	@Test
	public void inlineSubformOprNonNullToNonNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(INLINE_SUBFORM_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 3.2 compute formula from null to non-null
	 */

	@Test
	public void inlineSubformOprNullToNonNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(INLINE_SUBFORM_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 3.3 compute formula from non-null to null
	 */

	@Test
	public void inlineSubformOprNonNullToNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(INLINE_SUBFORM_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 3.4 compute formula from null to null
	 */

	@Test
	public void inlineSubformOprNullToNullFFTest(){
		// Null to null checks that an update which leaves the operand null still gives the
		// expected formula value rather than a stale one.
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(INLINE_SUBFORM_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 4. number field of single select lookup operand
	 */

	
	/*
	 * 4.1 compute formula from non-null to non-null
	 */
	
	@Test
	public void allFieldFormSSLookupNumberOprNonNullToNonNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 4.2 compute formula from null to non-null
	 */

	@Test
	public void allFieldFormSSLookupNumberOprNullToNonNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

	/*
	 * 4.3 compute formula from non-null to null
	 */

	@Test
	public void allFieldFormSSLookupNumberOprNonNullToNullFFTest(){
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
	}

}
