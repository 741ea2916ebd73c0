/*
 * Checks that the limited field-options API of QueryManager rejects bad parameter combinations for
 * selection fields when cached metadata is used. Each test builds a FormSelectionFieldParams and
 * calls getLimitedFieldOptions with the WEB phase limit or a null one. Initial-phase tests send no
 * previous digest. Next-phase tests first make a valid call and pass its returned options digest
 * back through setPrevOptionsDigest, so the failing call is a follow-up request. The static form
 * fixtures are loaded once in init and only read afterwards. Every test expects a throw:
 * DataValidationException for bad parameters, and LimitationException for a hand-built digest
 * whose phase number is out of range.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.formfieldoptions.selectionfieldoption;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums.CacheContext;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.LimitedOptionsPhaseLimit;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.LookupForm;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.SelectionFieldsForm;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Groups the negative cases for the cached limited-options path, so each test passes only when the
 * API throws the expected exception type.
 */
public class LOAPIWithMetaCacheExceptionTest {

	/**
	 * Shared selection-field fixture, read only through the getId() values of its fields
	 * inlineSSLessThan200 and inlineSSEqualTo5000.
	 */
	private static SelectionFieldsForm selFieldsForm;
	/**
	 * Shared lookup fixture; only singleLineSSLookup is used, as a field id that does not come
	 * from SelectionFieldsForm.
	 */
	private static LookupForm lookupForm;
	
	/**
	 * JUnit Jupiter runs this once before any test, and it must be static under the default
	 * per-method lifecycle; if either getInstance throws, every test in the class fails.
	 */
	@BeforeAll
	public static void init() throws Exception {
		selFieldsForm = SelectionFieldsForm.getInstance();
		lookupForm = LookupForm.getInstance();
	}

	@Test
	public void nullFormCompIdInitialPhaseExceptionTest() {
		// Builds the params with a null component id and no previous digest, so the call is an
		// initial-phase request.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(null, CacheContext.USE_CACHE);

		// Only the lambda body must throw; the constructor above runs outside it, so a failure
		// there errors the test instead of satisfying the assertion.
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams,
					LimitedOptionsPhaseLimit.WEB);
		});
	}

	@Test
	public void nullFormCompIdNextPhaseExceptionTest() throws Exception {
		// A valid first fetch is needed only to get a real digest, so that the second request
		// differs from a normal follow-up only in its null component id.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.inlineSSEqualTo5000.getId(), CacheContext.USE_CACHE);
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams,
				LimitedOptionsPhaseLimit.WEB);

		// A new params object is used, so nothing from the first request carries over except the
		// digest set on the next line.
		FormSelectionFieldParams actualFieldParams = new FormSelectionFieldParams(null, CacheContext.USE_CACHE);
		actualFieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(actualFieldParams,
					LimitedOptionsPhaseLimit.WEB);
		});
	}

	@Test
	public void nullCacheContextInitialPhaseExceptionTest() {
		// A valid selection field with a null CacheContext on an initial request must be rejected.
		FormSelectionFieldParams fop = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(), null);

		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop,
					LimitedOptionsPhaseLimit.WEB);
		});
	}

	@Test
	public void nullCacheContextNextPhaseExceptionTest() throws Exception {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(
				selFieldsForm.inlineSSEqualTo5000.getId(), CacheContext.USE_CACHE);
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop,
				LimitedOptionsPhaseLimit.WEB);

		// Next-phase variant: the digest comes from a successful first call, and the follow-up
		// request has a null cache context.
		FormSelectionFieldParams actualFop = new FormSelectionFieldParams(
				selFieldsForm.inlineSSLessThan200.getId(), null);
		actualFop.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(actualFop,
					LimitedOptionsPhaseLimit.WEB);
		});
	}

	@Test
	public void nonSelFieldInitialPhaseExceptionTest() {
		// A LookupForm field id goes into FormSelectionFieldParams, and the initial call must
		// reject it.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				lookupForm.singleLineSSLookup.getId(), CacheContext.USE_CACHE);

		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams,
					LimitedOptionsPhaseLimit.WEB);
		});
	}

	@Test
	public void nonSelFieldNextPhaseExceptionTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams,
				LimitedOptionsPhaseLimit.WEB);

		// The digest comes from a valid selection field, but the follow-up names the lookup field,
		// so the call must fail on the field and not on the digest.
		FormSelectionFieldParams actualFieldParams = new FormSelectionFieldParams(
				lookupForm.singleLineSSLookup.getId(), CacheContext.USE_CACHE);
		actualFieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(actualFieldParams,
					LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void rangeInitialPhaseExceptionTest() {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		// An explicit Range.getInstance(1, 1) on an initial request is expected to make validation
		// fail.
		fieldParams.setRange(Range.getInstance(1, 1));

		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams,
					LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void rangeNextPhaseExceptionTest() throws Exception {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(
				selFieldsForm.inlineSSEqualTo5000.getId(), CacheContext.USE_CACHE);
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop,
				LimitedOptionsPhaseLimit.WEB);

		// The same params object is reused. After the first call it gets a range and the returned
		// digest, so the second call is a follow-up that carries a range.
		fop.setRange(Range.getInstance(1, 1));
		fop.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop,
					LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Disabled("Removed as of now, need to retest")
	@Test
	public void searchTermForNoSearchDigestExceptionTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams,
				LimitedOptionsPhaseLimit.WEB);
		fieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		fieldParams.setSearchTerm("searchTerm");

		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams,
					LimitedOptionsPhaseLimit.WEB);
		});
	}

	@Disabled("Removed as of now, need to retest")
	@Test
	public void noSearchTermForSearchDigestExceptionTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		fieldParams.setSearchTerm("searchTerm");
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams,
				LimitedOptionsPhaseLimit.WEB);
		FormSelectionFieldParams newFieldParams = new FormSelectionFieldParams(
				selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		newFieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());

		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(newFieldParams,
					LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Disabled("Removed as of now, need to retest")
	@Test
	public void differentSearchTermInDigestExceptionTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		fieldParams.setSearchTerm("searchTerm");
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams,
				LimitedOptionsPhaseLimit.WEB);
		FormSelectionFieldParams newFieldParams = new FormSelectionFieldParams(
				selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		
		newFieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		newFieldParams.setSearchTerm("diffSearchTerm");
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(newFieldParams,
					LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void negativePhaseNumInNOSearchDigestExceptionTest() throws Exception {
		// Starts from a valid params object for the smaller selection field with caching on.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		// The result of this initial call is thrown away; the call only performs an initial fetch
		// before the hand-built digest is sent.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		// Builds a plain digest by hand: phase "-1", then OPTIONS_DIGEST_DELIMITER, then the
		// suffix "200+". With delimiter D the text is "-1" + D + "200+".
		String plainOptDigest = "-1" + CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER + "200+";
		// Encrypting with the FIELD_OPTIONS_DIGEST service key gives the hand-built value the same
		// encrypted form as a digest the API returns.
		String digest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, plainOptDigest, 1);
		fieldParams.setPrevOptionsDigest(digest);
		
		// A digest with a bad phase number must raise LimitationException; DataValidationException
		// would fail this assertion.
		Assertions.assertThrows(LimitationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		});
		
	}
	
	@Test
	public void greaterPhaseNumInNoSearchDigestExceptionTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		// The same construction with phase "3", which is expected to be beyond what
		// LimitedOptionsPhaseLimit.WEB allows; the previous test covers the negative side with -1.
		String plainOptDigest = "3" + CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER + "200+";
		String digest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, plainOptDigest, 1);
		fieldParams.setPrevOptionsDigest(digest);
		
		Assertions.assertThrows(LimitationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		});
		
	}
	
	@Test
	public void negativePhaseNumInSearchDigestExceptionTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		String plainOptDigest = "-1" + CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER + "200+";
		String digest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, plainOptDigest, 1);
		fieldParams.setPrevOptionsDigest(digest);
		
		Assertions.assertThrows(LimitationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		});
		
	}
	
	@Test
	public void greaterPhaseNumInSearchDigestExceptionTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		String plainOptDigest = "3" + CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER + "200+";
		String digest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, plainOptDigest, 1);
		fieldParams.setPrevOptionsDigest(digest);
		
		Assertions.assertThrows(LimitationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		});
		
	}
	
	@Test
	public void defaultOptionWithSearchInitialPhaseExceptionTest() {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		// Asking for default options only while also giving a search term is an invalid
		// combination on the first request.
		fieldParams.fetchDefaultOptionsOnly();
		fieldParams.setSearchTerm("searchTerm");
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void defaultOptionWithLoadedOptionsCountInitialPhaseExceptionTest() {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		// Default-only mode together with a loaded-options count of 1 must also be rejected before
		// any previous digest exists.
		fieldParams.fetchDefaultOptionsOnly();
		fieldParams.setLoadedOptionsCount(1);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void defaultOptionWithSearchNextPhaseExceptionTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		// A default-only first call on its own is valid and returns a digest. That digest is then
		// replayed from the same params object after a search term is added.
		fieldParams.fetchDefaultOptionsOnly();
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams,
				LimitedOptionsPhaseLimit.WEB);
		fieldParams.setSearchTerm("searchTerm");
		fieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());

		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams,
					LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void defaultOptionWithLoadedOptionsCountNextPhaseExceptionTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams,
				LimitedOptionsPhaseLimit.WEB);
		// The follow-up keeps default-only mode from the first call and adds a loaded count of 1
		// along with the returned digest, and this must be rejected.
		fieldParams.setLoadedOptionsCount(1);
		fieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams,
					LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void loadedOptionsCountInInitialFetchExceptionTest() {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		// A loaded count of 10 on a request with no previous digest is expected to fail
		// validation.
		fop.setLoadedOptionsCount(10);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void negativeLoadedOptionsCountExceptionTest() {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		// A negative loaded count (-10) is rejected even on an initial request.
		fop.setLoadedOptionsCount(-10);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void loadedOptionsCountWithSearchTermExceptionTest() {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		// A loaded count combined with a search term on an initial request must be rejected.
		fop.setLoadedOptionsCount(10);
		fop.setSearchTerm("SearchTerm");
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void loadedOptionsCountEqualToTotalOptionsExceptionTest() {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
		// A loaded count of 5000 on a first request for this field must be rejected.
		fop.setLoadedOptionsCount(5000);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void nullLOPhaseLimitInitialPhaseExceptionTest() {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(
				selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);

		Assertions.assertThrows(DataValidationException.class, () -> {
			// Passing a null phase limit in place of LimitedOptionsPhaseLimit.WEB must throw
			// DataValidationException on an initial request.
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, null);
		});
	}
	
	@Test
	public void nullLOPhaseLimitNextPhaseExceptionTest() throws Exception {
		FormSelectionFieldParams fop = new FormSelectionFieldParams(
				selFieldsForm.inlineSSEqualTo5000.getId(), CacheContext.USE_CACHE);
		FieldOptions fieldOptions = QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop,
				LimitedOptionsPhaseLimit.WEB);
		// The same params object now carries the digest from a valid WEB call, so the null phase
		// limit is checked on a follow-up request.
		fop.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, null);
		});
	}

}
