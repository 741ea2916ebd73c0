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
 * Tests that formula fields reading other fields of the same form as operands are recomputed when
 * those operands change.
 */
public class FormulaComputationBFOperandTest
    {

        private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(
                FormulaComputationBFOperandTest.FORMULA_FIELD_FORM_ID);

        /**
         * Composite name and address subfields each carry their own id. Formulas can reference a
         * subfield separately from the whole composite.
         */
        private static final Long NAME_PREFIX_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getPrefixId();

        private static final Long NAME_FIRST_NAME_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getFirstNameId();

        private static final Long NAME_LAST_NAME_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getLastNameId();

        private static final Long NAME_SUFFIX_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.nameCompositeField.getSuffixId();

        private static final Long ADDRESS_LINE_1_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1();

        private static final Long ADDRESS_LINE_2_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2();

        private static final Long ADDRESS_CITY_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressCity();

        private static final Long ADDRESS_STATE_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressState();

        private static final Long ADDRESS_COUNTRY_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField
                .getAddressCountry();

        private static final Long ADDRESS_POSTAL_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCompositeField.getAddressPostal();

        private static final Long SINGLE_LINE_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.singleLineField.getId();

        private static final Long EMAIL_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.emailField.getId();

        private static final Long PHONE_NUMBER_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.phoneNumberField.getId();

        private static final Long MULTILINE_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.multilineField.getId();

        private static final Long NUMBER_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.numberField.getId();

        private static final Long DATE_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.dateField.getId();

        private static final Long TIME_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.timeField.getId();

        private static final Long INLINE_SS_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.inlineSSField.getId();

        private static final Long RADIO_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.radioField.getId();

        private static final Long OLD_SS_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.oldSSField.getId();

        private static final Long MULTI_SELECT_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.multiSelectField.getId();

        private static final Long CHECKBOX_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.checkboxField.getId();

        private static final Long DECISION_BOX_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.decisionBoxField.getId();

        private static final Long RICH_TEXT_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.richTextField.getId();

        private static final Long URL_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.urlField.getId();

        private static final Long IMAGE_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.imageField.getId();

        private static final Long PERCENTAGE_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.percentageField.getId();

        private static final Long CURRENCY_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.currencyField.getId();

        private static final Long DECIMAL_FIELD_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.decimalField.getId();

        /**
         * Inserts an empty record, fills every operand, persists it, recomputes the formula
         * fields, and reads back the actual values. It then fills the expected map for the
         * null-to-value case, keyed by formula field id.
         */
        private static void updateNullAsNonNullValueAndFillExpActValue() throws Exception
            {
                // The record starts with every operand empty, so the update below exercises
                // recomputation when an operand goes from null to a value.
                insertNullValueRecord();

                // Every expected value below is derived from these inputs. Some are also repeated
                // as literals further down, so changes here must be matched there.
                String namePrefixValue = "Mr.";
                String nameFirstNameValue = "John";
                String nameLastNameValue = "Doe";
                String nameSuffixValue = "M";
                String addressLine1Value = "123 L";
                String addressLine2Value = "Sample Nagar, II nd Street, Sample Area";
                String cityValue = "Chennai";
                String stateValue = "Tamil Nadu";
                String postalCodeValue = "600 004";
                String countryValue = "India";
                String singleLineValue = "The was a great success";
                String emailValue = "test@mail.example";
                String phoneNumberValue = "+910000000000";
                String multilineValue = "The was not a great success";
                Long numberValue = 1234L;
                // The date field is given a full timestamp, and the date formula is expected to
                // return that same Timestamp.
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
                String expectedImageValue = imageValue.replaceAll("/sharedBy/",
                        "https://" + creatorExportUrl + "/sharedBy/");
                Double percentageValue = 13.35;
                Double currencyValue = 1000D;
                Double decimalValue = 99.99;
                Timestamp dateTimeValue = Timestamp.valueOf("2024-11-14 09:34:45");
                String signatureValue = "updatedSignature.png";
                String fileUploadValue = UTFileStoragePathUtil.getOCRTestFilePath();
                String audioValue = "updatedAudio.mp3";
                String videoValue = "updatedVideo.mp4";
                // Both users must exist in the test account. Their ids feed the user fields, and
                // their names and emails feed the expected values.
                UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
                UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
                Long ssUserValue = adminUser.getUserId();
                List<Long> msUserValue = List.of(adminUser.getUserId(), testUser.getUserId());
                Timestamp modifiedTime = Timestamp.valueOf("2024-11-13 18:11:39");

                RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
                // The first read selects every operand field so each one can be set on the
                // returned record.
                recordQuery.addSelectField(FormFieldSet.getInstance(ALL_OPERAND_FIELDS.toArray(new Long[0])));
                RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
                Iterator<Optional<Record>> iterator = recordSet.getRecords();
                // Only the first record returned is updated. If the query returns nothing, the
                // update and the recomputation are both skipped, and the second read finds no
                // changed values.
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
                        recordToUpdate.set(MULTI_SELECT_FIELD_ID, (Object) multiselectValue);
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
                        recordToUpdate.set(MS_USER_FIELD_ID, (Object) msUserValue);
                        // Modified user and time are set explicitly so the formula fields built on
                        // them have fixed expected values, not ones that depend on when the test
                        // runs.
                        recordToUpdate.set(MODIFIED_USER_FIELD_ID, adminUser.getUserId());
                        recordToUpdate.set(MODIFIED_TIME_FIELD_ID, modifiedTime);
                        // The record is first marked for update in the set and then written by
                        // persistRecordSet. The formula recomputation below runs only after the
                        // operand values are stored.
                        recordSet.updateRecord(recordToUpdate);
                        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

                        // rethrow lets a lambda that throws checked exceptions run inside forEach.
                        // Any such exception propagates out of this method.
                        FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((formulaFieldId) ->
                            {
                                lambdaUpdateRecordValue(recordToUpdate, formulaFieldId);
                            }));
                    }

                // The second query selects only the formula fields and reads them back from the
                // store. The actual values therefore reflect what was persisted, not the in-memory
                // record.
                recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
                recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
                recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
                iterator = recordSet.getRecords();
                if (iterator.hasNext())
                    {
                        Optional<Record> optRecord = iterator.next();
                        // Unlike the first read, an absent record here is not asserted. The actual
                        // values are simply left unfilled.
                        if (optRecord.isPresent())
                            {
                                Record record = optRecord.get();

                                FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((formulaFieldId) ->
                                    {
                                        lambdaFillActualValue(record, formulaFieldId);
                                    }));
                            }

                    }

                // The name composite is joined with single spaces, prefix through suffix, e.g.
                // "Mr. John Doe M".
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, namePrefixValue + " "
                        + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, namePrefixValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, nameFirstNameValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, nameLastNameValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, nameSuffixValue);
                // The address parts are joined with a bare comma and no space, with postal code
                // before country. For example: "123 L,Sample Nagar, II nd Street, Sample
                // Area,Chennai,Tamil Nadu,600 004,India".
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, addressLine1Value
                        + "," + addressLine2Value + "," + cityValue + "," + stateValue + "," + postalCodeValue + ","
                        + countryValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID, addressLine1Value);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, addressLine2Value);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID, cityValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID, stateValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, countryValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, postalCodeValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, singleLineValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, multilineValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(EMAIL_OPR_FF_ID, emailValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, phoneNumberValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, decisionBoxValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, richTextValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(URL_OPR_FF_ID, urlField);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(IMAGE_OPR_FF_ID, expectedImageValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, signatureValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, fileUploadValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(AUDIO_OPR_FF_ID, audioValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(VIDEO_OPR_FF_ID, videoValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, oldSSValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, inlineSSValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(RADIO_OPR_FF_ID, radioValue);
                // Multi-select and checkbox values are expected as one string, comma-joined
                // without spaces, in list order.
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "Choice 2,Choice 3");
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "Choice 2,Choice 3");
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(NUMBER_OPR_FF_ID, numberValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, percentageValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, currencyValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, decimalValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(DATE_OPR_FF_ID, dateValue);
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, dateTimeValue);
                // The time formula is compared against the SQL time form of the Time value, not
                // the Time object itself.
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(TIME_OPR_FF_ID, timeValue.getSQLTime());
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, 1L);
                // A single-user field's default value is expected to be the username.
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_OPR_FF_ID, adminUser.getUsername());
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID,
                        adminUser.getUsername());
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, adminUser.getEmailId());
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID,
                        adminUser.getFirstname());
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID,
                        adminUser.getLastname());
                // Multi-user ordering is not uniform. The default and email forms list the test
                // user first, while the username, first-name and last-name forms list the admin
                // first, even though both are set in admin, test order.
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_OPR_FF_ID,
                        testUser.getEmailId() + "," + adminUser.getEmailId());
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID,
                        adminUser.getUsername() + "," + testUser.getUsername());
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID,
                        testUser.getEmailId() + "," + adminUser.getEmailId());
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID,
                        adminUser.getFirstname() + "," + testUser.getFirstname());
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID,
                        adminUser.getLastname() + "," + testUser.getLastname());
                // The object detection and OCR expectations depend on the contents of the test
                // image and file whose paths are set above. Changing those paths changes these
                // results.
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID,
                        "cell phone");
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID,
                        "Hello\n");
                // Both keyword extractions expect "success", which appears in both the single-line
                // and multiline text. Sentiment is expected to be Positive for "was a great
                // success" and Neutral for "was not a great success", so editing either string
                // changes these expectations.
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
                        .put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "success");
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
                        .put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "success");
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
                        .put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "Positive");
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND
                        .put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "Neutral");
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_USER_OPR_FF_ID,
                        adminUser.getUsername());
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_ID,
                        modifiedTime);
                // Expected value of the combined formula, built from the values above: "Mr. John
                // Doe M 123 L The was a great success 01-Aug-2021 Choice 1 Choice 2,Choice 3 "
                // followed by the admin email and then "adminUsername,testUsername". The date and
                // the choice list are literals here, so changing dateValue or multiselectValue
                // means editing this line by hand.
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID,
                        namePrefixValue + " " + nameFirstNameValue + " " + nameLastNameValue + " " + nameSuffixValue
                                + " " + addressLine1Value + " " + singleLineValue + " 01-Aug-2021" + " "
                                + inlineSSValue + " Choice 2,Choice 3" + " " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername());
            }
    }
