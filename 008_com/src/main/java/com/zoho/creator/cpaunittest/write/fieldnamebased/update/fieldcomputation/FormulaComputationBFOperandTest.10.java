package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.util.UTFileStoragePathUtil;
import com.zoho.creator.cpaunittest.util.UTUtil;

import java.sql.Timestamp;
import java.util.List;
import org.junit.jupiter.api.Assertions;

public class FormulaComputationBFOperandTest{

	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

	/**
	 * Sub-field link names are resolved once from the form definition when the class initialises.
	 */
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
	 * Inserts a record with non-null operands, overwrites every operand with a different non-null
	 * value, then fills EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND with what each
	 * formula field should compute from the new values.
	 */
	private static void updateNonNullAsNonNullValueAndFillExpActValue() throws Exception{
		insertNonNullValuesRecord();
		String namePrefixValue = "Mr.";
		String nameFirstNameValue = "Ram";
		String nameLastNameValue = "Kumar";
		String nameSuffixValue = "M";

		String addressLine1Value = "123 L";
		String addressLine2Value = "Srinivasan Nagar, II nd Street, Koyambedu";
		String cityValue = "Chennai";
		String stateValue = "Tamil Nadu";
		String postalCodeValue = "600 004";
		String countryValue = "India";

		String singleLineValue = "The was a great success";
		String emailValue = "test@gmail.com";
		String phoneNumberValue = "+919876543210";
		String multilineValue = "The was not a great success";

		Long numberValue = 1234L;
		Timestamp dateValue = Timestamp.valueOf("2021-08-01 10:10:10");
		Time timeValue = Time.from("10:10:10");

		String inlineSSValue = "Choice 1";
		String radioValue = "Choice 3";
		String oldSSValue = "Choice 2";
		List<String> multiselectValue = List.of("Choice 1","Choice 2");
		List<String> checkBoxValue = List.of("Choice 2","Choice 3");
		Boolean decisionBoxValue = true;

		String richTextValue = "rich text field value";
		String urlField = "https://google.com";

		//BFs validation
		String imageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
		String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
		String expectedImageValue = imageValue.replaceAll("/sharedBy/", "https://"+creatorExportUrl+"/sharedBy/");
		Double percentageValue = 13.35;
		Double currencyValue = 1000.0;
		Double decimalValue = 99.99;
		Timestamp dateTimeValue = Timestamp.valueOf("2024-11-14 09:34:45");
		String signatureValue = "updatedSignature.png";
		String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();
		String audioValue = "UpdatedAudio.mp3";
		String videoValue = "updatedVideo.mp4";

		UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
		Long ssUserValue = adminUser.getUserId();
		Timestamp modifiedTime = Timestamp.valueOf("2024-10-13 18:11:39");

		var recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// Operands and the sub-fields of both composites must be selected, or the sets below would
		// target fields absent from the fetched record.
		recordQuery.addSelectField(new FormFieldSet(ALL_OPERAND_FIELDS.toArray(new String[0])));
		recordQuery.addSelectField(new CompoundSubFieldSet(NAME_COMPOSITE_FIELD_NAME, NAME_COMPOSITE_FIELD_SUB_FIELD_NAMES.toArray(new String[0])));
		recordQuery.addSelectField(new CompoundSubFieldSet(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COMPOSITE_FIELD_SUB_FIELD_NAMES.toArray(new String[0])));

		var recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		var iterator  = recordSet.getRecords();
		// Only the first record is updated. If the query returns nothing, no operand is changed
		// and nothing is filled from the updated record.
		if(iterator.hasNext()){
			var optRecord = iterator.next();
			Assertions.assertTrue(optRecord.isPresent(),"Record should be present in DB");
			var recordToUpdate = optRecord.get();

			//Non Null values
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_PREFIX_FIELD_NAME), namePrefixValue);
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_FIRST_NAME_FIELD_NAME), nameFirstNameValue);
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_LAST_NAME_FIELD_NAME), nameLastNameValue);
			recordToUpdate.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_SUFFIX_FIELD_NAME), nameSuffixValue);

			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_1_FIELD_NAME), addressLine1Value);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_2_FIELD_NAME), addressLine2Value);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_CITY_FIELD_NAME), cityValue);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_STATE_FIELD_NAME), stateValue);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_POSTAL_FIELD_NAME), postalCodeValue);
			recordToUpdate.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COUNTRY_FIELD_NAME), countryValue);

			recordToUpdate.set(SINGLE_LINE_FIELD_NAME,singleLineValue);
			recordToUpdate.set(EMAIL_FIELD_NAME, emailValue);
			recordToUpdate.set(PHONE_NUMBER_FIELD_NAME, phoneNumberValue);
			recordToUpdate.set(MULTILINE_FIELD_NAME, multilineValue);

			recordToUpdate.set(NUMBER_FIELD_NAME, numberValue);
			recordToUpdate.set(DATE_FIELD_NAME, dateValue);
			recordToUpdate.set(TIME_FIELD_NAME, timeValue);


			recordToUpdate.set(INLINE_SS_FIELD_NAME, inlineSSValue);
			recordToUpdate.set(RADIO_FIELD_NAME, radioValue);
			recordToUpdate.set(OLD_SS_FIELD_NAME, oldSSValue);
			recordToUpdate.set(MULTI_SELECT_FIELD_NAME, multiselectValue);
			// The list set above is edited in place, so the final selection is [Choice 1, Choice
			// 2] + Choice 3 - Choice 1 = "Choice 2,Choice 3", which is what the multi-select
			// expectation below relies on.
			recordToUpdate.addValue(MULTI_SELECT_FIELD_NAME, "Choice 3");
			recordToUpdate.removeValue(MULTI_SELECT_FIELD_NAME, "Choice 1");

			recordToUpdate.set(CHECKBOX_FIELD_NAME, checkBoxValue);
			recordToUpdate.set(DECISION_BOX_FIELD_NAME, decisionBoxValue);


			recordToUpdate.set(RICH_TEXT_FIELD_NAME, richTextValue);
			recordToUpdate.set(URL_FIELD_NAME, urlField);

			//BFs
			recordToUpdate.set(IMAGE_FIELD_NAME, imageValue);
			recordToUpdate.set(PERCENTAGE_FIELD_NAME, percentageValue);
			recordToUpdate.set(CURRENCY_FIELD_NAME, currencyValue);
			recordToUpdate.set(DECIMAL_FIELD_NAME, decimalValue);
			recordToUpdate.set(DATE_TIME_FIELD_NAME, dateTimeValue);
			recordToUpdate.set(SIGNATURE_FIELD_NAME, signatureValue);
			recordToUpdate.set(FILE_UPLOAD_FIELD_NAME, fileUploadValue);
			recordToUpdate.set(AUDIO_FIELD_NAME, audioValue);
			recordToUpdate.set(VIDEO_FIELD_NAME, videoValue);
			recordToUpdate.set(SS_USER_FIELD_NAME, ssUserValue);
			// addValue appends, so the multi-user field holds the admin user and then the test
			// user.
			recordToUpdate.addValue(MS_USER_FIELD_NAME, adminUser.getUserId());
			recordToUpdate.addValue(MS_USER_FIELD_NAME, testUser.getUserId());
			// Modified user and time are set explicitly, so their formulas are expected to echo
			// these exact values rather than the update's real values.
			recordToUpdate.set(MODIFIED_USER_FIELD_NAME, adminUser.getUserId());
			recordToUpdate.set(MODIFIED_TIME_FIELD_NAME, modifiedTime);

			// Marking the record as updated and then persisting the record set are both needed
			// before the formula fields are recomputed in the store.
			recordSet.updateRecord(recordToUpdate);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
			
			// Expected and actual values are collected from the in-memory record only after
			// persisting. rethrow lets the checked exceptions from the helper pass through
			// forEach.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer) formulaField -> fillExpectedActualValues(recordToUpdate,(String) formulaField)));
		}
		//Getting record to assert ff values
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		iterator  = recordSet.getRecords();
		if(iterator.hasNext()) {
			var optRecord = iterator.next();
			// If the re-read yields an empty optional, no actual values are filled from it.
			if(optRecord.isPresent()) {
				var record = optRecord.get();
				FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer) formulaField -> fillActualValuesFromRecord(record,(String) formulaField)));
			}
		}

		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_NAME, namePrefixValue+" "+nameFirstNameValue+" "+nameLastNameValue+" "+nameSuffixValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_NAME, namePrefixValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_NAME, nameFirstNameValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_NAME, nameLastNameValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_NAME, nameSuffixValue);

		// Address parts are joined with "," and no spaces, while name parts above are joined with
		// single spaces.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_NAME, addressLine1Value+","+addressLine2Value+","+cityValue+","+stateValue+","+postalCodeValue+","+countryValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_NAME, addressLine1Value);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_NAME, addressLine2Value);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_NAME, cityValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_NAME, stateValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_NAME, countryValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_NAME, postalCodeValue);

		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_NAME, singleLineValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MULTILINE_OPR_FF_NAME, multilineValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(EMAIL_OPR_FF_NAME, emailValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_NAME, phoneNumberValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(DECISION_BOX_OPR_FF_NAME, decisionBoxValue);

		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(RICH_TEXT_OPR_FF_NAME, richTextValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(URL_OPR_FF_NAME, urlField);

		//BFs
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(IMAGE_OPR_FF_NAME, expectedImageValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SIGNATURE_OPR_FF_NAME, signatureValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_NAME, fileUploadValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(AUDIO_OPR_FF_NAME, audioValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(VIDEO_OPR_FF_NAME, videoValue);

		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OLD_SS_OPR_FF_NAME, oldSSValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(INLINE_SS_OPR_FF_NAME, inlineSSValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(RADIO_OPR_FF_NAME, radioValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_NAME, "Choice 2,Choice 3");
		// The checkbox is set directly to [Choice 2, Choice 3], so it ends with the same joined
		// text as the multi-select.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(CHECKBOX_OPR_FF_NAME, "Choice 2,Choice 3");

		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NUMBER_OPR_FF_NAME, numberValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(PERCENTAGE_OPR_FF_NAME, percentageValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(CURRENCY_OPR_FF_NAME, currencyValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(DECIMAL_OPR_FF_NAME, decimalValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(DATE_OPR_FF_NAME, dateValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(DATE_TIME_OPR_FF_NAME, dateTimeValue);
		// The time formula is compared against the SQL time form, not the Time wrapper that was
		// set.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(TIME_OPR_FF_NAME, timeValue.getSQLTime());

		// Expects auto number 1, so the updated record must be the first one created in the form.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_NAME, 1L);
		// The single-user operand was set to the admin user id, and the formula yields that user's
		// username.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_OPR_FF_NAME, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_NAME, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_NAME, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_NAME, adminUser.getFirstname());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_NAME, adminUser.getLastname());
		// The multi-user formula is expected as a list of emails, not as a joined string.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_OPR_FF_NAME, List.of(adminUser.getEmailId(), testUser.getEmailId()));
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_NAME, adminUser.getUsername()+","+testUser.getUsername());
		// The email list is expected in test-then-admin order, while the username, first-name and
		// last-name lists are expected in admin-then-test order, the order the users were added.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_NAME, testUser.getEmailId()+","+adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_NAME,  adminUser.getFirstname()+","+testUser.getFirstname());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_NAME,  adminUser.getLastname()+","+testUser.getLastname());

		// These values come from analysing the test image, the OCR file and the two text values.
		// They change if those resources or texts change. The OCR result keeps its trailing
		// newline.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME, "cell phone");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_MULTI_LINE_FILE_OPR_FF_NAME, "Hello\n");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "success");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME, "success");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "Positive");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME, "Neutral");

		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_USER_OPR_FF_NAME, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_NAME, modifiedTime);

		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_NAME, namePrefixValue+" "+nameFirstNameValue+" "+nameLastNameValue+" "+nameSuffixValue+" "+addressLine1Value+" "+singleLineValue+" "+"01-Aug-2021 "+inlineSSValue+" "+"Choice 2,Choice 3 "+adminUser.getEmailId()+" "+adminUser.getUsername()+","+testUser.getUsername());
	}


}
