package com.zoho.creator.cpaunittest.write.fieldnamebased.insert.fieldcomputation;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.cpaunittest.util.UTFileStoragePathUtil;
import com.zoho.creator.cpaunittest.util.UTUtil;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Tests formula fields whose operands are basic fields. Each formula is computed on insert of a
 * record with non-null values.
 */
public class FormulaComputationBFOperandTest	{
	
	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
	/**
	 * Sub-field link names are read once from the form definition when the class is initialized.
	 * They are then used to build CompoundSubField keys.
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
	 * Keyed by operand formula field name and filled only by
	 * insertNonNullValuesAndFillExpActValue. It stays empty until that method has run.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<String, Object>();
	
	/**
	 * Inserts one record with a non-null value in every operand field and persists it. Each
	 * formula field is checked twice, first on the record object and then after a re-query.
	 * Finally, one expected value per operand formula field is filled into
	 * EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.
	 */
	private static void insertNonNullValuesAndFillExpActValue() throws Exception{
		String namePrefixValue = "Mr."; 
		String nameFirstNameValue = "Alex";
		String nameLastNameValue = "Doe";
		String nameSuffixValue = "M";
		
		String addressLine1Value = "123 L";
		String addressLine2Value = "Sample Nagar, II nd Street, Example Town";
		String cityValue = "Chennai";
		String stateValue = "Tamil Nadu";
		String postalCodeValue = "600 004";
		String countryValue = "India";
		
		String singleLineValue = "The was a great success";
		String emailValue = "test@gmail.com";
		String phoneNumberValue = "+919876543210";
		String multilineValue = "The was not a great success";
		Long numberValue = 1234L;
		Timestamp dateValue = Timestamp.valueOf("2021-01-01 10:00:00");
		Time timeValue = Time.from("10:10:10");
		
		String inlineSSValue = "Choice 1";
		String radioValue = "Choice 3";
		String oldSSValue = "Choice 2";
		List<String> multiselectValue = List.of("Choice 2","Choice 3");
		List<String> checkBoxValue = List.of("Choice 2","Choice 3");
		String checkBoxAddValue = "Choice 1";
		
		Boolean decisionBoxValue = true;
		String richTextValue = "rich text field value";
		String urlField = "https://google.com";
		String imageValue = UTFileStoragePathUtil.getObjectDetectionTestImagePath();
		String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
		String expectedImageValue = imageValue.replaceAll("/sharedBy/", "https://"+creatorExportUrl+"/sharedBy/");
		Double percentageValue = 13.35;
		Double currencyValue = 1000.0;
		Double decimalValue = 99.99;
		Timestamp dateTimeValue = Timestamp.valueOf("2021-08-01 10:10:10");
		
		String signatureValue = "signature.png";
		String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();
		String audioValue = "audio.mp3";
		String videoValue = "video.mp4";
		
		UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		// This user must already exist in the test account. Its ID is used as added and modified
		// user and in the multi-user field.
		UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
		
		Long ssUserValue = adminUser.getUserId();
		// The test user comes first and the admin second. The expected lists below refer to this
		// order.
		List<Long> msUserValue = List.of(testUser.getUserId(), adminUser.getUserId());
		Timestamp addedTime = Timestamp.valueOf("2024-11-13 18:11:39");
		Timestamp modifiedTime = Timestamp.valueOf("2024-11-13 18:11:39");
		
		// The expected IP address is whatever the current request context reports when the test
		// runs.
		String addedAddressIpValue = UserContextUtil.getRequestIPAddress();
		Integer recordStatus = CPAEnums.RecordStatus.UNLOCKED.getIntValue();
		
		
		Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
		// Added and modified user and time are set explicitly. The added-user and modified-time
		// formula expectations below rely on these exact values.
		formulaFieldRecord.set(ADDED_USER_FIELD_NAME, testUser.getUserId());
		formulaFieldRecord.set(MODIFIED_USER_FIELD_NAME, testUser.getUserId());
		formulaFieldRecord.set(ADDED_TIME_FIELD_NAME, addedTime);
		formulaFieldRecord.set(MODIFIED_TIME_FIELD_NAME, modifiedTime);
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_PREFIX_FIELD_NAME), namePrefixValue);
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_FIRST_NAME_FIELD_NAME), nameFirstNameValue);
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_LAST_NAME_FIELD_NAME), nameLastNameValue);
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_SUFFIX_FIELD_NAME), nameSuffixValue);
		
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_1_FIELD_NAME), addressLine1Value);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_2_FIELD_NAME), addressLine2Value);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_CITY_FIELD_NAME), cityValue);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_STATE_FIELD_NAME), stateValue);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_POSTAL_FIELD_NAME), postalCodeValue);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COUNTRY_FIELD_NAME), countryValue);
		
		formulaFieldRecord.set(SINGLE_LINE_FIELD_NAME, singleLineValue);
		formulaFieldRecord.set(EMAIL_FIELD_NAME, emailValue);
		formulaFieldRecord.set(PHONE_NUMBER_FIELD_NAME, phoneNumberValue);
		formulaFieldRecord.set(MULTILINE_FIELD_NAME, multilineValue);
		formulaFieldRecord.set(NUMBER_FIELD_NAME, numberValue);
		formulaFieldRecord.set(DATE_FIELD_NAME, dateValue);
		formulaFieldRecord.set(TIME_FIELD_NAME, timeValue);
		formulaFieldRecord.set(INLINE_SS_FIELD_NAME, inlineSSValue);
		formulaFieldRecord.set(RADIO_FIELD_NAME, radioValue);
		formulaFieldRecord.set(OLD_SS_FIELD_NAME, oldSSValue);
		formulaFieldRecord.set(MULTI_SELECT_FIELD_NAME, multiselectValue);
		
		formulaFieldRecord.set(CHECKBOX_FIELD_NAME, checkBoxValue);
		// addValue appends a third choice to the list already set, so the checkbox holds three
		// choices.
		formulaFieldRecord.addValue(CHECKBOX_FIELD_NAME, checkBoxAddValue);
		formulaFieldRecord.set(DECISION_BOX_FIELD_NAME, decisionBoxValue);
		formulaFieldRecord.set(RICH_TEXT_FIELD_NAME, richTextValue);
		formulaFieldRecord.set(URL_FIELD_NAME, urlField);
		formulaFieldRecord.set(IMAGE_FIELD_NAME, imageValue);
		formulaFieldRecord.set(PERCENTAGE_FIELD_NAME, percentageValue);
		formulaFieldRecord.set(CURRENCY_FIELD_NAME, currencyValue);
		formulaFieldRecord.set(DECIMAL_FIELD_NAME, decimalValue);
		formulaFieldRecord.set(DATE_TIME_FIELD_NAME, dateTimeValue);
		formulaFieldRecord.set(SIGNATURE_FIELD_NAME, signatureValue);
		formulaFieldRecord.set(FILE_UPLOAD_FIELD_NAME, fileUploadValue);
		formulaFieldRecord.set(AUDIO_FIELD_NAME, audioValue);
		formulaFieldRecord.set(VIDEO_FIELD_NAME, videoValue);
		formulaFieldRecord.set(SS_USER_FIELD_NAME, ssUserValue);
		formulaFieldRecord.set(MS_USER_FIELD_NAME, msUserValue);
		formulaFieldRecord.set(RECORD_STATUS_FIELD_NAME, recordStatus);
		formulaFieldRecord.set(ADDED_USER_ADDRESS_FIELD_NAME, addedAddressIpValue);
		
		RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
		recordSet.addRecord(formulaFieldRecord);
		
		// The record is persisted before any formula value is read. The first check below then
		// compares values on this same in-memory record.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(name -> {
			Object actualFormulaValue = getRecordValue(formulaFieldRecord, name);
			Object expectedValue = formulaFieldRecord.getFormulaValue(name);
			// The email formula is never compared in either pass, but its expected value is still
			// put into the map below.
			if(name.contentEquals(EMAIL_OPR_FF_NAME) == false) {
				checkEquals((x,y) -> Objects.equals(x, y), name, actualFormulaValue, expectedValue);
			}
		}));
		
		
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// Only the formula fields are selected, so this second pass compares the values read back
		// from storage.
		recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Record record = null;
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		// Only the first record of the query result is checked. An empty result or an empty
		// Optional skips this second pass without failing.
		if(iterator.hasNext()) {
			Optional<Record> optRecord = iterator.next();
			if(optRecord.isPresent()) {
				record = optRecord.get();
				Record finalRecord = record;
				FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldName -> {
					Object actualFormulaValue = getRecordValue(finalRecord, fieldName);
					Object expectedValue = finalRecord.getFormulaValue(fieldName);
					if(fieldName.contentEquals(EMAIL_OPR_FF_NAME) == false) {
						checkEquals((x,y) -> Objects.equals(x, y), fieldName, actualFormulaValue, expectedValue);
					}
				}));
				
			}
		}
		
		// Name parts are joined with single spaces, for example "Mr. Alex Doe M".
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_NAME, namePrefixValue+" "+nameFirstNameValue +" "+ nameLastNameValue+" "+ nameSuffixValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_NAME, namePrefixValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_NAME, nameFirstNameValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_NAME, nameLastNameValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_NAME, nameSuffixValue);
		
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_NAME, addressLine1Value +","+addressLine2Value+","+cityValue+","+stateValue+","+postalCodeValue+","+countryValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_NAME, addressLine1Value);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_NAME, addressLine2Value);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_NAME, cityValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_NAME, stateValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_NAME, countryValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_NAME, postalCodeValue);
		
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_NAME, singleLineValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MULTILINE_OPR_FF_NAME, multilineValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(EMAIL_OPR_FF_NAME, emailValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_NAME, phoneNumberValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DECISION_BOX_OPR_FF_NAME, decisionBoxValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(RICH_TEXT_OPR_FF_NAME, richTextValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(URL_OPR_FF_NAME, urlField);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(IMAGE_OPR_FF_NAME, expectedImageValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SIGNATURE_OPR_FF_NAME, signatureValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_NAME, fileUploadValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(AUDIO_OPR_FF_NAME, audioValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(VIDEO_OPR_FF_NAME, videoValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(OLD_SS_OPR_FF_NAME, oldSSValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(INLINE_SS_OPR_FF_NAME, inlineSSValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(RADIO_OPR_FF_NAME, radioValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_NAME, "Choice 2"+","+"Choice 3");
		// "Choice 1" was appended after the other two choices, yet it is expected first. This
		// expectation therefore depends on the order the formula produces, not on the order the
		// values were inserted.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(CHECKBOX_OPR_FF_NAME, "Choice 1"+","+"Choice 2"+","+"Choice 3");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(NUMBER_OPR_FF_NAME, numberValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(PERCENTAGE_OPR_FF_NAME, percentageValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(CURRENCY_OPR_FF_NAME, currencyValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DECIMAL_OPR_FF_NAME, decimalValue);
		

		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DATE_OPR_FF_NAME, dateValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(DATE_TIME_OPR_FF_NAME, dateTimeValue);
		// The formula yields the SQL time, so the expected value is timeValue.getSQLTime() rather
		// than the Time wrapper.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(TIME_OPR_FF_NAME, timeValue.getSQLTime());
		
		// The auto number is looked up by the record link ID, which is read back from the record
		// object. This must stay after the persist call.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_NAME, getAutoNumberValueForRecord((Long)formulaFieldRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()))); 
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_OPR_FF_NAME, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_NAME, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_NAME, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_NAME, adminUser.getFirstname());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_NAME, adminUser.getLastname());
		
		// The email list is expected in the order the values were inserted (test user, then
		// admin). The username, first-name and last-name lists below are expected with admin
		// first. Keep each ordering as written.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_OPR_FF_NAME, (testUser.getEmailId() +","+ adminUser.getEmailId()));
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_NAME, (adminUser.getUsername() +","+ testUser.getUsername()));
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_NAME, (testUser.getEmailId() +","+ adminUser.getEmailId()));
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_NAME, (adminUser.getFirstname()+","+  testUser.getFirstname()));
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_NAME, (adminUser.getLastname() +","+ testUser.getLastname()));
		
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(RECORD_STATUS_OPR_FF_NAME, recordStatus);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDED_USER_IP_ADDRESS_OPR_FF_NAME, addedAddressIpValue);
		// These fixed results come from the object-detection image and OCR file paths set above.
		// Changing those test assets changes these expectations.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_NAME, "cell phone");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_NAME, "Hello\n");
		// Keyword and sentiment results are derived from singleLineValue and multilineValue.
		// Editing either string can change the expected keyword or sentiment.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "success");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_NAME, "success");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_NAME, "Positive");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_NAME, "Neutral");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(ADDED_USER_OPR_FF_NAME, testUser.getUsername());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_NAME, modifiedTime);
		
		// The date operand is rendered as "01-Jan-2021" for dateValue 2021-01-01. The multi-select
		// value is joined as "Choice 2,Choice 3". The string ends with the admin email, then
		// "adminUsername,testUsername".
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_NAME, namePrefixValue+" "+nameFirstNameValue +" "+ nameLastNameValue+" "+ nameSuffixValue + " " + addressLine1Value + " " + singleLineValue + " 01-Jan-2021 " + inlineSSValue + " " + String.join(",", multiselectValue) + " " + adminUser.getEmailId() + " " + String.join(",", adminUser.getUsername(), testUser.getUsername()));
		
	}

}
