/*
 * Inserts records into the unit-test forms through QueryManager in the CPA_UNITTEST data context
 * and reads them back to check what was stored, with one JUnit 5 scenario per field kind: number
 * and single line, composite sub-fields, formula fields, date, auto number, added time, plain and
 * encrypted time, fields derived from input fields, and rejected time values. init runs once and
 * caches form ids, field link names and composite sub-field handles in static fields that every
 * test reads. clearAndInitialiseData runs before each test and after the class, so every test
 * starts with empty employee, exit feedback, account, customer and loan subform stores. Most
 * scenarios are a helper taking withRecordQuery, where false starts from an empty RecordSet on the
 * form store and true starts from a RecordSet fetched by a query, and a pair of @Test methods runs
 * both variants. Each helper persists its set, queries the form again and checks the result with
 * WriteTestUtil helpers or direct assertions.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.insert;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPATestUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.zoho.creator.cpaunittest.write.WriteTestUtil.compare;
import static com.zoho.creator.cpaunittest.write.WriteTestUtil.compareRecords;
import static com.zoho.creator.cpaunittest.write.WriteTestUtil.getZiaCalculatedValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

/**
 * Shared test state lives in static fields filled by init; JUnit creates a new instance for each
 * test method by default, so only testResourcePath and testImage are per-instance values.
 */
public class InsertBFTest {

    /**
     * Kept as the whole form holder, not only its id, because the derived-field helpers need the
     * ids of its field objects, such as employeeTaxZiaPrediction.getId(), when asking
     * getZiaCalculatedValue for the expected value.
     */
    private static CPAWriteApp.EmployeeForm employeeForm;

    /**
     * Form ids used to build FormRecordStore instances and as the targets of the delete calls in
     * clearAndInitialiseData; they are null until init has run, so no helper can be called before
     * it.
     */
    private static Long empFormId;
    private static Long accountFormId;
    private static Long customerFormId;
    private static Long customerLoanSubformId;
    private static Long customerBankingOptionRefFormId;

    /**
     * Link names of employee form fields, used as keys for Record.set, Record.get and FormFieldSet
     * selections. The three ContactInfo names are the formula fields exercised by the formula
     * helpers; the names containing ZiaIP are the ones the tests write as inputs, and the other
     * Zia-named ones are read back as values derived from those inputs during persist.
     */
    private static String empNoFieldName;
    private static String empNameFieldName;
    private static String empEmailFieldName;
    private static String empPhoneNumberFieldName;
    private static String empContactInfoOldMultilineFFName;
    private static String empContactInfoNewVarcharFFName;
    private static String empContactInfoNewMultilineFFName;
    private static String empCheckInTimeFieldName;
    private static String empCheckOutTimeFieldName;
    private static String empCheckInTimeEncFieldName;
    private static String empCheckOutTimeEncFieldName;
    private static String empSalaryZiaIPFieldName;
    private static String empTaxZiaPredictionFieldName;
    private static String empDescZiaIPFieldName;
    private static String empDescZiaKeywordExtractionFieldName;
    private static String empDescZiaSentimentAnalysisFieldName;
    private static String empImageZiaIPFieldName;
    private static String empImageZiaOCRFieldName;
    private static String empImageZiaObjectDetectionFieldName;

    /**
     * The exit feedback form's empNoLookup field links one of its records to an employee record;
     * insertRelatedFormulaCharField writes the employee through that link and reads the employee
     * fields back over it.
     */
    private static Long exitFeedbackFormId;
    private static String exitFeedbackEmpNoLookupFieldName;
    private static String exitFeedbackReasonFieldName;

    /**
     * Customer form link names; the two composite names are also the first argument of every
     * CompoundSubField built in init.
     */
    private static String customerIdFieldName;
    private static String customerNameCompFieldName;
    private static String customerAddressCompFieldName;

    /**
     * Each handle addresses one sub-field inside a composite field, built in init from the
     * composite's link name and the sub-field name. The same objects are passed to Record.set and
     * to compareRecords, and their getFieldName values build the CompoundSubFieldSet selections,
     * so set, read and compare all refer to the same sub-fields.
     */
    private static CompoundSubField customerFirstNameField;
    private static CompoundSubField customerLastNameField;
    private static CompoundSubField customerPrefixField;
    private static CompoundSubField customerAddressLine1Field;
    private static CompoundSubField customerAddressLine2Field;
    private static CompoundSubField customerCityField;
    private static CompoundSubField customerStateField;
    private static CompoundSubField customerCountryField;
    private static CompoundSubField customerPostalCodeField;
    private static CompoundSubField customerLatitudeField;
    private static CompoundSubField customerLongitudeField;

    /**
     * The two bankingOption names belong to the reference form that clearAndInitialiseData
     * reseeds; nationality is the single line field checked by writeNumberAndSingleLine.
     */
    private static String customerNationalityFieldName;
    private static String bankingOptionSeqNoFieldName;
    private static String bankingOptionValueFieldName;

    /**
     * Account form fields. No test sets accountMaturityAmountFieldName or
     * accountAutoNumberFieldName, so their values are expected to be filled in during persist.
     */
    private static String accountNoFieldName;
    private static String accountCreationDateFieldName;
    private static String accountBalanceFieldName;
    private static String accountInterestRateFieldName;
    private static String accountMaturityAmountFieldName;
    private static String accountAutoNumberFieldName;

    /**
     * Supplies fillDefaultValues, which every test calls on each new Record before setting its own
     * values, so the values a test sets are applied after the defaults.
     */
    private static WriteTestFormHelper writeHelper = null;

    /**
     * Folder under the configured root directory that holds testImage; the OCR and object
     * detection helpers open the image from this path before uploading it.
     */
    private final String testResourcePath = PropertiesUtil.getRootDir()+ File.separator+"cpaunittest";
    private final String testImage = "cpa_test_img.png";

    /**
     * Employee names sized so that, joined with the phone number and email, the formula input
     * lands below, at or above 255 characters. Counting the literals: the names are 164, 170 and
     * 186 characters long, and the joined suffix adds 85 (two hyphens, 13 phone characters and 70
     * email characters), giving totals of 249, 255 and 271.
     */
    private static final String EMP_NAME_RESULTING_IN_LT_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Edward Theophilus Montague - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand";
    private static final String EMP_NAME_RESULTING_IN_ET_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Theophilus - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew";
    private static final String EMP_NAME_RESULTING_IN_GT_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Edward Theophilus Montague - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew";
    /**
     * Fixed phone and email written into every formula test record; both are part of the expected
     * formula value, so changing either shifts all three lengths.
     */
    private static final String EMP_PHONE_NUMBER = "+919876543210";
    private static final String EMP_EMAIL = "constantinople.alexander.maximilian.ferdinand.jones.edward@example.com";

    /**
     * Expected formula values built as name, hyphen, phone, hyphen, email, which is the exact
     * concatenation each ContactInfo formula field is expected to produce from the three inputs.
     */
    private static final String NON_TRUNCATED_FF_VALUE_LT_255_CHAR = EMP_NAME_RESULTING_IN_LT_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL;
    private static final String NON_TRUNCATED_FF_VALUE_ET_255_CHAR = EMP_NAME_RESULTING_IN_ET_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL;
    private static final String NON_TRUNCATED_FF_VALUE_GT_255_CHAR = EMP_NAME_RESULTING_IN_GT_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL;
    /**
     * Expected new varchar formula value for the 271-character input: its first
     * MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD characters. The old and new multiline formula fields
     * are expected to keep the full 271 characters, and the 255-character value is expected to
     * pass through untruncated.
     */
    private static final String TRUNCATED_FF_VALUE_GT_255_CHAR = NON_TRUNCATED_FF_VALUE_GT_255_CHAR.substring(0, CPAConstants.MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD);

    /**
     * Runs once before any test and reads every static id, link name and CompoundSubField from the
     * singleton form holders; every helper below depends on these values being in place.
     */
    @BeforeAll
    public static void init() throws Exception{

        writeHelper = WriteTestFormHelper.INSTANCE;
        employeeForm = CPAWriteApp.EmployeeForm.getInstance();
        CPAWriteApp.CustomerForm customerForm = CPAWriteApp.CustomerForm.getInstance();
        CPAWriteApp.AccountForm accountForm = CPAWriteApp.AccountForm.getInstance();
        CPAWriteApp.ExitFeedbackForm exitFeedbackForm = CPAWriteApp.ExitFeedbackForm.getInstance();

        // Employee form id and its field link names, including the plain and encrypted time fields
        // and the derived-field inputs and outputs.
        empFormId = employeeForm.form.getId();
        empNoFieldName = employeeForm.employeeNo.getLinkName();
        empNameFieldName = employeeForm.employeeName.getLinkName();
        empEmailFieldName = employeeForm.employeeEmail.getLinkName();
        empPhoneNumberFieldName = employeeForm.employeePhoneNumber.getLinkName();
        empContactInfoOldMultilineFFName = employeeForm.employeeContactInfoOldMultilineFF.getLinkName();
        empContactInfoNewVarcharFFName = employeeForm.employeeContactInfoNewVarcharFF.getLinkName();
        empContactInfoNewMultilineFFName = employeeForm.employeeContactInfoNewMultilineFF.getLinkName();
        empCheckInTimeFieldName = employeeForm.employeeCheckInTimeField.getLinkName();
        empCheckOutTimeFieldName = employeeForm.employeeCheckoutTimeField.getLinkName();
        empCheckInTimeEncFieldName = employeeForm.employeeCheckInTimeEncryptedField.getLinkName();
        empCheckOutTimeEncFieldName = employeeForm.employeeCheckoutTimeEncryptedField.getLinkName();
        empSalaryZiaIPFieldName = employeeForm.employeeSalaryZiaIP.getLinkName();
        empTaxZiaPredictionFieldName = employeeForm.employeeTaxZiaPrediction.getLinkName();
        empDescZiaIPFieldName = employeeForm.employeeDescZiaIP.getLinkName();
        empDescZiaKeywordExtractionFieldName = employeeForm.employeeDescZiaKeywordExtraction.getLinkName();
        empDescZiaSentimentAnalysisFieldName = employeeForm.employeeDescZiaSentiAnalysis.getLinkName();
        empImageZiaIPFieldName = employeeForm.employeeImageZiaIP.getLinkName();
        empImageZiaOCRFieldName = employeeForm.employeeImageZiaOCR.getLinkName();
        empImageZiaObjectDetectionFieldName = employeeForm.employeeImageZiaObjectDetection.getLinkName();

        // The lookup field name is needed both to set the relation and to build the
        // RelationshipPath used for the read-back.
        exitFeedbackFormId = exitFeedbackForm.form.getId();
        exitFeedbackEmpNoLookupFieldName = exitFeedbackForm.empNoLookup.getLinkName();
        exitFeedbackReasonFieldName = exitFeedbackForm.reasonForLeaving.getLinkName();

        customerFormId = customerForm.form.getId();
        customerIdFieldName = customerForm.customerId.getLinkName();
        customerNationalityFieldName = customerForm.customerNationality.getLinkName();

        // The loan subform id is used only to clear its records in clearAndInitialiseData; no test
        // writes to it.
        customerLoanSubformId = customerForm.loanInLineSubForm.getId();

        customerNameCompFieldName = customerForm.customerNameComposite.getLinkName();
        // Name composite handles: first name, last name and prefix, all under
        // customerNameCompFieldName.
        customerFirstNameField = new CompoundSubField(customerNameCompFieldName, customerForm.customerNameComposite.getFirstNameFieldName());
        customerLastNameField = new CompoundSubField(customerNameCompFieldName, customerForm.customerNameComposite.getLastNameFieldName());
        customerPrefixField = new CompoundSubField(customerNameCompFieldName, customerForm.customerNameComposite.getPrefixFieldName());

        customerAddressCompFieldName = customerForm.customerAddressComposite.getLinkName();
        // Address composite handles: two address lines, city, state, country, postal code,
        // latitude and longitude, eight in all under customerAddressCompFieldName.
        customerAddressLine1Field = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getAddressLine1FieldName());
        customerAddressLine2Field = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getAddressLine2FieldName());
        customerCityField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getCityFieldName());
        customerStateField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getStateFieldName());
        customerCountryField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getCountryFieldName());
        customerPostalCodeField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getPostalCodeFieldName());
        customerLatitudeField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getLatitudeFieldName());
        customerLongitudeField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getLongitudeFieldName());

        // The banking option reference form is reseeded with seven rows after every clear, using
        // the sequence and value field names read here.
        customerBankingOptionRefFormId = customerForm.bankingOptionRefForm.getId();
        bankingOptionSeqNoFieldName = customerForm.customerBankingOptionSeqNo.getLinkName();
        bankingOptionValueFieldName = customerForm.customerBankingOptionValue.getLinkName();

        // Account form fields used by the formula, date and auto number scenarios.
        accountFormId = accountForm.form.getId();
        accountNoFieldName = accountForm.accountNo.getLinkName();
        accountCreationDateFieldName = accountForm.accountCreationDate.getLinkName();
        accountBalanceFieldName = accountForm.accountBalance.getLinkName();
        accountInterestRateFieldName = accountForm.accountInterestRate.getLinkName();
        accountMaturityAmountFieldName = accountForm.accountMaturityAmount.getLinkName();
        accountAutoNumberFieldName = accountForm.accountAutoNumber.getLinkName();
    }

    /**
     * Runs clearAndInitialiseData once more after the last test, so the forms are left holding
     * only the seeded banking options.
     */
    @AfterAll
    public static void clearDataAfterTest() throws Exception{
        clearAndInitialiseData();
    }

    /**
     * Empties six record stores and reseeds the banking option reference form with seven rows
     * whose sequence numbers run from 1 to 7. Deleting the reference form's records before
     * reseeding keeps the seven rows from doubling on each of the many calls, and clearing the
     * subform and reference form keeps their contents from carrying over between tests.
     */
    private static void clearAndInitialiseData() throws Exception {

        QueryManager queryManager = QueryManager.getInstance(DataContext.CPA_UNITTEST);

        // Each delete uses a criteria matching records whose RECORD_LINK_ID is not equal to null,
        // applied here as a delete of every record in the form.
        queryManager.delete(empFormId, new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(exitFeedbackFormId, new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(accountFormId, new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(customerFormId, new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        // Subform and reference form records are deleted through their own ids, separately from
        // the customer form.
        queryManager.delete(customerLoanSubformId, new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(customerBankingOptionRefFormId, new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));

        // Index i maps to sequence number i+1, so "In Bank" gets 1 and "Two Step Authentication"
        // gets 7.
        String[] bankingOptionNames = {"In Bank", "Mobile Banking", "Online Banking", "SMS Alert Service", "ATM/Debit Card", "Credit Card", "Two Step Authentication"};
        RecordStore customerBankingOptionRecStore = new FormRecordStore(customerBankingOptionRefFormId);
        // All seven seed records go into one RecordSet so that a single persistRecordSet call
        // writes them.
        RecordSet recordSet = RecordSet.getInstance(customerBankingOptionRecStore);
        for(int i=0; i<bankingOptionNames.length; i++) {
            Record bankingOptionRec = Record.getInstance(customerBankingOptionRecStore);
            // Long.valueOf boxes the sequence number as a Long, the type the other tests also use
            // for numeric identifiers such as 1L.
            bankingOptionRec.set(bankingOptionSeqNoFieldName, Long.valueOf(i+1));
            bankingOptionRec.set(bankingOptionValueFieldName, bankingOptionNames[i]);
            recordSet.addRecord(bankingOptionRec);
        }

        queryManager.persistRecordSet(recordSet);
    }

    /**
     * Gives every test the same starting data regardless of run order; tests reuse values such as
     * employee number 1, customer id 1 and account number 1, and the single-row reads assume the
     * form held nothing before the test inserted.
     */
    @BeforeEach
    public void clearDataBeforeTest() throws Exception{
        clearAndInitialiseData();
    }

    /**
     * Writes two customer records, one with id 1 and nationality "Indian" and one with id 2 whose
     * nationality is left to fillDefaultValues, reads both back and returns compareRecords over
     * id, nationality and RECORD_LINK_ID. Comparing RECORD_LINK_ID means the written Record
     * objects are expected to carry the link ids assigned to them during persist.
     */
    public boolean writeNumberAndSingleLine(boolean withRecordQuery) throws Exception {

        List<Record> writtenRecords = new ArrayList<Record>();

        // One Record with non default values assigned
        // One default record

        RecordStore customerFormRecordStore = new FormRecordStore(customerFormId);
        // With withRecordQuery the set comes from a query over the customer form, which is empty
        // after the per-test clear, so both branches persist only the two records added below; the
        // true branch checks that a query-fetched RecordSet also accepts new records for insert.
        RecordSet recordSet;
        if(withRecordQuery) {
            RecordQuery recordQuery = new RecordQuery(customerFormRecordStore);
            recordQuery.addSelectField(new FormFieldSet(customerIdFieldName));
            recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        } else {
            recordSet = RecordSet.getInstance(customerFormRecordStore);
        }

        // Both records come from the same FormRecordStore as the RecordSet they are added to.
        Record firstRecord = Record.getInstance(customerFormRecordStore);

        writeHelper.fillDefaultValues(firstRecord);

        // Set after fillDefaultValues, so these values are the ones persisted for the id and
        // nationality.
        firstRecord.set(customerIdFieldName, 1L);
        firstRecord.set(customerNationalityFieldName, "Indian");

        recordSet.addRecord(firstRecord);

        Record secondRecord = Record.getInstance(customerFormRecordStore);

        writeHelper.fillDefaultValues(secondRecord);

        // Nationality is not set on this record, so the compared nationality is whatever
        // fillDefaultValues supplied.
        secondRecord.set(customerIdFieldName, 2L);

        recordSet.addRecord(secondRecord);

        // A single persist call inserts both records.
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        // The written list keeps insertion order, first then second, for compareRecords.
        writtenRecords.add(firstRecord);
        writtenRecords.add(secondRecord);

        // The read query selects only the two compared form fields and turns on setDBSortOrder
        // before fetching, the same setting the single-row reads in this class combine with
        // setRange(1, 1).
        RecordQuery readQuery = new RecordQuery(customerFormRecordStore);
        readQuery.addSelectField(new FormFieldSet(customerIdFieldName, customerNationalityFieldName));
        readQuery.setDBSortOrder(true);

        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(readQuery);

        Iterator<Optional<Record>> customerIterator = recordSet.getRecords();

        List<Record> readRecords = new ArrayList<Record>();

        // Absent Optionals are skipped, so readRecords holds only rows actually returned; a
        // missing row reaches compareRecords as a shorter list.
        while (customerIterator.hasNext()){
            Optional<Record> optionalRecord = customerIterator.next();
            optionalRecord.ifPresent(readRecords::add);
        }

        // Form field names go in the third argument; no composite sub-fields are compared, so the
        // fourth argument is null.
        return compareRecords(writtenRecords, readRecords, Arrays.asList(customerIdFieldName, customerNationalityFieldName, SystemField.RECORD_LINK_ID.getLabelName()), null);
    }

    /**
     * Runs the scenario on an empty RecordSet built directly on the customer form store.
     */
    @Test public void writeNumberAndSingleLineTest() throws Exception {

        assertTrue(writeNumberAndSingleLine(false));
    }

    /**
     * Same scenario, with the RecordSet fetched by a RecordQuery before the records are added.
     */
    @Test public void writeNumberAndSingleLineWithRecordQueryTest() throws Exception {

        assertTrue(writeNumberAndSingleLine(true));
    }

    /**
     * Writes two customer records with every name and address sub-field set, reads customerId and
     * both composites back and returns compareRecords over the id and all eleven sub-fields.
     */
    public boolean writeCompositeFields(boolean withRecordQuery) throws Exception{

        List<Record> writtenRecords = new ArrayList<Record>();

        RecordStore customerFormRecordStore = new FormRecordStore(customerFormId);

        RecordSet recordSet;

        // This query selects no fields; it only serves to obtain a RecordSet from the emptied
        // customer form.
        if(withRecordQuery) {
            RecordQuery compositeQuery = new RecordQuery(customerFormRecordStore);
            recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(compositeQuery);
        } else {
            recordSet = RecordSet.getInstance(customerFormRecordStore);
        }

        Record recordWithCompositeField = Record.getInstance(customerFormRecordStore);

        writeHelper.fillDefaultValues(recordWithCompositeField);

        // Both records use customerId 3 and identical name and address values, so the insert is
        // expected to accept two records that agree in every field this test sets.
        recordWithCompositeField.set(customerIdFieldName, 3L);
        recordWithCompositeField.set(customerFirstNameField, "Vijay");
        recordWithCompositeField.set(customerLastNameField, "Sethupathi");
        recordWithCompositeField.set(customerPrefixField, "Mr");

        recordWithCompositeField.set(customerAddressLine1Field, "11 - Goodown Street");
        recordWithCompositeField.set(customerAddressLine2Field, "Near Cinema City");
        recordWithCompositeField.set(customerCityField, "chennai");
        recordWithCompositeField.set(customerStateField, "TamilNadu");
        recordWithCompositeField.set(customerCountryField, "India");
        recordWithCompositeField.set(customerPostalCodeField, "600006");
        // Latitude and longitude are given as strings, the same way as the other address
        // sub-fields.
        recordWithCompositeField.set(customerLatitudeField, "61111111");
        recordWithCompositeField.set(customerLongitudeField, "61111111");

        recordSet.addRecord(recordWithCompositeField);

        Record recordWithCompositeField2 = Record.getInstance(customerFormRecordStore);

        writeHelper.fillDefaultValues(recordWithCompositeField2);

        recordWithCompositeField2.set(customerIdFieldName, 3L);
        recordWithCompositeField2.set(customerFirstNameField, "Vijay");
        recordWithCompositeField2.set(customerLastNameField, "Sethupathi");
        recordWithCompositeField2.set(customerPrefixField, "Mr");

        recordWithCompositeField2.set(customerAddressLine1Field, "11 - Goodown Street");
        recordWithCompositeField2.set(customerAddressLine2Field, "Near Cinema City");
        recordWithCompositeField2.set(customerCityField, "chennai");
        recordWithCompositeField2.set(customerStateField, "TamilNadu");
        recordWithCompositeField2.set(customerCountryField, "India");
        recordWithCompositeField2.set(customerPostalCodeField, "600006");
        recordWithCompositeField2.set(customerLatitudeField, "61111111");
        recordWithCompositeField2.set(customerLongitudeField, "61111111");

        recordSet.addRecord(recordWithCompositeField2);

        // One persist call inserts both composite records.
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        writtenRecords.add(recordWithCompositeField);
        writtenRecords.add(recordWithCompositeField2);

        RecordQuery readQuery = new RecordQuery(customerFormRecordStore);
        readQuery.addSelectField(new FormFieldSet(customerIdFieldName));
        // Sub-field names come from the CompoundSubField handles, so the selection matches what
        // was set: three sub-fields for the name composite and eight for the address composite.
        readQuery.addSelectField(new CompoundSubFieldSet(customerNameCompFieldName, new String[]{customerFirstNameField.getFieldName(), customerLastNameField.getFieldName(), customerPrefixField.getFieldName()}));
        readQuery.addSelectField(new CompoundSubFieldSet(customerAddressCompFieldName, new String[]{customerAddressLine1Field.getFieldName(), customerAddressLine2Field.getFieldName(), customerCityField.getFieldName(), customerStateField.getFieldName(), customerCountryField.getFieldName(), customerPostalCodeField.getFieldName(), customerLatitudeField.getFieldName(), customerLongitudeField.getFieldName()}));

        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(readQuery);

        Iterator<Optional<Record>> iterator = recordSet.getRecords();

        List<Record> readRecords = new ArrayList<Record>();

        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            optionalRecord.ifPresent(readRecords::add);
        }

        // Only customerId is a plain field here; the fourth argument lists all eleven
        // CompoundSubField handles so each sub-field value is compared between the written and
        // read records.
        return compareRecords(writtenRecords, readRecords, Collections.singletonList(customerIdFieldName), Arrays.asList(customerFirstNameField, customerLastNameField, customerPrefixField, customerAddressLine1Field, customerAddressLine2Field, customerCityField, customerStateField, customerCountryField, customerPostalCodeField, customerLatitudeField, customerLongitudeField));
    }

    @Test public void writeCompositeFieldsTest() throws Exception {

        assertTrue(writeCompositeFields(false));
    }

    @Test public void writeCompositeFieldsWithRecordQueryTest() throws Exception {

        assertTrue(writeCompositeFields(true));
    }

    /**
     * Inserts one account with number 1, balance 600.12 and interest rate 2, leaving the maturity
     * amount unset, then reads the account back and compares all four fields. Because maturity
     * amount is in the compared list but never set, the written Record is expected to hold the
     * value computed during persist and to equal the stored value.
     */
    public boolean writeFormulaField(boolean withRecordQuery) throws Exception {

        List<Record> writtenRecords = new ArrayList<Record>();

        // A mutable copy of the link names, passed to the read query through toArray and to
        // compareRecords, so adding a name here widens both the selection and the comparison.
        List<String> fieldLinkNames = new ArrayList<String>(Arrays.asList(accountNoFieldName, accountBalanceFieldName, accountInterestRateFieldName, accountMaturityAmountFieldName));

        RecordStore accountFormRecordStore = new FormRecordStore(accountFormId);

        RecordSet recordSet;

        if(withRecordQuery) {
            RecordQuery insertQuery = new RecordQuery(accountFormRecordStore);
            // The fetched set also selects the auto number field, which the read query and the
            // comparison leave out.
            insertQuery.addSelectField(new FormFieldSet(accountNoFieldName, accountBalanceFieldName, accountInterestRateFieldName, accountMaturityAmountFieldName, accountAutoNumberFieldName));
            recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
        } else {
            recordSet = RecordSet.getInstance(accountFormRecordStore);
        }

        Record account1 = Record.getInstance(accountFormRecordStore);

        writeHelper.fillDefaultValues(account1);

        account1.set(accountNoFieldName, 1L);
        account1.set(accountBalanceFieldName, 600.12D);
        account1.set(accountInterestRateFieldName, 2D);

        recordSet.addRecord(account1);

        // Persist computes the formula field; the record is added to writtenRecords afterwards,
        // and since that list holds the same object, any value written back by persist is what
        // gets compared.
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        writtenRecords.add(account1);

        // The read query selects exactly fieldLinkNames, so every compared field is loaded.
        RecordQuery readQuery = new RecordQuery(accountFormRecordStore);
        readQuery.addSelectField(new FormFieldSet(fieldLinkNames.toArray(new String[0])));

        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(readQuery);

        Iterator<Optional<Record>> iterator = recordSet.getRecords();

        List<Record> readRecords = new ArrayList<>();

        while (iterator.hasNext()){
            Optional<Record> optionalRecord = iterator.next();
            optionalRecord.ifPresent(readRecords::add);
        }

        return compareRecords(writtenRecords, readRecords, fieldLinkNames, null);
    }

    /**
     * Runs the formula scenario on an empty RecordSet built directly on the account form store.
     */
    @Test public void writeFormulaFieldTest() throws Exception {

        assertTrue(writeFormulaField(false));
    }

    /**
     * Same scenario with the RecordSet fetched by a RecordQuery selecting the formula inputs,
     * output and auto number.
     */
    @Test public void writeFormulaFieldWithRecordQueryTest() throws Exception {

        assertTrue(writeFormulaField(true));
    }

    /**
     * Inserts one employee with the given name plus the fixed phone and email, asserts that the
     * chosen formula field on the in-memory record already equals expectedFormulaFieldValue right
     * after persist, then reads the employee back and compares the three inputs and the formula
     * field. For example, the new varchar field with the GT name builds the 271-character input
     * and expects TRUNCATED_FF_VALUE_GT_255_CHAR.
     */
    public boolean insertFormulaCharField(String formulaFieldLinkName, String empName, String expectedFormulaFieldValue, boolean withRecordQuery) throws Exception {

        /**
         * Checked Formula Field Value updation during insert
         */

        String[] formCompIds = new String[]{empNameFieldName, empPhoneNumberFieldName, empEmailFieldName, formulaFieldLinkName};

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);
        // The same query serves for the optional initial fetch and for the read-back; it selects
        // exactly the names in formCompIds, which are also the compared names.
        RecordQuery recordQuery = new RecordQuery(empFormRecordStore);
        recordQuery.addSelectField(new FormFieldSet(formCompIds));

        RecordSet recordSet;

        if(withRecordQuery) {
            recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        } else {
            recordSet = RecordSet.getInstance(empFormRecordStore);
        }

        List<Record> writtenRecords = new ArrayList<Record>();

        Record empRecord = Record.getInstance(empFormRecordStore);
        // Defaults are filled first, then the three inputs that feed the formula are set; the
        // formula field itself is never set by the test.
        writeHelper.fillDefaultValues(empRecord);
        empRecord.set(empNameFieldName, empName);
        empRecord.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
        empRecord.set(empEmailFieldName, EMP_EMAIL);

        writtenRecords.add(empRecord);

        recordSet.addRecord(empRecord);

        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        // The label only feeds assertion messages; any link name other than the old multiline and
        // new varchar names is labelled New Multiline.
        String formulaFieldType;
        if(empContactInfoOldMultilineFFName.equals(formulaFieldLinkName)) {
            formulaFieldType = "Old Multiline";
        }  else if(empContactInfoNewVarcharFFName.equals(formulaFieldLinkName)) {
            formulaFieldType = "New Varchar";
        }  else {
            formulaFieldType = "New Multiline";
        }

        // Checks the value on the Record object itself, so persist must write the computed formula
        // value back into the in-memory record, not only into storage.
        assertEquals(expectedFormulaFieldValue, empRecord.get(formulaFieldLinkName), formulaFieldType + " Formula Field Value mismatch");

        List<Record> readRecords = new ArrayList<Record>();
        // The employee form was emptied before the test, so only the one inserted employee is
        // expected in this result.
        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        // Only the first row is taken. If none comes back, readRecords stays empty and
        // compareRecords receives lists of different sizes.
        if(iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            optionalRecord.ifPresent(readRecords::add);
        }
        // The formula field is compared on the read-back too, so the stored value must match the
        // expected one, including its truncation.
        return compareRecords(writtenRecords, readRecords, Arrays.asList(formCompIds), null);
    }

    /**
     * The old multiline formula field is expected to keep the full 271-character value.
     */
    @Test public void insertOldMultilineFFTest() throws Exception {

       assertTrue(insertFormulaCharField(empContactInfoOldMultilineFFName, EMP_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR, false));
    }

    @Test public void insertOldMultilineFFWithRQTest() throws Exception {

        assertTrue(insertFormulaCharField(empContactInfoOldMultilineFFName, EMP_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR, true));
    }

    /**
     * The new multiline formula field is likewise expected to keep the full 271-character value.
     */
    @Test public void insertNewMultilineFFTest() throws Exception {

        assertTrue(insertFormulaCharField(empContactInfoNewMultilineFFName, EMP_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR, false));
    }

    @Test public void insertNewMultilineFFWithRQTest() throws Exception {

        assertTrue(insertFormulaCharField(empContactInfoNewMultilineFFName, EMP_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR, true));
    }

    /**
     * New varchar formula field with the 249-character input, expected unchanged.
     */
    @Test public void insertNewVarcharFFLT255CharTest() throws Exception {

        assertTrue(insertFormulaCharField(empContactInfoNewVarcharFFName, EMP_NAME_RESULTING_IN_LT_255_CHAR, NON_TRUNCATED_FF_VALUE_LT_255_CHAR, false));
    }

    @Test public void insertNewVarcharFFLT255CharWithRQTest() throws Exception {

        assertTrue(insertFormulaCharField(empContactInfoNewVarcharFFName, EMP_NAME_RESULTING_IN_LT_255_CHAR, NON_TRUNCATED_FF_VALUE_LT_255_CHAR, true));
    }

    /**
     * New varchar formula field with exactly 255 characters, expected unchanged.
     */
    @Test public void insertNewVarcharFFET255CharTest() throws Exception {

        assertTrue(insertFormulaCharField(empContactInfoNewVarcharFFName, EMP_NAME_RESULTING_IN_ET_255_CHAR, NON_TRUNCATED_FF_VALUE_ET_255_CHAR, false));
    }

    @Test public void insertNewVarcharFFET255CharWithRQTest() throws Exception {

        assertTrue(insertFormulaCharField(empContactInfoNewVarcharFFName, EMP_NAME_RESULTING_IN_ET_255_CHAR, NON_TRUNCATED_FF_VALUE_ET_255_CHAR, true));
    }

    /**
     * New varchar formula field with 271 characters, expected cut to its first
     * MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD characters.
     */
    @Test public void insertNewVarcharFFGT255CharTest() throws Exception {

        assertTrue(insertFormulaCharField(empContactInfoNewVarcharFFName, EMP_NAME_RESULTING_IN_GT_255_CHAR, TRUNCATED_FF_VALUE_GT_255_CHAR, false));
    }

    @Test public void insertNewVarcharFFGT255CharWithRQTest() throws Exception {

        assertTrue(insertFormulaCharField(empContactInfoNewVarcharFFName, EMP_NAME_RESULTING_IN_GT_255_CHAR, TRUNCATED_FF_VALUE_GT_255_CHAR, true));
    }


    /**
     * Adding REL COND to the form
     **/

    public void insertRelatedFormulaCharField(String formulaFieldLinkName, String empName, String expectedFormulaFieldValue, boolean withRecordQuery) throws Exception {

        // Variant of insertFormulaCharField that inserts the employee only through the exit
        // feedback record's lookup: the employee Record is never added to a set of its own, so
        // persisting the exit feedback set is expected to insert it too and compute its formula
        // field. It returns nothing and fails through assertions, checking the formula value on
        // the in-memory employee Record and again on the related record read over the lookup.
        String[] empFormCompIds = new String[]{empNameFieldName, empPhoneNumberFieldName, empEmailFieldName, formulaFieldLinkName};

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);
        RecordStore exitFeedbackFormRecordStore = new FormRecordStore(exitFeedbackFormId);

        RecordQuery recordQuery = new RecordQuery(exitFeedbackFormRecordStore);
        // Selects the employee fields through a RelationshipPath over the lookup, so each exit
        // feedback row comes back carrying its related employee record.
        recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(exitFeedbackEmpNoLookupFieldName)), empFormCompIds));

        RecordSet recordSet;

        // In the true branch the fetched set comes from the same relationship query, over the exit
        // feedback form that is empty after the per-test clear.
        if(withRecordQuery) {
            recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        } else {
            recordSet = RecordSet.getInstance(exitFeedbackFormRecordStore);
        }

        Record empRecord = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(empRecord);
        empRecord.set(empNameFieldName, empName);
        empRecord.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
        empRecord.set(empEmailFieldName, EMP_EMAIL);

        Record exitFeedbackRecord = Record.getInstance(exitFeedbackFormRecordStore);
        writeHelper.fillDefaultValues(exitFeedbackRecord);
        // The lookup is set to the unsaved employee Record object itself, not to an id, so
        // persisting the exit feedback set also has to handle the related employee.
        exitFeedbackRecord.set(exitFeedbackEmpNoLookupFieldName, empRecord);
        exitFeedbackRecord.set(exitFeedbackReasonFieldName, "Test");

        recordSet.addRecord(exitFeedbackRecord);

        // Only the exit feedback set is persisted; the employee's formula value is checked next on
        // its in-memory Record.
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        String formulaFieldType;
        if(empContactInfoOldMultilineFFName.equals(formulaFieldLinkName)) {
            formulaFieldType = "Old Multiline";
        }  else if(empContactInfoNewVarcharFFName.equals(formulaFieldLinkName)) {
            formulaFieldType = "New Varchar";
        }  else {
            formulaFieldType = "New Multiline";
        }

        // Same in-memory check as the direct insert: the computed value must appear on the
        // employee Record object passed through the lookup.
        assertEquals(expectedFormulaFieldValue, empRecord.get(formulaFieldLinkName), formulaFieldType + " Formula Field Value mismatch");

        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        // Both a missing row and an absent Optional fail the test with the same message.
        if(iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if(optionalRecord.isPresent()) {
                // getRelatedRecord reads the employee loaded by the RelationshipPath selection;
                // the formula value must also match on this read-back copy.
                Record relatedEmpRecord = optionalRecord.get().getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
                assertEquals(expectedFormulaFieldValue, relatedEmpRecord.get(formulaFieldLinkName), formulaFieldType + " Formula Field Value mismatch");
            } else {
                fail("Record not found");
            }
        } else {
            fail("Record not found");
        }
    }

    /**
     * Old multiline formula field through the lookup, expected to keep the full 271 characters.
     */
    @Test public void insertRelatedOldMultilineFFTest() throws Exception {

        insertRelatedFormulaCharField(empContactInfoOldMultilineFFName, EMP_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR, false);
    }

    @Test public void insertRelatedOldMultilineFFWithRQTest() throws Exception {

        insertRelatedFormulaCharField(empContactInfoOldMultilineFFName, EMP_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR, true);
    }

    @Test public void insertRelatedNewMultilineFFTest() throws Exception {

        insertRelatedFormulaCharField(empContactInfoNewMultilineFFName, EMP_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR, false);
    }

    @Test public void insertRelatedNewMultilineFFWithRecordQueryTest() throws Exception {

        insertRelatedFormulaCharField(empContactInfoNewMultilineFFName, EMP_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR, true);
    }

    /**
     * New varchar formula field through the lookup with 249, 255 and 271 characters, mirroring the
     * direct-insert cases; only the 271-character case is expected to be truncated.
     */
    @Test public void insertRelatedNewVarcharFFLT255CharTest() throws Exception {

        insertRelatedFormulaCharField(empContactInfoNewVarcharFFName, EMP_NAME_RESULTING_IN_LT_255_CHAR, NON_TRUNCATED_FF_VALUE_LT_255_CHAR, false);
    }

    @Test public void insertRelatedNewVarcharFFLT255CharWithRQTest() throws Exception {

        insertRelatedFormulaCharField(empContactInfoNewVarcharFFName, EMP_NAME_RESULTING_IN_LT_255_CHAR, NON_TRUNCATED_FF_VALUE_LT_255_CHAR, true);
    }

    @Test public void insertRelatedNewVarcharFFET255CharTest() throws Exception {

        insertRelatedFormulaCharField(empContactInfoNewVarcharFFName, EMP_NAME_RESULTING_IN_ET_255_CHAR, NON_TRUNCATED_FF_VALUE_ET_255_CHAR, false);
    }

    @Test public void insertRelatedNewVarcharFFET255CharWithRQTest() throws Exception {

        insertRelatedFormulaCharField(empContactInfoNewVarcharFFName, EMP_NAME_RESULTING_IN_ET_255_CHAR, NON_TRUNCATED_FF_VALUE_ET_255_CHAR, true);
    }

    @Test public void insertRelatedNewVarcharFFGT255CharTest() throws Exception {

        insertRelatedFormulaCharField(empContactInfoNewVarcharFFName, EMP_NAME_RESULTING_IN_GT_255_CHAR, TRUNCATED_FF_VALUE_GT_255_CHAR, false);
    }

    @Test public void insertRelatedNewVarcharFFGT255CharWithRQTest() throws Exception {

        insertRelatedFormulaCharField(empContactInfoNewVarcharFFName, EMP_NAME_RESULTING_IN_GT_255_CHAR, TRUNCATED_FF_VALUE_GT_255_CHAR, true);
    }

    /** END - Adding REL COND to the form **/

    public boolean writeDateField(boolean withRecordQuery) throws Exception {

        // Inserts one account with number 1 and a creation date, reads both fields back and
        // returns compareRecords over them. The date is parsed with a yyyy-MM-dd SimpleDateFormat
        // in the JVM default time zone and wrapped as a java.sql.Date from its epoch milliseconds,
        // so the written value is local midnight of that day.
        List<Record> writtenRecords = new ArrayList<Record>();
        List<Record> readRecords = new ArrayList<Record>();

        // Fixed-size list from Arrays.asList; it is only read here, by compareRecords.
        List<String> fieldLinkNames = Arrays.asList(accountNoFieldName, accountCreationDateFieldName);

        RecordStore accountFormRecordStore = new FormRecordStore(accountFormId);

        RecordSet recordSet;

        if(withRecordQuery) {
            RecordQuery insertQuery = new RecordQuery(accountFormRecordStore);
            // The fetched set also selects the auto number field, which is not part of the
            // comparison.
            insertQuery.addSelectField(new FormFieldSet(accountNoFieldName, accountCreationDateFieldName, accountAutoNumberFieldName));
            recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
        } else {
            recordSet = RecordSet.getInstance(accountFormRecordStore);
        }

        Record recordWithDateField = Record.getInstance(accountFormRecordStore);

        writeHelper.fillDefaultValues(recordWithDateField);

        recordWithDateField.set(accountNoFieldName, 1L);
        recordWithDateField.set(accountCreationDateFieldName, new Date(new SimpleDateFormat("yyyy-MM-dd").parse("2001-08-15").getTime()));

        recordSet.addRecord(recordWithDateField);

        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        writtenRecords.add(recordWithDateField);

        RecordQuery readQuery = new RecordQuery(accountFormRecordStore);
        // The read selects only the two compared fields, the account number and its creation date.
        readQuery.addSelectField(new FormFieldSet(accountNoFieldName, accountCreationDateFieldName));

        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(readQuery);

        Iterator<Optional<Record>> iterator = recordSet.getRecords();

        while (iterator.hasNext()){
            Optional<Record> optionalRecord = iterator.next();
            optionalRecord.ifPresent(readRecords::add);
        }

        return compareRecords(writtenRecords, readRecords, fieldLinkNames, null);
    }

    @Test public void writeDateFieldTest() throws Exception {

        assertTrue(writeDateField(false));
    }

    @Test public void writeDateFieldWithRecordQueryTest() throws Exception {

        assertTrue(writeDateField(true));
    }

    /**
     * Inserts one account with only the account number set to 23 and lets persist fill the auto
     * number, then reads back the system fields, the number and the auto number, and returns
     * WriteTestUtil.compare of the written and persisted records against the account form's
     * metadata.
     */
    public boolean autoNumberTest(boolean withRecordQuery) throws Exception {

        RecordStore accountFormRecordStore = new FormRecordStore(accountFormId);

        RecordSet recordSet;

        if(withRecordQuery) {
            RecordQuery insertQuery = new RecordQuery(accountFormRecordStore);
            // The record link id, added user, modified user and record status system fields are
            // selected together with the two account fields; the read query below selects the same
            // list.
            insertQuery.addSelectField(new FormFieldSet(SystemField.RECORD_LINK_ID.getLabelName(), SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), SystemField.RECORD_STATUS.getLabelName(), accountNoFieldName, accountAutoNumberFieldName));
            recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
        } else {
            recordSet = RecordSet.getInstance(accountFormRecordStore);
        }

        Record accRecord = Record.getInstance(accountFormRecordStore);
        writeHelper.fillDefaultValues(accRecord);
        accRecord.set(accountNoFieldName, 23L);

        recordSet.addRecord(accRecord);
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordQuery readQuery = new RecordQuery(accountFormRecordStore);
        readQuery.addSelectField(new FormFieldSet(SystemField.RECORD_LINK_ID.getLabelName(), SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), SystemField.RECORD_STATUS.getLabelName(), accountNoFieldName, accountAutoNumberFieldName));
        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(readQuery);

        Iterator<Optional<Record>> iterator = recordSet.getRecords();

        // Stays null if no row or an absent Optional is returned; it is passed to compare as it
        // is.
        Record persistedRecord = null;
        if(iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if(optionalRecord.isPresent()){
                persistedRecord = optionalRecord.get();
            }
        }

        // The form is looked up by id and cast to ZCForm for compare, and the written accRecord,
        // now holding any values filled during persist, is the first argument.
        return compare(accRecord, persistedRecord, (ZCForm) CPAImplUtil.MMB.getForm(accountFormId), 1);
    }

    @Test public void writeAutoNumberTest() throws Exception {

        // Failure messages are the same in both variants; only the way the RecordSet was obtained
        // differs.
        assertTrue(autoNumberTest(false), "write autonumber fails: ");
    }

    @Test public void writeAutoNumberWithRecordQueryTest() throws Exception {

        assertTrue(autoNumberTest(true), "write autonumber fails: ");
    }

    /**
     * Inserts one customer through a query-fetched set, takes the current time right after persist
     * returns, then reads the first row's ADDED_TIME and fails if the two differ by more than 2000
     * milliseconds in either direction.
     */
    @Test public void addedTimeTest() throws Exception {
        RecordStore customerFormRecordStore = new FormRecordStore(customerFormId);
        RecordQuery recordQuery = new RecordQuery(customerFormRecordStore);
        recordQuery.addSelectField(new FormFieldSet(customerIdFieldName));

        RecordSet recordSet;

        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Record firstRecord = Record.getInstance(customerFormRecordStore);
        writeHelper.fillDefaultValues(firstRecord);
        firstRecord.set(customerIdFieldName, 1L);
        firstRecord.set(customerNationalityFieldName, "Indian");

        recordSet.addRecord(firstRecord);

        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        Timestamp expectedWriteTime, actualWriteTime;
        // Taken after persist returns, so the stored added time normally precedes this value by
        // roughly the duration of the persist.
        expectedWriteTime = Timestamp.from(Instant.now());
        // Epoch zero as the fallback: if no row is read, the difference equals the whole current
        // epoch time and the check fails.
        actualWriteTime = new Timestamp(0);

        // The same query object is reused for the read, now with ADDED_TIME added to its selection
        // and limited by setRange(1, 1) to a single row.
        recordQuery.addSelectField(new FormFieldSet(SystemField.ADDED_TIME.getLabelName()));
        recordQuery.setDBSortOrder(true);
        recordQuery.setRange(1, 1);

        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Iterator<Optional<Record>> iter = recordSet.getRecords();
        if(iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()){
                Record record = optionalRecord.get();
                // The cast assumes ADDED_TIME comes back as a java.sql.Timestamp.
                actualWriteTime = (Timestamp) record.get(SystemField.ADDED_TIME.getLabelName());
            }
        }

        //calculate the difference in milliseconds and assert that the actual time is in the 2 seconds range of expected value.
        long diff = expectedWriteTime.getTime() - actualWriteTime.getTime();
        // Example: expected 10000 ms and actual 9200 ms give a difference of 800 and pass; a
        // fallback actual of 0 gives a difference far above 2000 and fails.
        if(Math.abs(diff) > 2000) {
            fail("Added time is not as expected. It took long or haven't properly updated the Added time");
        }
    }

    /**
     * Writes 10:30:00 into the plain check-in time field, reads the first row back and asserts the
     * Time values are equal. The query first supplies the RecordSet for insert and then, with
     * setDBSortOrder and setRange(1, 1) added, performs the single-row read.
     */
    @Test public void insertTimeFieldWithoutDurationTest() throws Exception {
        Time expectedTime = Time.from(10, 30, 0);
        // Stays null if nothing is read, which makes the final assertEquals fail.
        Time actualTime = null;

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);
        RecordQuery recordQuery = new RecordQuery(empFormRecordStore);
        recordQuery.addSelectField(new FormFieldSet(empCheckInTimeFieldName));

        RecordSet recordSet;

        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Record firstRecord = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(firstRecord);
        firstRecord.set(empCheckInTimeFieldName, expectedTime);

        recordSet.addRecord(firstRecord);

        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        // Sort order and range are set only after persist, so they affect the read-back query and
        // not the fetch used for insert.
        recordQuery.setDBSortOrder(true);
        recordQuery.setRange(1, 1);

        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Iterator<Optional<Record>> iter = recordSet.getRecords();
        if(iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()){
                Record record = optionalRecord.get();
                actualTime = (Time) record.get(empCheckInTimeFieldName);
            }
        }

        assertEquals(expectedTime, actualTime, "Writing Time Field without duration");
    }

    /**
     * Same round trip with 19:30:00 on the check-out field, the field on which
     * insertTimeFieldInvalidValueTest expects 01:30:00 to be rejected.
     */
    @Test public void insertTimeFieldWithDurationTest() throws Exception {
        Time expectedTime = Time.from(19, 30, 0);
        Time actualTime = null;

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);
        RecordQuery recordQuery = new RecordQuery(empFormRecordStore);
        recordQuery.addSelectField(new FormFieldSet(empCheckOutTimeFieldName));

        RecordSet recordSet;

        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Record firstRecord = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(firstRecord);
        firstRecord.set(empCheckOutTimeFieldName, expectedTime);

        recordSet.addRecord(firstRecord);

        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        recordQuery.setDBSortOrder(true);
        recordQuery.setRange(1, 1);

        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Iterator<Optional<Record>> iter = recordSet.getRecords();
        if(iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()){
                Record record = optionalRecord.get();
                actualTime = (Time) record.get(empCheckOutTimeFieldName);
            }
        }

        assertEquals(expectedTime, actualTime, "Writing Time Field without duration");
    }

    /**
     * Same round trip on the encrypted check-in field; the stored value must come back as a Time
     * equal to 10:30:00.
     */
    @Test public void insertEncTimeFieldWithoutDurationTest() throws Exception {
        Time expectedTime = Time.from(10, 30, 0);
        Time actualTime = null;

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);
        RecordQuery recordQuery = new RecordQuery(empFormRecordStore);
        recordQuery.addSelectField(new FormFieldSet(empCheckInTimeEncFieldName));

        RecordSet recordSet;

        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Record firstRecord = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(firstRecord);
        firstRecord.set(empCheckInTimeEncFieldName, expectedTime);

        recordSet.addRecord(firstRecord);

        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        recordQuery.setDBSortOrder(true);
        recordQuery.setRange(1, 1);

        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Iterator<Optional<Record>> iter = recordSet.getRecords();
        if(iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()){
                Record record = optionalRecord.get();
                actualTime = (Time) record.get(empCheckInTimeEncFieldName);
            }
        }

        assertEquals(expectedTime, actualTime, "Writing Time Field without duration");
    }

    /**
     * Same round trip on the encrypted check-out field with 19:30:00.
     */
    @Test public void insertEncTimeFieldWithDurationTest() throws Exception {
        Time expectedTime = Time.from(19, 30, 0);
        Time actualTime = null;

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);
        RecordQuery recordQuery = new RecordQuery(empFormRecordStore);
        recordQuery.addSelectField(new FormFieldSet(empCheckOutTimeEncFieldName));

        RecordSet recordSet;

        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Record firstRecord = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(firstRecord);
        firstRecord.set(empCheckOutTimeEncFieldName, expectedTime);

        recordSet.addRecord(firstRecord);

        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        recordQuery.setDBSortOrder(true);
        recordQuery.setRange(1, 1);

        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Iterator<Optional<Record>> iter = recordSet.getRecords();
        if(iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()){
                Record record = optionalRecord.get();
                actualTime = (Time) record.get(empCheckOutTimeEncFieldName);
            }
        }

        assertEquals(expectedTime, actualTime, "Writing Time Field without duration");
    }

    /**
     * Inserts employee 1 with salary 500000 in the salary input field and nothing in the tax
     * field, reads back the tax field and compares it with getZiaCalculatedValue for the tax
     * field's id given the same input. When that helper returns null the stored tax must also be
     * null; if no row comes back the method returns false.
     */
    private boolean ziaPredictionFieldTest(boolean withRecordQuery) throws Exception {
        Double empSalary = 500000D;

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);

        RecordSet recordSet;

        if(withRecordQuery) {
            RecordQuery insertQuery = new RecordQuery(empFormRecordStore);
            // The fetched set selects system fields, the employee number and the tax field; the
            // read query below selects the same list.
            insertQuery.addSelectField(new FormFieldSet(SystemField.RECORD_LINK_ID.getLabelName(), SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), empNoFieldName, empTaxZiaPredictionFieldName));
            recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
        } else {
            recordSet = RecordSet.getInstance(empFormRecordStore);
        }

        Record empRecord = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(empRecord);
        empRecord.set(empNoFieldName, 1L);
        empRecord.set(empSalaryZiaIPFieldName, empSalary);

        recordSet.addRecord(empRecord);
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordQuery readQuery = new RecordQuery(empFormRecordStore);
        readQuery.addSelectField(new FormFieldSet(SystemField.RECORD_LINK_ID.getLabelName(), SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), empNoFieldName, empTaxZiaPredictionFieldName));
        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(readQuery);

        Iterator<Optional<Record>> iter = recordSet.getRecords();
        if(iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()){
                Record persistedRecord = optionalRecord.get();
                // Keys are input field link names, matching the value set on the record before
                // persist.
                Map<String, Object> inputs = new HashMap<String, Object>();

                inputs.put(empSalaryZiaIPFieldName, empSalary);

                Object output = getZiaCalculatedValue(employeeForm.employeeTaxZiaPrediction.getId(), inputs);
                // A null expected value is accepted only when the stored field is also null, so a
                // derived value that is absent on both sides counts as a match.
                if(output == null) {
                    return persistedRecord.get(empTaxZiaPredictionFieldName) == null;
                }
                return output.equals(persistedRecord.get(empTaxZiaPredictionFieldName));
            }
        }
        return false;
    }

    /**
     * Persists five employees in one set, with salary 500000 on records 1 and 2 and 60000 on
     * records 3 to 5, then expects CPATestUtil.NO_OF_ZIA_API_CALL to read 2, one counted call per
     * distinct salary value rather than one per record. Every record also has the tax and the
     * other derived fields preset.
     */
    @Test public void ziaPredictionFieldSameInputValuesTest() throws Exception {
        try {
            // The flag is turned on and the counter zeroed before any record is built, so only
            // calls made during this persist are counted; finally turns the flag off even when the
            // assertion fails, while the counter is left as it is.
            CPATestUtil.IS_UNIT_TEST_EXECUTION.set(true);
            CPATestUtil.NO_OF_ZIA_API_CALL.set(0);

            Double emp1Salary = 500000D;
            Double emp1Tax = 5000D;
            String objectDetectionValue = "cell phone";
            String ocrValue = "test";
            String keywordExtractionValue = "keyword extraction";
            String sentimentAnalysisValue = "positive";

            RecordStore empFormRecordStore = new FormRecordStore(empFormId);

            Record emp1Record = Record.getInstance(empFormRecordStore);
            writeHelper.fillDefaultValues(emp1Record);
            emp1Record.set(empNoFieldName, 1L);
            emp1Record.set(empSalaryZiaIPFieldName, emp1Salary);
            emp1Record.set(empTaxZiaPredictionFieldName, emp1Tax);
            emp1Record.set(empImageZiaObjectDetectionFieldName, objectDetectionValue);
            emp1Record.set(empImageZiaOCRFieldName, ocrValue);
            emp1Record.set(empDescZiaKeywordExtractionFieldName, keywordExtractionValue);
            emp1Record.set(empDescZiaSentimentAnalysisFieldName, sentimentAnalysisValue);

            Record emp2Record = Record.getInstance(empFormRecordStore);
            writeHelper.fillDefaultValues(emp2Record);
            emp2Record.set(empNoFieldName, 2L);
            emp2Record.set(empSalaryZiaIPFieldName, emp1Salary);
            emp2Record.set(empTaxZiaPredictionFieldName, emp1Tax);
            emp2Record.set(empImageZiaObjectDetectionFieldName, objectDetectionValue);
            emp2Record.set(empImageZiaOCRFieldName, ocrValue);
            emp2Record.set(empDescZiaKeywordExtractionFieldName, keywordExtractionValue);
            emp2Record.set(empDescZiaSentimentAnalysisFieldName, sentimentAnalysisValue);

            // The second salary group's values are held in emp2Salary and emp2Tax but written to
            // records 3, 4 and 5.
            Double emp2Salary = 60000D;
            Double emp2Tax = 600D;

            Record emp3Record = Record.getInstance(empFormRecordStore);
            writeHelper.fillDefaultValues(emp3Record);
            emp3Record.set(empNoFieldName, 3L);
            emp3Record.set(empSalaryZiaIPFieldName, emp2Salary);
            emp3Record.set(empTaxZiaPredictionFieldName, emp2Tax);
            emp3Record.set(empImageZiaObjectDetectionFieldName, objectDetectionValue);
            emp3Record.set(empImageZiaOCRFieldName, ocrValue);
            emp3Record.set(empDescZiaKeywordExtractionFieldName, keywordExtractionValue);
            emp3Record.set(empDescZiaSentimentAnalysisFieldName, sentimentAnalysisValue);

            Record emp4Record = Record.getInstance(empFormRecordStore);
            writeHelper.fillDefaultValues(emp4Record);
            emp4Record.set(empNoFieldName, 4L);
            emp4Record.set(empSalaryZiaIPFieldName, emp2Salary);
            emp4Record.set(empTaxZiaPredictionFieldName, emp2Tax);
            emp4Record.set(empImageZiaObjectDetectionFieldName, objectDetectionValue);
            emp4Record.set(empImageZiaOCRFieldName, ocrValue);
            emp4Record.set(empDescZiaKeywordExtractionFieldName, keywordExtractionValue);
            emp4Record.set(empDescZiaSentimentAnalysisFieldName, sentimentAnalysisValue);

            Record emp5Record = Record.getInstance(empFormRecordStore);
            writeHelper.fillDefaultValues(emp5Record);
            emp5Record.set(empNoFieldName, 5L);
            emp5Record.set(empSalaryZiaIPFieldName, emp2Salary);
            emp5Record.set(empTaxZiaPredictionFieldName, emp2Tax);
            emp5Record.set(empImageZiaObjectDetectionFieldName, objectDetectionValue);
            emp5Record.set(empImageZiaOCRFieldName, ocrValue);
            emp5Record.set(empDescZiaKeywordExtractionFieldName, keywordExtractionValue);
            emp5Record.set(empDescZiaSentimentAnalysisFieldName, sentimentAnalysisValue);

            // All five records go into one RecordSet, so the count covers a single
            // persistRecordSet call.
            RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);
            recordSet.addRecord(emp1Record);
            recordSet.addRecord(emp2Record);

            recordSet.addRecord(emp3Record);
            recordSet.addRecord(emp4Record);
            recordSet.addRecord(emp5Record);

            QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

            // Two groups of equal salary input, 500000 twice and 60000 three times, give the
            // expected count of 2.
            assertEquals(2, CPATestUtil.NO_OF_ZIA_API_CALL.get().intValue());
        } finally {
            CPATestUtil.IS_UNIT_TEST_EXECUTION.set(false);
        }
    }

    @Test public void writeZiaPredictionFieldTest() throws Exception {

        assertTrue(ziaPredictionFieldTest(false), "write zia field fails: ");
    }

    @Test public void writeZiaPredictionFieldWithRecordQueryTest() throws Exception {

        assertTrue(ziaPredictionFieldTest(true), "write zia field fails: ");
    }

    /**
     * Writes a fixed description into the description input field and checks that the stored
     * keyword extraction value equals getZiaCalculatedValue for that field's id with the same
     * input; a missing row gives false. output.equals is called directly, so the helper has to
     * return a non-null value for this check to run.
     */
    private boolean ziaKeywordExtractionFieldTest(boolean withRecordQuery) throws Exception {
        String empDescValue = "This is about the employee. It describes the employee. Employee is good at Coding skills";

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);

        RecordSet recordSet;

        if(withRecordQuery) {
            RecordQuery insertQuery = new RecordQuery(empFormRecordStore);
            insertQuery.addSelectField(new FormFieldSet(SystemField.RECORD_LINK_ID.getLabelName(), SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), empNoFieldName, empDescZiaKeywordExtractionFieldName));
            recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
        } else {
            recordSet = RecordSet.getInstance(empFormRecordStore);
        }

        Record empRecord = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(empRecord);
        empRecord.set(empNoFieldName, 1L);
        // Only the description input is set; the keyword extraction field is left for persist to
        // fill.
        empRecord.set(empDescZiaIPFieldName, empDescValue);

        recordSet.addRecord(empRecord);
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordQuery readQuery = new RecordQuery(empFormRecordStore);
        readQuery.addSelectField(new FormFieldSet(SystemField.RECORD_LINK_ID.getLabelName(), SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), empNoFieldName, empDescZiaKeywordExtractionFieldName));
        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(readQuery);

        Iterator<Optional<Record>> iter = recordSet.getRecords();
        if(iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()){
                Record persistedRecord = optionalRecord.get();
                Map<String, Object> inputs = new HashMap<String, Object>();

                inputs.put(empDescZiaIPFieldName, empDescValue);

                Object output = getZiaCalculatedValue(employeeForm.employeeDescZiaKeywordExtraction.getId(), inputs);
                return output.equals(persistedRecord.get(empDescZiaKeywordExtractionFieldName));
            }
        }
        return false;
    }

    @Test public void writeZiaKeywordExtractionFieldTest() throws Exception {

        assertTrue(ziaKeywordExtractionFieldTest(false), "write zia field fails: ");
    }

    @Test public void writeZiaKeywordExtractionFieldWithRecordQueryTest() throws Exception {

        assertTrue(ziaKeywordExtractionFieldTest(true), "write zia field fails: ");
    }

    /**
     * Same pattern as the keyword extraction helper, with the same description input, comparing
     * the sentiment analysis field instead.
     */
    private boolean ziaSentimentAnalysisFieldTest(boolean withRecordQuery) throws Exception {
        String empDescValue = "This is about the employee. It describes the employee. Employee is good at Coding skills";

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);

        RecordSet recordSet;

        if(withRecordQuery) {
            RecordQuery insertQuery = new RecordQuery(empFormRecordStore);
            insertQuery.addSelectField(new FormFieldSet(SystemField.RECORD_LINK_ID.getLabelName(), SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), empNoFieldName, empDescZiaSentimentAnalysisFieldName));
            recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
        } else {
            recordSet = RecordSet.getInstance(empFormRecordStore);
        }

        Record empRecord = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(empRecord);
        empRecord.set(empNoFieldName, 1L);
        empRecord.set(empDescZiaIPFieldName, empDescValue);

        recordSet.addRecord(empRecord);
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordQuery readQuery = new RecordQuery(empFormRecordStore);
        readQuery.addSelectField(new FormFieldSet(SystemField.RECORD_LINK_ID.getLabelName(), SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), empNoFieldName, empDescZiaSentimentAnalysisFieldName));
        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(readQuery);

        Iterator<Optional<Record>> iter = recordSet.getRecords();
        if(iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()){
                Record persistedRecord = optionalRecord.get();
                Map<String, Object> inputs = new HashMap<String, Object>();

                inputs.put(empDescZiaIPFieldName, empDescValue);

                // The expected value is requested by the sentiment analysis field's own id, so the
                // comparison covers that field only.
                Object output = getZiaCalculatedValue(employeeForm.employeeDescZiaSentiAnalysis.getId(), inputs);
                return output.equals(persistedRecord.get(empDescZiaSentimentAnalysisFieldName));
            }
        }
        return false;
    }

    @Test public void writeZiaSentimentAnalysisFieldTest() throws Exception {

        assertTrue(ziaSentimentAnalysisFieldTest(false), "write zia field fails: ");
    }

    @Test public void writeZiaSentimentAnalysisFieldWithRecordQueryTest() throws Exception {

        assertTrue(ziaSentimentAnalysisFieldTest(true), "write zia field fails: ");
    }

    /**
     * Uploads the test image to encrypted storage under the space id before inserting, then writes
     * an img tag naming that file into the image input field and compares the stored OCR field
     * with getZiaCalculatedValue for the same input. The upload comes first so that the file named
     * in the tag exists when the derived value is computed.
     */
    private boolean ziaOCRFieldTest(boolean withRecordQuery) throws Exception {

        // Nested try-with-resources closes the buffered stream and then the file stream, even if
        // the upload throws.
        try(FileInputStream fileInputStream = new FileInputStream(testResourcePath + File.separator + testImage);) {
            try(BufferedInputStream inputStream = new BufferedInputStream(fileInputStream)) {

                AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream, testImage);
            }
        }

        // The last path segment of src is testImage, the same name the upload used; the other
        // segments are fixed literals.
        String imgFieldValue = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/"+testImage+"\" border = \"0\"></img>";

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);

        RecordSet recordSet;

        if(withRecordQuery) {
            RecordQuery insertQuery = new RecordQuery(empFormRecordStore);
            insertQuery.addSelectField(new FormFieldSet(SystemField.RECORD_LINK_ID.getLabelName(), SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), empNoFieldName, empImageZiaOCRFieldName));
            recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
        } else {
            recordSet = RecordSet.getInstance(empFormRecordStore);
        }

        Record empRecord = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(empRecord);
        empRecord.set(empNoFieldName, 1L);
        empRecord.set(empImageZiaIPFieldName, imgFieldValue);

        recordSet.addRecord(empRecord);
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordQuery readQuery = new RecordQuery(empFormRecordStore);
        readQuery.addSelectField(new FormFieldSet(SystemField.RECORD_LINK_ID.getLabelName(), SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), empNoFieldName, empImageZiaOCRFieldName));
        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(readQuery);

        Iterator<Optional<Record>> iter = recordSet.getRecords();
        if(iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()){
                Record persistedRecord = optionalRecord.get();
                Map<String, Object> inputs = new HashMap<String, Object>();

                inputs.put(empImageZiaIPFieldName, imgFieldValue);

                // The expected value is requested with the same img tag string as input, keyed by
                // the image input field's link name.
                Object output = getZiaCalculatedValue(employeeForm.employeeImageZiaOCR.getId(), inputs);
                return output.equals(persistedRecord.get(empImageZiaOCRFieldName));
            }
        }
        return false;
    }

    @Test public void writeZiaOCRFieldTest() throws Exception {

        assertTrue(ziaOCRFieldTest(false), "write zia field fails: ");
    }

    @Test public void writeZiaOCRFieldWithRecordQueryTest() throws Exception {

        assertTrue(ziaOCRFieldTest(true), "write zia field fails: ");
    }

    /**
     * Same upload and img tag input as the OCR helper, comparing the object detection field
     * instead.
     */
    private boolean ziaObjectDetectionFieldTest(boolean withRecordQuery) throws Exception {

        try(FileInputStream fileInputStream = new FileInputStream(testResourcePath + File.separator + testImage);) {
            try(BufferedInputStream inputStream = new BufferedInputStream(fileInputStream)) {

                AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream, testImage);
            }
        }

        String imgFieldValue = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/"+testImage+"\" border = \"0\"></img>";

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);

        RecordSet recordSet;

        if(withRecordQuery) {
            RecordQuery insertQuery = new RecordQuery(empFormRecordStore);
            insertQuery.addSelectField(new FormFieldSet(SystemField.RECORD_LINK_ID.getLabelName(), SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), empNoFieldName, empImageZiaObjectDetectionFieldName));
            recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
        } else {
            recordSet = RecordSet.getInstance(empFormRecordStore);
        }

        Record empRecord = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(empRecord);
        empRecord.set(empNoFieldName, 1L);
        // Only the image input field is set; the object detection field is left for persist to
        // fill.
        empRecord.set(empImageZiaIPFieldName, imgFieldValue);

        recordSet.addRecord(empRecord);
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordQuery readQuery = new RecordQuery(empFormRecordStore);
        readQuery.addSelectField(new FormFieldSet(SystemField.RECORD_LINK_ID.getLabelName(), SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), empNoFieldName, empImageZiaObjectDetectionFieldName));
        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(readQuery);

        Iterator<Optional<Record>> iter = recordSet.getRecords();
        if(iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()){
                Record persistedRecord = optionalRecord.get();
                Map<String, Object> inputs = new HashMap<String, Object>();

                inputs.put(empImageZiaIPFieldName, imgFieldValue);

                Object output = getZiaCalculatedValue(employeeForm.employeeImageZiaObjectDetection.getId(), inputs);
                return output.equals(persistedRecord.get(empImageZiaObjectDetectionFieldName));
            }
        }
        return false;
    }

    @Test public void writeZiaObjectDetectionFieldTest() throws Exception {

        assertTrue(ziaObjectDetectionFieldTest(false), "write zia field fails: ");
    }

    @Test public void writeZiaObjectDetectionFieldWithRecordQueryTest() throws Exception {

        assertTrue(ziaObjectDetectionFieldTest(true), "write zia field fails: ");
    }

    /**
     * Presets the tax field to 342300 alongside salary 500000 and asserts the stored tax is still
     * 342300, so a value already present on the record is expected to be kept rather than
     * recomputed from the input.
     */
    @Test public void writeZiaFieldDirectlySetValueTest() throws Exception {
        Object expectedValue = 342300D;

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);

        Record empRecord = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(empRecord);
        empRecord.set(empNoFieldName, 1L);
        empRecord.set(empSalaryZiaIPFieldName, 500000D);
        empRecord.set(empTaxZiaPredictionFieldName, expectedValue);

        RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);
        recordSet.addRecord(empRecord);

        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordQuery readQuery = new RecordQuery(empFormRecordStore);
        readQuery.addSelectField(new FormFieldSet(SystemField.RECORD_LINK_ID.getLabelName(), SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), empNoFieldName, empTaxZiaPredictionFieldName));

        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(readQuery);

        Iterator<Optional<Record>> iter = recordSet.getRecords();
        // Stays null if no row or an absent Optional is returned, which sends the test to fail
        // below.
        Record persistedRecord = null;

        if(iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()){
                persistedRecord = optionalRecord.get();
            }
        }

        if(persistedRecord != null) {
            assertEquals(expectedValue, persistedRecord.get(empTaxZiaPredictionFieldName), "Zia Field Calc should not be done when value is already set");
        } else {
            fail("Record Not Persisted properly");
        }
    }

    /**
     * Sets the check-out time field to a String instead of a Time and expects persistRecordSet to
     * throw DataValidationException; the set call itself must not throw, so the type is checked on
     * persist.
     */
    @Test public void insertTimeFieldInvalidValueInstanceTest() throws Exception {
        RecordStore empFormRecordStore = new FormRecordStore(empFormId);
        RecordQuery recordQuery = new RecordQuery(empFormRecordStore);
        recordQuery.addSelectField(new FormFieldSet(empCheckOutTimeFieldName));

        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Record firstRecord = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(firstRecord);
        firstRecord.set(empCheckOutTimeFieldName, "10:30:20");

        recordSet.addRecord(firstRecord);

        // recordSet is assigned once and so is effectively final, which lets the lambda capture
        // it.
        assertThrows(DataValidationException.class, () -> { QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet); });

    }

    /**
     * A correctly typed Time of 01:30:00 on the check-out field is also expected to fail
     * validation on persist, while 19:30:00 passes in insertTimeFieldWithDurationTest, so this
     * check concerns the value itself rather than its type.
     */
    @Test public void insertTimeFieldInvalidValueTest() throws Exception {
        Time expectedTime = Time.from(1, 30, 0);

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);
        RecordQuery recordQuery = new RecordQuery(empFormRecordStore);
        recordQuery.addSelectField(new FormFieldSet(empCheckOutTimeFieldName));

        RecordSet recordSet;

        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Record firstRecord = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(firstRecord);
        firstRecord.set(empCheckOutTimeFieldName, expectedTime);

        recordSet.addRecord(firstRecord);

        // Persist is expected to throw before anything is stored, so the test reads nothing back.
        assertThrows(DataValidationException.class, () -> { QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet); });

    }
}
