/*
 * Checks that inserting records through QueryManager in the CPA_UNITTEST data context stores, and
 * where needed computes, values for many kinds of field: numbers, text, composite name and address
 * parts, formulas, dates, auto numbers, added time, time fields and the fields fed by
 * WriteTestUtil.getZiaCalculatedValue. Most checks are a helper taking withRecordQuery, called by
 * two tests: one writes through a fresh RecordSet, the other through a RecordSet returned by a
 * RecordQuery. Each helper fills a Record with writeHelper defaults, sets the field under test,
 * adds it to the set and calls persistRecordSet. It then queries the form again and compares the
 * written and read values. Form data is cleared before and after every test, which the single-row
 * reads rely on.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.insert;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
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
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPATestUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.cpaunittest.write.WriteMeta;
import com.zoho.creator.cpaunittest.write.WriteTestUtil;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Builds on WriteMeta, which supplies the customer and account form and field ids, employeeNoId,
 * clearAllFormData, compareRecords, compare, fillFormCompIds and concatenate used below; none of
 * them is declared in this class. The employee and exit-feedback ids are resolved here as instance
 * fields, one set per test instance.
 */
public class InsertBFTest extends WriteMeta {
    private static WriteTestFormHelper writeHelper;

    /**
     * Form descriptor singletons; the fields below read their form and field ids, and the Zia
     * input tests also use their link names as map keys.
     */
    private final CPAWriteApp.EmployeeForm employeeForm = CPAWriteApp.EmployeeForm.getInstance();

    private final CPAWriteApp.ExitFeedbackForm exitFeedbackForm = CPAWriteApp.ExitFeedbackForm.getInstance();

    /**
     * Metadata form object that fillDefaultValues and getDefaultFormComponentIds take for the
     * employee form; the cast throws ClassCastException during construction if MMB returns another
     * type.
     */
    private final ZCForm empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());

    private final ZCForm exitFeedbackZCForm = (ZCForm) CPAImplUtil.MMB.getForm(exitFeedbackForm.form.getId());

    /**
     * Id fields resolved once per instance from the form descriptors, so a test reads ids with
     * plain field access and does not call getId repeatedly.
     */
    private final Long empFormId = employeeForm.form.getId();

    private final Long empNoFieldId = employeeForm.employeeNo.getId();

    private final Long empNameFieldId = employeeForm.employeeName.getId();

    private final Long empEmailFieldId = employeeForm.employeeEmail.getId();

    private final Long empPhoneNumberFieldId = employeeForm.employeePhoneNumber.getId();

    private final Long empContactInfoOldMultilineFFId = employeeForm.employeeContactInfoOldMultilineFF.getId();

    private final Long empContactInfoNewVarcharFFId = employeeForm.employeeContactInfoNewVarcharFF.getId();

    private final Long empContactInfoNewMultilineFFId = employeeForm.employeeContactInfoNewMultilineFF.getId();

    private final Long empDescFieldId = employeeForm.employeeDescZiaIP.getId();

    private final Long empCheckInTimeFieldId = employeeForm.employeeCheckInTimeField.getId();

    private final Long empCheckOutTimeFieldId = employeeForm.employeeCheckoutTimeField.getId();

    /**
     * The encrypted check-in and check-out ids feed the encrypted Time tests, which run the same
     * round trip as the plain Time fields.
     */
    private final Long empCheckInTimeEncFieldId = employeeForm.employeeCheckInTimeEncryptedField.getId();

    private final Long empCheckOutTimeEncFieldId = employeeForm.employeeCheckoutTimeEncryptedField.getId();

    /**
     * The tax prediction field's expected value is derived from the salary field, keyed by the
     * salary field's link name in the map passed to getZiaCalculatedValue.
     */
    private final Long empTaxZiaPredictionFieldId = employeeForm.employeeTaxZiaPrediction.getId();

    private final Long empSalaryZiaIPFieldId = employeeForm.employeeSalaryZiaIP.getId();

    private final Long empImageZiaIPFieldId = employeeForm.employeeImageZiaIP.getId();

    private final Long empImageZiaOCRFieldId = employeeForm.employeeImageZiaOCR.getId();

    private final Long empImageZiaObjectDetectionFieldId = employeeForm.employeeImageZiaObjectDetection.getId();

    private final Long empDescZiaKeywordExtractionFieldId = employeeForm.employeeDescZiaKeywordExtraction.getId();

    private final Long empDescZiaSentimentAnalysisFieldId = employeeForm.employeeDescZiaSentiAnalysis.getId();

    private final Long exitFeedbackFormId = exitFeedbackForm.form.getId();

    /**
     * Lookup field on the exit-feedback form that points to an employee record; the related-record
     * formula tests both set it and navigate through it.
     */
    private final Long exitFeedbackEmpNoLookupFieldId = exitFeedbackForm.empNoLookup.getId();

    private final Long exitFeedbackReasonFieldId = exitFeedbackForm.reasonForLeaving.getId();

    /**
     * Directory holding test resources under the configured root dir; the OCR and object-detection
     * tests open testImage from here.
     */
    private final String testResourcePath = PropertiesUtil.getRootDir()+File.separator+"cpaunittest";

    /**
     * One name serves three purposes: the file opened on disk, the name the stream is stored under
     * in WriteStreamtoEncryptedZFS, and the last path segment of the img tag written to the image
     * field.
     */
    private final String testImage = "cpa_test_img.png";

    /**
     * The LT, ET and GT suffixes mark whether the combined formula value built from this name is
     * less than, equal to or greater than 255 characters. The three names differ only in their
     * words, so editing one changes which length case it exercises.
     */
    private static final String EMP_NAME_RESULTING_IN_LT_255_CHAR = "Constantinople Alexander Maximilian Ferdinand" +
            " Archibald Bartholomew Edward Theophilus Montague - Jones Edward the Last Constantinople Alexander Maximilian" +
            " Ferdinand";

    private static final String EMP_NAME_RESULTING_IN_ET_255_CHAR = "Constantinople Alexander Maximilian Ferdinand" +
            " Archibald Bartholomew Theophilus - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand" +
            " Archibald Bartholomew";

    private static final String EMP_NAME_RESULTING_IN_GT_255_CHAR = "Constantinople Alexander Maximilian Ferdinand" +
            " Archibald Bartholomew Edward Theophilus Montague - Jones Edward the Last Constantinople Alexander Maximilian" +
            " Ferdinand Archibald Bartholomew";

    /**
     * Phone and email are fixed for all formula cases, so only the name decides the total length
     * of the combined value.
     */
    private static final String EMP_PHONE_NUMBER = "+919876543210";

    private static final String EMP_EMAIL = "constantinople.alexander.maximilian.ferdinand.jones.edward@example.com";

    /**
     * Expected formula output: name, phone and email joined by single hyphens, for example name +
     * "-" + "+919876543210" + "-" + email. The LT and ET values are expected unchanged from every
     * formula field type.
     */
    private static final String NON_TRUNCATED_FF_VALUE_LT_255_CHAR = EMP_NAME_RESULTING_IN_LT_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL;

    private static final String NON_TRUNCATED_FF_VALUE_ET_255_CHAR = EMP_NAME_RESULTING_IN_ET_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL;

    /**
     * Expected value for the multiline formula fields, which keep the full text even past 255
     * characters.
     */
    private static final String NON_TRUNCATED_FF_VALUE_GT_255_CHAR = EMP_NAME_RESULTING_IN_GT_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL;

    /**
     * Expected value for the new varchar formula field when the input runs too long: the first
     * MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD characters of the combined value. It is computed
     * during class initialisation, so a combined value shorter than that constant would make
     * substring throw and stop the class from loading.
     */
    private static final String TRUNCATED_FF_VALUE_GT_255_CHAR = (EMP_NAME_RESULTING_IN_GT_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL).substring(0, CPAConstants.MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD);

    /**
     * Any checked exception thrown by the field initializers above reaches the caller through this
     * constructor's throws clause.
     */
    public InsertBFTest() throws Exception {}

    @BeforeAll
    public static void init() {
        // Runs once before any test in the class; the helper is a shared singleton, so every test
        // instance sees the same object.
        writeHelper = WriteTestFormHelper.INSTANCE;
    }

    @BeforeEach
    public void clearDataBeforeTest() throws Exception {
        // Clears the forms before each test, so the reads that take only the first row, or compare
        // every row, see just the records this test wrote.
        clearAllFormData();
        // Also deletes employee rows through a FieldCriteria that compares employeeNoId against
        // null with EQUAL, on top of the general clear above.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(empFormId,
                new FieldCriteria(FormField.getInstance(employeeNoId), null, BasicFieldOperator.EQUAL));
    }

    @AfterEach
    public void clearDataAfterTest() throws Exception {
        // Clears again after each test, so data left by a failing test does not reach the next
        // one.
        clearAllFormData();
    }

    /**
     * Writes two customer records, one with id 1 and nationality "Indian" and one with only id 2
     * beyond the defaults, then reads the form back. It returns the compareRecords result over id,
     * nationality and record link.
     */
    public boolean writeNumberAndSingleLine(boolean withRecordQuery) throws Exception {
        Long[] formCompIds = new Long[] { customerIdId, customerNationalityId, customerRecordLinkId };
        List<Record> writtenRecords = new ArrayList<>();
        RecordSet recordSet = null;
        // Without a query, the records go into an empty RecordSet bound to the customer form. With
        // one, they go into the set returned by a query selecting only the id, which tests that a
        // query-derived set also accepts inserts.
        if (withRecordQuery == false) {
            recordSet = RecordSet.getInstance(customerFormId);
        } else {
            RecordQuery recordQuery = RecordQuery.getInstance(customerFormId);
            recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { customerIdId }));
            recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        }
        // Each record gets its own FormRecordStore and is first filled with the helper's default
        // values, so mandatory fields have values before the test sets its own.
        Record record = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(record, customerForm);
        record.set(customerIdId, 1L);
        record.set(customerNationalityId, "Indian");
        Record record2 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(record2, customerForm);
        record2.set(customerIdId, 2L);
        recordSet.addRecord(record);
        recordSet.addRecord(record2);
        // One persist call writes both records in the order they were added.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        // Expected list follows the add order: record (id 1) first, then record2 (id 2).
        writtenRecords.add(record);
        writtenRecords.add(record2);
        // Read query built from scratch rather than reusing the write set, selecting id and
        // nationality.
        RecordQuery recordQuery = RecordQuery.getInstance(customerFormId);
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { customerIdId, customerNationalityId }));
        // DB sort order is requested before the fetch so that the rows read back can be matched
        // with writtenRecords, which compareRecords receives as ordered lists.
        recordQuery.setDBSortOrder(true);
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        // getRecords yields Optional entries; empty ones are skipped, so a missing row shows up as
        // a shorter readRecords list when compared.
        Iterator<Optional<Record>> customerIterator = recordSet.getRecords();
        List<Record> readRecords = new ArrayList<>();
        while (customerIterator.hasNext()) {
            Optional<Record> optionalRecord = customerIterator.next();
            if (optionalRecord.isPresent()) {
                readRecords.add(optionalRecord.get());
            }
        }
        // compareRecords receives three component ids, customerRecordLinkId among them, while the
        // read query selects only id and nationality.
        return compareRecords(writtenRecords, readRecords, formCompIds);
    }

    @Test
    public void writeNumberAndSingleLineTest() throws Exception {
        // Path through an empty RecordSet.
        Assertions.assertTrue(writeNumberAndSingleLine(false));
    }

    @Test
    public void writeNumberAndSingleLineWITHRECORDQUERYtest() throws Exception {
        // Path through a RecordSet returned by a RecordQuery.
        Assertions.assertTrue(writeNumberAndSingleLine(true));
    }

    /**
     * Writes two customer records with identical composite name and address parts, including the
     * same id 3, and checks both come back. The query path's RecordQuery adds no select fields.
     */
    public boolean writeCompositeFields(boolean withRecordQuery) throws Exception {
        boolean result = false;
        List<Record> writtenRecords = new ArrayList<>();
        RecordSet rs = null;
        if (withRecordQuery == true) {
            RecordQuery query = RecordQuery.getInstance(customerFormId);
            rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
        } else {
            rs = RecordSet.getInstance(customerFormId);
        }
        Record record = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(record, customerForm);
        // Both records use customer id 3 and the same values, so this also covers a batch holding
        // two identical records; each becomes its own expected row.
        record.set(customerIdId, 3l);
        record.set(customerFirstNameId, "Vijay");
        record.set(customerLastNameId, "Sethupathi");
        record.set(customerPrefixId, "Mr");
        record.set(customerAddressFirstLineId, "11 - Goodown Street");
        record.set(customerAddressSecondLineId, "Near Cinema City");
        record.set(customerCityId, "chennai");
        record.set(customerStateId, "TamilNadu");
        record.set(customerCountryId, "India");
        record.set(customerPostalCodeId, "600006");
        // Latitude and longitude are written as strings, not numbers.
        record.set(customerLatitudeId, "61111111");
        record.set(customerLongitudeId, "61111111");
        // record joins the expected list before persist and record2 after it, but both are in the
        // list before any read, so the expected order stays record, record2.
        writtenRecords.add(record);
        Record record2 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(record2, customerForm);
        record2.set(customerIdId, 3l);
        record2.set(customerFirstNameId, "Vijay");
        record2.set(customerLastNameId, "Sethupathi");
        record2.set(customerPrefixId, "Mr");
        record2.set(customerAddressFirstLineId, "11 - Goodown Street");
        record2.set(customerAddressSecondLineId, "Near Cinema City");
        record2.set(customerCityId, "chennai");
        record2.set(customerStateId, "TamilNadu");
        record2.set(customerCountryId, "India");
        record2.set(customerPostalCodeId, "600006");
        record2.set(customerLatitudeId, "61111111");
        record2.set(customerLongitudeId, "61111111");
        rs.addRecord(record);
        rs.addRecord(record2); // Both records added to form
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
        writtenRecords.add(record2);
        // Components compared: the id, each name part and each address part including the
        // coordinates.
        Long[] formCompIds = new Long[] { customerIdId, customerFirstNameId, customerLastNameId,
                customerPrefixId,
                customerAddressFirstLineId, customerAddressSecondLineId, customerCityId, customerStateId,
                customerCountryId,
                customerPostalCodeId, customerLatitudeId, customerLongitudeId };
        RecordQuery query = RecordQuery.getInstance(customerFormId);
        // Adds the compared components as the read query's select fields, so every compared value
        // is actually fetched.
        fillFormCompIds(query, formCompIds);
        rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
        Iterator<Optional<Record>> iterator = rs.getRecords();
        List<Record> readRecords = new ArrayList<Record>();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if (optionalRecord.isPresent()) {
                readRecords.add(optionalRecord.get());
            }
        }
        // Two identical expected rows against what was read; a read returning one row fails the
        // list comparison.
        result = compareRecords(writtenRecords, readRecords, formCompIds);
        return result;
    }

    @Test
    public void writeCompositeFieldsTest() throws Exception {
        Assertions.assertTrue(writeCompositeFields(false));
    }

    @Test
    public void writeCompositeFieldsWITHRECORDQUERYTest() throws Exception {
        Assertions.assertTrue(writeCompositeFields(true));
    }

    /**
     * Writes one account with number, balance 600.12 and interest rate 2, then checks that the
     * stored maturity amount, a formula field never set here, matches account1 after persist.
     */
    public boolean writeFormulaField(boolean withRecordQuery) throws Exception {
        List<Record> writtenRecords = new ArrayList<>();
        List<Long> formCompIds = new ArrayList<>(Arrays.asList(accountNoId, accountBalanceId,
                accountInterestRateId, accountMaturityAmountId));
        RecordSet wrs;
        if (withRecordQuery == true) {
            RecordQuery insertQuery = RecordQuery.getInstance(accountFormId);
            // The write query also selects accAutoNumberId, which is not among the compared
            // components.
            insertQuery.addSelectField(FormFieldSet.getInstance(new Long[] { accountNoId, accountBalanceId,
                    accountInterestRateId,
                    accountMaturityAmountId,
                    accAutoNumberId }));
            wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(insertQuery);
        } else {
            wrs = RecordSet.getInstance(accountFormId);
        }
        Record account1 = Record.getInstance(new FormRecordStore(accountFormId));
        writeHelper.fillDefaultValues(account1, accountForm);
        account1.set(accountNoId, 1l);
        account1.set(accountBalanceId, new Double("600.12"));
        account1.set(accountInterestRateId, new Double("2"));
        wrs.addRecord(account1);
        // After persist, account1 is the expected side of the comparison, so the formula value the
        // compare expects is whatever account1 holds for accountMaturityAmountId at this point.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
        writtenRecords.add(account1);
        RecordQuery readQuery = RecordQuery.getInstance(accountFormId);
        // The list is turned into the array form that fillFormCompIds and compareRecords take.
        Long[] formCompIdsArray = formCompIds.toArray(new Long[0]);
        fillFormCompIds(readQuery, formCompIdsArray);
        RecordSet readrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
        Iterator<Optional<Record>> iterator = readrs.getRecords();
        List<Record> readRecords = new ArrayList<Record>();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if (optionalRecord.isPresent()) {
                readRecords.add(optionalRecord.get());
            }
        }
        return compareRecords(writtenRecords, readRecords, formCompIds.toArray(new Long[0]));
    }

    @Test
    public void writeFormulaFieldTest() throws Exception {
        Assertions.assertTrue(writeFormulaField(false));
    }

    @Test
    public void writeFormulaFieldWITHRECORDQUERYtest() throws Exception {
        Assertions.assertTrue(writeFormulaField(true));
    }

    /**
     * Inserts one employee with the given name and fixed phone and email, then checks the formula
     * field twice: on the in-memory record right after persist, and after reading back. Callers
     * pass the formula field and a name whose combined length picks the case; the result is
     * compareRecords over name, phone, email and the formula field.
     */
    public boolean insertFormulaCharField(Long formulaFieldId, String empName, String expectedFormulaFieldValue,
            boolean withRecordQuery) throws Exception {
        Long[] formCompIds = { empNameFieldId, empPhoneNumberFieldId, empEmailFieldId, formulaFieldId };
        // The same RecordStore backs the query, the fresh RecordSet and the Record, so all three
        // target the employee form.
        RecordStore recordStore = new FormRecordStore(empFormId);
        RecordQuery recordQuery = new RecordQuery(recordStore);
        // Select fields are added whether or not withRecordQuery is set, because the same query is
        // reused for the read after persist.
        recordQuery.addSelectField(FormFieldSet.getInstance(formCompIds));
        RecordSet recordSet;
        if (withRecordQuery) {
            recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        } else {
            recordSet = RecordSet.getInstance(recordStore);
        }
        List<Record> writtenRecords = new ArrayList<>();
        Record empRecord = Record.getInstance(recordStore);
        writeHelper.fillDefaultValues(empRecord, empZCForm);
        empRecord.set(empNameFieldId, empName);
        empRecord.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
        empRecord.set(empEmailFieldId, EMP_EMAIL);
        writtenRecords.add(empRecord);
        recordSet.addRecord(empRecord);
        // The formula value is never set on empRecord; the assertion below expects persist to
        // place the computed value on this same Record object.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        // Label used only in assertion messages. Any id other than the old multiline or new
        // varchar field is labelled "New Multiline".
        String formulaFieldType = empContactInfoOldMultilineFFId.equals(formulaFieldId) ? "Old Multiline" :
                (empContactInfoNewVarcharFFId.equals(formulaFieldId) ? "New Varchar" : "New Multiline");
        // Checks the computed value before any read, so a wrong value fails here with a typed
        // message rather than as a false return from compareRecords.
        Assertions.assertEquals(expectedFormulaFieldValue, empRecord.getValue(formulaFieldId),
                formulaFieldType + " Formula Field Value mismatch");
        List<Record> readRecords = new ArrayList<>();
        // Reuses recordQuery and takes only the first row, which relies on the form having been
        // cleared before the test.
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        if (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            // An empty Optional adds nothing, leaving readRecords empty and the comparison
            // unequal.
            optionalRecord.ifPresent(readRecords::add);
        }
        return compareRecords(writtenRecords, readRecords, formCompIds);
    }

    @Test
    public void insertOldMultilineFFTest() throws Exception {
        // The old multiline field is expected to keep the full combined text even past 255
        // characters.
        Assertions.assertTrue(insertFormulaCharField(empContactInfoOldMultilineFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR,
                NON_TRUNCATED_FF_VALUE_GT_255_CHAR, false));
    }

    @Test
    public void insertOldMultilineFFWithRQTest() throws Exception {
        Assertions.assertTrue(insertFormulaCharField(empContactInfoOldMultilineFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR,
                NON_TRUNCATED_FF_VALUE_GT_255_CHAR, true));
    }

    @Test
    public void insertNewMultilineFFTest() throws Exception {
        // The new multiline field is expected to keep the full text past 255 characters as well.
        Assertions.assertTrue(insertFormulaCharField(empContactInfoNewMultilineFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR,
                NON_TRUNCATED_FF_VALUE_GT_255_CHAR, false));
    }

    @Test
    public void insertNewMultilineFFWithRQTest() throws Exception {
        Assertions.assertTrue(insertFormulaCharField(empContactInfoNewMultilineFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR,
                NON_TRUNCATED_FF_VALUE_GT_255_CHAR, true));
    }

    @Test
    public void insertNewVarcharFFLT255CharTest() throws Exception {
        // For the new varchar field, a value under 255 characters is expected unchanged.
        Assertions.assertTrue(insertFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_LT_255_CHAR,
                NON_TRUNCATED_FF_VALUE_LT_255_CHAR, false));
    }

    @Test
    public void insertNewVarcharFFLT255CharWithRQTest() throws Exception {
        Assertions.assertTrue(insertFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_LT_255_CHAR,
                NON_TRUNCATED_FF_VALUE_LT_255_CHAR, true));
    }

    @Test
    public void insertNewVarcharFFET255CharTest() throws Exception {
        // Equal-to-255 case: still expected untruncated from the varchar field, marking the
        // boundary as inclusive.
        Assertions.assertTrue(insertFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_ET_255_CHAR,
                NON_TRUNCATED_FF_VALUE_ET_255_CHAR, false));
    }

    @Test
    public void insertNewVarcharFFET255CharWithRQTest() throws Exception {
        Assertions.assertTrue(insertFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_ET_255_CHAR,
                NON_TRUNCATED_FF_VALUE_ET_255_CHAR, true));
    }

    @Test
    public void insertNewVarcharFFGT255CharTest() throws Exception {
        // Over-255 case: the varchar field is expected to hold only the first
        // MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD characters.
        Assertions.assertTrue(insertFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR,
                TRUNCATED_FF_VALUE_GT_255_CHAR, false));
    }

    @Test
    public void insertNewVarcharFFGT255CharWithRQTest() throws Exception {
        Assertions.assertTrue(insertFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR,
                TRUNCATED_FF_VALUE_GT_255_CHAR, true));
    }

    /**
     * Same length cases as insertFormulaCharField, but the employee is written indirectly. Only an
     * exit-feedback record whose lookup points at a new, unsaved employee Record is added to the
     * set. Persisting that set is expected to write the employee too and compute its formula
     * field, checked on empRecord and again through the lookup after a read.
     */
    public void insertRelatedFormulaCharField(Long formulaFieldId, String empName, String expectedFormulaFieldValue,
            boolean withRecordQuery) throws Exception {
        Long[] empFormCompIds = { empNameFieldId, empPhoneNumberFieldId, empEmailFieldId, formulaFieldId };
        RecordStore empFormRecordStore = new FormRecordStore(empFormId);
        RecordStore exitFeedbackFormRecordStore = new FormRecordStore(exitFeedbackFormId);
        RecordQuery recordQuery = new RecordQuery(exitFeedbackFormRecordStore);
        // Select fields follow a RelationshipPath through the lookup field, so the read returns
        // the employee's name, phone, email and formula as a related record of each feedback row.
        recordQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {
                exitFeedbackEmpNoLookupFieldId }), empFormCompIds));
        RecordSet recordSet;
        if (withRecordQuery) {
            recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        } else {
            recordSet = RecordSet.getInstance(exitFeedbackFormRecordStore);
        }
        Record empRecord = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(empRecord, empZCForm);
        empRecord.set(empNameFieldId, empName);
        empRecord.set(empPhoneNumberFieldId, EMP_PHONE_NUMBER);
        empRecord.set(empEmailFieldId, EMP_EMAIL);
        Record exitFeedbackRecord = Record.getInstance(exitFeedbackFormRecordStore);
        writeHelper.fillDefaultValues(exitFeedbackRecord, exitFeedbackZCForm);
        // A Record, not an id, is set on the lookup; empRecord is never added to any RecordSet
        // directly.
        exitFeedbackRecord.set(exitFeedbackEmpNoLookupFieldId, empRecord);
        // Reason for leaving gets a fixed value so the feedback record carries data of its own
        // beyond the lookup.
        exitFeedbackRecord.set(exitFeedbackReasonFieldId, "Test");
        recordSet.addRecord(exitFeedbackRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        String formulaFieldType = empContactInfoOldMultilineFFId.equals(formulaFieldId) ? "Old Multiline" :
                (empContactInfoNewVarcharFFId.equals(formulaFieldId) ? "New Varchar" : "New Multiline");
        // Checks the value computed on the related employee object in memory, before any read.
        Assertions.assertEquals(expectedFormulaFieldValue, empRecord.getValue(formulaFieldId),
                formulaFieldType + " Formula Field Value mismatch");
        // Same query as the write path, now used to read; only the first feedback row is checked.
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        if (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if (optionalRecord.isPresent()) {
                // Follows the lookup from the read feedback row to the employee row; the formula
                // value must match there too.
                Record relatedEmpRecord = optionalRecord.get().getRelatedRecord(exitFeedbackEmpNoLookupFieldId);
                Assertions.assertEquals(expectedFormulaFieldValue, relatedEmpRecord.getValue(formulaFieldId),
                        formulaFieldType + " Formula Field Value mismatch");
            } else {
                // Reached when the first entry holds no record; the assertion fails the test
                // instead of returning a flag as the other helpers do.
                Assertions.fail("Record not found");
            }
        } else {
            // Reached when the read returns no rows at all.
            Assertions.fail("Record not found");
        }
    }

    @Test
    public void insertRelatedOldMultilineFFTest() throws Exception {
        // The related-record tests call the helper directly, since it asserts rather than
        // returning a boolean.
        insertRelatedFormulaCharField(empContactInfoOldMultilineFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR,
                NON_TRUNCATED_FF_VALUE_GT_255_CHAR, false);
    }

    @Test
    public void insertRelatedOldMultilineFFWithRQTest() throws Exception {
        insertRelatedFormulaCharField(empContactInfoOldMultilineFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR,
                NON_TRUNCATED_FF_VALUE_GT_255_CHAR, true);
    }

    @Test
    public void insertRelatedNewMultilineFFTest() throws Exception {
        insertRelatedFormulaCharField(empContactInfoNewMultilineFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR,
                NON_TRUNCATED_FF_VALUE_GT_255_CHAR, false);
    }

    @Test
    public void insertRelatedNewMultilineFFWithRQTest() throws Exception {
        insertRelatedFormulaCharField(empContactInfoNewMultilineFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR,
                NON_TRUNCATED_FF_VALUE_GT_255_CHAR, true);
    }

    @Test
    public void insertRelatedNewVarcharFFLT255CharTest() throws Exception {
        insertRelatedFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_LT_255_CHAR,
                NON_TRUNCATED_FF_VALUE_LT_255_CHAR, false);
    }

    @Test
    public void insertRelatedNewVarcharFFLT255CharWithRQTest() throws Exception {
        insertRelatedFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_LT_255_CHAR,
                NON_TRUNCATED_FF_VALUE_LT_255_CHAR, true);
    }

    @Test
    public void insertRelatedNewVarcharFFET255CharTest() throws Exception {
        insertRelatedFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_ET_255_CHAR,
                NON_TRUNCATED_FF_VALUE_ET_255_CHAR, false);
    }

    @Test
    public void insertRelatedNewVarcharFFET255CharWithRQTest() throws Exception {
        insertRelatedFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_ET_255_CHAR,
                NON_TRUNCATED_FF_VALUE_ET_255_CHAR, true);
    }

    @Test
    public void insertRelatedNewVarcharFFGT255CharTest() throws Exception {
        insertRelatedFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR,
                TRUNCATED_FF_VALUE_GT_255_CHAR, false);
    }

    @Test
    public void insertRelatedNewVarcharFFGT255CharWithRQTest() throws Exception {
        insertRelatedFormulaCharField(empContactInfoNewVarcharFFId, EMP_NAME_RESULTING_IN_GT_255_CHAR,
                TRUNCATED_FF_VALUE_GT_255_CHAR, true);
    }

    /**
     * Writes one account with number 1 and creation date 2001-08-15, reads the form back and
     * compares number and date.
     */
    public boolean writeDateField(boolean withRecordQuery) throws Exception {
        List<Record> writtenRecords = new ArrayList<>();
        List<Record> readRecords = new ArrayList<>();
        Long[] formCompIdList = { accountNoId, accountCreationDateId };
        RecordSet rs;
        if (withRecordQuery == true) {
            RecordQuery rq = RecordQuery.getInstance(accountFormId);
            // The write query also selects the auto-number field, which the comparison leaves out.
            rq.addSelectField(FormFieldSet.getInstance(new Long[] { accountNoId, accountCreationDateId,
                    accAutoNumberId }));
            rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        } else {
            rs = RecordSet.getInstance(accountFormId);
        }
        Record record = Record.getInstance(new FormRecordStore(accountFormId));
        writeHelper.fillDefaultValues(record, accountForm);
        record.set(accountNoId, 1l);
        // The string is parsed in the JVM default time zone to epoch millis and wrapped in
        // java.sql.Date, so the expected value is that local midnight, not a UTC one.
        record.set(accountCreationDateId,
                new Date(new SimpleDateFormat("yyyy-MM-dd").parse("2001-08-15").getTime()));
        rs.addRecord(record);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
        writtenRecords.add(record);
        RecordQuery query = RecordQuery.getInstance(accountFormId);
        fillFormCompIds(query, formCompIdList);
        rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
        Iterator<Optional<Record>> iterator = rs.getRecords();
        // Collects every row read; with the form cleared before the test, only this account's row
        // is expected.
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            Record r = null;
            if (optionalRecord.isPresent()) {
                r = optionalRecord.get();
                readRecords.add(r);
            }
        }
        return compareRecords(writtenRecords, readRecords, formCompIdList);
    }

    @Test
    public void writeDateFieldTest() throws Exception {
        boolean result = writeDateField(false);
        Assertions.assertTrue(result);
    }

    @Test
    public void writeDateFieldWITHRECORDQUERYtest() throws Exception {
        boolean result = writeDateField(true);
        Assertions.assertTrue(result);
    }

    /**
     * Writes an account with number 23 and no auto-number value, then reads the default
     * components, the auto number and the account number back. It returns compare over acc and the
     * stored record with the last argument 1.
     */
    public boolean autoNumberTest(boolean withRecordQuery) throws Exception {
        Record acc = Record.getInstance(new FormRecordStore(accountFormId));
        writeHelper.fillDefaultValues(acc, accountForm);
        acc.set(accountNoId, 23l);
        // A fresh RecordSet is created here; both branches below assign wrs again before it is
        // used.
        RecordSet wrs = RecordSet.getInstance(accountFormId);
        if (withRecordQuery) {
            RecordQuery rq = RecordQuery.getInstance(accountFormId);
            // Select list is the helper's default component ids plus account number and auto
            // number, joined by the inherited concatenate.
            rq.addSelectField(FormFieldSet
                    .getInstance(concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accountNoId,
                            accAutoNumberId)));
            wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        } else {
            wrs = RecordSet.getInstance(accountFormId);
        }
        wrs.addRecord(acc);
        // persistRecordSet is called with acc as the set's only record; any auto-number value used
        // below comes from this write.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
        RecordQuery rq = RecordQuery.getInstance(accountFormId);
        rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(accountForm),
                accAutoNumberId, accountNoId)));
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Iterator<Optional<Record>> iter = wrs2.getRecords();
        // Takes the first row without checking; no row throws NoSuchElementException, and an empty
        // Optional throws from get.
        Record persistedRecord = iter.next().get();
        return compare(acc, persistedRecord, accountForm, 1);
    }

    @Test
    public void writeAutoNumberTest() throws Exception {
        Assertions.assertTrue(autoNumberTest(false), "write autonumber fails: ");
    }

    @Test
    public void writeAutoNumberWITHRECORDQUERYtest() throws Exception {
        Assertions.assertTrue(autoNumberTest(true), "write autonumber fails: ");
    }

    /**
     * Inserts a customer, then checks that the stored added time lies within 2000 ms of the clock
     * reading taken just after the persist.
     */
    @Test
    public void addedTimeTest() throws Exception {
        RecordQuery query = RecordQuery.getInstance(customerFormId);
        query.addSelectField(FormFieldSet.getInstance(new Long[] { customerIdId }));
        RecordSet rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
        Record record = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(record, customerForm);
        record.set(customerIdId, 1l);
        record.set(customerNationalityId, "Indian");
        rs.addRecord(record);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
        // Read after persistRecordSet returns, so the stored time is expected to lie at or
        // slightly before this point.
        Timestamp expectedWriteTime = Timestamp.from(Instant.now());
        // Starts at epoch 0: if no row or value is read, the difference is decades and the check
        // fails.
        Timestamp actualWriteTime = new Timestamp(0L);
        FormFieldSet fs = FormFieldSet.getInstance(new Long[] { customerRecordAddedTimeId });
        // Reuses the write query, adding the added-time field to its existing id select field.
        query.addSelectField(fs);
        query.setDBSortOrder(true);
        // With DB sort order, the range 1 to 1 limits the read to a single row.
        query.setRange(1, 1);
        rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
        Iterator<Optional<Record>> iter = rs.getRecords();
        if (iter.hasNext()) {
            Optional<Record> opt = iter.next();
            if (opt.isPresent()) {
                Record rec = opt.get();
                actualWriteTime = (Timestamp) rec.getValue(customerRecordAddedTimeId);
            }
        }
        // Worked case: persist stamped at T minus 300 ms gives diff 300, within the bound; a clock
        // 3 s apart gives 3000 and fails. The absolute value also tolerates a stored time slightly
        // after the reading.
        long diff = expectedWriteTime.getTime() - actualWriteTime.getTime();
        if (Math.abs(diff) > 2000) {
            Assertions.fail("Added time is not as expected. It took long or haven't properly updated the Added time");
        }
    }

    @Test
    public void insertTimeFieldWithoutDurationTest() throws Exception {
        // Check-in time field; the value 10:30:00 is expected back unchanged.
        Time expectedTime = Time.from(10, 30, 0);
        Time actualTime = null;
        RecordQuery query = RecordQuery.getInstance(empFormId);
        query.addSelectField(FormFieldSet.getInstance(new Long[] { empCheckInTimeFieldId }));
        RecordSet rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
        Record record = Record.getInstance(new FormRecordStore(empFormId));
        writeHelper.fillDefaultValues(record, empZCForm);
        record.set(empCheckInTimeFieldId, expectedTime);
        // Added to a set obtained from a query selecting only this field, the same pattern used by
        // every Time test here.
        rs.addRecord(record);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
        // The write query is reused for reading, now ordered and limited to one row.
        query.setDBSortOrder(true);
        query.setRange(1, 1);
        rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
        Iterator<Optional<Record>> iter = rs.getRecords();
        if (iter.hasNext()) {
            Optional<Record> opt = iter.next();
            if (opt.isPresent()) {
                Record rec = opt.get();
                // The read value is cast to the library Time type; a value of another type throws
                // ClassCastException here.
                actualTime = (Time) rec.getValue(empCheckInTimeFieldId);
            }
        }
        // Time.equals decides the match; actualTime stays null when nothing is read, so that case
        // fails too.
        Assertions.assertEquals(expectedTime, actualTime, "Writing Time Field without duration");
    }

    @Test
    public void insertTimeFieldWithDurationTest() throws Exception {
        // Check-out field; unlike the check-in field it accepts 19:30:00 here, while
        // insertTimeFieldInvalidValueTest expects 01:30:00 on the same field to be rejected.
        Time expectedTime = Time.from(19, 30, 0);
        Time actualTime = null;
        RecordQuery query = RecordQuery.getInstance(empFormId);
        query.addSelectField(FormFieldSet.getInstance(new Long[] { empCheckOutTimeFieldId }));
        RecordSet rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
        Record record = Record.getInstance(new FormRecordStore(empFormId));
        writeHelper.fillDefaultValues(record, empZCForm);
        record.set(empCheckOutTimeFieldId, expectedTime);
        rs.addRecord(record);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
        query.setDBSortOrder(true);
        query.setRange(1, 1);
        rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
        Iterator<Optional<Record>> iter = rs.getRecords();
        if (iter.hasNext()) {
            Optional<Record> opt = iter.next();
            if (opt.isPresent()) {
                Record rec = opt.get();
                actualTime = (Time) rec.getValue(empCheckOutTimeFieldId);
            }
        }
        Assertions.assertEquals(expectedTime, actualTime, "Writing Time Field without duration");
    }

    @Test
    public void insertEncTimeFieldWithoutDurationTest() throws Exception {
        // Same round trip as the plain check-in field, against the encrypted check-in field, so
        // the value must come back equal after storage.
        Time expectedTime = Time.from(10, 30, 0);
        Time actualTime = null;
        RecordQuery query = RecordQuery.getInstance(empFormId);
        query.addSelectField(FormFieldSet.getInstance(new Long[] { empCheckInTimeEncFieldId }));
        RecordSet rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
        Record record = Record.getInstance(new FormRecordStore(empFormId));
        writeHelper.fillDefaultValues(record, empZCForm);
        record.set(empCheckInTimeEncFieldId, expectedTime);
        rs.addRecord(record);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
        query.setDBSortOrder(true);
        query.setRange(1, 1);
        rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
        Iterator<Optional<Record>> iter = rs.getRecords();
        if (iter.hasNext()) {
            Optional<Record> opt = iter.next();
            if (opt.isPresent()) {
                Record rec = opt.get();
                actualTime = (Time) rec.getValue(empCheckInTimeEncFieldId);
            }
        }
        Assertions.assertEquals(expectedTime, actualTime, "Writing Time Field without duration");
    }

    @Test
    public void insertEncTimeFieldWithDurationTest() throws Exception {
        // Encrypted check-out field written and read with the 19:30:00 value used for the plain
        // check-out field.
        Time expectedTime = Time.from(19, 30, 0);
        Time actualTime = null;
        RecordQuery query = RecordQuery.getInstance(empFormId);
        query.addSelectField(FormFieldSet.getInstance(new Long[] { empCheckOutTimeEncFieldId }));
        RecordSet rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
        Record record = Record.getInstance(new FormRecordStore(empFormId));
        writeHelper.fillDefaultValues(record, empZCForm);
        record.set(empCheckOutTimeEncFieldId, expectedTime);
        rs.addRecord(record);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
        query.setDBSortOrder(true);
        query.setRange(1, 1);
        rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
        Iterator<Optional<Record>> iter = rs.getRecords();
        if (iter.hasNext()) {
            Optional<Record> opt = iter.next();
            if (opt.isPresent()) {
                Record rec = opt.get();
                actualTime = (Time) rec.getValue(empCheckOutTimeEncFieldId);
            }
        }
        Assertions.assertEquals(expectedTime, actualTime, "Writing Time Field without duration");
    }

    /**
     * Writes an employee with salary 500000 and no tax value, then compares the stored tax
     * prediction with the value getZiaCalculatedValue gives for the same salary input.
     */
    private boolean ziaPredictionFieldTest(boolean withRecordQuery) throws Exception {
        Double empSalary = 500000D;
        Record record = Record.getInstance(new FormRecordStore(empFormId));
        writeHelper.fillDefaultValues(record, empZCForm);
        record.set(empNoFieldId, 1l);
        record.set(empSalaryZiaIPFieldId, empSalary);
        RecordSet wrs;
        if (withRecordQuery) {
            RecordQuery rq = RecordQuery.getInstance(empFormId);
            rq.addSelectField(FormFieldSet
                    .getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empZCForm), employeeNoId,
                            empTaxZiaPredictionFieldId)));
            wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        } else {
            wrs = RecordSet.getInstance(empFormId);
        }
        wrs.addRecord(record);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
        RecordQuery rq = RecordQuery.getInstance(empFormId);
        rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empZCForm),
                empNoFieldId, empTaxZiaPredictionFieldId)));
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Iterator<Optional<Record>> iter = wrs2.getRecords();
        Record persistedRecord = iter.next().get();
        // Inputs are keyed by the salary field's link name and hold the same Double written to the
        // record.
        Map<String, Object> inputs = new HashMap<String, Object>();
        inputs.put(employeeForm.employeeSalaryZiaIP.getLinkName(), empSalary);
        Object output = WriteTestUtil.getZiaCalculatedValue(empTaxZiaPredictionFieldId, inputs);
        // When no expected value comes back, the stored field must also be null; without this
        // branch the equals call below would throw NullPointerException.
        if (output == null) {
            return persistedRecord.getValue(empTaxZiaPredictionFieldId) == null;
        }
        return output.equals(persistedRecord.getValue(empTaxZiaPredictionFieldId));
    }

    /**
     * Persists five employees whose salary and tax inputs fall into two distinct groups and
     * expects the API-call counter to read 2. The count proves that calls are shared across
     * records with identical inputs.
     */
    @Test
    public void ziaPredictionFieldSameInputValuesTest() throws Exception {
        try {
            // Switches on unit-test execution handling and zeroes the call counter, so the count
            // covers only the single persist below.
            CPATestUtil.IS_UNIT_TEST_EXECUTION.set(true);
            CPATestUtil.NO_OF_ZIA_API_CALL.set(0);
            // First input group: salary 500000 with tax 5000, used by emp1 and emp2.
            Double emp1Salary = 500000D, emp1Tax = 5000D;
            // These four values are set on every record, so only salary and tax tell the groups
            // apart.
            String objectDetectionValue = "cell phone",
                    ocrValue = "test",
                    keywordExtractionValue = "keyword extraction",
                    sentimentAnalysisValue = "positive";
            // Initialize employeeForm records
            Record emp1Record = Record.getInstance(new FormRecordStore(empFormId));
            writeHelper.fillDefaultValues(emp1Record, empZCForm);
            emp1Record.set(empNoFieldId, 1l);
            emp1Record.set(empSalaryZiaIPFieldId, emp1Salary);
            emp1Record.set(empTaxZiaPredictionFieldId, emp1Tax);
            emp1Record.set(empImageZiaObjectDetectionFieldId, objectDetectionValue);
            emp1Record.set(empImageZiaOCRFieldId, ocrValue);
            emp1Record.set(empDescZiaKeywordExtractionFieldId, keywordExtractionValue);
            emp1Record.set(empDescZiaSentimentAnalysisFieldId, sentimentAnalysisValue);
            Record emp2Record = Record.getInstance(new FormRecordStore(empFormId));
            writeHelper.fillDefaultValues(emp2Record, empZCForm);
            emp2Record.set(empNoFieldId, 2l);
            emp2Record.set(empSalaryZiaIPFieldId, emp1Salary); // same as emp1Record
            emp2Record.set(empTaxZiaPredictionFieldId, emp1Tax); // same as emp1Record
            emp2Record.set(empImageZiaObjectDetectionFieldId, objectDetectionValue);
            emp2Record.set(empImageZiaOCRFieldId, ocrValue);
            emp2Record.set(empDescZiaKeywordExtractionFieldId, keywordExtractionValue);
            emp2Record.set(empDescZiaSentimentAnalysisFieldId, sentimentAnalysisValue);
            // Second input group: salary 60000 with tax 600, used by emp3, emp4 and emp5. Worked
            // count: one group of 2 and one of 3 make 5 records and 2 distinct input sets.
            Double emp2Salary = 60000D, emp2Tax = 600D;
            Record emp3Record = Record.getInstance(new FormRecordStore(empFormId));
            writeHelper.fillDefaultValues(emp3Record, empZCForm);
            emp3Record.set(empNoFieldId, 3l);
            emp3Record.set(empSalaryZiaIPFieldId, emp2Salary);
            emp3Record.set(empTaxZiaPredictionFieldId, emp2Tax);
            emp3Record.set(empImageZiaObjectDetectionFieldId, objectDetectionValue);
            emp3Record.set(empImageZiaOCRFieldId, ocrValue);
            emp3Record.set(empDescZiaKeywordExtractionFieldId, keywordExtractionValue);
            emp3Record.set(empDescZiaSentimentAnalysisFieldId, sentimentAnalysisValue);
            Record emp4Record = Record.getInstance(new FormRecordStore(empFormId));
            writeHelper.fillDefaultValues(emp4Record, empZCForm);
            emp4Record.set(empNoFieldId, 4l);
            emp4Record.set(empSalaryZiaIPFieldId, emp2Salary); // same as emp3Record
            emp4Record.set(empTaxZiaPredictionFieldId, emp2Tax); // same as emp3Record
            emp4Record.set(empImageZiaObjectDetectionFieldId, objectDetectionValue);
            emp4Record.set(empImageZiaOCRFieldId, ocrValue);
            emp4Record.set(empDescZiaKeywordExtractionFieldId, keywordExtractionValue);
            emp4Record.set(empDescZiaSentimentAnalysisFieldId, sentimentAnalysisValue);
            Record emp5Record = Record.getInstance(new FormRecordStore(empFormId));
            writeHelper.fillDefaultValues(emp5Record, empZCForm);
            emp5Record.set(empNoFieldId, 5l);
            emp5Record.set(empSalaryZiaIPFieldId, emp2Salary); // same as emp3Record and emp4Record
            emp5Record.set(empTaxZiaPredictionFieldId, emp2Tax); // same as emp3Record and emp4Record
            emp5Record.set(empImageZiaObjectDetectionFieldId, objectDetectionValue);
            emp5Record.set(empImageZiaOCRFieldId, ocrValue);
            emp5Record.set(empDescZiaKeywordExtractionFieldId, keywordExtractionValue);
            emp5Record.set(empDescZiaSentimentAnalysisFieldId, sentimentAnalysisValue);
            // All five records go into one set and one persist, so any sharing of calls can only
            // happen within this batch.
            RecordSet recordSet = RecordSet.getInstance(empFormId);
            recordSet.addRecord(emp1Record);
            recordSet.addRecord(emp2Record);
            recordSet.addRecord(emp3Record);
            recordSet.addRecord(emp4Record);
            recordSet.addRecord(emp5Record);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
            // since there are 2 different set of inputs,
            // only 2 requests should be made instead of 5
            Assertions.assertEquals(2, (int) CPATestUtil.NO_OF_ZIA_API_CALL.get());
        } finally {
            // The flag is reset in finally, so a failed assertion does not leave unit-test
            // execution switched on for later tests; the counter itself is not reset here.
            CPATestUtil.IS_UNIT_TEST_EXECUTION.set(false);
        }
    }

    @Test
    public void writeZiaPredictionFieldTest() throws Exception {
        Assertions.assertTrue(ziaPredictionFieldTest(false), "write zia field fails: ");
    }

    @Test
    public void writeZiaPredictionFieldWithRecordQueryTest() throws Exception {
        Assertions.assertTrue(ziaPredictionFieldTest(true), "write zia field fails: ");
    }

    /**
     * Writes a description and checks that the keyword-extraction field holds the value
     * getZiaCalculatedValue gives for the same description.
     */
    private boolean ziaKeywordExtractionFieldTest(boolean withRecordQuery) throws Exception {
        // Same description as the sentiment check, so both read identical input.
        String empDescValue = "This is about the employee. It describes the employee. Employee is good at Coding skills";
        Record record = Record.getInstance(new FormRecordStore(empFormId));
        writeHelper.fillDefaultValues(record, empZCForm);
        record.set(empNoFieldId, 1l);
        record.set(empDescFieldId, empDescValue);
        RecordSet wrs;
        if (withRecordQuery) {
            RecordQuery rq = RecordQuery.getInstance(empFormId);
            rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empZCForm),
                    employeeNoId, empDescZiaKeywordExtractionFieldId)));
            wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        } else {
            wrs = RecordSet.getInstance(empFormId);
        }
        wrs.addRecord(record);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
        RecordQuery rq = RecordQuery.getInstance(empFormId);
        rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empZCForm),
                empNoFieldId, empDescZiaKeywordExtractionFieldId)));
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Iterator<Optional<Record>> iter = wrs2.getRecords();
        Record persistedRecord = iter.next().get();
        Map<String, Object> inputs = new HashMap<String, Object>();
        inputs.put(employeeForm.employeeDescZiaIP.getLinkName(), empDescValue);
        Object output = WriteTestUtil.getZiaCalculatedValue(empDescZiaKeywordExtractionFieldId, inputs);
        // There is no null branch here; a null expected value throws NullPointerException and does
        // not return false.
        return output.equals(persistedRecord.getValue(empDescZiaKeywordExtractionFieldId));
    }

    @Test
    public void writeZiaKeywordExtractionFieldTest() throws Exception {
        Assertions.assertTrue(ziaKeywordExtractionFieldTest(false), "write zia field fails: ");
    }

    @Test
    public void writeZiaKeywordExtractionFieldWithRecordQueryTest() throws Exception {
        Assertions.assertTrue(ziaKeywordExtractionFieldTest(true), "write zia field fails: ");
    }

    /**
     * Same shape as the keyword check, but for the sentiment-analysis field fed by the
     * description.
     */
    private boolean ziaSentimentAnalysisFieldTest(boolean withRecordQuery) throws Exception {
        String empDescValue = "This is about the employee. It describes the employee. Employee is good at Coding skills";
        Record record = Record.getInstance(new FormRecordStore(empFormId));
        writeHelper.fillDefaultValues(record, empZCForm);
        record.set(empNoFieldId, 1l);
        record.set(empDescFieldId, empDescValue);
        RecordSet wrs;
        if (withRecordQuery) {
            RecordQuery rq = RecordQuery.getInstance(empFormId);
            rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empZCForm),
                    employeeNoId, empDescZiaSentimentAnalysisFieldId)));
            wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        } else {
            wrs = RecordSet.getInstance(empFormId);
        }
        wrs.addRecord(record);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
        RecordQuery rq = RecordQuery.getInstance(empFormId);
        rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empZCForm),
                empNoFieldId, empDescZiaSentimentAnalysisFieldId)));
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Iterator<Optional<Record>> iter = wrs2.getRecords();
        Record persistedRecord = iter.next().get();
        Map<String, Object> inputs = new HashMap<String, Object>();
        inputs.put(employeeForm.employeeDescZiaIP.getLinkName(), empDescValue);
        Object output = WriteTestUtil.getZiaCalculatedValue(empDescZiaSentimentAnalysisFieldId, inputs);
        // Compared with equals on the expected value, so a null expected value throws instead of
        // returning false.
        return output.equals(persistedRecord.getValue(empDescZiaSentimentAnalysisFieldId));
    }

    @Test
    public void writeZiaSentimentAnalysisFieldTest() throws Exception {
        Assertions.assertTrue(ziaSentimentAnalysisFieldTest(false), "write zia field fails: ");
    }

    @Test
    public void writeZiaSentimentAnalysisFieldWithRecordQueryTest() throws Exception {
        Assertions.assertTrue(ziaSentimentAnalysisFieldTest(true), "write zia field fails: ");
    }

    /**
     * Uploads the test image, writes an img tag pointing to it into the image field and checks
     * that the OCR field holds the value getZiaCalculatedValue gives for that tag.
     * Try-with-resources closes both streams on success or failure; a missing image file throws
     * FileNotFoundException at the start.
     */
    private boolean ziaOCRFieldTest(boolean withRecordQuery) throws Exception {
        try (FileInputStream fsStream = new FileInputStream(testResourcePath + File.separator + testImage);
             BufferedInputStream bs = new BufferedInputStream(fsStream);) {
            // The image must be in storage under testImage, keyed by the space id, before the
            // record is written, because the img tag below refers to it by that name.
            AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), bs, testImage);
            // Built from fixed path segments with testImage last; the same string is both the
            // stored field value and the calculation input, so the two sides see identical input.
            String imgFieldValue = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + testImage
                    + "\" border = \"0\"></img>";
            Record record = Record.getInstance(new FormRecordStore(empFormId));
            writeHelper.fillDefaultValues(record, empZCForm);
            record.set(empNoFieldId, 1l);
            record.set(empImageZiaIPFieldId, imgFieldValue);
            RecordSet wrs;
            if (withRecordQuery) {
                RecordQuery rq = RecordQuery.getInstance(empFormId);
                rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empZCForm),
                        employeeNoId, empImageZiaOCRFieldId)));
                wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
            } else {
                wrs = RecordSet.getInstance(empFormId);
            }
            wrs.addRecord(record);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
            RecordQuery rq = RecordQuery.getInstance(empFormId);
            rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empZCForm),
                    empNoFieldId, empImageZiaOCRFieldId)));
            RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
            Iterator<Optional<Record>> iter = wrs2.getRecords();
            Record persistedRecord = iter.next().get();
            Map<String, Object> inputs = new HashMap<String, Object>();
            inputs.put(employeeForm.employeeImageZiaIP.getLinkName(), imgFieldValue);
            // Expected OCR value for the exact field text written above.
            Object output = WriteTestUtil.getZiaCalculatedValue(empImageZiaOCRFieldId, inputs);
            return output.equals(persistedRecord.getValue(empImageZiaOCRFieldId));
        }
    }

    @Test
    public void writeZiaOCRFieldTest() throws Exception {
        Assertions.assertTrue(ziaOCRFieldTest(false), "write zia field fails: ");
    }

    @Test
    public void writeZiaOCRFieldWithRecordQueryTest() throws Exception {
        Assertions.assertTrue(ziaOCRFieldTest(true), "write zia field fails: ");
    }

    /**
     * Same upload-then-write flow as the OCR check, but compares the object-detection field.
     */
    private boolean ziaObjectDetectionFieldTest(boolean withRecordQuery) throws Exception {
        try (FileInputStream fsStream = new FileInputStream(testResourcePath + File.separator + testImage);
             BufferedInputStream bs = new BufferedInputStream(fsStream);) {
            AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), bs, testImage);
            String imgFieldValue = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + testImage
                    + "\" border = \"0\"></img>";
            Record record = Record.getInstance(new FormRecordStore(empFormId));
            writeHelper.fillDefaultValues(record, empZCForm);
            record.set(empNoFieldId, 1l);
            record.set(empImageZiaIPFieldId, imgFieldValue);
            RecordSet wrs;
            if (withRecordQuery) {
                RecordQuery rq = RecordQuery.getInstance(empFormId);
                rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empZCForm),
                        employeeNoId, empImageZiaObjectDetectionFieldId)));
                wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
            } else {
                wrs = RecordSet.getInstance(empFormId);
            }
            wrs.addRecord(record);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
            RecordQuery rq = RecordQuery.getInstance(empFormId);
            rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empZCForm),
                    empNoFieldId, empImageZiaObjectDetectionFieldId)));
            RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
            Iterator<Optional<Record>> iter = wrs2.getRecords();
            Record persistedRecord = iter.next().get();
            Map<String, Object> inputs = new HashMap<String, Object>();
            inputs.put(employeeForm.employeeImageZiaIP.getLinkName(), imgFieldValue);
            // Expected object-detection value computed from the same img tag; compared with
            // equals, so a null expected value throws.
            Object output = WriteTestUtil.getZiaCalculatedValue(empImageZiaObjectDetectionFieldId, inputs);
            return output.equals(persistedRecord.getValue(empImageZiaObjectDetectionFieldId));
        }
    }

    @Test
    public void writeZiaObjectDetectionFieldTest() throws Exception {
        Assertions.assertTrue(ziaObjectDetectionFieldTest(false), "write zia field fails: ");
    }

    @Test
    public void writeZiaObjectDetectionFieldWithRecordQueryTest() throws Exception {
        Assertions.assertTrue(ziaObjectDetectionFieldTest(true), "write zia field fails: ");
    }

    /**
     * Sets the tax prediction field directly to 342300 along with salary 500000 and expects
     * exactly 342300 back, so a supplied value must survive persist rather than be replaced by a
     * calculated one.
     */
    @Test
    public void writeZiaFieldDirectlySetValueTest() throws Exception {
        Object expectedValue = 342300D;
        Record record = Record.getInstance(new FormRecordStore(empFormId));
        writeHelper.fillDefaultValues(record, empZCForm);
        record.set(empNoFieldId, 1l);
        record.set(empSalaryZiaIPFieldId, 500000D);
        record.set(empTaxZiaPredictionFieldId, expectedValue);
        RecordSet wrs = RecordSet.getInstance(empFormId);
        wrs.addRecord(record);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
        RecordQuery rq = RecordQuery.getInstance(empFormId);
        rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(empZCForm),
                empNoFieldId, empTaxZiaPredictionFieldId)));
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Iterator<Optional<Record>> iter = wrs2.getRecords();
        Record persistedRecord = iter.next().get();
        Assertions.assertEquals(expectedValue, persistedRecord.getValue(empTaxZiaPredictionFieldId),
                "Zia Field Calc should not be done when value is already set");
    }

    @Test
    public void insertTimeFieldInvalidValueInstanceTest() {
        // The whole lambda is inside assertThrows, so the test passes if DataValidationException
        // comes from set, addRecord or persist, and fails if nothing or another exception is
        // thrown.
        Assertions.assertThrows(DataValidationException.class, () -> {
            RecordQuery query = RecordQuery.getInstance(empFormId);
            query.addSelectField(FormFieldSet.getInstance(new Long[] { empCheckOutTimeFieldId }));
            RecordSet rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
            Record record = Record.getInstance(new FormRecordStore(empFormId));
            writeHelper.fillDefaultValues(record, empZCForm);
            // A String in the time field's format, not a Time instance, is expected to be rejected
            // as a value of the wrong type.
            record.set(empCheckOutTimeFieldId, "10:30:20");
            rs.addRecord(record);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
        });
    }

    @Test
    public void insertTimeFieldInvalidValueTest() {
        Assertions.assertThrows(DataValidationException.class, () -> {
            // Valid Time object, but 01:30:00 on the check-out field is expected to be rejected,
            // while 19:30:00 is accepted in insertTimeFieldWithDurationTest.
            Time expectedTime = Time.from(1, 30, 0);
            Time actualTime = null;
            RecordQuery query = RecordQuery.getInstance(empFormId);
            query.addSelectField(FormFieldSet.getInstance(new Long[] { empCheckOutTimeFieldId }));
            RecordSet rs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
            Record record = Record.getInstance(new FormRecordStore(empFormId));
            writeHelper.fillDefaultValues(record, empZCForm);
            record.set(empCheckOutTimeFieldId, expectedTime);
            rs.addRecord(record);
            // Only persist is expected to raise the exception here; the record itself is built the
            // same way as in the passing Time tests.
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
        });
    }
}
