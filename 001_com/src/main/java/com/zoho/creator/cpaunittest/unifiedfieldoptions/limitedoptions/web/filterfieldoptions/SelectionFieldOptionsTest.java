/*
 * Requests limited option lists for filter selection fields through QueryManager, in the
 * CPA_UNITTEST data context with the WEB phase limit. It then compares each returned display value
 * with a list of strings built in the test. Field ids come from two forms loaded once in init.
 * Each test builds FilterSelectionFieldParams, calls getActualFieldOptions, builds the expected
 * strings with one of the getExpected helpers and checks the result with testOptions. For large
 * fields the first response must carry an options digest, which is put back into the same params
 * before a second call whose response must have none. The last three tests expect
 * DataValidationException for requests the manager must reject.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.filterfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FilterLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FilterSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.SelectionFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.LimitedOptionsPhaseLimit;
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
 * Each test creates its own params object, so a digest stored through setPrevOptionsDigest in one
 * test never reaches another test. The only shared state is the two static forms.
 */
public class SelectionFieldOptionsTest {

	private static FieldOptionsApp.SelectionFieldsForm selectionFieldsForm;
	/**
	 * Read only by integrationFieldOptionExceptionTest, which takes the id of its
	 * customerNameIntegField.
	 */
	private static FieldOptionsApp.OrderForm orderForm;
	/**
	 * These serve as option counts for the sort helpers and as upper bounds in
	 * getExpectedFieldOptionsForSearch; for example,
	 * getExpectedFieldOptionsForAscSort(LessThan200Limit) builds 150 entries. The plain tests pass
	 * 150, 200 and 900 as literals instead, so changing these values leaves those tests unchanged.
	 */
	private static final int LessThan200Limit = 150;
	private static final int equalTo200Limit = 200;
	private static final int greaterThan200Limit = 900;
	private static final int equalTo5000Limit= 5000;
	/**
	 * Used only as the entry count in the greater-than-5000 sort tests. Those tests compare just
	 * the first getFirstPhaseLimit() + getNextPhaseLimit() entries of the list they build.
	 */
	private static final int greaterThan5000Limit = 5500;
	/**
	 * getExpectedFieldOptionsForSearch appends these suffixes to option names, and the disabled
	 * search tests set them as search terms. Each key is added to every option whose number is at
	 * or below the matching limit, and ">5000" ends every string built there.
	 */
	private static final String LessThan200SearchKey = "<200";
	private static final String equalTo200SearchKey = "=200";
	private static final String greaterThan200SearchKey = ">200";
	private static final String equalTo5000SearchKey = "=5000";
	private static final String greaterThan5000SearchKey = ">5000";


	@BeforeAll
	public static void init() throws Exception {

		// getInstance supplies the form objects whose fields expose getId(); the tests pass those
		// ids to the params constructors.
		selectionFieldsForm = FieldOptionsApp.SelectionFieldsForm.getInstance();
		orderForm = FieldOptionsApp.OrderForm.getInstance();
	}

	/**
	 * Sends one limited-options request for the given params, in the CPA_UNITTEST data context
	 * with the WEB phase limit. The params are passed as they are, so any digest or search term
	 * set on them goes into the request. The result is cast to SelectionFieldOptions, so a
	 * response of another type surfaces as ClassCastException and fails the calling test.
	 */
	private SelectionFieldOptions getActualFieldOptions(SelectionFieldParams fieldParams) throws Exception {

		return (SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(
				fieldParams, LimitedOptionsPhaseLimit.WEB);
	}

	/**
	 * Builds "Choice" + n for each n from from to to, both inclusive, in numeric order.
	 * getExpectedFieldOptions(1, 3) gives Choice1, Choice2, Choice3, and a from greater than to
	 * gives an empty list. Inline tests sort the result afterwards, which turns 1..150 into
	 * Choice1, Choice10, Choice100 … Choice109, Choice11, Choice110, because String ordering
	 * compares character by character.
	 */
	private List<String> getExpectedFieldOptions(int from, int to) {

		List<String> options = new ArrayList<>();

		// from is a local copy of the argument, so advancing it here never affects the caller.
		for (; from <= to; from++) {
			options.add("Choice" + from);
		}

		return options;
	}

	/**
	 * Builds the display values expected by the disabled search tests. For each n in from..to
	 * inclusive it writes "Choice" + n, then every search key whose limit n does not exceed, with
	 * ">5000" always last. For n = 100 the string is Choice100<200=200>200=5000>5000, for n = 300
	 * it is Choice300>200=5000>5000, and for n = 6000 it is Choice6000>5000.
	 */
	private List<String> getExpectedFieldOptionsForSearch(int from, int to) {

		List<String> options = new ArrayList<>();

		for (; from <= to; from++) {
			String containsOption = "Choice" + from;

			// The checks are independent ifs, not else-ifs, so a small n collects several keys.
			// Their order here fixes the order of the suffixes in the string.
			if (from <= LessThan200Limit) {
				containsOption += LessThan200SearchKey;
			}
			
			if (from <= equalTo200Limit) {
				containsOption += equalTo200SearchKey;
			}
			
			if (from <= greaterThan200Limit) {
				containsOption += greaterThan200SearchKey;
			}
			if (from <= equalTo5000Limit) {
				containsOption += equalTo5000SearchKey;
			}
			// Appended with no check, so every option built here contains the greater-than-5000
			// key.
			containsOption += greaterThan5000SearchKey;
			options.add(containsOption);
		}

		return options;
	}

	/**
	 * Builds optionsLimit entries shaped as (optionsLimit − i + 1) + "Choice" + i for i =
	 * 1..optionsLimit, then sorts them as Strings. With a limit of 12, the raw list 12Choice1,
	 * 11Choice2, … 1Choice12 sorts to 10Choice3, 11Choice2, 12Choice1, 1Choice12, 2Choice11, …
	 * 9Choice4, because the digits sort before 'C'. The inline sort tests expect this order from
	 * the manager.
	 */
	private List<String> getExpectedFieldOptionsForAscSortForISS(int optionsLimit) {

		List<String> options = new ArrayList<>();

		for (int i = 1; i <= optionsLimit; i++) {

			// The leading number counts down from optionsLimit to 1 while the trailing number
			// counts up. With optionsLimit 150, i = 1 gives 150Choice1 and i = 150 gives
			// 1Choice150.
			options.add((optionsLimit - i + 1) + "Choice" + i);
		}

		// Orders by String comparison, not by the leading number; for 150 entries the list starts
		// 100Choice51, 101Choice50.
		Collections.sort(options);
		return options;
	}

	/**
	 * Builds the same entries as getExpectedFieldOptionsForAscSortForISS but leaves them in build
	 * order, so the leading number falls: a limit of 3 gives 3Choice1, 2Choice2, 1Choice3. The old
	 * single-select and multi-select sort tests expect exactly this order.
	 */
	private List<String> getExpectedFieldOptionsForAscSort(int optionsLimit) {

		List<String> options = new ArrayList<>();

		for (int i = 1; i <= optionsLimit; i++) {

			options.add((optionsLimit - i + 1) + "Choice" + i);
		}

		return options;
	}

	/**
	 * Checks actualOptions against expectedOptions position by position, comparing each expected
	 * String with getDisplayValue() of the option at the same index. message is added to the
	 * failure text of both checks.
	 */
	private void testOptions(String message, List<SelectionOption> actualOptions, List<String> expectedOptions) {

		// Because sizes are checked first, the loop below runs only when both lists have equal
		// length. So neither iterator's next() can run out and throw NoSuchElementException.
		Assertions.assertEquals(expectedOptions.size(), actualOptions.size(),
				"Total number of options must be same : " + message);

		Iterator<SelectionOption> actualValItr = actualOptions.iterator();
		Iterator<String> expectedValItr = expectedOptions.iterator();

		String valueCompMessage = "Option value must be same" + message;

		// With equal sizes both iterators end together, so the || condition acts like && and each
		// pair is compared once. The first mismatch stops the test.
		while (expectedValItr.hasNext() || actualValItr.hasNext()) {
			Assertions.assertEquals(expectedValItr.next(), actualValItr.next().getDisplayValue(), valueCompMessage);
		}

	}

	/**
	 * Inline Single Selection Field tests
	 * 
	 */

	@Test
	public void inlineSSLessThan200OptionsTest() throws Exception {

		// A 150-option inline field must come back whole in one response, in String order, with no
		// options digest, so no further request is needed.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSLessThan200.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptions(1, 150);
		// Inline single-select responses are expected in String order, so the numeric list is
		// sorted: Choice1, Choice10, Choice100, and so on.
		Collections.sort(expectedOptions);

		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		// A null digest means the response holds the complete list. Paged tests instead pass a
		// non-null digest back through setPrevOptionsDigest.
		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Same check as the 150-option test but with 200 options: still one response and no digest.
	 */
	@Test
	public void inlineSSEqualTo200OptionsTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo200.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptions(1, 200);
		Collections.sort(expectedOptions);

		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Paged case for 900 options. The first response must hold the first getFirstPhaseLimit()
	 * options in String order and carry a digest. The second response, requested with that digest,
	 * must hold the rest and end with a null digest.
	 */
	@Test
	public void inlineSSGreaterThan200OptionsTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSGreaterThan200.getId());

		// The params carry no digest yet, so this call returns phase one.
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptions(1, 900);
		// The full 900-entry list is sorted before slicing because the phase boundary falls in
		// String order. The first page therefore holds the lexicographically smallest names, not
		// Choice1 to a numeric cutoff.
		Collections.sort(allOptions);
		// subList takes a 0-based start and an exclusive end, so this covers indexes 0 to
		// getFirstPhaseLimit() − 1 of the sorted list.
		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		// Storing the digest on the same params object makes the next getActualFieldOptions call
		// ask for the following phase instead of repeating the first.
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);
		// The second slice starts exactly where the first ended and runs to entry 900, so the two
		// phases together must cover every option with no overlap.
		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), 900);

		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);

		// No digest after phase two marks the end of paging for this field.
		Assertions.assertNull(actualOptions.getOptionsDigest());

	}

	/**
	 * The expected list has getFirstPhaseLimit() + getNextPhaseLimit() entries in String order.
	 * Phase one must return the first slice with a digest, and phase two the remaining
	 * getNextPhaseLimit() entries with none.
	 */
	@Test
	public void inlineSSEqualTo5000OptionsTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo5000.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptions(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()
				+ LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
		Collections.sort(allOptions);

		// Phase one is the first getFirstPhaseLimit() entries of the sorted list.
		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		// The digest set above makes this call return phase two.
		actualOptions = getActualFieldOptions(fieldParams);

		// Phase two spans indexes getFirstPhaseLimit() up to getFirstPhaseLimit() +
		// getNextPhaseLimit(), which is the end of allOptions, so its length equals
		// getNextPhaseLimit().
		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(),
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());

	}

	/**
	 * Reads inlineSSEqualTo5000, so its expected slices are built the same way as in
	 * inlineSSEqualTo5000OptionsTest.
	 */
	@Test
	public void inlineSSGreaterThan5000OptionsTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo5000.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptions(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()
				+ LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
		Collections.sort(allOptions);

		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
		// Sorting a subList sorts that view of allOptions in place. allOptions is already sorted,
		// so nothing moves and the later phase-two slice is unaffected.
		Collections.sort(expectedOptions);
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(),
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Same request sequence and expectations as inlineSSGreaterThan5000OptionsTest, on the same
	 * inlineSSEqualTo5000 field: two phases, a digest after the first and none after the second.
	 */
	@Test
	public void inlineSSGreaterThan5000WithoutMetaCachingOptionsTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo5000.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptions(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()
				+ LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
		Collections.sort(allOptions);

		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
		Collections.sort(expectedOptions);
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(),
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Disabled("Ignored as search is not supported")
	@Test
	public void inlineSSLessThan200OptionsWithSearchTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSForContains.getId());
		// The search term goes into the params before the request. Under
		// getExpectedFieldOptionsForSearch, only names built for n ≤ 150 contain
		// LessThan200SearchKey.
		fieldParams.setSearchTerm(LessThan200SearchKey);

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, 150);
		Collections.sort(expectedOptions);

		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Disabled("Ignored as search is not supported")
	@Test
	public void inlineSSEqualTo200OptionsWithSearchTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSForContains.getId());
		fieldParams.setSearchTerm(equalTo200SearchKey);

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, 200);
		Collections.sort(expectedOptions);

		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Disabled("Ignored as search is not supported")
	@Test
	public void inlineSSGreaterThan200OptionsWithSearchTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSForContains.getId());
		fieldParams.setSearchTerm(greaterThan200SearchKey);

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		// Unlike the unsearched paged tests, each phase here is built and sorted on its own rather
		// than sliced from one sorted list. Each phase must therefore be in String order within
		// itself over a numeric range of n.
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
		Collections.sort(expectedOptions);

		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);
		// The helper takes 1-based inclusive bounds, hence the + 1. With a first-phase limit of k,
		// phase one covers n = 1..k and phase two covers n = k + 1..900.
		expectedOptions = getExpectedFieldOptionsForSearch(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1, greaterThan200Limit);
		Collections.sort(expectedOptions);

		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Disabled("Ignored as search is not supported")
	@Test
	public void inlineSSEqualTo5000OptionsWithSearchTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSForContains.getId());
		fieldParams.setSearchTerm(equalTo5000SearchKey);

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
		Collections.sort(expectedOptions);

		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		// An upper bound of getFirstPhaseLimit() + getNextPhaseLimit() makes phase two exactly
		// getNextPhaseLimit() entries long.
		expectedOptions = getExpectedFieldOptionsForSearch(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1,
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
		Collections.sort(expectedOptions);

		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());

	}

	@Disabled("Ignored as search is not supported")
	@Test
	public void inlineSSGreaterThan5000OptionsWithSearchTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSForContains.getId());
		fieldParams.setSearchTerm(greaterThan5000SearchKey);

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
		Collections.sort(expectedOptions);

		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = getExpectedFieldOptionsForSearch(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1,
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		// Sorting after the list is built keeps the String-order expectation local to phase two.
		Collections.sort(expectedOptions);

		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Disabled("Ignored as search is not supported")
	@Test
	public void inlineSSGreaterThan5000OptionsWithoutMetaCachingSearchTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSForContains.getId());
		fieldParams.setSearchTerm(greaterThan5000SearchKey);

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
		Collections.sort(expectedOptions);

		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = getExpectedFieldOptionsForSearch(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1,
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		Collections.sort(expectedOptions);

		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Sort-configured inline field with 150 options. The entries 150Choice1 … 1Choice150 must
	 * arrive in String order, beginning 100Choice51, 101Choice50, in one response with no digest.
	 */
	@Test
	public void inlineSSLessThan200OptionsWithSortAscTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSLessThan200WithAscSort.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptionsForAscSortForISS(LessThan200Limit);

		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Same as the 150-option sort test with 200 entries built from equalTo200Limit, still returned
	 * whole with no digest.
	 */
	@Test
	public void inlineSSEqualTo200OptionsWithSortAscTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo200WithAscSort.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptionsForAscSortForISS(equalTo200Limit);

		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * 900 String-sorted entries split over two phases: the first getFirstPhaseLimit() entries,
	 * then the rest up to allOptions.size(), with a digest only after phase one.
	 */
	@Test
	public void inlineSSGreaterThan200OptionsWithSortAscTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSGreaterThan200WithAscSort.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptionsForAscSortForISS(greaterThan200Limit);
		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);
		// Using allOptions.size() as the end ties this slice to greaterThan200Limit rather than to
		// a literal.
		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), allOptions.size());

		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());

	}

	/**
	 * 5000 entries built from equalTo5000Limit and String-sorted. The two phases compare the first
	 * getFirstPhaseLimit() + getNextPhaseLimit() entries, and phase two must end with no digest.
	 */
	@Test
	public void inlineSSEqualTo5000OptionsWithSortAscTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo5000WithAscSort.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptionsForAscSortForISS(equalTo5000Limit);
		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(),
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());

	}

	/**
	 * Builds greaterThan5000Limit entries and String-sorts them, yet compares only the first
	 * getFirstPhaseLimit() + getNextPhaseLimit() of them across the two phases. Phase two must
	 * carry no digest, so the test makes no third request.
	 */
	@Test
	public void inlineSSGreaterThan5000OptionsWithSortAscTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSGreaterThan5000WithAscSort.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptionsForAscSortForISS(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(),
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Same field, expectations and two-step request as
	 * inlineSSGreaterThan5000OptionsWithSortAscTest.
	 */
	@Test
	public void inlineSSGreaterThan5000OptionsWithoutMetaCachingSortAscTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSGreaterThan5000WithAscSort.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptionsForAscSortForISS(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(),
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());

	}

	/**
	 * Old Single Selection Field tests
	 * 
	 */

	@Test
	public void oldSSLessThan200OptionsTest() throws Exception {

		// Old single-select fields are expected in plain numeric build order: Choice1 … Choice150,
		// unsorted, in one response with no digest.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSLessThan200.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptions(1, 150);

		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Test
	public void oldSSEqualTo200OptionsTest() throws Exception {

		// 200 options in numeric order, still a single response with no digest.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSEqualTo200.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptions(1, 200);

		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Test
	public void oldSSGreaterThan200OptionsTest() throws Exception {

		// 900 options over two phases. Unlike the inline variant, the list is not sorted, so phase
		// one must run from Choice1 up to the getFirstPhaseLimit()-th name, and phase two from
		// there to Choice900.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSGreaterThan200.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptions(1, 900);
		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		// Passing the digest back on the same params requests phase two.
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), 900);

		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Test
	public void oldSSEqualTo5000OptionsTest() throws Exception {

		// Expects getFirstPhaseLimit() + getNextPhaseLimit() options in numeric order, split at
		// getFirstPhaseLimit(). The second response must end the paging with a null digest.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSEqualTo5000.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptions(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()
				+ LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(),
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Test
	public void oldSSGreaterThan5000OptionsTest() throws Exception {

		// Reads oldSSGreaterThan5000 but compares only the first getFirstPhaseLimit() +
		// getNextPhaseLimit() numbered options across two phases. It requires no digest after the
		// second phase, so the test makes no third request.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSGreaterThan5000.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptions(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()
				+ LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(),
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Test
	public void oldSSGreaterThan5000OptionsWithoutMetaCachingTest() throws Exception {

		// Repeats oldSSGreaterThan5000OptionsTest on the same field with the same expectations.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSGreaterThan5000.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptions(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()
				+ LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(),
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Disabled("Ignored as search is not supported")
	@Test
	public void oldSSLessThan200OptionsWithSearchTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSForContains.getId());
		fieldParams.setSearchTerm(LessThan200SearchKey);

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, 150);
		Collections.sort(expectedOptions);

		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Disabled("Ignored as search is not supported")
	@Test
	public void oldSSEqualTo200OptionsWithSearchTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSForContains.getId());
		fieldParams.setSearchTerm(equalTo200SearchKey);

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, 200);
		Collections.sort(expectedOptions);

		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Disabled("Ignored as search is not supported")
	@Test
	public void oldSSGreaterThan200OptionsWithSearchTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSForContains.getId());
		fieldParams.setSearchTerm(greaterThan200SearchKey);

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
		Collections.sort(expectedOptions);

		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);
		// Phase two starts at getFirstPhaseLimit() + 1 because the helper's range is inclusive at
		// both ends.
		expectedOptions = getExpectedFieldOptionsForSearch(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1, greaterThan200Limit);
		Collections.sort(expectedOptions);

		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Disabled("Ignored as search is not supported")
	@Test
	public void oldSSEqualTo5000OptionsWithSearchTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSForContains.getId());
		fieldParams.setSearchTerm(equalTo5000SearchKey);

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
		Collections.sort(expectedOptions);

		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = getExpectedFieldOptionsForSearch(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1,
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
		Collections.sort(expectedOptions);

		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());

	}

	@Disabled("Ignored as search is not supported")
	@Test
	public void oldSSGreaterThan5000OptionsWithSearchTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSForContains.getId());
		fieldParams.setSearchTerm(greaterThan5000SearchKey);

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
		Collections.sort(expectedOptions);

		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = getExpectedFieldOptionsForSearch(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1,
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		Collections.sort(expectedOptions);

		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Disabled("Ignored as search is not supported")
	@Test
	public void oldSSGreaterThan5000OptionsWithoutMetaCachingSearchTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSForContains.getId());
		fieldParams.setSearchTerm(greaterThan5000SearchKey);

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());
		Collections.sort(expectedOptions);

		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = getExpectedFieldOptionsForSearch(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1,
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		Collections.sort(expectedOptions);

		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Old single-select sort field. Expects the getExpectedFieldOptionsForAscSort order
	 * 150Choice1, 149Choice2, … 1Choice150 in one response. That order falls with the leading
	 * number, unlike the String order expected from inline fields.
	 */
	@Test
	public void oldSSLessThan200OptionsWithSortAscTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSLessThan200WithAscSort.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptionsForAscSort(LessThan200Limit);

		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * 200 entries in the same falling leading-number order, with no digest.
	 */
	@Test
	public void oldSSEqualTo200OptionsWithSortAscTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSEqualTo200WithAscSort.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptionsForAscSort(equalTo200Limit);

		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * 900 entries in build order, split at getFirstPhaseLimit(). Phase one starts 900Choice1,
	 * 899Choice2, and phase two runs to 1Choice900 with no digest.
	 */
	@Test
	public void oldSSGreaterThan200OptionsWithSortAscTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSGreaterThan200WithAscSort.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan200Limit);
		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), allOptions.size());

		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());

	}

	/**
	 * 5000 entries in build order, starting at 5000Choice1. The two phases cover the first
	 * getFirstPhaseLimit() + getNextPhaseLimit() of them.
	 */
	@Test
	public void oldSSEqualTo5000OptionsWithSortAscTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSEqualTo5000WithAscSort.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptionsForAscSort(equalTo5000Limit);
		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(),
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());

	}

	/**
	 * Builds 5500 entries starting at 5500Choice1 but compares only the first getFirstPhaseLimit()
	 * + getNextPhaseLimit() of them over two phases. Phase two must return no digest.
	 */
	@Test
	public void oldSSGreaterThan5000OptionsWithSortAscTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSGreaterThan5000WithAscSort.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(),
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Same field and expectations as oldSSGreaterThan5000OptionsWithSortAscTest.
	 */
	@Test
	public void oldSSGreaterThan5000OptionsWithoutMetaCachingSortAscTest() throws Exception {

		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSGreaterThan5000WithAscSort.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(),
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());

	}

	/**
	 * Selection Multi Select Field tests
	 * 
	 */

	@Test
	public void selMSLessThan200OptionsTest() throws Exception {

		// Multi-select field with 150 options, expected whole in numeric build order, Choice1 …
		// Choice150, with no digest.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSLessThan200.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptions(1, 150);

		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Test
	public void selMSEqualTo200OptionsTest() throws Exception {

		// 200 options in numeric order, in one response with no digest.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSEqualTo200.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptions(1, 200);

		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Test
	public void selMSGreaterThan200OptionsTest() throws Exception {

		// Builds each phase's expectation separately with 1-based inclusive ranges instead of
		// slicing. The entries match what subList slicing of 1..900 would give.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSGreaterThan200.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		// Phase one runs from Choice1 to the name numbered getFirstPhaseLimit(), in numeric order.
		List<String> expectedOptions = getExpectedFieldOptions(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);
		// Phase two continues from the next number through Choice900, and the response must carry
		// no digest.
		expectedOptions = getExpectedFieldOptions(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1, 900);

		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Test
	public void selMSEqualTo5000OptionsTest() throws Exception {

		// Phase one covers numbers 1..getFirstPhaseLimit() and phase two the next
		// getNextPhaseLimit() numbers. Only phase one may carry a digest.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSEqualTo5000.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptions(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = getExpectedFieldOptions(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1,
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());

	}

	@Test
	public void selMSGreaterThan5000OptionsTest() throws Exception {

		// Reads selMSEqualTo5000, so its two expected ranges equal those of
		// selMSEqualTo5000OptionsTest.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSEqualTo5000.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptions(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = getExpectedFieldOptions(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1,
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Test
	public void selMSGreaterThan5000OptionsWithoutMetaCachingTest() throws Exception {

		// Same field, ranges and digest checks as selMSGreaterThan5000OptionsTest.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSEqualTo5000.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptions(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = getExpectedFieldOptions(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1,
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Test
	public void selMSLessThan200OptionsSortTest() throws Exception {

		// Sort-configured multi-select field. Expects 150Choice1 down to 1Choice150 in build
		// order, in one response with no digest.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSLessThan200WithAscSort.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptionsForAscSort(LessThan200Limit);

		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Test
	public void selMSEqualTo200OptionsSortTest() throws Exception {

		// 200 entries, 200Choice1 down to 1Choice200, in one response.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSEqualTo200WithAscSort.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> expectedOptions = getExpectedFieldOptionsForAscSort(equalTo200Limit);

		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Test
	public void selMSGreaterThan200OptionsSortTest() throws Exception {

		// 900 build-order entries split at getFirstPhaseLimit(). Phase two runs to the end of the
		// list and must end the paging.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSGreaterThan200WithAscSort.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan200Limit);
		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);
		// The literal 900 equals allOptions.size() here because the list was built from
		// greaterThan200Limit.
		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), 900);

		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());

	}

	@Test
	public void selMSEqualTo5000OptionsSortTest() throws Exception {

		// 5000 build-order entries from equalTo5000Limit. The two phases compare the first
		// getFirstPhaseLimit() + getNextPhaseLimit() of them.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSEqualTo5000WithAscSort.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptionsForAscSort(equalTo5000Limit);
		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(),
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());

	}

	@Test
	public void selMSGreaterThan5000OptionsSortTest() throws Exception {

		// Builds 5500 entries but compares only the first getFirstPhaseLimit() +
		// getNextPhaseLimit() across the two phases. No digest is allowed after phase two.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSGreaterThan5000WithAscSort.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(),
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());
	}

	@Test
	public void selMSGreaterThan5000OptionsWithoutMetaCachingSortTest() throws Exception {

		// Same field and expectations as selMSGreaterThan5000OptionsSortTest.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSGreaterThan5000WithAscSort.getId());

		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);

		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit());

		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNotNull(actualOptions.getOptionsDigest());

		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = getActualFieldOptions(fieldParams);

		expectedOptions = allOptions.subList(LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(),
				LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());

		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);

		Assertions.assertNull(actualOptions.getOptionsDigest());

	}
	
	/**
	 * Asks for options of an integration field on orderForm and expects DataValidationException
	 * instead of a result.
	 */
	@Test
	public void integrationFieldOptionExceptionTest() {
		
		FilterSelectionFieldParams fop = new FilterSelectionFieldParams(orderForm.customerNameIntegField.getId());
		// assertThrows runs the lambda and passes only if DataValidationException or a subtype is
		// thrown. fop is effectively final, which the lambda needs in order to capture it.
		Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop ,LimitedOptionsPhaseLimit.WEB));
	}
	
	@Test
	public void searchTermExceptionTest() {
		
		// The same field returns options in inlineSSLessThan200OptionsTest. Here, adding the
		// search term "search" must make the request raise DataValidationException.
		FilterSelectionFieldParams fop = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSLessThan200.getId());
		fop.setSearchTerm("search");
		Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop ,LimitedOptionsPhaseLimit.WEB));
	}
	
	@Test
	public void rangeExceptionFields() {

		// Wraps the selection field id in FilterLookupFieldParams with a Range of 1 to 200. The
		// manager must refuse that request with DataValidationException rather than return
		// options.
		FilterLookupFieldParams fop = new FilterLookupFieldParams(selectionFieldsForm.inlineSSLessThan200.getId(), new SimpleDataFormatter());
		fop.setRange(Range.getInstance(1, 200));
		Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fop,LimitedOptionsPhaseLimit.WEB));

	}
	
}
