/*
 * Checks that QueryManager.getLimitedDistinctValues rejects unsupported requests by throwing
 * DataValidationException or LimitationException. Each test builds a DistinctValueParams for one
 * field of the shared book form, sometimes adds a previous-options digest or a search term, and
 * then calls the query through a CPA_UNITTEST QueryManager. Digests are made by joining parts with
 * OPTIONS_DIGEST_DELIMITER and encrypting the result with the FIELD_OPTIONS_DIGEST service key.
 * The form and formatter are static and are set once before any test runs, so every test reads the
 * same two objects. Some tests also check the error code or the message text.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.distinctvalues;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.formatter.DataFormatter;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.DistinctValueParams;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class DistinctValuesExceptionTest {
	/**
	 * Form handle set once in init; each test reads a field's id from it to choose which field the
	 * distinct-values query targets.
	 */
	private static FieldOptionsApp.BookForDistinctValuesForm bookForm;
	/**
	 * Formatter passed into every DistinctValueParams built here.
	 */
	private static DataFormatter dataFormatter;
	
	/**
	 * JUnit Jupiter runs this once before the class's tests, and under the default per-method
	 * lifecycle it must be static, because each test runs on a new instance that only sees these
	 * static fields.
	 */
	@BeforeAll
	public static void init() throws Exception {
		bookForm = FieldOptionsApp.BookForDistinctValuesForm.getInstance();
		dataFormatter = new SimpleDataFormatter();
	}
	
	@Test
	public void emptyDigestTest() {
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNameSingleLine.getId(), dataFormatter);
		distinctValueParams.setPrevOptionsDigest("");
		
		// The lambda wraps the getInstance call as well as the query, so a DataValidationException
		// thrown by either one satisfies the assertion.
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void invalidDigestTest() {
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNameSingleLine.getId(), dataFormatter);
		// This plain string was never passed through CreatorEncryptAgent.encrypt, unlike the
		// digests built in the tests below, and the test expects it to be rejected.
		distinctValueParams.setPrevOptionsDigest("invalidDigest");
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void noMoreValuesLeftTest() throws Exception {
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNameSingleLine.getId(), dataFormatter);
		// With both parts joined, the digest text reads "1", then the delimiter, then "100". It is
		// encrypted below so the digest is well formed, and the test expects the values it carries
		// to be rejected.
		String valuesDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, Integer.toString(1), "100");
		String digest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, valuesDigest);
		distinctValueParams.setPrevOptionsDigest(digest);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void thirdPhaseTest() throws Exception {
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNameSingleLine.getId(), dataFormatter);
		// The digest has the same shape as in noMoreValuesLeftTest, with parts 2 and "100+". The
		// expected exception is LimitationException rather than DataValidationException, and only
		// these two parts differ between the tests.
		String valuesDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, Integer.toString(2), "100+");
		String digest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, valuesDigest);
		distinctValueParams.setPrevOptionsDigest(digest);
		
		Assertions.assertThrows(LimitationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void searchTermMismatchTest() throws Exception {
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNameSingleLine.getId(), dataFormatter);
		distinctValueParams.setPrevOptionsDigest("def");
		
		// No search term is set on the params, while the second part of this digest has three
		// underscore-separated segments ending in "abc". The test expects DataValidationException
		// for this pairing.
		String valuesDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, Integer.toString(2), "1_100+_abc");
		String digest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, valuesDigest);
		distinctValueParams.setPrevOptionsDigest(digest);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void datetimeFieldSearchTest() {
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookSaleDateTime.getId(), dataFormatter);
		// A search term is set on a date-time field with no digest, so the rejection has to come
		// from searching on that field.
		distinctValueParams.setSearchTerm("test");
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void richTextFieldTest() {
		// No digest or search term is set, so only the rich text field is left to cause the
		// DataValidationException.
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookDescriptionRichText.getId(), dataFormatter);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void formulaOldMultilineFieldTest() {
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookAuthorDetailsFormattedFormula.getId(), dataFormatter);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
		
		// Beyond the exception type, the test pins the error code and a message substring, so
		// changing that message text in the query code breaks this test.
		Assertions.assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error code mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Non-text type for Formula field"), "Exception message mismatch");
	}
	
	@Test
	public void formulaNewMultilineFieldTest() {
		// The assertions match formulaOldMultilineFieldTest, so both formula fields must fail with
		// the same code and the same message text.
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNameNewMultilineFormula.getId(), dataFormatter);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
		
		Assertions.assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error code mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Non-text type for Formula field"), "Exception message mismatch");
	}
	
	@Test
	public void urlFieldTest() {
		// This test and the ones that follow up to addressCompositeFieldTest share one shape: a
		// bare request on one field, with only the field id changing.
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookHomepageUrl.getId(), dataFormatter);
		
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void imageFieldTest() {
		// The image field gets the same bare request as the URL field above.
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookCoverImage.getId(), dataFormatter);
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void ocrFieldTest() {
		// The OCR field gets the same bare request.
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookCoverOCR.getId(), dataFormatter);
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void selfLookupFieldTest() {
		// This field looks up the same form, and a bare request on it must still fail validation.
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNextInSeriesSelfSSLookup.getId(), dataFormatter);
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void multiLineFieldTest() {
		// A multi-line field is rejected here, while the single-line name field works as the base
		// field in the digest and phase-limit tests.
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookReviewMultiLine.getId(), dataFormatter);
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void multiSelectFieldTest() {
		// A multi-select field gets the same bare request.
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookSuitableAgeMS.getId(), dataFormatter);
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void nameCompositeFieldTest() {
		// A composite name field is expected to be rejected as a whole.
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookAuthorNameComposite.getId(), dataFormatter);
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void addressCompositeFieldTest() {
		// A composite address field gets the same treatment as the name composite above.
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookAuthorAddressComposite.getId(), dataFormatter);
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	@Test
	public void nullLOPhaseLimitInitialPhaseTest() {
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNameSingleLine.getId(), dataFormatter);
		
		// The phase limit is passed as null and no digest is set, so the missing limit is checked
		// on the first request.
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			.getLimitedDistinctValues(distinctValueParams, null);
		});
	}
	
	@Test
	public void nullLOPhaseLimitNextPhaseTest() throws Exception {
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNameSingleLine.getId(), dataFormatter);
		
		// The parts are given as string literals here, while earlier tests use Integer.toString;
		// both produce the same kind of text before the digest is encrypted.
		String valueDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, "1", "5+");
		String digest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, valueDigest);
		distinctValueParams.setPrevOptionsDigest(digest);
		
		// A null phase limit must also be rejected when a valid encrypted digest comes along with
		// the request.
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
			.getLimitedDistinctValues(distinctValueParams, null);
		});
	}
	
	@Test
	public void thirdPartyDataOriginInitialPhaseForWebTest() {
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNameSingleLine.getId(), dataFormatter);
		
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> {
			// This overload adds DataOrigin.THIRD_PARTY, and the expected exception becomes
			// LimitationException instead of a validation error.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
		
		// The error code separates an unsupported-origin rejection from other LimitationException
		// causes, such as the one in thirdPhaseTest.
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Exception error code mismatch");
	}
	
	@Test
	public void thirdPartyDataOriginNextPhaseForForWebTest() throws Exception {
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNameSingleLine.getId(), dataFormatter);
		
		String valueDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, "1", "5+");
		String digest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, valueDigest);
		// The same digest as in nullLOPhaseLimitNextPhaseTest is used, so this is a follow-up
		// request against a third-party origin.
		distinctValueParams.setPrevOptionsDigest(digest);
		
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
		// The follow-up request must fail with the same unsupported-origin code as the first
		// request.
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Exception error code mismatch");
	}
	
	@Test
	public void thirdPartyDataOriginInitialPhaseForMobileTest() {
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNameSingleLine.getId(), dataFormatter);
		
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> {
			// The MOBILE phase limit replaces WEB here, and a third-party origin must be rejected
			// for it as well.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
		});
		
		// The same error code is expected whichever phase limit is passed.
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Exception error code mismatch");
	}
	
	@Test
	public void thirdPartyDataOriginNextPhaseForMobileTest() throws Exception {
		DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNameSingleLine.getId(), dataFormatter);
		
		String valueDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER, "1", "5+");
		String digest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, valueDigest);
		// The digest matches the WEB follow-up test, so only the phase limit differs between these
		// two tests.
		distinctValueParams.setPrevOptionsDigest(digest);
		
		LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY)
			.getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
		});
		
		// This closes the four combinations of first and follow-up requests under WEB and MOBILE,
		// and all of them expect UNSUPPORTED_DATA_ORIGIN.
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Exception error code mismatch");
	}
}
