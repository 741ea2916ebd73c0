package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.cpaunittest.util.UTFileStoragePathUtil;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;

public class EntitySetUpdateFormulaComputationBFOperandTest {
	private static final TestTransactionUtil DELUGE_TRANSACTION_UTIL = new TestTransactionUtil();

	/**
	 * The class-qualified name lets this compile even if FORMULA_FIELD_FORM is declared further
	 * down, but it must already be assigned when this initializer runs, or getId() throws
	 * NullPointerException. The same holds for every field ID below.
	 */
	private static final Long FORMULA_FIELD_FORM_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.form.getId();
	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
	private static final Long NAME_PREFIX_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getPrefixId();
	private static final Long NAME_FIRST_NAME_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getFirstNameId();
	private static final Long NAME_LAST_NAME_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getLastNameId();
	private static final Long NAME_SUFFIX_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getSuffixId();
	private static final Long ADDRESS_LINE_1_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1();
	private static final Long ADDRESS_LINE_2_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2();
	private static final Long ADDRESS_CITY_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressCity();
	private static final Long ADDRESS_STATE_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressState();
	private static final Long ADDRESS_COUNTRY_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressCountry();
	private static final Long ADDRESS_POSTAL_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressPostal();

	private static final Long SINGLE_LINE_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.singleLineField.getId();
	private static final Long EMAIL_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.emailField.getId();
	private static final Long PHONE_NUMBER_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.phoneNumberField.getId();
	private static final Long MULTILINE_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.multilineField.getId();
	private static final Long NUMBER_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.numberField.getId();
	private static final Long DATE_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.dateField.getId();
	private static final Long TIME_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.timeField.getId();
	private static final Long INLINE_SS_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.inlineSSField.getId();
	private static final Long RADIO_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.radioField.getId();
	private static final Long OLD_SS_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.oldSSField.getId();
	private static final Long MULTI_SELECT_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.multiSelectField.getId();
	private static final Long CHECKBOX_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.checkboxField.getId();
	private static final Long DECISION_BOX_FIELD_ID = EntitySetUpdateFormulaComputationBFOperandTest.FORMULA_FIELD_FORM.decisionBoxField.getId();

	/**
	 * Inserts a record with non-null values, then overwrites every operand field with a different
	 * non-null value through a DelugeEntity. It then reads the recomputed formula fields into the
	 * actual map and fills the expected map. It makes no assertion on either map itself.
	 */
	private static void updateNonNullAsNonNullValueAndFillExpActValue() throws Exception {
		insertNonNullValuesRecord();
		String namePrefixValue = "Mr.";
		String nameFirstNameValue = "Ram";
		String nameLastNameValue = "Kumar";
		String nameSuffixValue = "M";
		String addressLine1Value = "123 L";
		String addressLine2Value = "Sample Nagar, II nd Street, Test Area";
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
		String audioValue = "UpdatedAudio.mp3";
		String videoValue = "updatedVideo.mp4";
		UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		// This user must exist, because its ID, username, email and names all feed the multi-user
		// expectations.
		UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
		Long ssUserValue = adminUser.getUserId();
		List<Long> msUserValue = List.of(adminUser.getUserId(), testUser.getUserId());
		// The modified time is set explicitly, and the formula is expected to return this exact
		// timestamp.
		Timestamp modifiedTime = Timestamp.valueOf("2024-10-13 18:11:39");

		DELUGE_TRANSACTION_UTIL.beginTransaction();
		try (DataManager dataManager = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RECORD_LINK_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL);
			// Entities are loaded with the operand fields only. The formula fields are read back
			// separately after the commit.
			List<FormFieldSet> formFieldSets = Collections.singletonList(FormFieldSet.getInstance(ALL_OPERAND_FIELDS.toArray(new Long[0])));
			FetchSet fetchSetToUpdate = dataManager.getFetchSet(FORMULA_FIELD_FORM_ID, fieldCriteria, null, 1);
			try (DelugeEntitySet delugeEntitySet = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> itr = delugeEntitySet.getEntities();
				// When the fetch set is empty, nothing is updated and nothing fails here. The
				// actual map then stays empty for this case.
				if (itr.hasNext()) {
					Optional<DelugeEntity> optionalDelugeEntity = itr.next();
					Assertions.assertTrue(optionalDelugeEntity.isPresent(), "DelugeEntity should be present in DB");
					// The entity closes first, then the entity set. Only after both close is the
					// commit flag set.
					try (DelugeEntity delugeEntityToUpdate = optionalDelugeEntity.get()) {
						delugeEntityToUpdate.setValue(NAME_PREFIX_FIELD_ID, namePrefixValue);
						delugeEntityToUpdate.setValue(NAME_FIRST_NAME_FIELD_ID, nameFirstNameValue);
						delugeEntityToUpdate.setValue(NAME_LAST_NAME_FIELD_ID, nameLastNameValue);
						delugeEntityToUpdate.setValue(NAME_SUFFIX_FIELD_ID, nameSuffixValue);
						delugeEntityToUpdate.setValue(ADDRESS_LINE_1_FIELD_ID, addressLine1Value);
						delugeEntityToUpdate.setValue(ADDRESS_LINE_2_FIELD_ID, addressLine2Value);
						delugeEntityToUpdate.setValue(ADDRESS_CITY_FIELD_ID, cityValue);
						delugeEntityToUpdate.setValue(ADDRESS_STATE_FIELD_ID, stateValue);
						delugeEntityToUpdate.setValue(ADDRESS_POSTAL_FIELD_ID, postalCodeValue);
						delugeEntityToUpdate.setValue(ADDRESS_COUNTRY_FIELD_ID, countryValue);
						delugeEntityToUpdate.setValue(SINGLE_LINE_FIELD_ID, singleLineValue);
						delugeEntityToUpdate.setValue(EMAIL_FIELD_ID, emailValue);
						delugeEntityToUpdate.setValue(PHONE_NUMBER_FIELD_ID, phoneNumberValue);
						delugeEntityToUpdate.setValue(MULTILINE_FIELD_ID, multilineValue);
						delugeEntityToUpdate.setValue(NUMBER_FIELD_ID, numberValue);
						delugeEntityToUpdate.setValue(DATE_FIELD_ID, dateValue);
						delugeEntityToUpdate.setValue(TIME_FIELD_ID, timeValue);
						delugeEntityToUpdate.setValue(INLINE_SS_FIELD_ID, inlineSSValue);
						delugeEntityToUpdate.setValue(RADIO_FIELD_ID, radioValue);
						delugeEntityToUpdate.setValue(OLD_SS_FIELD_ID, oldSSValue);
						delugeEntityToUpdate.setValue(MULTI_SELECT_FIELD_ID, multiselectValue);
						delugeEntityToUpdate.setValue(CHECKBOX_FIELD_ID, checkBoxValue);
						delugeEntityToUpdate.setValue(DECISION_BOX_FIELD_ID, decisionBoxValue);
						delugeEntityToUpdate.setValue(RICH_TEXT_FIELD_ID, richTextValue);
						delugeEntityToUpdate.setValue(URL_FIELD_ID, urlField);
						delugeEntityToUpdate.setValue(IMAGE_FIELD_ID, imageValue);
						delugeEntityToUpdate.setValue(PERCENTAGE_FIELD_ID, percentageValue);
						delugeEntityToUpdate.setValue(CURRENCY_FIELD_ID, currencyValue);
						delugeEntityToUpdate.setValue(DECIMAL_FIELD_ID, decimalValue);
						delugeEntityToUpdate.setValue(DATE_TIME_FIELD_ID, dateTimeValue);
						delugeEntityToUpdate.setValue(SIGNATURE_FIELD_ID, signatureValue);
						delugeEntityToUpdate.setValue(FILE_UPLOAD_FIELD_ID, fileUploadValue);
						delugeEntityToUpdate.setValue(AUDIO_FIELD_ID, audioValue);
						delugeEntityToUpdate.setValue(VIDEO_FIELD_ID, videoValue);
						delugeEntityToUpdate.setValue(SS_USER_FIELD_ID, ssUserValue);
						delugeEntityToUpdate.setValue(MS_USER_FIELD_ID, msUserValue);
						// The modified user is set by user ID but is expected back as the
						// username.
						delugeEntityToUpdate.setValue(MODIFIED_USER_FIELD_ID, adminUser.getUserId());
						delugeEntityToUpdate.setValue(MODIFIED_TIME_FIELD_ID, modifiedTime);
					}
				}
			}
			// The flag is set only when every setValue returned without throwing, and before the
			// DataManager closes. An exception skips both this line and endTransaction.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		DELUGE_TRANSACTION_UTIL.endTransaction();

		// Querying after endTransaction reads the values as committed, with formulas recomputed.
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		// Only the first returned record is read. If none comes back, the actual map gets no
		// entries.
		if (iterator.hasNext()) {
			Optional<Record> optRecord = iterator.next();
			if (optRecord.isPresent()) {
				Record record = optRecord.get();
				// Collect the computed formula value of every formula field from the stored record
				FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((Long formulaFieldId) -> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(formulaFieldId, record.getValue(formulaFieldId))));
			}
		}

		// Name parts are joined with single spaces: "Mr. Ram Kumar M".
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, namePrefixValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, nameFirstNameValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, nameLastNameValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, nameSuffixValue);
		// Parts are joined with "," and no space, and postal code comes before country, e.g. "123
		// L,Sample Nagar, II nd Street, Test Area,Chennai,Tamil Nadu,600 004,India".
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, addressLine1Value + "," + addressLine2Value + "," + cityValue + "," + stateValue + "," + postalCodeValue + "," + countryValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, addressLine1Value);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, addressLine2Value);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, cityValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, stateValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, countryValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, postalCodeValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, singleLineValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, multilineValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(EMAIL_OPR_FF_ID, emailValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, phoneNumberValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, decisionBoxValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, richTextValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(URL_OPR_FF_ID, urlField);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(IMAGE_OPR_FF_ID, expectedImageValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, signatureValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, fileUploadValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(AUDIO_OPR_FF_ID, audioValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(VIDEO_OPR_FF_ID, videoValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, oldSSValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, inlineSSValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(RADIO_OPR_FF_ID, radioValue);
		// A list operand is expected as one string joined with "," and no space, not as a List.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "Choice 2,Choice 3");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "Choice 2,Choice 3");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(NUMBER_OPR_FF_ID, numberValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, percentageValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, currencyValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, decimalValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(DATE_OPR_FF_ID, dateValue);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, dateTimeValue);
		// The formula yields the SQL time, not the Time wrapper that was set.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(TIME_OPR_FF_ID, timeValue.getSQLTime());
		// The expected 1 holds only when the updated record is the first one numbered in the form.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, 1L);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_OPR_FF_ID, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, adminUser.getFirstname());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, adminUser.getLastname());
		// This multi-user operand yields a List of emails, with the admin first, while the
		// attribute operands below yield comma-joined strings.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_OPR_FF_ID, List.of(adminUser.getEmailId(), testUser.getEmailId()));
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, adminUser.getUsername() + "," + testUser.getUsername());
		// Here the test user's email comes first, unlike the username, first-name and last-name
		// joins around it.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, adminUser.getFirstname() + "," + testUser.getFirstname());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, adminUser.getLastname() + "," + testUser.getLastname());
		// These expectations depend on the fixed inputs above: object detection on the test image,
		// OCR on the test file, and keyword and sentiment on the single-line and multiline values.
		// Changing any of those inputs changes these strings.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, "cell phone");
		// The OCR result keeps its trailing newline, so the expected text is "Hello\n", not
		// "Hello".
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID, "Hello\n");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "success");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "success");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "Positive");
		// The multiline text is expected to read as Neutral while the single-line text reads as
		// Positive.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "Neutral");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_USER_OPR_FF_ID, adminUser.getUsername());
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_ID, modifiedTime);
		// The date is rendered as dd-MMM-yyyy without its time, so 2021-08-01 10:10:10 gives
		// "01-Aug-2021". Multi-select choices are comma-joined with no space.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID, namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue + " " + addressLine1Value + " " + singleLineValue + " 01-Aug-2021 " + inlineSSValue + " Choice 2,Choice 3 " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername());

	}

}
