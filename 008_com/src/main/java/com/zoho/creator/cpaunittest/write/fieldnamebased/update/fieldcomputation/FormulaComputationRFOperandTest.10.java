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

/**
 * Tests formula fields whose operands reach other forms through a single lookup, a multi lookup
 * and an inline subform. Expected results are kept per formula field name.
 */
public class FormulaComputationRFOperandTest
{
	/**
	 * Every record below is pre-filled by this helper before its test values are set.
	 */
	private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;

	private static final Long ALL_FIELD_FORM_ID = FormulaComputationRFOperandTest.ALL_FIELD_FORM.form.getId();
	private static final Long INLINE_SUBFORM_FORM_ID = FormulaComputationRFOperandTest.FORMULA_FIELD_FORM.inlineSubFormId;

	private static final FormRecordStore ALL_FIELD_FORM_RECORD_STORE = new FormRecordStore(ALL_FIELD_FORM_ID);
	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FormulaComputationRFOperandTest.FORMULA_FIELD_FORM_ID);
	private static final FormRecordStore INLINE_SUBFORM_FORM_RECORD_STORE = new FormRecordStore(INLINE_SUBFORM_FORM_ID);

	private static final String ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.nameCompositeField.getLinkName();
	private static final String ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.nameCompositeField.getPrefixFieldName();
	private static final String ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.nameCompositeField.getFirstNameFieldName();
	private static final String ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.nameCompositeField.getLastNameFieldName();
	private static final String ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.nameCompositeField.getSuffixFieldName();

	private static final String ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField.getLinkName();
	private static final String ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField.getAddressLine1FieldName();
	private static final String ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField.getAddressLine2FieldName();
	private static final String ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField.getCityFieldName();
	private static final String ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField.getStateFieldName();
	private static final String ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField.getCountryFieldName();
	private static final String ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField.getPostalCodeFieldName();

	private static final String ALL_FIELD_SINGLE_LINE_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.singleLineField.getLinkName();
	private static final String ALL_FIELD_EMAIL_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.emailField.getLinkName();
	private static final String ALL_FIELD_PHONE_NUMBER_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.phoneNumberField.getLinkName();
	private static final String ALL_FIELD_MULTILINE_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.multilineField.getLinkName();
	private static final String ALL_FIELD_NUMBER_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.numberField.getLinkName();
	private static final String ALL_FIELD_DATE_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.dateField.getLinkName();

	private static final String ALL_FIELD_INLINE_SS_FIELD_NAME = FormulaComputationRFOperandTest.ALL_FIELD_FORM.inlineSSField.getLinkName();


	/**
	 * Filled by updateNonNullAsNonNullAndFillExpActValue and keyed by formula field name.
	 * Single-lookup expectations keep the operand's Java type (Long, Double, Timestamp).
	 * Multi-valued ones are comma-joined Strings with no spaces.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<String, Object>();


	/**
	 * Builds three all-field records and two inline subform rows, persists them, and links them
	 * from the formula form's record. It then reads the formula fields back and records what each
	 * one should hold.
	 */
	private static void updateNonNullAsNonNullAndFillExpActValue() throws Exception
	{
		// Runs first so the formula form query further down has a record to update.
		insertNonNullValuesRecord();
		ZCForm allFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(ALL_FIELD_FORM_ID);
		ZCForm inlineSubformFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(INLINE_SUBFORM_FORM_ID);
		UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		// A second user distinct from the admin, so the user-field expectations can tell the two
		// apart by email.
		UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");

		String prefixValue1 = "Mr.";
		String firstNameValue1 = "Alex";
		String lastNameValue1 = "Sample";
		String suffixValue1 = "N"; 
		String addressLine1Value1 = "No: 1, Sample Street"; 
		String addressLine2Value1 = "Example Nagar";
		String cityValue1 = "Madurai";
		String stateValue1 = "Tamil Nadu";
		String postalCodeValue1 = "100 001";
		String countryValue1 = "India";
		String singleLineValue1 = "single line value 1";
		String emailValue1 = "user1@mail.example";
		String phoneNumberValue1 = "+910000000001";
		String multilineValue1 = "multiline value 1"; 
		Long numberValue1 = 250L;
		Timestamp dateValue1 = Timestamp.valueOf("2022-11-13 10:30:00");
		String inlineSSValue1 = "Choice 3";
		String radioValue1 = "Choice 2";
		String oldSSValue1 = "Choice 1";
		List<String> multiselectValue1 = List.of("Choice 2","Choice 3"); 
		List<String> checkboxValue1 = List.of("Choice 1", "Choice 3");
		boolean decisionBoxValue1 = true;
		String richTextValue1 = "rich text value 1"; 
		String urlValue1 = "https://google.com";
		String imageValue1 = "image1.png";
		Double percentageValue1 = 59.0;
		Double currencyValue1 = 100.83;
		Double decimalValue1 = 874.4;
		Timestamp dateTimeValue1 = Timestamp.valueOf("2022-01-13 4:35:00");
		String signatureValue1 = "signature1.png";
		String fileUploadValue1 = "file1.pdf";
		String audioValue1 = "audio1.mp3";
		String videoValue1 = "video1.mp4";
		// Record 1 points its single user at the test user, and record 3 at the admin. The
		// multi-lookup single-user expectation depends on this order.
		Long ssUserValue1 = testUser.getUserId();
		List<Long> msUserValue1 = List.of(adminUser.getUserId(), testUser.getUserId());
		
		String prefixValue2 = "Mrs.";
		String firstNameValue2 = "Jordan";
		String lastNameValue2 = "Example";
		String suffixValue2 = "K"; 
		String addressLine1Value2 = "2, B34"; 
		String addressLine2Value2 = "Sample Nagar, 5 th Street, Example Rd, Testpalayam";
		String cityValue2 = "Coimbatore";
		String stateValue2 = "Tamil Nadu";
		String postalCodeValue2 = "100 002";
		String countryValue2 = "India";
		String singleLineValue2 = "single line value 2";
		String emailValue2 = "user2@mail.example";
		String phoneNumberValue2 = "+910000000002";
		String multilineValue2 = "multiline value 2"; 
		Long numberValue2 = 500L;
		Timestamp dateValue2 = Timestamp.valueOf("2023-08-12 10:00:00");
		String inlineSSValue2 = "Choice 1";
		String radioValue2 = "Choice 3";
		String oldSSValue2 = "Choice 2";
		List<String> multiselectValue2 = List.of("Choice 1","Choice 3"); 
		List<String> checkboxValue2 = List.of("Choice 2", "Choice 1");
		boolean decisionBoxValue2 = false;
		String richTextValue2 = "rich text value 2"; 
		String urlValue2 = "https://www.javatpoint.com/";
		String imageValue2 = "image2.png";
		Double percentageValue2 = 70.0;
		Double currencyValue2 = 39.93;
		Double decimalValue2 = 43.56;
		Timestamp dateTimeValue2 = Timestamp.valueOf("2023-04-11 05:00:00");
		String signatureValue2 = "signature2.png";
		String fileUploadValue2 = "file2.pdf";
		String audioValue2 = "audio2.mp3";
		String videoValue2 = "video2.mp4";
		Long ssUserValue2 = adminUser.getUserId();
		List<Long> msUserValue2 = List.of(testUser.getUserId(), adminUser.getUserId());
		
		String prefixValue3 = "Ms.";
		String firstNameValue3 = "Casey";
		String lastNameValue3 = "Tester";
		String suffixValue3 = "L"; 
		String addressLine1Value3 = "Door No.3, Sample High Rd"; 
		String addressLine2Value3 = "Example Nagar, Test Town";
		String cityValue3 = "Tirunelveli";
		String stateValue3 = "Tamil Nadu";
		String postalCodeValue3 = "100 003";
		String countryValue3 = "India";
		String singleLineValue3 = "single line value 3";
		String emailValue3 = "user3@mail.example";
		String phoneNumberValue3 = "+910000000003";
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
		Double percentageValue3 = 65.0;
		Double currencyValue3 = 73.84;
		// 394.30 is the same double as 394.3.
		Double decimalValue3 = 394.30;
		Timestamp dateTimeValue3 = Timestamp.valueOf("2024-02-15 04:30:55");
		String signatureValue3 = "signature3.png";
		String fileUploadValue3 = "file3.pdf";
		String audioValue3 = "audio3.mp3";
		String videoValue3 = "video3.mp4";
		Long ssUserValue3 = adminUser.getUserId();
		List<Long> msUserValue3 = List.of(testUser.getUserId());
		
		Long inlineSubformNumberValue1 = 70L;
		String inlineSubformSingleLine1 = "inline subform single line value 1";
		Long inlineSubformNumberValue2 = 90L;
		String inlineSubformSingleLine2 = "inline subform single line value 2";

		Record allFieldRecord1 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		// Defaults go in first, so the explicit values set below override them for every field
		// they touch.
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord1, allFieldZCForm);
		// Composite fields are written one subfield at a time, addressed by composite name plus
		// subfield name.
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME), prefixValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME), firstNameValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME), lastNameValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME), suffixValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME), addressLine1Value1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME), addressLine2Value1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME), cityValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME), stateValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME), postalCodeValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME), countryValue1);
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
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME), prefixValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME), firstNameValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME), lastNameValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME), suffixValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME), addressLine1Value2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME), addressLine2Value2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME), cityValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME), stateValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME), postalCodeValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME), countryValue2);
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
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME), prefixValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME), firstNameValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME), lastNameValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME), suffixValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME), addressLine1Value3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME), addressLine2Value3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME), cityValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME), stateValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME), postalCodeValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME), countryValue3);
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

		// All three records go into one set and are persisted in a single call. The lookups and
		// expected values below read RECORD_LINK_ID from these same objects after this call.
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

		// The subform rows are persisted before the formula record refers to them by link ID.
		RecordSet subformRecordSet = RecordSet.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
		subformRecordSet.addRecord(inlineSubFormRecord1);
		subformRecordSet.addRecord(inlineSubFormRecord2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(subformRecordSet);

		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// Only the relation fields being changed are selected.
		recordQuery.addSelectField(new FormFieldSet(new String[] {
				INLINE_SUBFORM_FIELD_NAME, 
				ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, 
				ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME
		}));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> itr = recordSet.getRecords();
		// Only the first returned record is updated. If the query returns nothing, this block is
		// skipped and the expected map is still filled below.
		if (itr.hasNext()) 
		{
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();
			
			// The inline subform takes the link IDs of the persisted rows. In contrast, the
			// lookups below are given the Record objects themselves.
			record.set(INLINE_SUBFORM_FIELD_NAME, List.of(
					inlineSubFormRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()),
					inlineSubFormRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())
			));
			// Record 2 is the single-lookup target, so every single-lookup expectation below uses
			// the "2" values.
			record.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, allFieldRecord2);
			// Records 1 and 3, in that order, are the multi-lookup targets. Multi-lookup
			// expectations list record 1's part before record 3's.
			record.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, List.of(allFieldRecord1, allFieldRecord3));
			// Marks the record as changed within the set. The change is written to the store only
			// by the persistRecordSet call that follows.
			recordSet.updateRecord(record);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
			// read every formula field of the updated record
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer<String>) given -> record.get(given)));
		}
		
		// A fresh query selecting only the formula fields, so these values come from the store and
		// not from the in-memory record updated above.
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		itr = recordSet.getRecords();
		if (itr.hasNext()) 
		{
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();
			// read every formula field as stored in DB
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer<String>) given -> record.get(given)));
		}
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME, allFieldRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
		// Link IDs of the multi-lookup targets, joined by a comma in lookup order.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME, allFieldRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + "," + allFieldRecord3.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
		// Subform row link IDs, joined by a comma in the order the rows were assigned.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_NAME, inlineSubFormRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + "," + inlineSubFormRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME, numberValue2);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME, singleLineValue2);
		// Name subfields in the order prefix, first, last, suffix, separated by single spaces:
		// "Mrs. Jordan Example K".
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME, prefixValue2 + " " + firstNameValue2 + " " + lastNameValue2 + " " + suffixValue2);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME, oldSSValue2);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME, inlineSSValue2);
		// multiselectValue2 joined with a comma and no space.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME, "Choice 1,Choice 3");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME, emailValue2);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, phoneNumberValue2);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME, multilineValue2);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME, imageValue2);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME, currencyValue2);
		// The date operand keeps only the day. The stored value 2023-08-12 10:00:00 is expected as
		// 2023-08-12 00:00:00.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME, Timestamp.valueOf("2023-08-12 00:00:00"));
		// Record 2's single user is the admin, so the admin's email is expected.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME, List.of(1, 2));
		// One value per target record, record 1 first: "single line value 1,single line value 3".
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME, singleLineValue1 + "," + singleLineValue3);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME, addressLine1Value1 + "," + addressLine2Value1 + "," + cityValue1 + "," + stateValue1 + "," + postalCodeValue1 + "," + countryValue1 + "," + addressLine1Value3 + "," + addressLine2Value3 + "," + cityValue3 + "," + stateValue3 + "," + postalCodeValue3 + "," + countryValue3);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME, oldSSValue1 + "," + oldSSValue3);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME, inlineSSValue1 + "," + inlineSSValue3);
		// Record 3 stored its choices as "Choice 3","Choice 1", yet it is expected as "Choice
		// 1,Choice 3", the same as record 1. The expectation therefore assumes each record's
		// checkbox choices come out in a fixed order. Repeats across records are kept.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME, "Choice 1,Choice 3,Choice 1,Choice 3");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME, emailValue1 + "," + emailValue3);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, phoneNumberValue1 + "," + phoneNumberValue3);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME, richTextValue1 + "," + richTextValue3);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME, fileUploadValue1 + "," + fileUploadValue3);
		// Java string concatenation of the Double values gives "59.0,65.0".
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME, percentageValue1 + "," + percentageValue3);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME, dateValue1 + "," + dateValue3);
		// Single users of records 1 and 3 in lookup order, the test user then the admin.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME, testUser.getEmailId() + "," + adminUser.getEmailId());
		// Record 1's users (admin, test) followed by record 3's (test). The repeated test user is
		// kept, giving three emails.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME, adminUser.getEmailId() + "," + testUser.getEmailId() + "," + testUser.getEmailId());
		// The single-lookup link ID, a space, the comma-joined multi-lookup link IDs, a space,
		// then the comma-joined subform link IDs.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_NAME, allFieldRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + " " + allFieldRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + "," + allFieldRecord3.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())+ " " + inlineSubFormRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + "," + inlineSubFormRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
	}

}
