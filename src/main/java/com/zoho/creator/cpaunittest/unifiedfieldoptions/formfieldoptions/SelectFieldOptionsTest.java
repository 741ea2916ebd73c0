package com.zoho.creator.cpaunittest.unifiedfieldoptions.formfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.SelectionFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests getLimitedFieldOptions paging for three kinds of selection field: inline single select,
 * old single select and multiselect. Every multi-page case follows one pattern. The first call
 * returns at most 200 options and a non-null digest. The digest is passed back through
 * setPrevOptionsDigest. The second call then returns the rest, up to a total of 5000, with a null
 * digest.
 */
public class SelectFieldOptionsTest {

	private static FieldOptionsApp.SelectionFieldsForm selFieldsForm;
	private static FieldOptionsApp.LookupFieldsBaseForm lookupFieldsBaseForm;
	
	/**
	 * Option counts of the fixture fields. 150 and 200 fit in a single page. 900 needs two pages.
	 * 5000 fills the total cap exactly. 5500 goes past the cap, so 500 options are never returned.
	 */
	private static final int lessThan200Limit = 150;
	/**
	 * This is also the page size. Every first page in this class is sliced to this many options,
	 * and a field with exactly this many options returns no digest.
	 */
	private static final int equalTo200Limit = 200;
	private static final int greaterThan200Limit = 900;
	/**
	 * Upper bound on what one field returns across both calls. Every second page ends at this
	 * index, even when the field holds more options.
	 */
	private static final int equalTo5000Limit = 5000;
	/**
	 * Every option count used in the contains-with-sort helper counts down from this same number.
	 */
	private static final int greaterThan5000Limit = 5500;
	/**
	 * These keys are appended to the display values of the contains fixtures, so each key also
	 * works as a search term that matches a known number of options. "<200" matches 150, "=200"
	 * matches 200, ">200" matches 900, "=5000" matches 5000, and ">5000" matches every option.
	 */
	private static final String lessThan200SearchKey = "<200";
	private static final String equalTo200SearchKey = "=200";
	private static final String greaterThan200SearchKey = ">200";
	private static final String equalTo5000SearchKey = "=5000";
	private static final String greaterThan5000SearchKey = ">5000";

	/**
	 * Runs once before any test. If either getInstance call throws, the static forms stay null and
	 * every test in the class fails.
	 */
	@BeforeClass
	public static void init() throws Exception {
		selFieldsForm = FieldOptionsApp.SelectionFieldsForm.getInstance();
		lookupFieldsBaseForm = FieldOptionsApp.LookupFieldsBaseForm.getInstance();
	}
	
	/**
	 * Selection Field Single Select, No SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options <= 200 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSlessThan200OptionsTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// Choice1 to Choice150 in stored order, because this field has no sort property.
		List<String> expectedOptions = getExpectedFieldOptions(1, lessThan200Limit);
		
		// Test Options
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		// 150 options fit in one page, so no digest is issued and there is nothing more to fetch.
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Single Select, No SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options == 200 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSEqualTo200OptionsTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo200.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// Exactly one full page: Choice1 to Choice200.
		List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
		
		// Test Options
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		// Boundary case. A page that is exactly full must still give a null digest, because no
		// option remains after the 200th.
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Single Select, No SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options > 200 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSGreaterThan200OptionsTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// The field holds 900 options, but only the first 200 come back on the first call.
		List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		// A non-null digest is the only sign that more options remain. The next call depends on
		// it.
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// The second call continues right after the first page, with no overlap and no gap:
		// Choice201 to Choice900, 700 options.
		expectedOptions = getExpectedFieldOptions(equalTo200Limit+1, greaterThan200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		// The last page carries a null digest, which ends the paging. No third call is expected.
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field Single Select, No SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options = 5000 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSEqualTo5000OptionsTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// Even 5000 options start with one page of 200.
		List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// The second page holds 4800 options, Choice201 to Choice5000, so the two calls together
		// return all 5000.
		expectedOptions = getExpectedFieldOptions(equalTo200Limit+1, equalTo5000Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		// Reaching the 5000 cap exactly gives a null digest rather than an offer of a third page.
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Single Select, No SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options > 5000 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSGreaterThan5000OptionsTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// The first page has the same 200 values as in every other case without search or sort.
		List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// The second page stops at Choice5000. The expected total never goes past
		// equalTo5000Limit.
		expectedOptions = getExpectedFieldOptions(equalTo200Limit+1, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field Single Select, No SortProp, No Search
	 * getLimitedFieldOptions-{blank spaces in Search}
	 * Get and test ( Field Options > 5000 )
	 * Tests are performed with blank spaces as search, it should be ignored as its not useful for filtering
	 * @throws Exception
	 */
	@Test
	public void inlineSSGreaterThan5000OptionsBlankSearchTermTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId());
		// A search term of only spaces. The expected pages are the same as with no search at all,
		// so the term is treated as absent instead of being matched against option values.
		fieldParams.setSearchTerm("    ");
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// Same first page as the no-search test: Choice1 to Choice200.
		List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// The blank term stays set on the params for the second call, and it still filters
		// nothing.
		expectedOptions = getExpectedFieldOptions(equalTo200Limit+1, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Single Select, No SortProp, No Search
	 * getLimitedFieldOptions-{Empty('') in Search}
	 * Get and test ( Field Options > 5000 )
	 * Tests are performed with Empty('') as search, it should be ignored as its empty
	 * @throws Exception
	 */
	@Test
	public void inlineSSGreaterThan5000OptionsEmptySearchTermTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId());
		// An empty search term. The expected results match the no-search case exactly.
		fieldParams.setSearchTerm("");
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// Phase 2 runs under the same empty term and returns Choice201 to Choice5000.
		expectedOptions = getExpectedFieldOptions(equalTo200Limit+1, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Single Select, No SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{Search With Space}
	 * Get and test ( Field Options > 200 )
	 * Tests are performed with Search With Space to test options with space
	 * @throws Exception
	 */
	@Test
	public void inlineSSWithSearchTermGivenWithSpaceTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSWithSpaceForContains.getId());
		// Here the leading and trailing spaces are part of the term. The expected display values
		// below start with the same padded text, so these spaces are kept, unlike a term made only
		// of spaces, which is ignored.
		String searchTerm = "  OptionsWithSpace  ";
		fieldParams.setSearchTerm(searchTerm);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = new ArrayList<>();
		// The expected first page runs from 2 to 201, which is 200 options. Each one is the padded
		// term followed by the number.
		for(int i=2; i<=201; i++) {
			expectedOptions.add(searchTerm+i);
		}
		
		// Test Options
		testOptions("Greater Than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = new ArrayList<>();
		// The second page runs from 202 to 900, 699 options, continuing where the first page
		// stopped.
		for(int i=202; i<=900; i++) {
			expectedOptions.add(searchTerm+i);
		}
		
		// Test Options
		testOptions("Greater Than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		// 200 plus 699 options end the matches, so no digest follows.
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Single Select, No SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options <= 200 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSlessThan200OptionsWithSearchTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId());
		// "<200" is appended only to the first 150 options of this fixture, so it matches 150
		// options and fits in one page.
		fieldParams.setSearchTerm(lessThan200SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// Each expected value is "Choice(n)" followed by every key whose limit is at least n, for
		// example "Choice1<200=200>200=5000>5000".
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, lessThan200Limit);
		
		// Test Options
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Single Select, No SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options == 200 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSEqualTo200OptionsWithSearchTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId());
		// "=200" is carried by options 1 to 200, which makes an exactly full page.
		fieldParams.setSearchTerm(equalTo200SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// Option 151 reads "Choice151=200>200=5000>5000", because "<200" stops at 150.
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
		
		// Test Options
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Single Select, No SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options > 200 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSGreaterThan200OptionsWithSearchTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId());
		// ">200" is carried by options 1 to 900, which needs two pages.
		fieldParams.setSearchTerm(greaterThan200SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// First page: the first 200 of the 900 matches, in stored order.
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// Second page: matches 201 to 900. Option 201 reads "Choice201>200=5000>5000", because it
		// lacks "<200" and "=200".
		expectedOptions = getExpectedFieldOptionsForSearch(equalTo200Limit+1, greaterThan200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field Single Select, No SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options = 5000 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSEqualTo5000OptionsWithSearchTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId());
		// "=5000" is carried by options 1 to 5000, exactly the cap.
		fieldParams.setSearchTerm(equalTo5000SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// Matches 201 to 5000. The last one is "Choice5000=5000>5000".
		expectedOptions = getExpectedFieldOptionsForSearch(equalTo200Limit+1, equalTo5000Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Single Select, No SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options > 5000 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSGreaterThan5000OptionsWithSearchTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId());
		// ">5000" is appended to every option in the fixture, so this search filters nothing out.
		// The result is bounded only by the 5000 cap.
		fieldParams.setSearchTerm(greaterThan5000SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// The second page ends at match 5000, the cap. Any matches after it are dropped, and the
		// digest is null.
		expectedOptions = getExpectedFieldOptionsForSearch(equalTo200Limit+1, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field Single Select, With SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options <= 200 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSLessThan200OptionsWithSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200WithAscSort.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// Expected values are sorted in natural String order, so the field's ascending sort must
		// agree with plain lexicographic order. For example, "100Choice51" comes first, ahead of
		// "10Choice141" and "1Choice150".
		List<String> expectedOptions = getExpectedFieldOptionsForAscSort(lessThan200Limit);
		
		// Test Options
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Single Select, With SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options == 200 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSEqualTo200OptionsWithSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo200WithAscSort.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// 200 options with prefixes counting down from 200 to 1, sorted as strings.
		List<String> expectedOptions = getExpectedFieldOptionsForAscSort(equalTo200Limit);
		
		// Test Options
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());	}
	
	/**
	 * Selection Field Single Select, With SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options > 200 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSGreaterThan200OptionsWithSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200WithAscSort.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// The whole 900-option list is sorted first and then sliced. The server therefore has to
		// sort the full set before paging, not sort each page on its own.
		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan200Limit);
		// The first page is the first 200 entries of the sorted list, not Choice1 to Choice200.
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// The second page is sorted positions 200 to 899, 700 options.
		expectedOptions = allOptions.subList(equalTo200Limit, allOptions.size());
		
		// Test Options
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field Single Select, With SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options = 5000 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSEqualTo5000OptionsWithSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000WithAscSort.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// 5000 options sorted as a whole. The pages are slices 0 to 200 and 200 to 5000.
		List<String> allOptions = getExpectedFieldOptionsForAscSort(equalTo5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// Positions 200 to 4999, 4800 options, which is everything that remains.
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Single Select, With SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options > 5000 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSGreaterThan5000OptionsWithSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan5000WithAscSort.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// All 5500 options are sorted before the cap is applied.
		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// The cap keeps the first 5000 in sorted order. The 500 dropped options are therefore the
		// last 500 after sorting, not the last 500 stored.
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Single Select, With SortProp, No Search
	 * getLimitedFieldOptions-{ignore Field FieldSortProperties}
	 * Get and test ( Field Options <= 200 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSLessThan200OptionsWithIgnoredSortTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200WithAscSort.getId());
		// The query skips the field's own properties, including its ascending sort, so options
		// come back in stored order.
		fieldParams.setNotToUseFieldProperties();
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// Stored order: "150Choice1", "149Choice2", ... "1Choice150". This differs from the sorted
		// expectations for the same field, which shows the sort was skipped.
		List<String> expectedOptions = getExpectedFieldOptionsForSortIgnored(lessThan200Limit);
		
		// Test Options
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field Single Select, With SortProp, No Search
	 * getLimitedFieldOptions-{ignore Field FieldSortProperties}
	 * Get and test ( Field Options = 200 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSEqualTo200OptionsWithIgnoredSortTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo200WithAscSort.getId());
		fieldParams.setNotToUseFieldProperties();
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// Same field as the sorted equal-to-200 test, but expected in stored order, from
		// "200Choice1" to "1Choice200".
		List<String> expectedOptions = getExpectedFieldOptionsForSortIgnored(equalTo200Limit);
		
		// Test Options
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Single Select, With SortProp, No Search
	 * getLimitedFieldOptions-{ignore Field FieldSortProperties}
	 * Get and test ( Field Options > 200 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSGreaterThan200OptionsWithIgnoredSortTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200WithAscSort.getId());
		fieldParams.setNotToUseFieldProperties();
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// 900 options in stored order. Paging slices this unsorted list.
		List<String> allOptions = getExpectedFieldOptionsForSortIgnored(greaterThan200Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// "700Choice201" to "1Choice900", the stored order carried on from the first page.
		expectedOptions = allOptions.subList(equalTo200Limit, allOptions.size());
		
		// Test Options
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field Single Select, With SortProp, No Search
	 * getLimitedFieldOptions-{ignore Field FieldSortProperties}
	 * Get and test ( Field Options = 5000 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSEqualTo5000OptionsWithIgnoredSortTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000WithAscSort.getId());
		fieldParams.setNotToUseFieldProperties();
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// 5000 options in stored order, from "5000Choice1" onward.
		List<String> allOptions = getExpectedFieldOptionsForSortIgnored(equalTo5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Single Select, With SortProp, No Search
	 * getLimitedFieldOptions-{ignore Field FieldSortProperties}
	 * Get and test ( Field Options > 5000 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSGreaterThan5000OptionsWithIgnoredSortTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan5000WithAscSort.getId());
		fieldParams.setNotToUseFieldProperties();
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// 5500 options in stored order. The cap drops the last 500 stored, "500Choice5001" to
		// "1Choice5500".
		List<String> allOptions = getExpectedFieldOptionsForSortIgnored(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// Stored positions 200 to 4999. With the sort skipped, the cap cuts by stored position.
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Single Select, With SortProp, No Search
	 * getLimitedFieldOptions-{blank spaces in Search}
	 * Get and test ( Field Options > 5000 )
	 * Tests are performed with blank spaces as search, it should be ignored as its not useful for filtering
	 * @throws Exception
	 */
	@Test
	public void inlineSSGreaterThan5000OptionsWithBlankSearchAndSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan5000WithAscSort.getId());
		// A term of only spaces on a sorted field. The term is dropped, but the field's sort still
		// applies.
		fieldParams.setSearchTerm("    ");
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// Expected values are the same sorted slices as the no-search sort test on this field.
		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Single Select, With SortProp, No Search
	 * getLimitedFieldOptions-{Empty('') in Search}
	 * Get and test ( Field Options > 5000 )
	 * Tests are performed with Empty('') as search, it should be ignored as its empty
	 * @throws Exception
	 */
	@Test
	public void inlineSSGreaterThan5000OptionsWithEmptySearchAndSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan5000WithAscSort.getId());
		// An empty term with sort gives the same expectations as no search.
		fieldParams.setSearchTerm("");
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}	
	
	
	/**
	 * Selection Field Single Select, With SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options <= 200 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSlessThan200OptionsWithSearchAndSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContainsWithAscSort.getId());
		// Search on the sorted contains field. Its expected values carry a countdown prefix in
		// addition to the search keys.
		fieldParams.setSearchTerm(lessThan200SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// Options 1 to 150 carry "<200". Their prefixes run from 5500 down to 5351, all four
		// digits long, so string order matches numeric order here, and
		// "5351Choice150<200=200>200=5000>5000" comes first.
		List<String> expectedOptions = getExpectedFieldOptionsForSearchWithAscSort(lessThan200Limit);
		
		// Test Options
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Single Select, With SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options == 200 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSEqualTo200OptionsWithSearchAndSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContainsWithAscSort.getId());
		fieldParams.setSearchTerm(equalTo200SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// Options 1 to 200, with prefixes 5500 down to 5301.
		List<String> expectedOptions = getExpectedFieldOptionsForSearchWithAscSort(equalTo200Limit);
		
		// Test Options
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Single Select, With SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options > 200 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSGreaterThan200OptionsWithSearchAndSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContainsWithAscSort.getId());
		fieldParams.setSearchTerm(greaterThan200SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// 900 matches with prefixes 5500 down to 4601. They are sorted as a whole, then split into
		// 200 and 700.
		List<String> allOptions = getExpectedFieldOptionsForSearchWithAscSort(greaterThan200Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// greaterThan200Limit equals the list size here, so the slice runs to the end.
		expectedOptions = allOptions.subList(equalTo200Limit, greaterThan200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field Single Select, With SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options = 5000 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSEqualTo5000OptionsWithSearchAndSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContainsWithAscSort.getId());
		fieldParams.setSearchTerm(equalTo5000SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// 5000 matches with prefixes 5500 down to 501. Three-digit and four-digit prefixes mix, so
		// string order differs from numeric order. For example, "5001Choice500" sorts ahead of
		// "501Choice5000".
		List<String> allOptions = getExpectedFieldOptionsForSearchWithAscSort(equalTo5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Single Select, With SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options > 5000 )
	 * @throws Exception
	 */
	@Test
	public void inlineSSGreaterThan5000OptionsWithSearchAndSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContainsWithAscSort.getId());
		fieldParams.setSearchTerm(greaterThan5000SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// All 5500 options match ">5000". They are sorted before slicing.
		List<String> allOptions = getExpectedFieldOptionsForSearchWithAscSort(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// Across both pages, only the first 5000 in sorted order come back.
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/* *****************************************
	 * 		Old Selection Single type field
	 * ***************************************** */
	
	/**
	 * Selection Field Old Single Select, No SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options <= 200 )
	 * @throws Exception
	 */
	@Test
	public void oldSSlessThan200OptionsTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSLessThan200.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// The old single select kind is expected to page exactly like the inline one: the same
		// values, the same page of 200 and the same digest rules.
		List<String> expectedOptions = getExpectedFieldOptions(1, lessThan200Limit);
		
		// Test Options
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Old Single Select, No SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options == 200 )
	 * @throws Exception
	 */
	@Test
	public void oldSSEqualTo200OptionsTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo200.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
		
		// Test Options
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		// Exactly full single page. The digest is null here as well.
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Old Single Select, No SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options > 200 )
	 * @throws Exception
	 */
	@Test
	public void oldSSGreaterThan200OptionsTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan200.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// Choice201 to Choice900, 700 options, on the second call.
		expectedOptions = getExpectedFieldOptions(equalTo200Limit+1, greaterThan200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field Old Single Select, No SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options = 5000 )
	 * @throws Exception
	 */
	@Test
	public void oldSSEqualTo5000OptionsTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// Choice201 to Choice5000, 4800 options, completing the cap.
		expectedOptions = getExpectedFieldOptions(equalTo200Limit+1, equalTo5000Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Old Single Select, No SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options > 5000 )
	 * @throws Exception
	 */
	@Test
	public void oldSSGreaterThan5000OptionsTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// The second page again ends at Choice5000.
		expectedOptions = getExpectedFieldOptions(equalTo200Limit+1, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field Old Single Select, No SortProp, No Search
	 * getLimitedFieldOptions-{blank spaces in Search}
	 * Get and test ( Field Options > 5000 )
	 * Tests are performed with blank spaces as search, it should be ignored as its not useful for filtering
	 * @throws Exception
	 */
	@Test
	public void oldSSGreaterThan5000OptionsWithBlankSearhTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000.getId());
		// A term of only spaces on an old single select is ignored, the same as on inline fields.
		fieldParams.setSearchTerm("    ");
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = getExpectedFieldOptions(equalTo200Limit+1, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Old Single Select, No SortProp, No Search
	 * getLimitedFieldOptions-{Empty('') in Search}
	 * Get and test ( Field Options > 5000 )
	 * Tests are performed with Empty('') as search, it should be ignored as its empty
	 * @throws Exception
	 */
	@Test
	public void oldSSGreaterThan5000OptionsWithEmptySearchTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000.getId());
		// An empty term is ignored, and both pages match the no-search expectations.
		fieldParams.setSearchTerm("");
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = getExpectedFieldOptions(equalTo200Limit+1, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Old Single Select, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options <= 200 )
	 * @throws Exception
	 */
	@Test
	public void oldSSlessThan200OptionsWithSearchTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId());
		// The contains search on the old kind matches the same 150 options as on the inline kind.
		fieldParams.setSearchTerm(lessThan200SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, lessThan200Limit);
		
		// Test Options
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Old Single Select, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options == 200 )
	 * @throws Exception
	 */
	@Test
	public void oldSSEqualTo200OptionsWithSearchTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId());
		fieldParams.setSearchTerm(equalTo200SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
		
		// Test Options
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Old Single Select, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options > 200 )
	 * @throws Exception
	 */
	@Test
	public void oldSSGreaterThan200OptionsWithSearchTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId());
		fieldParams.setSearchTerm(greaterThan200SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// Matches 201 to 900, using the same value format as the inline contains fixture.
		expectedOptions = getExpectedFieldOptionsForSearch(equalTo200Limit+1, greaterThan200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field old Single Select, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options = 5000 )
	 * @throws Exception
	 */
	@Test
	public void oldSSEqualTo5000OptionsWithSearchTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId());
		fieldParams.setSearchTerm(equalTo5000SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = getExpectedFieldOptionsForSearch(equalTo200Limit+1, equalTo5000Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field old Single Select, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options > 5000 )
	 * @throws Exception
	 */
	@Test
	public void oldSSGreaterThan5000OptionsWithSearchTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId());
		// ">5000" matches every option here too, so only the cap limits the result.
		fieldParams.setSearchTerm(greaterThan5000SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = getExpectedFieldOptionsForSearch(equalTo200Limit+1, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Old Single Select, with SortProp, No Search 
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options <= 200 )
	 * @throws Exception
	 */
	@Test
	public void oldSSlessThan200OptionsWithSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSLessThan200WithAscSort.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// The sorted old single select uses the same string order as the inline sorted tests.
		List<String> expectedOptions = getExpectedFieldOptionsForAscSort(lessThan200Limit);
		
		// Test Options
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Old Single Select, with SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options == 200 )
	 * @throws Exception
	 */
	@Test
	public void oldSSEqualTo200OptionsWithSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo200WithAscSort.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForAscSort(equalTo200Limit);
		
		// Test Options
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Old Single Select, with SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options > 200 )
	 * @throws Exception
	 */
	@Test
	public void oldSSGreaterThan200OptionsWithSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan200WithAscSort.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan200Limit);
		// The first page is cut from the fully sorted list.
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// The rest of the sorted 900, positions 200 to 899.
		expectedOptions = allOptions.subList(equalTo200Limit, allOptions.size());
		
		// Test Options
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field Old Single Select, with SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options = 5000 )
	 * @throws Exception
	 */
	@Test
	public void oldSSEqualTo5000OptionsWithSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000WithAscSort.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> allOptions = getExpectedFieldOptionsForAscSort(equalTo5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Old Single Select, with SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options > 5000 )
	 * @throws Exception
	 */
	@Test
	public void oldSSGreaterThan5000OptionsWithSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan5000WithAscSort.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// The 500 options lost to the cap are the last ones in sorted order.
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Old Single Select, with SortProp, No Search
	 * getLimitedFieldOptions-{blank spaces in Search}
	 * Get and test ( Field Options > 5000 )
	 * Tests are performed with blank spaces as search, it should be ignored as its not useful for filtering
	 * @throws Exception
	 */
	@Test
	public void oldSSGreaterThan5000OptionsWithBlankSearchSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan5000WithAscSort.getId());
		// A blank term leaves the field's sort in effect.
		fieldParams.setSearchTerm("    ");
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Old Single Select, with SortProp, No Search
	 * getLimitedFieldOptions-{Empty('') in Search}
	 * Get and test ( Field Options > 5000 )
	 * Tests are performed with Empty('') as search, it should be ignored as its empty
	 * @throws Exception
	 */
	@Test
	public void oldSSGreaterThan5000OptionsWithEmptySearchSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan5000WithAscSort.getId());
		fieldParams.setSearchTerm("");
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}	
	
	/**
	 * Selection Field Old Single Select, with SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options <= 200 )
	 * @throws Exception
	 */
	@Test
	public void oldSSlessThan200OptionsWithSearchAndSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContainsWithAscSort.getId());
		fieldParams.setSearchTerm(lessThan200SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// Prefixes 5500 down to 5351, so this sorted list starts at "5351Choice150".
		List<String> expectedOptions = getExpectedFieldOptionsForSearchWithAscSort(lessThan200Limit);
		
		// Test Options
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Old Single Select, with SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options == 200 )
	 * @throws Exception
	 */
	@Test
	public void oldSSEqualTo200OptionsWithSearchAndSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContainsWithAscSort.getId());
		fieldParams.setSearchTerm(equalTo200SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForSearchWithAscSort(equalTo200Limit);
		
		// Test Options
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Old Single Select, with SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options > 200 )
	 * @throws Exception
	 */
	@Test
	public void oldSSGreaterThan200OptionsWithSearchAndSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContainsWithAscSort.getId());
		fieldParams.setSearchTerm(greaterThan200SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> allOptions = getExpectedFieldOptionsForSearchWithAscSort(greaterThan200Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// Sorted positions 200 to 899 of the 900 ">200" matches.
		expectedOptions = allOptions.subList(equalTo200Limit, greaterThan200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field Old Single Select, with SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options = 5000 )
	 * @throws Exception
	 */
	@Test
	public void oldSSEqualTo5000OptionsWithSearchAndSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContainsWithAscSort.getId());
		fieldParams.setSearchTerm(equalTo5000SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> allOptions = getExpectedFieldOptionsForSearchWithAscSort(equalTo5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Old Single Select, with SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options > 5000 )
	 * @throws Exception
	 */
	@Test
	public void oldSSGreaterThan5000OptionsWithSearchAndSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContainsWithAscSort.getId());
		fieldParams.setSearchTerm(greaterThan5000SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> allOptions = getExpectedFieldOptionsForSearchWithAscSort(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field Old Single Select, With SortProp, No Search 
	 * getLimitedFieldOptions-{ignore Field FieldSortProperties}
	 * Get and test ( Field Options <= 200 )
	 * @throws Exception
	 */
	@Test
	public void oldSSlessThan200OptionsWithIgnoredSortTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSLessThan200WithAscSort.getId());
		// Stored order is expected, because the field's sort property is skipped.
		fieldParams.setNotToUseFieldProperties();
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForSortIgnored(lessThan200Limit);
		
		// Test Options
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Old Single Select, With SortProp, No Search 
	 * getLimitedFieldOptions-{ignore Field FieldSortProperties}
	 * Get and test ( Field Options == 200 )
	 * @throws Exception
	 */
	@Test
	public void oldSSEqualTo200OptionsWithIgnoredSortTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo200WithAscSort.getId());
		fieldParams.setNotToUseFieldProperties();
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForSortIgnored(equalTo200Limit);
		
		// Test Options
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Old Single Select, With SortProp, No Search 
	 * getLimitedFieldOptions-{ignore Field FieldSortProperties}
	 * Get and test ( Field Options > 200 )
	 * @throws Exception
	 */
	@Test
	public void oldSSGreaterThan200OptionsWithIgnoredSortTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan200WithAscSort.getId());
		fieldParams.setNotToUseFieldProperties();
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// 900 options in stored order, sliced without sorting.
		List<String> allOptions = getExpectedFieldOptionsForSortIgnored(greaterThan200Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, allOptions.size());
		
		// Test Options
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field Old Single Select, With SortProp, No Search 
	 * getLimitedFieldOptions-{ignore Field FieldSortProperties}
	 * Get and test ( Field Options = 5000 )
	 * @throws Exception
	 */
	@Test
	public void oldSSEqualTo5000OptionsWithIgnoredSortTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000WithAscSort.getId());
		fieldParams.setNotToUseFieldProperties();
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> allOptions = getExpectedFieldOptionsForSortIgnored(equalTo5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field Old Single Select, With SortProp, No Search 
	 * getLimitedFieldOptions-{ignore Field FieldSortProperties}
	 * Get and test ( Field Options > 5000 )
	 * @throws Exception
	 */
	@Test
	public void oldSSGreaterThan5000OptionsWithIgnoredSortTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan5000WithAscSort.getId());
		fieldParams.setNotToUseFieldProperties();
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// The cap drops the last 500 stored options, from "500Choice5001" onward.
		List<String> allOptions = getExpectedFieldOptionsForSortIgnored(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/* * **********************************************
	 * 		MultiSelect type Selection field
	 * ************************************************ */
	/**
	 * Selection Field MultiSelect, No SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options <= 200 )
	 * @throws Exception
	 */
	@Test
	public void selMSlessThan200OptionsTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSLessThan200.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// Multiselect fields follow the same paging. The expected values do not depend on the
		// field being multiselect.
		List<String> expectedOptions = getExpectedFieldOptions(1, lessThan200Limit);
		
		// Test Options
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field MultiSelect, No SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options == 200 )
	 * @throws Exception
	 */
	@Test
	public void selMSEqualTo200OptionsTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo200.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
		
		// Test Options
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		// Exactly 200 options give one page and no digest.
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field MultiSelect, No SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options > 200 )
	 * @throws Exception
	 */
	@Test
	public void selMSGreaterThan200OptionsTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan200.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// Second page: Choice201 to Choice900, 700 options.
		expectedOptions = getExpectedFieldOptions(equalTo200Limit+1, greaterThan200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field MultiSelect, No SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options = 5000 )
	 * @throws Exception
	 */
	@Test
	public void selMSEqualTo5000OptionsTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// Choice201 to Choice5000 completes the 5000.
		expectedOptions = getExpectedFieldOptions(equalTo200Limit+1, equalTo5000Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field MultiSelect, No SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options > 5000 )
	 * @throws Exception
	 */
	@Test
	public void selMSGreaterThan5000OptionsTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// Phase 2 ends at Choice5000, the cap.
		expectedOptions = getExpectedFieldOptions(equalTo200Limit+1, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field MultiSelect, No SortProp, No Search
	 * getLimitedFieldOptions-{blank spaces in Search}
	 * Get and test ( Field Options > 5000 )
	 * Tests are performed with blank spaces as search, it should be ignored as its not useful for filtering
	 * @throws Exception
	 */
	@Test
	public void selMSGreaterThan5000OptionsBlankSearchTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000.getId());
		// A term of only spaces on a multiselect field is treated as no search.
		fieldParams.setSearchTerm("    ");
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = getExpectedFieldOptions(equalTo200Limit+1, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field MultiSelect, No SortProp, No Search
	 * getLimitedFieldOptions-{Empty('') in Search}
	 * Get and test ( Field Options > 5000 )
	 * Tests are performed with Empty('') as search, it should be ignored as its empty
	 * @throws Exception
	 */
	@Test
	public void selMSGreaterThan5000OptionsEmptySearchTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000.getId());
		// An empty term is treated as no search.
		fieldParams.setSearchTerm("");
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptions(1, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = getExpectedFieldOptions(equalTo200Limit+1, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field MultiSelect, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options <= 200 )
	 * @throws Exception
	 */
	@Test
	public void selMSlessThan200OptionsWithSearchTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId());
		// "<200" matches 150 options on the multiselect contains fixture.
		fieldParams.setSearchTerm(lessThan200SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, lessThan200Limit);
		
		// Test Options
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field MultiSelect, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options == 200 )
	 * @throws Exception
	 */
	@Test
	public void selMSEqualTo200OptionsWithSearchTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId());
		fieldParams.setSearchTerm(equalTo200SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
		
		// Test Options
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field MultiSelect, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options > 200 )
	 * @throws Exception
	 */
	@Test
	public void selMSGreaterThan200OptionsWithSearchTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId());
		fieldParams.setSearchTerm(greaterThan200SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// First 200 of the 900 ">200" matches.
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// Matches 201 to 900, starting with "Choice201>200=5000>5000".
		expectedOptions = getExpectedFieldOptionsForSearch(equalTo200Limit+1, greaterThan200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field MultiSelect, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options = 5000 )
	 * @throws Exception
	 */
	@Test
	public void selMSEqualTo5000OptionsWithSearchTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId());
		fieldParams.setSearchTerm(equalTo5000SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = getExpectedFieldOptionsForSearch(equalTo200Limit+1, equalTo5000Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field MultiSelect, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options > 5000 )
	 * @throws Exception
	 */
	@Test
	public void selMSGreaterThan5000OptionsWithSearchTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId());
		// Every option carries ">5000", so only the cap bounds this search.
		fieldParams.setSearchTerm(greaterThan5000SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = getExpectedFieldOptionsForSearch(equalTo200Limit+1, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field MultiSelect, With SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options <= 200 )
	 * @throws Exception
	 */
	@Test
	public void selMSlessThan200OptionsWithSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSLessThan200WithAscSort.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// String-sorted expectations, starting at "100Choice51".
		List<String> expectedOptions = getExpectedFieldOptionsForAscSort(lessThan200Limit);
		
		// Test Options
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field MultiSelect, With SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options == 200 )
	 * @throws Exception
	 */
	@Test
	public void selMSEqualTo200OptionsWithSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo200WithAscSort.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForAscSort(equalTo200Limit);
		
		// Test Options
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field MultiSelect, With SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options > 200 )
	 * @throws Exception
	 */
	@Test
	public void selMSGreaterThan200OptionsWithSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan200WithAscSort.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// 900 options sorted as a whole before the split into pages.
		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan200Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, allOptions.size());
		
		// Test Options
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field MultiSelect, With SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options = 5000 )
	 * @throws Exception
	 */
	@Test
	public void selMSEqualTo5000OptionsWithSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000WithAscSort.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> allOptions = getExpectedFieldOptionsForAscSort(equalTo5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field MultiSelect, With SortProp, No Search
	 * getLimitedFieldOptions-{no search}
	 * Get and test ( Field Options > 5000 )
	 * @throws Exception
	 */
	@Test
	public void selMSGreaterThan5000OptionsWithSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan5000WithAscSort.getId());
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> allOptions = getExpectedFieldOptionsForAscSort(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		// Sorted positions 200 to 4999. The last 500 in sorted order are dropped.
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field MultiSelect, With Sort Prop, No Search
	 * getLimitedFieldOptions-{ignore Field FieldSortProperties}
	 * Get and test ( Field Options <= 200 )
	 * @throws Exception
	 */
	@Test
	public void selMSlessThan200OptionsWithIgnoredSortTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSLessThan200WithAscSort.getId());
		// The sort property is skipped, so stored order is expected.
		fieldParams.setNotToUseFieldProperties();
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForSortIgnored(lessThan200Limit);
		
		// Test Options
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field MultiSelect, With Sort Prop, No Search
	 * getLimitedFieldOptions-{ignore Field FieldSortProperties}
	 * Get and test ( Field Options == 200 )
	 * @throws Exception
	 */
	@Test
	public void selMSEqualTo200OptionsWithIgnoredSortTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo200WithAscSort.getId());
		fieldParams.setNotToUseFieldProperties();
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForSortIgnored(equalTo200Limit);
		
		// Test Options
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field MultiSelect, With Sort Prop, No Search
	 * getLimitedFieldOptions-{ignore Field FieldSortProperties}
	 * Get and test ( Field Options > 200 )
	 * @throws Exception
	 */
	@Test
	public void selMSGreaterThan200OptionsWithIgnoredSortTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan200WithAscSort.getId());
		fieldParams.setNotToUseFieldProperties();
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// 900 options in stored order, "900Choice1" first.
		List<String> allOptions = getExpectedFieldOptionsForSortIgnored(greaterThan200Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, allOptions.size());
		
		// Test Options
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field MultiSelect, With Sort Prop, No Search
	 * getLimitedFieldOptions-{ignore Field FieldSortProperties}
	 * Get and test ( Field Options = 5000 )
	 * @throws Exception
	 */
	@Test
	public void selMSEqualTo5000OptionsWithIgnoredSortTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000WithAscSort.getId());
		fieldParams.setNotToUseFieldProperties();
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> allOptions = getExpectedFieldOptionsForSortIgnored(equalTo5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field MultiSelect, With Sort Prop, No Search
	 * getLimitedFieldOptions-{ignore Field FieldSortProperties}
	 * Get and test ( Field Options > 5000 )
	 * @throws Exception
	 */
	@Test
	public void selMSGreaterThan5000OptionsWithIgnoredSortTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan5000WithAscSort.getId());
		fieldParams.setNotToUseFieldProperties();
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// 5500 options in stored order, of which only the first 5000 stored come back.
		List<String> allOptions = getExpectedFieldOptionsForSortIgnored(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field MultiSelect, with SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options <= 200 )
	 * @throws Exception
	 */
	@Test
	public void selMSlessThan200OptionsWithSearchAndSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContainsWithAscSort.getId());
		// Sorted search results with countdown prefixes from 5500.
		fieldParams.setSearchTerm(lessThan200SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForSearchWithAscSort(lessThan200Limit);
		
		// Test Options
		testOptions("Less than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	

	/**
	 * Selection Field MultiSelect, with SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options == 200 )
	 * @throws Exception
	 */
	@Test
	public void selMSEqualTo200OptionsWithSearchAndSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContainsWithAscSort.getId());
		fieldParams.setSearchTerm(equalTo200SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> expectedOptions = getExpectedFieldOptionsForSearchWithAscSort(equalTo200Limit);
		
		// Test Options
		testOptions("Equal to 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	

	/**
	 * Selection Field MultiSelect, with SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options > 200 )
	 * @throws Exception
	 */
	@Test
	public void selMSGreaterThan200OptionsWithSearchAndSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContainsWithAscSort.getId());
		fieldParams.setSearchTerm(greaterThan200SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// All 900 ">200" matches, sorted, then split 200 and 700.
		List<String> allOptions = getExpectedFieldOptionsForSearchWithAscSort(greaterThan200Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, greaterThan200Limit);
		
		// Test Options
		testOptions("Greater than 200 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/**
	 * Selection Field MultiSelect, with SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options = 5000 )
	 * @throws Exception
	 */
	@Test
	public void selMSEqualTo5000OptionsWithSearchAndSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContainsWithAscSort.getId());
		fieldParams.setSearchTerm(equalTo5000SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		List<String> allOptions = getExpectedFieldOptionsForSearchWithAscSort(equalTo5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Equal To 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}

	/**
	 * Selection Field MultiSelect, with SortProp, with Contains Enabled
	 * getLimitedFieldOptions-{search term is given}
	 * Get and test ( Field Options > 5000 )
	 * @throws Exception
	 */
	@Test
	public void selMSGreaterThan5000OptionsWithSearchAndSortAscTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContainsWithAscSort.getId());
		fieldParams.setSearchTerm(greaterThan5000SearchKey);
		
		// Get Field Selection Options through Query Manager
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams); 
		// All 5500 options match. Only the first 5000 in sorted order come back.
		List<String> allOptions = getExpectedFieldOptionsForSearchWithAscSort(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, equalTo200Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		
		// Set Field params
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		
		// Get Field Selection Options through Query Manager
		actualOptions = getActualFieldOptions(fieldParams); 
		expectedOptions = allOptions.subList(equalTo200Limit, equalTo5000Limit);
		
		// Test Options
		testOptions("Greater Than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	/* ******************************************
	 * 			Non Selection Field Exception
	 * ****************************************** */
	
	/**
	 * 	Testing to confirm Non Selection field params gives exception when passed to Query Manager
	 * @throws Exception
	 */
	@Test(expected = DataValidationException.class)
	public void nonSelectionFieldExceptionTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId());
		
		// Get Field Selection Options through Query Manager
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams);
	}
	
	/**
	 * 	Testing to confirm Range in param gives data validation exception when passed to Query Manager
	 * @throws Exception
	 */
	@Test(expected = DataValidationException.class)
	public void paramsWithRangeExceptionTest() throws Exception {
		
		// Set Field params
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId());
		// A range supplied by the caller is rejected with DataValidationException. Paging for this
		// call goes only through the options digest.
		fieldParams.setRange(Range.getInstance(1, 200));
		
		// Get Field Selection Options through Query Manager
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams);
	}
	
	
	// * ***************************** {Helper Functions} ******************************* * //

	
	/**
	 * Get Field Options through Query Manager
	 * @param fieldParams
	 * @return SelectionFieldOptions
	 * @throws Exception
	 */
	private SelectionFieldOptions getActualFieldOptions(SelectionFieldParams fieldParams) throws Exception {
		// The cast assumes getLimitedFieldOptions returns SelectionFieldOptions for selection
		// field params. Any other type raises ClassCastException here instead of failing an
		// assertion.
		SelectionFieldOptions actualOptions = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(fieldParams);
		return actualOptions;		
	}
	
	/**
	 * Compare total number of field options & field option values as well between actual options & Expected options
	 * @param message ( To denote where is error and pass to assert to denote same)
	 * @param actualOptions
	 * @param expectedOptions
	 */
	private void testOptions(String message, List<SelectionOption> actualOptions, List<String> expectedOptions) {
		// Sizes are checked before values, so the loop below never moves one iterator past its
		// end.
		Assert.assertEquals("Total number of options must be same : " + message, expectedOptions.size(), actualOptions.size());
		
		// Test from first 
		Iterator<SelectionOption> actualValItr = actualOptions.iterator();
		Iterator<String> expectedValItr = expectedOptions.iterator();
		String valueCompMessage = "Option value must be same" + message;
		// Once the sizes are equal, both iterators end together and the two hasNext checks agree.
		// Values are compared in order, so the right set of values in the wrong order still fails.
		while(expectedValItr.hasNext() || actualValItr.hasNext()) {
			// Only display values are compared, not any other member of SelectionOption.
			Assert.assertEquals(valueCompMessage, expectedValItr.next(), actualValItr.next().getDisplayValue());
		}
	}
	
	/**
	 * 	returns expected options for provided limit
	 * 	ExpectedOptions == { "Choice1", "Choice2", ... "Choice(limit)"}
	 * @param from (Options Limit-From) 
	 * @param to (Options Limit-To) 
	 * @return List<String> (expectedOptions)
	 */
	private List<String> getExpectedFieldOptions(int from, int to) {
		// Both bounds are inclusive, and from greater than to gives an empty list. For example,
		// (201, 900) gives Choice201 to Choice900, 700 values.
		List<String> options = new ArrayList<>();
		// The parameter itself is advanced as the counter.
		for(; from<=to; from++) {
			options.add("Choice"+from);
		}
		return options;
	}
	
	/**
	 * 	returns expected options for provided limit
	 * 	Each option is "Choice(n)" followed by every search key whose limit is not below n,
	 * 	e.g. "Choice1<200=200>200=5000>5000", "Choice201>200=5000>5000", "Choice5001>5000"
	 * @param from (Options Limit-From) 
	 * @param to (Options Limit-To) 
	 * @return List<String> (expectedOptions)
	 */
	private List<String> getExpectedFieldOptionsForSearch(int from, int to) {
		List<String> options = new ArrayList<>();
		for(; from<=to; from++) {
			// For n = 150: "Choice150<200=200>200=5000>5000". For n = 151:
			// "Choice151=200>200=5000>5000". For n = 901: "Choice901=5000>5000".
			String containsOption = "Choice"+from; 			// Value
			// The order of these appends fixes the order of keys inside each value. Expected and
			// actual display values must match character for character.
			if(from<=lessThan200Limit) 						// <200
				containsOption += lessThan200SearchKey;
			if(from<=equalTo200Limit) 						// =200
				containsOption += equalTo200SearchKey;
			if(from<=greaterThan200Limit) 					// >200
				containsOption += greaterThan200SearchKey;
			if(from<=equalTo5000Limit) 						// =5000
				containsOption += equalTo5000SearchKey;
			// Added to every value, so a ">5000" search matches every option.
			containsOption += greaterThan5000SearchKey;		// >5000
			options.add(containsOption);
		}
		return options;
	}
	
	/**
	 * Sorts the stored-order list in natural String order, which is lexicographic. For limit 12
	 * the result begins "10Choice3", "11Choice2", "12Choice1", "1Choice12", "2Choice11".
	 */
	private List<String> getExpectedFieldOptionsForAscSort(int optionsLimit) {
		List<String> options = getExpectedFieldOptionsForSortIgnored(optionsLimit);
		// Sorts in place. The list was just built by the helper, so no caller's list changes.
		Collections.sort(options);
		return options;
	}
	
	/**
	 * Builds values in stored order. Option i gets the prefix optionsLimit - i + 1, so for limit 3
	 * the list is "3Choice1", "2Choice2", "1Choice3".
	 */
	private List<String> getExpectedFieldOptionsForSortIgnored(int optionsLimit) {
		List<String> options = new ArrayList<>();
		for(int i=1; i<=optionsLimit; i++) {
			// The prefix is computed as an int before concatenation starts, because + is
			// left-associative and the first operands are ints. With limit 900 and i = 1 this
			// gives "900Choice1".
			options.add(optionsLimit-i+1+"Choice"+i);
		}
		return options;
	}
	
	/**
	 * Note: This is for Sort enabled and for Search
	 * @param optionsLimit
	 * @return
	 */
	private List<String> getExpectedFieldOptionsForSearchWithAscSort(int optionsLimit) {
		// Unlike the other search helper, these values carry a countdown prefix, and the list is
		// sorted before it is returned.
		List<String> options = new ArrayList<>();

		for(int i=1; i<=optionsLimit; i++) {
			// The prefix always counts down from 5500, the value of greaterThan5000Limit, whatever
			// optionsLimit is. Option i gets 5500 - i + 1, so option 1 is
			// "5500Choice1<200=200>200=5000>5000" even when only 150 options are requested.
			String containsOption = 5500-i+1+"Choice"+i; 	// Value
			// The keys are appended by option number i, not by prefix, using the same limits as
			// getExpectedFieldOptionsForSearch.
			if(i<=lessThan200Limit) 						// <200
				containsOption += lessThan200SearchKey;
			if(i<=equalTo200Limit) 						// =200
				containsOption += equalTo200SearchKey;
			if(i<=greaterThan200Limit) 					// >200
				containsOption += greaterThan200SearchKey;
			if(i<=equalTo5000Limit) 						// =5000
				containsOption += equalTo5000SearchKey;
			containsOption += greaterThan5000SearchKey;		// >5000
			options.add(containsOption);
		}
		// Sorted after the keys are appended. A digit and 'C' always differ, so the comparison is
		// decided within the prefix, for example "5001Choice500" ahead of "501Choice5000", and
		// never reaches the keys.
		Collections.sort(options);
		return options;
	}
}
