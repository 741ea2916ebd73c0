/*
 * Checks that getLimitedFieldOptions, called in the unit-test data context, rejects bad requests
 * for lookup field options under the WEB phase limit. Each test builds a FormLookupFieldParams for
 * one field of the shared test forms and adds one kind of input: a search term, a previous options
 * digest or a range. It then asserts the type of exception the call throws, which is
 * DataValidationException in most tests and LimitationException in two of the digest tests. The
 * forms are fetched once in init, so every test depends on init having run first.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.formfieldoptions;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.fieldoptions.FormLookupFieldParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

// Failure scenarios for limited lookup options.

public class LookupOptionCodeFlowExceptionTest
{
    /**
     * Form handles shared by all tests; init sets them once, and they are only read afterwards.
     */
    private static FieldOptionsApp.LookupForm lookupForm;
    private static FieldOptionsApp.OptionForm optionForm;
    private static FieldOptionsApp.OptionLargeForm optionLargeForm;

    /**
     * JUnit runs this once before any test; the method must be static because, under the default
     * per-method lifecycle, no test instance exists yet.
     */
    @BeforeAll
    public static void init() throws Exception
    {
        lookupForm = FieldOptionsApp.LookupForm.getInstance();
        optionForm = FieldOptionsApp.OptionForm.getInstance();
        optionLargeForm = FieldOptionsApp.OptionLargeForm.getInstance();
    }
    
    // Replaces the large option form's records with 600000 records, persisted in batches of 10000
    private static void initOptions() throws Exception
    {
        // Holds only the current batch; it is emptied after each persist, so at most 10000 records
        // are kept in memory at once.
        List<Record> optionRecords = new ArrayList<>();
        // The delete runs before any insert, using an ID NOT_EQUAL null criterion on the large
        // option form.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(optionLargeForm.optionLargeForm.getId(), new FieldCriteria(new FormField<String>("ID"), null, BasicFieldOperator.NOT_EQUAL));
        for (int i = 1; i <= 600000; i++) {
            Record optionRecord = Record.getInstance(new FormRecordStore(optionLargeForm.optionLargeForm.getId()));
            // Each option value is the loop counter as text, from "1" up to "600000".
            optionRecord.set(optionLargeForm.singleLineOption.getLinkName(), String.valueOf(i));
            WriteTestFormHelper.INSTANCE.fillDefaultValues(optionRecord);
            optionRecords.add(optionRecord);
            // Flushes every 10000 records, so 600000 / 10000 gives 60 persists. Because 600000 is
            // an exact multiple of 10000, the list is empty when the loop ends. With a total that
            // is not a multiple, the trailing records would stay in the list and never be
            // persisted.
            if (i % 10000 == 0) 
            {
                // A new RecordSet per batch means each persist carries only that batch's 10000
                // records.
                RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(optionLargeForm.optionLargeForm.getId()));
                for (Record record : optionRecords) 
                {
                    recordSet.addRecord(record);
                }
                QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
                // Without this clear, the next batch would add the earlier records to its set
                // again.
                optionRecords.clear();
            }
        }
    }
    
    @Test
    public void searchOnSystemLookupTest() throws Exception 
    {
        // The field is the user-type lookup; apart from the field, the only input is the search
        // term "abc".
        FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.userSSLookup.getId(), new SimpleDataFormatter());
        lookupFieldParams.setSearchTerm("abc");
        // The call sits inside the lambda so assertThrows can catch its exception; the test fails
        // if the call returns normally or throws a different type.
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
    }
    
    @Test
    public void searchOnDateTimeTest() throws Exception 
    {
        FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.datetimeSSLookup.getId(), new SimpleDataFormatter());
        lookupFieldParams.setSearchTerm("abc");
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
    }
 
    @Test
    public void searchOnSystemFieldTest() throws Exception 
    {
        // The field comes from optionForm instead of lookupForm but is passed to
        // FormLookupFieldParams in the same way.
        FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(optionForm.userOption.getId(), new SimpleDataFormatter());
        lookupFieldParams.setSearchTerm("abc");
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
    }
    
    /**
     * JUnit compiles this test but skips it, and the reason string appears in the report.
     */
    @Disabled("Creating lookup on multiline field is not allowed in UI")
    @Test
    public void invalidDisplayFieldMultiLineTest() throws Exception 
    {
        FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
        lookupFieldParams.setSearchTerm("abc");
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
    }
    
    @Disabled("Creating lookup on composite field is not allowed in UI (it adds subfields as display fields)")
    @Test
    public void invalidDisplayFieldCompositeTest() throws Exception 
    {
        FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.addressSSLookup.getId(), new SimpleDataFormatter());
        lookupFieldParams.setSearchTerm("abc");
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
    }
    
    @Test
    public void invalidDisplayFieldDateTimeTest() throws Exception 
    {
        FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.datetimeSSLookup.getId(), new SimpleDataFormatter());
        lookupFieldParams.setSearchTerm("abc");
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
    }
    
    @Test
    public void searchOnFieldWithHigherNoOfOptionsTest() throws Exception 
    {
        // This test does not call initOptions, so it runs against whatever records the large form
        // already holds.
        FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineLargeFormSSLookup.getId(), new SimpleDataFormatter());
        lookupFieldParams.setSearchTerm("abc");
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
    }
    
    @Test
    public void invalidOptionsDigestFormatTest() throws Exception
    {
        FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
        lookupFieldParams.setSearchTerm("abc");
        // The digest is encrypted with the FIELD_OPTIONS_DIGEST service key. Its plain text is a
        // single token with no delimiter, unlike the four-part digests in the tests below.
        String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, "invalidFormat", 1);
        lookupFieldParams.setPrevOptionsDigest(invalidDigest);
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
    }
    
    @Test
    public void invalidOptionsDigestSearchTermTest() throws Exception
    {
        FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
        lookupFieldParams.setSearchTerm("abc");
        // Four parts joined with the delimiter; the fourth part is "bca" while the search term is
        // "abc".
        String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, "1", "100", "100+","bca"), 1);
        lookupFieldParams.setPrevOptionsDigest(invalidDigest);
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
    }
    
    @Test
    public void invalidOptionsDigestPhaseNumberTest() throws Exception
    {
        // The search term is kept in a variable so that the digest's fourth part matches it
        // exactly.
        String searchTerm = "abc";
        FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
        lookupFieldParams.setSearchTerm(searchTerm);
        // Compared with invalidOptionsDigestSearchTermTest, the first part is "2" and the fourth
        // part matches the term, and the expected exception becomes LimitationException.
        String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, "2", "100", "100+", searchTerm), 1);
        lookupFieldParams.setPrevOptionsDigest(invalidDigest);
        Assertions.assertThrows(LimitationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
    }
    
    @Test
    public void noMoreOptionsLeftTest() throws Exception
    {
        String searchTerm = "abc";
        FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
        lookupFieldParams.setSearchTerm(searchTerm);
        // The second and third parts are both "50", where the other four-part digests use "100";
        // the first part is "1", and DataValidationException is expected.
        String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, "1", "50", "50", searchTerm), 1);
        lookupFieldParams.setPrevOptionsDigest(invalidDigest);
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
    }
    
    @Test
    public void thirdPhaseTest() throws Exception
    {
        String searchTerm = "abc";
        FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
        lookupFieldParams.setSearchTerm(searchTerm);
        // This differs from invalidOptionsDigestPhaseNumberTest only in its third part, "100"
        // instead of "100+", and still expects LimitationException.
        String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, "2", "100", "100", searchTerm), 1);
        lookupFieldParams.setPrevOptionsDigest(invalidDigest);
        Assertions.assertThrows(LimitationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
    }
    
    @Test
    public void rangeExceptionTest() throws Exception
    {
        FormLookupFieldParams fop = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
        // No search term or digest is set; the only input is a range from 1 to 200.
        fop.setRange(Range.getInstance(1, 200));
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB));
    }
    
    @Test
    public void nullLOPhaseLimitInitialPhaseTest() throws Exception 
    {
        // A fresh params object with no digest, passed with a null phase limit.
        FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, null));
    }
    
    @Test
    public void nullLOPhaseLimitNextPhaseTest() throws Exception
    {
        FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
        // This first call must succeed, since an exception here fails the test instead of
        // satisfying the assertion. Its digest is then fed back so that the second call is a
        // follow-up request.
        FieldOptions fieldOptions = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        lookupFieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
        // The params are the same and now carry the digest; the only change is the null phase
        // limit.
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, null));
    }
}
