package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.util.UTFileStoragePathUtil;
import com.zoho.creator.cpaunittest.util.UTUtil;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;

/**
 * Checks that formula fields whose operands are basic fields are recomputed when those operands
 * are updated from one non-null value to another.
 */
public class FormulaComputationBFOperandTest
{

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
	private static final Long RICH_TEXT_FIELD_ID = FORMULA_FIELD_FORM.richTextField.getId();
	private static final Long URL_FIELD_ID = FORMULA_FIELD_FORM.urlField.getId();
	private static final Long IMAGE_FIELD_ID = FORMULA_FIELD_FORM.imageField.getId();
	private static final Long PERCENTAGE_FIELD_ID = FORMULA_FIELD_FORM.percentageField.getId();
	private static final Long CURRENCY_FIELD_ID = FORMULA_FIELD_FORM.currencyField.getId();
	private static final Long DECIMAL_FIELD_ID = FORMULA_FIELD_FORM.decimalField.getId();


	/**
	 * Updates every operand field of the single inserted record, persists the update, and records
	 * both the expected and the computed value of each formula field.
	 * EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND is filled only after both reads, so the
	 * comparison has to happen after this method returns.
	 */
	private static void updateNonNullAsNonNullValueAndFillExpActValue() throws Exception
	{
		// The record must already hold non-null values so that this update goes from non-null to
		// non-null.
		insertNonNullValuesRecord();
		String namePrefixValue = "Mr.";
		String nameFirstNameValue = "Alex";
		String nameLastNameValue = "Sample";
		String nameSuffixValue = "M";
		String addressLine1Value = "123 L";
		String addressLine2Value = "Example Nagar, II nd Street, Example Area";
		String cityValue = "Chennai";
		String stateValue = "Tamil Nadu";
		String postalCodeValue = "600 004";
		String countryValue = "India";
		String singleLineValue = "The was a great success";
		String emailValue = "test@gmail.com";
		String phoneNumberValue = "+919876543210";
		String multilineValue =  "The was not a great success";
		Long numberValue = 1234L;
		Timestamp dateValue = Timestamp.valueOf("2021-08-01 10:10:10");
		Time timeValue = com.zoho.commons.db.rdbms.datatype.Time.from("10:10:10");
		String inlineSSValue = "Choice 1";
		String radioValue = "Choice 3";
		String oldSSValue = "Choice 2";
		List<String> multiselectValue = List.of("Choice 1","Choice 2");
		List<String> checkBoxValue = List.of("Choice 2","Choice 3");
		Boolean decisionBoxValue = true;
		String richTextValue = "rich text field value";
		String urlField = "https://google.com";
		String imageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
		String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
		String expectedImageValue = imageValue.replaceAll("/sharedBy/", "https://" + creatorExportUrl +  "/sharedBy/");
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
		List<Long> msUserValue = List.of(adminUser.getUserId(),testUser.getUserId());
		Timestamp modifiedTime = Timestamp.valueOf("2024-10-13 18:11:39");




		RecordQuery recordQuery;
		RecordSet recordSet;
		Iterator<Optional<Record>> iterator;
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// Selects every operand field so the fetched record carries all the columns that are set
		// below.
		recordQuery.addSelectField(FormFieldSet.getInstance(ALL_OPERAND_FIELDS.toArray(new Long[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		iterator = recordSet.getRecords();
		// If the query returns no row, nothing is updated and no expected values are filled by the
		// loop. The map entries after the second read are still written.
		if (iterator.hasNext())
		{
			Optional<Record> optRecord = iterator.next();
			Assertions.assertTrue(optRecord.isPresent(), "Record should be present in DB");
			Record recordToUpdate = optRecord.get();
			recordToUpdate.set(NAME_PREFIX_FIELD_ID, namePrefixValue);
			recordToUpdate.set(NAME_FIRST_NAME_FIELD_ID, nameFirstNameValue);
			recordToUpdate.set(NAME_LAST_NAME_FIELD_ID, nameLastNameValue);
			recordToUpdate.set(NAME_SUFFIX_FIELD_ID, nameSuffixValue);
			recordToUpdate.set(ADDRESS_LINE_1_FIELD_ID, addressLine1Value);
			recordToUpdate.set(ADDRESS_LINE_2_FIELD_ID, addressLine2Value);
			recordToUpdate.set(ADDRESS_CITY_FIELD_ID, cityValue);
			recordToUpdate.set(ADDRESS_STATE_FIELD_ID, stateValue);
			recordToUpdate.set(ADDRESS_POSTAL_FIELD_ID, postalCodeValue);
			recordToUpdate.set(ADDRESS_COUNTRY_FIELD_ID, countryValue);
			recordToUpdate.set(SINGLE_LINE_FIELD_ID, singleLineValue);
			recordToUpdate.set(EMAIL_FIELD_ID, emailValue);
			recordToUpdate.set(PHONE_NUMBER_FIELD_ID, phoneNumberValue);
			recordToUpdate.set(MULTILINE_FIELD_ID, multilineValue);
			recordToUpdate.set(NUMBER_FIELD_ID, numberValue);
			recordToUpdate.set(DATE_FIELD_ID, dateValue);
			recordToUpdate.set(TIME_FIELD_ID, timeValue);
			recordToUpdate.set(INLINE_SS_FIELD_ID, inlineSSValue);
			recordToUpdate.set(RADIO_FIELD_ID, radioValue);
			recordToUpdate.set(OLD_SS_FIELD_ID, oldSSValue);
			// The list is passed as one Object value for the whole field. The two calls after it
			// then change it: [Choice 1, Choice 2] plus Choice 3, minus Choice 1, gives [Choice 2,
			// Choice 3]. This is the "Choice 2,Choice 3" expected for the multi-select formula and
			// the complex formula.
			recordToUpdate.set(MULTI_SELECT_FIELD_ID, (Object) multiselectValue);
			recordToUpdate.addValue(MULTI_SELECT_FIELD_ID, "Choice 3");
			recordToUpdate.removeValue(MULTI_SELECT_FIELD_ID, "Choice 1");
			recordToUpdate.set(CHECKBOX_FIELD_ID, (Object) checkBoxValue);
			recordToUpdate.set(DECISION_BOX_FIELD_ID, decisionBoxValue);
			recordToUpdate.set(RICH_TEXT_FIELD_ID, richTextValue);
			recordToUpdate.set(URL_FIELD_ID, urlField);
			recordToUpdate.set(IMAGE_FIELD_ID, imageValue);
			recordToUpdate.set(PERCENTAGE_FIELD_ID, percentageValue);
			recordToUpdate.set(CURRENCY_FIELD_ID, currencyValue);
			recordToUpdate.set(DECIMAL_FIELD_ID, decimalValue);
			recordToUpdate.set(DATE_TIME_FIELD_ID, dateTimeValue);
			recordToUpdate.set(SIGNATURE_FIELD_ID, signatureValue);
			recordToUpdate.set(FILE_UPLOAD_FIELD_ID, fileUploadValue);
			recordToUpdate.set(AUDIO_FIELD_ID, audioValue);
			recordToUpdate.set(VIDEO_FIELD_ID, videoValue);
			recordToUpdate.set(SS_USER_FIELD_ID, ssUserValue);
			// Users are added one at a time, so the field ends as [admin, test] in that order.
			recordToUpdate.addValue(MS_USER_FIELD_ID, adminUser.getUserId());
			recordToUpdate.addValue(MS_USER_FIELD_ID, testUser.getUserId());
			recordToUpdate.set(MODIFIED_USER_FIELD_ID, adminUser.getUserId());
			recordToUpdate.set(MODIFIED_TIME_FIELD_ID, modifiedTime);
			// The record must be marked as updated in the set before persistRecordSet, or nothing
			// is written.
			recordSet.updateRecord(recordToUpdate);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
			// Expected values are taken from the in-memory record after the persist. Each formula
			// id is cast to Long because the consumer is raw.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer) formulaField -> fillExpectedValueOfFormula(recordToUpdate, (Long) formulaField)));
		}
		// Read the formula fields back to collect the computed values
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// A fresh query that reads only the formula fields. The values come from storage, as
		// computed on update, not from the record modified above.
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		iterator = recordSet.getRecords();
		if (iterator.hasNext())
		{
			Optional<Record> optRecord = iterator.next();
			if (optRecord.isPresent())
			{
				Record record = optRecord.get();
				FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer) formulaField -> fillActualValueOfFormula(record, (Long) formulaField)));
			}
		}
		// Name parts are joined with single spaces, while address parts are joined with a bare
		// comma. For example: "Mr. Alex Sample M".
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, namePrefixValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, nameFirstNameValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, nameLastNameValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, nameSuffixValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, addressLine1Value + "," + addressLine2Value + "," + cityValue + "," + stateValue + "," + postalCodeValue + "," + countryValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, addressLine1Value);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, addressLine2Value);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, cityValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, stateValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, countryValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, postalCodeValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, singleLineValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, multilineValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(EMAIL_OPR_FF_ID, emailValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, phoneNumberValue);
		// Expected as a Boolean, not as text.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, decisionBoxValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, richTextValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(URL_OPR_FF_ID, urlField);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(IMAGE_OPR_FF_ID, expectedImageValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, signatureValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, fileUploadValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(AUDIO_OPR_FF_ID, audioValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(VIDEO_OPR_FF_ID, videoValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, oldSSValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, inlineSSValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(RADIO_OPR_FF_ID, radioValue);
		// Multi-select and checkbox values are expected as comma-joined text with no space after
		// the comma.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "Choice 2,Choice 3");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "Choice 2,Choice 3");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(NUMBER_OPR_FF_ID, numberValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, percentageValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, currencyValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, decimalValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(DATE_OPR_FF_ID, dateValue);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, dateTimeValue);
		// The Time value is compared in its SQL time form.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(TIME_OPR_FF_ID, timeValue.getSQLTime());
		// The auto number of the only inserted record is expected to be 1.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, 1L);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_OPR_FF_ID, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, adminUser.getFirstname());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, adminUser.getLastname());
		// This formula yields a list of emails ordered admin then test user. The joined email text
		// in the line after it is ordered test user then admin, while usernames and names are
		// ordered admin then test. Each order must match what the formula returns.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_OPR_FF_ID, List.of(adminUser.getEmailId(), testUser.getEmailId()));
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername() + "," + testUser.getUsername());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, adminUser.getFirstname() + "," + testUser.getFirstname());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, adminUser.getLastname() + "," + testUser.getLastname());
		// These values depend on the test image, the OCR file and the text inputs above. The
		// multiline text ("...was not a great success") is expected to be Neutral, and the single
		// line text Positive. Changing any of those inputs changes these expectations.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, "cell phone");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID, "Hello\n");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "success");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "success");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "Positive");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "Neutral");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_USER_OPR_FF_ID, adminUser.getUsername());
		// Modified time was set explicitly above and is expected back unchanged.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_ID, modifiedTime);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID, namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue +
		" " + addressLine1Value + " " + singleLineValue + " 01-Aug-2021 " + inlineSSValue + " Choice 2,Choice 3" + " " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername());
	}

}
