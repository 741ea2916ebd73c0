package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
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
 * Builds the expected formula results for an update that turns every operand field of the formula
 * form from null into a non-null value.
 */
public class FormulaComputationBFOperandTest
{
	private static final FormRecordStore	FORMULA_FIELD_FORM_RECORD_STORE        = new FormRecordStore(FORMULA_FIELD_FORM_ID);
	private static final String				NAME_COMPOSITE_FIELD_NAME              = FORMULA_FIELD_FORM.nameCompositeField.getLinkName();
	private static final String				NAME_PREFIX_FIELD_NAME                 = FORMULA_FIELD_FORM.nameCompositeField.getPrefixFieldName();
	private static final String				NAME_FIRST_NAME_FIELD_NAME             = FORMULA_FIELD_FORM.nameCompositeField.getFirstNameFieldName();
	private static final String				NAME_LAST_NAME_FIELD_NAME              = FORMULA_FIELD_FORM.nameCompositeField.getLastNameFieldName();
	private static final String				NAME_SUFFIX_FIELD_NAME                 = FORMULA_FIELD_FORM.nameCompositeField.getSuffixFieldName();
	private static final String				ADDRESS_COMPOSITE_FIELD_NAME           = FORMULA_FIELD_FORM.addressCompositeField.getLinkName();
	private static final String				ADDRESS_LINE_1_FIELD_NAME              = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1FieldName();
	private static final String				ADDRESS_LINE_2_FIELD_NAME              = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2FieldName();
	private static final String				ADDRESS_CITY_FIELD_NAME                = FORMULA_FIELD_FORM.addressCompositeField.getCityFieldName();
	private static final String				ADDRESS_STATE_FIELD_NAME               = FORMULA_FIELD_FORM.addressCompositeField.getStateFieldName();
	private static final String				ADDRESS_COUNTRY_FIELD_NAME             = FORMULA_FIELD_FORM.addressCompositeField.getCountryFieldName();
	private static final String				ADDRESS_POSTAL_FIELD_NAME              = FORMULA_FIELD_FORM.addressCompositeField.getPostalCodeFieldName();
	private static final String				SINGLE_LINE_FIELD_NAME                 = FORMULA_FIELD_FORM.singleLineField.getLinkName();
	private static final String				EMAIL_FIELD_NAME                       = FORMULA_FIELD_FORM.emailField.getLinkName();
	private static final String				PHONE_NUMBER_FIELD_NAME                = FORMULA_FIELD_FORM.phoneNumberField.getLinkName();
	private static final String				MULTILINE_FIELD_NAME                   = FORMULA_FIELD_FORM.multilineField.getLinkName();
	private static final String				NUMBER_FIELD_NAME                      = FORMULA_FIELD_FORM.numberField.getLinkName();
	private static final String				DATE_FIELD_NAME                        = FORMULA_FIELD_FORM.dateField.getLinkName();
	private static final String				TIME_FIELD_NAME                        = FORMULA_FIELD_FORM.timeField.getLinkName();
	private static final String				INLINE_SS_FIELD_NAME                   = FORMULA_FIELD_FORM.inlineSSField.getLinkName();
	private static final String				RADIO_FIELD_NAME                       = FORMULA_FIELD_FORM.radioField.getLinkName();
	private static final String				OLD_SS_FIELD_NAME                      = FORMULA_FIELD_FORM.oldSSField.getLinkName();
	private static final String				MULTI_SELECT_FIELD_NAME                = FORMULA_FIELD_FORM.multiSelectField.getLinkName();
	private static final String				CHECKBOX_FIELD_NAME                    = FORMULA_FIELD_FORM.checkboxField.getLinkName();
	private static final String				DECISION_BOX_FIELD_NAME                = FORMULA_FIELD_FORM.decisionBoxField.getLinkName();
	private static final String				RICH_TEXT_FIELD_NAME                   = FORMULA_FIELD_FORM.richTextField.getLinkName();
	private static final String				URL_FIELD_NAME                         = FORMULA_FIELD_FORM.urlField.getLinkName();

	/**
	 * Inserts a record with null operands, sets every operand, persists it, reads the formula
	 * fields back and fills EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND. Each local value
	 * below feeds both the update and the expectation, so editing one changes both sides.
	 */
	private static void updateNullAsNonNullValueAndFillExpActValue() throws Exception
	{
		// The record must start with null operands so that the update below exercises the null to
		// non-null transition.
		insertNullValueRecord();

		String namePrefixValue = "Mr.";
		String nameFirstNameValue = "Alex";
		String nameLastNameValue = "Sample";
		String nameSuffixValue = "M";
		String addressLine1Value = "123 L";
		String addressLine2Value = "Example Nagar, II nd Street, Sample Area";
		String cityValue = "Chennai";
		String stateValue = "Tamil Nadu";
		String postalCodeValue = "600 004";
		String countryValue = "India";
		String singleLineValue = "The was a great success";
		String emailValue = "test@mail.example";
		String phoneNumberValue = "+919876543210";
		String multilineValue = "The was not a great success";
		Long numberValue = 1234L;
		Timestamp dateValue = Timestamp.valueOf("2021-08-01 10:10:10");
		Time timeValue = Time.from("10:10:10");
		String inlineSSValue = "Choice 1";
		String radioValue = "Choice 3";
		String oldSSValue = "Choice 2";
		List<String> multiselectValue = List.of("Choice 2", "Choice 3");
		List<String> checkBoxValue = List.of("Choice 2", "Choice 3");
		Boolean decisionBoxValue = true;
		String richTextValue = "rich text field value";
		String urlField = "https://google.com";

		String imageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
		String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
		String expectedImageValue = imageValue.replaceAll("/sharedBy/", "https://" + creatorExportUrl + "/sharedBy/");
		Double percentageValue = 13.35;
		Double currencyValue = 1000.0;
		Double decimalValue = 99.99;
		Timestamp dateTimeValue = Timestamp.valueOf("2024-11-14 09:34:45");
		String signatureValue = "updatedSignature.png";
		String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();
		String audioValue = "updatedAudio.mp3";
		String videoValue = "updatedVideo.mp4";

		UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@mail.example");

		Long ssUserValue = adminUser.getUserId();
		// The list order is admin then test user. The expected joined strings below put the test
		// user first for emails and the admin first for usernames and names, so they do not follow
		// this order.
		List<Long> msUserValue = List.of(adminUser.getUserId(), testUser.getUserId());//multi select zuser field

		Timestamp modifiedTime = Timestamp.valueOf("2024-11-13 18:11:39");

		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);

		recordQuery.addSelectField(new FormFieldSet(ALL_OPERAND_FIELDS.toArray(new String[0])));
		// Name and address sub-fields are selected through CompoundSubFieldSet, matching the
		// CompoundSubField setters used on the record below.
		recordQuery.addSelectField(new CompoundSubFieldSet(NAME_COMPOSITE_FIELD_NAME, NAME_COMPOSITE_FIELD_SUB_FIELD_NAMES.toArray(new String[0])));
		recordQuery.addSelectField(new CompoundSubFieldSet(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COMPOSITE_FIELD_SUB_FIELD_NAMES.toArray(new String[0])));

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();

		// Only the first record returned is updated. With no record, nothing is written, yet the
		// expected map is still filled below.
		if (iterator.hasNext())
		{
			Optional<Record> optRecord = iterator.next();
			Assertions.assertTrue(optRecord.isPresent(), "Record should be present in DB");

			Record recordToUpdate = optRecord.get();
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
			recordToUpdate.set(SINGLE_LINE_FIELD_NAME, singleLineValue);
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
			recordToUpdate.set(CHECKBOX_FIELD_NAME, checkBoxValue);
			recordToUpdate.set(DECISION_BOX_FIELD_NAME, decisionBoxValue);
			recordToUpdate.set(RICH_TEXT_FIELD_NAME, richTextValue);
			recordToUpdate.set(URL_FIELD_NAME, urlField);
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
			recordToUpdate.set(MS_USER_FIELD_NAME, msUserValue);
			// Modified user and time are set explicitly so that the expectations for them further
			// down are fixed values.
			recordToUpdate.set(MODIFIED_USER_FIELD_NAME, adminUser.getUserId());
			recordToUpdate.set(MODIFIED_TIME_FIELD_NAME, modifiedTime);

			// The record is staged on the record set first; persistRecordSet then writes it, so
			// these two calls must stay in this order.
			recordSet.updateRecord(recordToUpdate);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(givenFormulaFieldName ->
			{
				recordToUpdate.getFormulaValue(givenFormulaFieldName);
			}));
		}

		// Read the formula fields back from the stored record
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// A fresh query selecting only the formula fields, so the values come from the stored
		// record rather than the in-memory one updated above.
		recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));

		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		iterator = recordSet.getRecords();
		if (iterator.hasNext())
		{
			Optional<Record> optRecord = iterator.next();
			if (optRecord.isPresent())
			{
				Record record = optRecord.get();
				FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(givenFormulaFieldName ->
				{
					Object formulaValue = record.getFormulaValue(givenFormulaFieldName);
					// computeIfPresent only replaces keys already in the map; absent keys stay
					// absent, and a null formula value removes the key. Many entries are then
					// overwritten by the puts below.
					EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.computeIfPresent(givenFormulaFieldName, (key, value) -> formulaValue);
				}));
			}
		}

		// Prefix, first, last and suffix joined by single spaces: "Mr. Alex Sample M".
		String expectedNameCompositeValue = namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue;
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_NAME, expectedNameCompositeValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_NAME, namePrefixValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_NAME, nameFirstNameValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_NAME, nameLastNameValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_NAME, nameSuffixValue);
		String expectedAddressCompositeValue = addressLine1Value + "," + addressLine2Value + "," + cityValue + "," + stateValue + "," + postalCodeValue + "," + countryValue;
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_NAME, expectedAddressCompositeValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_NAME, addressLine1Value);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_NAME, addressLine2Value);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_NAME, cityValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_NAME, stateValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_NAME, countryValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_NAME, postalCodeValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_NAME, singleLineValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MULTILINE_OPR_FF_NAME, multilineValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(EMAIL_OPR_FF_NAME, emailValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_NAME, phoneNumberValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(DECISION_BOX_OPR_FF_NAME, decisionBoxValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(RICH_TEXT_OPR_FF_NAME, richTextValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(URL_OPR_FF_NAME, urlField);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(IMAGE_OPR_FF_NAME, expectedImageValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SIGNATURE_OPR_FF_NAME, signatureValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_NAME, fileUploadValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(AUDIO_OPR_FF_NAME, audioValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(VIDEO_OPR_FF_NAME, videoValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(OLD_SS_OPR_FF_NAME, oldSSValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(INLINE_SS_OPR_FF_NAME, inlineSSValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(RADIO_OPR_FF_NAME, radioValue);
		// Multi-select and checkbox values are expected as one comma-joined string with no spaces,
		// in list order: "Choice 2,Choice 3".
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_NAME, "Choice 2,Choice 3");
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(CHECKBOX_OPR_FF_NAME, "Choice 2,Choice 3");
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NUMBER_OPR_FF_NAME, numberValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(PERCENTAGE_OPR_FF_NAME, percentageValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(CURRENCY_OPR_FF_NAME, currencyValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(DECIMAL_OPR_FF_NAME, decimalValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(DATE_OPR_FF_NAME, dateValue);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(DATE_TIME_OPR_FF_NAME, dateTimeValue);
		// Time is compared through getSQLTime, not as the Time wrapper that was written.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(TIME_OPR_FF_NAME, timeValue.getSQLTime());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_NAME, 1L);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_OPR_FF_NAME, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_NAME, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_NAME, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_NAME, adminUser.getFirstname());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_NAME, adminUser.getLastname());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_OPR_FF_NAME, testUser.getEmailId() + "," + adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_NAME, adminUser.getUsername() + "," + testUser.getUsername());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_NAME, testUser.getEmailId() + "," + adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_NAME, adminUser.getFirstname() + "," + testUser.getFirstname());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_NAME, adminUser.getLastname() + "," + testUser.getLastname());
		// The object detection and OCR results depend on the contents of the files at the test
		// image and OCR file paths.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME, "cell phone");
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(OCR_MULTI_LINE_FILE_OPR_FF_NAME, "Hello\n");
		// Keyword and sentiment results follow from singleLineValue and multilineValue. Changing
		// either text changes these expectations.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "success");
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME, "success");
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "Positive");
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME, "Neutral");
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_USER_OPR_FF_NAME, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_NAME, modifiedTime);
		// The date operand appears as "01-Aug-2021", from dateValue 2021-08-01, with the time of
		// day dropped. Parts are joined by spaces, except the two usernames at the end, which are
		// joined by a comma.
		String expectedFormulaComplexValue = namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue + " " + addressLine1Value + " " + singleLineValue + " " + "01-Aug-2021"
				+ " " + inlineSSValue + " " + "Choice 2,Choice 3" + " " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername();
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_NAME, expectedFormulaComplexValue);
	}
}
