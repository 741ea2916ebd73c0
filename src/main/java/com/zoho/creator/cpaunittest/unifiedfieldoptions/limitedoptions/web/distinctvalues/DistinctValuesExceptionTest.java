/*
 * Checks that getLimitedDistinctValues refuses bad requests under the WEB limit. The cases are
 * unusable previous-options digests, a request past the second phase, a digest that does not match
 * the params' search term, a search on a date-time field, field types the call does not accept,
 * and a null phase limit. Digests that must pass decryption are built by joining a phase number
 * and a payload with OPTIONS_DIGEST_DELIMITER and encrypting them under the FIELD_OPTIONS_DIGEST
 * service key. Every case expects DataValidationException except the third-phase one, which
 * expects LimitationException.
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
     * The field ids of this form choose which field type each test exercises.
     */
    private static FieldOptionsApp.BookForDistinctValuesForm bookForm;
    private static DataFormatter dataFormatter;

    @BeforeAll
    public static void init() throws Exception {
        bookForm = FieldOptionsApp.BookForDistinctValuesForm.getInstance();
        // Using Simple formatter for tests
        dataFormatter = new SimpleDataFormatter();
    }

    @Test
    public void emptyDigestTest() {
        DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNameSingleLine.getId(),
                dataFormatter);
        // An empty digest is rejected rather than treated as absent; leaving the digest unset is
        // the first-phase request used in DistinctValuesAllFieldsTest.
        distinctValueParams.setPrevOptionsDigest("");
        Assertions.assertThrows(DataValidationException.class,
                () -> {
                    // The query runs inside the lambda so that assertThrows can catch the
                    // exception; called outside it, the test would end in an error instead.
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
                });
    }

    @Test
    public void invalidDigestTest() {
        DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNameSingleLine.getId(),
                dataFormatter);
        // A plain string that was never encrypted cannot be read as a digest and must fail
        // validation.
        distinctValueParams.setPrevOptionsDigest("invalidDigest");
        Assertions.assertThrows(DataValidationException.class,
                () -> {
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
                });
    }

    @Test
    public void noMoreValuesLeftTest() throws Exception {
        DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNameSingleLine.getId(),
                dataFormatter);
        // Phase 1 and payload 100 are joined with the delimiter to form the digest text before
        // encryption, and this content must be refused with a validation error.
        String valuesDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER,
                Integer.toString(1), "100");
        // Encrypting under the FIELD_OPTIONS_DIGEST key keeps this digest from failing the way the
        // plain string in invalidDigestTest does, so the expected error comes from what the digest
        // holds.
        String digest = CreatorEncryptAgent
                .encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, valuesDigest, 1);
        distinctValueParams.setPrevOptionsDigest(digest);

        Assertions.assertThrows(DataValidationException.class,
                () -> {
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
                });
    }

    @Test
    public void thirdPhaseTest() throws Exception {
        DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNameSingleLine.getId(),
                dataFormatter);
        String valuesDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER,
                        Integer.toString(2), "100+");
        String digest = CreatorEncryptAgent
                .encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, valuesDigest, 1);
        distinctValueParams.setPrevOptionsDigest(digest);
        Assertions.assertThrows(LimitationException.class,
                () -> {
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
                });
    }

    @Test
    public void searchTermMismatchTest() throws Exception {
        DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNameSingleLine.getId(),
                dataFormatter);
        distinctValueParams.setPrevOptionsDigest("def");
        String valuesDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER,
                Integer.toString(2), "1_100+_abc");
        String digest = CreatorEncryptAgent
                .encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, valuesDigest, 1);
        distinctValueParams.setPrevOptionsDigest(digest);
        Assertions.assertThrows(DataValidationException.class,
                () -> {
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
                });
    }

    @Test
    public void datetimeFieldSearchTest() {
        DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookSaleDateTime.getId(),
                dataFormatter);
        // Date-time values can be listed, as in datetimeFieldNoSearchTest, but any search term on
        // them is rejected.
        distinctValueParams.setSearchTerm("test");
        Assertions.assertThrows(DataValidationException.class,
                () -> {
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
                });
    }

    @Test
    public void richTextFieldTest() {
        // Rich text is refused with no digest or search term set, so the field type alone triggers
        // the error; the tests below follow the same pattern for other types.
        DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookDescriptionRichText.getId(),
                dataFormatter);
        Assertions.assertThrows(DataValidationException.class,
                () -> {
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
                });
    }

    @Test
    public void formulaTextFieldTest() {
        // A formatted formula is refused, even though the numeric formula field returns values in
        // DistinctValuesAllFieldsTest.
        DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookAuthorDetailsFormattedFormula.getId(),
                dataFormatter);
        Assertions.assertThrows(DataValidationException.class,
                () -> {
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
                });
    }

    @Test
    public void urlFieldTest() {
        DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookHomepageUrl.getId(),
                dataFormatter);
        Assertions.assertThrows(DataValidationException.class,
                () -> {
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
                });
    }

    @Test
    public void imageFieldTest() {
        // Image fields, and the OCR field tested next, are refused on field type alone.
        DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookCoverImage.getId(),
                dataFormatter);
        Assertions.assertThrows(DataValidationException.class,
                () -> {
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
                });
    }

    @Test
    public void ocrFieldTest() {
        DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookCoverOCR.getId(),
                dataFormatter);
        Assertions.assertThrows(DataValidationException.class,
                () -> {
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
                });
    }

    @Test
    public void selfLookupFieldTest() {
        // A lookup to the same form is refused like the other field types here.
        DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNextInSeriesSelfSSLookup.getId(),
                dataFormatter);
        Assertions.assertThrows(DataValidationException.class,
                () -> {
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
                });
    }

    @Test
    public void multiLineFieldTest() {
        // Multi-line text is refused, unlike the single-line name field used in the digest tests
        // above.
        DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookReviewMultiLine.getId(),
                dataFormatter);
        Assertions.assertThrows(DataValidationException.class,
                () -> {
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
                });
    }

    @Test
    public void multiSelectFieldTest() {
        // Multi-select is refused, while the single-select genre dropdown returns values in
        // DistinctValuesAllFieldsTest.
        DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookSuitableAgeMS.getId(),
                dataFormatter);
        Assertions.assertThrows(DataValidationException.class,
                () -> {
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
                });
    }

    @Test
    public void nameCompositeFieldTest() {
        // The whole name field id is refused, while its first-name subfield id is accepted
        // elsewhere.
        DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookAuthorNameComposite.getId(),
                dataFormatter);
        Assertions.assertThrows(DataValidationException.class,
                () -> {
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
                });
    }

    @Test
    public void addressCompositeFieldTest() {
        // The whole address field is refused, while its city and country subfield ids return
        // values.
        DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookAuthorAddressComposite.getId(),
                dataFormatter);
        Assertions.assertThrows(DataValidationException.class,
                () -> {
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
                });
    }

    @Test
    public void nullLOPhaseLimitInitialPhaseTest() {
        DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNameSingleLine.getId(),
                dataFormatter);
        Assertions.assertThrows(DataValidationException.class,
                () -> {
                    // A null phase limit on a first request with no digest fails validation
                    // instead of falling back to some default.
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, null);
                });
    }

    @Test
    public void nullLOPhaseLimitNextPhaseTest() throws Exception {
        DistinctValueParams distinctValueParams = new DistinctValueParams(bookForm.bookNameSingleLine.getId(),
                dataFormatter);
        // A readable phase 1 digest is built so that the request is a valid next-phase one; the
        // null limit must still fail validation at this stage too.
        String valueDigest = String.join(CPAConstants.FieldOptions.OPTIONS_DIGEST_DELIMITER,
                "1", "5+");
        String digest = CreatorEncryptAgent
                .encrypt(CreatorEncryptAgent.ServiceKey.FIELD_OPTIONS_DIGEST, valueDigest, 1);
        distinctValueParams.setPrevOptionsDigest(digest);
        Assertions.assertThrows(DataValidationException.class,
                () -> {
                    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, null);
                });
    }

}
