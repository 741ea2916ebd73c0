/*
 * Tests that QueryManager.getLimitedFieldOptions refuses lookup option requests it cannot serve:
 * searches on system lookups, system fields or non-text display fields, searches on lookups with
 * very large option sets, malformed or mismatched encrypted continuation digests, later search
 * phases, and oversized ranges. Each test builds a FormLookupFieldParams for one lookup field with
 * a StringDataFormatter, sets a search term and sometimes a previous-options digest or a range,
 * and expects one exception type. Digests are built by joining four parts with the lookup option
 * digest delimiter and encrypting them with the field-options service key, so the tests can vary
 * one part at a time. The unused initOptions helper fills the large option form used by the
 * too-many-options test.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.formfieldoptions;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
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
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.fieldoptions.StringDataFormatter;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

public class LookupOptionCodeFlowExceptionTest {
	
	/**
	 * Form holders fetched once in init(); every test takes its lookup field ids from these.
	 */
	private static FieldOptionsApp.LookupForm lookupForm;
	private static FieldOptionsApp.OptionForm optionForm;
	private static FieldOptionsApp.OptionLargeForm optionLargeForm;
	
	@BeforeClass
	public static void init() throws Exception {
		lookupForm = FieldOptionsApp.LookupForm.getInstance();
		optionForm = FieldOptionsApp.OptionForm.getInstance();
		optionLargeForm = FieldOptionsApp.OptionLargeForm.getInstance();
	}
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void searchOnSystemLookupTest() throws Exception {
		//Search on system lookups is not allowed
		
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.userSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm("abc");
		
		// The call is expected to throw before any options are returned, so nothing after it is
		// checked.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void searchOnDateTimeTest() throws Exception {
		//Search is allowed only on text datatype fields
		
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.datetimeSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm("abc");
		
		// Same setup as invalidDisplayFieldDateTimeTest below; both use the date-time lookup and
		// expect the same exception.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}
	
	@Test(expected = LimitationException.class)
	public void searchOnSystemFieldTest() throws Exception {
		//Search on system fields of lookup is not allowed
		
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(optionForm.userOption.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm("abc");
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}
	
	@Ignore("Creating lookup on multiline field is not allowed in UI")
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void invalidDisplayFieldMultiLineTest() throws Exception {
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm("abc");
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}
	
	@Ignore("Creating lookup on composite field is not allowed in UI (it adds subfields as display fields)")
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void invalidDisplayFieldCompositeTest() throws Exception {
		//Search on a lookup whose display field is an address field
		
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.addressSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm("abc");
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void invalidDisplayFieldDateTimeTest() throws Exception {
		//Search is allowed only on text datatype fields
		
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.datetimeSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm("abc");
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void searchOnFieldWithHigherNoOfOptionsTest() throws Exception {
		//Search is not allowed on fields with too many options
		
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineLargeFormSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm("abc");
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void invalidOptionsDigestFormatTest() throws Exception {
		//Digest should have 4 parts separated by the digest delimiter, else exception
		
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm("abc");
		// Encrypts the single string "invalidFormat" with no delimiter, so the digest decrypts to
		// one part instead of four.
		String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, "invalidFormat",  1);
		lookupFieldParams.setPrevOptionsDigest(invalidDigest);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void invalidOptionsDigestSearchTermTest() throws Exception {
		//When applying search for several digests, sequence of searchTerms used to generate them should be consistent
		
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm("abc");
		
		// Every part is well formed except the fourth, "bca", which does not match the current
		// search term "abc".
		String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, String.join(CPAConstants.FieldOptions.LOOKUP_OPTION_DIGEST_DELIMITER,
				"1", "100", "100+", "bca"),  1);
		lookupFieldParams.setPrevOptionsDigest(invalidDigest);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
		
	}
	
	@Test(expected = LimitationException.class)
	public void invalidOptionsDigestPhaseNumberTest() throws Exception {
		//When applying search for several digests, the phaseNumber used to generate them should be consistent
		
		String searchTerm = "abc";
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm(searchTerm);
		// The search term matches, but the first part is "2"; compared with the "1"-based digests,
		// this change alone moves the failure to LimitationException.
		String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, String.join(CPAConstants.FieldOptions.LOOKUP_OPTION_DIGEST_DELIMITER,
				"2", "100", "100+", searchTerm),  1);
		lookupFieldParams.setPrevOptionsDigest(invalidDigest);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
		
	}
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void noMoreOptionsLeftTest() throws Exception {
		//Phase based search should have new options
		
		String searchTerm = "abc";
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm(searchTerm);
		// Here the second and third parts are both "50", whereas the other digests use "100" and
		// "100+"; with these values the request is rejected as having nothing new to return.
		String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, String.join(CPAConstants.FieldOptions.LOOKUP_OPTION_DIGEST_DELIMITER,
				"1", "50", "50", searchTerm),  1);
		lookupFieldParams.setPrevOptionsDigest(invalidDigest);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}
	
	@Test(expected = LimitationException.class)
	public void thirdPhaseTest() throws Exception {
		//When the search operation is present in the THIRD_PHASE, LimitationException will be thrown
		
		String searchTerm = "abc";
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new StringDataFormatter());
		lookupFieldParams.setSearchTerm(searchTerm);
		// Differs from the phase-number digest above only in its third part ("100" instead of
		// "100+"); both are expected to end in LimitationException.
		String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, String.join(CPAConstants.FieldOptions.LOOKUP_OPTION_DIGEST_DELIMITER,
				"2", "100", "100", searchTerm),  1);
		lookupFieldParams.setPrevOptionsDigest(invalidDigest);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams);
	}
	
	@Test(expected = LimitationException.class)
	public void rangeExceptionTest() throws Exception {
		/**
		 * if range is specified, it must not exceed the maximum allowed search range
		 */
		
		FormLookupFieldParams fop = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new StringDataFormatter());
		// No search term is set, so only the range check can fail: a range starting at 1 with 200
		// as its size goes past the permitted maximum.
		fop.setRange(Range.getInstance(1, 200));
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
		
	}
	
	/**
	 * Not called by any test here; it is run by hand to fill the large option form, and it
	 * replaces that form's data.
	 */
	@SuppressWarnings("unused")
	private static void initOptions() throws Exception {
		
		List<Record> optionRecords = new ArrayList<>();
		// Deletes from the large option form using the criteria ID NOT_EQUAL null.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(optionLargeForm.optionLargeForm.getId(),
				new FieldCriteria(new FormField("ID"),null, BasicFieldOperator.NOT_EQUAL));
		
		// Inserts 600000 records whose single-line value is the loop index as a string, for
		// example "1" to "600000".
		for(int i=1;i<=600000;i++) {
			Record optionRecord = Record.getInstance(new FormRecordStore(optionLargeForm.optionLargeForm.getId()));
			optionRecord.set(optionLargeForm.singleLineOption.getLinkName(), String.valueOf(i));
			// Status and the added/modified user fields are set directly on each record as well as
			// the option value.
			optionRecord.set("Record_Status", CPAEnums.RecordStatus.UNLOCKED);
			optionRecord.set("Modified_User", 0L);
			optionRecord.set("Added_User", 0L);
			optionRecords.add(optionRecord);
			
			// Flushes every 10000 records, so 600000 rows take 60 persistRecordSet calls. Because
			// 600000 divides evenly by 10000, no leftover batch is left unsaved after the loop.
			if(i%10000 == 0) {
				
				RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(optionLargeForm.optionLargeForm.getId()));
				for(Record record : optionRecords) {
					recordSet.addRecord(record);
				}
				
				QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
				// Clearing after each persist keeps at most 10000 pending records in memory and
				// stops records from being persisted twice.
				optionRecords.clear();
				
			}
		}
		
	}
	
}
