/*
 * Exercises the record update path of the query layer against the unit-test data context, covering
 * numeric, single-line, composite, date, time, formula, lookup-related and prediction-style fields
 * on the customer, account, employee and exit-feedback forms. The static @BeforeAll step resolves
 * form ids, field link names and composite subfields once. clearDataAndInitialise wipes every form
 * the tests touch and reseeds seven banking options, before each test and again after the last
 * one, so each test starts from its own rows. Most tests insert records, change the same Record
 * objects, queue them with updateRecord on a fresh RecordSet, persist again, then read the rows
 * back and compare them. Two helpers run the formula-field variants, directly and through the
 * exit-feedback lookup, and a third runs the null and non-null customer id combinations.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.update;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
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
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPATestUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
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

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * JUnit 5 creates a new instance for each test method by default, so everything several tests need
 * is kept in static fields filled by init; only the resource path and image names are instance
 * fields, and they are constants.
 */
public class UpdateBFTest {


    /**
     * Bound to the unit-test data context when the class loads; only the customer-id helper uses
     * it, while the other tests call QueryManager.getInstance with the same context inline.
     */
    private final static QueryManager QUERY_MANAGER = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

    /**
     * Kept after init because the prediction tests need the ids of its prediction fields (getId)
     * to compute expected values through WriteTestUtil.getZiaCalculatedValue.
     */
    private static CPAWriteApp.EmployeeForm employeeForm;

    /**
     * Form ids feed FormRecordStore for reads and writes and the deletes in
     * clearDataAndInitialise; customerLoanSubformId is only ever wiped, and the banking-option
     * form is wiped then reseeded.
     */
    private static Long empFormId,exitFeedbackFormId,accountFormId,customerFormId,customerLoanSubformId,customerBankingOptionRefFormId;
    /**
     * Link names are the keys passed to Record.set and Record.get and the names put into select
     * lists, so a test that reads a field back must name it in its query or the read-back record
     * will not carry it.
     */
    private static String empNoFieldName,empNameFieldName,empEmailFieldName,empPhoneNumberFieldName,empContactInfoOldMultilineFFName,
    empContactInfoNewVarcharFFName,empContactInfoNewMultilineFFName,empCheckInTimeFieldName,empCheckOutTimeFieldName,empCheckInTimeEncFieldName,
    empCheckOutTimeEncFieldName,empSalaryZiaIPFieldName,empTaxZiaIPFieldName,empTaxZiaPredictionFieldName,empSavingsZiaPredictionFieldName,
    empDescZiaIPFieldName,empDescZiaKeywordExtractionFieldName,empDescZiaSentimentAnalysisFieldName,empImageZiaIPFieldName,empImageZiaOCRFieldName,
    empImageZiaObjectDetectionFieldName,exitFeedbackEmpNoLookupFieldName,exitFeedbackReasonFieldName,customerIdFieldName,customerAccSubformFieldName,
    customerNationalityFieldName,customerNameCompFieldName,customerAddressCompFieldName, bankingOptionSeqNoFieldName,bankingOptionValueFieldName,
    accountCreationDateFieldName,accountBalanceFieldName,accountInterestRateFieldName,accountMaturityAmountFieldName,accountAutoNumberFieldName;

    /**
     * Each CompoundSubField pairs the composite field's link name with one subfield name, so
     * Record.set on it writes a single part of the name or address composite rather than the whole
     * value.
     */
    private static CompoundSubField customerFirstNameField, customerLastNameField, customerPrefixField,customerAddressLine1Field,customerAddressLine2Field,
    customerCityField,customerStateField,customerCountryField,customerPostalCodeField,customerLatitudeField,customerLongitudeField;

    /**
     * Supplies fillDefaultValues, which nearly every test calls on a new record before persisting,
     * and getDefaultFormComponentNames, used to build the customer select list in the id helper.
     */
    private static WriteTestFormHelper writeHelper;

    /**
     * Directory the OCR and object-detection tests read their two image files from before writing
     * them into the encrypted store.
     */
    private final String testResourcePath = PropertiesUtil.getRootDir() + File.separator + "cpaunittest";

    /**
     * The same file name is used to read the local file, as the stored name, and inside the img
     * tag given to the image input field.
     */
    private final String cpaTestImage = "cpa_test_img.png";
    private final String frameworkTestImage = "framework_test_img.png";

    /**
     * The three names differ only in length: the LT name is 164 characters, the ET name 170 and
     * the GT name 186, each counted with spaces and the lone hyphen.
     */
    private static final String EMP_NAME_RESULTING_IN_LT_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Edward Theophilus Montague - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand";
    private static final String EMP_NAME_RESULTING_IN_ET_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Theophilus - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew";
    private static final String EMP_NAME_RESULTING_IN_GT_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Edward Theophilus Montague - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew";
    
    /**
     * Thirteen characters; the update tests use it as the target phone, while the alternate
     * "+919123456780" appears only in the starting values.
     */
    private static final String EMP_PHONE_NUMBER = "+919876543210";
    /**
     * Seventy characters; together with the phone and two hyphens, every expected formula value
     * adds 85 characters after the name.
     */
    private static final String EMP_EMAIL = "constantinople.alexander.maximilian.ferdinand.jones.edward@example.com";

    /**
     * The tests expect the formula fields to hold name, phone and email joined by hyphens. Adding
     * 85 to each name length gives 249, 255 and 271 characters for the LT, ET and GT values.
     */
    private static final String NON_TRUNCATED_FF_VALUE_LT_255_CHAR = EMP_NAME_RESULTING_IN_LT_255_CHAR+"-"+EMP_PHONE_NUMBER+"-"+EMP_EMAIL;
    private static final String NON_TRUNCATED_FF_VALUE_ET_255_CHAR = EMP_NAME_RESULTING_IN_ET_255_CHAR+"-"+EMP_PHONE_NUMBER+"-"+EMP_EMAIL;
    private static final String NON_TRUNCATED_FF_VALUE_GT_255_CHAR = EMP_NAME_RESULTING_IN_GT_255_CHAR+"-"+EMP_PHONE_NUMBER+"-"+EMP_EMAIL;
    /**
     * Keeps the first MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD characters of the 271-character
     * value; it is the only expected value that is cut. If the constant were larger than 271,
     * substring would throw while the class initialises and every test would fail to load.
     */
    private static final String TRUNCATED_FF_VALUE_GT_255_CHAR = NON_TRUNCATED_FF_VALUE_GT_255_CHAR.substring(0,CPAConstants.MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD.intValue());

    @BeforeAll
    public static void init() throws Exception {

        // Each form helper is fetched through getInstance; only employeeForm is stored, the others
        // are read here and dropped.
        writeHelper = WriteTestFormHelper.INSTANCE;
        employeeForm = CPAWriteApp.EmployeeForm.getInstance();
        CPAWriteApp.CustomerForm customerForm = CPAWriteApp.CustomerForm.getInstance();
        CPAWriteApp.AccountForm accountForm = CPAWriteApp.AccountForm.getInstance();
        CPAWriteApp.ExitFeedbackForm exitFeedbackForm = CPAWriteApp.ExitFeedbackForm.getInstance();

        // Employee form link names cover the three parts the contact-info formula fields are built
        // from, two plain and two encrypted time fields, and the input and output fields of the
        // prediction tests.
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
        empTaxZiaIPFieldName = employeeForm.employeeTaxZiaIP.getLinkName();
        empTaxZiaPredictionFieldName = employeeForm.employeeTaxZiaPrediction.getLinkName();
        empSavingsZiaPredictionFieldName = employeeForm.employeeSavingsZiaPrediction.getLinkName();
        empDescZiaIPFieldName = employeeForm.employeeDescZiaIP.getLinkName();
        empDescZiaKeywordExtractionFieldName = employeeForm.employeeDescZiaKeywordExtraction.getLinkName();
        empDescZiaSentimentAnalysisFieldName = employeeForm.employeeDescZiaSentiAnalysis.getLinkName();
        empImageZiaIPFieldName = employeeForm.employeeImageZiaIP.getLinkName();
        empImageZiaOCRFieldName = employeeForm.employeeImageZiaOCR.getLinkName();
        empImageZiaObjectDetectionFieldName = employeeForm.employeeImageZiaObjectDetection.getLinkName();

        // The exit-feedback lookup points at employee records, which lets the related-update tests
        // reach an employee through getRelatedRecord.
        exitFeedbackFormId = exitFeedbackForm.form.getId();
        exitFeedbackEmpNoLookupFieldName = exitFeedbackForm.empNoLookup.getLinkName();
        exitFeedbackReasonFieldName = exitFeedbackForm.reasonForLeaving.getLinkName();

        // The customer id and nationality are the plain number and single-line fields; the account
        // subform link name is how the account records are nested under a customer.
        customerFormId = customerForm.form.getId();
        customerIdFieldName = customerForm.customerId.getLinkName();
        customerAccSubformFieldName = customerForm.customerAccountSubForm.getLinkName();
        customerNationalityFieldName = customerForm.customerNationality.getLinkName();
        // The loan inline subform is addressed only by id, so cleanup can delete its rows
        // directly; no test writes to it.
        customerLoanSubformId = customerForm.loanInLineSubForm.getId();

        // Name subfields are first name, last name and prefix; the composite test and
        // modifiedTimeTest set them one at a time.
        customerNameCompFieldName = customerForm.customerNameComposite.getLinkName();
        customerFirstNameField = new CompoundSubField(customerNameCompFieldName, customerForm.customerNameComposite
            .getFirstNameFieldName());
        customerLastNameField = new CompoundSubField(customerNameCompFieldName, customerForm.customerNameComposite
            .getLastNameFieldName());
        customerPrefixField = new CompoundSubField(customerNameCompFieldName, customerForm.customerNameComposite
            .getPrefixFieldName());

        customerAddressCompFieldName = customerForm.customerAddressComposite.getLinkName();
        customerAddressLine1Field = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite
            .getAddressLine1FieldName());
        customerAddressLine2Field = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite
            .getAddressLine2FieldName());
        customerCityField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite
            .getCityFieldName());
        customerStateField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite
            .getStateFieldName());
        customerCountryField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite
            .getCountryFieldName());
        customerPostalCodeField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite
            .getPostalCodeFieldName());
        customerLatitudeField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite
            .getLatitudeFieldName());
        customerLongitudeField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite
            .getLongitudeFieldName());

        // The banking-option reference form and its two fields are used only by
        // clearDataAndInitialise to reseed the option list.
        customerBankingOptionRefFormId = customerForm.bankingOptionRefForm.getId();
        bankingOptionSeqNoFieldName = customerForm.customerBankingOptionSeqNo.getLinkName();
        bankingOptionValueFieldName = customerForm.customerBankingOptionValue.getLinkName();

        // Account fields include the balance and interest-rate inputs, the maturity-amount formula
        // computed from them, the creation date and an auto-number read back in the related
        // selects.
        accountFormId = accountForm.form.getId();
        accountCreationDateFieldName = accountForm.accountCreationDate.getLinkName();
        accountBalanceFieldName = accountForm.accountBalance.getLinkName();
        accountInterestRateFieldName = accountForm.accountInterestRate.getLinkName();
        accountMaturityAmountFieldName = accountForm.accountMaturityAmount.getLinkName();
        accountAutoNumberFieldName = accountForm.accountAutoNumber.getLinkName();

    }

    /**
     * Running the same wipe and reseed after the last test leaves the forms as they are at the
     * start of every test.
     */
    @AfterAll
    public static void clearDataAfterTest() throws Exception{
        clearDataAndInitialise();
    }

    /**
     * Deletes every record from six forms, then writes seven banking options. Both the per-test
     * and the final cleanup call it, so its order (delete first, reseed second) must stay as is or
     * the options would be removed again.
     */
    private static void clearDataAndInitialise() throws Exception {
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

        // A criterion of RECORD_LINK_ID NOT_EQUAL null matches every row that has a link id, so
        // each delete empties its form rather than targeting particular rows.
        queryManager.delete(empFormId, new FieldCriteria(
            new FormField(SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(exitFeedbackFormId, new FieldCriteria(
            new FormField(SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(accountFormId, new FieldCriteria(
            new FormField(SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(customerFormId, new FieldCriteria(
            new FormField(SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        // The loan subform is cleared by its own id, separately from the customer form that
        // contains it.
        queryManager.delete(customerLoanSubformId, new FieldCriteria(
            new FormField(SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(customerBankingOptionRefFormId, new FieldCriteria(
            new FormField(SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));

        // Seven option labels, stored in this order.
        String[] val = { "In Bank", "Mobile Banking", "Online Banking", "SMS Alert Service", "ATM/Debit Card", "Credit Card",
                "Two Step Authentication" };

        // One record store and one RecordSet collect all seven inserts so a single persist call
        // writes them.
        RecordStore customerBankingOptionRecStore = new FormRecordStore(customerBankingOptionRefFormId);
        RecordSet recordSet = RecordSet.getInstance(customerBankingOptionRecStore);

        // Sequence numbers are i + 1, so the options are numbered 1 to 7 in array order; for
        // example "ATM/Debit Card" at index 4 gets 5.
        for (int i = 0; i < val.length; i++) {
            Record bankingOptionRec = Record.getInstance(customerBankingOptionRecStore);
            bankingOptionRec.set(bankingOptionSeqNoFieldName, (long) (i + 1));
            bankingOptionRec.set(bankingOptionValueFieldName, val[i]);
            recordSet.addRecord(bankingOptionRec);
        }
        // Persisted only after the loop, in one call, so the option form is either seeded whole or
        // the call throws out of setup.
        queryManager.persistRecordSet(recordSet);
    }

    /**
     * Same wipe and reseed as after all tests, so no rows leak between tests; several prediction
     * tests insert two employees with the same number 1 and index results by position, which
     * depends on the form being empty first.
     */
    @BeforeEach
    public void clearDataBeforeTest() throws Exception{
        clearDataAndInitialise();
    }

    /**
     * Inserts five customers plus one with no id or nationality, changes the id and nationality of
     * all six in one update, then clears both fields on the last one and checks the stored rows
     * against the in-memory records.
     */
    @Test
    public void updateNumberAndSingleLineTest() throws Exception {

        List<Record> recordList = new ArrayList<Record>();
        List<Record> updatedRecords = new ArrayList<Record>();

        RecordStore customerFormRecordStore = new FormRecordStore(customerFormId);
        RecordSet recordSet = RecordSet.getInstance(customerFormRecordStore);

        // Loop i = 1..5 gives ids 1 to 5 and nationalities "1" to "5"; the (Long)(long) cast boxes
        // the int as a Long for the number field.
        for (int i = 1; i <= 5; i++) {
            Record cusRecord = Record.getInstance(customerFormRecordStore);
            cusRecord.set(customerIdFieldName, (Long) (long) i);
            cusRecord.set(customerNationalityFieldName, Integer.valueOf(i).toString());
            writeHelper.fillDefaultValues(cusRecord);
            recordSet.addRecord(cusRecord);
            recordList.add(cusRecord);
        }

        // Filled only with defaults, so this record is inserted with the id and nationality fields
        // unset.
        Record nullRecord = Record.getInstance(customerFormRecordStore);
        writeHelper.fillDefaultValues(nullRecord);
        recordSet.addRecord(nullRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        // Added to the list after the persist, so it is the sixth and last entry the update loop
        // visits.
        recordList.add(nullRecord);

        // The counter starts at 78, so the five filled records become 78 to 82 (nationality "78"
        // to "82") and the sixth is given 83 before the nulls below.
        int i = 78;
        Record record = null;
        RecordSet recordSet1 = RecordSet.getInstance(customerFormRecordStore);
        for (Record rec : recordList) {
            record = rec;
            record.set(customerIdFieldName, (Long) (long) i);
            record.set(customerNationalityFieldName, Integer.valueOf(i).toString());
            updatedRecords.add(record);
            recordSet1.updateRecord(record);
            i++;
        }

        // After the loop, record refers to the sixth record. Both fields are cleared after it was
        // queued, and since updatedRecords holds the same object, the expected side also sees null
        // for both.
        record.set(customerIdFieldName, null);
        record.set(customerNationalityFieldName, null);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet1);
        // setDBSortOrder(true) is set before reading; compare then works through persistedRecords
        // in the order the query returns them.
        RecordQuery readQuery = new RecordQuery(customerFormRecordStore);
        readQuery.setDBSortOrder(true);
        // The select list names four system fields and the two changed fields, so the read-back
        // records carry only these.
        readQuery.addSelectField(new FormFieldSet(new String[] { SystemField.RECORD_LINK_ID.getLabelName(),
                SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(),
                SystemField.RECORD_STATUS.getLabelName(), customerIdFieldName, customerNationalityFieldName }));
        RecordSet updatedRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
        Iterator<Optional<Record>> iterator = updatedRS.getRecords();
        List<Record> persistedRecords = new ArrayList<Record>();

        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            // ifPresent skips empty results, so persistedRecords can be shorter than the six
            // updated records, and compare then decides the outcome.
            optionalRecord.ifPresent(persistedRecords::add);
        }
        
        Assertions.assertTrue(WriteTestUtil.compare(updatedRecords, persistedRecords, (ZCForm)CPAImplUtil.MMB.getForm(customerFormId), 1));
    }

    /**
     * Inserts three customers whose composites start filled, explicitly null, and untouched, then
     * updates subfields on all three and checks every name and address subfield stored.
     */
    @Test
    public void updateCompositeFieldTest() throws Exception {

        RecordStore customerFormRecordStore = new FormRecordStore(customerFormId);

        // rec1 starts with a first name and a city, so its update has to clear one subfield while
        // setting others.
        Record rec1 = Record.getInstance(customerFormRecordStore);
        writeHelper.fillDefaultValues(rec1);
        rec1.set(customerFirstNameField, "dinesh");
        rec1.set(customerCityField, "Chennai");

        // rec2 sets both subfields to null explicitly, unlike rec3, which never sets them; the
        // update then gives both of them values.
        Record rec2 = Record.getInstance(customerFormRecordStore);
        writeHelper.fillDefaultValues(rec2);
        rec2.set(customerFirstNameField, null);
        rec2.set(customerCityField, null);

        Record rec3 = Record.getInstance(customerFormRecordStore);
        writeHelper.fillDefaultValues(rec3);

        RecordSet wrs0 = RecordSet.getInstance(customerFormRecordStore);
        wrs0.addRecord(rec1);
        wrs0.addRecord(rec2);
        wrs0.addRecord(rec3);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
        RecordSet wrs1 = RecordSet.getInstance(customerFormRecordStore);

        // rec1 clears the first name it was inserted with and fills every other subfield,
        // including latitude and longitude as digit strings.
        rec1.set(customerFirstNameField, null);
        rec1.set(customerLastNameField, "Sethupathi");
        rec1.set(customerPrefixField, "Mr");
        rec1.set(customerAddressLine1Field, "11 - Goodown Street");
        rec1.set(customerAddressLine2Field, "Near Cinema City");
        rec1.set(customerCityField, "chennai");
        rec1.set(customerStateField, "TamilNadu");
        rec1.set(customerCountryField, "India");
        rec1.set(customerPostalCodeField, "600006");
        rec1.set(customerLatitudeField, "61111111");
        rec1.set(customerLongitudeField, "61111111");

        // rec2 fills the name first name and prefix plus the city, and sets latitude and longitude
        // to empty strings instead of leaving them unset.
        rec2.set(customerFirstNameField, "Dinesh");
        rec2.set(customerPrefixField, "Mr");
        rec2.set(customerCityField, "Madurai");
        // Empty strings are written to the latitude and longitude subfields; the comparison checks
        // what the store keeps for them.
        rec2.set(customerLatitudeField, "");
        rec2.set(customerLongitudeField, "");

        rec3.set(customerFirstNameField, "Kumari");
        rec3.set(customerPrefixField, "Mrs");
        rec3.set(customerCityField, "Trichy");
        rec3.set(customerLatitudeField, "");
        rec3.set(customerLongitudeField, "");

        // The same Record objects that were inserted are queued for update on a new RecordSet, so
        // the insert set is not reused.
        wrs1.updateRecord(rec1);
        wrs1.updateRecord(rec2);
        wrs1.updateRecord(rec3);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

        List<Record> updatedRecords = new ArrayList<Record>();
        updatedRecords.add(rec1);
        updatedRecords.add(rec2);
        updatedRecords.add(rec3);

        List<Record> persistedRecords = new ArrayList<Record>();

        RecordQuery rq2 = new RecordQuery(customerFormRecordStore);
        // No sort order is requested on this query, unlike most reads in the class.
        rq2.addSelectField(new FormFieldSet(new String[] { SystemField.RECORD_LINK_ID.getLabelName(),
                SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(),
                SystemField.RECORD_STATUS.getLabelName(), customerIdFieldName }));

        // CompoundSubFieldSet selects subfields of one composite by name, so each subfield to
        // compare must be listed here; anything omitted comes back absent.
        rq2.addSelectField(new CompoundSubFieldSet(customerNameCompFieldName, new String[] { customerFirstNameField.getFieldName(),
                customerLastNameField.getFieldName(), customerPrefixField.getFieldName() }));
        rq2.addSelectField(new CompoundSubFieldSet(customerAddressCompFieldName, new String[] {
                customerAddressLine1Field.getFieldName(), customerAddressLine2Field.getFieldName(),
                customerCityField.getFieldName(), customerStateField.getFieldName(),
                customerCountryField.getFieldName(), customerPostalCodeField.getFieldName(),
                customerLatitudeField.getFieldName(), customerLongitudeField.getFieldName() }));

        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
        Iterator<Optional<Record>> iterator = wrs2.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            optionalRecord.ifPresent(persistedRecords::add);
        }

        // All three updated records are compared with the read-back rows using the customer form's
        // metadata from CPAImplUtil.MMB.
        Assertions.assertTrue(WriteTestUtil.compare(updatedRecords, persistedRecords, (ZCForm)CPAImplUtil.MMB.getForm(customerFormId), 2));

    }

    /**
     * Nests one account under each of four customers with different balance and interest-rate
     * combinations, updates only the accounts, and checks the maturity-amount formula both on the
     * in-memory records and in the stored rows.
     */
    @Test
    public void updateFormulaFieldTest() throws Exception {

        RecordStore customerFormRecordStore = new FormRecordStore(customerFormId);
        RecordStore accountFormRecordStore = new FormRecordStore(accountFormId);

        // Each customer gets an id before defaults are filled, and its account is attached through
        // the subform field as a single Record.
        Record cusRec1 = Record.getInstance(customerFormRecordStore);
        cusRec1.set(customerIdFieldName, 1L);
        writeHelper.fillDefaultValues(cusRec1);
        Record accRec1 = Record.getInstance(accountFormRecordStore);
        // The subform is set before the account's defaults and balance are filled; the same Record
        // object is attached, so the later writes to accRec1 still reach the nested account.
        cusRec1.set(customerAccSubformFieldName,accRec1);
        writeHelper.fillDefaultValues(accRec1);
        accRec1.set(accountBalanceFieldName, (Double) Double.parseDouble("123.3"));
        accRec1.set(accountInterestRateFieldName, (Double) Double.parseDouble("3.3"));

        // Customer 2's account has a balance of 89.3 but no interest rate at insert; the update
        // later supplies the rate.
        Record cusRec2 = Record.getInstance(customerFormRecordStore);
        cusRec2.set(customerIdFieldName, 2L);
        writeHelper.fillDefaultValues(cusRec2);
        Record accRec2 = Record.getInstance(accountFormRecordStore);
        writeHelper.fillDefaultValues(accRec2);
        cusRec2.set(customerAccSubformFieldName,accRec2);
        accRec2.set(accountBalanceFieldName, (Double) Double.parseDouble("89.3"));


        // Customer 3 starts with both balance 90.3 and rate 2.3; its update clears the balance.
        Record cusRec3 = Record.getInstance(customerFormRecordStore);
        cusRec3.set(customerIdFieldName, 3L);
        writeHelper.fillDefaultValues(cusRec3);
        Record accRec3 = Record.getInstance(accountFormRecordStore);
        cusRec3.set(customerAccSubformFieldName,accRec3);
        writeHelper.fillDefaultValues(accRec3);
        accRec3.set(accountBalanceFieldName, (Double) Double.parseDouble("90.3"));
        accRec3.set(accountInterestRateFieldName, (Double) Double.parseDouble("2.3"));

        // Customer 4's account has neither balance nor rate at insert, so both come only from the
        // update.
        Record cusRec4 = Record.getInstance(customerFormRecordStore);
        cusRec4.set(customerIdFieldName, 4L);
        writeHelper.fillDefaultValues(cusRec4);
        Record accRec4 = Record.getInstance(accountFormRecordStore);
        writeHelper.fillDefaultValues(accRec4);
        cusRec4.set(customerAccSubformFieldName,accRec4);

        // Only customers are added; their accounts are written with them through the subform field
        // in the same persist.
        RecordSet cusRecordSet = RecordSet.getInstance(customerFormRecordStore);
        cusRecordSet.addRecord(cusRec1);
        cusRecordSet.addRecord(cusRec2);
        cusRecordSet.addRecord(cusRec3);
        cusRecordSet.addRecord(cusRec4);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRecordSet);

        // The update set is built on the customer store, but the records queued into it are the
        // nested account records fetched from each customer.
        RecordSet wrs = RecordSet.getInstance(customerFormRecordStore);
        Record acc1 = cusRec1.getRelatedRecord(customerAccSubformFieldName);
        acc1.set(accountBalanceFieldName, (Double) Double.parseDouble("1000.3"));
        Record acc2 = cusRec2.getRelatedRecord(customerAccSubformFieldName);
        acc2.set(accountInterestRateFieldName, (Double) Double.parseDouble("0.9"));
        Record acc3 = cusRec3.getRelatedRecord(customerAccSubformFieldName);
        // The cast gives null a Double static type; clearing the balance should leave the maturity
        // amount with nothing to compute from.
        acc3.set(accountBalanceFieldName, (Double) null);
        Record acc4 = cusRec4.getRelatedRecord(customerAccSubformFieldName);
        acc4.set(accountBalanceFieldName, (Double) Double.parseDouble("4000"));
        acc4.set(accountInterestRateFieldName, (Double) Double.parseDouble("0.8"));
        // All four accounts are queued so one persist writes every formula change.
        wrs.updateRecord(acc1);
        wrs.updateRecord(acc2);
        wrs.updateRecord(acc3);
        wrs.updateRecord(acc4);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

        List<Record> updatedRecords = new ArrayList<Record>();
        updatedRecords.add(cusRec1);
        updatedRecords.add(cusRec2);
        updatedRecords.add(cusRec3);
        updatedRecords.add(cusRec4);
        List<Record> persistedRecords = new ArrayList<Record>();

        // Customer rows are read sorted, with system fields and the id, plus account fields
        // through the subform.
        RecordQuery rqQuery = new RecordQuery(customerFormRecordStore);
        rqQuery.setDBSortOrder(true);
        rqQuery.addSelectField(new FormFieldSet(new String[] { SystemField.RECORD_LINK_ID.getLabelName(),
                SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(),customerIdFieldName }));
        // A RelationshipPath with a single FormRelation on the subform field selects account
        // fields from each customer's nested account in the same query.
        rqQuery.addSelectField(new FormFieldSet(new RelationshipPath( new Relation[] {new FormRelation(customerAccSubformFieldName) }),
                new String[] { SystemField.RECORD_LINK_ID.getLabelName(), SystemField.ADDED_USER.getLabelName(),
                        SystemField.MODIFIED_USER.getLabelName(), accountAutoNumberFieldName,
                        accountBalanceFieldName, accountInterestRateFieldName, accountMaturityAmountFieldName }));

        RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
        Iterator<Optional<Record>> iterator = persistedSet.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            optionalRecord.ifPresent(persistedRecords::add);
        }

        // Maturity amount is balance times interest rate, held as a Double: 1000.3 x 3.3 =
        // 3300.99.
        Assertions.assertEquals(acc1.get(accountMaturityAmountFieldName), Double.valueOf("3300.9900"),
                "formula for account1 +:+" + acc1.get(accountMaturityAmountFieldName).getClass());
        // Account 2 keeps balance 89.3 and gets rate 0.9, so 89.3 × 0.9 = 80.37. These assertions
        // read the in-memory records, so they check the value the persist call left on the
        // objects.
        Assertions.assertEquals(acc2.get(accountMaturityAmountFieldName), Double.valueOf("80.3700"),
                "formula for account2 :");
        // Account 3's balance was set to null, so its maturity amount is expected to be null even
        // though its rate of 2.3 is still set.
        Assertions.assertNull(acc3.get(accountMaturityAmountFieldName), "formula for account3 :");
        // Account 4 gets balance 4000 and rate 0.8 only in the update, so 4000 × 0.8 = 3200.
        Assertions.assertEquals(acc4.get(accountMaturityAmountFieldName), Double.valueOf("3200.0000"),
                "formula for account4 :");

        // After the in-memory checks, the stored customer and account rows are compared with the
        // four customers to confirm the recomputed formula was written.
        Assertions.assertTrue(WriteTestUtil.compare(updatedRecords, persistedRecords, (ZCForm)CPAImplUtil.MMB.getForm(customerFormId), 3),"seems like formula fields not UPDATED: ");

    }

    /**
     * Inserts six employees that each differ from the target in some mix of name, phone and email,
     * plus one with none set, then updates each to the long name, EMP_PHONE_NUMBER and EMP_EMAIL
     * and checks the old multiline formula keeps all 271 characters.
     */
    @Test
    public void updateOldMultilineFFTest() throws Exception {

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);
        RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);

        // The six records cover each non-empty mix of changes: record 1 changes the name, 2 the
        // phone, 3 the email, 4 name and email, 5 phone and email, 6 all three.
        Record empRecord1 = Record.getInstance(empFormRecordStore);
        empRecord1.set(empNameFieldName, "Name");//4
        empRecord1.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
        empRecord1.set(empEmailFieldName, EMP_EMAIL);
        writeHelper.fillDefaultValues(empRecord1);
        recordSet.addRecord(empRecord1);

        Record empRecord2 = Record.getInstance(empFormRecordStore);
        empRecord2.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
        empRecord2.set(empPhoneNumberFieldName, "+919123456780");
        empRecord2.set(empEmailFieldName, EMP_EMAIL);
        writeHelper.fillDefaultValues(empRecord2);
        recordSet.addRecord(empRecord2);

        Record empRecord3 = Record.getInstance(empFormRecordStore);
        empRecord3.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
        empRecord3.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
        empRecord3.set(empEmailFieldName, "test@example.com");//16
        writeHelper.fillDefaultValues(empRecord3);
        recordSet.addRecord(empRecord3);

        Record empRecord4 = Record.getInstance(empFormRecordStore);
        empRecord4.set(empNameFieldName, "Name");//4
        empRecord4.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
        empRecord4.set(empEmailFieldName, "test@example.com");//16
        writeHelper.fillDefaultValues(empRecord4);
        recordSet.addRecord(empRecord4);

        Record empRecord5 = Record.getInstance(empFormRecordStore);
        empRecord5.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
        empRecord5.set(empPhoneNumberFieldName, "+919123456780");
        empRecord5.set(empEmailFieldName, "test@example.com");//16
        writeHelper.fillDefaultValues(empRecord5);
        recordSet.addRecord(empRecord5);

        Record empRecord6 = Record.getInstance(empFormRecordStore);
        empRecord6.set(empNameFieldName, "Name");//4
        empRecord6.set(empPhoneNumberFieldName, "+919123456780");
        empRecord6.set(empEmailFieldName, "test@example.com");//16
        writeHelper.fillDefaultValues(empRecord6);
        recordSet.addRecord(empRecord6);
        
        // The seventh record has only defaults, so its formula inputs are all unset at insert and
        // all set by the update.
        Record nullRecord = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(nullRecord);
        recordSet.addRecord(nullRecord);
        
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        List<Record> updatedEmpRecords = new ArrayList<Record>();
        // A fresh RecordSet is used for the updates so the insert set is not re-persisted.
        recordSet = RecordSet.getInstance(empFormRecordStore);

        // Each update sets only the parts that differ from the target, yet every record ends with
        // the same three inputs.
        empRecord1.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
        recordSet.updateRecord(empRecord1);
        updatedEmpRecords.add(empRecord1);

        empRecord2.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
        recordSet.updateRecord(empRecord2);
        updatedEmpRecords.add(empRecord2);

        empRecord3.set(empEmailFieldName, EMP_EMAIL);
        recordSet.updateRecord(empRecord3);
        updatedEmpRecords.add(empRecord3);

        empRecord4.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
        empRecord4.set(empEmailFieldName, EMP_EMAIL);
        recordSet.updateRecord(empRecord4);
        updatedEmpRecords.add(empRecord4);
        
        empRecord5.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
        empRecord5.set(empEmailFieldName, EMP_EMAIL);
        recordSet.updateRecord(empRecord5);
        updatedEmpRecords.add(empRecord5);

        empRecord6.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
        empRecord6.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
        empRecord6.set(empEmailFieldName, EMP_EMAIL);
        recordSet.updateRecord(empRecord6);
        updatedEmpRecords.add(empRecord6);

        nullRecord.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
        nullRecord.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
        nullRecord.set(empEmailFieldName, EMP_EMAIL);
        recordSet.updateRecord(nullRecord);
        updatedEmpRecords.add(nullRecord);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        // Every record expects the full 271-character value, which shows the old multiline formula
        // is not cut to the varchar limit.
        for(Record empRecord : updatedEmpRecords){
	        Assertions.assertEquals(NON_TRUNCATED_FF_VALUE_GT_255_CHAR,empRecord.get(empContactInfoOldMultilineFFName),"Old Multiline Formula Field Value Mismatch");
        }

        List<Record> persistedRecords = new ArrayList<Record>();

        // Reads only the old multiline formula field, sorted; compareRecords below checks just
        // that field.
        RecordQuery readQuery = new RecordQuery(empFormRecordStore);
        readQuery.setDBSortOrder(true);
        readQuery.addSelectField(new FormFieldSet(new String[] {empContactInfoOldMultilineFFName }));
        RecordSet updatedRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
        Iterator<Optional<Record>> iterator = updatedRS.getRecords();

        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            optionalRecord.ifPresent(persistedRecords::add);
        }
        // compareRecords compares the updated and stored records on the listed field only; the
        // result feeds assertTrue with the mismatch message.
        Assertions.assertTrue(WriteTestUtil.compareRecords(updatedEmpRecords,persistedRecords,List.of(empContactInfoOldMultilineFFName),null),"Record Value mismatch");
    }
    
    /**
     * Inserts one employee whose formula value is short, updates only its name to empName, asserts
     * the in-memory value of the chosen formula field equals the expected value, and returns
     * whether the stored row matches. The boolean is returned rather than asserted so each caller
     * wraps it in assertTrue.
     */
    public boolean updateFormulaCharField(String formulaFieldLinkName,String empName, String expectedFormulaFieldValue) throws Exception{

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);
        RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);

        Record empRecord = Record.getInstance(empFormRecordStore);
        // Starting with "Name" makes the first formula value 4 + 85 = 89 characters, well under
        // any length limit, so only the updated name decides whether truncation happens.
        empRecord.set(empNameFieldName, "Name");//4
        empRecord.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
        empRecord.set(empEmailFieldName, EMP_EMAIL);
        writeHelper.fillDefaultValues(empRecord);
        recordSet.addRecord(empRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        List<Record> updatedEmpRecords = new ArrayList<Record>();
        recordSet = RecordSet.getInstance(empFormRecordStore);

        // Only the name changes; phone and email stay at EMP_PHONE_NUMBER and EMP_EMAIL, so the
        // expected value is the new name plus the fixed 85-character suffix.
        empRecord.set(empNameFieldName, empName);
        recordSet.updateRecord(empRecord);
        updatedEmpRecords.add(empRecord);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        // The label is picked by comparing link names: the old multiline name gives "Old
        // Multiline", the new varchar name gives "New Varchar", and any other name falls through
        // to "New Multiline".
        String formulaFieldType = empContactInfoOldMultilineFFName.equals(formulaFieldLinkName) ? "Old Multiline" : empContactInfoNewVarcharFFName.equals(formulaFieldLinkName) ? "New Varchar" : "New Multiline";
        // Checks the value the persist call placed on the in-memory record before the stored row
        // is read.
        Assertions.assertEquals(expectedFormulaFieldValue,empRecord.get(formulaFieldLinkName),formulaFieldType+" Formula Field Value Mismatch");

        //READ QUERY
        RecordQuery readQuery = new RecordQuery(empFormRecordStore);
        // Sorted read of just the formula field under test.
        readQuery.setDBSortOrder(true);
        readQuery.addSelectField(new FormFieldSet(new String[] { formulaFieldLinkName }));
        List<Record> persistedRecords = new ArrayList<Record>();
        RecordSet updatedRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
        Iterator<Optional<Record>> iterator = updatedRS.getRecords();
        // Reads at most one row; after the per-test wipe, the record inserted here is the one
        // expected first.
        if (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            optionalRecord.ifPresent(persistedRecords::add);
        }
        // If no row came back, persistedRecords is empty and compareRecords decides the outcome.
        return WriteTestUtil.compareRecords(updatedEmpRecords,persistedRecords,List.of(formulaFieldLinkName),null);
    }

    /**
     * The new multiline formula is expected to keep all 271 characters of the GT value.
     */
    @Test
    public void updateNewMultilineFFTest() throws Exception{
        Assertions.assertTrue(updateFormulaCharField(empContactInfoNewMultilineFFName,EMP_NAME_RESULTING_IN_GT_255_CHAR,NON_TRUNCATED_FF_VALUE_GT_255_CHAR),"Record Value mismatch");
    }
    
    /**
     * The LT name gives a 249-character value, expected to be stored unchanged in the new varchar
     * formula field.
     */
    @Test
    public void updateNewVarcharFFLT255CharTest() throws Exception{
        Assertions.assertTrue(updateFormulaCharField(empContactInfoNewVarcharFFName,EMP_NAME_RESULTING_IN_LT_255_CHAR,NON_TRUNCATED_FF_VALUE_LT_255_CHAR),"Record Value mismatch");
    }

    /**
     * The ET name gives exactly 255 characters, expected to be stored unchanged.
     */
    @Test
    public void updateNewVarcharFFET255CharTest() throws Exception{
        Assertions.assertTrue(updateFormulaCharField(empContactInfoNewVarcharFFName,EMP_NAME_RESULTING_IN_ET_255_CHAR,NON_TRUNCATED_FF_VALUE_ET_255_CHAR),"Record Value mismatch");
    }

    /**
     * The GT name gives 271 characters, and the expected value is that string cut to
     * MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD.
     */
    @Test
    public void updateNewVarcharFFGT255CharTest() throws Exception{
        Assertions.assertTrue(updateFormulaCharField(empContactInfoNewVarcharFFName,EMP_NAME_RESULTING_IN_GT_255_CHAR,TRUNCATED_FF_VALUE_GT_255_CHAR),"Record Value mismatch");
    }

    /**
     * Repeats the old multiline scenario with each employee created through an exit-feedback
     * lookup and updated through getRelatedRecord, then reads the formula through the lookup path
     * and expects all seven values at full length.
     */
    @Test
    public void updateRelatedOldMultilineFFTest() throws Exception {

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);
        RecordStore exitFeedbackFormRecordStore = new FormRecordStore(exitFeedbackFormId);
        // Only exit-feedback records are added; each employee is attached through the lookup
        // field, so one persist writes both forms.
        RecordSet recordSet = RecordSet.getInstance(exitFeedbackFormRecordStore);

        Record empRecord1 = Record.getInstance(empFormRecordStore);
        empRecord1.set(empNameFieldName, "Name");//4
        empRecord1.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
        empRecord1.set(empEmailFieldName, EMP_EMAIL);
        writeHelper.fillDefaultValues(empRecord1);

        Record exitFeedbackRecord1 = Record.getInstance(exitFeedbackFormRecordStore);
        // The lookup field is given the employee Record object itself rather than an id.
        exitFeedbackRecord1.set(exitFeedbackEmpNoLookupFieldName, empRecord1);
        exitFeedbackRecord1.set(exitFeedbackReasonFieldName, "Test");
        writeHelper.fillDefaultValues(exitFeedbackRecord1);
        recordSet.addRecord(exitFeedbackRecord1);

        Record empRecord2 = Record.getInstance(empFormRecordStore);
        empRecord2.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
        empRecord2.set(empPhoneNumberFieldName, "+919123456780");
        empRecord2.set(empEmailFieldName, EMP_EMAIL);
        writeHelper.fillDefaultValues(empRecord2);

        Record exitFeedbackRecord2 = Record.getInstance(exitFeedbackFormRecordStore);
        exitFeedbackRecord2.set(exitFeedbackEmpNoLookupFieldName, empRecord2);
        exitFeedbackRecord2.set(exitFeedbackReasonFieldName, "Test");
        writeHelper.fillDefaultValues(exitFeedbackRecord2);
        recordSet.addRecord(exitFeedbackRecord2);

        Record empRecord3 = Record.getInstance(empFormRecordStore);
        empRecord3.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
        empRecord3.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
        empRecord3.set(empEmailFieldName, "test@example.com");//16
        writeHelper.fillDefaultValues(empRecord3);

        Record exitFeedbackRecord3 = Record.getInstance(exitFeedbackFormRecordStore);
        exitFeedbackRecord3.set(exitFeedbackEmpNoLookupFieldName, empRecord3);
        exitFeedbackRecord3.set(exitFeedbackReasonFieldName, "Test");
        writeHelper.fillDefaultValues(exitFeedbackRecord3);
        recordSet.addRecord(exitFeedbackRecord3);

        Record empRecord4 = Record.getInstance(empFormRecordStore);
        empRecord4.set(empNameFieldName, "Name");//4
        empRecord4.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
        empRecord4.set(empEmailFieldName, "test@example.com");//16
        writeHelper.fillDefaultValues(empRecord4);

        Record exitFeedbackRecord4 = Record.getInstance(exitFeedbackFormRecordStore);
        exitFeedbackRecord4.set(exitFeedbackEmpNoLookupFieldName, empRecord4);
        exitFeedbackRecord4.set(exitFeedbackReasonFieldName, "Test");
        writeHelper.fillDefaultValues(exitFeedbackRecord4);
        recordSet.addRecord(exitFeedbackRecord4);

        Record empRecord5 = Record.getInstance(empFormRecordStore);
        empRecord5.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
        empRecord5.set(empPhoneNumberFieldName, "+919123456780");
        empRecord5.set(empEmailFieldName, "test@example.com");//16
        writeHelper.fillDefaultValues(empRecord5);

        Record exitFeedbackRecord5 = Record.getInstance(exitFeedbackFormRecordStore);
        exitFeedbackRecord5.set(exitFeedbackEmpNoLookupFieldName, empRecord5);
        exitFeedbackRecord5.set(exitFeedbackReasonFieldName, "Test");
        writeHelper.fillDefaultValues(exitFeedbackRecord5);
        recordSet.addRecord(exitFeedbackRecord5);

        Record empRecord6 = Record.getInstance(empFormRecordStore);
        empRecord6.set(empNameFieldName, "Name");//4
        empRecord6.set(empPhoneNumberFieldName, "+919123456780");
        empRecord6.set(empEmailFieldName, "test@example.com");//16
        writeHelper.fillDefaultValues(empRecord6);

        Record exitFeedbackRecord6 = Record.getInstance(exitFeedbackFormRecordStore);
        exitFeedbackRecord6.set(exitFeedbackEmpNoLookupFieldName, empRecord6);
        exitFeedbackRecord6.set(exitFeedbackReasonFieldName, "Test");
        writeHelper.fillDefaultValues(exitFeedbackRecord6);
        recordSet.addRecord(exitFeedbackRecord6);

        // The seventh employee has only defaults, so its name, phone and email are all unset at
        // insert.
        Record nullRecord = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(nullRecord);

        Record exitFeedbackRecord7 = Record.getInstance(exitFeedbackFormRecordStore);
        exitFeedbackRecord7.set(exitFeedbackEmpNoLookupFieldName, nullRecord);
        exitFeedbackRecord7.set(exitFeedbackReasonFieldName, "Test");
        writeHelper.fillDefaultValues(exitFeedbackRecord7);
        recordSet.addRecord(exitFeedbackRecord7);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        // A new set on the exit-feedback store receives the employee updates below.
        recordSet = RecordSet.getInstance(exitFeedbackFormRecordStore);

        //UPDATE
        List<Record> updatedEmpRecords = new ArrayList<Record>();
        // getRelatedRecord returns the employee reached through the lookup, and the changes and
        // updateRecord calls are made on that employee record.
        Record empRelatedRecord = exitFeedbackRecord1.getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
        empRelatedRecord.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
        recordSet.updateRecord(empRelatedRecord);
        updatedEmpRecords.add(empRelatedRecord);

        empRelatedRecord = exitFeedbackRecord2.getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
        empRelatedRecord.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
        recordSet.updateRecord(empRelatedRecord);
        updatedEmpRecords.add(empRelatedRecord);

        empRelatedRecord = exitFeedbackRecord3.getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
        empRelatedRecord.set(empEmailFieldName, EMP_EMAIL);
        recordSet.updateRecord(empRelatedRecord);
        updatedEmpRecords.add(empRelatedRecord);

        empRelatedRecord = exitFeedbackRecord4.getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
        empRelatedRecord.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
        empRelatedRecord.set(empEmailFieldName, EMP_EMAIL);
        recordSet.updateRecord(empRelatedRecord);
        updatedEmpRecords.add(empRelatedRecord);

        empRelatedRecord = exitFeedbackRecord5.getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
        empRelatedRecord.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
        empRelatedRecord.set(empEmailFieldName, EMP_EMAIL);
        recordSet.updateRecord(empRelatedRecord);
        updatedEmpRecords.add(empRelatedRecord);
        
        empRelatedRecord = exitFeedbackRecord6.getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
        empRelatedRecord.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
        empRelatedRecord.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
        empRelatedRecord.set(empEmailFieldName, EMP_EMAIL);
        recordSet.updateRecord(empRelatedRecord);
        updatedEmpRecords.add(empRelatedRecord);

        // The seventh employee gets all three inputs, as in the direct test, so every record
        // converges on the same expected value.
        empRelatedRecord = exitFeedbackRecord7.getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
        empRelatedRecord.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
        empRelatedRecord.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
        empRelatedRecord.set(empEmailFieldName, EMP_EMAIL);
        recordSet.updateRecord(empRelatedRecord);
        updatedEmpRecords.add(empRelatedRecord);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        // Every updated employee must already hold the full 271-character old multiline value in
        // memory after the persist.
        for(Record empRecord : updatedEmpRecords){
	        Assertions.assertEquals(NON_TRUNCATED_FF_VALUE_GT_255_CHAR,empRecord.get(empContactInfoOldMultilineFFName),"Old Multiline Formula Field Value Mismatch");
        }

        // READ QUERY
        RecordQuery readQuery = new RecordQuery(exitFeedbackFormRecordStore);
        readQuery.setDBSortOrder(true);
        // The formula field is selected on the employee side through the lookup relation, so each
        // exit-feedback row carries its employee with only that field.
        readQuery.addSelectField(new FormFieldSet(new RelationshipPath( new Relation[] {new FormRelation(exitFeedbackEmpNoLookupFieldName) }),
        new String[] { empContactInfoOldMultilineFFName }));
        RecordSet updatedRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
        Iterator<Optional<Record>> iterator = updatedRS.getRecords();
        // Seven exit-feedback rows were inserted; any other count fails here before the per-row
        // checks.
        if (updatedRS.size() != 7) {
            Assertions.fail("Records missing, record count should have been 7");
        }
        // Each row is checked separately, and an empty Optional fails immediately instead of being
        // skipped.
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if (optionalRecord.isPresent()) {
                // The employee is reached again through the lookup on the read-back row, and its
                // formula value is compared to the 271-character string.
                empRelatedRecord = optionalRecord.get().getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
                Assertions.assertEquals(NON_TRUNCATED_FF_VALUE_GT_255_CHAR,empRelatedRecord.get(empContactInfoOldMultilineFFName),"Old Multiline Formula Field Value Mismatch");
            } else {
                Assertions.fail("Record Not found");
            }
        }
    }

    /**
     * Related-record version of updateFormulaCharField: inserts one exit-feedback record with its
     * employee, updates the employee's name through the lookup, and asserts both the in-memory and
     * the stored formula values. It asserts itself and returns nothing.
     */
    public void updateRelatedFormulaCharField(String formulaFieldLinkName,String empName, String expectedFormulaFieldValue) throws Exception{

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);
        RecordStore exitFeedbackFormRecordStore = new FormRecordStore(exitFeedbackFormId);
        RecordSet recordSet = RecordSet.getInstance(exitFeedbackFormRecordStore);

        //LT 255
        Record empRecord = Record.getInstance(empFormRecordStore);
        // As in the direct helper, the starting formula value is 89 characters, so only the
        // updated name decides truncation.
        empRecord.set(empNameFieldName, "Name");//4
        empRecord.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
        empRecord.set(empEmailFieldName, EMP_EMAIL);
        writeHelper.fillDefaultValues(empRecord);

        Record exitFeedbackRecord = Record.getInstance(exitFeedbackFormRecordStore);
        // The employee is created together with the exit-feedback record through the lookup field.
        exitFeedbackRecord.set(exitFeedbackEmpNoLookupFieldName, empRecord);
        exitFeedbackRecord.set(exitFeedbackReasonFieldName, "Test");
        writeHelper.fillDefaultValues(exitFeedbackRecord);
        recordSet.addRecord(exitFeedbackRecord);

        // A fresh set on the exit-feedback store then carries the employee update.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        recordSet = RecordSet.getInstance(exitFeedbackFormRecordStore);

        //UPDATE
        Record empRelatedRecord = exitFeedbackRecord.getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
        // Only the name changes; phone and email keep their fixed values.
        empRelatedRecord.set(empNameFieldName, empName);
        recordSet.updateRecord(empRelatedRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        // The label is picked the same way as in updateFormulaCharField; any name other than the
        // two checked falls through to "New Multiline".
        String formulaFieldType = empContactInfoOldMultilineFFName.equals(formulaFieldLinkName) ? "Old Multiline" : empContactInfoNewVarcharFFName.equals(formulaFieldLinkName) ? "New Varchar" : "New Multiline";
        Assertions.assertEquals(expectedFormulaFieldValue,empRelatedRecord.get(formulaFieldLinkName),formulaFieldType+" Formula Field Value Mismatch");

        // READ QUERY
        RecordQuery readQuery = new RecordQuery(exitFeedbackFormRecordStore);
        readQuery.setDBSortOrder(true);
        // The formula field is selected through the lookup relation on the employee.
        readQuery.addSelectField(new FormFieldSet(new RelationshipPath( new Relation[] {new FormRelation(exitFeedbackEmpNoLookupFieldName) }),
            new String[] { formulaFieldLinkName }));
        RecordSet updatedRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
        Iterator<Optional<Record>> iterator = updatedRS.getRecords();
        // Only the first row is checked; a missing row or an empty Optional fails the test.
        if (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if (optionalRecord.isPresent()) {
                empRelatedRecord = optionalRecord.get().getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
                Assertions.assertEquals(expectedFormulaFieldValue,empRelatedRecord.get(formulaFieldLinkName),formulaFieldType+" Formula Field Value Mismatch");
            } else {
                Assertions.fail("Record Not found");
            }
        } else {
            Assertions.fail("Record Not found");
        }
    }

    /**
     * New multiline through the lookup: the 271-character value is expected unchanged.
     */
    @Test
    public void updateRelatedNewMultilineFFTest() throws Exception {
        updateRelatedFormulaCharField(empContactInfoNewMultilineFFName,EMP_NAME_RESULTING_IN_GT_255_CHAR,NON_TRUNCATED_FF_VALUE_GT_255_CHAR);
    }

    /**
     * New varchar through the lookup with the 249-character value, expected unchanged.
     */
    @Test
    public void updateRelatedNewVarcharFFLT255CharTest() throws Exception {
        updateRelatedFormulaCharField(empContactInfoNewVarcharFFName,EMP_NAME_RESULTING_IN_LT_255_CHAR,NON_TRUNCATED_FF_VALUE_LT_255_CHAR);
    }

    /**
     * New varchar through the lookup with the exactly 255-character value, expected unchanged.
     */
    @Test
    public void updateRelatedNewVarcharFFET255CharTest() throws Exception {
        updateRelatedFormulaCharField(empContactInfoNewVarcharFFName,EMP_NAME_RESULTING_IN_ET_255_CHAR,NON_TRUNCATED_FF_VALUE_ET_255_CHAR);
    }

    /**
     * New varchar through the lookup with the 271-character value, expected cut to the formula
     * length limit.
     */
    @Test
    public void updateRelatedNewVarcharFFGT255CharTest() throws Exception {
        updateRelatedFormulaCharField(empContactInfoNewVarcharFFName,EMP_NAME_RESULTING_IN_GT_255_CHAR,TRUNCATED_FF_VALUE_GT_255_CHAR);
    }

    /**
     * Inserts two employees with salary inputs, changes the salaries, and checks that the stored
     * tax prediction equals the value the test helper computes for each new salary alone.
     */
    @Test
    public void updateZiaPredictionFieldTest() throws Exception {

        Double salary1 = 150000D, salary2 = 250000D;

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);

        // Both employees share number 1, so later checks tell them apart only by position in the
        // sorted result.
        Record empRec1 = Record.getInstance(empFormRecordStore);
        empRec1.set(empNoFieldName,1L);
        empRec1.set(empSalaryZiaIPFieldName,500000d);
        writeHelper.fillDefaultValues(empRec1);
        Record empRec2 = Record.getInstance(empFormRecordStore);
        // Starting salaries are different from the update values, so an unchanged stored
        // prediction would not match.
        empRec2.set(empNoFieldName,1L);
        empRec2.set(empSalaryZiaIPFieldName,1000000d);
        writeHelper.fillDefaultValues(empRec2);

        RecordSet empRecordSet = RecordSet.getInstance(empFormRecordStore);
        empRecordSet.addRecord(empRec1);
        empRecordSet.addRecord(empRec2);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(empRecordSet);

        // Only the salary input changes in the update; the tax prediction itself is never set.
        RecordSet wrs = RecordSet.getInstance(empFormRecordStore);
        empRec1.set(empSalaryZiaIPFieldName, salary1);
        empRec2.set(empSalaryZiaIPFieldName, salary2);
        wrs.updateRecord(empRec1);
        wrs.updateRecord(empRec2);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

        List<Record> persistedRecords = new ArrayList<Record>();

        // The read selects the prediction output, not the salary, so only the output is checked.
        RecordQuery rqQuery = new RecordQuery(empFormRecordStore);
        rqQuery.setDBSortOrder(true);
        rqQuery.addSelectField(new FormFieldSet(new String[] { SystemField.RECORD_LINK_ID.getLabelName(),
                SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), empNoFieldName, empTaxZiaPredictionFieldName }));
        RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
        Iterator<Optional<Record>> iterator = persistedSet.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            optionalRecord.ifPresent(persistedRecords::add);
        }

        // Expected outputs come from WriteTestUtil.getZiaCalculatedValue for the tax prediction
        // field with the salary as the only input, one call per salary; the map is cleared between
        // calls so the second sees only the second salary.
        Map<String, Object> inputs = new HashMap<String, Object>();
        inputs.put(empSalaryZiaIPFieldName, salary1);
        Object output1 = WriteTestUtil.getZiaCalculatedValue(employeeForm.employeeTaxZiaPrediction.getId(), inputs);
        inputs.clear();
        inputs.put(empSalaryZiaIPFieldName, salary2);
        Object output2 = WriteTestUtil.getZiaCalculatedValue(employeeForm.employeeTaxZiaPrediction.getId(),
                inputs);

        // Index 0 is taken to be empRec1 and index 1 empRec2, which relies on the sorted read
        // returning rows in insert order.
        Assertions.assertEquals(output1, persistedRecords.get(0).get(empTaxZiaPredictionFieldName), "zia for emp1");
        Assertions.assertEquals(output2, persistedRecords.get(1).get(empTaxZiaPredictionFieldName), "zia for emp2");
    }

    /**
     * Same pattern as the tax prediction test, with the description as input and the
     * keyword-extraction field as output; the second description is updated to an empty string.
     */
    @Test
    public void updateZiaKeywordExtractionFieldTest() throws Exception {

        // desc2 is empty, so the expected second output is whatever the helper returns for an
        // empty description, and the stored value must match it.
        String desc1 = "This is about employee. Employee has experience as application tester", desc2 = "";

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);

        Record empRec1 = Record.getInstance(empFormRecordStore);
        empRec1.set(empNoFieldName,1L);
        empRec1.set(empDescZiaIPFieldName,"This is about employee. Employee has experience as content writer");
        writeHelper.fillDefaultValues(empRec1);
        Record empRec2 = Record.getInstance(empFormRecordStore);
        empRec2.set(empNoFieldName,1L);
        empRec2.set(empDescZiaIPFieldName,"This is about employee. Employee has experience as front end developer");
        writeHelper.fillDefaultValues(empRec2);

        RecordSet empRecordSet = RecordSet.getInstance(empFormRecordStore);
        empRecordSet.addRecord(empRec1);
        empRecordSet.addRecord(empRec2);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(empRecordSet);

        RecordSet wrs = RecordSet.getInstance(empFormRecordStore);
        empRec1.set(empDescZiaIPFieldName, desc1);
        // Replacing a non-empty description with an empty one checks that the output is
        // recomputed, not kept from the insert.
        empRec2.set(empDescZiaIPFieldName, desc2);
        wrs.updateRecord(empRec1);
        wrs.updateRecord(empRec2);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

        List<Record> persistedRecords = new ArrayList<Record>();

        RecordQuery rqQuery = new RecordQuery(empFormRecordStore);
        rqQuery.setDBSortOrder(true);
        rqQuery.addSelectField(new FormFieldSet(new String[] { SystemField.RECORD_LINK_ID.getLabelName(),
                SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), empNoFieldName, empDescZiaKeywordExtractionFieldName }));
        RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
        Iterator<Optional<Record>> iterator = persistedSet.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            optionalRecord.ifPresent(persistedRecords::add);
        }

        // Expected keyword results are computed separately for each description with the
        // keyword-extraction field id.
        Map<String, Object> inputs = new HashMap<String, Object>();
        inputs.put(empDescZiaIPFieldName, desc1);
        Object output1 = WriteTestUtil.getZiaCalculatedValue(employeeForm.employeeDescZiaKeywordExtraction.getId(), inputs);
        inputs.clear();
        inputs.put(empDescZiaIPFieldName, desc2);
        Object output2 = WriteTestUtil.getZiaCalculatedValue(employeeForm.employeeDescZiaKeywordExtraction.getId(),
                inputs);

        // Index order is assumed to follow insertion order, as in the tax prediction test.
        Assertions.assertEquals(output1, persistedRecords.get(0).get(empDescZiaKeywordExtractionFieldName), "zia for emp1");
        Assertions.assertEquals(output2, persistedRecords.get(1).get(empDescZiaKeywordExtractionFieldName), "zia for emp2");
    }

    /**
     * Sentiment-analysis version of the description test; both updated descriptions are non-empty.
     */
    @Test
    public void updateZiaSentimentAnalysisFieldTest() throws Exception {

        String desc1 = "This is about employee. Employee has experience as application tester", desc2 = "This is about employee. Employee has experience as digital marketer";

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);

        Record empRec1 = Record.getInstance(empFormRecordStore);
        empRec1.set(empNoFieldName,1L);
        empRec1.set(empDescZiaIPFieldName,"This is about employee. Employee has experience as content writer");
        writeHelper.fillDefaultValues(empRec1);
        Record empRec2 = Record.getInstance(empFormRecordStore);
        empRec2.set(empNoFieldName,1L);
        empRec2.set(empDescZiaIPFieldName,"This is about employee. Employee has experience as front end developer");
        writeHelper.fillDefaultValues(empRec2);

        RecordSet empRecordSet = RecordSet.getInstance(empFormRecordStore);
        empRecordSet.addRecord(empRec1);
        empRecordSet.addRecord(empRec2);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(empRecordSet);

        RecordSet wrs = RecordSet.getInstance(empFormRecordStore);
        empRec1.set(empDescZiaIPFieldName, desc1);
        empRec2.set(empDescZiaIPFieldName, desc2);
        wrs.updateRecord(empRec1);
        wrs.updateRecord(empRec2);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

        List<Record> persistedRecords = new ArrayList<Record>();

        RecordQuery rqQuery = new RecordQuery(empFormRecordStore);
        rqQuery.setDBSortOrder(true);
        rqQuery.addSelectField(new FormFieldSet(new String[] { SystemField.RECORD_LINK_ID.getLabelName(),
                SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), empNoFieldName, empDescZiaSentimentAnalysisFieldName }));
        RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
        Iterator<Optional<Record>> iterator = persistedSet.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            optionalRecord.ifPresent(persistedRecords::add);
        }

        Map<String, Object> inputs = new HashMap<String, Object>();
        inputs.put(empDescZiaIPFieldName, desc1);
        Object output1 = WriteTestUtil.getZiaCalculatedValue(employeeForm.employeeDescZiaSentiAnalysis.getId(), inputs);
        // An empty result from the helper is turned into null before comparing, so the test treats
        // a stored null as matching an empty computed value.
        if(output1.equals("")){
            output1 = null;
        }
        inputs.clear();
        inputs.put(empDescZiaIPFieldName, desc2);
        Object output2 = WriteTestUtil.getZiaCalculatedValue(employeeForm.employeeDescZiaSentiAnalysis.getId(),
                inputs);
        // Same empty-to-null mapping for the second description.
        if(output2.equals("")){
            output2 = null;
        }

        Assertions.assertEquals(output1, persistedRecords.get(0).get(empDescZiaSentimentAnalysisFieldName), "zia for emp1");
        Assertions.assertEquals(output2, persistedRecords.get(1).get(empDescZiaSentimentAnalysisFieldName), "zia for emp2");
    }

    /**
     * Writes two test images into the encrypted store, inserts employees referencing them through
     * an img tag, swaps the images in the update, and checks the stored OCR output against the
     * helper's value for each swapped image.
     */
    @Test
    public void updateZiaOCRFieldTest() throws Exception {

        FileInputStream fileInputStream = null;
        BufferedInputStream inputStream = null;

        try {
            // The stream is read from the test resource directory, and the image is stored under
            // the space id from CPAImplUtil.MMB with the same file name so the img tag can point
            // to it.
            fileInputStream = new FileInputStream(testResourcePath + File.separator + cpaTestImage);
            inputStream = new BufferedInputStream(fileInputStream);
            AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream, cpaTestImage);

            // The field value is an img tag whose src ends in the stored file name; only that file
            // name differs between the two values.
            String imgFieldValue1 = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + cpaTestImage + "\" border = \"0\"></img>";

            // The first stream is closed before the variables are pointed at the second file;
            // otherwise it would stay open, because finally only sees the latest references.
            inputStream.close();
            fileInputStream = new FileInputStream(testResourcePath + File.separator + frameworkTestImage);
            inputStream = new BufferedInputStream(fileInputStream);
            AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream, frameworkTestImage);

            String imgFieldValue2 = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + frameworkTestImage + "\" border = \"0\"></img>";

            RecordStore empFormRecordStore = new FormRecordStore(empFormId);

            Record empRec1 = Record.getInstance(empFormRecordStore);
            empRec1.set(empNoFieldName,1L);
            empRec1.set(empImageZiaIPFieldName,imgFieldValue1);
            writeHelper.fillDefaultValues(empRec1);
            Record empRec2 = Record.getInstance(empFormRecordStore);
            empRec2.set(empNoFieldName,1L);
            empRec2.set(empImageZiaIPFieldName,imgFieldValue2);
            writeHelper.fillDefaultValues(empRec2);

            RecordSet empRecordSet = RecordSet.getInstance(empFormRecordStore);
            empRecordSet.addRecord(empRec1);
            empRecordSet.addRecord(empRec2);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(empRecordSet);

            RecordSet wrs = RecordSet.getInstance(empFormRecordStore);
            // The update swaps the images, so empRec1 now holds image 2 and empRec2 image 1.
            empRec1.set(empImageZiaIPFieldName, imgFieldValue2);
            empRec2.set(empImageZiaIPFieldName, imgFieldValue1);
            wrs.updateRecord(empRec1);
            wrs.updateRecord(empRec2);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

            List<Record> persistedRecords = new ArrayList<Record>();

            RecordQuery rqQuery = new RecordQuery(empFormRecordStore);
            rqQuery.setDBSortOrder(true);
            rqQuery.addSelectField(new FormFieldSet(new String[] { SystemField.RECORD_LINK_ID.getLabelName(),
                    SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), empNoFieldName, empImageZiaOCRFieldName }));
            RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
            Iterator<Optional<Record>> iterator = persistedSet.getRecords();
            while (iterator.hasNext()) {
                Optional<Record> optionalRecord = iterator.next();
                optionalRecord.ifPresent(persistedRecords::add);
            }

            Map<String, Object> inputs = new HashMap<String, Object>();

            // Expectations follow the swap: output1 is computed from imgFieldValue2 and output2
            // from imgFieldValue1.
            inputs.put(empImageZiaIPFieldName, imgFieldValue2);
            Object output1 = WriteTestUtil.getZiaCalculatedValue(employeeForm.employeeImageZiaOCR.getId(), inputs);
            inputs.clear();
            // An empty OCR result is turned into null before comparing, as in the sentiment test.
            if(output1.equals("")){
                output1 = null;
            }
            inputs.put(empImageZiaIPFieldName, imgFieldValue1);
            Object output2 = WriteTestUtil.getZiaCalculatedValue(employeeForm.employeeImageZiaOCR.getId(),
                    inputs);
            if(output2.equals("")){
                output2 = null;
            }

            Assertions.assertEquals(output1, persistedRecords.get(0).get(empImageZiaOCRFieldName), "zia for emp1");
            Assertions.assertEquals(output2, persistedRecords.get(1).get(empImageZiaOCRFieldName), "zia for emp2");
        }
        finally{
            // Closes whichever streams were opened last, whether the test passed or threw.
            if(inputStream != null)
                inputStream.close();
            if(fileInputStream != null)
                fileInputStream.close();
        }

    }

    /**
     * Same image setup and swap as the OCR test, checking the object-detection output; unlike the
     * OCR test, empty results are compared as they are.
     */
    @Test
    public void updateZiaObjectDetectionFieldTest() throws Exception {

        FileInputStream fileInputStream = null;
        BufferedInputStream inputStream = null;

        try {
            fileInputStream = new FileInputStream(testResourcePath + File.separator + cpaTestImage);
            inputStream = new BufferedInputStream(fileInputStream);
            AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream, cpaTestImage);

            String imgFieldValue1 = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + cpaTestImage + "\" border = \"0\"></img>";

            inputStream.close();
            fileInputStream = new FileInputStream(testResourcePath + File.separator + frameworkTestImage);
            inputStream = new BufferedInputStream(fileInputStream);
            AppCreatorUtil.WriteStreamtoEncryptedZFS(CPAImplUtil.MMB.getZohoSpaceId().toString(), inputStream, frameworkTestImage);

            String imgFieldValue2 = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + frameworkTestImage + "\" border = \"0\"></img>";

            RecordStore empFormRecordStore = new FormRecordStore(empFormId);

            Record empRec1 = Record.getInstance(empFormRecordStore);
            empRec1.set(empNoFieldName,1L);
            empRec1.set(empImageZiaIPFieldName,imgFieldValue1);
            writeHelper.fillDefaultValues(empRec1);
            Record empRec2 = Record.getInstance(empFormRecordStore);
            empRec2.set(empNoFieldName,1L);
            empRec2.set(empImageZiaIPFieldName,imgFieldValue2);
            writeHelper.fillDefaultValues(empRec2);

            RecordSet empRecordSet = RecordSet.getInstance(empFormRecordStore);
            empRecordSet.addRecord(empRec1);
            empRecordSet.addRecord(empRec2);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(empRecordSet);

            RecordSet wrs = RecordSet.getInstance(empFormRecordStore);
            // The images are swapped here too, so expected values are computed with the image each
            // record now holds.
            empRec1.set(empImageZiaIPFieldName, imgFieldValue2);
            empRec2.set(empImageZiaIPFieldName, imgFieldValue1);
            wrs.updateRecord(empRec1);
            wrs.updateRecord(empRec2);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

            List<Record> persistedRecords = new ArrayList<Record>();

            RecordQuery rqQuery = new RecordQuery(empFormRecordStore);
            rqQuery.setDBSortOrder(true);
            rqQuery.addSelectField(new FormFieldSet(new String[] { SystemField.RECORD_LINK_ID.getLabelName(),
                    SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), empNoFieldName, empImageZiaObjectDetectionFieldName }));
            RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
            Iterator<Optional<Record>> iterator = persistedSet.getRecords();
            while (iterator.hasNext()) {
                Optional<Record> optionalRecord = iterator.next();
                optionalRecord.ifPresent(persistedRecords::add);
            }

            Map<String, Object> inputs = new HashMap<String, Object>();

            // output1 comes from image 2 and output2 from image 1, matching the swapped records at
            // index 0 and 1.
            inputs.put(empImageZiaIPFieldName, imgFieldValue2);
            Object output1 = WriteTestUtil.getZiaCalculatedValue(employeeForm.employeeImageZiaObjectDetection.getId(), inputs);
            inputs.clear();
            inputs.put(empImageZiaIPFieldName, imgFieldValue1);
            Object output2 = WriteTestUtil.getZiaCalculatedValue(employeeForm.employeeImageZiaObjectDetection.getId(),
                    inputs);

            // A computed empty string must match the stored value directly here, since no
            // empty-to-null mapping is done.
            Assertions.assertEquals(output1, persistedRecords.get(0).get(empImageZiaObjectDetectionFieldName), "zia for emp1");
            Assertions.assertEquals(output2, persistedRecords.get(1).get(empImageZiaObjectDetectionFieldName), "zia for emp2");
        }
        finally{
            if(inputStream != null)
                inputStream.close();
            if(fileInputStream != null)
                fileInputStream.close();
        }

    }

    /**
     * Checks that the savings prediction, which depends on salary and tax, is recomputed correctly
     * when the records being updated were read with a select list that leaves the tax field out.
     */
    @Test
    public void updateZiaFieldUnselectedOperandFieldTest() throws Exception {

        Double salary1 = 150000D, salary2 = 250000D;

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);

        Record empRec1 = Record.getInstance(empFormRecordStore);
        empRec1.set(empNoFieldName,1L);
        empRec1.set(empSalaryZiaIPFieldName,500000d);
        // Tax values 500 and 1000 are written only at insert; the update never touches them, and
        // the expected outputs below use these stored values.
        empRec1.set(empTaxZiaIPFieldName,500d);
        writeHelper.fillDefaultValues(empRec1);
        Record empRec2 = Record.getInstance(empFormRecordStore);
        empRec2.set(empNoFieldName,1L);
        empRec2.set(empSalaryZiaIPFieldName,1000000d);
        empRec2.set(empTaxZiaIPFieldName,1000d);
        writeHelper.fillDefaultValues(empRec2);

        RecordSet empRecordSet = RecordSet.getInstance(empFormRecordStore);
        empRecordSet.addRecord(empRec1);
        empRecordSet.addRecord(empRec2);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(empRecordSet);

        // The select list has salary and savings prediction but not tax, so the records read back
        // do not carry the tax operand.
        RecordQuery rqQuery = new RecordQuery(empFormRecordStore);
        rqQuery.setDBSortOrder(true);
        // Sorted, so index 0 is expected to be the first inserted employee.
        rqQuery.addSelectField(new FormFieldSet(new String[] { SystemField.RECORD_LINK_ID.getLabelName(),
                SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), empSalaryZiaIPFieldName,empSavingsZiaPredictionFieldName }));

        // The RecordSet returned by the read is reused as the update set, and the read-back
        // records replace the inserted objects.
        RecordSet wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
        empRec1 = null;
        empRec2 = null;
        Iterator<Optional<Record>> iterator = wrs.getRecords();
        // i counts iterator positions, empty Optionals included: position 0 fills empRec1 and any
        // later position overwrites empRec2, so with more than two rows the last one wins.
        int i = 0;
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if (optionalRecord.isPresent()) {
                // With the per-test wipe, only the two rows inserted here are expected.
                if(i==0)
                    empRec1 = optionalRecord.get();
                else
                    empRec2 = optionalRecord.get();
            }
            i++;
        }
        // Both records must have been read back before they can be changed.
        if (empRec1 == null || empRec2 == null) {
            Assertions.fail("Record not persisted properly");
        }

        // Only salary changes; tax must come from the stored row for the prediction to match.
        empRec1.set(empSalaryZiaIPFieldName, salary1);
        empRec2.set(empSalaryZiaIPFieldName, salary2);
        wrs.updateRecord(empRec1);
        wrs.updateRecord(empRec2);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

        List<Record> persistedRecords = new ArrayList<Record>();

        RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
        iterator = persistedSet.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            optionalRecord.ifPresent(persistedRecords::add);
        }

        // Expected savings use the new salary with the original tax: 150000 with 500, then 250000
        // with 1000.
        Map<String, Object> inputs = new HashMap<String, Object>();
        inputs.put(empSalaryZiaIPFieldName, salary1);
        inputs.put(empTaxZiaIPFieldName, 500d);
        Object output1 = WriteTestUtil.getZiaCalculatedValue(employeeForm.employeeSavingsZiaPrediction.getId(), inputs);
        inputs.clear();
        inputs.put(empSalaryZiaIPFieldName, salary2);
        inputs.put(empTaxZiaIPFieldName, 1000d);
        Object output2 = WriteTestUtil.getZiaCalculatedValue(employeeForm.employeeSavingsZiaPrediction.getId(),
                inputs);

        // A mismatch here means the prediction was computed without the stored tax operand.
        Assertions.assertEquals(output1, persistedRecords.get(0).get(empSavingsZiaPredictionFieldName), "zia for emp1");
        Assertions.assertEquals(output2, persistedRecords.get(1).get(empSavingsZiaPredictionFieldName), "zia for emp2");
    }

    /**
     * Updates two employees and adds three new ones, all with the same salary and tax, and checks
     * both the stored savings predictions and the number of prediction calls counted while the
     * flag is on.
     */
    @Test
    public void updateZiaFieldSameInputValuesTest() throws Exception {

        try {
            RecordStore empFormRecordStore = new FormRecordStore(empFormId);

            Record empRec1 = Record.getInstance(empFormRecordStore);
            empRec1.set(empNoFieldName,1L);
            empRec1.set(empSalaryZiaIPFieldName,500000d);
            empRec1.set(empTaxZiaIPFieldName,500d);
            writeHelper.fillDefaultValues(empRec1);
            Record empRec2 = Record.getInstance(empFormRecordStore);
            empRec2.set(empNoFieldName,2L);
            empRec2.set(empSalaryZiaIPFieldName,1000000d);
            empRec2.set(empTaxZiaIPFieldName,1000d);
            writeHelper.fillDefaultValues(empRec2);

            RecordSet empRS = RecordSet.getInstance(empFormRecordStore);
            empRS.addRecord(empRec1);
            empRS.addRecord(empRec2);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(empRS);

            RecordQuery rqQuery = new RecordQuery(empFormRecordStore);
            // Tax is not selected; the update below sets it directly on the read-back records.
            rqQuery.addSelectField(new FormFieldSet(new String[]{SystemField.RECORD_LINK_ID.getLabelName(), SystemField.ADDED_USER.getLabelName(),
                    SystemField.MODIFIED_USER.getLabelName(), empSalaryZiaIPFieldName, empSavingsZiaPredictionFieldName}));
            rqQuery.setDBSortOrder(true);


            // Switches on counting of prediction calls and resets the counter; the finally block
            // turns the flag off again so later tests run without it.
            CPATestUtil.IS_UNIT_TEST_EXECUTION.set(true);
            // The counter is reset just before the read, and checked only after the persist and
            // both helper lookups, so the expected count covers everything in between.
            CPATestUtil.NO_OF_ZIA_API_CALL.set(0);
            // The read result doubles as the write set, as in the unselected-operand test.
            RecordSet wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
            empRec1 = null;
            empRec2 = null;
            Iterator<Optional<Record>> iterator = wrs.getRecords();
            int i = 0;
            while (iterator.hasNext()) {
                Optional<Record> optionalRecord = iterator.next();
                if (optionalRecord.isPresent()) {
                    if (i == 0)
                        empRec1 = optionalRecord.get();
                    else
                        empRec2 = optionalRecord.get();
                }
                i++;
            }

            if (empRec1 == null || empRec2 == null) {
                Assertions.fail("Record not persisted properly");
            }
            // salary1 equals salary2 and tax1 equals tax2 (150000 and 5000), so all five records
            // get the same input pair whichever variables they use.
            Double salary1 = 150000D, tax1 = 5000D, salary2 = 150000D, tax2 = 5000D;
            String objectDetectionValue = "cell phone", ocrValue = "test", keywordExtractionValue = "keyword extraction", sentimentAnalysisValue = "positive";
            empRec1.set(empSalaryZiaIPFieldName, salary1);
            empRec1.set(empTaxZiaIPFieldName, tax1);
            // The other prediction outputs are given fixed values directly on every record,
            // alongside the salary and tax inputs.
            empRec1.set(empImageZiaObjectDetectionFieldName, objectDetectionValue);
            empRec1.set(empImageZiaOCRFieldName, ocrValue);
            empRec1.set(empDescZiaKeywordExtractionFieldName, keywordExtractionValue);
            empRec1.set(empDescZiaSentimentAnalysisFieldName, sentimentAnalysisValue);

            empRec2.set(empSalaryZiaIPFieldName, salary2);
            empRec2.set(empTaxZiaIPFieldName, tax2);
            empRec2.set(empImageZiaObjectDetectionFieldName, objectDetectionValue);
            empRec2.set(empImageZiaOCRFieldName, ocrValue);
            empRec2.set(empDescZiaKeywordExtractionFieldName, keywordExtractionValue);
            empRec2.set(empDescZiaSentimentAnalysisFieldName, sentimentAnalysisValue);

            // The two read-back records are queued as updates before the new records are added to
            // the same set.
            wrs.updateRecord(empRec1);
            wrs.updateRecord(empRec2);

            // The variables are reused for three new records with numbers 3, 4 and 5; the earlier
            // objects are already queued.
            empRec1 = Record.getInstance(empFormRecordStore);
            empRec1.set(empNoFieldName,3L);
            empRec1.set(empSalaryZiaIPFieldName, salary2);
            empRec1.set(empTaxZiaIPFieldName, tax2);
            empRec1.set(empImageZiaObjectDetectionFieldName, objectDetectionValue);
            empRec1.set(empImageZiaOCRFieldName, ocrValue);
            empRec1.set(empDescZiaKeywordExtractionFieldName, keywordExtractionValue);
            empRec1.set(empDescZiaSentimentAnalysisFieldName, sentimentAnalysisValue);
            writeHelper.fillDefaultValues(empRec1);

            empRec2 = Record.getInstance(empFormRecordStore);
            empRec2.set(empNoFieldName,4L);
            empRec2.set(empSalaryZiaIPFieldName, salary1);
            empRec2.set(empTaxZiaIPFieldName, tax1);
            empRec2.set(empImageZiaObjectDetectionFieldName, objectDetectionValue);
            empRec2.set(empImageZiaOCRFieldName, ocrValue);
            empRec2.set(empDescZiaKeywordExtractionFieldName, keywordExtractionValue);
            empRec2.set(empDescZiaSentimentAnalysisFieldName, sentimentAnalysisValue);
            writeHelper.fillDefaultValues(empRec2);

            Record empRec3 = Record.getInstance(empFormRecordStore);
            empRec3.set(empNoFieldName,5L);
            empRec3.set(empSalaryZiaIPFieldName, salary2);
            empRec3.set(empTaxZiaIPFieldName, tax2);
            empRec3.set(empImageZiaObjectDetectionFieldName, objectDetectionValue);
            empRec3.set(empImageZiaOCRFieldName, ocrValue);
            empRec3.set(empDescZiaKeywordExtractionFieldName, keywordExtractionValue);
            empRec3.set(empDescZiaSentimentAnalysisFieldName, sentimentAnalysisValue);
            writeHelper.fillDefaultValues(empRec3);

            // One persist then carries two updates and three inserts together.
            wrs.addRecord(empRec1);
            wrs.addRecord(empRec2);
            wrs.addRecord(empRec3);

            // All five writes happen with counting on.
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

            List<Record> persistedRecords = new ArrayList<Record>();

            RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
            iterator = persistedSet.getRecords();
            while (iterator.hasNext()) {
                Optional<Record> optionalRecord = iterator.next();
                optionalRecord.ifPresent(persistedRecords::add);
            }

            // Both expected values are computed from salary1 and tax1, which equal the second
            // pair, so every row expects the same output.
            Map<String, Object> inputs = new HashMap<String, Object>();
            inputs.put(empSalaryZiaIPFieldName, salary1);
            inputs.put(empTaxZiaIPFieldName, tax1);
            Object output1 = WriteTestUtil.getZiaCalculatedValue(employeeForm.employeeSavingsZiaPrediction.getId(), inputs);
            inputs.clear();
            inputs.put(empSalaryZiaIPFieldName, salary1);
            inputs.put(empTaxZiaIPFieldName, tax1);
            Object output2 = WriteTestUtil.getZiaCalculatedValue(employeeForm.employeeSavingsZiaPrediction.getId(),
                    inputs);

            // Five rows are checked by position, two updated rows followed by three inserted ones.
            Assertions.assertEquals(output1, persistedRecords.get(0).get(empSavingsZiaPredictionFieldName), "zia for emp1");
            Assertions.assertEquals(output2, persistedRecords.get(1).get(empSavingsZiaPredictionFieldName), "zia for emp2");
            Assertions.assertEquals(output2, persistedRecords.get(2).get(empSavingsZiaPredictionFieldName), "zia for emp3");
            Assertions.assertEquals(output1, persistedRecords.get(3).get(empSavingsZiaPredictionFieldName), "zia for emp4");
            Assertions.assertEquals(output2, persistedRecords.get(4).get(empSavingsZiaPredictionFieldName), "zia for emp5");

            // Exactly two counted calls are required once all five records and both helper lookups
            // have run.
            Assertions.assertEquals(2, CPATestUtil.NO_OF_ZIA_API_CALL.get().intValue());

        }finally{
            // Runs even when an assertion fails, so the counting flag does not stay on for other
            // tests.
            CPATestUtil.IS_UNIT_TEST_EXECUTION.set(false);
        }
    }

    /**
     * Changes an input of the savings prediction and sets the prediction itself in the same
     * update, then expects the stored prediction to equal the value set directly.
     */
    @Test
    public void updateZiaFieldDirectlySetValueTest() throws Exception {

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);

        Record empRec1 = Record.getInstance(empFormRecordStore);
        empRec1.set(empNoFieldName,1L);
        empRec1.set(empSalaryZiaIPFieldName,500000d);
        empRec1.set(empTaxZiaIPFieldName,500d);
        writeHelper.fillDefaultValues(empRec1);
        Record empRec2 = Record.getInstance(empFormRecordStore);
        empRec2.set(empNoFieldName,1L);
        empRec2.set(empSalaryZiaIPFieldName,1000000d);
        empRec2.set(empTaxZiaIPFieldName,1000d);
        writeHelper.fillDefaultValues(empRec2);

        RecordSet empRecordSet = RecordSet.getInstance(empFormRecordStore);
        empRecordSet.addRecord(empRec1);
        empRecordSet.addRecord(empRec2);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(empRecordSet);


        // Round values make it obvious when a stored result came from the explicit value rather
        // than a computation.
        Double savingsPred1 = 1500D, savingsPred2 = 2500D;

        RecordSet wrs = RecordSet.getInstance(empFormRecordStore);
        // The salary change would normally trigger a recomputation; setting the output in the same
        // record checks which one is stored.
        empRec1.set(empSalaryZiaIPFieldName, 150000D);
        empRec1.set(empSavingsZiaPredictionFieldName, savingsPred1);
        empRec2.set(empSalaryZiaIPFieldName, 250000D);
        empRec2.set(empSavingsZiaPredictionFieldName, savingsPred2);
        wrs.updateRecord(empRec1);
        wrs.updateRecord(empRec2);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

        List<Record> persistedRecords = new ArrayList<Record>();

        RecordQuery rqQuery = new RecordQuery(empFormRecordStore);
        rqQuery.setDBSortOrder(true);
        rqQuery.addSelectField(new FormFieldSet(new String[] { SystemField.RECORD_LINK_ID.getLabelName(),
                SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(), empNoFieldName, empSavingsZiaPredictionFieldName }));
        RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rqQuery);
        Iterator<Optional<Record>> iterator = persistedSet.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            optionalRecord.ifPresent(persistedRecords::add);
        }
        // Index 0 and 1 are taken as the first and second inserted employees in the sorted read.
        Assertions.assertEquals(savingsPred1, persistedRecords.get(0).get(empSavingsZiaPredictionFieldName), "Zia fields should not be Calc when its value is set directly");
        Assertions.assertEquals(savingsPred2, persistedRecords.get(1).get(empSavingsZiaPredictionFieldName), "Zia fields should not be Calc when its value is set directly");

    }

    /**
     * Inserts three customers each with one nested account whose creation date starts null or set,
     * changes each date (null to set, set to null, set to another date), and compares the stored
     * rows.
     */
    @Test
    public void updateDateFields() throws Exception{

        RecordStore accountFormRecordStore = new FormRecordStore(accountFormId);
        RecordStore customerFormRecordStore = new FormRecordStore(customerFormId);

        // Defaults are filled first and the date is then cleared, so the account is inserted with
        // no creation date whatever the defaults put there.
        Record acc1 = Record.getInstance(accountFormRecordStore);
        writeHelper.fillDefaultValues(acc1);
        acc1.set(accountCreationDateFieldName,null);

        Record cus1 = Record.getInstance(customerFormRecordStore);
        writeHelper.fillDefaultValues(cus1);
        // The subform is given a one-element List here, while the formula test passes a single
        // Record.
        cus1.set(customerAccSubformFieldName, List.of(acc1));

        Record acc2 = Record.getInstance(accountFormRecordStore);
        writeHelper.fillDefaultValues(acc2);
        // Insert dates are java.util.Date values from SimpleDateFormat.parse in the default time
        // zone.
        acc2.set(accountCreationDateFieldName, new SimpleDateFormat("yyyy-MM-dd").parse("2001-08-15"));

        Record cus2 = Record.getInstance(customerFormRecordStore);
        writeHelper.fillDefaultValues(cus2);
        cus2.set(customerAccSubformFieldName, List.of(acc2));

        Record acc3 = Record.getInstance(accountFormRecordStore);
        writeHelper.fillDefaultValues(acc3);
        acc3.set(accountCreationDateFieldName, new SimpleDateFormat("yyyy-MM-dd").parse("2001-08-25"));

        Record cus3 = Record.getInstance(customerFormRecordStore);
        writeHelper.fillDefaultValues(cus3);
        cus3.set(customerAccSubformFieldName, List.of(acc3));

        RecordSet wrs0 = RecordSet.getInstance(customerFormRecordStore);
        wrs0.addRecord(cus1);
        wrs0.addRecord(cus2);
        wrs0.addRecord(cus3);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
        RecordSet wrs1 = RecordSet.getInstance(customerFormRecordStore);

        // getRelatedRecord returns the nested account of each customer, and the updates are made
        // on those records.
        Record upAcc1 = cus1.getRelatedRecord(customerAccSubformFieldName);
        Record upAcc2 = cus2.getRelatedRecord(customerAccSubformFieldName);
        Record upAcc3 = cus3.getRelatedRecord(customerAccSubformFieldName);

        // Updates wrap the parsed time in java.sql.Date, so the field is written with a different
        // date type than at insert.
        upAcc1.set(accountCreationDateFieldName, new Date(new SimpleDateFormat("yyyy-MM-dd").parse("2001-02-15").getTime()));
        // The second account goes from a set date to null.
        upAcc2.set(accountCreationDateFieldName, null);
        upAcc3.set(accountCreationDateFieldName, new Date(new SimpleDateFormat("yyyy-MM-dd").parse("2001-04-25").getTime()));

        wrs1.updateRecord(upAcc1);
        wrs1.updateRecord(upAcc2);
        wrs1.updateRecord(upAcc3);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);

        List<Record> updatedRecords = new ArrayList<Record>();
        updatedRecords.add(cus1);
        updatedRecords.add(cus2);
        updatedRecords.add(cus3);

        List<Record> persistedRecords = new ArrayList<Record>();

        RecordQuery rq1 = new RecordQuery(customerFormRecordStore);
        rq1.setDBSortOrder(true);
        // Customer system fields are read, and account fields, including the date, come through
        // the subform relation.
        rq1.addSelectField(new FormFieldSet(new String[] { SystemField.RECORD_LINK_ID.getLabelName(),
            SystemField.ADDED_USER.getLabelName(), SystemField.MODIFIED_USER.getLabelName(),SystemField.RECORD_STATUS.getLabelName() }));
        // The auto-number and creation date are selected from the nested accounts so compare can
        // check the dates per account.
        rq1.addSelectField(new FormFieldSet(new RelationshipPath( new Relation[] {new FormRelation(customerAccSubformFieldName) }),
            new String[] { SystemField.RECORD_LINK_ID.getLabelName(), SystemField.ADDED_USER.getLabelName(),
                    SystemField.MODIFIED_USER.getLabelName(),SystemField.RECORD_STATUS.getLabelName(), accountAutoNumberFieldName,
                    accountCreationDateFieldName}));

        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);
        Iterator<Optional<Record>> iterator = wrs2.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            optionalRecord.ifPresent(persistedRecords::add);
        }

        // compare checks the three customers and their nested accounts against the stored rows
        // using the customer form's metadata.
        Assertions.assertTrue(WriteTestUtil.compare(updatedRecords, persistedRecords, (ZCForm)CPAImplUtil.MMB.getForm(customerFormId), 2),"seems like some date fields are not updated properly");

    }

    /**
     * Inserts and updates one customer, then checks the stored MODIFIED_TIME is within two seconds
     * of the clock reading taken right after the update persisted.
     */
    @Test
    public void modifiedTimeTest() throws Exception {
        // Starts at the epoch, so if no row is read the difference is decades and the test fails
        // rather than throwing on null.
        Timestamp actualWriteTime = new Timestamp(0);

        RecordStore customerFormRecordStore = new FormRecordStore(customerFormId);
        RecordSet recordSet = RecordSet.getInstance(customerFormRecordStore);

        Record rec1 = Record.getInstance(customerFormRecordStore);
        writeHelper.fillDefaultValues(rec1);
        rec1.set(customerFirstNameField, "Vijay");
        rec1.set(customerCityField, "Chennai");
        recordSet.addRecord(rec1);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordSet wrs = RecordSet.getInstance(customerFormRecordStore);

        rec1.set(customerFirstNameField, null);
        rec1.set(customerLastNameField, "Sethupathi");
        rec1.set(customerPrefixField, "Mr");
        rec1.set(customerAddressLine1Field, "11 - Goodown Street");
        rec1.set(customerAddressLine2Field, "Near Cinema City");
        rec1.set(customerCityField, "chennai");
        rec1.set(customerStateField, "TamilNadu");
        rec1.set(customerCountryField, "India");
        rec1.set(customerPostalCodeField, "600006");
        rec1.set(customerLatitudeField, "61111111");
        rec1.set(customerLongitudeField, "61111111");

        wrs.updateRecord(rec1);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

        // The expected time is taken after the persist returns, so a correct value lies just
        // before it.
        Timestamp expectedModifiedTime = Timestamp.from(Instant.now());

        RecordQuery recordQuery = new RecordQuery(customerFormRecordStore);
        recordQuery.addSelectField(new FormFieldSet(new String[]{SystemField.ADDED_TIME.getLabelName(),
            SystemField.MODIFIED_TIME.getLabelName()}));
        recordQuery.setDBSortOrder(true);
        // setRange(1,1) limits the read to one row, which after the per-test wipe is the customer
        // inserted here.
        recordQuery.setRange(1,1);
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iter = recordSet.getRecords();

        // If no row or an empty Optional comes back, actualWriteTime keeps its epoch value.
        if (iter.hasNext()) {

            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                actualWriteTime = (Timestamp) record.get(SystemField.MODIFIED_TIME.getLabelName());
            }
        }
        // A positive difference means the stored time is earlier than the clock reading; for
        // example, stored at 10:00:00.500 and read at 10:00:01.200 gives 700.
        long diff = expectedModifiedTime.getTime() - actualWriteTime.getTime();
        // Absolute value allows 2000 ms in either direction, so clock differences between the test
        // and the store within that range pass.
        if(Math.abs(diff) > 2000){
            //Modified time is not as expected. It took long or haven't properly updated the Modified time
            Assertions.fail("Modified time is not as expected. It took long or haven't properly updated the Modified time");
        }
    }

    /**
     * Sets a plain time field, clears it to null and reads back null, then sets 11:00:00 and reads
     * it back; the two time fields and their encrypted versions each get such a test.
     */
    @Test
    public void updateTimeFieldWithoutDurationTest() throws Exception {
        Time expectedTime = null, actualTime = null;

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);
        RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);

        Record rec1 = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(rec1);
        // Time.from takes hours, minutes and seconds, here 10:30:00.
        rec1.set(empCheckInTimeFieldName, Time.from(10,30,0));
        recordSet.addRecord(rec1);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordSet recSet2 = RecordSet.getInstance(empFormRecordStore);
        // Clearing the time on the same record and updating it checks that a null overwrites a
        // stored time.
        rec1.set(empCheckInTimeFieldName, null);
        recSet2.updateRecord(rec1);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet2);

        RecordQuery recordQuery = new RecordQuery(empFormRecordStore);
        recordQuery.addSelectField(new FormFieldSet(new String[]{empCheckInTimeFieldName}));
        recordQuery.setDBSortOrder(true);
        // One row is read; it is the employee inserted here after the per-test wipe.
        recordQuery.setRange(1,1);

        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iter = recordSet.getRecords();

        if (iter.hasNext()) {

            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                actualTime = (Time) record.get(empCheckInTimeFieldName);
            }
        }
        // expectedTime is still null at this point, so this checks that the cleared time reads
        // back as null.
        Assertions.assertEquals(expectedTime, actualTime, "Updating Time field to null");

        RecordSet recSet3 = RecordSet.getInstance(empFormRecordStore);
        // The second update writes a time on a field that was null, reusing the same query.
        expectedTime = Time.from(11,0,0);
        rec1.set(empCheckInTimeFieldName, expectedTime);
        recSet3.updateRecord(rec1);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet3);
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        iter = recordSet.getRecords();

        if (iter.hasNext()) {

            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                actualTime = (Time) record.get(empCheckInTimeFieldName);
            }
        }
        Assertions.assertEquals(expectedTime, actualTime, "Updating Time field to 11:00:00");

    }

    /**
     * Same null-then-value sequence on the check-out field, ending at 22:00:00.
     */
    @Test
    public void updateTimeFieldWithDurationTest() throws Exception {
        Time expectedTime = null, actualTime = null;

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);
        RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);

        Record rec1 = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(rec1);
        // The check-out field accepts 10:30:00 at insert and 22:00:00 later.
        rec1.set(empCheckOutTimeFieldName, Time.from(10,30,0));
        recordSet.addRecord(rec1);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordSet recSet2 = RecordSet.getInstance(empFormRecordStore);
        rec1.set(empCheckOutTimeFieldName, null);
        recSet2.updateRecord(rec1);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet2);

        RecordQuery recordQuery = new RecordQuery(empFormRecordStore);
        recordQuery.addSelectField(new FormFieldSet(new String[]{empCheckOutTimeFieldName}));
        recordQuery.setDBSortOrder(true);
        recordQuery.setRange(1,1);

        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iter = recordSet.getRecords();

        if (iter.hasNext()) {

            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                actualTime = (Time) record.get(empCheckOutTimeFieldName);
            }
        }
        Assertions.assertEquals(expectedTime, actualTime, "Updating Time field to null");

        RecordSet recSet3 = RecordSet.getInstance(empFormRecordStore);
        // 22:00:00 must be stored and read back unchanged.
        expectedTime = Time.from(22,0,0);
        rec1.set(empCheckOutTimeFieldName, expectedTime);
        recSet3.updateRecord(rec1);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet3);
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        iter = recordSet.getRecords();

        if (iter.hasNext()) {

            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                actualTime = (Time) record.get(empCheckOutTimeFieldName);
            }
        }
        Assertions.assertEquals(expectedTime, actualTime, "Updating Time field to 22:00:00");

    }

    /**
     * Null-then-value sequence on the encrypted check-out field, ending at 11:00:00.
     */
    @Test
    public void updateEncTimeFieldWithDurationTest() throws Exception {
        Time expectedTime = null, actualTime = null;

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);
        RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);

        Record rec1 = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(rec1);
        // The encrypted check-out field accepts 10:30:00 at insert and 11:00:00 in the update.
        rec1.set(empCheckOutTimeEncFieldName, Time.from(10,30,0));
        recordSet.addRecord(rec1);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordSet recSet2 = RecordSet.getInstance(empFormRecordStore);
        rec1.set(empCheckOutTimeEncFieldName, null);
        recSet2.updateRecord(rec1);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet2);

        RecordQuery recordQuery = new RecordQuery(empFormRecordStore);
        recordQuery.addSelectField(new FormFieldSet(new String[]{empCheckOutTimeEncFieldName}));
        recordQuery.setDBSortOrder(true);
        recordQuery.setRange(1,1);

        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iter = recordSet.getRecords();

        if (iter.hasNext()) {

            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                actualTime = (Time) record.get(empCheckOutTimeEncFieldName);
            }
        }
        Assertions.assertEquals(expectedTime, actualTime, "Updating Time field to null");

        RecordSet recSet3 = RecordSet.getInstance(empFormRecordStore);
        expectedTime = Time.from(11,0,0);
        rec1.set(empCheckOutTimeEncFieldName, expectedTime);
        recSet3.updateRecord(rec1);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet3);
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        iter = recordSet.getRecords();

        if (iter.hasNext()) {

            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                actualTime = (Time) record.get(empCheckOutTimeEncFieldName);
            }
        }
        Assertions.assertEquals(expectedTime, actualTime, "Updating Time field to 11:00:00");

    }

    /**
     * Null-then-value sequence on the encrypted check-in field, ending at 22:00:00.
     */
    @Test
    public void updateEncTimeFieldWithoutDurationTest() throws Exception {
        Time expectedTime = null, actualTime = null;

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);
        RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);

        Record rec1 = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(rec1);
        // The encrypted check-in field starts at 10:30:00 like the others.
        rec1.set(empCheckInTimeEncFieldName, Time.from(10,30,0));
        recordSet.addRecord(rec1);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordSet recSet2 = RecordSet.getInstance(empFormRecordStore);
        rec1.set(empCheckInTimeEncFieldName, null);
        recSet2.updateRecord(rec1);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet2);

        RecordQuery recordQuery = new RecordQuery(empFormRecordStore);
        recordQuery.addSelectField(new FormFieldSet(new String[]{empCheckInTimeEncFieldName}));
        recordQuery.setDBSortOrder(true);
        recordQuery.setRange(1,1);

        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iter = recordSet.getRecords();

        if (iter.hasNext()) {

            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                actualTime = (Time) record.get(empCheckInTimeEncFieldName);
            }
        }
        Assertions.assertEquals(expectedTime, actualTime, "Updating Time field to null");

        RecordSet recSet3 = RecordSet.getInstance(empFormRecordStore);
        expectedTime = Time.from(22,0,0);
        rec1.set(empCheckInTimeEncFieldName, expectedTime);
        recSet3.updateRecord(rec1);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet3);
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        iter = recordSet.getRecords();

        if (iter.hasNext()) {

            Optional<Record> optionalRecord = iter.next();
            if(optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                actualTime = (Time) record.get(empCheckInTimeEncFieldName);
            }
        }
        Assertions.assertEquals(expectedTime, actualTime, "Updating Time field to 22:00:00");

    }

    /**
     * Updating a time field with a String instead of a Time must make the persist throw
     * DataValidationException.
     */
    @Test
    public void updateTimeFieldInvalidInstanceExceptionTest() throws Exception {

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);
        RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);

        Record rec1 = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(rec1);
        rec1.set(empCheckInTimeEncFieldName, Time.from(10,30,0));
        recordSet.addRecord(rec1);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordSet recSet2 = RecordSet.getInstance(empFormRecordStore);
        // "11:00:00" is a String, not a Time, so the value has the wrong type for the field.
        rec1.set(empCheckInTimeEncFieldName, "11:00:00");
        recSet2.updateRecord(rec1);
        // recSet2 is never reassigned, so the lambda can capture it; the exception must come from
        // the persist, not from set or updateRecord.
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet2));
    }

    /**
     * The encrypted check-out field accepted 10:30:00 at insert but must reject 01:30:00 on update
     * with DataValidationException.
     */
    @Test
    public void updateTimeFieldInvalidValueExceptionTest() throws Exception {

        RecordStore empFormRecordStore = new FormRecordStore(empFormId);
        RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);

        Record rec1 = Record.getInstance(empFormRecordStore);
        writeHelper.fillDefaultValues(rec1);
        rec1.set(empCheckOutTimeEncFieldName, Time.from(10,30,0));
        recordSet.addRecord(rec1);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordSet recSet2 = RecordSet.getInstance(empFormRecordStore);
        // A valid Time object, so the rejection is about the value rather than its type.
        rec1.set(empCheckOutTimeEncFieldName, Time.from(1,30,0));
        recSet2.updateRecord(rec1);
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recSet2));
    }

    /**
     * Inserted with null ids, updated to null again.
     */
    @Test
    public void updateNullValueToNullValueTest() throws Exception {
        updateAndCompareCustomerRecords(true, null, null);
    }

    /**
     * Inserted with null ids, updated to 1 and 10.
     */
    @Test
    public void updateNullValueToValidValueTest() throws Exception {
        updateAndCompareCustomerRecords(true, 1L, 10L);
    }

    /**
     * Inserted with ids 1 and 2, updated to null.
     */
    @Test
    public void updateValidValueToNullValueTest() throws Exception {
        updateAndCompareCustomerRecords(false, null, null);
    }

    /**
     * Inserted with ids 1 and 2, updated to 1 and 10; the first keeps its value, the second
     * changes.
     */
    @Test
    public void updateValidValueToValidValueTest() throws Exception {
        updateAndCompareCustomerRecords(false, 1L, 10L);
    }

    /**
     * Inserts two customers whose id is null or 1 and 2, sets their ids to the two given values,
     * persists the same set again, and compares the stored customers with the in-memory ones.
     * Passing two nulls gives a two-element array of nulls, so both indexes below are safe; a
     * single null argument would be passed as the array itself.
     */
    private void updateAndCompareCustomerRecords(boolean setNullToIdWhileInsert, Object... valueToUpdateIdField)
            throws Exception {
        // true inserts both with null ids; false gives 1 and 2.
        Record customerRecord1 = getNewCustomerRecord(setNullToIdWhileInsert == true ? null : 1L);
        Record customerRecord2 = getNewCustomerRecord(setNullToIdWhileInsert == true ? null : 2L);

        RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(customerFormId));
        recordSet.addRecord(customerRecord1);
        recordSet.addRecord(customerRecord2);

        // The shared QUERY_MANAGER writes both inserts in one call.
        QUERY_MANAGER.persistRecordSet(recordSet);

        // Update the record in the same object
        customerRecord1.set(customerIdFieldName, valueToUpdateIdField[0]);
        // The second record takes the second vararg; with null, null both ids become null.
        customerRecord2.set(customerIdFieldName, valueToUpdateIdField[1]);

        // The RecordSet used for the inserts is reused for the updates, with the same objects
        // queued again through updateRecord.
        recordSet.updateRecord(customerRecord1);
        recordSet.updateRecord(customerRecord2);

        QUERY_MANAGER.persistRecordSet(recordSet);

        List<Record> persistedCustomerRecords = new ArrayList<>();
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(customerFormId));
        // The select list is the form's default components from the helper plus the customer id,
        // joined with WriteTestUtil.concatenate.
        recordQuery.addSelectField(new FormFieldSet(WriteTestUtil.concatenate(
                writeHelper.getDefaultFormComponentNames((ZCForm)CPAImplUtil.MMB.getForm(customerFormId)), customerIdFieldName)));
        recordQuery.setDBSortOrder(true);
        recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                persistedCustomerRecords.add(record);
            }
        }

        // Both in-memory records, with their updated ids, are compared with the stored rows in the
        // sorted read order.
        Assertions.assertTrue(WriteTestUtil.compare(Arrays.asList(customerRecord1, customerRecord2),
                persistedCustomerRecords, (ZCForm)CPAImplUtil.MMB.getForm(customerFormId), 0));
    }

    /**
     * Builds a customer with default values and the given id, which may be null.
     */
    private Record getNewCustomerRecord(Long customerId) throws Exception {
        Record customerRecord = Record.getInstance(new FormRecordStore(customerFormId));
        // Defaults are filled before the id is set, so the given id, null included, is the value
        // the record ends up with.
        writeHelper.fillDefaultValues(customerRecord);

        customerRecord.set(customerIdFieldName, customerId);
        return customerRecord;
    }

}
