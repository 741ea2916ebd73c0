/*
 * Tests field decryption on one test form by comparing each decrypted field with a plain twin that
 * was given the same values. In most tests, insertRecords writes ten rows where every value goes
 * into a field and its ForDec twin. UtilityManager then decrypts the ForDec field, and two queries
 * read the decrypted field and its twin so EARTestUtil.compare can check them against each other.
 * The static hooks set the shared EARHandler instance type to the test setting before any test and
 * back to the actual setting after all of them. The per-test hook empties the form, and every test
 * whose decrypt call succeeds re-encrypts the same fields in a finally block, so each test starts
 * from no rows and the original encryption state. The IP address tests have no twin and compare
 * against the list the constructor fills, and the last four tests check which exception decrypt
 * throws for bad input.
 */
package com.zoho.creator.cpaearunittest;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cache.CacheUtil;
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
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class DecryptionTest {

    /**
     * Form descriptor that every id field below reads from. It must stay declared first, because
     * instance fields are initialized in textual order and each following getId() call
     * dereferences it.
     */
    CPAEARTestApp.DecryptionForm decryptionForm = CPAEARTestApp.DecryptionForm.getInstance();

    // Field Ids here belong to Decryption App
    private final Long singleLineField = decryptionForm.singleLineField.getId();
    /**
     * Each ForDec id is the field that gets decrypted. The id without the suffix is its plain
     * twin, which insertRecords fills with the same value, so the twin serves as the expected
     * result after decryption.
     */
    private final Long singleLineFieldForDec = decryptionForm.singleLineFieldForDec.getId();

    private final Long emailField = decryptionForm.emailField.getId();
    private final Long emailFieldForDec = decryptionForm.emailFieldForDec.getId();

    private final Long numberField = decryptionForm.numberField.getId();
    private final Long numberFieldForDec = decryptionForm.numberFieldForDec.getId();

    private final Long decimalField = decryptionForm.decimalField.getId();
    private final Long decimalFieldForDec = decryptionForm.decimalFieldForDec.getId();

    private final Long currencyField = decryptionForm.currencyField.getId();
    private final Long currencyFieldForDec = decryptionForm.currencyFieldForDec.getId();

    private final Long percentageField = decryptionForm.percentageField.getId();
    private final Long percentageFieldForDec = decryptionForm.percentageFieldForDec.getId();

    private final Long dateField = decryptionForm.dateField.getId();
    private final Long dateFieldForDec = decryptionForm.dateFieldForDec.getId();

    private final Long dateTimeField = decryptionForm.dateTimeField.getId();
    private final Long dateTimeFieldForDec = decryptionForm.dateTimeFieldForDec.getId();

    private final Long timeField = decryptionForm.timeField.getId();
    private final Long timeFieldForDec = decryptionForm.timeFieldForDec.getId();

    private final Long phoneNumberField = decryptionForm.phoneNumberField.getId();
    private final Long phoneNumberFieldForDec = decryptionForm.phoneNumberFieldForDec.getId();

    /**
     * The added and modified user IP address fields have no twin. Their tests decrypt the field
     * itself and compare the values read back with ipAddressFieldValues.
     */
    private final Long addedUserIPAddressField = decryptionForm.addedUserIPAddress.getId();
    private final Long modifiedUserIPAddressField = decryptionForm.modifiedUserIPAddress.getId();

    /**
     * Pairs whose test values are longer than the length the form metadata declares. After
     * decryption, the column's max length is expected to match the longest stored value: 17 for
     * this pair and 32 for the email pair.
     */
    private final Long singleLineLenGtrThanMeta = decryptionForm.singleLineLenGtrThanMeta.getId();
    private final Long singleLineLenGtrThanMetaForDec = decryptionForm.singleLineLenGtrThanMetaForDec.getId();

    private final Long emailLenGtrThanMeta = decryptionForm.emailLenGtrThanMeta.getId();
    private final Long emailLenGtrThanMetaForDec = decryptionForm.emailLenGtrThanMetaForDec.getId();

    /**
     * Never set or decrypted by the passing tests, so nonEncryptedFieldExceptionTest can use it to
     * show decrypt rejecting a field that is not encrypted.
     */
    private final Long singleLineNonEncryptedField = decryptionForm.singleLineNonEncryptedField.getId();

    /**
     * The ten fields decrypted together by the multi-field tests. formComponentsToExpect lists
     * their twins in the same order, so index 0 of both is the single line pair and index 9 the
     * time pair. Both arrays must stay below the id fields they read, since a field initializer
     * may not read, by simple name, a field declared after it.
     */
    private final Long[] formComponentsToDecrypt = new Long[]{singleLineFieldForDec, phoneNumberFieldForDec, emailFieldForDec,
            numberFieldForDec, currencyFieldForDec, percentageFieldForDec, decimalFieldForDec,
            dateFieldForDec, dateTimeFieldForDec, timeFieldForDec};

    private final Long[] formComponentsToExpect = new Long[]{singleLineField, phoneNumberField, emailField,
            numberField, currencyField, percentageField, decimalField,
            dateField, dateTimeField, timeField};

    /**
     * All twenty ids, both halves of each of the ten pairs, so
     * multipleFieldsWithNullValueDecryptionTest can leave every one of them null. The over-length
     * pairs and the IP fields are not part of it.
     */
    private final Long[] allFormComponents = new Long[]{singleLineFieldForDec, phoneNumberFieldForDec, emailFieldForDec,
            numberFieldForDec, currencyFieldForDec, percentageFieldForDec, decimalFieldForDec, dateFieldForDec,
            dateTimeFieldForDec, timeFieldForDec, singleLineField, phoneNumberField, emailField,
            numberField, currencyField, percentageField, decimalField,
            dateField, dateTimeField, timeField};


    /**
     * Every value list holds exactly ten entries, one per record, and insertRecords reads entry
     * index for record index. A shorter list would make get(index) throw
     * IndexOutOfBoundsException. The nulls at positions 2, 5 and 8 check that empty values survive
     * decryption as empty.
     */
    private final List<String> singleLineFieldValues = Arrays.asList("SingleLine1", "singleline2", null, "singleline3", "SingleLine4", null, "SingleLine5", "singleline6", null, "SingleLine7");

    private final List<String> emailFieldValues = Arrays.asList("email1@corp.com", "email2@corp.com", null, "email3@corp.com", "email4@corp.com", null, "email5@corp.com", "email6@corp.com", null, "email7@corp.com");

    /**
     * Starts empty and is filled by the constructor, which runs after all field initializers.
     * insertRecords reads entry index for record index, and the IP tests use the whole list as
     * their expected result, so it needs ten entries.
     */
    private final List<String> ipAddressFieldValues = new ArrayList<>();

    /**
     * Unlike the string lists, the numeric lists put their nulls at the end: positions 7 to 9
     * here, and 8 and 9 in the decimal, currency and percentage lists.
     */
    private final List<Long> numberFieldValues = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, null, null, null);

    private final List<Double> decimalFieldValues = Arrays.asList(1.20, 2.30, 3.40, 4.50, 5.60, 6.70, 7.80, 8.90, null, null);

    private final List<Double> currencyFieldValues = Arrays.asList(1.20, 2.30, 3.40, 4.50, 5.60, 6.70, 7.80, 8.90, null, null);

    private final List<Double> percentageFieldValues = Arrays.asList(1.20, 2.30, 3.40, 4.50, 5.60, 6.70, 7.80, 8.90, null, null);

    /**
     * Kept as strings and turned into java.sql.Date, Timestamp and Time objects inside
     * insertRecords, one record at a time.
     */
    private final List<String> dateFieldValues = Arrays.asList("2001-01-01", "2002-02-02", null, "2003-10-03", "2004-11-04", null, "2005-05-05", "2006-06-06", null, "2007-09-07");// yyyy-MM-dd

    private final List<String> dateTimeFieldValues = Arrays.asList("2001-01-01 13:56:00", "2003-03-03 00:00:00", null, "2019-02-02 12:12:12", "2020-02-20 23:59:59", null, "2006-02-20 15:20:06", "2007-02-02 06:06:30", null, "2006-02-10 01:56:00");// yyyy-MM-dd HH:mm:ss

    private final List<String> timeFieldValues = Arrays.asList("13:56:00", "00:00:00", null, "12:12:12", "23:59:59", null, "15:20:06", "06:06:30", null, "01:56:00");// HH:mm:ss

    private final List<String> phoneNumberFieldValues = Arrays.asList("9876543211", "9876543212", null, "9876543213", "9876543214", null,
            "9876543215", "9876543216", null, "9876543217");

    /**
     * The longest entry, theTextWithGtrLen, has 17 characters, which is the column length
     * singleLineLenGtrThanMetaFieldTest expects after decryption. The other entries are shorter,
     * for example text1text2text3 at 15.
     */
    private final String[] singleLineLenGtrThanMetaFieldValues = new String[]{"text1text2text3", "mytext2text3", null, "text3", "mytext4",
            null, "mytext5", "theTextWithGtrLen", null, "text7"};

    /**
     * The seventh entry is the longest at 32 characters, the column length
     * emailLenGtrThanMetaFieldTest expects after decryption.
     */
    private final String[] emailLenGtrThanMetaFieldValues = new String[]{"email1@corp.com", "email2@corp.com", null, "email3@corp.com", "email4@corp.com",
            null, "email5withgreaterlength@corp.com", "email6@corp.com", null, "email7@corp.com"};


    /**
     * Runtime form object looked up by the descriptor's form id. Its getFormId() is the id passed
     * to every insert, query, decrypt and encrypt call in this class.
     */
    private final ZCForm decryptionZCForm = (ZCForm) CPAImplUtil.MMB.getForm(decryptionForm.form.getId());
    private final Long recordLinkIdField = decryptionForm.recordLinkIdField.getId();

    /**
     * Adds ten addresses to ipAddressFieldValues. With JUnit's default per-method lifecycle, a new
     * instance is built for each test, so each test gets a freshly filled list.
     */
    public DecryptionTest() throws Exception {
        EARTestUtil.addIPAddresses(ipAddressFieldValues, 10);
    }

    @BeforeAll
    public static void setTestEARHandlerInstance() {
        EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.TEST_INSTANCE);
    }

    @AfterAll
    public static void setActualEARHandlerInstance() {
        EARHandler.earHandlerInstanceType.set(CPAEnums.EARHandlerInstanceType.ACTUAL_INSTANCE);
    }

    /**
     * Writes ten records in one batch. Record index takes entry index of every value list, and
     * each value goes into both a field and its ForDec twin, so after decryption the two columns
     * should read back alike. The form is empty when this runs, because initialize deletes all
     * data before every test.
     */
    private void insertRecords() throws Exception {

        RecordSet rs = RecordSet.getInstance(decryptionZCForm.getFormId());
        // The write moderator built on EARTestDataSanitizer is attached before any record is
        // added, so the whole batch is persisted through it.
        rs.setWriteModerator(new WriteModerator(new EARTestDataSanitizer()));
        // Must not exceed ten, the size of every value list and of ipAddressFieldValues.
        int totalRecordsToInsert = 10;
        // The patterns match the string formats of the date and date-time lists. Both parse in the
        // JVM default time zone, and each value is parsed once and set on both fields, so a field
        // and its twin always receive the same object.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        for (int index = 0; index < totalRecordsToInsert; index++) {
            Record record = Record.getInstance(decryptionZCForm.getFormId());
            // Defaults are filled first so the explicit sets below overwrite them for the tested
            // fields. Fields not set here keep whatever the helper wrote.
            EARTestUtil.fillDefaultValues(record, decryptionZCForm);
            record.set(singleLineField, singleLineFieldValues.get(index));
            record.set(singleLineFieldForDec, singleLineFieldValues.get(index));

            record.set(singleLineLenGtrThanMeta, singleLineLenGtrThanMetaFieldValues[index]);
            record.set(singleLineLenGtrThanMetaForDec, singleLineLenGtrThanMetaFieldValues[index]);

            record.set(emailField, emailFieldValues.get(index));
            record.set(emailFieldForDec, emailFieldValues.get(index));

            record.set(emailLenGtrThanMeta, emailLenGtrThanMetaFieldValues[index]);
            record.set(emailLenGtrThanMetaForDec, emailLenGtrThanMetaFieldValues[index]);

            record.set(phoneNumberField, phoneNumberFieldValues.get(index));
            record.set(phoneNumberFieldForDec, phoneNumberFieldValues.get(index));

            record.set(numberField, numberFieldValues.get(index));
            record.set(numberFieldForDec, numberFieldValues.get(index));

            record.set(percentageField, percentageFieldValues.get(index));
            record.set(percentageFieldForDec, percentageFieldValues.get(index));

            record.set(decimalField, decimalFieldValues.get(index));
            record.set(decimalFieldForDec, decimalFieldValues.get(index));

            record.set(currencyField, currencyFieldValues.get(index));
            record.set(currencyFieldForDec, currencyFieldValues.get(index));

            // Null entries stay null instead of reaching parse, which throws on a null string. For
            // example, 2001-01-01 becomes a java.sql.Date holding local midnight of that day.
            Date date = dateFieldValues.get(index) == null ? null : new Date(dateFormat.parse(dateFieldValues.get(index)).getTime());
            record.set(dateField, date);
            record.set(dateFieldForDec, date);

            // The same rule applies to date-time values. For example, 2001-01-01 13:56:00 becomes
            // a Timestamp for that local instant, and the single object is set on both fields.
            Timestamp dateTime = dateTimeFieldValues.get(index) == null ? null : new Timestamp(dateTimeFormat.parse(dateTimeFieldValues.get(index)).getTime());
            record.set(dateTimeField, dateTime);
            record.set(dateTimeFieldForDec, dateTime);

            // Time values go through Time.from with the HH:mm:ss string. Null entries stay null
            // without calling it.
            Time time = timeFieldValues.get(index) == null ? null : Time.from(timeFieldValues.get(index));
            record.set(timeField, time);
            record.set(timeFieldForDec, time);

            // Both IP fields of a record get the same address, so the added and modified tests
            // expect the same list.
            record.set(addedUserIPAddressField, ipAddressFieldValues.get(index));
            record.set(modifiedUserIPAddressField, ipAddressFieldValues.get(index));

            rs.addRecord(record);
        }

        // A single persist call writes all ten records. The cache named CounterCache is
        // invalidated only after that write.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
        CacheUtil.invalidateCGCache("CounterCache");
    }

    /**
     * Runs before every test, so each test starts with no rows in the form.
     * multipleFieldsEmptyFormDecryptionTest relies on this to decrypt a form that holds nothing,
     * and this hook does not touch encryption state, which is why tests restore it themselves.
     */
    @BeforeEach
    public void initialize() throws Exception {
        // delete all existing data
        EARTestUtil.deleteAllExistingData(decryptionZCForm.getFormId());
    }

    /**
     * The single-field tests follow one pattern: insert, decrypt one ForDec field, read the
     * decrypted field and its plain twin with two queries, and compare the results.
     */
    @Test
    public void singleLineFieldTest() throws Exception {
        insertRecords();
        // Decryption is requested with the form id and a one-element field list, so only this
        // field changes state.
        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(singleLineFieldForDec));

        RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{singleLineFieldForDec}));
        // Both queries get the same sort setting, so the two result sets are read under the same
        // ordering when compared.
        recordQueryForDecryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{singleLineField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        // The try covers only the assertion, and the finally re-encrypts the field whether it
        // passes or fails. Without that, the field would stay decrypted, and a later decrypt of it
        // would hit the non-encrypted case that nonEncryptedFieldExceptionTest expects to throw
        // EARException.
        try {
            Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
        } finally {
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(singleLineFieldForDec));
        }
    }

    @Test
    public void singleLineLenGtrThanMetaFieldTest() throws Exception {
        insertRecords();
        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(singleLineLenGtrThanMetaForDec));

        RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{singleLineLenGtrThanMetaForDec}));
        recordQueryForDecryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{singleLineLenGtrThanMeta}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));

            // Besides the values, this checks the schema: the column behind the field is found
            // through the field's table and column names in the persistence metadata.
            ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(singleLineLenGtrThanMetaForDec);
            TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(formField.getTableName());
            ColumnDefinition colDef = tableDef.getColumnDefinitionByName(formField.getColumnName());
            // 17 is the length of theTextWithGtrLen, the longest stored value, so the column has
            // to fit the data rather than the declared meta length.
            Assertions.assertEquals(17, colDef.getMaxLength(), "Varchar Column with data max length greater than meta length must have max len as data max length");
        } finally {
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(singleLineLenGtrThanMetaForDec));
        }
    }

    @Test
    public void emailLenGtrThanMetaFieldTest() throws Exception {
        insertRecords();
        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(emailLenGtrThanMetaForDec));

        RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{emailLenGtrThanMetaForDec}));
        recordQueryForDecryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{emailLenGtrThanMeta}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));

            // The same schema lookup as the single line case, this time for the email column.
            ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(emailLenGtrThanMetaForDec);
            TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(formField.getTableName());
            ColumnDefinition colDef = tableDef.getColumnDefinitionByName(formField.getColumnName());
            // 32 is the character count of the seventh entry of emailLenGtrThanMetaFieldValues,
            // the longest one.
            Assertions.assertEquals(32, colDef.getMaxLength(), "Varchar Column with data max length greater than meta length must have max len as data max length");
        } finally {
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(emailLenGtrThanMetaForDec));
        }
    }

    /**
     * Email values include nulls at positions 2, 5 and 8, so the comparison covers empty rows as
     * well as filled ones.
     */
    @Test
    public void emailFieldTest() throws Exception {
        insertRecords();
        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(emailFieldForDec));

        RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{emailFieldForDec}));
        recordQueryForDecryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{emailField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
        } finally {
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(emailFieldForDec));
        }
    }

    /**
     * Phone numbers are stored as strings such as 9876543211, with the same null positions as the
     * other string fields.
     */
    @Test
    public void phoneNumberFieldTest() throws Exception {
        insertRecords();
        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(phoneNumberFieldForDec));

        RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{phoneNumberFieldForDec}));
        recordQueryForDecryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{phoneNumberField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
        } finally {
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(phoneNumberFieldForDec));
        }
    }

    /**
     * Number values are Long, with nulls only in the last three records, so trailing empty rows
     * must also read back equal.
     */
    @Test
    public void numberFieldTest() throws Exception {
        insertRecords();
        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(numberFieldForDec));

        RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{numberFieldForDec}));
        recordQueryForDecryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{numberField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
        } finally {
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(numberFieldForDec));
        }
    }

    /**
     * Decimal values such as 1.20 must read back equal to the plain twin after decryption, with
     * nulls in the last two records.
     */
    @Test
    public void decimalFieldTest() throws Exception {
        insertRecords();
        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(decimalFieldForDec));

        RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{decimalFieldForDec}));
        recordQueryForDecryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{decimalField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
        } finally {
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(decimalFieldForDec));
        }
    }

    /**
     * Percentage uses the same values and null positions as the decimal list, so only the field
     * type differs from decimalFieldTest.
     */
    @Test
    public void percentageFieldTest() throws Exception {
        insertRecords();
        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(percentageFieldForDec));

        RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{percentageFieldForDec}));
        recordQueryForDecryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{percentageField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
        } finally {
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(percentageFieldForDec));
        }
    }

    /**
     * Currency also reuses the decimal values, so any difference from decimalFieldTest comes from
     * how the currency type is stored.
     */
    @Test
    public void currencyFieldTest() throws Exception {
        insertRecords();
        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(currencyFieldForDec));

        RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{currencyFieldForDec}));
        recordQueryForDecryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{currencyField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
        } finally {
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(currencyFieldForDec));
        }
    }

    /**
     * Dates are compared after the round trip, so a value like 2003-10-03 must come back as the
     * same day.
     */
    @Test
    public void dateFieldTest() throws Exception {
        insertRecords();
        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(dateFieldForDec));

        RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{dateFieldForDec}));
        recordQueryForDecryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{dateField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
        } finally {
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(dateFieldForDec));
        }
    }

    /**
     * The time values include both 00:00:00 and 23:59:59, the two ends of the day.
     */
    @Test
    public void timeFieldTest() throws Exception {
        insertRecords();
        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(timeFieldForDec));

        RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{timeFieldForDec}));
        recordQueryForDecryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{timeField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
        } finally {
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(timeFieldForDec));
        }
    }

    /**
     * The date-time values include midnight, 2003-03-03 00:00:00, and the last second of a day,
     * 2020-02-20 23:59:59.
     */
    @Test
    public void dateTimeFieldTest() throws Exception {
        insertRecords();
        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(dateTimeFieldForDec));

        RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{dateTimeFieldForDec}));
        recordQueryForDecryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(new Long[]{dateTimeField}));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
        } finally {
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(dateTimeFieldForDec));
        }
    }

    /**
     * IP fields have no plain twin, so this test reads the decrypted values itself and compares
     * them, in query order, with the list the constructor filled.
     */
    @Test
    public void addedUserIpAddressFieldTest() throws Exception {
        insertRecords();
        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(addedUserIPAddressField));

        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{addedUserIPAddressField}));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        // Records come back wrapped in Optional. Absent ones are skipped, which would leave
        // actualIpAddresses shorter than the ten expected entries and fail the equality check.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQueryForEncryptedFields);
        List<String> actualIpAddresses = new ArrayList<>();
        Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
        while (optionalIterator.hasNext()) {
            Optional<Record> optionalRecord = optionalIterator.next();
            if (optionalRecord.isPresent()) {
                actualIpAddresses.add((String) optionalRecord.get().getValue(addedUserIPAddressField));
            }
        }

        // The read happens before the try, so only the assertion is guarded, but the finally still
        // re-encrypts the IP field.
        try {
            Assertions.assertEquals(ipAddressFieldValues, actualIpAddresses, "Decryption of added user IP Address field must be same as before while reading");
        } finally {
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(addedUserIPAddressField));
        }
    }

    /**
     * Mirrors addedUserIpAddressFieldTest for the modified user IP address field. Both fields were
     * given the same address per record, so the same list is expected.
     */
    @Test
    public void modifiedUserIpAddressFieldTest() throws Exception {
        insertRecords();
        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(modifiedUserIPAddressField));

        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{modifiedUserIPAddressField}));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQueryForEncryptedFields);
        List<String> actualIpAddresses = new ArrayList<>();
        Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
        while (optionalIterator.hasNext()) {
            Optional<Record> optionalRecord = optionalIterator.next();
            if (optionalRecord.isPresent()) {
                actualIpAddresses.add((String) optionalRecord.get().getValue(modifiedUserIPAddressField));
            }
        }

        try {
            Assertions.assertEquals(ipAddressFieldValues, actualIpAddresses, "Decryption of modified user IP Address field must be same as before while reading");
        } finally {
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(modifiedUserIPAddressField));
        }
    }

    /**
     * Null case: ten records are inserted with the added user IP field left null, and decryption
     * must keep every value null.
     */
    @Test
    public void addedUserIpAddressFieldNullValueTest() throws Exception {
        // Ten nulls, one per record. The list's size also sets how many records the helper
        // inserts.
        List<String> expectedIpAddress = Arrays.asList(null, null, null, null, null, null, null, null, null, null);
        EARTestUtil.insertNewRecordsWithNullValues(decryptionZCForm, new Long[]{addedUserIPAddressField}, expectedIpAddress.size());

        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(addedUserIPAddressField));

        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{addedUserIPAddressField}));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQueryForEncryptedFields);
        List<String> actualIpAddresses = new ArrayList<>();
        Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
        while (optionalIterator.hasNext()) {
            Optional<Record> optionalRecord = optionalIterator.next();
            if (optionalRecord.isPresent()) {
                actualIpAddresses.add((String) optionalRecord.get().getValue(addedUserIPAddressField));
            }
        }

        try {
            Assertions.assertEquals(expectedIpAddress, actualIpAddresses, "Decryption of added user IP Address field must be same as before while reading");
        } finally {
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(addedUserIPAddressField));
        }
    }

    /**
     * Mirrors the added user null test for the modified user IP address field.
     */
    @Test
    public void modifiedUserIpAddressFieldNullValueTest() throws Exception {
        List<String> expectedIpAddress = Arrays.asList(null, null, null, null, null, null, null, null, null, null);
        EARTestUtil.insertNewRecordsWithNullValues(decryptionZCForm, new Long[]{modifiedUserIPAddressField}, expectedIpAddress.size());

        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(modifiedUserIPAddressField));

        RecordQuery recordQueryForEncryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForEncryptedFields.addSelectField(FormFieldSet.getInstance(new Long[]{modifiedUserIPAddressField}));
        recordQueryForEncryptedFields.setDBSortOrder(true);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQueryForEncryptedFields);
        List<String> actualIpAddresses = new ArrayList<>();
        Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
        while (optionalIterator.hasNext()) {
            Optional<Record> optionalRecord = optionalIterator.next();
            if (optionalRecord.isPresent()) {
                actualIpAddresses.add((String) optionalRecord.get().getValue(modifiedUserIPAddressField));
            }
        }

        try {
            Assertions.assertEquals(expectedIpAddress, actualIpAddresses, "Decryption of modified user IP Address field must be same as before while reading");
        } finally {
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Collections.singletonList(modifiedUserIPAddressField));
        }
    }

    /**
     * Decrypts all twelve tested pairs in one call: the ten in formComponentsToDecrypt plus both
     * over-length fields. It then checks the values, each field's encrypted flag and the
     * modification metadata.
     */
    @Test
    public void multipleFieldsDecryptionTest() throws Exception {
        insertRecords();
        // Both arrays are sized 10 + 2 = 12. The ten base ids are copied to indices 0 to 9, and
        // the two over-length ids fill 10 and 11.
        Long[] allFieldsToDec = new Long[formComponentsToDecrypt.length + 2];
        System.arraycopy(formComponentsToDecrypt, 0, allFieldsToDec, 0, formComponentsToDecrypt.length);
        allFieldsToDec[formComponentsToDecrypt.length] = singleLineLenGtrThanMetaForDec;
        allFieldsToDec[formComponentsToDecrypt.length + 1] = emailLenGtrThanMetaForDec;

        Long[] allFieldsToExpect = new Long[formComponentsToExpect.length + 2];
        System.arraycopy(formComponentsToExpect, 0, allFieldsToExpect, 0, formComponentsToExpect.length);
        allFieldsToExpect[formComponentsToExpect.length] = singleLineLenGtrThanMeta;
        // formComponentsToDecrypt and formComponentsToExpect both hold ten ids, so this index is
        // 11, the last slot of allFieldsToExpect.
        allFieldsToExpect[formComponentsToDecrypt.length + 1] = emailLenGtrThanMeta;

        // Arrays.asList wraps the array, so decrypt receives all twelve ids in array order.
        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Arrays.asList(allFieldsToDec));

        RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(allFieldsToDec));
        recordQueryForDecryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(allFieldsToExpect));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
            // Every decrypted field must now report isEncrypted() as false in the form metadata.
            for (Long formCompId : allFieldsToDec) {
                Assertions.assertFalse(CPAImplUtil.MMB.getFormField(formCompId).isEncrypted());
            }

            // The helper gets the decrypted ids and must return true for the test to pass.
            Assertions.assertTrue(EARTestUtil.compareModifiedByAndModifiedTime(allFieldsToDec), "Modified time or Modified By should be updated");

        } finally {
            // All twelve fields are re-encrypted in one call, matching the single decrypt call
            // above.
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Arrays.asList(allFieldsToDec));
        }
    }

    /**
     * All twenty paired fields are left null in ten records, then only the ten ForDec fields are
     * decrypted and compared with their still-null twins.
     */
    @Test
    public void multipleFieldsWithNullValueDecryptionTest() throws Exception {
        EARTestUtil.insertNewRecordsWithNullValues(decryptionZCForm, allFormComponents, 10);

        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Arrays.asList(formComponentsToDecrypt));

        RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(formComponentsToDecrypt));
        recordQueryForDecryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(formComponentsToExpect));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
            for (Long formCompId : formComponentsToDecrypt) {
                Assertions.assertFalse(CPAImplUtil.MMB.getFormField(formCompId).isEncrypted());
            }

            Assertions.assertTrue(EARTestUtil.compareModifiedByAndModifiedTime(formComponentsToDecrypt), "Modified time or Modified By should be updated");

            ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(phoneNumberFieldForDec);
            TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(formField.getTableName());
            ColumnDefinition colDef = tableDef.getColumnDefinitionByName(formField.getColumnName());
            // With no stored value to size it from, the phone number column is still expected at
            // length 50.
            Assertions.assertEquals(50, colDef.getMaxLength(), "Varchar Column for Phone Number column must be 50");
        } finally {
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Arrays.asList(formComponentsToDecrypt));
        }
    }

    /**
     * Runs the same checks as the null test, on records built by
     * insertNewRecordsWithDefaultValues, so each field holds whatever default that helper writes.
     */
    @Test
    public void multipleFieldsWithDefaultValueDecryptionTest() throws Exception {

        EARTestUtil.insertNewRecordsWithDefaultValues(decryptionZCForm, 10);

        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Arrays.asList(formComponentsToDecrypt));

        RecordQuery recordQueryForDecryptedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForDecryptedFields.addSelectField(FormFieldSet.getInstance(formComponentsToDecrypt));
        recordQueryForDecryptedFields.setDBSortOrder(true);

        RecordQuery recordQueryForExpectedFields = RecordQuery.getInstance(decryptionZCForm.getFormId());
        recordQueryForExpectedFields.addSelectField(FormFieldSet.getInstance(formComponentsToExpect));
        recordQueryForExpectedFields.setDBSortOrder(true);

        try {
            Assertions.assertTrue(EARTestUtil.compare(recordQueryForExpectedFields, recordQueryForDecryptedFields));
            for (Long formCompId : formComponentsToDecrypt) {
                Assertions.assertFalse(CPAImplUtil.MMB.getFormField(formCompId).isEncrypted());
            }

            Assertions.assertTrue(EARTestUtil.compareModifiedByAndModifiedTime(formComponentsToDecrypt), "Modified time or Modified By should be updated");

            ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(phoneNumberFieldForDec);
            TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(formField.getTableName());
            ColumnDefinition colDef = tableDef.getColumnDefinitionByName(formField.getColumnName());
            // As in the null test, the phone number column is expected at length 50 after
            // decryption.
            Assertions.assertEquals(50, colDef.getMaxLength(), "Varchar Column for Phone Number column must be 50");
        } finally {
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Arrays.asList(formComponentsToDecrypt));
        }
    }

    /**
     * No records are inserted and initialize has emptied the form, so this checks that decrypting
     * an empty form still clears the encrypted flags and updates the modification metadata.
     */
    @Test
    public void multipleFieldsEmptyFormDecryptionTest() throws Exception {

        UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Arrays.asList(formComponentsToDecrypt));

        try {
            for (Long formCompId : formComponentsToDecrypt) {
                Assertions.assertFalse(CPAImplUtil.MMB.getFormField(formCompId).isEncrypted());
            }

            Assertions.assertTrue(EARTestUtil.compareModifiedByAndModifiedTime(formComponentsToDecrypt), "Modified time or Modified By should be updated");
        } finally {
            UtilityManager.getInstance().encrypt(decryptionZCForm.getFormId(), Arrays.asList(formComponentsToDecrypt));
        }
    }


    /********* EXCEPTION CASES ***********/

    @Test
    public void nullFormIdFieldExceptionTest() {
        // A null form id must be rejected with DataValidationException. Nothing is re-encrypted,
        // because the call is expected to throw before changing any field.
        Assertions.assertThrows(DataValidationException.class, () -> UtilityManager.getInstance().decrypt(null, Collections.singletonList(singleLineFieldForDec)));
    }

    @Test
    public void irrelevantFormCompIdExceptionTest() {
        // The field id belongs to EncryptionForm, not this form, so decrypt on this form id must
        // reject it with DataValidationException.
        Assertions.assertThrows(DataValidationException.class, () -> UtilityManager.getInstance()
                .decrypt(decryptionZCForm.getFormId(), Collections.singletonList(CPAEARTestApp.EncryptionForm.getInstance().singleLineFieldForEnc.getId())));
    }

    @Test
    public void nonEncryptedFieldExceptionTest() {
        // The field was never encrypted, so asking to decrypt it must raise EARException rather
        // than a validation error.
        Assertions.assertThrows(EARException.class, () -> UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), Collections.singletonList(singleLineNonEncryptedField)));
    }

    @Test
    public void emptyFormComponentsExceptionTest() {
        // An empty field list is rejected with DataValidationException, so decrypt needs at least
        // one field id.
        Assertions.assertThrows(DataValidationException.class, () -> UtilityManager.getInstance().decrypt(decryptionZCForm.getFormId(), new ArrayList<>()));
    }
}
