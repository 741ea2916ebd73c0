/*
 * Integration tests that check a formula field is recomputed correctly when a record is updated
 * through a query that leaves some of the formula's operand fields out of its select list. Before
 * each test, `insertRecord` persists three all-field-form records and two inline-subform records,
 * then one formula-form record whose lookup and subform fields point at them. Each test chooses
 * fields to leave out and a change to make, then calls `updateBFAndCompare` or
 * `updateRFAndCompare`. Those helpers fetch the record with the reduced select list, apply the
 * change, persist it, and compare the formula value twice: first on the updated in-memory record,
 * then on a fresh fetch. `cleanup` deletes the formula-form records after each test.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp.AllFieldForm;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp.FormulaFieldTestForm;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.cpaunittest.util.UTUtil.UserDetails;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.zoho.creator.cpa.util.CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID;
import static com.zoho.creator.cpaunittest.util.UTUtil.handleCheckedException;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Each test expects the left-out operands to keep their stored values in the recomputed formula.
 * The changed operands show their new values. For example, `nameCompositeFieldTest` leaves all
 * four name parts out of the query, yet the expected string still begins with the originally
 * inserted name parts.
 */
public class FormulaComputationWithUnselOperandTest {

    /**
     * `handleCheckedException` wraps each `getInstance` call, which is what lets a
     * checked-exception-throwing lookup run inside a static initializer; the form objects are
     * resolved once per class load and shared by every test.
     */
    private static final AllFieldForm ALL_FIELD_FORM = handleCheckedException(AllFieldForm::getInstance);
    private static final FormulaFieldTestForm FORMULA_FIELD_FORM = handleCheckedException(FormulaFieldTestForm::getInstance);

    /**
     * The form ids below come from the shared form objects. All record stores, queries and the
     * cleanup delete are keyed by them.
     */
    private static final Long ALL_FIELD_FORM_ID = ALL_FIELD_FORM.form.getId();
    private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
    /**
     * The inline subform has its own form id taken from the formula test form, so its rows are
     * created and fetched through a separate record store.
     */
    private static final Long INLINE_SUBFORM_FORM_ID = FORMULA_FIELD_FORM.inlineSubFormId;

    /**
     * A single store instance per form is reused for every record, record set and query in the
     * class.
     */
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
    private static final FormRecordStore ALL_FIELD_FORM_RECORD_STORE = new FormRecordStore(ALL_FIELD_FORM_ID);
    private static final FormRecordStore INLINE_SUBFORM_FORM_RECORD_STORE = new FormRecordStore(INLINE_SUBFORM_FORM_ID);

    /**
     * This is the only all-field-form field the tests write; each of those records carries just a
     * single-line value and is used as a lookup target.
     */
    private static final Long ALL_FIELD_SINGLE_LINE_FIELD_ID = ALL_FIELD_FORM.singleLineField.getId();

    /**
     * Field ids resolved from the formula test form's field objects; the composite name and
     * address fields expose one id per sub-part, and each sub-part is set and selected on its own.
     */
    private static final Long ADDED_USER_FIELD_ID = FORMULA_FIELD_FORM.addedUserField.getId();
    private static final Long MODIFIED_USER_FIELD_ID = FORMULA_FIELD_FORM.modifiedUserField.getId();
    private static final Long ADDED_TIME_FIELD_ID = FORMULA_FIELD_FORM.addedTimeField.getId();
    private static final Long MODIFIED_TIME_FIELD_ID = FORMULA_FIELD_FORM.modifiedTimeField.getId();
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
    private static final Long DATE_TIME_FIELD_ID = FORMULA_FIELD_FORM.dateTimeField.getId();
    private static final Long SIGNATURE_FIELD_ID = FORMULA_FIELD_FORM.signatureField.getId();
    private static final Long FILE_UPLOAD_FIELD_ID = FORMULA_FIELD_FORM.fileUploadField.getId();
    private static final Long AUDIO_FIELD_ID = FORMULA_FIELD_FORM.audioField.getId();
    private static final Long VIDEO_FIELD_ID = FORMULA_FIELD_FORM.videoField.getId();
    private static final Long SS_USER_FIELD_ID = FORMULA_FIELD_FORM.ssUserField.getId();
    private static final Long MS_USER_FIELD_ID = FORMULA_FIELD_FORM.msUserField.getId();
    private static final Long ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupField.getId();
    private static final Long ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupField.getId();
    private static final Long INLINE_SUBFORM_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormField.getId();
    private static final Long INLINE_SUBFORM_SINGLE_LINE_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormSingleLineField.getId();
    private static final Long INLINE_SUBFORM_NUMBER_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormNumberField.getId();
    /**
     * These two are the formula fields under test. `updateBFAndCompare` asserts on the first,
     * which reads basic-field operands, and `updateRFAndCompare` asserts on the second, which
     * reads the lookup and subform fields.
     */
    private static final Long BASIC_FIELD_COMPLEX_OPR_FF_ID = FORMULA_FIELD_FORM.basicFieldsComplexOprFF.getId();
    private static final Long REL_FIELDS_COMPLEX_OPR_FF_ID = FORMULA_FIELD_FORM.relFieldsComplexOprFF.getId();


    /**
     * Values written into the formula-form record by `insertRecord`; the tests build their
     * expected strings from the same fields, so a change here must be matched in no other place.
     */
    String namePrefixValue = "Mr.";
    String nameFirstNameValue = "Ram";
    String nameLastNameValue = "Kumar";
    String nameSuffixValue = "M";
    String addressLine1Value = "123 L";
    String addressLine2Value = "Example Avenue, Block B, Sample Colony";
    String cityValue = "Chennai";
    String stateValue = "Tamil Nadu";
    String postalCodeValue = "600 004";
    String countryValue = "India";
    String singleLineValue = "The was a great success";
    String emailValue = "test@mail.example";
    String phoneNumberValue = "+919876543210";
    String multilineValue = "The was not a great success";
    Long numberValue = 1234L;
    /**
     * The date value's formatted form, 01-Jan-2021, appears literally in most expected strings;
     * changing this timestamp means editing those literals too.
     */
    Timestamp dateValue = Timestamp.valueOf("2021-01-01 10:00:00");
    Time timeValue = Time.from("10:10:10");
    String inlineSSValue = "Choice 1";
    String radioValue = "Choice 3";
    String oldSSValue = "Choice 2";
    /**
     * Multi-select starts as Choice 2 and Choice 3, which is why unchanged expectations contain
     * "Choice 2,Choice 3".
     */
    List<String> multiselectValue = List.of("Choice 2", "Choice 3");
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
    String signatureValue = "signature.png";
    String fileUploadValue = "file.pdf";
    String audioValue = "audio.mp3";
    String videoValue = "video.mp4";

    /**
     * User details are looked up per test-class instance. The admin user is the single-select
     * user; its email appears in expected strings. The other two users' usernames appear in the
     * multi-select user part.
     */
    UserDetails adminUser = UTUtil.getUserDetails(CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
    UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");
    UserDetails cpaUser = UTUtil.getUserDetails("cpa-user1@zohocrop.com");
    Long ssUserValue = adminUser.getUserId();
    /**
     * Stored as test user then admin, yet every expected string lists the admin's username before
     * the test user's.
     */
    List<Long> msUserValue = List.of(testUser.getUserId(),adminUser.getUserId());

    /**
     * Record link ids captured by `insertRecord` after persisting; the relation-field tests use
     * them to build expected strings because the ids are only known at run time.
     */
    Long allFieldFormRecordLinkId1;
    Long allFieldFormRecordLinkId2;
    Long allFieldFormRecordLinkId3;
    Long inlineSubformRecordLinkId1;
    Long inlineSubformRecordLinkId2;

    /**
     * Added and modified time are written explicitly rather than left to the store, so the record
     * starts with fixed values for them.
     */
    Timestamp addedTime = Timestamp.valueOf("2024-11-13 18:11:39");
    Timestamp modifiedTime = Timestamp.valueOf("2024-11-13 18:11:39");

    /**
     * Java requires every constructor to declare the checked exceptions that instance field
     * initializers may throw. This declaration covers any `ZCLSQLException` raised by the
     * initializers above.
     */
    public FormulaComputationWithUnselOperandTest() throws ZCLSQLException {
    }

    /**
     * Runs before every test and builds the fixture in dependency order: lookup targets first,
     * then subform rows, then the formula-form record that references both.
     */
    @BeforeEach
    public void insertRecord() throws Exception {
        //Inserting dummy records in all_field_form
        Record allFieldRecord1 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
        // Each all-field record differs only in its single-line text. The formula-form record
        // later points its single lookup at the second record and its multi lookup at the first
        // and third.
        allFieldRecord1.set(ALL_FIELD_SINGLE_LINE_FIELD_ID,"single line value 1");
        Record allFieldRecord2 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
        allFieldRecord2.set(ALL_FIELD_SINGLE_LINE_FIELD_ID,"single line value 2");
        Record allFieldRecord3 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
        allFieldRecord3.set(ALL_FIELD_SINGLE_LINE_FIELD_ID,"single line value 3");
        RecordSet allFieldRecordSet = RecordSet.getInstance(ALL_FIELD_FORM_RECORD_STORE);
        allFieldRecordSet.addRecord(allFieldRecord1);
        allFieldRecordSet.addRecord(allFieldRecord2);
        allFieldRecordSet.addRecord(allFieldRecord3);

        // Persisting here, before the formula-form record is built, gives these records the link
        // ids read at the end of this method.
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(allFieldRecordSet);

        //Inserting dummy records in inline subform
        Record inlineSubFormRecord1 = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);
        // Both subform rows get a number and a single-line value; they become the initial rows of
        // the formula record's inline subform field.
        inlineSubFormRecord1.set(INLINE_SUBFORM_NUMBER_FIELD_ID,1234L);
        inlineSubFormRecord1.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID,"inline subform single line value 1");
        Record inlineSubFormRecord2 = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);
        inlineSubFormRecord2.set(INLINE_SUBFORM_NUMBER_FIELD_ID,9872L);
        inlineSubFormRecord2.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID,"inline subform single line value 1");
        RecordSet subformRecordSet = RecordSet.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
        subformRecordSet.addRecord(inlineSubFormRecord1);
        subformRecordSet.addRecord(inlineSubFormRecord2);

        // This persist must come before the subform field is set, because that step reads the
        // rows' record link ids.
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(subformRecordSet);


        //Inserting dummy record in formula_field_test_form
        Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);

        // Added and modified user are both set to the test user, while the single-select user
        // below is the admin.
        formulaFieldRecord.set(ADDED_USER_FIELD_ID,testUser.getUserId());
        formulaFieldRecord.set(MODIFIED_USER_FIELD_ID,testUser.getUserId());
        formulaFieldRecord.set(ADDED_TIME_FIELD_ID,addedTime);
        formulaFieldRecord.set(MODIFIED_TIME_FIELD_ID,modifiedTime);
        formulaFieldRecord.set(NAME_PREFIX_FIELD_ID,namePrefixValue);
        formulaFieldRecord.set(NAME_FIRST_NAME_FIELD_ID,nameFirstNameValue);
        formulaFieldRecord.set(NAME_LAST_NAME_FIELD_ID,nameLastNameValue);
        formulaFieldRecord.set(NAME_SUFFIX_FIELD_ID,nameSuffixValue);
        formulaFieldRecord.set(ADDRESS_LINE_1_FIELD_ID,addressLine1Value);
        formulaFieldRecord.set(ADDRESS_LINE_2_FIELD_ID,addressLine2Value);
        formulaFieldRecord.set(ADDRESS_CITY_FIELD_ID,cityValue);
        formulaFieldRecord.set(ADDRESS_STATE_FIELD_ID,stateValue);
        formulaFieldRecord.set(ADDRESS_POSTAL_FIELD_ID,postalCodeValue);
        formulaFieldRecord.set(ADDRESS_COUNTRY_FIELD_ID,countryValue);
        formulaFieldRecord.set(SINGLE_LINE_FIELD_ID,singleLineValue);
        formulaFieldRecord.set(EMAIL_FIELD_ID,emailValue);
        formulaFieldRecord.set(PHONE_NUMBER_FIELD_ID,phoneNumberValue);
        formulaFieldRecord.set(MULTILINE_FIELD_ID,multilineValue);
        formulaFieldRecord.set(NUMBER_FIELD_ID,numberValue);
        formulaFieldRecord.set(DATE_FIELD_ID,dateValue);
        formulaFieldRecord.set(TIME_FIELD_ID,timeValue);
        formulaFieldRecord.set(INLINE_SS_FIELD_ID,inlineSSValue);
        formulaFieldRecord.set(RADIO_FIELD_ID,radioValue);
        formulaFieldRecord.set(OLD_SS_FIELD_ID,oldSSValue);
        formulaFieldRecord.set(MULTI_SELECT_FIELD_ID,multiselectValue);
        formulaFieldRecord.set(CHECKBOX_FIELD_ID,checkBoxValue);
        // `addValue` is applied to the checkbox right after `set`, adding Choice 1 to the two
        // choices just assigned on this unsaved record.
        formulaFieldRecord.addValue(CHECKBOX_FIELD_ID,checkBoxAddValue);
        formulaFieldRecord.set(DECISION_BOX_FIELD_ID,decisionBoxValue);
        formulaFieldRecord.set(RICH_TEXT_FIELD_ID,richTextValue);
        formulaFieldRecord.set(URL_FIELD_ID,urlField);
        formulaFieldRecord.set(IMAGE_FIELD_ID,imageValue);
        formulaFieldRecord.set(PERCENTAGE_FIELD_ID,percentageValue);
        formulaFieldRecord.set(CURRENCY_FIELD_ID,currencyValue);
        formulaFieldRecord.set(DECIMAL_FIELD_ID,decimalValue);
        formulaFieldRecord.set(DATE_TIME_FIELD_ID,dateTimeValue);
        formulaFieldRecord.set(SIGNATURE_FIELD_ID,signatureValue);
        formulaFieldRecord.set(FILE_UPLOAD_FIELD_ID,fileUploadValue);
        formulaFieldRecord.set(AUDIO_FIELD_ID,audioValue);
        formulaFieldRecord.set(VIDEO_FIELD_ID,videoValue);
        formulaFieldRecord.set(SS_USER_FIELD_ID,ssUserValue);
        formulaFieldRecord.set(MS_USER_FIELD_ID,msUserValue);
        // The subform field takes the link ids of the two persisted subform rows, in insertion
        // order; the expected relation strings list them as first,second.
        formulaFieldRecord.set(INLINE_SUBFORM_FIELD_ID, List.of(inlineSubFormRecord1.get(SystemField.RECORD_LINK_ID.getLabelName()), inlineSubFormRecord2.get(SystemField.RECORD_LINK_ID.getLabelName())));
        // Lookup fields are given the record objects themselves rather than their ids. Single
        // lookup gets the second all-field record; multi lookup gets the first and third.
        formulaFieldRecord.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID,allFieldRecord2);
        formulaFieldRecord.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID,List.of(allFieldRecord1,allFieldRecord3));

        RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(formulaFieldRecord);

        // One persist stores the fully populated formula record; all tests then fetch and modify
        // this single row.
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);


        // Link ids are read only after the persists above, and are cast to `Long` for use in the
        // relation tests' expected strings and update values.
        allFieldFormRecordLinkId1 = (Long) allFieldRecord1.get(SystemField.RECORD_LINK_ID.getLabelName());
        allFieldFormRecordLinkId2 = (Long) allFieldRecord2.get(SystemField.RECORD_LINK_ID.getLabelName());
        allFieldFormRecordLinkId3 = (Long) allFieldRecord3.get(SystemField.RECORD_LINK_ID.getLabelName());
        inlineSubformRecordLinkId1 = (Long)  inlineSubFormRecord1.get(SystemField.RECORD_LINK_ID.getLabelName());
        inlineSubformRecordLinkId2 = (Long) inlineSubFormRecord2.get(SystemField.RECORD_LINK_ID.getLabelName());

    }

    /**
     * Runs after every test. Only formula-form rows are deleted here, so each test starts with
     * exactly the one formula record inserted by `insertRecord`.
     */
    @AfterEach
    public void cleanup() throws Exception {
        // The criterion compares the record link id to null with `NOT_EQUAL`, so the delete
        // targets the form's rows that have a link id.
        QueryManager.getInstance(DataContext.CPA_UNITTEST).delete(FORMULA_FIELD_FORM_ID,new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()),null, BasicFieldOperator.NOT_EQUAL));
    }

    /**
     * Leaves out every name part and changes only the single-line field. The name parts must
     * survive unchanged in the formula while the single-line segment becomes the new text.
     */
    @Test
    public void nameCompositeFieldTest() throws Exception {
        String singleLineToUpdate = "updated single line value";
        String expectedValue = namePrefixValue+" "+nameFirstNameValue+" "+nameLastNameValue+" "+nameSuffixValue + " "+addressLine1Value+" "+ singleLineToUpdate+" 01-Jan-2021 "+ inlineSSValue+" Choice 2,Choice 3 "+adminUser.getEmailId()+" "+ adminUser.getUsername()+","+testUser.getUsername();
        // Unselecting is done by id, so all four sub-part ids of the name field must be listed to
        // leave the whole name out.
        List<Long> formComponentsToUnselect = Arrays.asList(NAME_PREFIX_FIELD_ID,NAME_FIRST_NAME_FIELD_ID,NAME_LAST_NAME_FIELD_ID,NAME_SUFFIX_FIELD_ID);
        Map<Long,Object> valuesToUpdate = Map.of(SINGLE_LINE_FIELD_ID,singleLineToUpdate);
        updateBFAndCompare(formComponentsToUnselect,valuesToUpdate,expectedValue);
    }

    @Test
    public void addressLine1FieldTest() throws Exception {
        Long userIdToUpdate = testUser.getUserId();
        String expectedValue = namePrefixValue+" "+nameFirstNameValue+" "+nameLastNameValue+" "+nameSuffixValue + " "+addressLine1Value+" "+ singleLineValue+" 01-Jan-2021 "+ inlineSSValue+" Choice 2,Choice 3 "+testUser.getEmailId()+" "+ adminUser.getUsername()+","+testUser.getUsername();
        List<Long> formComponentsToUnselect = Collections.singletonList(ADDRESS_LINE_1_FIELD_ID);
        Map<Long,Object> valuesToUpdate = Map.of(SS_USER_FIELD_ID,userIdToUpdate);
        updateBFAndCompare(formComponentsToUnselect,valuesToUpdate,expectedValue);
    }

    /**
     * Leaves the single-line field out and moves the date to 2024-10-01 10:00; the expected date
     * segment becomes 01-Oct-2024 while the single-line text stays the original.
     */
    @Test
    public void singleLineFieldTest() throws Exception {
        Timestamp dateFieldToUpdate = Timestamp.valueOf("2024-10-01 10:00:00");
        String expectedValue = namePrefixValue+" "+nameFirstNameValue+" "+nameLastNameValue+" "+nameSuffixValue + " "+addressLine1Value+" "+ singleLineValue+" 01-Oct-2024 "+ inlineSSValue+" Choice 2,Choice 3 "+adminUser.getEmailId()+" "+ adminUser.getUsername()+","+testUser.getUsername();
        List<Long> formComponentsToUnselect = Collections.singletonList(SINGLE_LINE_FIELD_ID);
        Map<Long,Object> valuesToUpdate = Map.of(DATE_FIELD_ID,dateFieldToUpdate);

        updateBFAndCompare(formComponentsToUnselect,valuesToUpdate,expectedValue);
    }

    /**
     * Leaves the date out and updates all four name parts; the date segment must stay 01-Jan-2021.
     */
    @Test
    public void dateFieldTest() throws Exception {
        String namePrefixToUpdate = "Ms. ";
        String nameFirstNameToUpdate = "Maha";
        String nameLastNameToUpdate = "Lakshmi";
        String nameSuffix = "L";
        // The new prefix carries a trailing space, and the concatenation adds another, so the
        // expected string has two spaces after the prefix.
        String expectedValue = namePrefixToUpdate+" "+nameFirstNameToUpdate+" "+nameLastNameToUpdate+" "+nameSuffix + " "+addressLine1Value+" "+ singleLineValue+" 01-Jan-2021 "+ inlineSSValue+" Choice 2,Choice 3 "+adminUser.getEmailId()+" "+ adminUser.getUsername()+","+testUser.getUsername();

        List<Long> formComponentsToUnselect = Collections.singletonList(DATE_FIELD_ID);
        Map<Long,Object> valuesToUpdate = Map.of(NAME_PREFIX_FIELD_ID,namePrefixToUpdate,NAME_FIRST_NAME_FIELD_ID,nameFirstNameToUpdate,NAME_LAST_NAME_FIELD_ID,nameLastNameToUpdate,NAME_SUFFIX_FIELD_ID,nameSuffix);

        updateBFAndCompare(formComponentsToUnselect,valuesToUpdate,expectedValue);
    }

    /**
     * Leaves the inline single-select out and changes the single-select user; the inline
     * single-select segment keeps Choice 1.
     */
    @Test
    public void inLineSSFieldTest() throws Exception {
        Long userIdToUpdate = testUser.getUserId();
        String expectedValue = namePrefixValue+" "+nameFirstNameValue+" "+nameLastNameValue+" "+nameSuffixValue + " "+addressLine1Value+" "+ singleLineValue+" 01-Jan-2021 "+ inlineSSValue+" Choice 2,Choice 3 "+testUser.getEmailId()+" "+ adminUser.getUsername()+","+testUser.getUsername();
        List<Long> formComponentsToUnselect = Collections.singletonList(INLINE_SS_FIELD_ID);
        Map<Long,Object> valuesToUpdate = Map.of(SS_USER_FIELD_ID,userIdToUpdate);
        updateBFAndCompare(formComponentsToUnselect,valuesToUpdate,expectedValue);
    }

    /**
     * Leaves the multi-select out while the single-line field is set; the multi-select segment
     * stays "Choice 2,Choice 3".
     */
    @Test
    public void multiselectFieldValueTest() throws Exception {
        String singleLineToUpdate = "updated single line value";
        String expectedValue = namePrefixValue+" "+nameFirstNameValue+" "+nameLastNameValue+" "+nameSuffixValue + " "+addressLine1Value+" "+ singleLineToUpdate+" 01-Jan-2021 "+ inlineSSValue+" Choice 2,Choice 3 "+adminUser.getEmailId()+" "+ adminUser.getUsername()+","+testUser.getUsername();
        List<Long> formComponentsToUnselect = Collections.singletonList(MULTI_SELECT_FIELD_ID);
        Map<Long,Object> valuesToUpdate = Map.of(SINGLE_LINE_FIELD_ID,singleLineToUpdate);
        updateBFAndCompare(formComponentsToUnselect,valuesToUpdate,expectedValue);
    }

    /**
     * The field being changed is the one left out of the query, so `addValue` must merge Choice 1
     * with the stored Choice 2 and Choice 3. The expected segment becomes "Choice 1,Choice
     * 2,Choice 3", with the added choice listed first.
     */
    @Test
    public void multiselectFieldAddValueTest() throws Exception {
        String expectedValue = namePrefixValue+" "+nameFirstNameValue+" "+nameLastNameValue+" "+nameSuffixValue + " "+addressLine1Value+" "+ singleLineValue+" 01-Jan-2021 "+ inlineSSValue+" Choice 1,Choice 2,Choice 3 "+adminUser.getEmailId()+" "+ adminUser.getUsername()+","+testUser.getUsername();
        List<Long> formComponentsToUnselect = Collections.singletonList(MULTI_SELECT_FIELD_ID);
        Map<Long,Object> valuesToUpdate = Map.of(MULTI_SELECT_FIELD_ID,"Choice 1");
        updateBFAndCompare(formComponentsToUnselect,valuesToUpdate,expectedValue,MethodType.ADD);
    }

    /**
     * `removeValue` on the unselected multi-select drops Choice 2 from the stored pair, leaving
     * only "Choice 3" in the expected string.
     */
    @Test
    public void multiselectFieldRemoveValueTest() throws Exception {
        String expectedValue = namePrefixValue+" "+nameFirstNameValue+" "+nameLastNameValue+" "+nameSuffixValue + " "+addressLine1Value+" "+ singleLineValue+" 01-Jan-2021 "+ inlineSSValue+" Choice 3 "+adminUser.getEmailId()+" "+ adminUser.getUsername()+","+testUser.getUsername();
        List<Long> formComponentsToUnselect = Collections.singletonList(MULTI_SELECT_FIELD_ID);
        Map<Long,Object> valuesToUpdate = Map.of(MULTI_SELECT_FIELD_ID,"Choice 2");
        updateBFAndCompare(formComponentsToUnselect,valuesToUpdate,expectedValue,MethodType.REMOVE);
    }

    /**
     * Leaves the single-select user out and replaces the multi-select with Choice 1 and Choice 3;
     * the email segment must remain the admin's.
     */
    @Test
    public void ssUserFieldTest() throws Exception {
        List<String> multiselectValueToUpdate = List.of( "Choice 1","Choice 3");
        String expectedValue = namePrefixValue+" "+nameFirstNameValue+" "+nameLastNameValue+" "+nameSuffixValue + " "+addressLine1Value+" "+ singleLineValue+" 01-Jan-2021 "+ inlineSSValue+" Choice 1,Choice 3 "+adminUser.getEmailId()+" "+ adminUser.getUsername()+","+testUser.getUsername();
        List<Long> formComponentsToUnselect = Collections.singletonList(SS_USER_FIELD_ID);
        Map<Long,Object> valuesToUpdate = Map.of(MULTI_SELECT_FIELD_ID,multiselectValueToUpdate);
        updateBFAndCompare(formComponentsToUnselect,valuesToUpdate,expectedValue);
    }

    /**
     * Leaves the multi-select users out while the single-line field is updated; both usernames
     * must still appear in the formula.
     */
    @Test
    public void msUserFieldTest() throws Exception {
        String singleLineToUpdate = "updated single line value new";
        String expectedValue = namePrefixValue+" "+nameFirstNameValue+" "+nameLastNameValue+" "+nameSuffixValue + " "+addressLine1Value+" "+ singleLineToUpdate+" 01-Jan-2021 "+ inlineSSValue+" Choice 2,Choice 3 "+adminUser.getEmailId()+" "+ adminUser.getUsername()+","+testUser.getUsername();
        List<Long> formComponentsToUnselect = Collections.singletonList(MS_USER_FIELD_ID);
        Map<Long,Object> valuesToUpdate = Map.of(SINGLE_LINE_FIELD_ID,singleLineToUpdate);
        updateBFAndCompare(formComponentsToUnselect,valuesToUpdate,expectedValue);
    }

    /**
     * Adds a third user to the unselected multi-select users field; the expected string appends
     * that user's username after the two stored ones.
     */
    @Test
    public void msUserFieldAddValueTest() throws Exception {
        String expectedValue = namePrefixValue+" "+nameFirstNameValue+" "+nameLastNameValue+" "+nameSuffixValue + " "+addressLine1Value+" "+ singleLineValue+" 01-Jan-2021 "+ inlineSSValue+" Choice 2,Choice 3 "+adminUser.getEmailId()+" "+ adminUser.getUsername()+","+testUser.getUsername()+","+cpaUser.getUsername();
        List<Long> formComponentsToUnselect = Collections.singletonList(MS_USER_FIELD_ID);
        Map<Long,Object> valuesToUpdate = Map.of(MS_USER_FIELD_ID,cpaUser.getUserId());
        updateBFAndCompare(formComponentsToUnselect,valuesToUpdate,expectedValue,MethodType.ADD);
    }

    /**
     * Removes the test user from the unselected multi-select users field, so only the admin's
     * username remains at the end.
     */
    @Test
    public void msUserFieldRemoveValueTest() throws Exception {
        String expectedValue = namePrefixValue+" "+nameFirstNameValue+" "+nameLastNameValue+" "+nameSuffixValue + " "+addressLine1Value+" "+ singleLineValue+" 01-Jan-2021 "+ inlineSSValue+" Choice 2,Choice 3 "+adminUser.getEmailId()+" "+ adminUser.getUsername();
        List<Long> formComponentsToUnselect = Collections.singletonList(MS_USER_FIELD_ID);
        Map<Long,Object> valuesToUpdate = Map.of(MS_USER_FIELD_ID,testUser.getUserId());
        updateBFAndCompare(formComponentsToUnselect,valuesToUpdate,expectedValue,MethodType.REMOVE);
    }

    /**
     * The relation helper expects "single lookup, multi lookup, subform", with multi-valued parts
     * comma-joined. Here the single lookup is left out and the multi lookup is set to the second
     * record alone; the result is the second record's id in both the single and multi lookup
     * parts.
     */
    @Test
    public void ssLookupFieldTest() throws Exception {
        String expectedValue = allFieldFormRecordLinkId2+" "+allFieldFormRecordLinkId2+" "+inlineSubformRecordLinkId1+","+inlineSubformRecordLinkId2;
        updateRFAndCompare(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID,ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID,Collections.singletonList(allFieldFormRecordLinkId2),expectedValue,MethodType.SET);
    }

    /**
     * Persists a new subform row so its link id can become the whole subform value. The multi
     * lookup is left out and must keep the first and third records.
     */
    @Test
    public void msLookupFieldTest() throws Exception {
        Record inlineSubformRecord = Record.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
        inlineSubformRecord.set(INLINE_SUBFORM_NUMBER_FIELD_ID,673L);
        RecordSet recordSet = RecordSet.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
        recordSet.addRecord(inlineSubformRecord);
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        Long valueToUpdate = (Long)inlineSubformRecord.get(SystemField.RECORD_LINK_ID.getLabelName());
        // Expected: single lookup unchanged, multi lookup still first,third, subform reduced to
        // just the new row's id.
        String expectedValue = allFieldFormRecordLinkId2+" "+allFieldFormRecordLinkId1+","+allFieldFormRecordLinkId3+" "+valueToUpdate;
        updateRFAndCompare(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID,INLINE_SUBFORM_FIELD_ID,Collections.singletonList(valueToUpdate),expectedValue,MethodType.SET);
    }

    /**
     * Adds a newly persisted all-field record to the unselected multi lookup. It appears after the
     * first and third records in the expected multi lookup part.
     */
    @Test
    public void msLookupFieldAddValueTest() throws Exception {
        Record allFieldFormRecord = Record.getInstance(ALL_FIELD_FORM_RECORD_STORE);
        allFieldFormRecord.set(ALL_FIELD_SINGLE_LINE_FIELD_ID,"single line value");
        RecordSet recordSet = RecordSet.getInstance(ALL_FIELD_FORM_RECORD_STORE);
        recordSet.addRecord(allFieldFormRecord);
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        Long valueToUpdate = (Long)allFieldFormRecord.get(SystemField.RECORD_LINK_ID.getLabelName());
        // The value is passed as a bare id, not a list, because `addValue` adds one element to the
        // stored list.
        String expectedValue = allFieldFormRecordLinkId2+" "+allFieldFormRecordLinkId1+","+allFieldFormRecordLinkId3+","+valueToUpdate+" "+inlineSubformRecordLinkId1+","+inlineSubformRecordLinkId2;
        updateRFAndCompare(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID,ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID,valueToUpdate,expectedValue,MethodType.ADD);
    }

    /**
     * Removes the first all-field record from the unselected multi lookup, leaving only the third
     * in that part.
     */
    @Test
    public void msLookupFieldRemoveValueTest() throws Exception {
        String expectedValue = allFieldFormRecordLinkId2+" "+allFieldFormRecordLinkId3+" "+inlineSubformRecordLinkId1+","+inlineSubformRecordLinkId2;
        updateRFAndCompare(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID,ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID,allFieldFormRecordLinkId1,expectedValue,MethodType.REMOVE);
    }

    /**
     * Leaves the subform out and sets the single lookup to the first all-field record. The subform
     * part must still list both original rows.
     */
    @Test
    public void inlineSubformFieldTest() throws Exception {
        String expectedValue = allFieldFormRecordLinkId1+" "+allFieldFormRecordLinkId1+","+allFieldFormRecordLinkId3+" "+inlineSubformRecordLinkId1+","+inlineSubformRecordLinkId2;
        updateRFAndCompare(INLINE_SUBFORM_FIELD_ID,ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID,allFieldFormRecordLinkId1,expectedValue,MethodType.SET);
    }

    /**
     * Adds a new subform row while the subform field is itself unselected; the expected subform
     * part lists the two original rows and then the new one.
     */
    @Test
    public void inlineSubformFieldFormAddValueTest() throws Exception {
        Record inlineSubFormRecord = Record.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
        inlineSubFormRecord.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID,"single line value");
        RecordSet recordSet = RecordSet.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
        recordSet.addRecord(inlineSubFormRecord);
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        Long valueToUpdate = (Long)inlineSubFormRecord.get(SystemField.RECORD_LINK_ID.getLabelName());
        String expectedValue = allFieldFormRecordLinkId2+" "+allFieldFormRecordLinkId1+","+allFieldFormRecordLinkId3+" "+inlineSubformRecordLinkId1+","+inlineSubformRecordLinkId2+","+valueToUpdate;
        updateRFAndCompare(INLINE_SUBFORM_FIELD_ID,INLINE_SUBFORM_FIELD_ID,valueToUpdate,expectedValue,MethodType.ADD);
    }

    /**
     * Removes the first subform row from the unselected subform field, leaving only the second
     * row's id.
     */
    @Test
    public void inlineSubformFieldFormRemoveValueTest() throws Exception {
        String expectedValue = allFieldFormRecordLinkId2+" "+allFieldFormRecordLinkId1+","+allFieldFormRecordLinkId3+" "+inlineSubformRecordLinkId2;
        updateRFAndCompare(INLINE_SUBFORM_FIELD_ID,INLINE_SUBFORM_FIELD_ID,inlineSubformRecordLinkId1,expectedValue,MethodType.REMOVE);
    }

    /**
     * Convenience overload that treats every entry of `valuesToUpdate` as a plain `set`.
     */
    private void updateBFAndCompare(List<Long> formComponentsToUnselect, Map<Long,Object> valuesToUpdate, String expectedValue) throws Exception {
        updateBFAndCompare(formComponentsToUnselect,valuesToUpdate,expectedValue,MethodType.SET);
    }

    /**
     * Fetches the formula record with every operand except `formComponentsToUnselect`, applies
     * each map entry with the operation chosen by `methodType`, and persists it. It asserts the
     * basic-field formula on the in-memory record, then again on a fresh fetch of that field
     * alone, so the stored value and the recomputed value must both match.
     */
    private void updateBFAndCompare(List<Long> formComponentsToUnselect, Map<Long,Object> valuesToUpdate, String expectedValue,MethodType methodType) throws Exception {
        // A mutable copy is needed because `removeAll` alters the list; the fixed `Arrays.asList`
        // view would reject removal.
        List<Long> formCompIds = new ArrayList<>(Arrays.asList(NAME_PREFIX_FIELD_ID,NAME_FIRST_NAME_FIELD_ID,NAME_LAST_NAME_FIELD_ID,NAME_SUFFIX_FIELD_ID,ADDRESS_LINE_1_FIELD_ID,ADDRESS_LINE_2_FIELD_ID,ADDRESS_CITY_FIELD_ID,ADDRESS_STATE_FIELD_ID,ADDRESS_POSTAL_FIELD_ID,ADDRESS_CITY_FIELD_ID,SINGLE_LINE_FIELD_ID,DATE_FIELD_ID,INLINE_SS_FIELD_ID,MULTI_SELECT_FIELD_ID,SS_USER_FIELD_ID,MS_USER_FIELD_ID));
        // `removeAll` drops every occurrence of each id to unselect; ids not in the list are
        // ignored.
        formCompIds.removeAll(formComponentsToUnselect);
        RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        // Only the remaining ids are selected, so unselected operands are absent from the fetched
        // record before the update.
        recordQuery.addSelectField(FormFieldSet.getInstance(formCompIds.toArray(new Long[0])));
        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        // The setup inserts a single formula-form record, so only the first fetched row is
        // updated.
        if(itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            assertTrue(optionalRecord.isPresent(),"Record should be present in DB");
            Record record = optionalRecord.get();

            // With several entries, as in `dateFieldTest`'s four name parts, all changes are
            // applied to the record before a single persist.
            for(Map.Entry<Long,Object> entry: valuesToUpdate.entrySet()){
                if(MethodType.SET.equals(methodType)) {
                    record.set(entry.getKey(), entry.getValue());
                }else if(MethodType.ADD.equals(methodType)) {
                    record.addValue(entry.getKey(), entry.getValue());
                } else {
                    record.removeValue(entry.getKey(), entry.getValue());
                }
            }
            // The modified record is registered with the set it came from, and that set is what
            // gets persisted.
            recordSet.updateRecord(record);

            // The assertion below reads the formula from the same in-memory record, so it relies
            // on this persist writing the recomputed formula value back into that record.
            QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

            // First check: the recomputed value on the record that was just persisted.
            assertEquals(expectedValue, record.getValue(BASIC_FIELD_COMPLEX_OPR_FF_ID), "Value mismatch in the persisted Record");
        }

        // Second check: a new query selecting only the formula field, so the value compared comes
        // from storage rather than from the updated object.
        recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{BASIC_FIELD_COMPLEX_OPR_FF_ID}));
        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        itr = recordSet.getRecords();
        if(itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            if(optionalRecord.isPresent()) {
                Record record = optionalRecord.get();

                assertEquals(expectedValue, record.getValue(BASIC_FIELD_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");
            }
        }
    }

    /**
     * Same fetch, update, persist and double-check flow as the basic-field helper, but over the
     * three relation fields. It takes one field to leave out and one field to change with one
     * value. The field left out may be the same field that is changed, as in the add and remove
     * tests.
     */
    private void updateRFAndCompare(Long formComponentToUnselect, Long formComponentToUpdate, Object valueToUpdate, Object expectedValue,MethodType methodType) throws Exception {
        List<Long> formCompIds = new ArrayList<>(Arrays.asList(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID,ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID,INLINE_SUBFORM_FIELD_ID));
        // The parameter is a boxed `Long`, so this resolves to `List.remove(Object)` and removes
        // the first equal id, not an element by index.
        formCompIds.remove(formComponentToUnselect);
        RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(FormFieldSet.getInstance(formCompIds.toArray(new Long[0])));
        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        if(itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            assertTrue(optionalRecord.isPresent(),"Record should be present in DB");
            Record record = optionalRecord.get();
            // `valueToUpdate` is a list for `SET` in the lookup tests and a single id for `ADD`
            // and `REMOVE`.
            if(MethodType.SET.equals(methodType)) {
                record.set(formComponentToUpdate, valueToUpdate);
            } else if(MethodType.ADD.equals(methodType)) {
                record.addValue(formComponentToUpdate, valueToUpdate);
            } else {
                record.removeValue(formComponentToUpdate, valueToUpdate);
            }
            recordSet.updateRecord(record);

            QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

            // Expected values are `String`s passed as `Object`; `assertEquals(Object, Object)`
            // compares them with `equals`.
            assertEquals(expectedValue, record.getValue(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the persisted Record");
        }

        // Re-fetching with only the relation formula selected checks that the stored value matches
        // the value computed at persist time.
        recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{REL_FIELDS_COMPLEX_OPR_FF_ID}));
        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        itr = recordSet.getRecords();
        if(itr.hasNext()) {
            Optional<Record> optionalRecord = itr.next();
            if(optionalRecord.isPresent()) {
                Record record = optionalRecord.get();

                assertEquals(expectedValue, record.getValue(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");
            }
        }
    }

    /**
     * Chooses the `Record` call each helper makes: `SET` uses `set`, `ADD` uses `addValue`, and
     * `REMOVE` falls through to `removeValue`.
     */
    private enum MethodType{
        SET,ADD,REMOVE;
    }

}
