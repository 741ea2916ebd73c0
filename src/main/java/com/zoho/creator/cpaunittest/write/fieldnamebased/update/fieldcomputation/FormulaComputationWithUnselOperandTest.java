/*
 * Checks that two formula fields on the formula test form are recomputed from the full stored
 * record, even when an update starts from a query that left some of the formula's operand fields
 * out of its select list. Before each test, insertRecord persists three all-field-form rows and
 * two inline-subform rows, then one formula-form record that points at them through a single
 * lookup, a multi lookup and the inline subform; it keeps their record link IDs in instance
 * fields. Each test names the operands to leave unselected and the change to make, then calls
 * updateBFAndCompare for the basic-field formula or updateRFAndCompare for the relation formula.
 * Those helpers fetch the record, apply set, addValue or removeValue, persist it, and assert the
 * formula value twice: on the updated Record and on a fresh fetch. After each test, cleanup
 * deletes formula-form records.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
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
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.UTUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Every test works on the single formula-form record built in insertRecord, and both helpers use
 * only the first row their query returns.
 */
public class FormulaComputationWithUnselOperandTest
{
  /**
   * Static fields initialise in textual order, so these two form singletons must stay above every
   * constant derived from them. They are obtained once per class load through
   * UTUtil.handleCheckedException.
   */
  private static final CPAComputationFieldTestApp.AllFieldForm ALL_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.AllFieldForm::getInstance);
  private static final CPAComputationFieldTestApp.FormulaFieldTestForm FORMULA_FIELD_FORM = UTUtil.handleCheckedException(CPAComputationFieldTestApp.FormulaFieldTestForm::getInstance);
  /**
   * Form IDs are read from the singletons above and used to build the three record stores below.
   */
  private static final Long ALL_FIELD_FORM_ID = ALL_FIELD_FORM.form.getId();
  private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
  /**
   * The inline subform's own form ID, used for the store that holds the subform rows referenced by
   * the formula record's inline subform field.
   */
  private static final Long INLINE_SUBFORM_FORM_ID = FORMULA_FIELD_FORM.inlineSubFormId;
  /**
   * Each of the three forms has one FormRecordStore, and every Record, RecordSet and RecordQuery
   * in this class is built on one of them.
   */
  private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
  private static final FormRecordStore ALL_FIELD_FORM_RECORD_STORE = new FormRecordStore(ALL_FIELD_FORM_ID);
  private static final FormRecordStore INLINE_SUBFORM_FORM_RECORD_STORE = new FormRecordStore(INLINE_SUBFORM_FORM_ID);

  /**
   * Link names of the operands these tests read and write. Records are addressed by these names,
   * except compound sub-fields, which pair a composite's link name with a sub-field name.
   */
  private static final String ALL_FIELD_SINGLE_LINE_FIELD_NAME = ALL_FIELD_FORM.singleLineField.getLinkName();
  private static final String ADDED_USER_FIELD_NAME = FORMULA_FIELD_FORM.addedUserField.getLinkName();
  private static final String MODIFIED_USER_FIELD_NAME = FORMULA_FIELD_FORM.modifiedUserField.getLinkName();
  private static final String ADDED_TIME_FIELD_NAME = FORMULA_FIELD_FORM.addedTimeField.getLinkName();
  private static final String MODIFIED_TIME_FIELD_NAME = FORMULA_FIELD_FORM.modifiedTimeField.getLinkName();
  private static final String NAME_COMPOSITE_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getLinkName();
  /**
   * Sub-field names of the name composite; they go into CompoundSubField pairs and
   * CompoundSubFieldSet selections, never into plain FormFieldSets.
   */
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
  private static final String IMAGE_FIELD_NAME = FORMULA_FIELD_FORM.imageField.getLinkName();
  private static final String PERCENTAGE_FIELD_NAME = FORMULA_FIELD_FORM.percentageField.getLinkName();
  private static final String CURRENCY_FIELD_NAME = FORMULA_FIELD_FORM.currencyField.getLinkName();
  private static final String DECIMAL_FIELD_NAME = FORMULA_FIELD_FORM.decimalField.getLinkName();
  private static final String DATE_TIME_FIELD_NAME = FORMULA_FIELD_FORM.dateTimeField.getLinkName();
  private static final String SIGNATURE_FIELD_NAME = FORMULA_FIELD_FORM.signatureField.getLinkName();
  private static final String FILE_UPLOAD_FIELD_NAME = FORMULA_FIELD_FORM.fileUploadField.getLinkName();
  private static final String AUDIO_FIELD_NAME = FORMULA_FIELD_FORM.audioField.getLinkName();
  private static final String VIDEO_FIELD_NAME = FORMULA_FIELD_FORM.videoField.getLinkName();
  private static final String SS_USER_FIELD_NAME = FORMULA_FIELD_FORM.ssUserField.getLinkName();
  private static final String MS_USER_FIELD_NAME = FORMULA_FIELD_FORM.msUserField.getLinkName();
  private static final String ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupField.getLinkName();
  private static final String ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupField.getLinkName();
  private static final String INLINE_SUBFORM_FIELD_NAME = FORMULA_FIELD_FORM.inlineSubFormField.getLinkName();
  private static final String INLINE_SUBFORM_SINGLE_LINE_FIELD_NAME = FORMULA_FIELD_FORM.inlineSubFormSingleLineField.getLinkName();
  private static final String INLINE_SUBFORM_NUMBER_FIELD_NAME = FORMULA_FIELD_FORM.inlineSubFormNumberField.getLinkName();
  private static final String BASIC_FIELD_COMPLEX_OPR_FF_NAME = FORMULA_FIELD_FORM.basicFieldsComplexOprFF.getLinkName();
  /**
   * The relation formula asserted by updateRFAndCompare. Its expected strings join the single
   * lookup ID, the multi lookup IDs and the inline subform row IDs with spaces, using commas
   * inside each multi-valued part.
   */
  private static final String REL_FIELDS_COMPLEX_OPR_FF_NAME = FormulaComputationWithUnselOperandTest.FORMULA_FIELD_FORM.relFieldsComplexOprFF.getLinkName();


  /**
   * Seed values that insertRecord writes into the formula record. The tests rebuild their expected
   * strings from these same fields, so changing one changes what every basic-field test expects.
   */
  String namePrefixValue = "Mr.";
  String nameFirstNameValue = "John";
  String nameLastNameValue = "Doe";
  String nameSuffixValue = "M";
  String addressLine1Value = "123 L";
  String addressLine2Value = "Sample Nagar, II nd Street, Example Area";
  String cityValue = "Chennai";
  String stateValue = "Tamil Nadu";
  String postalCodeValue = "600 004";
  String countryValue = "India";
  String singleLineValue = "The was a great success";
  String emailValue = "test@mail.example";
  String phoneNumberValue = "+15550100000";
  String multilineValue = "The was not a great success";
  Long numberValue = 1234L;
  Timestamp dateValue = Timestamp.valueOf("2021-01-01 10:00:00");
  Time timeValue = Time.from("10:10:10");
  /**
   * Inline single select, radio and old single select each hold one choice. Only inlineSSValue
   * appears in the basic formula's expected output.
   */
  String inlineSSValue = "Choice 1";
  String radioValue = "Choice 3";
  String oldSSValue = "Choice 2";
  /**
   * Seeds the multiselect, which gives the default "Choice 2,Choice 3" segment of the basic
   * formula.
   */
  List<String> multiselectValue = List.of("Choice 2", "Choice 3");
  /**
   * The checkbox gets these two choices plus checkBoxAddValue in insertRecord. No expected string
   * in this class includes the checkbox.
   */
  List<String> checkBoxValue = List.of("Choice 2", "Choice 3");
  String checkBoxAddValue = "Choice 1";
  Boolean decisionBoxValue = true;
  String richTextValue = "rich text field value";
  String urlField = "https://google.com";
  String imageValue = "image.png";
  Double percentageValue = 13.35;
  Double currencyValue = 1000D;
  Double decimalValue = 99.99;
  Timestamp dateTimeValue = Timestamp.valueOf("2021-08-01 00:00:00");
  String signatureValue = "signature.png"; //signature image path
  String fileUploadValue = "file.pdf";
  String audioValue = "audio.mp3";
  String videoValue = "video.mp4";
  /**
   * Users are looked up by mail ID. Their user IDs seed the user fields, and their email IDs and
   * usernames appear in expected strings.
   */
  UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
  UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
  UTUtil.UserDetails cpaUser = UTUtil.getUserDetails("cpa-user1@zohocrop.com");

  /**
   * Instance initialisers run in textual order, so adminUser and testUser must be declared above
   * these two fields. The multi user field stores the test user and then the admin, yet the
   * expected strings list the admin's username first, so the formula's output order is not the
   * stored order.
   */
  Long ssUserValue = adminUser.getUserId();
  List<Long> msUserValue = List.of(testUser.getUserId(), adminUser.getUserId());
  /**
   * Record link IDs captured at the end of insertRecord. JUnit Jupiter creates a new instance per
   * test by default, so these hold the rows made for the current test.
   */
  Long allFieldFormRecordLinkId1;
  Long allFieldFormRecordLinkId2;
  Long allFieldFormRecordLinkId3;
  Long inlineSubformRecordLinkId1;
  Long inlineSubformRecordLinkId2;
  /**
   * Written into the formula record's added and modified time fields. Neither value appears in any
   * expected string.
   */
  Timestamp addedTime = Timestamp.valueOf("2024-11-13 18:11:39");
  Timestamp modifiedTime = Timestamp.valueOf("2024-11-13 18:11:39");

  /**
   * The body is empty; all instance state comes from the field initialisers, which run before it.
   */
  public FormulaComputationWithUnselOperandTest()
    throws ZCLSQLException
  {
  }

  /**
   * Builds the fixture before every test with three persist calls. The all-field and subform
   * records are persisted first because the formula record refers to them: subform rows by their
   * record link IDs, read after that persist, and lookups by the Record objects themselves.
   */
  @BeforeEach
  public void insertRecord()
    throws Exception
  {

    //Inserting All Field Form Records
    Record allFieldRecord1 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
    // The three all-field rows differ only in their single-line text. Row 2 becomes the single
    // lookup and rows 1 and 3 the multi lookup, which gives the default relation output "id2
    // id1,id3 sub1,sub2".
    allFieldRecord1.set(ALL_FIELD_SINGLE_LINE_FIELD_NAME, "single line value 1");

    Record allFieldRecord2 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
    allFieldRecord2.set(ALL_FIELD_SINGLE_LINE_FIELD_NAME, "single line value 2");

    Record allFieldRecord3 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
    allFieldRecord3.set(ALL_FIELD_SINGLE_LINE_FIELD_NAME, "single line value 3");

    // All three rows go through one RecordSet and a single persistRecordSet call.
    RecordSet allFieldRecordSet = RecordSet.getInstance(ALL_FIELD_FORM_RECORD_STORE);
    allFieldRecordSet.addRecord(allFieldRecord1);
    allFieldRecordSet.addRecord(allFieldRecord2);
    allFieldRecordSet.addRecord(allFieldRecord3);

    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(allFieldRecordSet);

    //Inserting Inline Subform Records
    Record inlineSubFormRecord1 = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);
    // The two subform rows have different numbers but the same single-line text. Their link IDs
    // form the default "sub1,sub2" tail of the relation formula.
    inlineSubFormRecord1.set(INLINE_SUBFORM_NUMBER_FIELD_NAME, 1234L);
    inlineSubFormRecord1.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_NAME, "inline subform single line value 1");

    Record inlineSubFormRecord2 = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);
    inlineSubFormRecord2.set(INLINE_SUBFORM_NUMBER_FIELD_NAME, 9872L);
    inlineSubFormRecord2.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_NAME, "inline subform single line value 1");

    RecordSet subformRecordSet = RecordSet.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
    subformRecordSet.addRecord(inlineSubFormRecord1);
    subformRecordSet.addRecord(inlineSubFormRecord2);

    // This persist must come before the formula record's inline subform field is set below,
    // because that step reads these rows' record link IDs.
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(subformRecordSet);

    // This is the one formula-form record that every test reads back and updates.
    Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
    formulaFieldRecord.set(ADDED_USER_FIELD_NAME, testUser.getUserId());
    formulaFieldRecord.set(MODIFIED_USER_FIELD_NAME, testUser.getUserId());
    formulaFieldRecord.set(ADDED_TIME_FIELD_NAME, addedTime);
    formulaFieldRecord.set(MODIFIED_TIME_FIELD_NAME, modifiedTime);
    // A compound sub-field is written through a CompoundSubField that pairs the composite's link
    // name with the sub-field name, not through a plain field name.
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
    // The checkbox ends with its two seed choices plus Choice 1 added through addValue.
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
    // The single user starts as the admin, so unchanged tests expect the admin's email ID in the
    // email segment.
    formulaFieldRecord.set(SS_USER_FIELD_NAME, ssUserValue);
    formulaFieldRecord.set(MS_USER_FIELD_NAME, msUserValue);
    // The inline subform holds the record link IDs of the two subform rows persisted above, in
    // that order.
    formulaFieldRecord.set(INLINE_SUBFORM_FIELD_NAME, List.of(inlineSubFormRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), inlineSubFormRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())));
    // The lookups take the all-field Record objects: row 2 for the single lookup, and rows 1 and 3
    // for the multi lookup.
    formulaFieldRecord.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, allFieldRecord2);
    formulaFieldRecord.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, List.of(allFieldRecord1, allFieldRecord3));

    RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
    recordSet.addRecord(formulaFieldRecord);

    // The formula record is persisted last, after every row it references has been persisted.
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

    // These IDs are read after all the persists, so tests can build expected relation strings and
    // update values from real IDs.
    allFieldFormRecordLinkId1 = (Long) allFieldRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    allFieldFormRecordLinkId2 = (Long) allFieldRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    allFieldFormRecordLinkId3 = (Long) allFieldRecord3.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    inlineSubformRecordLinkId1 = (Long) inlineSubFormRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    inlineSubformRecordLinkId2 = (Long) inlineSubFormRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
  }

  @AfterEach
  public void cleanup()
    throws Exception
  {
    // Deletes the formula-form records that match a NOT_EQUAL criteria comparing the record link
    // ID with null.
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(FORMULA_FIELD_FORM_ID,
      new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null,
        BasicFieldOperator.NOT_EQUAL));
  }

  /**
   * All four name sub-fields are left out of the query, yet the expected string still starts with
   * the seeded name parts. The formula therefore has to take unselected operands from stored data,
   * while the single line takes the new text.
   */
  @Test
  public void nameCompositeFieldTest()
    throws Exception
  {
    String singleLineToUpdate = "updated single line value";
    // With the seed data this becomes the four name parts, "123 L", "updated single line value",
    // the date, "Choice 1", "Choice 2,Choice 3", the admin email, and then the admin and test
    // usernames joined by a comma.
    String expectedValue = namePrefixValue + " " +
      nameFirstNameValue + " " +
      nameLastNameValue + " " +
      nameSuffixValue + " " +
      addressLine1Value + " " +
      singleLineToUpdate + " " +
      "01-Jan-2021 " +
      inlineSSValue + " " +
      "Choice 2,Choice 3 " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername();

    List<String> formComponentsToUnselect = Arrays.asList(NAME_PREFIX_FIELD_NAME, NAME_FIRST_NAME_FIELD_NAME, NAME_LAST_NAME_FIELD_NAME, NAME_SUFFIX_FIELD_NAME);
    Map<ComponentField, Object> valuesToUpdate = Map.of(new FormField(SINGLE_LINE_FIELD_NAME), singleLineToUpdate);
    updateBFAndCompare(formComponentsToUnselect, valuesToUpdate, expectedValue);
  }

  @Test
  public void addressLine1FieldTest()
    throws Exception
  {
    Long userIdToUpdate = testUser.getUserId();
    String expectedValue = namePrefixValue + " " +
      nameFirstNameValue + " " +
      nameLastNameValue + " " +
      nameSuffixValue + " " +
      addressLine1Value + " " +
      singleLineValue + " " +
      "01-Jan-2021 " +
      inlineSSValue + " " +
      "Choice 2,Choice 3 " + testUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername();

    List<String> formComponentsToUnselect = Collections.singletonList(ADDRESS_LINE_1_FIELD_NAME);
    Map<ComponentField, Object> valuesToUpdate = Map.of(new FormField(SS_USER_FIELD_NAME), userIdToUpdate);
    updateBFAndCompare(formComponentsToUnselect, valuesToUpdate, expectedValue);
  }

  @Test
  public void singleLineFieldTest()
    throws Exception
  {
    // The single line is unselected and the date is changed. The date segment is expected in the
    // formula's day, abbreviated-month, year form, and the unselected single line keeps the seeded
    // sentence.
    Timestamp dateFieldToUpdate = Timestamp.valueOf("2024-10-01 10:00:00");
    String expectedValue = namePrefixValue + " " +
      nameFirstNameValue + " " +
      nameLastNameValue + " " +
      nameSuffixValue + " " +
      addressLine1Value + " " +
      singleLineValue + " " +
      "01-Oct-2024 " +
      inlineSSValue + " " +
      "Choice 2,Choice 3 " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername();

    List<String> formComponentsToUnselect = Collections.singletonList(SINGLE_LINE_FIELD_NAME);
    Map<ComponentField, Object> valuesToUpdate = Map.of(new FormField(DATE_FIELD_NAME), dateFieldToUpdate);
    updateBFAndCompare(formComponentsToUnselect, valuesToUpdate, expectedValue);
  }

  /**
   * The date is unselected while all four name parts are replaced in a single update.
   */
  @Test
  public void dateFieldTest()
    throws Exception
  {
    // This prefix ends in a space and the builder appends another, so the expected string begins
    // "Ms.", two spaces, "Jane". The formula has to keep the value verbatim.
    String namePrefixToUpdate = "Ms. ";
    String nameFirstNameToUpdate = "Jane";
    String nameLastNameToUpdate = "Roe";
    String nameSuffix = "L";
    String expectedValue = namePrefixToUpdate + " " +
      nameFirstNameToUpdate + " " +
      nameLastNameToUpdate + " " +
      nameSuffix + " " +
      addressLine1Value + " " +
      singleLineValue + " " +
      "01-Jan-2021 " +
      inlineSSValue + " " +
      "Choice 2,Choice 3 " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername();

    List<String> formComponentsToUnselect = Collections.singletonList(DATE_FIELD_NAME);
    Map<ComponentField, Object> valuesToUpdate = new HashMap<>();
    valuesToUpdate.put(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_PREFIX_FIELD_NAME), namePrefixToUpdate);
    valuesToUpdate.put(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_FIRST_NAME_FIELD_NAME), nameFirstNameToUpdate);
    valuesToUpdate.put(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_LAST_NAME_FIELD_NAME), nameLastNameToUpdate);
    valuesToUpdate.put(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_SUFFIX_FIELD_NAME), nameSuffix);
    updateBFAndCompare(formComponentsToUnselect, valuesToUpdate, expectedValue);
  }

  @Test
  public void inLineSSFieldTest()
    throws Exception
  {
    // The inline single select is unselected while the single user changes. Its stored "Choice 1"
    // must still appear, next to the test user's email.
    Long userIdToUpdate = testUser.getUserId();
    String expectedValue = namePrefixValue + " " +
      nameFirstNameValue + " " +
      nameLastNameValue + " " +
      nameSuffixValue + " " +
      addressLine1Value + " " +
      singleLineValue + " " +
      "01-Jan-2021 " +
      inlineSSValue + " " +
      "Choice 2,Choice 3 " + testUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername();

    List<String> formComponentsToUnselect = Collections.singletonList(INLINE_SS_FIELD_NAME);
    Map<ComponentField, Object> valuesToUpdate = Map.of(new FormField(SS_USER_FIELD_NAME), userIdToUpdate);
    updateBFAndCompare(formComponentsToUnselect, valuesToUpdate, expectedValue);
  }

  @Test
  public void multiselectFieldTest()
    throws Exception
  {
    // The multiselect is unselected while the single line changes, so the stored "Choice 2,Choice
    // 3" has to be read from the database during recomputation.
    String singleLineToUpdate = "updated single line value";
    String expectedValue = namePrefixValue + " " +
      nameFirstNameValue + " " +
      nameLastNameValue + " " +
      nameSuffixValue + " " +
      addressLine1Value + " " +
      singleLineToUpdate + " " +
      "01-Jan-2021 " +
      inlineSSValue + " " +
      "Choice 2,Choice 3 " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername();

    List<String> formComponentsToUnselect = Collections.singletonList(MULTI_SELECT_FIELD_NAME);
    Map<ComponentField, Object> valuesToUpdate = Map.of(new FormField(SINGLE_LINE_FIELD_NAME), singleLineToUpdate);
    updateBFAndCompare(formComponentsToUnselect, valuesToUpdate, expectedValue);
  }

  /**
   * Choice 1 is added to the multiselect, which is itself unselected, so the stored Choice 2 and
   * Choice 3 must survive even though the fetched record never loaded them. The expected segment
   * "Choice 1,Choice 2,Choice 3" does not follow the order of insertion.
   */
  @Test
  public void multiselectFieldAddValueTest()
    throws Exception
  {
    String expectedValue = namePrefixValue + " " +
      nameFirstNameValue + " " +
      nameLastNameValue + " " +
      nameSuffixValue + " " +
      addressLine1Value + " " +
      singleLineValue + " " +
      "01-Jan-2021 " +
      inlineSSValue + " " +
      "Choice 1,Choice 2,Choice 3 " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername();

    List<String> formComponentsToUnselect = Collections.singletonList(MULTI_SELECT_FIELD_NAME);
    Map<ComponentField, Object> valuesToUpdate = Map.of(new FormField(MULTI_SELECT_FIELD_NAME), "Choice 1");
    updateBFAndCompare(formComponentsToUnselect, valuesToUpdate, expectedValue, MethodType.ADD);
  }

  /**
   * Choice 2 is removed from the unselected multiselect, which leaves "Choice 3" with no comma.
   */
  @Test
  public void multiselectFieldRemoveValueTest()
    throws Exception
  {
    String expectedValue = namePrefixValue + " " +
      nameFirstNameValue + " " +
      nameLastNameValue + " " +
      nameSuffixValue + " " +
      addressLine1Value + " " +
      singleLineValue + " " +
      "01-Jan-2021 " +
      inlineSSValue + " " +
      "Choice 3 " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername();

    List<String> formComponentsToUnselect = Collections.singletonList(MULTI_SELECT_FIELD_NAME);
    Map<ComponentField, Object> valuesToUpdate = Map.of(new FormField(MULTI_SELECT_FIELD_NAME), "Choice 2");
    updateBFAndCompare(formComponentsToUnselect, valuesToUpdate, expectedValue, MethodType.REMOVE);
  }

  @Test
  public void ssUserFieldTest()
    throws Exception
  {
    // The single user is unselected while the multiselect is replaced outright by Choice 1 and
    // Choice 3. The admin email still comes from stored data.
    List<String> multiselectValueToUpdate = List.of("Choice 1", "Choice 3");
    String expectedValue = namePrefixValue + " " +
      nameFirstNameValue + " " +
      nameLastNameValue + " " +
      nameSuffixValue + " " +
      addressLine1Value + " " +
      singleLineValue + " " +
      "01-Jan-2021 " +
      inlineSSValue + " " +
      "Choice 1,Choice 3 " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername();

    List<String> formComponentsToUnselect = Collections.singletonList(SS_USER_FIELD_NAME);
    Map<ComponentField, Object> valuesToUpdate = Map.of(new FormField(MULTI_SELECT_FIELD_NAME), multiselectValueToUpdate);
    updateBFAndCompare(formComponentsToUnselect, valuesToUpdate, expectedValue);
  }

  @Test
  public void msUserFieldTest()
    throws Exception
  {
    // The multi user field is unselected while the single line changes, so the usernames segment
    // must come from stored data.
    String singleLineToUpdate = "updated single line value new";
    String expectedValue = namePrefixValue + " " +
      nameFirstNameValue + " " +
      nameLastNameValue + " " +
      nameSuffixValue + " " +
      addressLine1Value + " " +
      singleLineToUpdate + " " +
      "01-Jan-2021 " +
      inlineSSValue + " " +
      "Choice 2,Choice 3 " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername();

    List<String> formComponentsToUnselect = Collections.singletonList(MS_USER_FIELD_NAME);
    Map<ComponentField, Object> valuesToUpdate = Map.of(new FormField(SINGLE_LINE_FIELD_NAME), singleLineToUpdate);
    updateBFAndCompare(formComponentsToUnselect, valuesToUpdate, expectedValue);
  }

  @Test
  public void msUserFieldAddValueTest()
    throws Exception
  {
    // The third user is added to the unselected multi user field, and the expected tail lists the
    // admin, test and third usernames separated by commas.
    String expectedValue = namePrefixValue + " " +
      nameFirstNameValue + " " +
      nameLastNameValue + " " +
      nameSuffixValue + " " +
      addressLine1Value + " " +
      singleLineValue + " " +
      "01-Jan-2021 " +
      inlineSSValue + " " +
      "Choice 2,Choice 3 " + adminUser.getEmailId() + " " + adminUser.getUsername() + "," + testUser.getUsername() + "," + cpaUser.getUsername();

    List<String> formComponentsToUnselect = Collections.singletonList(MS_USER_FIELD_NAME);
    Map<ComponentField, Object> valuesToUpdate = Map.of(new FormField(MS_USER_FIELD_NAME), cpaUser.getUserId());
    updateBFAndCompare(formComponentsToUnselect, valuesToUpdate, expectedValue, MethodType.ADD);
  }

  @Test
  public void msUserFieldRemoveValueTest()
    throws Exception
  {
    // The test user is removed from the multi user field, which leaves only the admin's username,
    // with no trailing comma.
    String expectedValue = namePrefixValue + " " +
      nameFirstNameValue + " " +
      nameLastNameValue + " " +
      nameSuffixValue + " " +
      addressLine1Value + " " +
      singleLineValue + " " +
      "01-Jan-2021 " +
      inlineSSValue + " " +
      "Choice 2,Choice 3 " + adminUser.getEmailId() + " " + adminUser.getUsername();

    List<String> formComponentsToUnselect = Collections.singletonList(MS_USER_FIELD_NAME);
    Map<ComponentField, Object> valuesToUpdate = Map.of(new FormField(MS_USER_FIELD_NAME), testUser.getUserId());
    updateBFAndCompare(formComponentsToUnselect, valuesToUpdate, expectedValue, MethodType.REMOVE);
  }

  @Test
  public void ssLookupFieldTest()
    throws Exception
  {
    // The single lookup is unselected and the multi lookup is replaced by a list holding only row
    // 2, so the expected string is "id2 id2 sub1,sub2": the stored single lookup, then the new
    // multi lookup, then the untouched subform rows.
    String expectedValue = allFieldFormRecordLinkId2 + " " + allFieldFormRecordLinkId2 + " " + inlineSubformRecordLinkId1 + "," + inlineSubformRecordLinkId2;
    updateRFAndCompare(ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, Collections.singletonList(allFieldFormRecordLinkId2), expectedValue, MethodType.SET);
  }

  @Test
  public void msLookupFieldSetValueTest()
    throws Exception
  {
    // A new subform row holding only a number is persisted on its own, so that its record link ID
    // can replace the inline subform's contents.
    Record inlineSubformRecord = Record.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
    inlineSubformRecord.set(INLINE_SUBFORM_NUMBER_FIELD_NAME, 673L);

    RecordSet recordSet = RecordSet.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
    recordSet.addRecord(inlineSubformRecord);
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

    Long valueToUpdate = (Long) inlineSubformRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    // The multi lookup is unselected and the subform is set to just the new row, so the expected
    // string is "id2 id1,id3 new": the original sub1 and sub2 are gone.
    String expectedValue = allFieldFormRecordLinkId2 + " " + allFieldFormRecordLinkId1 + "," + allFieldFormRecordLinkId3 + " " + valueToUpdate;
    updateRFAndCompare(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, INLINE_SUBFORM_FIELD_NAME, Collections.singletonList(valueToUpdate), expectedValue, MethodType.SET);
  }

  @Test
  public void msLookupFieldAddValueTest()
    throws Exception
  {
    // A fourth all-field row is persisted so that its link ID can be added to the multi lookup.
    Record allFieldFormRecord = Record.getInstance(ALL_FIELD_FORM_RECORD_STORE);
    allFieldFormRecord.set(ALL_FIELD_SINGLE_LINE_FIELD_NAME, "single line value");

    RecordSet recordSet = RecordSet.getInstance(ALL_FIELD_FORM_RECORD_STORE);
    recordSet.addRecord(allFieldFormRecord);
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

    Long valueToUpdate = (Long) allFieldFormRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    // The multi lookup is both the unselected field and the updated field. addValue on a field
    // that was never loaded must still keep rows 1 and 3, giving "id2 id1,id3,new sub1,sub2".
    String expectedValue = allFieldFormRecordLinkId2 + " " + allFieldFormRecordLinkId1 + "," + allFieldFormRecordLinkId3 + "," + valueToUpdate + " " + inlineSubformRecordLinkId1 + "," + inlineSubformRecordLinkId2;
    updateRFAndCompare(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, valueToUpdate, expectedValue, MethodType.ADD);
  }

  @Test
  public void msLookupFieldRemoveValueTest()
    throws Exception
  {
    // Row 1 is removed from the unselected multi lookup, which gives "id2 id3 sub1,sub2".
    String expectedValue = allFieldFormRecordLinkId2 + " " + allFieldFormRecordLinkId3 + " " + inlineSubformRecordLinkId1 + "," + inlineSubformRecordLinkId2;
    updateRFAndCompare(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, allFieldFormRecordLinkId1, expectedValue, MethodType.REMOVE);
  }

  @Test
  public void inlineSubformFieldTest()
    throws Exception
  {
    // The subform is unselected and the single lookup is set to row 1's link ID as a Long, not a
    // Record, which gives "id1 id1,id3 sub1,sub2".
    String expectedValue = allFieldFormRecordLinkId1 + " " + allFieldFormRecordLinkId1 + "," + allFieldFormRecordLinkId3 + " " + inlineSubformRecordLinkId1 + "," + inlineSubformRecordLinkId2;
    updateRFAndCompare(INLINE_SUBFORM_FIELD_NAME, ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, allFieldFormRecordLinkId1, expectedValue, MethodType.SET);
  }

  @Test
  public void inlineSubformFieldFormAddValueTest()
    throws Exception
  {
    // A new subform row with only single-line text is persisted so that it can be added to the
    // inline subform.
    Record inlineSubFormRecord = Record.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
    inlineSubFormRecord.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_NAME, "single line value");

    RecordSet recordSet = RecordSet.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
    recordSet.addRecord(inlineSubFormRecord);
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

    Long valueToUpdate = (Long) inlineSubFormRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    // The new row is appended after the two stored subform rows, even though the subform field was
    // unselected when fetched.
    String expectedValue = allFieldFormRecordLinkId2 + " " + allFieldFormRecordLinkId1 + "," + allFieldFormRecordLinkId3 + " " + inlineSubformRecordLinkId1 + "," + inlineSubformRecordLinkId2 + "," + valueToUpdate;
    updateRFAndCompare(INLINE_SUBFORM_FIELD_NAME, INLINE_SUBFORM_FIELD_NAME, valueToUpdate, expectedValue, MethodType.ADD);
  }

  @Test
  public void inlineSubformFieldFormRemoveValueTest()
    throws Exception
  {
    // Removing subform row 1 from the unselected subform leaves only sub2 in the tail.
    String expectedValue = allFieldFormRecordLinkId2 + " " + allFieldFormRecordLinkId1 + "," + allFieldFormRecordLinkId3 + " " + inlineSubformRecordLinkId2;
    updateRFAndCompare(INLINE_SUBFORM_FIELD_NAME, INLINE_SUBFORM_FIELD_NAME, inlineSubformRecordLinkId1, expectedValue, MethodType.REMOVE);
  }

  /**
   * Convenience overload for the common case, in which values are replaced outright with SET.
   */
  private void updateBFAndCompare(List<String> unSelectedFieldNames, Map<ComponentField, Object> valuesToUpdate, String expectedValue)
    throws Exception
  {
    updateBFAndCompare(unSelectedFieldNames, valuesToUpdate, expectedValue, MethodType.SET);
  }

  /**
   * Selects the basic formula's operands minus the unselected names, applies every entry of
   * valuesToUpdate with methodType, and persists. It then checks the formula value on the updated
   * Record and again on a fresh fetch of the formula field alone.
   */
  private void updateBFAndCompare(List<String> unSelectedFieldNames, Map<ComponentField, Object> valuesToUpdate, String expectedValue,
                                  MethodType methodType)
    throws Exception
  {
    // Each of the three lists is copied into a mutable ArrayList because removeAll on the
    // fixed-size Arrays.asList view would throw when a name matches.
    List<String> nameCompositeSubFieldNames = new ArrayList<>(Arrays.asList(NAME_PREFIX_FIELD_NAME, NAME_FIRST_NAME_FIELD_NAME, NAME_LAST_NAME_FIELD_NAME, NAME_SUFFIX_FIELD_NAME));
    List<String> addressCompositeSubFieldNames = new ArrayList<>(Arrays.asList(ADDRESS_LINE_1_FIELD_NAME, ADDRESS_LINE_2_FIELD_NAME, ADDRESS_CITY_FIELD_NAME, ADDRESS_STATE_FIELD_NAME, ADDRESS_POSTAL_FIELD_NAME, ADDRESS_COUNTRY_FIELD_NAME));
    List<String> nonCompositeFieldNames = new ArrayList<>(Arrays.asList(SINGLE_LINE_FIELD_NAME, DATE_FIELD_NAME, INLINE_SS_FIELD_NAME, MULTI_SELECT_FIELD_NAME, SS_USER_FIELD_NAME, MS_USER_FIELD_NAME));

    // Each unselected name is removed from the list that holds it; removeAll ignores names that
    // are in none of the lists.
    nameCompositeSubFieldNames.removeAll(unSelectedFieldNames);
    addressCompositeSubFieldNames.removeAll(unSelectedFieldNames);
    nonCompositeFieldNames.removeAll(unSelectedFieldNames);

    RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
    nonCompositeFieldNames.removeAll(unSelectedFieldNames);
    // The non-composite operands are always selected as one FormFieldSet. No test here unselects
    // more than one of the six, so the set is never empty.
    recordQuery.addSelectField(new FormFieldSet(nonCompositeFieldNames.toArray(new String[0])));

    // A composite is added only if some of its sub-fields remain. As a result,
    // nameCompositeFieldTest, which unselects all four name parts, selects no name sub-field at
    // all.
    if (!nameCompositeSubFieldNames.isEmpty())
    {
      recordQuery.addSelectField(new CompoundSubFieldSet(NAME_COMPOSITE_FIELD_NAME, nameCompositeSubFieldNames.toArray(new String[0])));
    }

    if (!addressCompositeSubFieldNames.isEmpty())
    {
      recordQuery.addSelectField(new CompoundSubFieldSet(ADDRESS_COMPOSITE_FIELD_NAME, addressCompositeSubFieldNames.toArray(new String[0])));
    }

    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

    Iterator<Optional<Record>> itr = recordSet.getRecords();
    // Only the first row is used. If the query yields no row, nothing in this block is updated or
    // asserted.
    if (itr.hasNext())
    {
      Optional<Record> optionalRecord = itr.next();
      Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
      Record record = optionalRecord.get();

      // Entries are applied in the map's iteration order. Map.of and HashMap give no fixed order,
      // and every key in these tests is a distinct field.
      for (Map.Entry<ComponentField, Object> entry : valuesToUpdate.entrySet())
      {
        if (MethodType.SET.equals(methodType))
        {
          // The built Record sets a compound sub-field by CompoundSubField and any other field by its name.
          if (entry.getKey() instanceof CompoundSubField) record.set((CompoundSubField) entry.getKey(), entry.getValue());
          else record.set(entry.getKey().getFieldName(), entry.getValue());
        }
        else if (MethodType.ADD.equals(methodType))
        {
          // ADD passes one value by field name, as the multiselect and multi user tests do.
          record.addValue(entry.getKey().getFieldName(), entry.getValue());
        }
        else
        {
          // This branch is taken for REMOVE, and also for a null methodType, because both equals
          // checks above return false.
          record.removeValue(entry.getKey().getFieldName(), entry.getValue());
        }
      }

      // The edited Record goes back into the set it came from before that set is persisted. The
      // assertion that follows expects the recomputed formula value on this same Record once the
      // persist is done.
      recordSet.updateRecord(record);
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

      Assertions.assertEquals(expectedValue, record.get(BASIC_FIELD_COMPLEX_OPR_FF_NAME), "Value mismatch in the persisted Record");
    }

    // A second query that selects only the formula field shows that the recomputed value was
    // stored, not just set on the Record in memory.
    recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
    recordQuery.addSelectField(new FormFieldSet(BASIC_FIELD_COMPLEX_OPR_FF_NAME));
    recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

    itr = recordSet.getRecords();
    if (itr.hasNext())
    {
      Optional<Record> optionalRecord = itr.next();
      if (optionalRecord.isPresent())
      {
        Record record = optionalRecord.get();
        Assertions.assertEquals(expectedValue, record.get(BASIC_FIELD_COMPLEX_OPR_FF_NAME), "Value mismatch in the fetched Record");
      }
    }
  }

  /**
   * Relation counterpart of updateBFAndCompare. It selects the single lookup, multi lookup and
   * inline subform minus formComponentToUnselect, applies one change to formComponentToUpdate, and
   * checks the relation formula on the persisted Record and on a fresh fetch. The tests pass a
   * List for SET and a single link ID for ADD and REMOVE, and the unselected and updated fields
   * may be the same.
   */
  private void updateRFAndCompare(String formComponentToUnselect, String formComponentToUpdate, Object valueToUpdate, Object expectedValue,
                                  MethodType methodType)
    throws Exception
  {
    List<String> formCompNames = new ArrayList<>(Arrays.asList(ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, INLINE_SUBFORM_FIELD_NAME));
    // A String argument selects List.remove(Object), so the name is dropped rather than an index.
    // A name that is not in the list leaves all three fields selected.
    formCompNames.remove(formComponentToUnselect);

    RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
    // Unlike the basic helper, this query selects no composite fields, only the three relation
    // fields.
    recordQuery.addSelectField(new FormFieldSet(formCompNames.toArray(new String[0])));
    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

    Iterator<Optional<Record>> itr = recordSet.getRecords();
    if (itr.hasNext())
    {
      Optional<Record> optionalRecord = itr.next();
      Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
      Record record = optionalRecord.get();

      if (MethodType.SET.equals(methodType))
      {
        // SET replaces the whole value: the single lookup gets one ID, while the multi lookup and
        // subform get a list of IDs.
        record.set(formComponentToUpdate, valueToUpdate);
      }
      else if (MethodType.ADD.equals(methodType))
      {
        // ADD appends one link ID to the multi lookup or the inline subform.
        record.addValue(formComponentToUpdate, valueToUpdate);
      }
      else
      {
        // REMOVE drops one link ID; a null methodType also lands here.
        record.removeValue(formComponentToUpdate, valueToUpdate);
      }

      recordSet.updateRecord(record);
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
      // The relation formula is expected to be recomputed on this Record once recordSet is
      // persisted.
      Assertions.assertEquals(expectedValue, record.get(REL_FIELDS_COMPLEX_OPR_FF_NAME), "Value mismatch in the persisted Record");
    }

    // A fetch of only the relation formula confirms that the recomputed value was stored.
    recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
    recordQuery.addSelectField(new FormFieldSet(REL_FIELDS_COMPLEX_OPR_FF_NAME));
    recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

    itr = recordSet.getRecords();
    if (itr.hasNext())
    {
      Optional<Record> optionalRecord = itr.next();
      if (optionalRecord.isPresent())
      {
        Record record = optionalRecord.get();
        Assertions.assertEquals(expectedValue, record.get(REL_FIELDS_COMPLEX_OPR_FF_NAME), "Value mismatch in the fetched Record");
      }
    }
  }

  /**
   * Chooses which Record mutator the helpers call: SET calls set, ADD calls addValue and REMOVE
   * calls removeValue.
   */
  private enum MethodType
  {
    SET,
    ADD,
    REMOVE
  }
}
