/*
 * Checks how QueryManager.getLimitedFieldOptions returns the options of selection fields in the
 * unit-test data context: in chunks of 200, with an options digest that is non-null while more
 * options remain. Each test builds a FilterSelectionFieldParams from a field id held by a shared
 * form fixture. It fetches once and compares the display values, in order, with a list built by
 * one of the getExpected helpers, then checks the digest. When the digest is non-null, the test
 * passes it back through setPrevOptionsDigest on the same params object and fetches again,
 * expecting the rest of the options and a null digest. Inline fields are expected in string-sorted
 * order, while the oldSS and selMS fields are expected in the order the helpers build them. Three
 * tests expect a DataValidationException for requests that are rejected.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.filterfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FilterLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FilterSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.SelectionFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.fieldoptions.StringDataFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

/**
 * Holds no per-instance state. Each test reads its field ids from the static form fixtures and
 * builds its own params object, so tests do not depend on one another's run order.
 */
public class SelectionFieldOptionsTest {
	
	private static FieldOptionsApp.SelectionFieldsForm selectionFieldsForm;
	private static FieldOptionsApp.OrderForm orderForm;
	
	/**
	 * JUnit runs this once before any test in the class. If either getInstance call throws, the
	 * class's tests do not run.
	 */
	@BeforeClass
	public static void init() throws Exception{
		// Both forms come from FieldOptionsApp singletons, so every test sees the same field
		// definitions and ids.
		selectionFieldsForm = FieldOptionsApp.SelectionFieldsForm.getInstance();
		orderForm = FieldOptionsApp.OrderForm.getInstance();
	}
	
	/**
	 * Sends the params to the query manager for the unit-test context and returns one chunk of
	 * options plus its digest. The cast throws a ClassCastException if a different collection type
	 * comes back. Each call is independent, and the server only knows which chunk is wanted from
	 * the digest stored on the params.
	 */
	private SelectionFieldOptions getActualFieldOptions(SelectionFieldParams fieldParams) throws Exception{
		return (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams);
	}
	
	/**
	 * Builds the display values "Choice" + n for n from from to to, both inclusive, in numeric
	 * order. For example, (1,3) gives Choice1, Choice2, Choice3, and (201,900) gives 700 entries.
	 * If from is greater than to, the list is empty.
	 */
	private List<String> getExpectedFieldOptions(int from,int to){
		List<String> options = new ArrayList<String>();
		// Advances the parameter itself as the counter. The caller's value is not affected because
		// ints are passed by value.
		for(;from <= to; from++) {
			options.add("Choice" + from);
		}
		return options;
	}
	
	/**
	 * Option counts that the fixture fields are expected to hold. Each ...Limit value is an index
	 * or count used to build or slice the expected lists, and the hard-coded 200 used with subList
	 * matches equalTo200Limit, the size of the first chunk.
	 */
	private static final int LessThan200Limit = 150;
	private static final int equalTo200Limit = 200;
	private static final int greaterThan200Limit = 900;
	private static final int equalTo5000Limit = 5000;
	private static final int greaterThan5000Limit = 5500;

	/**
	 * Suffixes that getExpectedFieldOptionsForSearch appends to option names. Each is also used as
	 * a search term, so a term matches exactly the options that carry it as a substring.
	 */
	private static final String LessThan200SearchKey = "<200";
	private static final String equalTo200SearchKey = "=200";
	private static final String greaterThan200SearchKey = ">200";
	private static final String equalTo5000SearchKey = "=5000";
	private static final String greaterThan5000SearchKey = ">5000";

	/**
	 * Builds the display values of the search fixture field. Every option gets each suffix whose
	 * limit it is within, and ">5000" always. Traced: 1 gives "Choice1<200=200>200=5000>5000"; 180
	 * gives "Choice180=200>200=5000>5000"; 201 gives "Choice201>200=5000>5000"; 5001 gives
	 * "Choice5001>5000".
	 */
	private List<String> getExpectedFieldOptionsForSearch(int from,int to){
		List<String> options = new ArrayList<>();
		for(;from <= to; from++) {
			String containsOption = "Choice" + from;
			// The checks are separate ifs, not else-ifs, so an option within a lower limit
			// collects every higher suffix as well. This is why an option that matches "<200" also
			// matches all the broader keys.
			if(from <= LessThan200Limit)
			containsOption = containsOption + LessThan200SearchKey;
			if(from <= equalTo200Limit)
			containsOption = containsOption + equalTo200SearchKey;
			if(from <= greaterThan200Limit)
			containsOption = containsOption + greaterThan200SearchKey;
			if(from <= equalTo5000Limit)
			containsOption = containsOption + equalTo5000SearchKey;
			// No limit check here. Every option, including those above 5000, ends with ">5000".
			containsOption = containsOption + greaterThan5000SearchKey;

			options.add(containsOption);
		}
		return options;
	}
	/**
	 * Builds (limit - i + 1) + "Choice" + i for i from 1 to limit, then sorts the strings. Example
	 * for 3: "3Choice1", "2Choice2", "1Choice3" sort to "1Choice3", "2Choice2", "3Choice1". Used
	 * for inline fields, whose options are expected in string order.
	 */
	private List<String> getExpectedFieldOptionsForAscSortForISS(int optionsLimit){
		List<String> options = new ArrayList<>();
		for(int i = 1; i<=optionsLimit; i++) {
			options.add((optionsLimit - i + 1) + "Choice" + i);
		}
		// The order is character by character, not numeric. Digits sort before 'C', so for limit
		// 150 the list starts "100Choice51", "101Choice50", and "1Choice150" comes only after
		// every other three-character entry beginning with "1".
		Collections.sort(options);
		return options;
	}
	/**
	 * Builds the same strings as the ISS variant but keeps them in build order: numeric prefix
	 * descending, Choice number ascending. Example for 3: "3Choice1", "2Choice2", "1Choice3". The
	 * oldSS and selMS sort tests expect exactly this order.
	 */
	private List<String> getExpectedFieldOptionsForAscSort(int optionsLimit){
		List<String> options = new ArrayList<>();
		for(int i = 1; i<=optionsLimit; i++) {
			options.add((optionsLimit - i + 1) + "Choice" + i);
		}
		return options;
	}

	/**
	 * Compares the options with the expected strings position by position, using each option's
	 * display value. The message is added to every failure so that the field and the phase can be
	 * identified.
	 */
	private void testOptions(String message,List<SelectionOption> actualOptions,List<String> expectedOptions) {
		// The size check comes first, so the loop below runs only when both lists have the same
		// length. If the sizes differ, the test fails here instead of inside the loop with a
		// NoSuchElementException.
		Assert.assertEquals("Total number of options must be same : " + message, expectedOptions.size(), actualOptions.size());
		Iterator<SelectionOption> actualValItr=actualOptions.iterator();
		Iterator<String> expectedValItr = expectedOptions.iterator();
		String valueCompMessage = "Option value must be same" + message;
		// Because the sizes are already equal, both iterators run out together, and the ||
		// condition stops at the same point as && would.
		while(expectedValItr.hasNext() || actualValItr.hasNext()) {
			Assert.assertEquals(valueCompMessage, expectedValItr.next(), actualValItr.next().getDisplayValue());
		}
	}

	/**
	 * A field with 150 options fits in one chunk, so the whole list comes back in the first call
	 * and no digest is issued.
	 */
	@Test
	public void inlineSSLessThan200OptionsTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSLessThan200.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(1,150);
		// Inline options are expected in string order, so after sorting the expected list runs
		// Choice1, Choice10, Choice100, Choice101, … and not Choice1, Choice2, ….
		Collections.sort(expectedOptions);
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Exactly 200 options still fit in one chunk. A null digest here shows that a full chunk with
	 * nothing left over does not trigger a second call.
	 */
	@Test
	public void inlineSSEqualTo200OptionsTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo200.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(1,200);
		Collections.sort(expectedOptions);
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * 900 options need two calls. The first is expected to return the first 200 in string order
	 * along with a digest. The second, sent with that digest, is expected to return the remaining
	 * 700 and a null digest.
	 */
	@Test
	public void inlineSSGreaterThan200OptionsTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSGreaterThan200.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptions(1,900);
		Collections.sort(allOptions);
		// The slicing is done on the sorted list, so the first chunk is the 200 smallest strings
		// (Choice1, Choice10, Choice100, …), not Choice1 through Choice200.
		List<String> expectedOptions = allOptions.subList(0, 200);
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		// The same params object is reused, with the digest from the first response. Without this
		// step the second call would return the first chunk again.
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		// Indexes 200 to 899 of the sorted list: the 700 options the first chunk did not include.
		expectedOptions = allOptions.subList(200, 900);
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	/**
	 * 5000 options are expected in two calls: 200 in the first, then all 4800 remaining ones in a
	 * single second chunk, ending with a null digest.
	 */
	@Test
	public void inlineSSEqualTo5000OptionsTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo5000.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptions(1,5000);
		Collections.sort(allOptions);
		List<String> expectedOptions = allOptions.subList(0, 200);
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(200, 5000);
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * The field is built with 5500 options, but the second chunk is expected to end at sorted
	 * index 5000. Across both calls, 5000 options are expected and the digest is null afterwards,
	 * so the last 500 sorted entries are never expected.
	 */
	@Test
	public void inlineSSGreaterThan5000OptionsTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSGreaterThan5000.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptions(1,greaterThan5000Limit);
		Collections.sort(allOptions);
		List<String> expectedOptions = allOptions.subList(0, 200);
		Collections.sort(expectedOptions);
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		// Ends at index 5000, not at allOptions.size(), which is 5500.
		expectedOptions = allOptions.subList(200, 5000);
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	@Ignore("Ignored as search is not supported")
	@Test
	public void inlineSSLessThan200OptionsWithSearchTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSForContains.getId());
		// "<200" appears only in options 1 to 150, the ones within LessThan200Limit.
		fieldParams.setSearchTerm(LessThan200SearchKey);
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		// Expects 150 options, each carrying all five suffixes, in string-sorted order.
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1,LessThan200Limit);
		Collections.sort(expectedOptions);
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	/**
	 * "=200" appears in options 1 to 200, so the matches are expected to fit in one chunk with a
	 * null digest.
	 */
	@Ignore("Ignored as search is not supported")
	@Test
	public void inlineSSEqualTo200OptionsWithSearchTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSForContains.getId());
		fieldParams.setSearchTerm(equalTo200SearchKey);
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1,equalTo200Limit);
		Collections.sort(expectedOptions);
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	/**
	 * ">200" appears in options 1 to 900. The first chunk is expected to hold options 1 to 200,
	 * and the second, sent with the digest, options 201 to 900. Each chunk's list is sorted on its
	 * own.
	 */
	@Ignore("Ignored as search is not supported")
	@Test
	public void inlineSSGreaterThan200OptionsWithSearchTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSForContains.getId());
		fieldParams.setSearchTerm(greaterThan200SearchKey);
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1,equalTo200Limit);
		Collections.sort(expectedOptions);
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		// Starts at equalTo200Limit + 1, which is 201, so the two phases do not overlap.
		expectedOptions = getExpectedFieldOptionsForSearch(equalTo200Limit+1, greaterThan200Limit);
		Collections.sort(expectedOptions);
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	/**
	 * "=5000" appears in options 1 to 5000. These are expected as 200 in the first chunk and 4800
	 * in the second.
	 */
	@Ignore("Ignored as search is not supported")
	@Test
	public void inlineSSEqualTo5000OptionsWithSearchTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSForContains.getId());
		fieldParams.setSearchTerm(equalTo5000SearchKey);
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1,equalTo200Limit);
		Collections.sort(expectedOptions);
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		expectedOptions = getExpectedFieldOptionsForSearch(equalTo200Limit+1, equalTo5000Limit);
		Collections.sort(expectedOptions);
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	/**
	 * ">5000" appears in every option, but the expected lists stop at 5000 in total, the same
	 * limit the non-search tests with more than 5000 options expect.
	 */
	@Ignore("Ignored as search is not supported")
	@Test
	public void inlineSSGreaterThan5000OptionsWithSearchTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSForContains.getId());
		fieldParams.setSearchTerm(greaterThan5000SearchKey);
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1,equalTo200Limit);
		Collections.sort(expectedOptions);
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		expectedOptions = getExpectedFieldOptionsForSearch(equalTo200Limit+1, equalTo5000Limit);
		Collections.sort(expectedOptions);
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Inline sort fields hold strings of the form (limit - i + 1) + "Choice" + i. The expected
	 * order is their string order, so the ISS helper, which sorts its output, is used.
	 */
	@Test
	public void inlineSSLessThan200OptionsWithSortAscTest() throws Exception{
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSLessThan200WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptionsForAscSortForISS(LessThan200Limit);
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Same as the 150 case with 200 entries: one chunk and no digest.
	 */
	@Test
	public void inlineSSEqualTo200OptionsWithSortAscTest() throws Exception{
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo200WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptionsForAscSortForISS(equalTo200Limit);
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * 900 sorted entries: the first 200 with a digest, then the remaining 700 with a null digest.
	 */
	@Test
	public void inlineSSGreaterThan200OptionsWithSortAscTest() throws Exception{
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSGreaterThan200WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptionsForAscSortForISS(greaterThan200Limit);
		List<String> expectedOptions = allOptions.subList(0, 200);
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		// allOptions.size() is 900 here, so the second chunk covers the rest of the sorted list.
		expectedOptions = allOptions.subList(200, allOptions.size());
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * The first 200 sorted entries of 5000, then indexes 200 to 4999 in the second call.
	 */
	@Test
	public void inlineSSEqualTo5000OptionsWithSortAscTest() throws Exception{
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo5000WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptionsForAscSortForISS(equalTo5000Limit);
		List<String> expectedOptions = allOptions.subList(0, 200);
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(200, equalTo5000Limit);
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Of 5500 sorted entries, only indexes up to 5000 are expected across the two calls, as in the
	 * unsorted inline test above.
	 */
	@Test
	public void inlineSSGreaterThan5000OptionsWithSortAscTest() throws Exception{
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSGreaterThan5000WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptionsForAscSortForISS(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, 200);
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		// Ends at equalTo5000Limit, not allOptions.size().
		expectedOptions = allOptions.subList(200, equalTo5000Limit);
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * No sort is applied, so oldSS options are expected in the order the helper builds them:
	 * Choice1, Choice2, … Choice150.
	 */
	@Test
	public void oldSSLessThan200OptionsTest() throws Exception{
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSLessThan200.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(1,LessThan200Limit);
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * 200 options in numeric order, all in one chunk with a null digest.
	 */
	@Test
	public void oldSSEqualTo200OptionsTest() throws Exception{
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSEqualTo200.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(1,equalTo200Limit);
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Slicing the unsorted list makes the first chunk Choice1 to Choice200 and the second
	 * Choice201 to Choice900.
	 */
	@Test
	public void oldSSGreaterThan200OptionsTest() throws Exception{
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSGreaterThan200.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptions(1,greaterThan200Limit);
		List<String> expectedOptions = allOptions.subList(0, 200);
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(200, greaterThan200Limit);
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * First chunk Choice1 to Choice200, second chunk Choice201 to Choice5000.
	 */
	@Test
	public void oldSSEqualTo5000OptionsTest() throws Exception{
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSEqualTo5000.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptions(1,equalTo5000Limit);
		List<String> expectedOptions = allOptions.subList(0, 200);
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(200, 5000);
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Only options 1 to 5000 are built here, so the two calls together are expected to return 5000
	 * options, ending with a null digest, even though the field name suggests it holds more.
	 */
	@Test
	public void oldSSGreaterThan5000OptionsTest() throws Exception{
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSGreaterThan5000.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptions(1,equalTo5000Limit);
		List<String> expectedOptions = allOptions.subList(0, 200);
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(200, equalTo5000Limit);
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Skipped by JUnit. Same expectations as the inline "<200" search test, run against the
	 * oldSSForContains field.
	 */
	@Ignore("Ignored as search is not supported")
	@Test
	public void oldSSLessThan200OptionsWithSearchTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSForContains.getId());
		fieldParams.setSearchTerm(LessThan200SearchKey);
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1,LessThan200Limit);
		Collections.sort(expectedOptions);
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	/**
	 * Skipped by JUnit. "=200" is expected to match options 1 to 200 in one chunk.
	 */
	@Ignore("Ignored as search is not supported")
	@Test
	public void oldSSEqualTo200OptionsWithSearchTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSForContains.getId());
		fieldParams.setSearchTerm(equalTo200SearchKey);
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1,equalTo200Limit);
		Collections.sort(expectedOptions);
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	/**
	 * Skipped by JUnit. ">200" matches options 1 to 900, expected as 1 to 200 and then 201 to 900.
	 */
	@Ignore("Ignored as search is not supported")
	@Test
	public void oldSSGreaterThan200OptionsWithSearchTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSForContains.getId());
		fieldParams.setSearchTerm(greaterThan200SearchKey);
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1,equalTo200Limit);
		Collections.sort(expectedOptions);
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		expectedOptions = getExpectedFieldOptionsForSearch(equalTo200Limit+1, greaterThan200Limit);
		Collections.sort(expectedOptions);
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	/**
	 * Skipped by JUnit. "=5000" matches options 1 to 5000, expected as two chunks split at 200.
	 */
	@Ignore("Ignored as search is not supported")
	@Test
	public void oldSSEqualTo5000OptionsWithSearchTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSForContains.getId());
		fieldParams.setSearchTerm(equalTo5000SearchKey);
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1,equalTo200Limit);
		Collections.sort(expectedOptions);
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		expectedOptions = getExpectedFieldOptionsForSearch(equalTo200Limit+1, equalTo5000Limit);
		Collections.sort(expectedOptions);
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	/**
	 * Skipped by JUnit. ">5000" matches every option, but only 5000 are expected across the two
	 * chunks.
	 */
	@Ignore("Ignored as search is not supported")
	@Test
	public void oldSSGreaterThan5000OptionsWithSearchTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSForContains.getId());
		fieldParams.setSearchTerm(greaterThan5000SearchKey);
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1,equalTo200Limit);
		Collections.sort(expectedOptions);
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		expectedOptions = getExpectedFieldOptionsForSearch(equalTo200Limit+1, equalTo5000Limit);
		Collections.sort(expectedOptions);
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Uses the helper that does not sort, so the expected order runs from "150Choice1" down to
	 * "1Choice150". For these fields the order in which the strings were built is expected to be
	 * kept.
	 */
	@Test
	public void oldSSLessThan200OptionsWithSortAscTest() throws Exception{
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSLessThan200WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptionsForAscSort(LessThan200Limit);
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Same as the 150 case with 200 entries, from "200Choice1" to "1Choice200", in one chunk.
	 */
	@Test
	public void oldSSEqualTo200OptionsWithSortAscTest() throws Exception{
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSEqualTo200WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptionsForAscSort(equalTo200Limit);
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * The first chunk is expected to run from "900Choice1" to "701Choice200", the second from
	 * "700Choice201" to "1Choice900".
	 */
	@Test
	public void oldSSGreaterThan200OptionsWithSortAscTest() throws Exception{
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSGreaterThan200WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan200Limit);
		List<String> expectedOptions = allOptions.subList(0, 200);
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(200, allOptions.size());
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Of 5000 entries in build order, the first 200 come in the first chunk and the remaining 4800
	 * in the second.
	 */
	@Test
	public void oldSSEqualTo5000OptionsWithSortAscTest() throws Exception{
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSEqualTo5000WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptionsForAscSort(equalTo5000Limit);
		List<String> expectedOptions = allOptions.subList(0, 200);
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(200, equalTo5000Limit);
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * The list is built with 5500 entries, but the second chunk is expected to stop at index 5000,
	 * leaving the last 500 unreturned.
	 */
	@Test
	public void oldSSGreaterThan5000OptionsWithSortAscTest() throws Exception{
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.oldSSGreaterThan5000WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, 200);
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(200, equalTo5000Limit);
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * selMS options are expected in numeric order, without sorting, just like oldSS.
	 */
	@Test
	public void selMSLessThan200OptionsTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSLessThan200.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(1,LessThan200Limit);
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * 200 options in one chunk with a null digest.
	 */
	@Test
	public void selMSEqualTo200OptionsTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSEqualTo200.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(1,equalTo200Limit);
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * The two chunks are built directly as separate ranges (1 to 200, then 201 to 900) instead of
	 * slicing one full list. The result is the same as slicing, because the order is numeric.
	 */
	@Test
	public void selMSGreaterThan200OptionsTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSGreaterThan200.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(1,equalTo200Limit);
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		// Starts at equalTo200Limit + 1, which is 201, so no option is expected in both chunks.
		expectedOptions = getExpectedFieldOptions(equalTo200Limit+1, greaterThan200Limit);
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * First chunk Choice1 to Choice200, second chunk Choice201 to Choice5000.
	 */
	@Test
	public void selMSEqualTo5000OptionsTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSEqualTo5000.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(1,equalTo200Limit);
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		expectedOptions = getExpectedFieldOptions(equalTo200Limit+1, equalTo5000Limit);
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * The second chunk is expected to end at Choice5000, so across the two calls 5000 options are
	 * expected for this field.
	 */
	@Test
	public void selMSGreaterThan5000OptionsTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSGreaterThan5000.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(1,equalTo200Limit);
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		expectedOptions = getExpectedFieldOptions(equalTo200Limit+1, equalTo5000Limit);
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Build order is expected, "150Choice1" first, as with the oldSS sort fields.
	 */
	@Test
	public void selMSLessThan200OptionsSortTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSLessThan200WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptionsForAscSort(LessThan200Limit);
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Build order from "200Choice1" to "1Choice200", all in one chunk.
	 */
	@Test
	public void selMSEqualTo200OptionsSortTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSEqualTo200WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptionsForAscSort(equalTo200Limit);
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * 900 entries in build order, split at 200 into a first and a second chunk.
	 */
	@Test
	public void selMSGreaterThan200OptionsSortTest() throws Exception {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSGreaterThan200WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan200Limit);
		List<String> expectedOptions = allOptions.subList(0, 200);
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(200, greaterThan200Limit);
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * 5000 entries in build order: 200 in the first call and 4800 in the second.
	 */
	@Test
	public void selMSEqualTo5000OptionsSortTest() throws Exception{
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSEqualTo5000WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptionsForAscSort(equalTo5000Limit);
		List<String> expectedOptions = allOptions.subList(0, 200);
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(200, equalTo5000Limit);
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * 5500 entries are built, but only the first 5000 are expected across the two calls.
	 */
	@Test
	public void selMSGreaterThan5000OptionsSortTest() throws Exception{
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selectionFieldsForm.selMSGreaterThan5000WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, 200);
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());

		actualOptions = (SelectionFieldOptions) getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(200, equalTo5000Limit);
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * A selection-options request for the integration field on the order form is expected to fail
	 * with a DataValidationException. No result is checked because the call must throw.
	 */
	@Test(expected = DataValidationException.class)
	public void integrationFieldOptionExceptionTest() throws Exception{
		FilterSelectionFieldParams fop = new FilterSelectionFieldParams(orderForm.customerNameIntegField.getId());
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
	}
	/**
	 * The inline field used here has no search support, so adding a search term must make the
	 * request throw a DataValidationException. The test checks the exception only.
	 */
	@Test(expected = DataValidationException.class)
	public void searchTermExceptionTest() throws Exception{
		FilterSelectionFieldParams fop = new FilterSelectionFieldParams(selectionFieldsForm.inlineSSLessThan200.getId());
		// Any non-null term is expected to be rejected, not just terms that would match nothing.
		fop.setSearchTerm("search");
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
	}
	/**
	 * Sends lookup-style params, which take a data formatter and a Range, against a selection
	 * field id. The query manager is expected to reject this combination with a
	 * DataValidationException.
	 */
	@Test(expected = DataValidationException.class)
	public void rangeExceptionFields() throws Exception{
		FilterLookupFieldParams fop = new FilterLookupFieldParams(selectionFieldsForm.inlineSSLessThan200.getId(),new StringDataFormatter());
		fop.setRange(Range.getInstance(1,200));
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
	}
}
