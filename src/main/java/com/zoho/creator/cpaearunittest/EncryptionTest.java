/*
 * JUnit 4 tests that switch chosen fields of one test form to encrypted storage through
 * UtilityManager.encrypt and check that reads still return the values stored before. Most tests
 * fill the form through insertRecords, which writes each sample value into a pair of fields. They
 * then encrypt only the ForEnc member of each pair and assert that EARTestUtil.compare accepts it
 * against its plain twin, or they read an IP address field directly and match it against a list.
 * Every test that expects encrypt to succeed decrypts again in a finally block, and the @Before
 * hook empties the form, so each test starts from plain fields and no records. The class hooks set
 * the EARHandler instance type that encrypt runs under; the revert tests switch it and expect an
 * EARException, and the last group expects an exception for invalid arguments.
 */
package com.zoho.creator.cpaearunittest;

import com.adventnet.appcreator.persistence.CCDIUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaearunittest.app.CPAEARTestApp;
import com.zoho.creator.cpaimpl.tmodel.process.EARHandler;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Under JUnit 4 each test method runs on a new instance, so every field below is rebuilt per test;
 * the test form and its stored records are the only state the tests share.
 */
public class EncryptionTest {
    /**
     * Holder of the test form's field definitions; every id below is read from it while the
     * instance is built.
     */
    CPAEARTestApp.EncryptionForm encryptionForm = CPAEARTestApp.EncryptionForm.getInstance();

    /**
     * Ids come in pairs, a plain field and its ForEnc copy. insertRecords writes the same value
     * into both, so once only the copy is encrypted, the plain field still holds the value the
     * copy must read back as.
     */
    private Long singleLineField = encryptionForm.singleLineField.getId();
    private Long singleLineFieldForEnc = encryptionForm.singleLineFieldForEnc.getId();
    private Long emailField = encryptionForm.emailField.getId();
    private Long emailFieldForEnc = encryptionForm.emailFieldForEnc.getId();
    private Long numberField = encryptionForm.numberField.getId();
    private Long numberFieldForEnc = encryptionForm.numberFieldForEnc.getId();
    private Long decimalField = encryptionForm.decimalField.getId();
    private Long decimalFieldForEnc = encryptionForm.decimalFieldForEnc.getId();
    private Long currencyField = encryptionForm.currencyField.getId();
    private Long currencyFieldForEnc = encryptionForm.currencyFieldForEnc.getId();
    private Long percentageField = encryptionForm.percentageField.getId();
    private Long percentageFieldForEnc = encryptionForm.percentageFieldForEnc.getId();
    private Long dateField = encryptionForm.dateField.getId();
    private Long dateFieldForEnc = encryptionForm.dateFieldForEnc.getId();
    private Long dateTimeField = encryptionForm.dateTimeField.getId();
    private Long dateTimeFieldForEnc = encryptionForm.dateTimeFieldForEnc.getId();
    private Long timeField = encryptionForm.timeField.getId();
    private Long timeFieldForEnc = encryptionForm.timeFieldForEnc.getId();
    private Long phoneNumberField = encryptionForm.phoneNumberField.getId();
    private Long phoneNumberFieldForEnc = encryptionForm.phoneNumberFieldForEnc.getId();
    /**
     * The two IP address fields have no plain twin; their tests compare the values read back
     * against ipAddressFieldValues or against the field's default value.
     */
    private Long addedUserIPAddressField = encryptionForm.addedUserIPAddressField.getId();
    private Long modifiedUserIPAddressField = encryptionForm.modifiedUserIPAddressField.getId();
    /**
     * Used only as an argument that encrypt must reject, with EARException for this form or
     * DataValidationException when the form id is null.
     */
    private Long nameField = encryptionForm.nameField.getId();
    private Long singleLineLenGtrThanMeta = encryptionForm.singleLineLenGtrThanMeta.getId();
    private Long singleLineLenGtrThanMetaForEnc = encryptionForm.singleLineLenGtrThanMetaForEnc.getId();
    private Long emailLenGtrThanMeta = encryptionForm.emailLenGtrThanMeta.getId();
    private Long emailLenGtrThanMetaForEnc = encryptionForm.emailLenGtrThanMetaForEnc.getId();
    /**
     * alreadyEncryptedFieldExceptionTest passes this id to encrypt and expects EARException, so
     * this field is not decrypted anywhere in this class.
     */
    private Long singleLineAlreadyEncryptedField = encryptionForm.singleLineEncryptedField.getId();

    /**
     * The ten ForEnc ids, in the same slot order as formComponentsToExpect: slot 0 pairs the
     * single line fields and slot 9 the time fields. The multi-field tests select one array from
     * each query and rely on this index-for-index pairing when they compare.
     */
    private Long[] formComponentsToEncrypt = new Long[]{singleLineFieldForEnc, phoneNumberFieldForEnc, emailFieldForEnc, numberFieldForEnc, currencyFieldForEnc, percentageFieldForEnc, decimalFieldForEnc, dateFieldForEnc, dateTimeFieldForEnc, timeFieldForEnc};
    private Long[] formComponentsToExpect = new Long[]{singleLineField, phoneNumberField, emailField, numberField, currencyField, percentageField, decimalField, dateField, dateTimeField, timeField, };

    /**
     * All twenty ids from both arrays above; multipleFieldsWithNullValueEncryptionTest passes it
     * so that every one of these fields is stored as null.
     */
    private Long[] allFormComponents = new Long[]{singleLineFieldForEnc, phoneNumberFieldForEnc, emailFieldForEnc, numberFieldForEnc, currencyFieldForEnc, percentageFieldForEnc, decimalFieldForEnc, dateFieldForEnc, dateTimeFieldForEnc, timeFieldForEnc, singleLineField, phoneNumberField, emailField, numberField, currencyField, percentageField, decimalField, dateField, dateTimeField, timeField};

    /**
     * Each sample list holds ten values, one per record index 0 to 9. The text lists hold null at
     * indexes 2, 5 and 8, so null values also pass through encryption.
     */
    private List<String> singleLineFieldValues = Arrays.asList("SingleLine1", "singleline2", null, "singleline3", "SingleLine4",
            null, "SingleLine5", "singleline6", null, "SingleLine7");

    private List<String> emailFieldValues = Arrays.asList("email1@corp.com", "email2@corp.com", null, "email3@corp.com", "email4@corp.com",
            null, "email5@corp.com", "email6@corp.com", null, "email7@corp.com");

    /**
     * Numbers are null at indexes 7, 8 and 9, so their null rows fall at other indexes than those
     * of the text lists.
     */
    private List<Long> numberFieldValues = Arrays.asList(1l, 2l, 3l, 4l, 5l,
            6l, 7l, null, null, null);

    /**
     * Decimal, currency and percentage values are null at indexes 8 and 9 and share the values 1.2
     * to 8.9, so the three numeric types see the same input.
     */
    private List<Double> decimalFieldValues = Arrays.asList(1.200, 2.300, 3.400, 4.500, 5.600,
            6.700, 7.800, 8.900, null, null);

    private List<Double> currencyFieldValues = Arrays.asList(1.2000, 2.3000, 3.4000, 4.5000, 5.6000,
            6.7000, 7.8000, 8.9000, null, null);

    private List<Double> percentageFieldValues = Arrays.asList(1.2000, 2.3000, 3.4000, 4.5000, 5.6000,
            6.7000, 7.8000, 8.9000, null, null);

    /**
     * insertRecords parses these with the pattern yyyy-MM-dd; a string in any other shape makes
     * parse throw ParseException and stops the insert.
     */
    private List<String> dateFieldValues = Arrays.asList("2001-01-01", "2002-02-02", null, "2003-10-03", "2004-11-04",
            null, "2005-05-05", "2006-06-06", null, "2007-09-07");

    /**
     * Parsed with yyyy-MM-dd HH:mm:ss, where HH runs from 00 to 23; "2003-03-03 00:00:00" and
     * "2020-02-20 23:59:59" cover the first and last second of a day.
     */
    private List<String> dateTimeFieldValues = Arrays.asList("2001-01-01 13:56:00", "2003-03-03 00:00:00", null, "2019-02-02 12:12:12", "2020-02-20 23:59:59",
            null, "2006-02-20 15:20:06", "2007-02-02 06:06:30", null, "2006-02-10 01:56:00");

    /**
     * Passed to Time.from one by one, with the same null indexes and the same clock times as the
     * date-time list.
     */
    private List<String> timeFieldValues = Arrays.asList("13:56:00", "00:00:00", null, "12:12:12", "23:59:59",
            null, "15:20:06", "06:06:30", null, "01:56:00");


    /**
     * Digit strings set as text; nulls sit at indexes 2, 5 and 8 as in the other text lists.
     */
    private List<String> phoneNumberFieldValues = Arrays.asList("9876543211", "9876543212", null, "9876543213", "9876543214",
            null, "9876543215", "9876543216", null, "9876543217");

    /**
     * Kept as arrays and read by plain index; non-null lengths range from 5 characters at index 3
     * to 17 at index 7.
     */
    private String[] singleLineGtrThanMetaFieldValues = new String[]{"text1text2text3", "mytext2text3", null, "text3", "mytext4",
            null, "mytext5", "theTextWithGtrLen", null, "text7"};

    /**
     * Index 6 holds a 32 character address, while every other non-null entry has 15.
     */
    private String[] emailLenGtrThanMetaFieldValues = new String[]{"email1@corp.com", "email2@corp.com", null, "email3@corp.com", "email4@corp.com",
            null, "email5withgreaterlength@corp.com", "email6@corp.com", null, "email7@corp.com"};

    /**
     * Filled by the constructor and read by insertRecords at indexes 0 to 9, so it must hold at
     * least ten entries before any record is built.
     */
    private List<String> ipAddressFieldValues = new ArrayList<String>();


    /**
     * Metadata of the test form, looked up by its id; its form id scopes every record set, query,
     * delete and encrypt call in this class.
     */
    private ZCForm encryptionZCForm = (ZCForm) CPAImplUtil.MMB.getForm(encryptionForm.form.getId());
    private Long recordLinkIdField = encryptionForm.recordLinkIdField.getId();


    public EncryptionTest() throws Exception {
        // Runs before every test, since each test gets its own instance; insertRecords needs these
        // ten addresses for its indexes 0 to 9.
        EARTestUtil.addIPAddresses(ipAddressFieldValues, 10);
    }

    private void insertRecords() throws Exception {
        RecordSet rs = RecordSet.getInstance(encryptionZCForm.getFormId());
        // Records added to this set are written through a WriteModerator that wraps
        // EARTestDataSanitizer.
        rs.setWriteModerator(new WriteModerator(new EARTestDataSanitizer()));
        // Matches the ten entries of every sample list and array; a larger count would read past
        // their ends and throw an index out of bounds exception.
        int totalRecordsToInsert = 10;
        // Both formatters are created per call and used only inside this method, since
        // SimpleDateFormat holds mutable parsing state.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int index=0;index < totalRecordsToInsert;index++) {
            Record record = Record.getInstance(encryptionZCForm.getFormId());
            // Runs before the explicit sets below, so every field they write receives its sample
            // value after the defaults are applied, while all other fields keep their defaults.
            EARTestUtil.fillDefaultValues(record, encryptionZCForm);
            record.set(this.singleLineField, this.singleLineFieldValues.get(index));
            // The plain field and its copy receive the identical value, which is what lets the
            // tests treat the plain field as the expected result for the copy.
            record.set(this.singleLineFieldForEnc, this.singleLineFieldValues.get(index));
            record.set(this.singleLineLenGtrThanMeta, this.singleLineGtrThanMetaFieldValues[index]);
            record.set(this.singleLineLenGtrThanMetaForEnc, this.singleLineGtrThanMetaFieldValues[index]);
            record.set(this.emailField, this.emailFieldValues.get(index));
            record.set(this.emailFieldForEnc, this.emailFieldValues.get(index));
            record.set(this.emailLenGtrThanMeta, this.emailLenGtrThanMetaFieldValues[index]);
            record.set(this.emailLenGtrThanMetaForEnc, this.emailLenGtrThanMetaFieldValues[index]);
            record.set(this.phoneNumberField, this.phoneNumberFieldValues.get(index));
            record.set(this.phoneNumberFieldForEnc, this.phoneNumberFieldValues.get(index));
            record.set(this.numberField, this.numberFieldValues.get(index));
            record.set(this.numberFieldForEnc, this.numberFieldValues.get(index));
            record.set(this.percentageField, this.percentageFieldValues.get(index));
            record.set(this.percentageFieldForEnc, this.percentageFieldValues.get(index));
            record.set(this.decimalField, this.decimalFieldValues.get(index));
            record.set(this.decimalFieldForEnc, this.decimalFieldValues.get(index));
            record.set(this.currencyField, this.currencyFieldValues.get(index));
            record.set(this.currencyFieldForEnc, this.currencyFieldValues.get(index));
            // The null check is needed because parse would fail on null. For "2001-01-01" parse
            // returns midnight of that day in the JVM default time zone, and its millisecond value
            // is wrapped as a java.sql.Date.
            Date date = dateFieldValues.get(index) == null ? null : new Date(dateFormat.parse(dateFieldValues.get(index)).getTime());
            record.set(this.dateField, date);
            record.set(this.dateFieldForEnc, date);
            // Same null handling; "2001-01-01 13:56:00" becomes a Timestamp at that local time,
            // and the one object is set on both date-time fields.
            Timestamp dateTime = dateTimeFieldValues.get(index) == null ? null : new Timestamp(dateTimeFormat.parse(dateTimeFieldValues.get(index)).getTime());
            record.set(this.dateTimeField, dateTime);
            record.set(this.dateTimeFieldForEnc, dateTime);
            // The null case is handled here so Time.from is only given non-null strings such as
            // "13:56:00".
            Time time = timeFieldValues.get(index) == null ? null : Time.from(timeFieldValues.get(index));
            record.set(this.timeField, time);
            record.set(this.timeFieldForEnc, time);
            // The same address goes into both the added and the modified IP field, so both IP
            // tests can expect ipAddressFieldValues in index order.
            record.set(this.addedUserIPAddressField, this.ipAddressFieldValues.get(index));
            record.set(this.modifiedUserIPAddressField, this.ipAddressFieldValues.get(index));
            // Records are only collected here; nothing is written until the persist call after the
            // loop.
            rs.addRecord(record);
        }
        // Stores all ten records together in the unit test data context.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
        // Invalidates the cache named CounterCache once the records are stored, before the test
        // goes on to encrypt.
        CCDIUtil.invalidate("CounterCache");
   }

   @Before
    public void initialize() throws Exception {
       // Every test starts with no records in the form; multipleFieldsEmptyFormEncryptionTest
       // depends on this, and the others depend on holding exactly the rows they insert.
       EARTestUtil.deleteAllExistingData(encryptionZCForm.getFormId());
   }

    @BeforeClass
    public static void setTestEARHandlerInstance() {
        // Runs once before any test, so every encrypt and decrypt in this class runs with the
        // TEST_INSTANCE handler type unless a test switches it.
        EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.TEST_INSTANCE);
    }

    @AfterClass
    public static void setActualEARHandlerInstance() {
        // Puts back the ACTUAL_INSTANCE handler type after the last test, so code run after this
        // class does not keep the test type.
        EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.ACTUAL_INSTANCE);
    }
    @Test
    public void singleLineFieldTest() throws Exception {
        insertRecords();

        // Only the copy is encrypted; the plain twin stays in its stored form and supplies the
        // expected values.
        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.singleLineFieldForEnc));
        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.singleLineFieldForEnc}));
        // Both queries use the same sort setting, so their rows are read in a consistent order for
        // the record-by-record comparison.
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.singleLineField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        // The assertion sits in try so the decrypt in finally runs even when it fails.
        try {
            Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
        } finally {
            // Puts the field back to plain storage; a field left encrypted would make a later
            // encrypt of the same field fail, as alreadyEncryptedFieldExceptionTest shows for an
            // encrypted field.
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.singleLineFieldForEnc));
        }
    }

    @Test
    public void singleLineLenGtrThanMetaFieldTest() throws Exception {
        insertRecords();

        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.singleLineLenGtrThanMetaForEnc));
        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.singleLineLenGtrThanMetaForEnc}));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.singleLineLenGtrThanMeta}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
        } finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.singleLineLenGtrThanMetaForEnc));
        }
    }

    @Test
    public void emailLenGtrThanMetaFieldTest() throws Exception {
        insertRecords();

        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.emailLenGtrThanMetaForEnc));
        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.emailLenGtrThanMetaForEnc}));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.emailLenGtrThanMeta}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
        } finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.emailLenGtrThanMetaForEnc));
        }
    }

    @Test
    public void emailFieldTest() throws Exception {
        insertRecords();

        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.emailFieldForEnc));
        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.emailFieldForEnc}));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.emailField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
        } finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.emailFieldForEnc));
        }
    }

    @Test
    public void phoneNumberFieldTest() throws Exception {
        insertRecords();

        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.phoneNumberFieldForEnc));
        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.phoneNumberFieldForEnc}));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.phoneNumberField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
        } finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.phoneNumberFieldForEnc));
        }
    }

    @Test
    public void numberFieldTest() throws Exception {
        insertRecords();

        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.numberFieldForEnc));
        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.numberFieldForEnc}));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.numberField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
        } finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.numberFieldForEnc));
        }
    }

    @Test
    public void decimalFieldTest() throws Exception {
        insertRecords();

        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.decimalFieldForEnc));
        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.decimalFieldForEnc}));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.decimalField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
        } finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.decimalFieldForEnc));
        }
    }

    @Test
    public void percentageFieldTest() throws Exception {
        insertRecords();

        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.percentageFieldForEnc));
        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.percentageFieldForEnc}));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.percentageField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
        } finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.percentageFieldForEnc));
        }
    }

    @Test
    public void currencyFieldTest() throws Exception {
        insertRecords();

        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.currencyFieldForEnc));
        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.currencyFieldForEnc}));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.currencyField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
        } finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.currencyFieldForEnc));
        }
    }

    @Test
    public void dateFieldTest() throws Exception {
        insertRecords();

        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.dateFieldForEnc));
        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.dateFieldForEnc}));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.dateField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
        } finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.dateFieldForEnc));
        }
    }

    @Test
    public void timeFieldTest() throws Exception {
        insertRecords();

        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.timeFieldForEnc));
        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.timeFieldForEnc}));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.timeField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
        } finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.timeFieldForEnc));
        }
    }

    @Test
    public void dateTimeFieldTest() throws Exception {
        insertRecords();

        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.dateTimeFieldForEnc));
        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.dateTimeFieldForEnc}));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.dateTimeField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
        } finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.dateTimeFieldForEnc));
        }
    }


    @Test
    public void addedUserIpAddressFieldTest() throws Exception {
        insertRecords();

        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.addedUserIPAddressField));
        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.addedUserIPAddressField}));
        recordQueryForEncryptedFields.setDBSortOrder(true);
        // The values are read before the try block, so a read failure skips the decrypt in finally
        // and leaves this field encrypted.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQueryForEncryptedFields);
        List<String> actualIpAddresses = new ArrayList<String>();
        // The iterator yields Optional records; empty ones are skipped, which leaves the list
        // shorter than ten and makes the list comparison fail.
        Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
        while (optionalIterator.hasNext()) {
            Optional<Record> optionalRecord = optionalIterator.next();
            if (optionalRecord.isPresent()) {
                // The stored value is cast to String; for ten records this builds a ten-entry list
                // in the query's sort order.
                actualIpAddresses.add((String) optionalRecord.get().getValue(this.addedUserIPAddressField));
            }
        }
        try {
            // List equality is ordered, so all ten values must match index by index, nulls
            // included.
            Assert.assertEquals("Encryption of added user field must be same as before while reading", ipAddressFieldValues, actualIpAddresses);
        } finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.addedUserIPAddressField));
        }
    }

    @Test
    public void modifiedUserIpAddressFieldTest() throws Exception {
        insertRecords();

        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.modifiedUserIPAddressField));
        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.modifiedUserIPAddressField}));
        recordQueryForEncryptedFields.setDBSortOrder(true);
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQueryForEncryptedFields);
        List<String> actualIpAddresses = new ArrayList<String>();
        Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
        while (optionalIterator.hasNext()) {
            Optional<Record> optionalRecord = optionalIterator.next();
            if (optionalRecord.isPresent()) {
                actualIpAddresses.add((String) optionalRecord.get().getValue(this.modifiedUserIPAddressField));
            }
        }
        try {
            Assert.assertEquals("Encryption of modified user field must be same as before while reading", ipAddressFieldValues, actualIpAddresses);
        } finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.modifiedUserIPAddressField));
        }
    }

    @Test
    public void addedUserIpAddressFieldDefaultValuesTest() throws Exception {
        int totalRecordToIInsert = 10;
        EARTestUtil.insertNewRecordsWithDefaultValues(encryptionZCForm, totalRecordToIInsert);
        // Read from the field metadata before encrypting, so the expected value is the default as
        // it stood when the records were inserted.
        String defaultValue = (String) CPAImplUtil.MMB.getFormField(this.addedUserIPAddressField).getDefaultValue();

        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.addedUserIPAddressField));

        List<String> expectedIpAddress = new ArrayList<String>();
        // Ten copies of the default, one per inserted record; with a default of null the list
        // holds ten nulls.
        for (int i = 0; i < totalRecordToIInsert; i++) {
            expectedIpAddress.add(defaultValue);
        }
        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.addedUserIPAddressField}));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQueryForEncryptedFields);
        List<String> actualIpAddresses = new ArrayList<String>();
        Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
        while (optionalIterator.hasNext()) {
            Optional<Record> optionalRecord = optionalIterator.next();
            if (optionalRecord.isPresent()) {
                actualIpAddresses.add((String) optionalRecord.get().getValue(this.addedUserIPAddressField));
            }
        }
        try {
            Assert.assertEquals("Encryption of added user field must be same as before while reading", expectedIpAddress, actualIpAddresses);
        } finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.addedUserIPAddressField));
            // After decrypt the same query object runs again, checking that the values also come
            // back unchanged once the field is plain.
            recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQueryForEncryptedFields);
            actualIpAddresses = new ArrayList<String>();
            optionalIterator = recordSet.getRecords();
            while (optionalIterator.hasNext()) {
                Optional<Record> optionalRecord = optionalIterator.next();
                if (optionalRecord.isPresent()) {
                    actualIpAddresses.add((String) optionalRecord.get().getValue(this.addedUserIPAddressField));
                }
            }
            // This assertion runs in finally; if it fails after the earlier assertion already
            // failed, its error replaces the first one.
            Assert.assertEquals("Decryption of added user field must be same as before while encryption", expectedIpAddress, actualIpAddresses);
        }
    }


    @Test
    public void modifiedUserIpAddressFieldDefaultValuesTest() throws Exception {
        int totalRecordToIInsert = 10;
        // Inserts ten records, the same count the expected list below is built to.
        EARTestUtil.insertNewRecordsWithDefaultValues(encryptionZCForm, 10);
        String defaultValue = (String) CPAImplUtil.MMB.getFormField(this.modifiedUserIPAddressField).getDefaultValue();

        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.modifiedUserIPAddressField));
        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.modifiedUserIPAddressField}));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQueryForEncryptedFields);
        List<String> actualIpAddresses = new ArrayList<String>();
        List<String> expectedIpAddress = new ArrayList<String>();
        for (int i = 0; i < totalRecordToIInsert; i++) {
            expectedIpAddress.add(defaultValue);
        }
        Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
        while (optionalIterator.hasNext()) {
            Optional<Record> optionalRecord = optionalIterator.next();
            if (optionalRecord.isPresent()) {
                actualIpAddresses.add((String) optionalRecord.get().getValue(this.modifiedUserIPAddressField));
            }
        }

        try {
            Assert.assertEquals("Encryption of modified user field must be same as before while reading", expectedIpAddress, actualIpAddresses);
        } finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.modifiedUserIPAddressField));
            recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQueryForEncryptedFields);
            actualIpAddresses = new ArrayList<String>();
            optionalIterator = recordSet.getRecords();
            while (optionalIterator.hasNext()) {
                Optional<Record> optionalRecord = optionalIterator.next();
                if (optionalRecord.isPresent()) {
                    actualIpAddresses.add((String) optionalRecord.get().getValue(this.modifiedUserIPAddressField));
                }
            }
            Assert.assertEquals("Decryption of modified user field must be same as before while Encryption", expectedIpAddress, actualIpAddresses);
        }
    }

    @Test
    public void addedUserIpAddressFieldNullValueTest() throws Exception {
        // Ten nulls; its size also sets how many records the next line inserts.
        List<String> expectedIpAddress = Arrays.asList(new String[]{null, null, null, null, null, null, null, null, null, null});
        // Only the added user IP field is forced to null; the other fields of these records are
        // set by the helper.
        EARTestUtil.insertNewRecordsWithNullValues(encryptionZCForm, new Long[]{this.addedUserIPAddressField}, expectedIpAddress.size());
        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.addedUserIPAddressField));

        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.addedUserIPAddressField}));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQueryForEncryptedFields);
        List<String> actualIpAddresses = new ArrayList<String>();
        Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
        while (optionalIterator.hasNext()) {
            Optional<Record> optionalRecord = optionalIterator.next();
            if (optionalRecord.isPresent()) {
                actualIpAddresses.add((String) optionalRecord.get().getValue(this.addedUserIPAddressField));
            }
        }
        try {
            Assert.assertEquals("Encryption of added user field must be same as before while reading", expectedIpAddress, actualIpAddresses);
        } finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.addedUserIPAddressField));
        }
    }


    @Test
    public void modifiedUserIpAddressFieldNullValueTest() throws Exception {
        List<String> expectedIpAddress = Arrays.asList(new String[]{null, null, null, null, null, null, null, null, null, null});
        EARTestUtil.insertNewRecordsWithNullValues(encryptionZCForm, new Long[]{this.modifiedUserIPAddressField}, expectedIpAddress.size());

        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.modifiedUserIPAddressField));

        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{this.modifiedUserIPAddressField}));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQueryForEncryptedFields);
        List<String> actualIpAddresses = new ArrayList<String>();
        Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
        while (optionalIterator.hasNext()) {
            Optional<Record> optionalRecord = optionalIterator.next();
            if (optionalRecord.isPresent()) {
                actualIpAddresses.add((String) optionalRecord.get().getValue(this.modifiedUserIPAddressField));
            }
        }
        try {
            Assert.assertEquals("Encryption of modified user field must be same as before while reading", expectedIpAddress, actualIpAddresses);
        } finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.modifiedUserIPAddressField));
        }
    }

    @Test
    public void multipleFieldsEncryptionTest() throws Exception {
        insertRecords();

        // Ten slots copied from formComponentsToEncrypt plus two, giving indexes 0 to 11.
        Long[] allFieldsToEnc = new Long[this.formComponentsToEncrypt.length + 2];
        for (int i=0;i<this.formComponentsToEncrypt.length;i++) {
            allFieldsToEnc[i] = this.formComponentsToEncrypt[i];
        }

        // Index 10 takes the single line length field and index 11 the email one, matching the
        // order used for allFieldsToExpect.
        allFieldsToEnc[this.formComponentsToEncrypt.length] = this.singleLineLenGtrThanMetaForEnc;
        allFieldsToEnc[this.formComponentsToEncrypt.length+1] = this.emailLenGtrThanMetaForEnc;

        // Built in the same slot order as allFieldsToEnc, so index i of each array is one plain
        // and ForEnc pair.
        Long[] allFieldsToExpect = new Long[this.formComponentsToExpect.length + 2];
        for (int i=0;i<this.formComponentsToExpect.length;i++) {
            allFieldsToExpect[i] = this.formComponentsToExpect[i];
        }
        allFieldsToExpect[this.formComponentsToExpect.length] = this.singleLineLenGtrThanMeta;
        // Both ten-entry arrays have the same length, so this index is 11 and lines up with the
        // email slot of allFieldsToEnc.
        allFieldsToExpect[this.formComponentsToEncrypt.length+1] = this.emailLenGtrThanMeta;

        // One call covers all twelve fields, exercising the batch path rather than the single
        // field path.
        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Arrays.asList(allFieldsToEnc));
        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(allFieldsToEnc));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(allFieldsToExpect));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
            // Each of the twelve fields must now report itself as encrypted in the metadata.
            for (Long formCompId: allFieldsToEnc) {
                Assert.assertTrue(CPAImplUtil.MMB.getFormField(formCompId).isEncrypted());
            }
            // EARTestUtil.compareModifiedByAndModifiedTime must return true for the encrypted
            // fields, or the message is reported.
            Assert.assertTrue("Modified time or Modified By should be updated",  EARTestUtil.compareModifiedByAndModifiedTime(allFieldsToEnc));
        }finally {
            // Decrypts the same twelve fields; the comparison after it checks the values again
            // once they are plain.
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Arrays.asList(allFieldsToEnc));
            Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
        }
    }

    @Test
    public void multipleFieldsWithNullValueEncryptionTest() throws Exception {
        EARTestUtil.insertNewRecordsWithNullValues(encryptionZCForm, this.allFormComponents, 10);

        // Only the ten ForEnc fields are encrypted; their plain twins, also null, supply the
        // expected rows.
        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Arrays.asList(this.formComponentsToEncrypt));
        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(this.formComponentsToEncrypt));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(this.formComponentsToExpect));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
            for (Long formCompId: this.formComponentsToEncrypt) {
                Assert.assertTrue(CPAImplUtil.MMB.getFormField(formCompId).isEncrypted());
            }
            Assert.assertTrue("Modified time or Modified By should be updated", EARTestUtil.compareModifiedByAndModifiedTime(this.formComponentsToEncrypt));
        }finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Arrays.asList(this.formComponentsToEncrypt));
            Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
        }
    }

    @Test
    public void multipleFieldsWithDefaultValueEncryptionTest() throws Exception {
        EARTestUtil.insertNewRecordsWithDefaultValues(this.encryptionZCForm, 10);
        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Arrays.asList(this.formComponentsToEncrypt));
        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(this.formComponentsToEncrypt));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(encryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(this.formComponentsToExpect));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
            for (Long formCompId: this.formComponentsToEncrypt) {
                Assert.assertTrue(CPAImplUtil.MMB.getFormField(formCompId).isEncrypted());
            }
            Assert.assertTrue("Modified time or Modified By should be updated", EARTestUtil.compareModifiedByAndModifiedTime(this.formComponentsToEncrypt));
        }finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Arrays.asList(this.formComponentsToEncrypt));
            Assert.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForEncryptedFields));
        }
    }

    @Test
    public void multipleFieldsEmptyFormEncryptionTest() throws Exception {
        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Arrays.asList(this.formComponentsToEncrypt));
        try {
            for (Long formCompId: this.formComponentsToEncrypt) {
                Assert.assertTrue(CPAImplUtil.MMB.getFormField(formCompId).isEncrypted());
            }
            // The modified by and time check must pass even though there were no rows to rewrite.
            Assert.assertTrue("Modified time or Modified By should be updated",  EARTestUtil.compareModifiedByAndModifiedTime(this.formComponentsToEncrypt));
        }finally {
            UtilityManager.getInstance().decrypt(encryptionZCForm.getFormId(), Arrays.asList(this.formComponentsToEncrypt));
        }
    }

    @Test (expected = EARException.class)
    public void revertLockAppTest() throws Exception {
        insertRecords();
        try {
            // Set inside try so the finally block restores it even though the encrypt call is
            // expected to throw.
            EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.PRE_PROCESS_TEST_INSTANCE);
            UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.singleLineFieldForEnc));
        }finally {
            // Restores the class-wide type; without it every later test in this run would encrypt
            // under the failing type.
            EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.TEST_INSTANCE);
        }
    }

    @Test (expected = EARException.class)
    public void revertLockAppAndPreProcessTest() throws Exception {
        insertRecords();
        try {
            EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.PROCESS_TEST_INSTANCE);
            UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.singleLineFieldForEnc));
        }finally {
            EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.TEST_INSTANCE);
        }

    }

    @Test (expected = EARException.class)
    public void revertLockAppPreProcessAndProcessTest() throws Exception {
        insertRecords();
        try {
            EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.POST_PROCESS_TEST_INSTANCE);
            UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.singleLineFieldForEnc));
        }finally {
            EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.TEST_INSTANCE);
        }
    }

    @Test (expected = EARException.class)
    public void notAllowedFieldExceptionTest() throws Exception {
        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.nameField));
    }

    @Test (expected = DataValidationException.class)
    public void nullFormIdFieldExceptionTest() throws Exception {
        UtilityManager.getInstance().encrypt(null, Collections.singletonList(this.nameField));
    }

    @Test (expected = DataValidationException.class)
    public void irrelevantFormCompIdExceptionTest() throws Exception {
       UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(CPAEARTestApp.DecryptionForm.getInstance().singleLineNonEncryptedField.getId()));
    }

    @Test (expected = EARException.class)
    public void alreadyEncryptedFieldExceptionTest() throws Exception {
        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), Collections.singletonList(this.singleLineAlreadyEncryptedField));
    }


    @Test (expected = DataValidationException.class)
    public void emptyFormComponentsExceptionTest() throws Exception {
        UtilityManager.getInstance().encrypt(encryptionZCForm.getFormId(), new ArrayList<Long>());
    }
}
