/*
 * Checks that QueryManager.getLimitedFieldOptions rejects lookup option requests it should not
 * serve. Each test builds a FormLookupFieldParams for one field of the shared test app and expects
 * either DataValidationException or LimitationException. The form handles are static and are
 * filled once by init before any test runs, so every test reads the same instances. Most tests set
 * the search term "abc", and some also attach a previous-options digest encrypted with the
 * FIELD_OPTIONS_DIGEST key, changing its delimiter-joined parts from test to test. A private
 * helper fills the large option form with generated records in batches.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.formfieldoptions;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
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
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.fieldoptions.StringDataFormatter;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

public class LookupOptionCodeFlowExceptionTest {
	private static FieldOptionsApp.LookupForm lookupForm;
	private static FieldOptionsApp.OptionForm optionForm;
	private static FieldOptionsApp.OptionLargeForm optionLargeForm;

	/**
	 * Runs once before the class's tests, so even a single test run alone depends on it, since
	 * every test dereferences one of these fields.
	 */
	@BeforeClass
	public static void init() throws Exception {
		lookupForm = FieldOptionsApp.LookupForm.getInstance();
		optionForm = FieldOptionsApp.OptionForm.getInstance();
		optionLargeForm = FieldOptionsApp.OptionLargeForm.getInstance();
	}

	@Test(expected = DataValidationException.class)
	public void searchOnSystemLookupTest() throws Exception {
		// The lookup field is passed by id together with a StringDataFormatter, the same request
		// shape every test in the class starts from.
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.userSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm("abc");

		// The call under test: the test passes only if this throws the exception named in @Test
		// and fails if it returns normally.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}

	@Test(expected = DataValidationException.class)
	public void searchOnDateTimeTest() throws Exception {
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.datetimeSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm("abc");

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}

	@Test(expected = LimitationException.class)
	public void searchOnSystemFieldTest() throws Exception {
		// Unlike the other tests, this passes a field of optionForm rather than lookupForm to the
		// lookup params, and it expects a LimitationException rather than a validation error.
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(optionForm.userOption.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm("abc");

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}

	@Ignore("Creating lookup on multiline field is not allowed in UI")
	@Test(expected = DataValidationException.class)
	public void invalidDisplayFieldMultiLineTest() throws Exception {
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm("abc");

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}

	@Ignore("Creating lookup on composite field is not allowed in UI (it adds subfields as display fields)")
	@Test(expected = DataValidationException.class)
	public void invalidDisplayFieldCompositeTest() throws Exception {
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.addressSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm("abc");

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}

	@Test(expected = DataValidationException.class)
	public void invalidDisplayFieldDateTimeTest() throws Exception {
		// Builds the same request as searchOnDateTimeTest, with the same field and search term.
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.datetimeSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm("abc");

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}

	@Test(expected = DataValidationException.class)
	public void searchOnFieldWithHigherNoOfOptionsTest() throws Exception {
		// Identical to the other search tests except for the field, which is the single-line
		// lookup on the large form.
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineLargeFormSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm("abc");

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}

	@Test(expected = DataValidationException.class)
	public void invalidOptionsDigestFormatTest() throws Exception {
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm("abc");

		// The digest is encrypted with the FIELD_OPTIONS_DIGEST key like the others, but its
		// plaintext is a single value with no LOOKUP_OPTION_DIGEST_DELIMITER in it, unlike the
		// four-part digests below.
		String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, "invalidFormat", 1);
		lookupFieldParams.setPrevOptionsDigest(invalidDigest);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}

	@Test(expected = DataValidationException.class)
	public void invalidOptionsDigestSearchTermTest() throws Exception {
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm("abc");

		// Four delimiter-joined parts "1", "100", "100+", "bca"; the last part does not equal the
		// search term "abc" set above, whereas the later digest tests put the search term itself
		// in that position.
		String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, String.join(CPAConstants.FieldOptions.LOOKUP_OPTION_DIGEST_DELIMITER, "1", "100", "100+", "bca"), 1);
		lookupFieldParams.setPrevOptionsDigest(invalidDigest);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}

	@Test(expected = LimitationException.class)
	public void invalidOptionsDigestPhaseNumberTest() throws Exception {
		String searchTerm = "abc";
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm(searchTerm);

		// Here the last part equals the search term held in the local variable, and the first part
		// is "2" instead of "1", and LimitationException is expected instead of a validation
		// error.
		String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, String.join(CPAConstants.FieldOptions.LOOKUP_OPTION_DIGEST_DELIMITER, "2", "100", "100+", searchTerm), 1);
		lookupFieldParams.setPrevOptionsDigest(invalidDigest);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}

	@Test(expected = DataValidationException.class)
	public void noMoreOptionsLeftTest() throws Exception {
		String searchTerm = "abc";
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm(searchTerm);

		// The first part is back to "1" and both middle parts are "50", so the pair matches, while
		// the two digests above end that pair with "100+".
		String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, String.join(CPAConstants.FieldOptions.LOOKUP_OPTION_DIGEST_DELIMITER, "1", "50", "50", searchTerm), 1);
		lookupFieldParams.setPrevOptionsDigest(invalidDigest);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}

	@Test(expected = LimitationException.class)
	public void thirdPhaseTest() throws Exception {
		String searchTerm = "abc";
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm(searchTerm);

		// Same shape as the previous digest but with first part "2" and both middle parts "100";
		// with that change the expected exception becomes LimitationException.
		String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, String.join(CPAConstants.FieldOptions.LOOKUP_OPTION_DIGEST_DELIMITER, "2", "100", "100", searchTerm), 1);
		lookupFieldParams.setPrevOptionsDigest(invalidDigest);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}

	@Test(expected = DataValidationException.class)
	public void rangeExceptionTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new StringDataFormatter());
		// The only test that sets a Range instead of a search term, and it attaches no digest, so
		// Range.getInstance(1, 200) is the only input that changes from a plain request.
		fop.setRange(Range.getInstance(1, 200));
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
	}

	/**
	 * Replaces the contents of the large option form with 600000 records whose single-line option
	 * holds the loop index as text, "1" through "600000", with the remaining fields filled by
	 * WriteTestFormHelper defaults.
	 */
	private static void initOptions() throws Exception {

		List<Record> optionRecords = new ArrayList<Record>();

		// Deletes the existing rows matching the criteria ID not equal to null before inserting,
		// so repeated runs do not pile the new records on top of old ones.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(optionLargeForm.optionLargeForm.getId(), new FieldCriteria(new FormField("ID"), null, BasicFieldOperator.NOT_EQUAL));
		for (int i = 1; i <= 600000; i++) {
			Record optionRecord = Record.getInstance(new FormRecordStore(optionLargeForm.optionLargeForm.getId()));
			optionRecord.set(optionLargeForm.singleLineOption.getLinkName(), String.valueOf(i));
			WriteTestFormHelper.INSTANCE.fillDefaultValues(optionRecord);
			optionRecords.add(optionRecord);

			// persist in batches of 10000 records
			if(i%10000 == 0)
			{
				// Each 10000th index flushes the list: at i = 10000 records 1 to 10000 are saved,
				// at i = 20000 records 10001 to 20000, and so on for 60 batches; 600000 divides
				// evenly by 10000, so no records are left unsaved when the loop ends.
				RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(optionLargeForm.optionLargeForm.getId()));
				for (Record record : optionRecords) {
					recordSet.addRecord(record);
				}
				QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
				// Clearing after the persist keeps each batch to its own 10000 records; without it
				// every later batch would resend earlier records and the list would grow to 600000
				// entries.
				optionRecords.clear();
			}
		}
	}
}
