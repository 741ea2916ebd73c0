package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;

import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;

public class FormulaComputationRFOperandTest {

	private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;

	/**
	 * All ids and stores are static finals built at class load, so the referenced form objects
	 * must already be set when this class is initialised.
	 */
	private static final Long ALL_FIELD_FORM_ID = FormulaComputationRFOperandTest.ALL_FIELD_FORM.form.getId();
	private static final Long INLINE_SUBFORM_FORM_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.inlineSubFormId;

	/**
	 * One FormRecordStore per form. New records, record sets and queries for a form must all use
	 * that form's store.
	 */
	private static final FormRecordStore ALL_FIELD_FORM_RECORD_STORE = new FormRecordStore(ALL_FIELD_FORM_ID);
	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(
			FormulaComputationRFOperandTest.FORMULA_FIELD_FORM_ID);
	private static final FormRecordStore INLINE_SUBFORM_FORM_RECORD_STORE = new FormRecordStore(INLINE_SUBFORM_FORM_ID);

	// Name composite field in all field form
	private static final String ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.nameCompositeField
			.getLinkName();
	private static final String ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.nameCompositeField
			.getPrefixFieldName();
	private static final String ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.nameCompositeField
			.getFirstNameFieldName();
	private static final String ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.nameCompositeField
			.getLastNameFieldName();
	private static final String ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.nameCompositeField
			.getSuffixFieldName();

	// Address composite field in all field form
	private static final String ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField
			.getLinkName();
	private static final String ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField
			.getAddressLine1FieldName();
	private static final String ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField
			.getAddressLine2FieldName();
	private static final String ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField
			.getCityFieldName();
	private static final String ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField
			.getStateFieldName();
	private static final String ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField
			.getCountryFieldName();
	private static final String ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField
			.getPostalCodeFieldName();

	// All field form - some single fields
	private static final String ALL_FIELD_SINGLE_LINE_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.singleLineField.getLinkName();
	private static final String ALL_FIELD_EMAIL_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.emailField.getLinkName();
	private static final String ALL_FIELD_PHONE_NUMBER_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.phoneNumberField.getLinkName();
	private static final String ALL_FIELD_MULTILINE_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.multilineField.getLinkName();
	private static final String ALL_FIELD_NUMBER_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.numberField.getLinkName();
	private static final String ALL_FIELD_DATE_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.dateField.getLinkName();
	private static final String ALL_FIELD_INLINE_SS_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.inlineSSField.getLinkName();

	/**
	 * Filled only by updateNullAsNonNullAndFillExpActValue and keyed by formula field name. It is
	 * static and never cleared, so a second run overwrites each key with values from the newest
	 * records.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();

	/**
	 * Starts from a record whose relation operands are null and sets them to non-null values. It
	 * creates three all-field records and two inline subform records, links them from the formula
	 * form record, persists the change and reads the formula fields. It then fills
	 * EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND from the values used here.
	 */
	private static void updateNullAsNonNullAndFillExpActValue() throws Exception {

		// Must run first: the query below takes the first formula form record, and this call is
		// what gives it null operands to update.
		insertNullValuesRecord();
		ZCForm allFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(ALL_FIELD_FORM_ID);
		ZCForm inlineSubformFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(INLINE_SUBFORM_FORM_ID);

		UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");

		// Data values for All field form - 1
		String prefixValue1 = "Mr.";
		String firstNameValue1 = "Alden";
		String lastNameValue1 = "Sampleton";
		String suffixValue1 = "N";

		String addressLine1Value1 = "No: 11, Sample Main Road";
		String addressLine2Value1 = "Example Nagar";
		String cityValue1 = "Madurai";
		String stateValue1 = "Tamil Nadu";
		String postalCodeValue1 = "625 016";
		String countryValue1 = "India";

		String singleLineValue1 = "single line value 1";
		String emailValue1 = "user1@gmail.com";
		String phoneNumberValue1 = "+918901234567";
		String multilineValue1 = "multiline value 1";
		// Record 2's number, 500, is the expected single-select lookup number result; records 1
		// and 3 are the multi-select lookup targets.
		Long numberValue1 = 250L;
		Timestamp dateValue1 = Timestamp.valueOf("2022-11-13 10:30:00");
		String inlineSSValue1 = "Choice 3";
		String radioValue1 = "Choice 2";
		String oldSSValue1 = "Choice 1";
		List<String> multiselectValue1 = List.of("Choice 2", "Choice 3");
		List<String> checkboxValue1 = List.of("Choice 1", "Choice 3");
		boolean decisionBoxValue1 = true;
		String richTextValue1 = "rich text value 1";
		String urlValue1 = "https://google.com";
		String imageValue1 = "image1.png";
		Double percentageValue1 = 59.0D;
		Double currencyValue1 = 100.83D;
		Double decimalValue1 = 874.4D;
		Timestamp dateTimeValue1 = Timestamp.valueOf("2022-01-13 4:35:00");
		String signatureValue1 = "signature1.png";
		String fileUploadValue1 = "file1.pdf";
		String audioValue1 = "audio1.mp3";
		String videoValue1 = "video1.mp4";
		// User values differ per record, so the SS_USER and MS_USER expectations show which record
		// a value came from.
		Long ssUserValue1 = testUser.getUserId();
		List<Long> msUserValue1 = List.of(adminUser.getUserId(), testUser.getUserId());

		// Data values for All field form - 2
		String prefixValue2 = "Mrs.";
		String firstNameValue2 = "Brianna";
		String lastNameValue2 = "Testwood";
		String suffixValue2 = "K";

		String addressLine1Value2 = "22, B7";
		String addressLine2Value2 = "Demo Nagar, 3 rd Street, Test Rd, Placeholder Colony";
		String cityValue2 = "Coimbatore";
		String stateValue2 = "Tamil Nadu";
		String postalCodeValue2 = "641 030";
		String countryValue2 = "India";

		String singleLineValue2 = "single line value 2";
		String emailValue2 = "user2@gmail.com";
		String phoneNumberValue2 = "+919123456780";
		String multilineValue2 = "multiline value 2";
		Long numberValue2 = 500L;
		Timestamp dateValue2 = Timestamp.valueOf("2023-08-12 10:00:00");
		String inlineSSValue2 = "Choice 1";
		String radioValue2 = "Choice 3";
		String oldSSValue2 = "Choice 2";
		List<String> multiselectValue2 = List.of("Choice 1", "Choice 3");
		// Choices here are set out of choice order. The checkbox expectation covers records 1 and
		// 3 only, so this order is not checked there.
		List<String> checkboxValue2 = List.of("Choice 2", "Choice 1");
		boolean decisionBoxValue2 = false;
		String richTextValue2 = "rich text value 2";
		String urlValue2 = "https://www.javatpoint.com/";
		String imageValue2 = "image2.png";
		Double percentageValue2 = 70.0D;
		Double currencyValue2 = 39.93D;
		Double decimalValue2 = 43.56D;
		Timestamp dateTimeValue2 = Timestamp.valueOf("2023-04-11 05:00:00");
		String signatureValue2 = "signature2.png";
		String fileUploadValue2 = "file2.pdf";
		String audioValue2 = "audio2.mp3";
		String videoValue2 = "video2.mp4";
		Long ssUserValue2 = adminUser.getUserId();
		List<Long> msUserValue2 = List.of(testUser.getUserId(), adminUser.getUserId());

		// Data values for All field form - 3
		String prefixValue3 = "Ms.";
		String firstNameValue3 = "Celia";
		String lastNameValue3 = "Demoford";
		String suffixValue3 = "L";

		String addressLine1Value3 = "Door No.33, Sample High Rd";
		String addressLine2Value3 = "Example Town";
		String cityValue3 = "Tirunelveli";
		String stateValue3 = "Tamil Nadu";
		String postalCodeValue3 = "627 001";
		String countryValue3 = "India";

		String singleLineValue3 = "single line value 3";
		String emailValue3 = "user3@gmail.com";
		String phoneNumberValue3 = "+918213456780";
		String multilineValue3 = "multiline value 3";
		Long numberValue3 = 750L;
		Timestamp dateValue3 = Timestamp.valueOf("2024-11-01 08:30:00");
		String inlineSSValue3 = "Choice 2";
		String radioValue3 = "Choice 1";
		String oldSSValue3 = "Choice 3";
		List<String> multiselectValue3 = List.of("Choice 1", "Choice 2");
		List<String> checkboxValue3 = List.of("Choice 3", "Choice 1");
		boolean decisionBoxValue3 = true;
		String richTextValue3 = "rich text value 3";
		String urlValue3 = "https://www.youtube.com/";
		String imageValue3 = "image3.png";
		Double percentageValue3 = 65.0D;
		Double currencyValue3 = 73.84D;
		Double decimalValue3 = 394.3D;
		Timestamp dateTimeValue3 = Timestamp.valueOf("2024-02-15 04:30:55");
		String signatureValue3 = "signature3.png";
		String fileUploadValue3 = "file3.pdf";
		String audioValue3 = "audio3.mp3";
		String videoValue3 = "video3.mp4";
		Long ssUserValue3 = adminUser.getUserId();
		// Record 3 holds a single user, so it adds one email to the multi-select user result.
		List<Long> msUserValue3 = List.of(testUser.getUserId());

		// Data values for Inline subform field form
		Long inlineSubformNumberValue1 = 70L;
		String inlineSubformSingleLine1 = "inline subform single line value 1";

		Long inlineSubformNumberValue2 = 90L;
		String inlineSubformSingleLine2 = "inline subform single line value 2";

		// Defaults are filled first so the explicit set calls below replace them. Calling
		// fillDefaultValues after the sets would overwrite the test data.
		Record allFieldRecord1 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord1, allFieldZCForm);

		allFieldRecord1.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME),
				prefixValue1);
		allFieldRecord1.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME,
						ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME),
				firstNameValue1);
		allFieldRecord1.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME),
				lastNameValue1);
		allFieldRecord1.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME),
				suffixValue1);

		// Address sub-fields are set through CompoundSubField, which pairs the composite link name
		// with the sub-field name. The name composite above is set the same way.
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME), addressLine1Value1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME), addressLine2Value1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME), cityValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME), stateValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME), postalCodeValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME), countryValue1);

		allFieldRecord1.set(ALL_FIELD_SINGLE_LINE_FIELD_NAME, singleLineValue1);
		allFieldRecord1.set(ALL_FIELD_EMAIL_FIELD_NAME, emailValue1);
		allFieldRecord1.set(ALL_FIELD_PHONE_NUMBER_FIELD_NAME, phoneNumberValue1);
		allFieldRecord1.set(ALL_FIELD_MULTILINE_FIELD_NAME, multilineValue1);
		allFieldRecord1.set(ALL_FIELD_NUMBER_FIELD_NAME, numberValue1);
		allFieldRecord1.set(ALL_FIELD_DATE_FIELD_NAME, dateValue1);
		allFieldRecord1.set(ALL_FIELD_INLINE_SS_FIELD_NAME, inlineSSValue1);
		allFieldRecord1.set(ALL_FIELD_RADIO_FIELD_NAME, radioValue1);
		allFieldRecord1.set(ALL_FIELD_OLD_SS_FIELD_NAME, oldSSValue1);
		allFieldRecord1.set(ALL_FIELD_MULTI_SELECT_FIELD_NAME, multiselectValue1);
		allFieldRecord1.set(ALL_FIELD_CHECKBOX_FIELD_NAME, checkboxValue1);
		allFieldRecord1.set(ALL_FIELD_DECISION_BOX_FIELD_NAME, decisionBoxValue1);
		allFieldRecord1.set(ALL_FIELD_RICH_TEXT_FIELD_NAME, richTextValue1);
		allFieldRecord1.set(ALL_FIELD_URL_FIELD_NAME, urlValue1);
		allFieldRecord1.set(ALL_FIELD_IMAGE_FIELD_NAME, imageValue1);
		allFieldRecord1.set(ALL_FIELD_PERCENTAGE_FIELD_NAME, percentageValue1);
		allFieldRecord1.set(ALL_FIELD_CURRENCY_FIELD_NAME, currencyValue1);
		allFieldRecord1.set(ALL_FIELD_DECIMAL_FIELD_NAME, decimalValue1);
		allFieldRecord1.set(ALL_FIELD_DATE_TIME_FIELD_NAME, dateTimeValue1);
		allFieldRecord1.set(ALL_FIELD_SIGNATURE_FIELD_NAME, signatureValue1);
		allFieldRecord1.set(ALL_FIELD_FILE_UPLOAD_FIELD_NAME, fileUploadValue1);
		allFieldRecord1.set(ALL_FIELD_AUDIO_FIELD_NAME, audioValue1);
		allFieldRecord1.set(ALL_FIELD_VIDEO_FIELD_NAME, videoValue1);
		allFieldRecord1.set(ALL_FIELD_FORM_SS_USER_FIELD_NAME, ssUserValue1);
		allFieldRecord1.set(ALL_FIELD_FORM_MS_USER_FIELD_NAME, msUserValue1);

		Record allFieldRecord2 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord2, allFieldZCForm);

		allFieldRecord2.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME),
				prefixValue2);
		allFieldRecord2.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME,
						ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME),
				firstNameValue2);
		allFieldRecord2.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME),
				lastNameValue2);
		allFieldRecord2.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME),
				suffixValue2);

		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME), addressLine1Value2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME), addressLine2Value2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME), cityValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME), stateValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME), postalCodeValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME), countryValue2);

		allFieldRecord2.set(ALL_FIELD_SINGLE_LINE_FIELD_NAME, singleLineValue2);
		allFieldRecord2.set(ALL_FIELD_EMAIL_FIELD_NAME, emailValue2);
		allFieldRecord2.set(ALL_FIELD_PHONE_NUMBER_FIELD_NAME, phoneNumberValue2);
		allFieldRecord2.set(ALL_FIELD_MULTILINE_FIELD_NAME, multilineValue2);
		allFieldRecord2.set(ALL_FIELD_NUMBER_FIELD_NAME, numberValue2);
		allFieldRecord2.set(ALL_FIELD_DATE_FIELD_NAME, dateValue2);
		allFieldRecord2.set(ALL_FIELD_INLINE_SS_FIELD_NAME, inlineSSValue2);
		allFieldRecord2.set(ALL_FIELD_RADIO_FIELD_NAME, radioValue2);
		allFieldRecord2.set(ALL_FIELD_OLD_SS_FIELD_NAME, oldSSValue2);
		allFieldRecord2.set(ALL_FIELD_MULTI_SELECT_FIELD_NAME, multiselectValue2);
		allFieldRecord2.set(ALL_FIELD_CHECKBOX_FIELD_NAME, checkboxValue2);
		allFieldRecord2.set(ALL_FIELD_DECISION_BOX_FIELD_NAME, decisionBoxValue2);
		allFieldRecord2.set(ALL_FIELD_RICH_TEXT_FIELD_NAME, richTextValue2);
		allFieldRecord2.set(ALL_FIELD_URL_FIELD_NAME, urlValue2);
		allFieldRecord2.set(ALL_FIELD_IMAGE_FIELD_NAME, imageValue2);
		allFieldRecord2.set(ALL_FIELD_PERCENTAGE_FIELD_NAME, percentageValue2);
		allFieldRecord2.set(ALL_FIELD_CURRENCY_FIELD_NAME, currencyValue2);
		allFieldRecord2.set(ALL_FIELD_DECIMAL_FIELD_NAME, decimalValue2);
		allFieldRecord2.set(ALL_FIELD_DATE_TIME_FIELD_NAME, dateTimeValue2);
		allFieldRecord2.set(ALL_FIELD_SIGNATURE_FIELD_NAME, signatureValue2);
		allFieldRecord2.set(ALL_FIELD_FILE_UPLOAD_FIELD_NAME, fileUploadValue2);
		allFieldRecord2.set(ALL_FIELD_AUDIO_FIELD_NAME, audioValue2);
		allFieldRecord2.set(ALL_FIELD_VIDEO_FIELD_NAME, videoValue2);
		allFieldRecord2.set(ALL_FIELD_FORM_SS_USER_FIELD_NAME, ssUserValue2);
		allFieldRecord2.set(ALL_FIELD_FORM_MS_USER_FIELD_NAME, msUserValue2);

		Record allFieldRecord3 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord3, allFieldZCForm);

		allFieldRecord3.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME),
				prefixValue3);
		allFieldRecord3.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME,
						ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME),
				firstNameValue3);
		allFieldRecord3.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME),
				lastNameValue3);
		allFieldRecord3.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME),
				suffixValue3);

		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME), addressLine1Value3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME), addressLine2Value3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME), cityValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME), stateValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME), postalCodeValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME), countryValue3);

		allFieldRecord3.set(ALL_FIELD_SINGLE_LINE_FIELD_NAME, singleLineValue3);
		allFieldRecord3.set(ALL_FIELD_EMAIL_FIELD_NAME, emailValue3);
		allFieldRecord3.set(ALL_FIELD_PHONE_NUMBER_FIELD_NAME, phoneNumberValue3);
		allFieldRecord3.set(ALL_FIELD_MULTILINE_FIELD_NAME, multilineValue3);
		allFieldRecord3.set(ALL_FIELD_NUMBER_FIELD_NAME, numberValue3);
		allFieldRecord3.set(ALL_FIELD_DATE_FIELD_NAME, dateValue3);
		allFieldRecord3.set(ALL_FIELD_INLINE_SS_FIELD_NAME, inlineSSValue3);
		allFieldRecord3.set(ALL_FIELD_RADIO_FIELD_NAME, radioValue3);
		allFieldRecord3.set(ALL_FIELD_OLD_SS_FIELD_NAME, oldSSValue3);
		allFieldRecord3.set(ALL_FIELD_MULTI_SELECT_FIELD_NAME, multiselectValue3);
		allFieldRecord3.set(ALL_FIELD_CHECKBOX_FIELD_NAME, checkboxValue3);
		allFieldRecord3.set(ALL_FIELD_DECISION_BOX_FIELD_NAME, decisionBoxValue3);
		allFieldRecord3.set(ALL_FIELD_RICH_TEXT_FIELD_NAME, richTextValue3);
		allFieldRecord3.set(ALL_FIELD_URL_FIELD_NAME, urlValue3);
		allFieldRecord3.set(ALL_FIELD_IMAGE_FIELD_NAME, imageValue3);
		allFieldRecord3.set(ALL_FIELD_PERCENTAGE_FIELD_NAME, percentageValue3);
		allFieldRecord3.set(ALL_FIELD_CURRENCY_FIELD_NAME, currencyValue3);
		allFieldRecord3.set(ALL_FIELD_DECIMAL_FIELD_NAME, decimalValue3);
		allFieldRecord3.set(ALL_FIELD_DATE_TIME_FIELD_NAME, dateTimeValue3);
		allFieldRecord3.set(ALL_FIELD_SIGNATURE_FIELD_NAME, signatureValue3);
		allFieldRecord3.set(ALL_FIELD_FILE_UPLOAD_FIELD_NAME, fileUploadValue3);
		allFieldRecord3.set(ALL_FIELD_AUDIO_FIELD_NAME, audioValue3);
		allFieldRecord3.set(ALL_FIELD_VIDEO_FIELD_NAME, videoValue3);
		allFieldRecord3.set(ALL_FIELD_FORM_SS_USER_FIELD_NAME, ssUserValue3);
		allFieldRecord3.set(ALL_FIELD_FORM_MS_USER_FIELD_NAME, msUserValue3);

		// All three records go into one set and are persisted together. They must be stored before
		// their link ids are used in the formula form record and in the expected values.
		RecordSet allFieldRecordSet = RecordSet.getInstance(ALL_FIELD_FORM_RECORD_STORE);
		allFieldRecordSet.addRecord(allFieldRecord1);
		allFieldRecordSet.addRecord(allFieldRecord2);
		allFieldRecordSet.addRecord(allFieldRecord3);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(allFieldRecordSet);

		Record inlineSubFormRecord1 = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(inlineSubFormRecord1, inlineSubformFieldZCForm);
		inlineSubFormRecord1.set(INLINE_SUBFORM_NUMBER_FIELD_NAME, inlineSubformNumberValue1);
		inlineSubFormRecord1.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_NAME, inlineSubformSingleLine1);

		Record inlineSubFormRecord2 = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(inlineSubFormRecord2, inlineSubformFieldZCForm);
		inlineSubFormRecord2.set(INLINE_SUBFORM_NUMBER_FIELD_NAME, inlineSubformNumberValue2);
		inlineSubFormRecord2.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_NAME, inlineSubformSingleLine2);

		RecordSet subformRecordSet = RecordSet.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
		subformRecordSet.addRecord(inlineSubFormRecord1);
		subformRecordSet.addRecord(inlineSubFormRecord2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(subformRecordSet);

		// Only the three relation fields are selected. These are the operands being changed from
		// null to non-null.
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(
				new FormFieldSet(new String[] { INLINE_SUBFORM_FIELD_NAME, ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME,
						ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME }));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		// If the query returns no record, the update and both reads are skipped, but the expected
		// map below is still filled.
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();

			// The list is set with the first subform id and the second is appended, so the order
			// is record 1 then record 2. The expected value for INLINE_SUBFORM_OPR_FF_NAME joins
			// the ids in that same order.
			record.set(INLINE_SUBFORM_FIELD_NAME, List.of(inlineSubFormRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())));
			record.addValue(INLINE_SUBFORM_FIELD_NAME, inlineSubFormRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
			// Record 2 is the single-select lookup target, so every SS_LOOKUP expectation below
			// uses the "Value2" data.
			record.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, allFieldRecord2);
			// Sets records 1 and 2, removes 2 and appends 3, so the lookup ends as [record 1,
			// record 3]. The MS_LOOKUP expectations list record 1 values before record 3 values to
			// match that order.
			record.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, List.of(allFieldRecord1, allFieldRecord2));
			record.removeValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, allFieldRecord2);
			record.addValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, allFieldRecord3);

			// The record is marked as updated in its set before the set is persisted.
			// persistRecordSet writes the set, not the single record.
			recordSet.updateRecord(record);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldName -> record.get(formulaFieldName)));
		}

		// A new query selects only the formula fields, so they are read back from storage rather
		// than from the record changed above.
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		itr = recordSet.getRecords();
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();

			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldName -> record.get(formulaFieldName)));
		}

		// Relation operands are expected as RECORD_LINK_ID values. These are read from the record
		// objects after they were persisted above, so both persist calls must stay before these
		// reads.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME,
				allFieldRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
		// Several linked ids are joined with "," and no spaces, in link order. For example, ids 11
		// and 13 give "11,13".
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME,
				allFieldRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + "," + 
						allFieldRecord3.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_NAME,
				inlineSubFormRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + "," + 
						inlineSubFormRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));

		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME, numberValue2);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME, singleLineValue2);
		// Name sub-fields are joined by single spaces in prefix, first, last, suffix order: "Mrs.
		// Brianna Testwood K".
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME, prefixValue2 + " " + firstNameValue2 +" "+ lastNameValue2 + " " + suffixValue2);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME, oldSSValue2);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME, inlineSSValue2);
		// The literal is multiselectValue2 joined with ",", so it must change if that list
		// changes.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME, "Choice 1,Choice 3");
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME, emailValue2);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, phoneNumberValue2);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME, multilineValue2);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME, imageValue2);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME, currencyValue2);
		// dateValue2 is 2023-08-12 10:00:00, but the expected date has its time set to midnight:
		// 2023-08-12 00:00:00.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME, Timestamp.valueOf("2023-08-12 00:00:00"));
		// ssUserValue2 is the admin user, so the expected result is that user's email id, not the
		// user id that was stored.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME, adminUser.getEmailId());

		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME, List.of(1, 2));
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME, singleLineValue1 + "," + singleLineValue3);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME, addressLine1Value1 + "," + addressLine2Value1 + "," + cityValue1 + "," + stateValue1 + "," + postalCodeValue1 + "," + countryValue1 + "," +
				addressLine1Value3 + "," + addressLine2Value3 + "," + cityValue3 + "," + stateValue3 + "," + postalCodeValue3 + "," + countryValue3);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME, oldSSValue1 + "," + oldSSValue3);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME, inlineSSValue1 + "," + inlineSSValue3);
		// Record 1 has Choice 1, Choice 3, and record 3 was set as Choice 3, Choice 1. Both are
		// expected as "Choice 1,Choice 3", so record 3's choices are expected in choice order, not
		// in the order they were set.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME, "Choice 1,Choice 3,Choice 1,Choice 3");
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME, emailValue1 + "," + emailValue3);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, phoneNumberValue1 + "," + phoneNumberValue3);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME, richTextValue1 + "," + richTextValue3);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME, fileUploadValue1 + "," + fileUploadValue3);
		// Double concatenation keeps the decimal point: 59.0 and 65.0 give "59.0,65.0".
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME, percentageValue1 + "," + percentageValue3);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME, dateValue1 + "," + dateValue3);
		// ssUserValue1 is the test user and ssUserValue3 is the admin user, so the order is test
		// user email, then admin email.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME, testUser.getEmailId() + ","+ adminUser.getEmailId());
		// Record 1 holds [admin, test] and record 3 holds [test], so the emails are flattened in
		// link order and duplicates are kept.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME, adminUser.getEmailId() + "," + testUser.getEmailId() + "," + testUser.getEmailId());

		// Shape is "<SS lookup id> <MS lookup ids> <subform ids>". The three groups are separated
		// by single spaces, and ids inside a group are separated by ",". For example: "12 11,13
		// 21,22".
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_NAME,
				allFieldRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + " " +
						allFieldRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + "," +
						allFieldRecord3.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + " " +
						inlineSubFormRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + "," +
						inlineSubFormRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
	}
}
