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
 * Checks formula fields after their operand fields are updated, across four transitions: non-null
 * to non-null, null to non-null, non-null to null, and null to null. All updates run once in
 * setup, and each test only compares the values recorded then.
 */
public class EntitySetUpdateFormulaComputationBFOperandTest {

	/**
	 * These ids come from FORMULA_FIELD_FORM's fields and composite subfields. Class loading fails
	 * if any of them cannot be resolved.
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
	/**
	 * The operand fields whose values the setup updates change. The order only matters to whatever
	 * iterates this list.
	 */
	private static final List<Long> ALL_OPERAND_FIELDS = List.of(NAME_PREFIX_FIELD_ID, NAME_FIRST_NAME_FIELD_ID,
			NAME_LAST_NAME_FIELD_ID, NAME_SUFFIX_FIELD_ID, ADDRESS_LINE_1_FIELD_ID, ADDRESS_LINE_2_FIELD_ID,
			ADDRESS_CITY_FIELD_ID, ADDRESS_STATE_FIELD_ID, ADDRESS_POSTAL_FIELD_ID, ADDRESS_COUNTRY_FIELD_ID,
			SINGLE_LINE_FIELD_ID, EMAIL_FIELD_ID, PHONE_NUMBER_FIELD_ID, MULTILINE_FIELD_ID, NUMBER_FIELD_ID,
			DATE_FIELD_ID, TIME_FIELD_ID, INLINE_SS_FIELD_ID, RADIO_FIELD_ID, OLD_SS_FIELD_ID, MULTI_SELECT_FIELD_ID,
			CHECKBOX_FIELD_ID, DECISION_BOX_FIELD_ID, RICH_TEXT_FIELD_ID, URL_FIELD_ID, IMAGE_FIELD_ID,
			PERCENTAGE_FIELD_ID, CURRENCY_FIELD_ID, DECIMAL_FIELD_ID, DATE_TIME_FIELD_ID,

			SIGNATURE_FIELD_ID, FILE_UPLOAD_FIELD_ID, AUDIO_FIELD_ID, VIDEO_FIELD_ID,

			SS_USER_FIELD_ID, MS_USER_FIELD_ID

	);
	/**
	 * The formula fields whose results are recorded. A test can only check a formula field whose
	 * id has an entry in the expected and actual maps.
	 */
	private static final List<Long> FORMULA_FIELDS = List.of(NAME_COMPOSITE_OPR_FF_ID, NAME_PREFIX_OPR_FF_ID,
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
			MULTI_SELECT_OPR_FF_ID,
			CHECKBOX_OPR_FF_ID,
			NUMBER_OPR_FF_ID,
			PERCENTAGE_OPR_FF_ID,
			CURRENCY_OPR_FF_ID,
			DECIMAL_OPR_FF_ID,
			DATE_OPR_FF_ID,
			DATE_TIME_OPR_FF_ID,
			TIME_OPR_FF_ID,
			AUTO_NUMBER_OPR_FF_ID,
			SS_USER_OPR_FF_ID,
			SS_USER_USERNAME_OPR_FF_ID,
			SS_USER_EMAIL_OPR_FF_ID,
			SS_USER_FIRST_NAME_OPR_FF_ID,
			SS_USER_LAST_NAME_OPR_FF_ID,
			MS_USER_OPR_FF_ID,
			MS_USER_EMAIL_OPR_FF_ID,
			MS_USER_USERNAME_OPR_FF_ID,
			MS_USER_FIRST_NAME_OPR_FF_ID,
			MS_USER_LAST_NAME_OPR_FF_ID,
			OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID,
			OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID,
			ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID,
			ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID,
			ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID,
			ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID,
			MODIFIED_USER_OPR_FF_ID,
			MODIFIED_TIME_OPR_FF_ID,
			BASIC_FIELD_COMPLEX_OPR_FF_ID

	);
	/**
	 * Each transition has two maps keyed by formula field id: the expected value and the value
	 * read from the fetched DelugeEntity. The maps stay empty until setup fills them.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND;
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY;
	private static final Map<Long, Object> EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND;
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY;
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND;
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY;
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND;
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY;

	static {
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<Long, Object>();
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<Long, Object>();
		EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<Long, Object>();
		ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<Long, Object>();
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND = new HashMap<Long, Object>();
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<Long, Object>();
		EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND = new HashMap<Long, Object>();
		ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<Long, Object>();
	}

	@BeforeAll
	public static void setup() throws Exception {
		try {
			// The app link name is set before any update, because the update and fetch steps below
			// run against that app.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(CPAComputationFieldTestApp.getAppLinkName());
			updateNonNullAsNonNullValueAndFillExpActValue();
			// Form data is cleared between transitions so each one starts from the same empty
			// form. Without this, the "null to" cases would begin with values left over from the
			// previous case. The last transition is not cleared here; cleanup handles it.
			clearFormData();
			updateNullAsNonNullValueAndFillExpActValue();
			clearFormData();
			updateNonNullAsNullValueAndFillExpActValue();
			clearFormData();
			updateNullAsNullValueAndFillExpActValue();
		} finally {
			// This runs in finally so the app link name is removed even when an update step
			// throws.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
		}
	}

	/**
	 * Empties the shared maps and removes the records left by the last transition.
	 */
	@AfterAll
	public static void cleanup() throws Exception {
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.clear();
		EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.clear();
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.clear();
		EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.clear();
		clearFormData();
	}

	/**
	 * Each test compares one formula field under one transition. If the id is missing from both
	 * maps, both lookups return null and the assertion still passes.
	 */
	@Test
	public void nameCompositeNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_COMPOSITE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void nameCompositeNullToNonNullFFTest() {
		// The expected map is EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND. Its word order
		// differs from the other three expected maps.
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_COMPOSITE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void nameCompositeNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_COMPOSITE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void nameCompositeNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(NAME_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_COMPOSITE_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void namePrefixNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_PREFIX_OPR_FF_ID),
				"Value mismatch in the fetched DelugeEntity");
	}

}
