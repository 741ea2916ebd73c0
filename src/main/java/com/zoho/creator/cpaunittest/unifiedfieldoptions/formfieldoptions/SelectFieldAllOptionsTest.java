/*
 * Checks that QueryManager.getAllFieldOptions returns every option of a selection field in pages
 * of at most 10000, for inline and old single-select fields and multi-select fields, and that it
 * rejects unsupported requests with DataValidationException. The form handles are loaded once in
 * init and shared by all tests. Each data test builds FormSelectionFieldParams from a field id,
 * fetches through getActualFieldOptions and compares display values against the
 * "Choice1".."ChoiceN" list from getExpectedFieldOptions using testOptions. When a page comes back
 * with a non-null digest, the test passes that digest back through setPrevOptionsDigest on the
 * same params and fetches again, until a page arrives with a null digest.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.formfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FilterSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.SelectionFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.LookupFieldsBaseForm;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.SelectionFieldsForm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class SelectFieldAllOptionsTest
{
	/**
	 * Used only by init, to record why the shared forms could not be loaded.
	 */
	private static final Logger LOGGER = Logger.getLogger(SelectFieldAllOptionsTest.class.getName());
	
	/**
	 * Shared by every test and set once in init; tests read only field ids from it.
	 */
	private static SelectionFieldsForm selFieldsForm;
	/**
	 * Supplies a field that is not a selection field, used to check that getAllFieldOptions
	 * rejects it.
	 */
	private static LookupFieldsBaseForm lookupFieldsBaseForm;
	
	/**
	 * These are option counts the fixture fields are expected to hold, not page sizes; the page
	 * size the tests assume is the literal 10000 used in the subList calls.
	 */
	private static final int LESS_THAN_10000_LIMIT = 5000;
	private static final int EQUAL_TO_10000_LIMIT = 10000;
	private static final int GREATER_THAN_10000_LIMIT = 11000;
	private static final int GREATER_THAN_20000_LIMIT = 21000;
	
	@BeforeClass
	public static void init() throws Exception
	{
		try
		{
			selFieldsForm = SelectionFieldsForm.getInstance();
			lookupFieldsBaseForm = LookupFieldsBaseForm.getInstance();
		}
		catch(Exception e)
		{
			// The stack trace is logged before rethrowing because JUnit aborts the whole class on
			// the rethrow, so no test runs with null form handles.
			LOGGER.log(Level.SEVERE, e.getMessage() + CPAUtil.getStackTraces(e.getStackTrace()));
			throw e;
		}
	}
	
	private SelectionFieldOptions getActualFieldOptions(SelectionFieldParams fieldParams) throws Exception
	{
		// The cast assumes that, for selection params, the returned collection is a
		// SelectionFieldOptions; anything else fails the calling test with ClassCastException.
		return (SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams);
	}
	
	/**
	 * Builds the 1-based inclusive list "Choice1".."Choice<to>", so index i holds "Choice"+(i+1);
	 * for example, to=3 gives Choice1, Choice2, Choice3, and to=0 gives an empty list.
	 */
	private List<String> getExpectedFieldOptions(int to)
	{
		List<String> options = new ArrayList<String>();
		for(int from = 1; from <= to; from++)
		{
			options.add("Choice"+from);
		}
		
		return options;
	}
	
	private void testOptions(String message, List<SelectionOption> actualOptions, List<String> expectedOptions)
	{
		Iterator<SelectionOption> actualValItr = actualOptions.iterator();
		Iterator<String> expectedValItr = expectedOptions.iterator();
		String valueCompMessage = "Option value must be same" + message;
		// The loop runs while either iterator has elements, so a length mismatch calls next on the
		// exhausted one and ends the test with NoSuchElementException rather than an assertion
		// message; order and count must both match exactly.
		while(expectedValItr.hasNext() || actualValItr.hasNext())
		{
			// Only getDisplayValue of each option is compared, so a difference in any other
			// property of SelectionOption goes unnoticed here.
			Assert.assertEquals(valueCompMessage, expectedValItr.next(), actualValItr.next().getDisplayValue());
		}
	}
	
/*
 * InlineSS and OldSS Fields tests
 */
	@Test
	public void lessThan10000OptionsInlineSSTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(LESS_THAN_10000_LIMIT);
		testOptions("Less than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		// A field whose options all fit in one page must come back without a digest, which marks
		// the page as the last one.
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	@Test
	public void equalTo10000OptionsInlineSSTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo10000WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(EQUAL_TO_10000_LIMIT);
		testOptions("Equal to 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		// Exactly 10000 options still fit in a single page, so no digest is expected; this pins
		// the boundary at 10000 inclusive.
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	@Test
	public void greaterThan10000OptionsInlineSSTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan10000WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptions(GREATER_THAN_10000_LIMIT);
		// With 11000 options, the first page must hold indexes 0..9999, that is,
		// Choice1..Choice10000.
		List<String> expectedOptions = allOptions.subList(0, 10000);
		
		// A non-null digest on the first page is what tells the caller that more options remain.
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		
		// The same params object is reused with the previous digest attached, which is how the
		// next call knows where to resume.
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		actualOptions = getActualFieldOptions(fieldParams);
		// The second page holds the remaining 1000 options, Choice10001..Choice11000, taken from
		// index 10000 to the end.
		expectedOptions = allOptions.subList(10000, allOptions.size());
		
		// A null digest on this page means the caller must stop here.
		Assert.assertNull(actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
	}
	
	@Test
	public void greaterThan20000OptionsInlineSSTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan20000WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptions(GREATER_THAN_20000_LIMIT);
		// With 21000 options, the pages are expected to be 10000, 10000 and 1000 long, in
		// ascending order.
		List<String> expectedOptions = allOptions.subList(0, 10000);
		
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		actualOptions = getActualFieldOptions(fieldParams);
		// Indexes 10000..19999 are Choice10001..Choice20000; a digest must still be present
		// because 1000 options remain.
		expectedOptions = allOptions.subList(10000, 20000);
		
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		
		// Each request carries only the latest digest, replacing the one set earlier on the same
		// params.
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		actualOptions = getActualFieldOptions(fieldParams);
		// The last 1000 options, Choice20001..Choice21000, with no digest after them.
		expectedOptions = allOptions.subList(20000, allOptions.size());
		
		Assert.assertNull(actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase3", actualOptions.getOptions(), expectedOptions);
	}
	
	@Test
	public void lessThan10000OptionsOldSSTest() throws Exception
	{
		// Repeats the inline single-select checks on the old single-select field kind, with the
		// same counts and paging.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(LESS_THAN_10000_LIMIT);
		testOptions("Less than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	@Test
	public void equalTo10000OptionsOldSSTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo10000WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(EQUAL_TO_10000_LIMIT);
		testOptions("Equal to 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	@Test
	public void greaterThan10000OptionsOldSSTest() throws Exception
	{
		// The same two-page sequence as the inline case: 10000 options with a digest, then 1000
		// options without one.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan10000WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptions(GREATER_THAN_10000_LIMIT);
		List<String> expectedOptions = allOptions.subList(0, 10000);
		
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		actualOptions = getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(10000, allOptions.size());
		
		Assert.assertNull(actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
	}
	
	@Test
	public void greaterThan20000OptionsOldSSTest() throws Exception
	{
		// The same three-page sequence, 10000, 10000 and 1000 options, for the old single-select
		// field.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan20000WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptions(GREATER_THAN_20000_LIMIT);
		List<String> expectedOptions = allOptions.subList(0, 10000);
		
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		actualOptions = getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(10000, 20000);
		
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		actualOptions = getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(20000, allOptions.size());
		
		Assert.assertNull(actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase3", actualOptions.getOptions(), expectedOptions);
	}
	
/*
 * SelectMS Field tests
 */
	@Test
	public void lessThan10000OptionsSelMSTest() throws Exception
	{
		// Multi-select fields are expected to page exactly like the single-select ones.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(LESS_THAN_10000_LIMIT);
		testOptions("Less than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	@Test
	public void equalTo10000OptionsSelMSTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo10000WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(EQUAL_TO_10000_LIMIT);
		testOptions("Equal to 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertNull(actualOptions.getOptionsDigest());
	}
	
	@Test
	public void greaterThan10000OptionsSelMSTest() throws Exception
	{
		// Two pages for 11000 multi-select options, linked by the digest from the first page.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan10000WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptions(GREATER_THAN_10000_LIMIT);
		List<String> expectedOptions = allOptions.subList(0, 10000);
		
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		actualOptions = getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(10000, allOptions.size());
		
		Assert.assertNull(actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
	}
	
	@Test
	public void greaterThan20000OptionsSelMSTest() throws Exception
	{
		// Three pages for 21000 multi-select options; only the third page may lack a digest.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan20000WithAscSort.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptions(GREATER_THAN_20000_LIMIT);
		List<String> expectedOptions = allOptions.subList(0, 10000);
		
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		actualOptions = getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(10000, 20000);
		
		Assert.assertNotNull(actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
		
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		actualOptions = getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(20000, allOptions.size());
		
		Assert.assertNull(actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase3", actualOptions.getOptions(), expectedOptions);
	}
	
/*
 * Exception test cases
 */
	@Test(expected = DataValidationException.class)
	public void searchTermExceptionTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200.getId());
		// getAllFieldOptions must refuse any search term, since it returns the full option list
		// instead of filtered results.
		fieldParams.setSearchTerm("search");
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams);
	}
	
	@Test(expected = DataValidationException.class)
	public void blankSearchTermExceptionTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200.getId());
		// A whitespace-only term is rejected as well, so the check does not depend on the term
		// having visible text.
		fieldParams.setSearchTerm("  ");
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams);
	}
	
	@Test(expected = DataValidationException.class)
	public void emptySearchTermExceptionTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200.getId());
		// Even an empty term counts as a search term being set and must be rejected.
		fieldParams.setSearchTerm("");
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams);
	}
	
	@Test(expected = DataValidationException.class)
	public void unSupportedParamsExceptionTest() throws Exception
	{
		// Only FormSelectionFieldParams is accepted here; the filter variant of the params is
		// rejected even for a valid selection field.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200.getId());
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams);
	}
	
	@Test(expected = DataValidationException.class)
	public void invalidSelFieldExceptionTest() throws Exception
	{
		// A lookup field id passed in selection params must be refused, since the call covers
		// selection fields only.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId());
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams);
	}
	
	@Test(expected = DataValidationException.class)
	public void paramsWithRangeExceptionTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId());
		// Setting a range is refused because the call pages by digest, not by caller-supplied
		// bounds.
		fieldParams.setRange(Range.getInstance(1, 200));
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams);
	}
}
