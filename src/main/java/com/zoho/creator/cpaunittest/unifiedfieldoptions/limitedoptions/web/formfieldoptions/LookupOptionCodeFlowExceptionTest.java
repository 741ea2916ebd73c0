/*
 * Checks that QueryManager.getLimitedFieldOptions rejects bad requests for limited lookup and
 * field options by throwing DataValidationException or LimitationException. The form handles are
 * static and loaded once in init, and every test reads them. Each test builds a
 * FormLookupFieldParams for one field id with a SimpleDataFormatter, then adds a search term, a
 * previous-options digest or a range, and asserts the exception the call throws. The digests are
 * built by encrypting delimiter-joined fields with the FIELD_OPTIONS_DIGEST service key, so the
 * service can decrypt them and reach the check being tested.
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
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.FieldOptionsTestUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class LookupOptionCodeFlowExceptionTest
{
	/**
	 * Number of option records initOptions writes into the large option form; it must stay a
	 * multiple of the 10000-record batch size so that the last batch is flushed.
	 */
	private static final int optionLargeRecordCount = 600000;
	/**
	 * Form singletons filled by init before any test runs; tests use their fields' ids and never
	 * change these references.
	 */
	private static FieldOptionsApp.LookupForm lookupForm;
	private static FieldOptionsApp.OptionForm optionForm;
	private static FieldOptionsApp.OptionLargeForm optionLargeForm;
	
	@BeforeAll
	public static void init() throws Exception
	{
		lookupForm = FieldOptionsApp.LookupForm.getInstance();
		optionForm = FieldOptionsApp.OptionForm.getInstance();
		optionLargeForm = FieldOptionsApp.OptionLargeForm.getInstance();
	}
	
	/**
	 * Fills the large option form with records whose single-line option holds "1", "2" and so on
	 * up to optionLargeRecordCount, after first deleting the records that match an
	 * ID-not-equal-null criteria. Records build up in a list and are persisted in batches, so one
	 * record set never holds all 600000 records.
	 */
	private static void initOptions() throws Exception
	{
		List<Record> optionRecords = new ArrayList<>();
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(optionLargeForm.optionLargeForm.getId(), new FieldCriteria(new FormField("ID"), null, BasicFieldOperator.NOT_EQUAL));
		for(int i = 1; i <= optionLargeRecordCount; i++)
		{
			// Each record gets its own FormRecordStore bound to the large form's id, and
			// fillDefaultValues sets the other fields before the record joins the batch.
			Record optionRecord = Record.getInstance(new FormRecordStore(optionLargeForm.optionLargeForm.getId()));
			optionRecord.set(optionLargeForm.singleLineOption.getLinkName(), String.valueOf(i));
			WriteTestFormHelper.INSTANCE.fillDefaultValues(optionRecord);
			optionRecords.add(optionRecord);
			// A flush runs only when i is a multiple of 10000, so 600000 records give 60
			// persistRecordSet calls, each with 10000 records. Clearing the list afterwards keeps
			// each batch apart from the last one.
			if(i%10000==0)
			{
				RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(optionLargeForm.optionLargeForm.getId()));
				for(Record record : optionRecords)
				{
					recordSet.addRecord(record);
				}
				QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
				optionRecords.clear();
			}
		}
	}
	
	/**
	 * A search term on the lookup built over the user field must fail validation on the initial
	 * WEB call, with no digest set.
	 */
	@Test
	public void searchOnSystemLookupTest() throws Exception
	{
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.userSSLookup.getId(), new SimpleDataFormatter());
		lookupFieldParams.setSearchTerm("abc");
		Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
	}
	
	@Test
	public void searchOnDateTimeTest() throws Exception
	{
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.datetimeSSLookup.getId(), new SimpleDataFormatter());
		lookupFieldParams.setSearchTerm("abc");
		Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
	}
	
	/**
	 * Here the params wrap a field of the option form itself, not a lookup, and a search on it is
	 * still expected to fail validation.
	 */
	@Test
	public void searchOnSystemFieldTest() throws Exception
	{
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(optionForm.userOption.getId(), new SimpleDataFormatter());
		lookupFieldParams.setSearchTerm("abc");
		Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
	}
	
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
	
	/**
	 * The lookup points at a form with many option records, so the search is expected to fail
	 * because of the option count and not because of the field type.
	 */
	@Test
	public void searchOnFieldWithHigherNoOfOptionsTest() throws Exception
	{
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineLargeFormSSLookup.getId(), new SimpleDataFormatter());
		lookupFieldParams.setSearchTerm("abc");
		Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
	}
	
	@Test
	public void invalidOptionsDigestFormatTest() throws Exception
	{
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
		lookupFieldParams.setSearchTerm("abc");
		// The encrypted text is a single token with no delimiter, so it decrypts but cannot be
		// split into the expected fields.
		String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, "invalidFormat");
		lookupFieldParams.setPrevOptionsDigest(invalidDigest);
		Assertions.assertThrows(DataValidationException.class, () ->  QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
	}
	
	@Test
	public void invalidOptionsDigestSearchTermTest() throws Exception
	{
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
		lookupFieldParams.setSearchTerm("abc");
		//100+ indicates there are more options
		String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, "1", "100", "100+", "bca"));
		lookupFieldParams.setPrevOptionsDigest(invalidDigest);
		Assertions.assertThrows(DataValidationException.class, () ->  QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
	}
	
	@Test
	public void invalidOptionsDigestPhaseNumberTest() throws Exception
	{
		String searchTerm = "abc";
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
		lookupFieldParams.setSearchTerm(searchTerm);
		//100+ indicates there are more options
		String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, "2", "100", "100+", searchTerm));
		lookupFieldParams.setPrevOptionsDigest(invalidDigest);
		Assertions.assertThrows(LimitationException.class, () ->  QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
	}
	
	@Test
	public void noMoreOptionsLeftTest() throws Exception
	{
		String searchTerm = "abc";
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
		lookupFieldParams.setSearchTerm(searchTerm);
		//100+ is absent
		String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, "1", "50", "50", searchTerm));
		lookupFieldParams.setPrevOptionsDigest(invalidDigest);
		Assertions.assertThrows(DataValidationException.class, () ->  QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
	}
	
	@Test
	public void thirdPhaseTest() throws Exception
	{
		String searchTerm = "abc";
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
		lookupFieldParams.setSearchTerm(searchTerm);
		// The first field is "2" as in the phase-number test but without "100+"; the call is still
		// expected to throw a LimitationException, not a DataValidationException.
		String invalidDigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, "2", "100", "100", searchTerm));
		lookupFieldParams.setPrevOptionsDigest(invalidDigest);
		Assertions.assertThrows(LimitationException.class, () ->  QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
	}
	
	@Test
	public void rangeExceptionTest() throws Exception
	{
		FormLookupFieldParams fop = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
		// The range from 1 to 200 is set directly on the params with no search term or digest, and
		// only the range makes this request invalid.
		fop.setRange(Range.getInstance(1, 200));
		Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB));
	}
	
	@Test
	public void nullLOPhaseLimitInitialPhaseTest() throws Exception
	{
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
		// A null phase limit on the initial call, with no digest set, must fail validation and not
		// fall back to a platform default.
		Assertions.assertThrows(DataValidationException.class, () ->  QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, null));
	}
	
	@Test
	public void nullLOPhaseLimitNextPhaseTest() throws Exception
	{
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
		// This first WEB call must succeed, since its digest feeds the second call; if it throws,
		// the test errors instead of checking the null phase limit on the next phase.
		FieldOptions fieldOptions = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		lookupFieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		Assertions.assertThrows(DataValidationException.class, () ->  QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, null));
	}
	
	@Test
	public void thirdPartyDataOriginInitialPhaseForWebTest()
	{
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
		// The manager is made with DataOrigin.THIRD_PARTY; the error code is asserted as well as
		// the type, because LimitationException is also thrown for phase limits in the tests
		// above.
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () ->  QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Error code Mismatch");
	}
	
	@Test
	public void thirdPartyDataOriginNextPhaseForWebTest() throws Exception
	{
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
		// The prior digest comes from FieldOptionsTestUtil, so the third-party check is made on a
		// next-phase request and not only on the initial one.
		lookupFieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(200));
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () ->  QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Error code Mismatch");
	}
	
	@Test
	public void thirdPartyDataOriginInitialPhaseForMobileTest()
	{
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
		// Same as the WEB initial-phase case, but with the MOBILE phase limit, showing the origin
		// check does not depend on the platform.
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () ->  QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE));
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Error code Mismatch");
	}
	
	@Test
	public void thirdPartyDataOriginNextPhaseForMobileTest() throws Exception
	{
		FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
		// Same as the WEB next-phase case with the MOBILE phase limit: a prior digest is set and
		// UNSUPPORTED_DATA_ORIGIN is still the expected code.
		lookupFieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(200));
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () ->  QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE));
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Error code Mismatch");
	}
}
