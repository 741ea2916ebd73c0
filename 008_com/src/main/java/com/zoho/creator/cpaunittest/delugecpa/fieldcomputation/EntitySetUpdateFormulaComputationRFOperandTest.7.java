package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

import com.zoho.commons.function.LuckyLambdas;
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

/**
 * Checks that relation-field operands feeding formula fields are recomputed when a record's
 * relation fields go from null to non-null. This covers an inline subform, a single-select lookup,
 * a multi-select lookup, and a formula that combines all three.
 */
public class EntitySetUpdateFormulaComputationRFOperandTest {

	private static final TestTransactionUtil DELUGE_TRANSACTION_UTIL = new TestTransactionUtil();
	private static final Long ALL_FIELD_FORM_ID = ALL_FIELD_FORM.form.getId();
	private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
	private static final Long INLINE_SUBFORM_FORM_ID = FORMULA_FIELD_FORM.inlineSubFormId;
	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

	private static final Long ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID = ALL_FIELD_FORM.nameCompositeField.getPrefixId();
	private static final Long ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID = ALL_FIELD_FORM.nameCompositeField
			.getFirstNameId();
	private static final Long ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID = ALL_FIELD_FORM.nameCompositeField.getLastNameId();
	private static final Long ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID = ALL_FIELD_FORM.nameCompositeField.getSuffixId();

	private static final Long ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID = ALL_FIELD_FORM.addressCompositeField
			.getAddressLine1();
	private static final Long ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID = ALL_FIELD_FORM.addressCompositeField
			.getAddressLine2();
	private static final Long ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID = ALL_FIELD_FORM.addressCompositeField
			.getAddressCity();
	private static final Long ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID = ALL_FIELD_FORM.addressCompositeField
			.getAddressState();
	private static final Long ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID = ALL_FIELD_FORM.addressCompositeField
			.getAddressCountry();
	private static final Long ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID = ALL_FIELD_FORM.addressCompositeField
			.getAddressPostal();

	private static final Long ALL_FIELD_SINGLE_LINE_FIELD_ID = ALL_FIELD_FORM.singleLineField.getId();
	private static final Long ALL_FIELD_EMAIL_FIELD_ID = ALL_FIELD_FORM.emailField.getId();
	private static final Long ALL_FIELD_PHONE_NUMBER_FIELD_ID = ALL_FIELD_FORM.phoneNumberField.getId();
	private static final Long ALL_FIELD_MULTILINE_FIELD_ID = ALL_FIELD_FORM.multilineField.getId();
	private static final Long ALL_FIELD_NUMBER_FIELD_ID = ALL_FIELD_FORM.numberField.getId();
	private static final Long ALL_FIELD_DATE_FIELD_ID = ALL_FIELD_FORM.dateField.getId();
	private static final Long ALL_FIELD_INLINE_SS_FIELD_ID = ALL_FIELD_FORM.inlineSSField.getId();
	private static final Long ALL_FIELD_RADIO_FIELD_ID = ALL_FIELD_FORM.radioField.getId();
	private static final Long ALL_FIELD_OLD_SS_FIELD_ID = ALL_FIELD_FORM.oldSSField.getId();

	/*
	 * Data for Null to Non-Null Operand Field for Form/Inline-Subform/Self-Reference
	 */
	private static void updateNullAsNonNullAndFillExpActValue() throws Exception {
		// Builds and inserts the related records, then fills relation fields on a formula-form
		// record. It records the formula values expected after the update and compares them with
		// what is stored once the transaction ends. The record with null relation values has to
		// exist before this runs, because the update below fetches an existing record instead of
		// creating one.
		insertNullValuesRecord();

		// User Details
		UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		// This account has to exist. Its user id is stored in the user fields and its email id
		// appears in the expected user operand values.
		UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");

		// For 'All Field Form 1'
		String prefixValue1 = "Mr.";
		String firstNameValue1 = "Alex";
		String lastNameValue1 = "Sampleson";
		String suffixValue1 = "N";
		String addressLine1Value1 = "No: 10, First Avenue";
		String addressLine2Value1 = "Green Park";
		String cityValue1 = "Alpha City";
		String stateValue1 = "Sample State";
		String postalCodeValue1 = "100 001";
		String countryValue1 = "Sample Country";
		String singleLineValue1 = "single line value 1";
		String emailValue1 = "user1@mail.example";
		String phoneNumberValue1 = "+10000000001";
		String multilineValue1 = "multiline value 1";
		Long numberValue1 = 250L;
		// The date field is given a time of day on purpose. The date operand is expected with the
		// time dropped, as shown for record 2 below.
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
		Double percentageValue1 = 59.00;
		Double currencyValue1 = 100.83;
		Double decimalValue1 = 874.4;
		Timestamp dateTimeValue1 = Timestamp.valueOf("2022-01-13 4:35:00");
		String signatureValue1 = "signature1.png";
		String fileUploadValue1 = "file1.pdf";
		String audioValue1 = "audio1.mp3";
		String videoValue1 = "video1.mp4";
		Long ssUserValue1 = testUser.getUserId();
		List<Long> msUserValue1 = List.of(adminUser.getUserId(), testUser.getUserId());

		// For 'All Field Form 2'
		String prefixValue2 = "Mrs.";
		String firstNameValue2 = "Bella";
		String lastNameValue2 = "Exampleton";
		String suffixValue2 = "K";
		String addressLine1Value2 = "20, B5";
		String addressLine2Value2 = "Oak Lane, 2 nd Street, Maple Rd, Riverside";
		String cityValue2 = "Beta City";
		String stateValue2 = "Sample State";
		String postalCodeValue2 = "100 002";
		String countryValue2 = "Sample Country";
		String singleLineValue2 = "single line value 2";
		String emailValue2 = "user2@mail.example";
		String phoneNumberValue2 = "+10000000002";
		String multilineValue2 = "multiline value 2";
		Long numberValue2 = 500L;
		Timestamp dateValue2 = Timestamp.valueOf("2023-08-12 10:00:00");
		String inlineSSValue2 = "Choice 1";
		String radioValue2 = "Choice 3";
		String oldSSValue2 = "Choice 2";
		List<String> multiselectValue2 = List.of("Choice 1", "Choice 3");
		List<String> checkboxValue2 = List.of("Choice 2", "Choice 1");
		boolean decisionBoxValue2 = false;
		String richTextValue2 = "rich text value 2";
		String urlValue2 = "https://www.javatpoint.com/";
		String imageValue2 = "image2.png";
		Double percentageValue2 = 70.00;
		Double currencyValue2 = 39.93;
		Double decimalValue2 = 43.56;
		Timestamp dateTimeValue2 = Timestamp.valueOf("2023-04-11 05:00:00");
		String signatureValue2 = "signature2.png";
		String fileUploadValue2 = "file2.pdf";
		String audioValue2 = "audio2.mp3";
		String videoValue2 = "video2.mp4";
		Long ssUserValue2 = adminUser.getUserId();
		List<Long> msUserValue2 = List.of(testUser.getUserId(), adminUser.getUserId());

		// For 'All Field Form 3'
		String prefixValue3 = "Ms.";
		String firstNameValue3 = "Chloe";
		String lastNameValue3 = "Testwood";
		String suffixValue3 = "L";
		String addressLine1Value3 = "Door No.30, Pine Road";
		String addressLine2Value3 = "Hill View, Lake Town";
		String cityValue3 = "Gamma City";
		String stateValue3 = "Sample State";
		String postalCodeValue3 = "100 003";
		String countryValue3 = "Sample Country";
		String singleLineValue3 = "single line value 3";
		String emailValue3 = "user3@mail.example";
		String phoneNumberValue3 = "+10000000003";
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
		Double percentageValue3 = 65.00;
		Double currencyValue3 = 73.84;
		Double decimalValue3 = 394.30;
		Timestamp dateTimeValue3 = Timestamp.valueOf("2024-02-15 04:30:55");
		String signatureValue3 = "signature3.png";
		String fileUploadValue3 = "file3.pdf";
		String audioValue3 = "audio3.mp3";
		String videoValue3 = "video3.mp4";
		
		Long ssUserValue3 = adminUser.getUserId();
		// Record 3 has a single multi-select user, so the multi-select lookup's user operand ends
		// up with three entries, not four.
		List<Long> msUserValue3 = List.of(testUser.getUserId());

		// Inline-Subform
		Long inlineSubformNumberValue1 = 70L;
		String inlineSubformSingleLine1 = "inline subform single line value 1";
		Long inlineSubformNumberValue2 = 90L;
		String inlineSubformSingleLine2 = "inline subform single line value 2";

		// All inserts and the update run inside this transaction. The DataManager is closed before
		// endTransaction is reached, and endTransaction is reached only when the block completes
		// normally.
		DELUGE_TRANSACTION_UTIL.beginTransaction();
		try (DataManager dataManager = new DataManager()) {
			DelugeEntity allFieldFormEntity1 = dataManager.getNewEntity(ALL_FIELD_FORM_ID);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, prefixValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, firstNameValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, lastNameValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, suffixValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, addressLine1Value1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, addressLine2Value1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, cityValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, stateValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, postalCodeValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, countryValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_SINGLE_LINE_FIELD_ID, singleLineValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_EMAIL_FIELD_ID, emailValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_PHONE_NUMBER_FIELD_ID, phoneNumberValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_MULTILINE_FIELD_ID, multilineValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_NUMBER_FIELD_ID, numberValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_DATE_FIELD_ID, dateValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_INLINE_SS_FIELD_ID, inlineSSValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_RADIO_FIELD_ID, radioValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_OLD_SS_FIELD_ID, oldSSValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_MULTI_SELECT_FIELD_ID, multiselectValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_CHECKBOX_FIELD_ID, checkboxValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_DECISION_BOX_FIELD_ID, decisionBoxValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_RICH_TEXT_FIELD_ID, richTextValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_URL_FIELD_ID, urlValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_IMAGE_FIELD_ID, imageValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_PERCENTAGE_FIELD_ID, percentageValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_CURRENCY_FIELD_ID, currencyValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_DECIMAL_FIELD_ID, decimalValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_DATE_TIME_FIELD_ID, dateTimeValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_SIGNATURE_FIELD_ID, signatureValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FILE_UPLOAD_FIELD_ID, fileUploadValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_AUDIO_FIELD_ID, audioValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_VIDEO_FIELD_ID, videoValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_SS_USER_FIELD_ID, ssUserValue1);
			allFieldFormEntity1.setValue(ALL_FIELD_FORM_MS_USER_FIELD_ID, msUserValue1);

			DelugeEntity allFieldFormEntity2 = dataManager.getNewEntity(ALL_FIELD_FORM_ID);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, prefixValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, firstNameValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, lastNameValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, suffixValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, addressLine1Value2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, addressLine2Value2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, cityValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, stateValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, postalCodeValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, countryValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_SINGLE_LINE_FIELD_ID, singleLineValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_EMAIL_FIELD_ID, emailValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_PHONE_NUMBER_FIELD_ID, phoneNumberValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_MULTILINE_FIELD_ID, multilineValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_NUMBER_FIELD_ID, numberValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_DATE_FIELD_ID, dateValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_INLINE_SS_FIELD_ID, inlineSSValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_RADIO_FIELD_ID, radioValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_OLD_SS_FIELD_ID, oldSSValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_MULTI_SELECT_FIELD_ID, multiselectValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_CHECKBOX_FIELD_ID, checkboxValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_DECISION_BOX_FIELD_ID, decisionBoxValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_RICH_TEXT_FIELD_ID, richTextValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_URL_FIELD_ID, urlValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_IMAGE_FIELD_ID, imageValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_PERCENTAGE_FIELD_ID, percentageValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_CURRENCY_FIELD_ID, currencyValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_DECIMAL_FIELD_ID, decimalValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_DATE_TIME_FIELD_ID, dateTimeValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_SIGNATURE_FIELD_ID, signatureValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FILE_UPLOAD_FIELD_ID, fileUploadValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_AUDIO_FIELD_ID, audioValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_VIDEO_FIELD_ID, videoValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_SS_USER_FIELD_ID, ssUserValue2);
			allFieldFormEntity2.setValue(ALL_FIELD_FORM_MS_USER_FIELD_ID, msUserValue2);

			DelugeEntity allFieldFormEntity3 = dataManager.getNewEntity(ALL_FIELD_FORM_ID);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, prefixValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, firstNameValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, lastNameValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, suffixValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, addressLine1Value3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, addressLine2Value3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, cityValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, stateValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, postalCodeValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, countryValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_SINGLE_LINE_FIELD_ID, singleLineValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_EMAIL_FIELD_ID, emailValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_PHONE_NUMBER_FIELD_ID, phoneNumberValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_MULTILINE_FIELD_ID, multilineValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_NUMBER_FIELD_ID, numberValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_DATE_FIELD_ID, dateValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_INLINE_SS_FIELD_ID, inlineSSValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_RADIO_FIELD_ID, radioValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_OLD_SS_FIELD_ID, oldSSValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_MULTI_SELECT_FIELD_ID, multiselectValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_CHECKBOX_FIELD_ID, checkboxValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_DECISION_BOX_FIELD_ID, decisionBoxValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_RICH_TEXT_FIELD_ID, richTextValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_URL_FIELD_ID, urlValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_IMAGE_FIELD_ID, imageValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_PERCENTAGE_FIELD_ID, percentageValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_CURRENCY_FIELD_ID, currencyValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_DECIMAL_FIELD_ID, decimalValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_DATE_TIME_FIELD_ID, dateTimeValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_SIGNATURE_FIELD_ID, signatureValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FILE_UPLOAD_FIELD_ID, fileUploadValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_AUDIO_FIELD_ID, audioValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_VIDEO_FIELD_ID, videoValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_SS_USER_FIELD_ID, ssUserValue3);
			allFieldFormEntity3.setValue(ALL_FIELD_FORM_MS_USER_FIELD_ID, msUserValue3);

			// Insert 'All Field Form' Records
			dataManager.insert(allFieldFormEntity1);
			dataManager.insert(allFieldFormEntity2);
			dataManager.insert(allFieldFormEntity3);

			DelugeEntity inlineSubformEntity1 = dataManager.getNewEntity(INLINE_SUBFORM_FORM_ID);
			inlineSubformEntity1.setValue(INLINE_SUBFORM_NUMBER_FIELD_ID, inlineSubformNumberValue1);
			inlineSubformEntity1.setValue(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID, inlineSubformSingleLine1);

			DelugeEntity inlineSubformEntity2 = dataManager.getNewEntity(INLINE_SUBFORM_FORM_ID);
			inlineSubformEntity2.setValue(INLINE_SUBFORM_NUMBER_FIELD_ID, inlineSubformNumberValue2);
			inlineSubformEntity2.setValue(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID, inlineSubformSingleLine2);

			// Insert 'Inline-Subform' Records
			dataManager.insert(inlineSubformEntity1);
			dataManager.insert(inlineSubformEntity2);

			// Fetch a single record whose record link is not null to update
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(FORMULA_FIELD_FORM_RECORD_LINK_FIELD_ID),
					null, BasicFieldOperator.NOT_EQUAL);
			FetchSet fetchSetToUpdate = dataManager.getFetchSet(FORMULA_FIELD_FORM_ID, fieldCriteria, null, 1);
			// Only the three relation fields being changed are loaded on the fetched entity.
			List<FormFieldSet> formFieldSets = Collections.singletonList(FormFieldSet
					.getInstance(new Long[]{INLINE_SUBFORM_FIELD_ID,
							ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID}));

			try (DelugeEntitySet delugeEntitySetToUpdate = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> itr = delugeEntitySetToUpdate.getEntities();
				// When no record matches, nothing is updated and no assertion runs in this block.
				if (itr.hasNext()) {
					Optional<DelugeEntity> optionalDelugeEntity = itr.next();
					Assertions.assertTrue(optionalDelugeEntity.isPresent(), "DelugeEntity should be present in DB");

					try (DelugeEntity delugeEntityToUpdate = optionalDelugeEntity.get()) {
						// Updating null RF values to Non-Null Value
						delugeEntityToUpdate.setValue(INLINE_SUBFORM_FIELD_ID, List.of(inlineSubformEntity1.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID)));
						delugeEntityToUpdate.addValue(INLINE_SUBFORM_FIELD_ID, inlineSubformEntity2.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID));
						// The single-select lookup points at record 2, so every single-select
						// operand expected below comes from the "Form 2" values.
						delugeEntityToUpdate.setValue(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, allFieldFormEntity2);
						// The multi-select lookup holds record 1 then record 3. The multi-select
						// operands are expected in that order, joined with commas and with no
						// spaces.
						delugeEntityToUpdate.setValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of(allFieldFormEntity1, allFieldFormEntity3));
					}
				}
			}

			// Expected Values for Operands of Non-Null RF

			// 1. Operand RF Field(Form and Inline-Subform)
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID, allFieldFormEntity2.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID));
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID, allFieldFormEntity1.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID)
					+ "," + allFieldFormEntity3.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID));
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_ID, inlineSubformEntity1.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID)
					+ "," + inlineSubformEntity2.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID));

			// 2. SS Lookup Field Operand Field
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID, numberValue2);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID, singleLineValue2);
			// The name parts are joined with single spaces. For record 2 this gives "Mrs. Bella
			// Exampleton K".
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID, prefixValue2 + " " + firstNameValue2 + " " + lastNameValue2 + " " + suffixValue2);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID, oldSSValue2);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID, inlineSSValue2);
			// This is the same order as the multi-select values set on record 2.
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID, "Choice 1,Choice 3");
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID, emailValue2);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, phoneNumberValue2);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID, multilineValue2);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID, imageValue2);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID, currencyValue2);
			// This is record 2's date with the time dropped: 2023-08-12 10:00:00 becomes
			// 2023-08-12 00:00:00.
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID, Timestamp.valueOf("2023-08-12 00:00:00"));
			// Record 2's single-select user is the admin user, so the admin email is expected.
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID, adminUser.getEmailId());
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID, adminUser.getEmailId());

			// 3. MS Lookup Field Operand Field
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID, List.of(1, 2));
			// The values are concatenated per record in lookup order. For example, "single line
			// value 1,single line value 3".
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID, singleLineValue1 + "," + singleLineValue3);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID, addressLine1Value1 + "," + addressLine2Value1 + ","
					+ cityValue1 + "," + stateValue1 + "," + postalCodeValue1 + "," + countryValue1 + "," + addressLine1Value3 + "," + addressLine2Value3 + ","
					+ cityValue3 + "," + stateValue3 + "," + postalCodeValue3 + "," + countryValue3);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID, oldSSValue1 + "," + oldSSValue3);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID, inlineSSValue1 + "," + inlineSSValue3);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID, "Choice 1,Choice 3,Choice 1,Choice 3");
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID, emailValue1 + "," + emailValue3);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, phoneNumberValue1 + "," + phoneNumberValue3);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID, richTextValue1 + "," + richTextValue3);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID, fileUploadValue1 + "," + fileUploadValue3);
			// The values are Doubles concatenated with strings, so the expected text is
			// "59.0,65.0".
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID, percentageValue1 + "," + percentageValue3);
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID, dateValue1 + "," + dateValue3);
			// Record 1's single-select user is the test user and record 3's is the admin user, in
			// lookup order.
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
			// Duplicates are kept. Record 1 gives admin and test, record 3 gives test, so the test
			// user's email appears twice.
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID, adminUser.getEmailId() + "," + testUser.getEmailId()
					+ "," + testUser.getEmailId());

			// 4. Self Reference Field Operands
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_ID,
					allFieldFormEntity2.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + " "
					+ allFieldFormEntity1.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + ","
					+ allFieldFormEntity3.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + " "
					+ inlineSubformEntity1.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID)
					+ "," + inlineSubformEntity2.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID)
			);

			// Mark the transaction as committable
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		DELUGE_TRANSACTION_UTIL.endTransaction();
		
		// This reads back after the transaction has ended, so the compared values are the stored
		// formula results and not in-memory ones. The query has no criteria, so the checks apply
		// to whichever formula-form record comes first.
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// Only the formula fields under test are selected, because those are the only fields
		// compared.
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		if (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();
			// Each formula field is compared with its expected entry. A field with no entry in the
			// expected map is compared against null.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((Long fieldId) -> Assertions.assertEquals(
					EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(fieldId), record.getValue(fieldId))));
		}
	}

}
