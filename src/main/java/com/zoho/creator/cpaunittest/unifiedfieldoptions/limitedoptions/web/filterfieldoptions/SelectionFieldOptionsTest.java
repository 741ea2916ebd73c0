/*
 * Tests that ask the query manager for paged option lists of selection fields and compare the
 * returned display values, in order, with lists built locally. Most tests build
 * FilterSelectionFieldParams from a field id on the shared form fixtures, call
 * getLimitedFieldOptions with the WEB phase limits and check whether an options digest comes back.
 * When a digest is returned, the test stores it on the same params object and calls again for the
 * next page, which must finish with a null digest. The private helpers build the expected name
 * sequences, and testOptions does the comparison. The last group expects rejected inputs and
 * unsupported data origins to throw.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.filterfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FilterLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FilterSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.SelectionFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Tests are grouped by field family: inlineSS, oldSS and selMS. Each family has plain and
 * ascending-sort variants for 150, 200, 900, 5000 and 5500 options, and the inlineSS and oldSS
 * families also have search variants, which are disabled. The families differ in the expected
 * order: string-sorted names for inlineSS, and numeric or generation order for oldSS and selMS.
 */
public class SelectionFieldOptionsTest {

    private static FieldOptionsApp.SelectionFieldsForm selectionFieldsForm;
    /**
     * Used only by integrationFieldOptionExceptionTest, to get the id of a field that the manager
     * is expected to reject.
     */
    private static FieldOptionsApp.OrderForm orderForm;

    /**
     * The first four counts equal the thresholds hard-coded in getExpectedFieldOptionsForSearch
     * (150, 200, 900, 5000). Changing one here without changing the helper makes the search
     * expectations disagree with the counts.
     */
    private static final int LessThan200Limit = 150;
    private static final int equalTo200Limit = 200;
    /**
     * Count for the plain two-page case: the first page holds firstPhaseLimit names and the second
     * page holds the remaining 900 minus firstPhaseLimit.
     */
    private static final int greaterThan200Limit = 900;
    private static final int equalTo5000Limit = 5000;
    /**
     * 5500 is larger than two pages hold in these tests. Tests that use it expect only the first
     * firstPhaseLimit + nextPhaseLimit names, followed by a null digest.
     */
    private static final int greaterThan5000Limit = 5500;

    /**
     * Literal substrings that getExpectedFieldOptionsForSearch appends to generated names. A name
     * contains a given key only if its index is within that key's limit, so each key selects a
     * known prefix of indices.
     */
    private static final String LessThan200SearchKey = "<200";
    private static final String equalTo200SearchKey = "=200";
    private static final String greaterThan200SearchKey = ">200";
    private static final String equalTo5000SearchKey = "=5000";
    private static final String greaterThan5000SearchKey = ">5000";

    /**
     * Runs once before any test, so every test reads the same two fixture instances. A failure
     * here stops the whole class before any test runs.
     */
    @BeforeAll
    public static void init() throws Exception {
        selectionFieldsForm = FieldOptionsApp.SelectionFieldsForm.getInstance();
        orderForm = FieldOptionsApp.OrderForm.getInstance();
    }

    /**
     * Sends the params to the manager for the CPA_UNITTEST data context with the WEB phase limits
     * and casts the result. The cast assumes selection filter params yield SelectionFieldOptions;
     * any other FieldOptions subtype would fail here with ClassCastException before any assertion
     * runs.
     */
    private SelectionFieldOptions getActualFieldOptions(SelectionFieldParams fieldParams) throws Exception {

        // The manager is looked up on each call and nothing is kept between calls in this class.
        // Paging state reaches the next call only through the digest stored on the params object.
        return (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
    }

    /**
     * Builds Choice<from> through Choice<to> inclusive, in numeric order. For example, (1, 3)
     * gives Choice1, Choice2, Choice3, and from greater than to gives an empty list. The parameter
     * from doubles as the loop counter; because ints are passed by value, callers keep their own
     * value.
     */
    private List<String> getExpectedFieldOptions(int from, int to) {

        List<String> options = new ArrayList<>();
        // Both bounds are inclusive, so the list has to - from + 1 entries. Phase-two callers
        // therefore start at firstPhaseLimit + 1 to avoid repeating the last name of phase one.
        for(;from <= to; from++) {

            // No padding is added to the number, so in string order Choice10 sorts before Choice2.
            // The inline tests depend on this when they sort.
            options.add("Choice" + from);
        }
        return options;
    }

    /**
     * Builds names that embed every search key whose limit is at least the index, so a name's
     * suffix records which search terms should match it. Keys are appended from the narrowest
     * limit to the widest, and the result is in numeric order until a caller sorts it.
     */
    private List<String> getExpectedFieldOptionsForSearch(int from, int to) {

        List<String> options = new ArrayList<>();
        for(;from <= to; from++) {

            String containsOption = "Choice"+from;
            // At index 150 all five keys are appended, giving Choice150<200=200>200=5000>5000. At
            // 151 the <200 key drops out, giving Choice151=200>200=5000>5000.
            if(from <= 150) {
                containsOption += "<200";
            }
            if(from <= 200) {
                containsOption += "=200";
            }
            // Indices 201 to 900 keep >200 onward. Indices 901 to 5000 get only =5000>5000, and
            // any index above 5000, such as 5001, gets just >5000.
            if(from <= 900) {
                containsOption += ">200";
            }
            if(from <= 5000) {
                containsOption += "=5000";
            }
            // Appended unconditionally, so every generated name contains >5000 and that search
            // term matches the whole range.
            containsOption += ">5000";

            options.add(containsOption);
        }
        return options;
    }

    /**
     * Expected order for the inlineSS sort fields. Each name joins a descending count prefix to an
     * ascending choice index, and the list is then sorted as plain strings, not as numbers.
     */
    private List<String> getExpectedFieldOptionsForAscSortForISS(int optionsLimit) {

        List<String> options = new ArrayList<>();
        for(int i = 1; i <= optionsLimit; i++) {

            // The prefix is optionsLimit - i + 1, so for optionsLimit 3 the loop yields 3Choice1,
            // 2Choice2, 1Choice3. Sorting turns that into 1Choice3, 2Choice2, 3Choice1.
            options.add((optionsLimit-i+1)+"Choice"+i);
        }
        // Strings are compared character by character, so with 150 names the first is 100Choice51.
        // 10Choice141 comes after 109Choice42 because the digit 9 sorts before the letter C.
        Collections.sort(options);
        return options;
    }

    /**
     * Produces the same names as the ISS variant but leaves them in generation order. For a limit
     * of 150 the sequence runs 150Choice1, 149Choice2, down to 1Choice150. The oldSS and selMS
     * sort tests compare against this order.
     */
    private List<String> getExpectedFieldOptionsForAscSort(int optionsLimit) {

        List<String> options = new ArrayList<>();
        for(int i = 1; i <= optionsLimit; i++) {

            options.add((optionsLimit-i+1)+"Choice"+i);
        }
        return options;
    }

    /**
     * Checks sizes first so that the paired loop below cannot advance one iterator past its end.
     * It then compares each expected string with the display value at the same position, so order
     * matters as well as membership.
     */
    private void testOptions(String message, List<SelectionOption> actualOptions, List<String> expectedOptions) {

        Assertions.assertEquals(expectedOptions.size(), actualOptions.size(), "Total number of options must be same : "+message);

        Iterator<SelectionOption> actualValItr = actualOptions.iterator();
        Iterator<String> expectedValItr = expectedOptions.iterator();
        String valueCompMessage = "Option value must be same"+message;
        // The loop continues while either side has entries. Because the sizes were already
        // asserted equal, both iterators run out together and next() never throws
        // NoSuchElementException.
        while(expectedValItr.hasNext() || actualValItr.hasNext()) {

            // Only getDisplayValue is compared; no other property of SelectionOption is checked.
            Assertions.assertEquals(expectedValItr.next(), actualValItr.next().getDisplayValue(), valueCompMessage);
        }
    }

    /**
     * inlineSS field with 150 choices. All of them are expected in one response, in string order
     * (Choice1, Choice10, Choice100, Choice101 and so on), with a null digest because no further
     * page exists.
     */
    @Test
    public void inlineSSLessThan200OptionsTest() throws Exception {

        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSLessThan200.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptions(1, LessThan200Limit);
        // Sorting the numeric list as strings produces the order expected from inline fields.
        Collections.sort(expectedOptions);
        testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    /**
     * At the 200 boundary the test still expects all 200 names in a single response with no
     * digest, so this case must stay unsplit.
     */
    @Test
    public void inlineSSEqualTo200OptionsTest() throws Exception {

        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo200.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
        Collections.sort(expectedOptions);
        testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    /**
     * 900 choices need two calls. Phase one returns the first firstPhaseLimit entries of the
     * string-sorted list together with a digest. Phase two, sent with that digest, returns the
     * remainder and no digest.
     */
    @Test
    public void inlineSSGreaterThan200OptionsTest() throws Exception {

        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSGreaterThan200.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptions(1, greaterThan200Limit);
        Collections.sort(allOptions);
        // subList is a view over allOptions and throws IndexOutOfBoundsException if
        // firstPhaseLimit is greater than 900.
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        // The phase-one digest is set on the same params object, and the next call is expected to
        // return the following slice instead of the first page.
        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        // Phase two expects sorted indices firstPhaseLimit to 899, which is 900 minus
        // firstPhaseLimit names.
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), greaterThan200Limit);
        testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    /**
     * inlineSS field named for 5000 choices. The total is taken as firstPhaseLimit +
     * nextPhaseLimit, so the two pages together cover the whole expected list and the digest must
     * be null afterwards.
     */
    @Test
    public void inlineSSEqualTo5000OptionsTest() throws Exception {

        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo5000.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptions(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        // Sorting happens before slicing, so each page is a contiguous run of the string order
        // across all the names.
        Collections.sort(allOptions);
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        // The second slice runs from firstPhaseLimit to the sum of both limits, which is the
        // entire remainder of allOptions.
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    /**
     * 5500 choices, but only two pages are expected: the first firstPhaseLimit names and then the
     * next nextPhaseLimit names of the sorted list, after which the digest must be null.
     */
    @Test
    public void inlineSSGreaterThan5000OptionsTest() throws Exception {

        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSGreaterThan5000.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptions(1, greaterThan5000Limit);
        // All 5500 names are sorted before slicing because the pages follow the string order of
        // the whole set. A slice of the unsorted list would pick different names.
        Collections.sort(allOptions);
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        // Sorting a slice of an already sorted list leaves its order as it was. Collections.sort
        // writes through the subList view into allOptions, which stays unchanged here.
        Collections.sort(expectedOptions);
        testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        // subList(first, first + next) requires first + next to be at most 5500, or it throws.
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    /**
     * Same field, calls and expectations as inlineSSGreaterThan5000OptionsTest, step for step. The
     * two bodies must be changed together if the paging expectations move.
     */
    @Test
    public void inlineSSGreaterThan5000WithoutMetaCachingOptionsTest() throws Exception {

        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSGreaterThan5000.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptions(1, greaterThan5000Limit);
        Collections.sort(allOptions);
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        Collections.sort(expectedOptions);
        testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    //Search is not supported for Inline Selection Field

    @Disabled("Ignored as search is not supported")
    @Test
    public void inlineSSLessThan200OptionsWithSearchTest() throws Exception {

        // Disabled. When enabled, it would search the inlineSSForContains field for <200 and
        // expect the 150 names that carry that key, string-sorted, in one response.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSForContains.getId());
        // The term is a literal substring that getExpectedFieldOptionsForSearch places only in
        // names with an index up to 150.
        fieldParams.setSearchTerm(LessThan200SearchKey);
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, LessThan200Limit);
        Collections.sort(expectedOptions);
        testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Disabled("Ignored as search is not supported")
    @Test
    public void inlineSSEqualTo200OptionsWithSearchTest() throws Exception {

        // Disabled. Searches for =200, which the helper adds to indices 1 to 200, and expects all
        // 200 matches at once with no digest.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSForContains.getId());
        fieldParams.setSearchTerm(equalTo200SearchKey);
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
        Collections.sort(expectedOptions);
        testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Disabled("Ignored as search is not supported")
    @Test
    public void inlineSSGreaterThan200OptionsWithSearchTest() throws Exception {

        // Disabled. Searches for >200, which appears in indices 1 to 900, and expects the matches
        // split over two phases.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSForContains.getId());
        fieldParams.setSearchTerm(greaterThan200SearchKey);
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        // The phase-one names are indices 1 to firstPhaseLimit, sorted within that range only.
        List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        Collections.sort(expectedOptions);
        testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        // Phase two starts at firstPhaseLimit + 1 so that, with the helper's inclusive bounds, no
        // index appears in both phases.
        expectedOptions = getExpectedFieldOptionsForSearch(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+1, greaterThan200Limit);
        Collections.sort(expectedOptions);
        testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Disabled("Ignored as search is not supported")
    @Test
    public void inlineSSEqualTo5000OptionsWithSearchTest() throws Exception {

        // Disabled. =5000 appears in indices 1 to 5000, and the expected phases end at
        // firstPhaseLimit + nextPhaseLimit.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSForContains.getId());
        fieldParams.setSearchTerm(equalTo5000SearchKey);
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        Collections.sort(expectedOptions);
        testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        // Both phase-two bounds are expressed through the phase limits, so this slice follows any
        // change to those limits.
        expectedOptions = getExpectedFieldOptionsForSearch(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        Collections.sort(expectedOptions);
        testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Disabled("Ignored as search is not supported")
    @Test
    public void inlineSSGreaterThan5000OptionsWithSearchTest() throws Exception {

        // Disabled. >5000 appears in every generated name, so only the two phase sizes limit what
        // is expected.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSForContains.getId());
        fieldParams.setSearchTerm(greaterThan5000SearchKey);
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        Collections.sort(expectedOptions);
        testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = getExpectedFieldOptionsForSearch(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        Collections.sort(expectedOptions);
        testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Disabled("Ignored as search is not supported")
    @Test
    public void inlineSSGreaterThan5000OptionsWithoutMetaCachingSearchTest() throws Exception {

        // Disabled. Repeats the >5000 search steps of the previous test against the same
        // inlineSSForContains field.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSForContains.getId());
        fieldParams.setSearchTerm(greaterThan5000SearchKey);
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        Collections.sort(expectedOptions);
        testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = getExpectedFieldOptionsForSearch(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        Collections.sort(expectedOptions);
        testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    //Inline Selection Field with ascending sort on choice

    @Test
    public void inlineSSLessThan200OptionsWithSortAscTest() throws Exception {

        // inlineSS field with ascending sort and 150 choices. The expected order is the
        // string-sorted prefixed names, starting with 100Choice51, delivered in one response with
        // no digest.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSLessThan200WithAscSort.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptionsForAscSortForISS(LessThan200Limit);
        testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void inlineSSEqualTo200OptionsWithSortAscTest() throws Exception {

        // 200 choices under ascending sort in a single response. The prefix runs from 200 down to
        // 1, so the string-sorted list starts with 100Choice101.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo200WithAscSort.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptionsForAscSortForISS(equalTo200Limit);
        testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void inlineSSGreaterThan200OptionsWithSortAscTest() throws Exception {

        // 900 sorted choices over two phases. allOptions comes back from the helper already in
        // expected order, so it is sliced without another sort.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSGreaterThan200WithAscSort.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptionsForAscSortForISS(greaterThan200Limit);
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        // The second slice ends at allOptions.size(), which takes every name left after the first
        // page.
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), allOptions.size());
        testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void inlineSSEqualTo5000OptionsWithSortAscTest() throws Exception {

        // 5000 sorted choices. The expected pages are the first firstPhaseLimit names and then the
        // next nextPhaseLimit names of the string-sorted list.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo5000WithAscSort.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptionsForAscSortForISS(equalTo5000Limit);
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void inlineSSGreaterThan5000OptionsWithSortAscTest() throws Exception {

        // 5500 sorted choices. Only the first two pages of the sorted list are expected, and the
        // digest after phase two must be null.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSGreaterThan5000WithAscSort.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptionsForAscSortForISS(greaterThan5000Limit);
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void inlineSSGreaterThan5000OptionsWithoutMetaCachingSortAscTest() throws Exception {

        // Repeats the 5500 sorted-choice steps of the previous test against
        // inlineSSGreaterThan5000WithAscSort.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSGreaterThan5000WithAscSort.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptionsForAscSortForISS(greaterThan5000Limit);
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    //Old selection fields

    @Test
    public void oldSSLessThan200OptionsTest() throws Exception {

        // oldSS field with 150 choices. Unlike the inline tests, the expected names are not
        // sorted, so they must return as Choice1, Choice2 up to Choice150 in numeric order.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSLessThan200.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptions(1, LessThan200Limit);
        testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void oldSSEqualTo200OptionsTest() throws Exception {

        // 200 oldSS choices in numeric order, in a single response with a null digest.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSEqualTo200.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
        testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void oldSSGreaterThan200OptionsTest() throws Exception {

        // 900 oldSS choices in numeric order, split over two calls. Phase one is Choice1 to
        // Choice<firstPhaseLimit>.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSGreaterThan200.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptions(1, greaterThan200Limit);
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        // Phase two is the numeric remainder, ending at Choice900.
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), greaterThan200Limit);
        testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void oldSSEqualTo5000OptionsTest() throws Exception {

        // For 5000 choices the list is generated directly with firstPhaseLimit + nextPhaseLimit
        // names in numeric order, and both slices are cut from it.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSEqualTo5000.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptions(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void oldSSGreaterThan5000OptionsTest() throws Exception {

        // In numeric order the first firstPhaseLimit + nextPhaseLimit names of 5500 are exactly
        // Choice1 to Choice<sum>, so a list that long is enough for both pages.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSGreaterThan5000.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptions(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void oldSSGreaterThan5000OptionsWithoutMetaCachingTest() throws Exception {

        // Same steps as the previous test against oldSSGreaterThan5000.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSGreaterThan5000.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptions(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    //Search is not supported for old selection fields

    @Disabled("Ignored as search is not supported")
    @Test
    public void oldSSLessThan200OptionsWithSearchTest() throws Exception {

        // Disabled. Same <200 search expectation as the inline version, but against
        // oldSSForContains and still string-sorted.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSForContains.getId());
        fieldParams.setSearchTerm(LessThan200SearchKey);
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, LessThan200Limit);
        Collections.sort(expectedOptions);
        testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Disabled("Ignored as search is not supported")
    @Test
    public void oldSSEqualTo200OptionsWithSearchTest() throws Exception {

        // Disabled. Searches oldSSForContains for =200 and expects indices 1 to 200 in one
        // response.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSForContains.getId());
        fieldParams.setSearchTerm(equalTo200SearchKey);
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
        Collections.sort(expectedOptions);
        testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Disabled("Ignored as search is not supported")
    @Test
    public void oldSSGreaterThan200OptionsWithSearchTest() throws Exception {

        // Disabled. Searches for >200 and expects indices 1 to 900 over two phases, each sorted
        // within its own range.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSForContains.getId());
        fieldParams.setSearchTerm(greaterThan200SearchKey);
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        Collections.sort(expectedOptions);
        testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = getExpectedFieldOptionsForSearch(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+1, greaterThan200Limit);
        Collections.sort(expectedOptions);
        testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Disabled("Ignored as search is not supported")
    @Test
    public void oldSSEqualTo5000OptionsWithSearchTest() throws Exception {

        // Disabled. Searches for =5000 and expects two phases that stop at firstPhaseLimit +
        // nextPhaseLimit.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSForContains.getId());
        fieldParams.setSearchTerm(equalTo5000SearchKey);
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        Collections.sort(expectedOptions);
        testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = getExpectedFieldOptionsForSearch(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        Collections.sort(expectedOptions);
        testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Disabled("Ignored as search is not supported")
    @Test
    public void oldSSGreaterThan5000OptionsWithSearchTest() throws Exception {

        // Disabled. Searches for >5000, which every generated name contains, and expects two
        // phases.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSForContains.getId());
        fieldParams.setSearchTerm(greaterThan5000SearchKey);
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        Collections.sort(expectedOptions);
        testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = getExpectedFieldOptionsForSearch(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        Collections.sort(expectedOptions);
        testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Disabled("Ignored as search is not supported")
    @Test
    public void oldSSGreaterThan5000OptionsWithoutMetaCachingSearchTest() throws Exception {

        // Disabled. Repeats the previous >5000 search steps against oldSSForContains.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSForContains.getId());
        fieldParams.setSearchTerm(greaterThan5000SearchKey);
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        Collections.sort(expectedOptions);
        testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = getExpectedFieldOptionsForSearch(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        Collections.sort(expectedOptions);
        testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    //Old Selection Fields with sort

    @Test
    public void oldSSLessThan200OptionsWithSortAscTest() throws Exception {

        // oldSS field with ascending sort and 150 choices. The expected names are in generation
        // order, 150Choice1 down to 1Choice150, not in the string order used by the inline sort
        // tests.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSLessThan200WithAscSort.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptionsForAscSort(LessThan200Limit);
        testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void oldSSEqualTo200OptionsWithSortAscTest() throws Exception {

        // 200 prefixed names in generation order, starting with 200Choice1, in a single response
        // with no digest.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSEqualTo200WithAscSort.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptionsForAscSort(equalTo200Limit);
        testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void oldSSGreaterThan200OptionsWithSortAscTest() throws Exception {

        // 900 prefixed names over two phases. Entry k of allOptions is (900 - k)Choice(k + 1), so
        // phase one starts at 900Choice1.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSGreaterThan200WithAscSort.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan200Limit);
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        // Phase two runs to the end of the list and finishes at 1Choice900.
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), allOptions.size());
        testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void oldSSEqualTo5000OptionsWithSortAscTest() throws Exception {

        // 5000 prefixed names. Both pages are slices of the generation-ordered list, which starts
        // with 5000Choice1.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSEqualTo5000WithAscSort.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptionsForAscSort(equalTo5000Limit);
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void oldSSGreaterThan5000OptionsWithSortAscTest() throws Exception {

        // 5500 prefixed names starting with 5500Choice1. Only the first two pages are expected,
        // and the digest after phase two must be null.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSGreaterThan5000WithAscSort.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan5000Limit);
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void oldSSGreaterThan5000OptionsWithoutMetaCachingSortAscTest() throws Exception {

        // Repeats the previous test's two-phase steps on oldSSGreaterThan5000WithAscSort.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSGreaterThan5000WithAscSort.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan5000Limit);
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void selMSLessThan200OptionsTest() throws Exception {

        // selMS field with 150 choices, expected in numeric order like the oldSS tests and all in
        // one response.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSLessThan200.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptions(1, LessThan200Limit);
        testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void selMSEqualTo200OptionsTest() throws Exception {

        // selMS with 200 choices, in a single response, in numeric order, with no digest.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSEqualTo200.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
        testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void selMSGreaterThan200OptionsTest() throws Exception {

        // Here each page is generated from its own index range instead of being sliced. Phase one
        // is Choice1 to Choice<firstPhaseLimit>.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSGreaterThan200.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptions(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        // Phase two starts one past firstPhaseLimit and ends at Choice900. With inclusive bounds
        // the two ranges meet without overlap.
        expectedOptions = getExpectedFieldOptions(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+1, greaterThan200Limit);
        testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void selMSEqualTo5000OptionsTest() throws Exception {

        // 5000 selMS choices. The phase ranges are 1 to firstPhaseLimit and firstPhaseLimit + 1 to
        // the sum of both limits.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSEqualTo5000.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptions(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = getExpectedFieldOptions(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void selMSGreaterThan5000OptionsTest() throws Exception {

        // 5500 selMS choices. The same two ranges as in the 5000 case are expected, since the
        // digest must be null after phase two.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSGreaterThan5000.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptions(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = getExpectedFieldOptions(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void selMSGreaterThan5000OptionsWithoutMetaCachingTest() throws Exception {

        // Repeats the previous test's steps on selMSGreaterThan5000.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSGreaterThan5000.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptions(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = getExpectedFieldOptions(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void selMSLessThan200OptionsSortTest() throws Exception {

        // selMS with ascending sort. The names are expected in generation order, 150Choice1 to
        // 1Choice150, in one response.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSLessThan200WithAscSort.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptionsForAscSort(LessThan200Limit);
        testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void selMSEqualTo200OptionsSortTest() throws Exception {

        // 200 prefixed names in generation order for selMS, with no digest.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSEqualTo200WithAscSort.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> expectedOptions = getExpectedFieldOptionsForAscSort(equalTo200Limit);
        testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void selMSGreaterThan200OptionsSortTest() throws Exception {

        // 900 prefixed names split into two pages taken from the generation-ordered list.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSGreaterThan200WithAscSort.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan200Limit);
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        // The second slice ends at greaterThan200Limit, which equals allOptions.size() here
        // because the list has 900 entries.
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), greaterThan200Limit);
        testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void selMSEqualTo5000OptionsSortTest() throws Exception {

        // 5000 prefixed selMS names, paged as the first firstPhaseLimit names and then the next
        // nextPhaseLimit names.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSEqualTo5000WithAscSort.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptionsForAscSort(equalTo5000Limit);
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void selMSGreaterThan5000OptionsSortTest() throws Exception {

        // 5500 prefixed selMS names. Only the first two pages of the generation-ordered list are
        // expected.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSGreaterThan5000WithAscSort.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan5000Limit);
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void selMSGreaterThan5000OptionsWithoutMetaCachingSortTest() throws Exception {

        // Repeats the previous test's steps on selMSGreaterThan5000WithAscSort.
        FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSGreaterThan5000WithAscSort.getId());
        SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
        List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan5000Limit);
        List<String> expectedOptions = allOptions.subList(0, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
        testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNotNull(actualOptions.getOptionsDigest());

        fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        actualOptions = getActualFieldOptions(fieldParams);
        expectedOptions = allOptions.subList(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()+CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
        Assertions.assertNull(actualOptions.getOptionsDigest());
    }

    @Test
    public void integrationFieldOptionExceptionTest() {
        // An integration field from the order form is expected to be rejected with
        // DataValidationException instead of returning options.
        FilterSelectionFieldParams fop = new FilterSelectionFieldParams(orderForm.customerNameIntegField.getId());
        // assertThrows needs the call wrapped in a lambda. fop is effectively final, so the lambda
        // can capture it.
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB));
    }

    @Test
    public void searchTermExceptionTest() {
        // A search term on inlineSSLessThan200 must raise DataValidationException, matching the
        // reason given on the disabled inline search tests.
        FilterSelectionFieldParams fop = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSLessThan200.getId());
        fop.setSearchTerm("search");
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB));
    }

    @Test
    public void rangeExceptionFields() {
        // Uses lookup filter params built from a selection field id, with a SimpleDataFormatter
        // and a range of 1 to 200. A request with a range set is expected to fail validation.
        FilterLookupFieldParams fop = new FilterLookupFieldParams(selectionFieldsForm.inlineSSLessThan200.getId(), new SimpleDataFormatter());
        fop.setRange(Range.getInstance(1, 200));
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB));
    }

    @Test
    public void thirdPartyDataOriginInitialPhaseForWebExceptionTest() {
        // Builds the manager with the THIRD_PARTY data origin. The first-phase WEB call must throw
        // a LimitationException whose code is UNSUPPORTED_DATA_ORIGIN.
        FilterSelectionFieldParams fop = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSLessThan200.getId());
        // assertThrows returns the thrown exception, so its error code can be checked after the
        // throw is confirmed.
        LimitationException exception = (LimitationException) Assertions.assertThrows(LimitationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB));
        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Error code Mismatch");
    }

    @Test
    public void thirdPartyDataOriginNextPhaseForWebExceptionTest() throws Exception {
        // A manager with the default origin first fetches phase one of inlineSSEqualTo5000 to
        // obtain a digest. The digest is then replayed through a THIRD_PARTY manager, so the
        // next-phase path is rejected too.
        FilterSelectionFieldParams fop = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo5000.getId());
        FieldOptions actualOptions = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);

        fop.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        LimitationException exception = (LimitationException) Assertions.assertThrows(LimitationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB));
        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Error code Mismatch");
    }

    @Test
    public void thirdPartyDataOriginInitialPhaseForMobileExceptionTest() {
        // Same first-phase check as the WEB variant, but with the MOBILE phase limits.
        FilterSelectionFieldParams fop = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSLessThan200.getId());
        LimitationException exception = (LimitationException) Assertions.assertThrows(LimitationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.MOBILE));
        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Error code Mismatch");
    }

    @Test
    public void thirdPartyDataOriginNextPhaseForMobileExceptionTest() throws Exception {
        // Phase one is fetched with MOBILE limits, and the rejected second call below also uses
        // MOBILE, so both calls share one mode.
        FilterSelectionFieldParams fop = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo5000.getId());
        FieldOptions actualOptions = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);

        fop.setPrevOptionsDigest(actualOptions.getOptionsDigest());
        LimitationException exception = (LimitationException) Assertions.assertThrows(LimitationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.MOBILE));
        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Error code Mismatch");
    }
}
