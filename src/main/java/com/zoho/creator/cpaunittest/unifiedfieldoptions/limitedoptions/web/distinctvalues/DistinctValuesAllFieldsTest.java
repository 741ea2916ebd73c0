/*
 * Checks the display values getLimitedDistinctValues returns for each supported field type of the
 * book form, read through QueryManager in the CPA_UNITTEST data context under the WEB phase limit.
 * Two helpers build DistinctValueParams from a field or subfield id and the shared formatter, and
 * may add a search term. They then map each returned Option to its display value and compare the
 * exact list. The expected lists therefore fix formatting, such as dates shown as 04-Jul-1865, as
 * well as order and any blank or null entries, all resting on the records stored for this form.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.distinctvalues;

import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.collection.DistinctValues;
import com.zoho.creator.cpa.formatter.DataFormatter;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.DistinctValueParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class DistinctValuesAllFieldsTest {

    private static FieldOptionsApp.BookForDistinctValuesForm bookForm;
    /**
     * Passed into every DistinctValueParams, so the expected strings below depend on what this
     * formatter produces.
     */
    private static DataFormatter dataFormatter;

    @BeforeAll
    public static void init() throws Exception {
        bookForm = FieldOptionsApp.BookForDistinctValuesForm.getInstance();
        // Using Simple formatter for tests
        dataFormatter = new SimpleDataFormatter();
    }

    /**
     * Fetches values with no search term set; any exception from the query propagates and fails
     * the calling test.
     */
    private static void testNoSearch(Long formCompId, List<String> expectedValues) throws Exception {
        DistinctValueParams distinctValueParams = new DistinctValueParams(formCompId, dataFormatter);
        DistinctValues limitedDistinctValues = QueryManager
                .getInstance(CPAEnums.DataContext.CPA_UNITTEST)
                .getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        List<String> actualValues = limitedDistinctValues.getOptions()
                .stream()
                .map(Option::getDisplayValue)
                .collect(Collectors.toList());
        // List equality is checked element by element, so the same values in another order fail
        // the test.
        Assertions.assertEquals(expectedValues, actualValues);
    }

    /**
     * Same flow as testNoSearch, with the search term set on the params before the query.
     */
    private static void testWithSearch(Long formCompId, String searchTerm, List<String> expectedValues) throws Exception {
        DistinctValueParams distinctValueParams = new DistinctValueParams(formCompId, dataFormatter);
        distinctValueParams.setSearchTerm(searchTerm);
        DistinctValues limitedDistinctValues = QueryManager
                .getInstance(CPAEnums.DataContext.CPA_UNITTEST)
                .getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        List<String> actualValues = limitedDistinctValues.getOptions()
                .stream()
                .map(Option::getDisplayValue)
                .collect(Collectors.toList());
        Assertions.assertEquals(expectedValues, actualValues);
    }

    @Test
    public void autoNumberTest() throws Exception {
        // Values come back as strings but in numeric order: 10 follows 9, whereas plain text order
        // would put it right after 1.
        testNoSearch(bookForm.bookIdAutoNumber.getId(),
                List.of("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"));
    }

    @Test
    public void singleLineNoSearchTest() throws Exception {
        testNoSearch(bookForm.bookNameSingleLine.getId(),
                List.of("1984", "And Then There Were None", "Gone With The Wind", "Harry Potter", "The Hobbit"));
    }

    @Test
    public void singleLineEmptySearchTest() throws Exception {
        // A search term of only spaces yields the full unfiltered list, the same as
        // singleLineNoSearchTest.
        testWithSearch(bookForm.bookNameSingleLine.getId(), "     ",
                List.of("1984", "And Then There Were None", "Gone With The Wind", "Harry Potter", "The Hobbit"));
    }

    @Test
    public void singleLineWithSearchTest() throws Exception {
        // The match is a substring anywhere in the value: And Then There Were None matches through
        // Then, while 1984 and Harry Potter drop out.
        testWithSearch(bookForm.bookNameSingleLine.getId(), "The",
                List.of("And Then There Were None", "Gone With The Wind", "The Hobbit"));
    }

    @Test
    public void singleLineWithSearchSpacesTest() throws Exception {
        // The leading space is kept: The Hobbit starts with The and has no space before it, so
        // only the two titles with a space before The remain.
        testWithSearch(bookForm.bookNameSingleLine.getId(), " The",
                List.of("And Then There Were None", "Gone With The Wind"));
    }

    @Test
    public void currencyNoSearchTest() throws Exception {
        testNoSearch(bookForm.bookPriceCurrency.getId(),
                List.of("5.99", "8.35", "10.01", "19.99", "25.50", "30.00"));
    }

    @Test
    public void currencyWithSearchTest() throws Exception {
        // Matching is done on the displayed text: 5.99, 8.35 and 25.50 contain the digit 5, while
        // 10.01, 19.99 and 30.00 do not.
        testWithSearch(bookForm.bookPriceCurrency.getId(), "5",
                List.of("5.99", "8.35", "25.50"));
    }

    @Test
    public void percentTest() throws Exception {
        testNoSearch(bookForm.bookDiscountPercent.getId(),
                List.of("10.50", "20.00", "33.33"));
    }

    @Test
    public void formulaNumericTest() throws Exception {
        // Formula results keep their own number of decimals, unlike the two-decimal currency and
        // percent values.
        testNoSearch(bookForm.bookSalePriceFormula.getId(),
                List.of("1.198", "1.67", "1.996467", "2.09895", "2.6775", "3.15", "3.336333", "6.662667", "9.999"));
    }

    @Test
    public void numberTest() throws Exception {
        testNoSearch(bookForm.bookPagesCountNumber.getId(),
                List.of("100", "200", "300", "400", "500"));
    }

    @Test
    public void sentimentTest() throws Exception {
        // An empty display value is returned as its own entry and comes before Positive.
        testNoSearch(bookForm.bookReviewSentiment.getId(),
                List.of("", "Positive"));
    }

    @Test
    public void decimalTest() throws Exception {
        testNoSearch(bookForm.bookWeightDecimal.getId(),
                List.of("0.24", "0.33", "0.75", "0.85", "1.15", "1.20"));
    }

    @Test
    public void decisionBoxTest() throws Exception {
        testNoSearch(bookForm.bookIsAvailableDecisionBox.getId(),
                List.of("false", "true"));
    }

    @Test
    public void dateTest() throws Exception {
        testNoSearch(bookForm.bookPublicationDate.getId(),
                List.of("04-Jul-1865", "10-Apr-1925", "08-Jun-1949", "11-Jul-1960", "01-Jul-1984", "26-Jun-1997"));
    }

    @Test
    public void timeTest() throws Exception {
        testNoSearch(bookForm.bookAudioLengthTime.getId(),
                List.of("06:31:52", "07:25:45", "12:24:32", "17:22:00", "18:19:27", "21:24:00", "22:05:20"));
    }

    @Test
    public void datetimeFieldNoSearchTest() throws Exception {
        testNoSearch(bookForm.bookSaleDateTime.getId(),
                List.of("05-May-2023 15:45:00", "15-Jun-2023 10:00:00", "01-Jul-2023 09:30:00"));
    }

    @Test
    public void firstNameTest() throws Exception {
        // The first-name subfield id is used here; the whole name field id is rejected in
        // DistinctValuesExceptionTest.
        testNoSearch(bookForm.bookAuthorNameComposite.getFirstNameId(),
                List.of("Arthur", "George", "John", "Leo", "Paulo"));
    }

    @Test
    public void emailNoSearchTest() throws Exception {
        testNoSearch(bookForm.bookAuthorEmail.getId(),
                List.of("author1@alpha.example", "author2@alpha.example", "author3@beta.example", "author4@beta.example", "author5@alpha.example"));
    }

    @Test
    public void emailWithSearchTest() throws Exception {
        testWithSearch(bookForm.bookAuthorEmail.getId(), "alpha.example",
                List.of("author1@alpha.example", "author2@alpha.example", "author5@alpha.example"));
    }

    @Test
    public void phoneNoSearchTest() throws Exception {
        testNoSearch(bookForm.bookAuthorPhone.getId(),
                List.of("+12015551234", "+447400123456", "+917776665554", "+918123456789", "+919876543210"));
    }

    @Test
    public void phoneWithSearchTest() throws Exception {
        // The term 1234 matches anywhere in the number: +447400123456 and +918123456789 contain it
        // inside 123456, and +12015551234 ends with it.
        testWithSearch(bookForm.bookAuthorPhone.getId(), "1234",
                List.of("+12015551234", "+447400123456", "+918123456789"));
    }

    @Test
    public void dropdownNoSearchTest() throws Exception {
        testNoSearch(bookForm.bookGenreInlineSS.getId(),
                List.of("Comedy", "Drama", "Fiction", "Horror"));
    }

    @Test
    public void dropdownWithSearchTest() throws Exception {
        // Drama has no lowercase o, so it is the only genre left out.
        testWithSearch(bookForm.bookGenreInlineSS.getId(), "o",
                List.of("Comedy", "Fiction", "Horror"));
    }

    @Test
    public void addressCityTest() throws Exception {
        // Address parts are passed by the subfield id from getAddressCity or getAddressCountry,
        // not by getId.
        testNoSearch(bookForm.bookAuthorAddressComposite.getAddressCity(),
                List.of("London", "Paris", "Rome", "Sydney", "Tokyo"));
    }

    @Test
    public void addressCountryTest() throws Exception {
        // Arrays.asList is needed because List.of rejects null elements, and the null entry is
        // expected first.
        testNoSearch(bookForm.bookAuthorAddressComposite.getAddressCountry(),
                Arrays.asList(null, "China", "India", "Japan", "United Kingdom", "United States"));
    }

    @Test
    public void recordStatusTest() throws Exception {
        // Only one distinct value, 0, is expected for the record status.
        testNoSearch(bookForm.recordStatus.getId(),
                List.of("0"));
    }

    @Test
    public void predictionFieldTest() throws Exception {
        // The prediction field yields a single blank value.
        testNoSearch(bookForm.bookExpectedSalesPrediction.getId(),
                List.of(""));
    }

}
