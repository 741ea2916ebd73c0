/*
 * Checks that QueryManager.getLimitedFieldOptions rejects bad requests for selection field
 * options. It expects DataValidationException for invalid parameters, and LimitationException for
 * hand-built digests and for an unsupported data origin. Most cases come in two forms: an initial
 * form, where the params carry no previous digest, and a next-phase form. In the next-phase form,
 * a first valid call returns FieldOptions whose options digest is attached to the params before
 * the failing call. Two forms loaded once before all tests supply the field ids, and every call
 * goes through a QueryManager instance for the CPA_UNITTEST data context.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.formfieldoptions.selectionfieldoption;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.CreatorEncryptAgent.ServiceKey;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.exception.LimitationException.InternalErrorCode;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums.CacheContext;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.DataOrigin;
import com.zoho.creator.cpa.util.CPAEnums.LimitedOptionsPhaseLimit;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.LookupForm;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.SelectionFieldsForm;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class LOAPIWithMetaCacheExceptionTest {

	/**
	 * Set once in init and read by most tests for the selection field ids they query.
	 */
	private static SelectionFieldsForm selFieldsForm;
	/**
	 * Supplies only singleLineSSLookup, which the two nonSelField tests pass where the other tests
	 * pass a selFieldsForm field id.
	 */
	private static LookupForm lookupForm;

	@BeforeAll
	public static void init() throws Exception {
		selFieldsForm = SelectionFieldsForm.getInstance();
		lookupForm = LookupForm.getInstance();
	}
	
	@Test
	public void nullFormCompIdInitialPhaseExceptionTest() {
		// A null form component id with no digest checks validation on the very first call.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(null, CacheContext.USE_CACHE);

		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams,
					LimitedOptionsPhaseLimit.WEB);
		});
	}

	@Test
	public void nullFormCompIdNextPhaseExceptionTest() throws Exception {
		// This valid call exists only to obtain a real digest, so the later failure comes from the
		// null id rather than from a missing digest.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(), CacheContext.USE_CACHE);
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);

		// Fresh params keep the id null while carrying the digest returned for the other field's
		// call.
		FormSelectionFieldParams actualFieldParams = new FormSelectionFieldParams(null, CacheContext.USE_CACHE);
		actualFieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(actualFieldParams, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void nullCacheContextInitialPhaseExceptionTest() {
		// A null cache context, with an otherwise valid field id, is expected to be rejected
		// before any options are returned.
		FormSelectionFieldParams fop = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(), null);
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop,
					LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void nullCacheContextNextPhaseExceptionTest() throws Exception {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(),
				CacheContext.USE_CACHE);
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
		
		// Only the cache context differs from the first call: same field id, null context, and
		// that call's digest.
		FormSelectionFieldParams actualFop = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(), null);
		actualFop.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(actualFop, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void nonSelFieldInitialPhaseExceptionTest() {
		// The lookup form's field id names a real field, but the call is expected to refuse it
		// with DataValidationException.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(lookupForm.singleLineSSLookup.getId(),
				CacheContext.USE_CACHE);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void nonSelFieldNextPhaseExceptionTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),
				CacheContext.USE_CACHE);

		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		// The digest comes from a selFieldsForm field while the id now names the lookup field, so
		// a valid digest is paired with an id the call refuses.
		FormSelectionFieldParams actualFieldParams = new FormSelectionFieldParams(lookupForm.singleLineSSLookup.getId(),
				CacheContext.USE_CACHE);
		actualFieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(actualFieldParams,
					LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void rangeInitialPhaseExceptionTest() {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),
				CacheContext.USE_CACHE);
		// Range.getInstance(1, 1) on a first call is expected to be refused; no digest is set, so
		// the range alone causes the failure.
		fieldParams.setRange(Range.getInstance(1, 1));
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void rangeNextPhaseExceptionTest() throws Exception {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(), CacheContext.USE_CACHE);
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
		
		// The same params object is changed after the first call, so the second request differs
		// from the first only in range and digest.
		fop.setRange(Range.getInstance(1, 1));
		fop.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
		});
	}

	@Disabled("Removed as of now, need to retest")
	@Test
	public void searchTermForNoSearchDigestExceptionTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		
		// Reusing the params makes the follow-up carry a search term that the first, unsearched
		// call did not have.
		fieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		fieldParams.setSearchTerm("searchTerm");
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Disabled("Removed as of now, need to retest")
	@Test
	public void noSearchTermForSearchDigestExceptionTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		// Here the search term is on the first call, and the follow-up uses new params without it
		// but with that call's digest.
		fieldParams.setSearchTerm("searchTerm");
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);

		FormSelectionFieldParams newFieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		newFieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest()); 
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(newFieldParams, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Disabled("Removed as of now, need to retest")
	@Test
	public void differentSearchTermInDigestExceptionTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		fieldParams.setSearchTerm("searchTerm");
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);

		FormSelectionFieldParams newFieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		newFieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest()); 
		// The follow-up sets a different term from the one the digest was produced under.
		newFieldParams.setSearchTerm("diffSearchTerm");
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(newFieldParams, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void negativePhaseNumInNOSearchDigestExceptionTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),
				CacheContext.USE_CACHE);
		
		// The result of this first call is discarded; it only runs a valid request before the
		// hand-built one.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		
		// The plain digest is built by hand as two parts joined by the digest delimiter, with -1
		// as the leading part. It is then encrypted with CreatorEncryptAgent under
		// ServiceKey.FIELD_OPTIONS_DIGEST, so the params hold an encrypted digest rather than
		// plain text.
		String plainOptDigest = "-1" + CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER + "200+";
		String digest = CreatorEncryptAgent.encrypt(ServiceKey.FIELD_OPTIONS_DIGEST, plainOptDigest);
		fieldParams.setPrevOptionsDigest(digest);
		Assertions.assertThrows(LimitationException.class, ()->{
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		});
	}

	@Test
	public void greaterPhaseNumInNoSearchDigestExceptionTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),
				CacheContext.USE_CACHE);
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		
		// Same digest layout as the -1 case but with 3 as the leading part; together the two tests
		// expect LimitationException for a leading -1 and for a leading 3.
		String plainOptDigest = "3" + CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER + "200+";
		String digest = CreatorEncryptAgent.encrypt(ServiceKey.FIELD_OPTIONS_DIGEST, plainOptDigest);
		fieldParams.setPrevOptionsDigest(digest);
		Assertions.assertThrows(LimitationException.class, ()->{
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void negativePhaseNumInSearchDigestExceptionTest() throws Exception {
		// No search term is set on these params; the hand-built digest below is the only thing
		// added after the first call.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),
				CacheContext.USE_CACHE);
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		
		// Same hand-built digest with -1 as in the no-search test, encrypted with the same service
		// key.
		String plainOptDigest = "-1" + CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER + "200+";
		String digest = CreatorEncryptAgent.encrypt(ServiceKey.FIELD_OPTIONS_DIGEST, plainOptDigest);
		fieldParams.setPrevOptionsDigest(digest);
		Assertions.assertThrows(LimitationException.class, ()->{
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		});
	}

	@Test
	public void greaterPhaseNumInSearchDigestExceptionTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),
				CacheContext.USE_CACHE);
		
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		
		// Leading part 3, as in greaterPhaseNumInNoSearchDigestExceptionTest, with no search term
		// set on the params.
		String plainOptDigest = "3" + CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER + "200+";
		String digest = CreatorEncryptAgent.encrypt(ServiceKey.FIELD_OPTIONS_DIGEST, plainOptDigest);
		fieldParams.setPrevOptionsDigest(digest);
		Assertions.assertThrows(LimitationException.class, ()->{
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void defaultOptionWithSearchInitialPhaseExceptionTest() {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),
				CacheContext.USE_CACHE);
		// fetchDefaultOptionsOnly combined with a search term on a first call is expected to be
		// rejected.
		fieldParams.fetchDefaultOptionsOnly();
		fieldParams.setSearchTerm("searchTerm");
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void defaultOptionWithLoadedOptionsCountInitialPhaseExceptionTest() {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),
				CacheContext.USE_CACHE);
		// Expected to fail on the combination itself: a positive loaded count of 1 alongside the
		// default-options-only flag, with no digest.
		fieldParams.fetchDefaultOptionsOnly();
		fieldParams.setLoadedOptionsCount(1);
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void defaultOptionWithSearchNextPhaseExceptionTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),
				CacheContext.USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		// This first call, with only the default-options flag, must succeed, because its digest is
		// needed for the follow-up.
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		// Search term and digest are added to the same params, which still carry the
		// default-options flag from the first call.
		fieldParams.setSearchTerm("searchTerm");
		fieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void defaultOptionWithLoadedOptionsCountNextPhaseExceptionTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),
				CacheContext.USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		// The loaded count is added to params that still carry the default-options flag, so the
		// follow-up pairs the two.
		fieldParams.setLoadedOptionsCount(1);
		fieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void loadedOptionsCountInInitialFetchExceptionTest() {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),
				CacheContext.USE_CACHE);
		// A loaded count of 10 without any digest is expected to fail on the first call.
		fop.setLoadedOptionsCount(10);
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void negativeLoadedOptionsCountExceptionTest() throws Exception {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(),
				CacheContext.USE_CACHE);
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
		fop.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		// With a valid digest in place, the negative count of -10 is the only new value on the
		// follow-up.
		fop.setLoadedOptionsCount(-10);
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void loadedOptionsCountWithSearchTermExceptionTest() throws Exception {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(),
				CacheContext.USE_CACHE);
		// Every option of this field contains "Choice", so the search leaves more to fetch and its
		// digest belongs to the same search term.
		fop.setSearchTerm("Choice");
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
		// The follow-up keeps the same search term and adds that search's digest, so only the
		// loaded count of 10 is new.
		fop.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		fop.setLoadedOptionsCount(10);
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void loadedOptionsCountEqualToTotalOptionsExceptionTest() throws Exception {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(),
				CacheContext.USE_CACHE);
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
		fop.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		// A loaded count of 5000, with a valid digest from the first call, is also expected to
		// fail.
		fop.setLoadedOptionsCount(5000);
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void nullLOPhaseLimitInitialPhaseExceptionTest() {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),
				CacheContext.USE_CACHE);
		Assertions.assertThrows(DataValidationException.class, () -> {
			// A null phase limit, with otherwise valid params, is expected to give
			// DataValidationException.
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, null);
		});
	}
	
	@Test
	public void nullLOPhaseLimitNextPhaseExceptionTest() throws Exception {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(),
				CacheContext.USE_CACHE);
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
		fop.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		Assertions.assertThrows(DataValidationException.class, () -> {
			// The params are valid for a next phase; only the null phase limit differs from the
			// call that produced the digest.
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, null);
		});
	}
	
	@Test
	public void thirdPartyDataOriginInitialPhaseForWebTest() {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),
				CacheContext.USE_CACHE);
		// assertThrows returns the thrown exception, so the test can check its error code as well
		// as its type.
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> {
			// The two-argument getInstance adds DataOrigin.THIRD_PARTY; every non-third-party call
			// uses the one-argument form.
			QueryManager.getInstance(DataContext.CPA_UNITTEST, DataOrigin.THIRD_PARTY).getLimitedFieldOptions(fop,
					LimitedOptionsPhaseLimit.WEB);
		});
		// Fails with "Error code Mismatch" if a LimitationException carries any code other than
		// UNSUPPORTED_DATA_ORIGIN.
		Assertions.assertEquals(InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(),
				"Error code Mismatch");
	}
	
	@Test
	public void thirdPartyDataOriginNextPhaseForWebTest() throws Exception {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(),
				CacheContext.USE_CACHE);
		// The digest comes from a default-origin instance, and the third-party instance given that
		// digest is still expected to fail with UNSUPPORTED_DATA_ORIGIN.
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
		fop.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST, DataOrigin.THIRD_PARTY).getLimitedFieldOptions(fop,
					LimitedOptionsPhaseLimit.WEB);
		});
		Assertions.assertEquals(InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(),
				"Error code Mismatch");
	}
	
	@Test
	public void thirdPartyDataOriginInitialPhaseForMobileTest() {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),
				CacheContext.USE_CACHE);
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> {
			// MOBILE replaces WEB as the phase limit; the expected error code is the same.
			QueryManager.getInstance(DataContext.CPA_UNITTEST, DataOrigin.THIRD_PARTY).getLimitedFieldOptions(fop,
					LimitedOptionsPhaseLimit.MOBILE);
		});
		Assertions.assertEquals(InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(),
				"Error code Mismatch");
	}
	
	@Test
	public void thirdPartyDataOriginNextPhaseForMobileTest() throws Exception {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(),
				CacheContext.USE_CACHE);
		// Both calls use MOBILE, so the digest and the failing request share a phase limit and the
		// data origin is the only change.
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.MOBILE);
		fop.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST, DataOrigin.THIRD_PARTY).getLimitedFieldOptions(fop,
					LimitedOptionsPhaseLimit.MOBILE);
		});
		// Compared with the web tests, only the phase limit differs, and the same error code is
		// required.
		Assertions.assertEquals(InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(),
				"Error code Mismatch");
	}
}
