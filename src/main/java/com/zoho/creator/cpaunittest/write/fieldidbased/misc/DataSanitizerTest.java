/*
 * Exercises a data sanitizer's validate-then-sanitize path and the record persistence path against
 * a fixed test form, one field type per test. Each test walks an input list filled in setup and
 * turns every input into a string: the sanitized value, "PASS" or "FAIL". It then compares that
 * list by position with an expected list. Value-level tests go through callDataSanitizerValidate
 * and never touch storage. Lookup, composite-name and round-trip tests write through QueryManager
 * in the unit-test data context, and deleteRecords empties the base form after each test so a
 * later read sees only its own writes.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.misc;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.SanitizeTestApp;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Holds per-test input lists and a sanitizer built fresh in setup; the static writeHelper is the
 * only state shared across tests.
 */
public class DataSanitizerTest {
    private static final Logger LOGGER = Logger.getLogger(DataSanitizerTest.class.getName());

    /**
     * Form descriptors obtained through getInstance; every field id used below comes from their
     * members, so all tests read and write the same base form, with the reference form as the
     * lookup target.
     */
    private final SanitizeTestApp.SanitizerBaseForm sanitizerBaseForm = SanitizeTestApp.SanitizerBaseForm.getInstance();
    private final SanitizeTestApp.SanitizerRefForm sanitizerRefForm = SanitizeTestApp.SanitizerRefForm.getInstance();

    /**
     * Assigned once in init before any test instance runs; used to fill a new record's default
     * values before it is persisted.
     */
    private static WriteTestFormHelper writeHelper;
    /**
     * Label of the record-ID field; clearAllFormData resolves it to a component id to build its
     * delete criteria.
     */
    protected String recordLinkIdStr = "ID";
    protected String gModifiedUserStr = "Modified_User";

    /**
     * Label-to-value defaults, all 0L, put in setup; fillDefaultValues in this class resolves each
     * label through the form before setting it.
     */
    protected Map<String, Object> defaultValueMap = new HashMap<>();

    /**
     * Built in setup with the default time zone constant, so the date and date-time results below
     * are tied to that zone.
     */
    DataSanitizer sanitizer;
    /**
     * Inputs for each test; the mix of boxed types matters because the expectations accept or
     * reject a value by its Java type and not only by its text, e.g. Long 100 passes the number
     * field while Float 100 fails.
     */
    private final List<Object> numberList = new ArrayList<>();
    private final List<Object> decimalList = new ArrayList<>();
    private final List<Object> textList = new ArrayList<>();
    private final List<Object> dateList = new ArrayList<>();
    private final List<Object> dateTimeList = new ArrayList<>();
    private final List<Object> creatorValidEmailList = new ArrayList<>();
    private final List<Object> invalidEmailList = new ArrayList<>();
    private final List<Object> creatorAloneInvalidEmailList = new ArrayList<>();
    private final List<Object> richTextList = new ArrayList<>();
    private final List<Object> userList = new ArrayList<>();
    private final List<Object> firstNameList = new ArrayList<>();
    private final List<Object> recLinkIdsForSS = new ArrayList<>();
    private final List<Object> recLinkIdsForMS = new ArrayList<>();

    public DataSanitizerTest() throws Exception {}

    @BeforeAll
    public static void init(){
        // Runs once before any test instance exists, which is why writeHelper is static.
        writeHelper = WriteTestFormHelper.INSTANCE;
    }

    /**
     * JUnit Jupiter creates a new test instance per method by default, so these instance lists
     * start empty for each test. Every test compares results by position, so the order of the adds
     * here must match the order of that test's expected list. An exception here is logged and
     * rethrown, so setup fails with its real cause.
     */
    @BeforeEach
    public void initialize() throws Exception {
        try{
            // Keys are field labels, resolved to component ids only when fillDefaultValues runs.
            defaultValueMap.put("Record_Status",0L);
            defaultValueMap.put("Modified_User",0L);
            defaultValueMap.put("Added_User",0L);

            // Eight inputs, matched by position with numberFieldFormatTest's eight expectations.
            numberList.add(100L);
            numberList.add(100F);
            numberList.add(100);
            numberList.add(100.01D);
            numberList.add(100.00D);
            numberList.add("100");
            numberList.add("10f.c");
            numberList.add(1234);

            // Eleven inputs; the last six are doubles with four decimal places, used to check
            // rounding to two places.
            decimalList.add(100);
            decimalList.add(100l);
            decimalList.add(100.10D);
            decimalList.add(100.10F);
            decimalList.add("100.1");
            decimalList.add(100.1234d);
            decimalList.add(100.1264d);
            decimalList.add(100.1994d);
            decimalList.add(100.9994d);
            decimalList.add(109.9994d);
            decimalList.add(199.9994d);

            textList.add("Hello World");
            textList.add("Hello");
            textList.add(100);
            textList.add(100L);
            textList.add(100.10D);
            textList.add(100.10F);
            // A leading typographic quote, expected to come back unchanged from the single-line
            // field.
            textList.add("‘Mark");

            richTextList.add("Hello");
            // Paragraph plus a script element; richTextFieldTest expects only the paragraph to
            // survive sanitizing.
            richTextList.add("<p>Hello</p><script>alert('World');</script>");

            // The pattern includes era and zone name, so the same wall-clock text parsed with PDT
            // and with IST yields different instants; the date tests rely on those instants as
            // seen through the sanitizer's zone.
            SimpleDateFormat ft = new SimpleDateFormat("yyyy.MM.dd G 'at' HH:mm:ss z");
            Date date1 = ft.parse("2018.01.21 AD at 12:08:56 PDT");
            Date date2 = ft.parse("2018.01.21 AD at 04:08:56 PDT");
            Date date3 = ft.parse("2018.01.22 AD at 12:08:56 PDT");
            Date date4 = ft.parse("2018.01.22 AD at 04:08:56 PDT");
            Date date5 = ft.parse("2018.01.21 AD at 12:08:56 IST");
            Date date6 = ft.parse("2018.01.21 AD at 04:08:56 IST");
            Date date7 = ft.parse("2018.01.22 AD at 12:08:56 IST");
            Date date8 = ft.parse("2018.01.22 AD at 04:08:56 IST");

            // A whole hour, the next whole hour, one minute past it and a time with seconds, used
            // only by the date-time test.
            Date date9 = ft.parse("2018.01.23 AD at 04:00:00 IST");
            Date date10 = ft.parse("2018.01.23 AD at 05:00:00 IST");
            Date date11 = ft.parse("2018.01.23 AD at 05:01:00 IST");
            Date date12 = ft.parse("2018.01.23 AD at 05:00:56 IST");


            // A plain string leads both date lists; both date tests expect it to be rejected.
            dateList.add("09/06/1996");
            dateList.add(date1);
            dateList.add(date2);
            dateList.add(date3);
            dateList.add(date4);
            dateList.add(date5);

            // Thirteen inputs aligned with dateTimeFieldFormatTest's thirteen expectations.
            dateTimeList.add("09/06/1996");
            dateTimeList.add(date1);
            dateTimeList.add(date2);
            dateTimeList.add(date3);
            dateTimeList.add(date4);
            dateTimeList.add(date5);
            dateTimeList.add(date6);
            dateTimeList.add(date7);
            dateTimeList.add(date8);
            dateTimeList.add(date9);
            dateTimeList.add(date10);
            dateTimeList.add(date11);
            dateTimeList.add(date12);


            // Each of these nine addresses is expected to be returned exactly as given.
            creatorValidEmailList.add("prettyandsimple@example.com");
            creatorValidEmailList.add("very.common@example.com");
            creatorValidEmailList.add("disposable.style.email.with+symbol@example.com");
            creatorValidEmailList.add("other.email-with-dash@example.com");
            creatorValidEmailList.add("fully-qualified-domain@example.com");
            creatorValidEmailList.add("user.name+tag+sorting@example.com");
            creatorValidEmailList.add("x@example.com");
            creatorValidEmailList.add("example-indeed@strange-example.com");
            creatorValidEmailList.add("example@s.solutions");


            // Eleven addresses, each expected to fail validation on the email field.
            invalidEmailList.add("Abc.example.com");
            invalidEmailList.add("A@b@c@example.com");
            invalidEmailList.add("ab(c)d,e:f;g<h>i[j\\k]l@example.com");
            invalidEmailList.add("this isnot\\allowed@example.com");
            invalidEmailList.add("this\\still\\not\\allowed@example.com");
            invalidEmailList.add("1234567890123456789012345678901234567890123456789012345678901234+x@example.com");
            invalidEmailList.add("john..doe@example.com");
            invalidEmailList.add("example@localhost");
            invalidEmailList.add("john.doe@example..com");
            invalidEmailList.add("@example.org");
            invalidEmailList.add("very.unusual.@.unusual.com@example.com");

            // Kept apart from invalidEmailList; all five are still expected to fail on the email
            // field.
            creatorAloneInvalidEmailList.add("very.(),:;<>[]\\.VERY.\\very@\\\\very\\.unusual@strange.example.com");
            creatorAloneInvalidEmailList.add("#!$%&'*+-/=?^_`{}|~@example.org");
            creatorAloneInvalidEmailList.add("()<>[]:,;@\\\\!#$%&'-/=?^_`{}| ~.a\"@example.org");
            creatorAloneInvalidEmailList.add("user@localserver");
            creatorAloneInvalidEmailList.add("user@[127.0.0.1]");

            // The same id as a String, a Long and an Integer, then an unsaved Record on the
            // reference form; the single-select lookup test expects only the Long and the Record
            // to persist.
            recLinkIdsForSS.add("101");
            recLinkIdsForSS.add(101L);
            recLinkIdsForSS.add(101);
            recLinkIdsForSS.add(Record.getInstance(new FormRecordStore(sanitizerRefForm.form.getId())));


            // Lists of String, Integer and Long ids, a Long array, a lone Long and a lone String;
            // only the List of Long ids is expected to persist.
            recLinkIdsForMS.add(Arrays.asList("101","102","103"));
            recLinkIdsForMS.add(Arrays.asList(104,105,106));
            recLinkIdsForMS.add(Arrays.asList(107L,108L,109L));
            recLinkIdsForMS.add(new Long[]{110L,111L,112L});
            recLinkIdsForMS.add(113L);
            recLinkIdsForMS.add("114");

            // A String and an Integer for the first-name subfield of the composite name field.
            firstNameList.add("Alex");
            firstNameList.add(101);


            // Created last, after all inputs, so a parse failure above leaves the sanitizer unset
            // and setup rethrows.
            sanitizer = new SimpleDataSanitizer(DataModelConstants.DEFAULTTIMEZONE);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in init : ", e);
            throw e;
        }
    }

    @AfterEach
    public void deleteRecords() throws Exception {
        // Runs even when a test fails, so records persisted by one test never reach another test's
        // read.
        clearAllFormData();
    }

    /**
     * Returns the sanitized value as text, or "FAIL" when DataValidationException is thrown. Any
     * other exception goes up to the calling test, which then fails outright instead of recording
     * "FAIL".
     */
    public String callDataSanitizerValidate(Long formCompId, Object obj) throws Exception {
        String testResult = "";
        try {
            // A rejected value throws here, so sanitize is reached only for values that passed
            // validation.
            sanitizer.validate(formCompId, obj);
            Object result = sanitizer.sanitize(formCompId, obj);

            // A null result would show up as the text "null" through String.valueOf, not as
            // "FAIL".
            testResult = String.valueOf(result);
        } catch (DataValidationException dve) {
            testResult = "FAIL";
        }
        return testResult;
    }

    /**
     * Checks a value by attempting a real write: a new base-form record gets default values, then
     * the value under test, and is persisted alone in its own RecordSet. Any exception from set or
     * persistRecordSet gives "FAIL"; errors while creating the record or filling defaults are
     * outside the try and propagate.
     */
    private String validateWhilePersist(Long formCompId, Object val) throws Exception {
        Record record = Record.getInstance(new FormRecordStore(sanitizerBaseForm.form.getId()));
        // Defaults are filled first, so the set below has the last word for the field under test.
        writeHelper.fillDefaultValues(record, (ZCForm) CPAImplUtil.MMB.getForm(sanitizerBaseForm.form.getId()));

        try {
            record.set(formCompId, val);
            RecordSet recordSet = RecordSet.getInstance(sanitizerBaseForm.form.getId());
            recordSet.addRecord(record);
            // Persisted rows stay until deleteRecords runs after the test, so several "PASS"
            // results in one test leave several rows.
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
            return "PASS";
        } catch (Exception ex) {
            return "FAIL";
        }
    }

    @Test
    public void numberFieldFormatTest() {

        List<String> actualValues = new ArrayList<>();
        List<String> expectedValues = new ArrayList<>();
        expectedValues.add("100");
        expectedValues.add("FAIL");
        expectedValues.add("100");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");

        for (Object val : numberList) {
            try {
                actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.numberField.getId(), val));
            } catch (Exception e) {
                // Exceptions other than DataValidationException end the test here instead of being
                // counted as a result.
                Assertions.fail("Exception occured in object" + val);
            }
        }
        Assertions.assertEquals(expectedValues, actualValues, "Comparing with valid value");
    }

    @Test
    public void decimalFieldFormatTest() {
        List<String> actualValues = new ArrayList<>();
        List<String> expectedValues = new ArrayList<>();

        expectedValues.add("FAIL"); //input 100
        expectedValues.add("FAIL"); //input 100l
        expectedValues.add("100.1"); //input 100.10D
        expectedValues.add("FAIL"); //input 100.10F
        expectedValues.add("FAIL"); //input "100.1"
        expectedValues.add("100.12"); //input 100.1234d
        expectedValues.add("100.13"); //input 100.1264d
        expectedValues.add("100.2"); //input 100.1994d
        expectedValues.add("101.0"); //input 100.9994d
        expectedValues.add("110.0"); //input 109.9994d
        expectedValues.add("200.0"); //input 199.9994d

        for (Object val : decimalList) {
            try {
                actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.decimalField.getId(), val));
            } catch (Exception e) {
                Assertions.fail("Exception occured in object" + val);
            }
        }
        Assertions.assertEquals(expectedValues, actualValues, "Comparing with valid value");
    }

    @Test
    public void decimalPercentFormatTest() {
        List<String> actualValues = new ArrayList<>();
        List<String> expectedValues = new ArrayList<>();
        expectedValues.add("FAIL"); //input 100
        expectedValues.add("FAIL"); //input 100l
        expectedValues.add("100.1"); //input 100.10D
        expectedValues.add("FAIL"); //input 100.10F
        expectedValues.add("FAIL"); //input "100.1"
        expectedValues.add("100.12"); //input 100.1234d
        expectedValues.add("100.13"); //input 100.1264d
        expectedValues.add("100.2"); //input 100.1994d
        expectedValues.add("101.0"); //input 100.9994d
        expectedValues.add("110.0"); //input 109.9994d
        expectedValues.add("200.0"); //input 199.9994d

        for (Object val : decimalList) {
            try {
                actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.percentField.getId(), val));
            } catch (Exception e) {
                Assertions.fail("Exception occured in object" + val);
            }
        }
        Assertions.assertEquals(expectedValues, actualValues, "Comparing with valid value");
    }

    @Test
    public void currencyFieldFormatTest() {
        List<String> actualValues = new ArrayList<>();
        List<String> expectedValues = new ArrayList<>();
        expectedValues.add("FAIL"); //input 100
        expectedValues.add("FAIL"); //input 100l
        expectedValues.add("100.1"); //input 100.10D
        expectedValues.add("FAIL"); //input 100.10F
        expectedValues.add("FAIL"); //input "100.1"
        expectedValues.add("100.12"); //input 100.1234d
        expectedValues.add("100.13"); //input 100.1264d
        expectedValues.add("100.2"); //input 100.1994d
        expectedValues.add("101.0"); //input 100.9994d
        expectedValues.add("110.0"); //input 109.9994d
        expectedValues.add("200.0"); //input 199.9994d

        for (Object val : decimalList) {
            try {
                actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.currencyField.getId(), val));
            } catch (Exception e) {
                Assertions.fail("Exception occured in object" + val);
            }
        }
        Assertions.assertEquals(expectedValues, actualValues, "Comparing with valid value");
    }

    @Test
    public void textFieldFormatTest() {
        List<String> actualValues = new ArrayList<>();
        List<String> expectedValues = new ArrayList<>();

        expectedValues.add("FAIL"); //input "Hello World"
        expectedValues.add("Hello"); //input "Hello"
        expectedValues.add("FAIL"); //input 100
        expectedValues.add("FAIL"); //input 100L
        expectedValues.add("FAIL"); //input 100.1d
        expectedValues.add("FAIL"); //input 100.1f
        expectedValues.add("‘Mark"); //input "‘Mark"

        for (Object val : textList) {
            try {
                actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.singleLineField.getId(), val));
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception", e);
                Assertions.fail("Exception occured in object" + val);
            }
        }
        Assertions.assertEquals(expectedValues, actualValues, "Comparing with valid value");
    }

    @Test
    public void creatorValidEmailFieldFormatTest() {
        List<String> actualValues = new ArrayList<>();
        List<String> expectedValues = new ArrayList<>();

        expectedValues.add("prettyandsimple@example.com");
        expectedValues.add("very.common@example.com");
        expectedValues.add("disposable.style.email.with+symbol@example.com");
        expectedValues.add("other.email-with-dash@example.com");
        expectedValues.add("fully-qualified-domain@example.com");
        expectedValues.add("user.name+tag+sorting@example.com");
        expectedValues.add("x@example.com");
        expectedValues.add("example-indeed@strange-example.com");
        expectedValues.add("example@s.solutions");

        for (Object val : creatorValidEmailList) {
            try {
                actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.emailField.getId(), val));
            } catch (Exception e) {
                Assertions.fail("Exception occured in object" + val);
            }
        }

        Assertions.assertEquals(expectedValues, actualValues, "Comparing with valid value");
    }

    @Test
    public void invalidEmailFieldFormatTest() {
        List<String> actualValues = new ArrayList<>();
        List<String> expectedValues = new ArrayList<>();

        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");

        for (Object val : invalidEmailList) {
            try {
                actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.emailField.getId(), val));
            } catch (Exception e) {
                Assertions.fail("Exception occured in object" + val);
            }
        }

        Assertions.assertEquals(expectedValues, actualValues, "Comparing with valid value");
    }

    @Test
    public void creatorAloneInvalidEmailFieldFormatTest() {
        List<String> actualValues = new ArrayList<>();
        List<String> expectedValues = new ArrayList<>();

        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");

        for (Object val : creatorAloneInvalidEmailList) {
            try {
                actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.emailField.getId(), val));
            } catch (Exception e) {
                Assertions.fail("Exception occured in object" + val);
            }
        }

        Assertions.assertEquals(expectedValues, actualValues, "Comparing with valid value");
    }

    @Disabled("need to check soon by Jordan")
    @Test
    public void usersFieldFormatTest() {
        List<Long> actualValues = new ArrayList<>();
        List<Long> expectedValues = new ArrayList<>();
        expectedValues.add(100L);

        Assertions.fail("User fields has not been coded, please code");

        Assertions.assertEquals(expectedValues, actualValues, "Comparing with valid value");
    }

    @Disabled("need to check soon by Jordan")
    @Test
    public void multiSelectUsersFieldFormatTest() {
        List<Long> actualValues = new ArrayList<>();
        List<Long> expectedValues = new ArrayList<>();

        Assertions.fail("Multi Select User fields has not been coded, please code");

        Assertions.assertEquals(expectedValues, actualValues, "Comparing with valid value");
    }

    @Test
    public void dateFieldFormatTest() {
        List<String> actualValues = new ArrayList<>();
        List<String> expectedValues = new ArrayList<>();

        expectedValues.add("FAIL"); //input "09/06/1996"
        expectedValues.add("2018-01-22"); //input date1
        expectedValues.add("FAIL"); //input date2
        expectedValues.add("2018-01-23"); //input date3
        expectedValues.add("2018-01-22"); //input date4
        expectedValues.add("FAIL"); //input date5

        for (Object val : dateList) {
            try {
                actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.dateField.getId(), val));
            } catch (Exception e) {
                Assertions.fail("Exception occured in object" + val);
            }
        }
        Assertions.assertEquals(expectedValues, actualValues, "Comparing with valid value");
    }

    @Test
    public void dateTimeFieldFormatTest() {
        List<String> actualValues = new ArrayList<>();
        List<String> expectedValues = new ArrayList<>();

        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("2018-01-22 04:08:56.0");
        expectedValues.add("2018-01-23 04:00:00.0");
        expectedValues.add("2018-01-23 05:00:00.0");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");

        for (Object val : dateTimeList) {
            try {
                actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.dateTimeField.getId(), val));
            } catch (Exception e) {
                Assertions.fail("Exception occured in object" + val);
            }
        }
        Assertions.assertEquals(expectedValues, actualValues, "Comparing with valid value");
    }

    @Test
    public void richTextFieldTest() {
        List<String> actualValues = new ArrayList<>();
        List<String> expectedValues = new ArrayList<>();

        expectedValues.add("Hello");
        expectedValues.add("<p>Hello</p>");

        try {
            for (Object val : richTextList) {
                actualValues.add(callDataSanitizerValidate(sanitizerBaseForm.richTextField.getId(), val));
            }
        } catch (Exception e) {
            Assertions.fail("Exception occured in object");
        }
        Assertions.assertEquals(expectedValues, actualValues, "Comparing with valid value");

    }

    @Test
    public void compositeNameFieldTest() throws Exception {
        Long firstNameId = 0L;

        ZCFormField nameField = (ZCFormField) CPAImplUtil.MMB.getFormField(sanitizerBaseForm.nameField.getId());

        for(ZCFormField zcFormField : nameField.getCompositeGroupFields().values()) {
            // The break keeps the first match in the iteration order of
            // getCompositeGroupFields().values().
            if(zcFormField.getLabelName().toLowerCase().startsWith("first_name")) {
                firstNameId = zcFormField.getFormComponentId();
                break;
            }
        }
        List<String> actualValues = new ArrayList<>();
        List<String> expectedValues = new ArrayList<>();

        expectedValues.add("PASS");
        expectedValues.add("FAIL");
        for(Object val : firstNameList) {
            actualValues.add(validateWhilePersist(firstNameId, val));
        }

        Assertions.assertEquals(expectedValues, actualValues, "Comparing with valid value");
    }

    @Test
    public void singleSelectLookupFieldTest() throws Exception {
        List<String> actualValues = new ArrayList<>();
        List<String> expectedValues = new ArrayList<>();

        expectedValues.add("FAIL");
        expectedValues.add("PASS");
        expectedValues.add("FAIL");
        expectedValues.add("PASS");

        for(Object val : recLinkIdsForSS) {
            actualValues.add(validateWhilePersist(sanitizerBaseForm.baseRefSSLookup.getId(), val));
        }

        Assertions.assertEquals(expectedValues, actualValues, "Comparing with valid value");

    }

    @Test
    public void multiSelectLookupFieldTest() throws Exception {
        List<String> actualValues = new ArrayList<>();
        List<String> expectedValues = new ArrayList<>();

        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("PASS");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");
        expectedValues.add("FAIL");

        for(Object val : recLinkIdsForMS) {
            actualValues.add(validateWhilePersist(sanitizerBaseForm.baseRefMSLookup.getId(), val));
        }
        Assertions.assertEquals(expectedValues, actualValues, "Comparing with valid value");
    }

    @Test
    public void addRecordAndCrossVerifyTest() throws Exception {

        // Fields compared after the read; the same set is selected in both queries below.
        Long[] formComponentIds = new Long[]{ sanitizerBaseForm.singleLineField.getId(),
                sanitizerBaseForm.numberField.getId(),
                sanitizerBaseForm.decimalField.getId(),
                sanitizerBaseForm.percentField.getId(),
                sanitizerBaseForm.currencyField.getId(),
                sanitizerBaseForm.dateField.getId(),
                sanitizerBaseForm.dateTimeField.getId(),
                sanitizerBaseForm.emailField.getId(),
                sanitizerBaseForm.richTextField.getId()

        };

        List<Record> writtenRecords = new ArrayList<>();

        Record firstRecord = Record.getInstance(new FormRecordStore(sanitizerBaseForm.form.getId()));

        writeHelper.fillDefaultValues(firstRecord, (ZCForm) CPAImplUtil.MMB.getForm(sanitizerBaseForm.form.getId()));

        SimpleDateFormat ft = new SimpleDateFormat("yyyy.MM.dd G 'at' HH:mm:ss z");

        firstRecord.set(sanitizerBaseForm.singleLineField.getId(),"Mark");
        firstRecord.set(sanitizerBaseForm.numberField.getId(),123L);
        // Five decimal places, more than the two the value-level decimal tests expect to be kept.
        firstRecord.set(sanitizerBaseForm.decimalField.getId(),123.13287);
        firstRecord.set(sanitizerBaseForm.percentField.getId(),123.13287);
        firstRecord.set(sanitizerBaseForm.currencyField.getId(),124.13287);
        firstRecord.set(sanitizerBaseForm.dateField.getId(),ft.parse("2018.01.23 AD at 04:00:00 IST"));
        firstRecord.set(sanitizerBaseForm.dateTimeField.getId(),ft.parse("2018.01.23 AD at 04:00:00 IST"));
        firstRecord.set(sanitizerBaseForm.emailField.getId(),"dummy@mail.example");
        firstRecord.set(sanitizerBaseForm.richTextField.getId(),"Hello<script>alert('Hello');</script>");

        RecordQuery recordQuery = RecordQuery.getInstance(sanitizerBaseForm.form.getId());
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{sanitizerBaseForm.singleLineField.getId(),
                                                                        sanitizerBaseForm.numberField.getId(),
                                                                        sanitizerBaseForm.decimalField.getId(),
                                                                        sanitizerBaseForm.percentField.getId(),
                                                                        sanitizerBaseForm.currencyField.getId(),
                                                                        sanitizerBaseForm.dateField.getId(),
                                                                        sanitizerBaseForm.dateTimeField.getId(),
                                                                        sanitizerBaseForm.emailField.getId(),
                                                                        sanitizerBaseForm.richTextField.getId()}));

        // The new record is appended to a RecordSet fetched for the form, and persistRecordSet
        // writes it.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        recordSet.addRecord(firstRecord);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        // After the write, the in-memory record's date and date-time values are replaced with
        // values parsed from the expected stored text, and those replacements are what the
        // comparison uses.
        ft = new SimpleDateFormat("yyyy-MM-dd");

        firstRecord.set(sanitizerBaseForm.dateField.getId(),ft.parse("2018-01-23"));

        ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        firstRecord.set(sanitizerBaseForm.dateTimeField.getId(),ft.parse("2018-01-23 04:00:00.0"));

        writtenRecords.add(firstRecord);

        // compareRecords needs this read to return exactly as many records as were written, here
        // one.
        RecordQuery readQuery = RecordQuery.getInstance(sanitizerBaseForm.form.getId());
        readQuery.addSelectField(FormFieldSet.getInstance(new Long[]{ sanitizerBaseForm.singleLineField.getId(),
                                                                        sanitizerBaseForm.numberField.getId(),
                                                                        sanitizerBaseForm.decimalField.getId(),
                                                                        sanitizerBaseForm.percentField.getId(),
                                                                        sanitizerBaseForm.currencyField.getId(),
                                                                        sanitizerBaseForm.dateField.getId(),
                                                                        sanitizerBaseForm.dateTimeField.getId(),
                                                                        sanitizerBaseForm.emailField.getId(),
                                                                        sanitizerBaseForm.richTextField.getId()
                                                                        }));
        readQuery.setDBSortOrder(true);
        RecordSet recordSet2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);

        Iterator<Optional<Record>> customerIterator = recordSet2.getRecords();

        List<Record> readRecords = new ArrayList<>();
        while(customerIterator.hasNext()){
            Optional<Record> optionalRecord = customerIterator.next();
            // Empty Optionals are skipped, so they do not count toward the size compared below.
            if(optionalRecord.isPresent()){
                readRecords.add(optionalRecord.get());
            }
        }

        LOGGER.log(Level.SEVERE,""+readRecords);
        // A field mismatch makes compareIndividualRecord throw, so the test then errors with both
        // values in the message instead of failing this assertion.
        Assertions.assertTrue(compareRecords(writtenRecords,readRecords, formComponentIds));
    }

    public boolean compareRecords(List<Record> l1, List<Record> l2, Long[] formCompIds) throws Exception {

        if(l1.size() == l2.size()) {
            Iterator<Record> l1Iterator = l1.iterator();
            for (Record l2Record : l2) {
                // Cannot run out, because the size check above guarantees one written record per
                // read record.
                Record l1Record = l1Iterator.next();
                if (!compareIndividualRecord(l1Record, l2Record, formCompIds)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean compareIndividualRecord(Record l1Record, Record l2Record, Long[] formCompIds) throws Exception {
            // Compares only the listed component ids; fields outside formCompIds may differ
            // freely.
            for (Long formCompId : formCompIds) {
                    Object ob1 = l1Record.getValue(formCompId);
                    Object ob2 = l2Record.getValue(formCompId);
                    // True when exactly one value is null, or when both are non-null and not equal
                    // by equals.
                    if ((ob1 != null || ob2 != null) && (ob1 == null || !ob1.equals(ob2))) {
                        // values that differ by type may still match by their string form
                        if (ob1 != null && ob2 != null) {
                            String str1 = ob1.toString();
                            String str2 = ob2.toString();
                            if (!str1.equals(str2)) {
                                // The message carries both values separated by HTML line breaks.
                                throw new Exception("mismatch at Record: <br><br>Expected Record<br>" + ob1 + "<br><br>Record at DB<br>" + ob2);
                            }
                        } else {
                            throw new Exception("mismatch at Record: <br><br>Expected Record<br>" + ob1 + "<br><br>Record at DB<br>" + ob2);
                        }
                    }
                }
        return true;
    }

    public void fillDefaultValues(Record record, ZCForm form) throws Exception {
        // Sets each label in defaultValueMap to its value on the record, resolving every label to
        // a component id through the given form.
        for(Map.Entry<String,Object> entry : defaultValueMap.entrySet()) {
            Long formCompId = form.getFormField(entry.getKey()).getFormComponentId();
            record.set(formCompId,entry.getValue());
        }
    }

    public void clearAllFormData() throws Exception {
        // Deletes the base form's records with a FieldCriteria on the record-ID field, a null
        // value and NOT_EQUAL. The reference form is not cleared, and the loop runs once for the
        // single form id in the list.
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        List<Long> formIds = new ArrayList<>(Collections.singletonList(sanitizerBaseForm.form.getId()));

        for(Long formId : formIds) {
            Long componentIdLong = CPAImplUtil.MMB.getForm(formId).getFormField(recordLinkIdStr).getFormComponentId() ;

            queryManager.delete(formId ,new FieldCriteria(FormField.getInstance(componentIdLong),null, BasicFieldOperator.NOT_EQUAL));
        }
    }

}
