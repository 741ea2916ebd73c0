/*
 * Checks that fetching all options of a selection field through QueryManager, in the unit-test
 * data context, returns the names "Choice1" to "ChoiceN" in order. It does this for the inline
 * single-select, old single-select and multi-select fields of a shared form. Fields with up to
 * 5000 choices must come back in one call with a null digest. A field with 5500 choices must first
 * return 5000 with a non-null digest. Passing that digest back returns the last 500 with a null
 * digest. The remaining tests expect exceptions for a search term, filter params, a lookup field
 * or a range. init must load the form handles before any test runs.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.formfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FilterSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.SelectionFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;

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
	private static FieldOptionsApp.SelectionFieldsForm selFieldsForm;
	private static FieldOptionsApp.LookupFieldsBaseForm lookupFieldsBaseForm;
	private static final Logger LOGGER = Logger.getLogger(SelectFieldAllOptionsTest.class.getName());

	/**
	 * Expected choice count for the fields named "LessThan200": those fields are checked against
	 * exactly 150 options.
	 */
	private static final int lessThan200Limit = 150;
	private static final int equalTo200Limit = 200;
	private static final int greaterThan200Limit = 900;

	/**
	 * A field with exactly this many choices must still come back from one call, with no digest.
	 */
	private static final int equalTo5000Limit = 5000;
	/**
	 * 5500 choices: the tests expect 5000 on the first call and the remaining 500 on the second.
	 */
	private static final int greaterThan5000Limit = 5500;

	private static final String lessThan200SearchKey = "<200";
	private static final String equalTo200SearchKey = "=200";
	private static final String greaterThan200SearchKey = ">200";

	private static final String equalTo5000SearchKey = "=5000";
	private static final String greaterThan5000SearchKey = ">5000";

	@BeforeClass
	public static void init() throws Exception
	{
		// On failure, the message and stack are logged and the exception is rethrown, so JUnit
		// fails the class setup instead of running tests against null form handles.
		try
		{
			selFieldsForm = FieldOptionsApp.SelectionFieldsForm.getInstance();
			lookupFieldsBaseForm = FieldOptionsApp.LookupFieldsBaseForm.getInstance();
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, ex.getMessage() + CPAUtil.getStackTraces(ex.getStackTrace()));
			throw ex;
		}
	}

	/**
	 * Every test depends on this cast to SelectionFieldOptions for getOptions and
	 * getOptionsDigest.
	 */
	private SelectionFieldOptions getActualFieldOptions(SelectionFieldParams fieldParams) throws Exception
	{
		return (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams);
	}

	/**
	 * Names start at 1, so to = 3 gives Choice1, Choice2, Choice3; to <= 0 gives an empty list.
	 */
	private List<String> getExpectedFieldOptions(int to)
	{
		List<String> options = new ArrayList<>();
		for (int from = 1; from <= to; from++)
		{
			options.add("Choice" + from);
		}
		return options;
	}

	/**
	 * The size check runs first, so the paired loop below advances both iterators in step. Each
	 * expected name is compared with getDisplayValue by position, which means order matters as
	 * well as content.
	 */
	private void testOptions(String message, List<SelectionOption> actualOptions, List<String> expectedOptions)
	{
		Assert.assertEquals("Total number of options must be same : " + message, expectedOptions.size(), actualOptions.size());
		Iterator<SelectionOption> actualValItr = actualOptions.iterator();
		Iterator<String> expectedValItr = expectedOptions.iterator();
		String valueCompMessage = "Option value must be same" + message;
		while (expectedValItr.hasNext() || actualValItr.hasNext())
		{
			Assert.assertEquals(valueCompMessage, expectedValItr.next(), actualValItr.next().getDisplayValue());
		}
	}

	@Test
	public void lessThan5000OptionsInlineSSTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(lessThan200Limit);
		testOptions("Less than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		// A null digest means the whole option set was returned by this single call.
		Assert.assertEquals(null, actualOptions.getOptionsDigest());
	}

	@Test
	public void equalTo5000OptionsInlineSSTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(equalTo5000Limit);
		testOptions("Equal to 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertEquals(null, actualOptions.getOptionsDigest());
	}
	
	@Test
	public void greaterThan5000OptionsInlineSSTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan5000.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptions(greaterThan5000Limit);
		// Indices 0 to 4999, i.e. Choice1 to Choice5000, are expected on the first call.
		List<String> expectedOptions = allOptions.subList(0, 5000);
		// A non-null digest signals that more options remain to be fetched.
		Assert.assertNotEquals(null, actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		
		// The same params are reused with the digest so the next call continues after option 5000.
		// Expected: Choice5001 to Choice5500, with a null digest ending the paging.
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		actualOptions = getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(5000, allOptions.size());
		Assert.assertEquals(null, actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
	}
	
	@Test
	public void lessThan5000OptionsOldSSTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSLessThan200.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(lessThan200Limit);
		testOptions("Less than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertEquals(null, actualOptions.getOptionsDigest());
	}

	@Test
	public void equalTo5000OptionsOldSSTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(equalTo5000Limit);
		testOptions("Equal to 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertEquals(null, actualOptions.getOptionsDigest());
	}
	
	@Test
	public void greaterThan5000OptionsOldSSTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan5000.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptions(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, 5000);
		Assert.assertNotEquals(null, actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		actualOptions = getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(5000, allOptions.size());
		Assert.assertEquals(null, actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
	}
	
	@Test
	public void lessThan5000OptionsSelMSTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSLessThan200.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(lessThan200Limit);
		testOptions("Less than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertEquals(null, actualOptions.getOptionsDigest());
	}

	@Test
	public void equalTo5000OptionsSelMSTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> expectedOptions = getExpectedFieldOptions(equalTo5000Limit);
		testOptions("Equal to 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		Assert.assertEquals(null, actualOptions.getOptionsDigest());
	}
	
	@Test
	public void greaterThan5000OptionsSelMSTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan5000.getId());
		SelectionFieldOptions actualOptions = getActualFieldOptions(fieldParams);
		List<String> allOptions = getExpectedFieldOptions(greaterThan5000Limit);
		List<String> expectedOptions = allOptions.subList(0, 5000);
		Assert.assertNotEquals(null, actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase1", actualOptions.getOptions(), expectedOptions);
		
		fieldParams.setPrevOptionsDigest(actualOptions.getOptionsDigest());
		actualOptions = getActualFieldOptions(fieldParams);
		expectedOptions = allOptions.subList(5000, allOptions.size());
		Assert.assertEquals(null, actualOptions.getOptionsDigest());
		testOptions("Greater than 5000 options-Phase2", actualOptions.getOptions(), expectedOptions);
	}
	
	/**
	 * The expected type is the library's own IllegalArgumentException, not java.lang's; a search
	 * term is rejected by getAllFieldOptions.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void searchTermExceptionTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200.getId());
		fieldParams.setSearchTerm("search");
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams);
	}

	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void unSupportedParamsExceptionTest() throws Exception
	{
		// Filter-selection params, rather than form-selection params, must be rejected.
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200.getId());
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams);
	}

	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void invalidSelFieldExceptionTest() throws Exception
	{
		// A lookup field id is not accepted as a selection field here.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId());
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams);
	}

	@Test(expected = LimitationException.class)
	public void paramsWithRangeExceptionTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId());
		// Even a 150-choice field with a range of 1 to 200 must raise LimitationException; the
		// all-options call does not take a range.
		fieldParams.setRange(Range.getInstance(1,200));
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams);
	}


}
