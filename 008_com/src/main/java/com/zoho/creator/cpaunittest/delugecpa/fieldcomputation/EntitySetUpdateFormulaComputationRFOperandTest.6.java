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
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;

/**
 * Checks formula fields on the formula form whose operands come through relation fields: an inline
 * subform, a single-select lookup and a multi-select lookup into the all-field form.
 */
public class EntitySetUpdateFormulaComputationRFOperandTest {

  private static final TestTransactionUtil DELUGE_TRANSACTION_UTIL = new TestTransactionUtil();

  // qualified references avoid illegal forward references to fields declared further down the class
  private static final Long ALL_FIELD_FORM_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.form.getId();
  private static final Long FORMULA_FIELD_FORM_ID = EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM.form.getId();
  private static final Long INLINE_SUBFORM_FORM_ID = EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM.inlineSubFormId;
  /**
   * This reads FORMULA_FIELD_FORM_ID, so it must stay below that constant. Static fields
   * initialise in text order, and a qualified forward reference compiles but would read null here.
   */
  private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM_ID);

  private static final Long ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.nameCompositeField.getPrefixId();
  private static final Long ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.nameCompositeField.getFirstNameId();
  private static final Long ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.nameCompositeField.getLastNameId();
  private static final Long ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.nameCompositeField.getSuffixId();

  private static final Long ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField.getAddressLine1();
  private static final Long ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField.getAddressLine2();
  private static final Long ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField.getAddressCity();
  private static final Long ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField.getAddressState();
  private static final Long ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField.getAddressCountry();
  private static final Long ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.addressCompositeField.getAddressPostal();

  private static final Long ALL_FIELD_SINGLE_LINE_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.singleLineField.getId();
  private static final Long ALL_FIELD_EMAIL_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.emailField.getId();
  private static final Long ALL_FIELD_PHONE_NUMBER_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.phoneNumberField.getId();
  private static final Long ALL_FIELD_MULTILINE_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.multilineField.getId();
  private static final Long ALL_FIELD_NUMBER_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.numberField.getId();
  private static final Long ALL_FIELD_DATE_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.dateField.getId();
  private static final Long ALL_FIELD_INLINE_SS_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.inlineSSField.getId();
  private static final Long ALL_FIELD_RADIO_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.radioField.getId();
  private static final Long ALL_FIELD_OLD_SS_FIELD_ID = EntitySetUpdateFormulaComputationRFOperandTest.ALL_FIELD_FORM.oldSSField.getId();


  /**
   * Inserts three all-field records and two inline subform rows. It then points one existing
   * formula-form record's subform, single lookup and multi lookup at them, commits, reads the
   * formula fields back and compares each with the expected map.
   */
  private static void updateNonNullAsNonNullAndFillExpActValue () throws Exception
   {
    // Runs before the transaction below so that the fetch further down has a formula-form record
    // with a non-null link to update.
    insertNonNullValuesRecord();
    UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
    UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@mail.example");

    String prefixValue1 = "Mr.";
    String firstNameValue1 = "Alex";
    String lastNameValue1 = "Sample";
    String suffixValue1 = "N";

    String addressLine1Value1 = "No: 1, Sample Road";
    String addressLine2Value1 = "Example Nagar";
    String cityValue1 = "Madurai";
    String stateValue1 = "Tamil Nadu";
    String postalCodeValue1 = "600 001";
    String countryValue1 = "India";

    String singleLineValue1 = "single line value 1";
    String emailValue1 = "user1@mail.example";
    String phoneNumberValue1 = "+915550100001";
    String multilineValue1 = "multiline value 1";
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
    Double percentageValue1 = 59.0;
    Double currencyValue1 = 100.83;
    Double decimalValue1 = 874.4;
    Timestamp dateTimeValue1 = Timestamp.valueOf("2022-01-13 4:35:00");
    String signatureValue1 = "signature1.png";
    String fileUploadValue1 = "file1.pdf";
    String audioValue1 = "audio1.mp3";
    String videoValue1 = "video1.mp4";
    Long ssUserValue1 = testUser.getUserId();
    List<Long> msUserValue1 = List.of(adminUser.getUserId(), testUser.getUserId());

    String prefixValue2 = "Mrs.";
    String firstNameValue2 = "Jordan";
    String lastNameValue2 = "Example";
    String suffixValue2 = "K";

    String addressLine1Value2 = "2, B20";
    String addressLine2Value2 = "Sample Nagar, 1 st Street, Example Rd, Placeholder Town";
    String cityValue2 = "Coimbatore";
    String stateValue2 = "Tamil Nadu";
    String postalCodeValue2 = "600 002";
    String countryValue2 = "India";

    String singleLineValue2 = "single line value 2";
    String emailValue2 = "user2@mail.example";
    String phoneNumberValue2 = "+915550100002";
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
    String lastNameValue3 = "Placeholder";
    String suffixValue3 = "L";

    String addressLine1Value3 = "Door No.3, Sample High Rd";
    String addressLine2Value3 = "Example Nagar, Placeholder Town";
    String cityValue3 = "Tirunelveli";
    String stateValue3 = "Tamil Nadu";
    String postalCodeValue3 = "600 003";
    String countryValue3 = "India";

    String singleLineValue3 = "single line value 3";
    String emailValue3 = "user3@mail.example";
    String phoneNumberValue3 = "+915550100003";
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
    Double decimalValue3 = 394.3;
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

    DELUGE_TRANSACTION_UTIL.beginTransaction();
    
    try(DataManager dataManager = new DataManager()){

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

      // All three records are inserted before the lookups at 351 and 352 reference them, and
      // before their link values are read for the expectations.
      dataManager.insert(allFieldFormEntity1);
      dataManager.insert(allFieldFormEntity2);
      dataManager.insert(allFieldFormEntity3);

      DelugeEntity inlineSubformEntity1 = dataManager.getNewEntity(INLINE_SUBFORM_FORM_ID);
      inlineSubformEntity1.setValue(INLINE_SUBFORM_NUMBER_FIELD_ID, inlineSubformNumberValue1);
      inlineSubformEntity1.setValue(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID, inlineSubformSingleLine1);

      DelugeEntity inlineSubformEntity2 = dataManager.getNewEntity(INLINE_SUBFORM_FORM_ID);
      inlineSubformEntity2.setValue(INLINE_SUBFORM_NUMBER_FIELD_ID, inlineSubformNumberValue2);
      inlineSubformEntity2.setValue(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID, inlineSubformSingleLine2);

      dataManager.insert(inlineSubformEntity1);
      dataManager.insert(inlineSubformEntity2);

      // Matches any formula-form record whose link field is not null, so it picks up the record
      // inserted at the start of this method.
      FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(FORMULA_FIELD_FORM_RECORD_LINK_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL);
      FetchSet fetchSetToUpdate = dataManager.getFetchSet(FORMULA_FIELD_FORM_ID, fieldCriteria, null, 1);
      // Loads only the three relation fields that are about to be reassigned.
      List<FormFieldSet> formFieldSets = Collections.singletonList(FormFieldSet.getInstance(new Long[] {INLINE_SUBFORM_FIELD_ID, ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID}));
      try(DelugeEntitySet delugeEntitySetToUpdate = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)){

        Iterator<Optional<DelugeEntity>> itr = delugeEntitySetToUpdate.getEntities();
        // Only the first entity returned is updated, and all expectations below assume exactly one
        // updated record.
        if(itr.hasNext()) {
          Optional<DelugeEntity> optionalDelugeEntity = itr.next();
          // An empty Optional here means the fetched record could not be loaded, and the test
          // stops.
          Assertions.assertTrue(optionalDelugeEntity.isPresent(),"DelugeEntity should be present in DB");
          
          try(DelugeEntity delugeEntityToUpdate = optionalDelugeEntity.get()) {
            // The subform takes the link values of the two rows inserted just above, not the
            // entities themselves as the lookups below do. Those rows must be inserted before
            // their link values are read.
            delugeEntityToUpdate.setValue(INLINE_SUBFORM_FIELD_ID, List.of(inlineSubformEntity1.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID), inlineSubformEntity2.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID)));
            // Entity 2 is the single-lookup target, so every SS_LOOKUP expectation below uses the
            // ...Value2 variables.
            delugeEntityToUpdate.setValue(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, allFieldFormEntity2);
            // Entities 1 and 3, in that order, are the multi-lookup targets. Every MS_LOOKUP
            // expectation lists record 1's values before record 3's.
            delugeEntityToUpdate.setValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of(allFieldFormEntity1, allFieldFormEntity3));
          }
        }
      }
      
      // Lookup and subform operands are expected to evaluate to the link value of the referenced
      // record. For several records, the values are joined with a comma and no space, in the order
      // assigned.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID, allFieldFormEntity2.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID));
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID, allFieldFormEntity1.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + "," + allFieldFormEntity3.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID));
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_ID, inlineSubformEntity1.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID) + "," + inlineSubformEntity2.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID));

      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID, numberValue2);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID, singleLineValue2);
      // Name parts are joined with single spaces, e.g. "Mrs. Jordan Example K".
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID, prefixValue2 + " " + firstNameValue2 + " " + lastNameValue2 + " " + suffixValue2);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID, oldSSValue2);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID, inlineSSValue2);
      // Same values as multiselectValue2, joined with a comma and no space.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID, "Choice 1,Choice 3");
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID, emailValue2);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, phoneNumberValue2);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID, multilineValue2);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID, imageValue2);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID, currencyValue2);
      // Only the date part of dateValue2 survives. "2023-08-12 10:00:00" is expected back as
      // "2023-08-12 00:00:00".
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID, Timestamp.valueOf("2023-08-12 00:00:00"));
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID, adminUser.getEmailId());
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID, adminUser.getEmailId());
      
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID, List.of(1,2));
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID, singleLineValue1 + "," + singleLineValue3);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID, addressLine1Value1 + "," + addressLine2Value1 + "," + cityValue1 + "," + stateValue1 + "," + postalCodeValue1 + "," + countryValue1 + "," + addressLine1Value3 + "," + addressLine2Value3 + "," + cityValue3 + "," + stateValue3 + "," + postalCodeValue3 + "," + countryValue3);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID, oldSSValue1 + "," + oldSSValue3);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID, inlineSSValue1 + "," + inlineSSValue3);
      // Record 1 has "Choice 1","Choice 3" and record 3 has "Choice 3","Choice 1". Record 3 is
      // still expected as "Choice 1,Choice 3", so the order in which choices were set does not
      // carry into the result.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID, "Choice 1,Choice 3,Choice 1,Choice 3");
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID, emailValue1 + "," + emailValue3);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, phoneNumberValue1 + "," + phoneNumberValue3);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID, richTextValue1 + "," + richTextValue3);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID, fileUploadValue1 + "," + fileUploadValue3);
      // Built by string concatenation of the Doubles, so the result is "59.0,65.0" with the
      // trailing ".0" kept.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID, percentageValue1 + "," + percentageValue3);
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID, dateValue1 + "," + dateValue3);
      // Record 1's single user is the test user and record 3's is the admin, which gives
      // "test,admin" by email.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID, testUser.getEmailId() + "," + adminUser.getEmailId());
      // Record 1 holds admin and test, and record 3 holds test only. Flattened in order, that is
      // admin, test, test.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID, adminUser.getEmailId() + "," + testUser.getEmailId() + "," + testUser.getEmailId());
      
      // Three groups separated by single spaces: the single lookup's link, then the multi lookup's
      // links comma-joined, then the subform rows' links comma-joined.
      EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_ID, allFieldFormEntity2.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + " " + allFieldFormEntity1.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + "," + allFieldFormEntity3.getValue(ALL_FIELD_FORM_RECORD_LINK_FIELD_ID) + " " + inlineSubformEntity1.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID) + "," + inlineSubformEntity2.getValue(INLINE_SUBFORM_RECORD_LINK_FIELD_ID));
      
      // This is set only as the last statement in the block, after every insert, update and
      // expectation has been built without throwing.
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
    // The transaction ends after the DataManager and the entity set have closed. The query below
    // therefore runs outside it and reads what was committed.
    DELUGE_TRANSACTION_UTIL.endTransaction();

    RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
    // Selects every formula field at once. Each field in FORMULA_FIELDS needs an entry in the
    // expected map unless its value is expected to be null.
    recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])) );
    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
    Iterator<Optional<Record>> itr = recordSet.getRecords();
    // Only the first record returned is compared. If the query returns no rows, none of the
    // assertions below run.
    if (itr.hasNext()) {
      Optional<Record> optionalRecord = itr.next();
      Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
      Record record = optionalRecord.get();

      // The body calls SimpleDateFormat.parse, which throws a checked ParseException. It is
      // wrapped so that forEach, whose Consumer cannot declare checked exceptions, accepts it.
      FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(fieldId -> {
        Object actualFormulaValue = record.getValue(fieldId);
        Object expectedFormulaValue = EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(fieldId);

        // A field whose expected and actual values are both null counts as a match and is skipped.
        if(actualFormulaValue == null && expectedFormulaValue == null){
          return;
        }else if (expectedFormulaValue == null) {
          // Reached when no expectation was recorded but the formula produced a value.
          Assertions.fail("expectedFormulaValue \""+ expectedFormulaValue +"\" is null");
        }

        // Reached when an expectation exists but the formula produced no value.
        if (actualFormulaValue == null) {
          Assertions.fail("actualFormulaValue \""+ actualFormulaValue +"\" is null");
        }

        // date formula values may come back as text, so compare them as timestamps
        if (expectedFormulaValue instanceof Timestamp && actualFormulaValue instanceof CharSequence) {
          // The text must match DB_DATE_TIME_FORMAT exactly, otherwise parse throws and the test
          // fails with that exception rather than an assertion message.
          SimpleDateFormat simpleDateFormat = new SimpleDateFormat(CPAConstants.DB_DATE_TIME_FORMAT);
          Date date = simpleDateFormat.parse(actualFormulaValue.toString());
          actualFormulaValue = new Timestamp(date.getTime());
        }
        // assertEquals relies on equals, so types must match as well as values. For example, a
        // Long 500 is not equal to an Integer 500, and a Timestamp is compared down to its
        // nanoseconds.
        Assertions.assertEquals(expectedFormulaValue, actualFormulaValue, "expected formula field value \""+ expectedFormulaValue +"\" is not equal to actual formula value \""+ actualFormulaValue +"\"");
      }));
    }
  }

}
