package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.api.filterfieldoptions;

import com.zoho.creator.cpa.params.fieldoptions.FilterSelectionFieldParams;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.SelectionFieldsForm;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.api.FieldOptionPhaseLimitTester;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.FieldOptionsTestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the phase-limit checks on each selection field of SelectionFieldsForm. Tests without a
 * preset digest take the first-phase path of testOptionsCount. Tests that preset one skip to its
 * single second-phase check.
 */
public class SelectionFieldOptionsPhaseLimitTest 
{
	/**
	 * Set once by init before any test runs and shared by all tests.
	 */
	private static SelectionFieldsForm selFieldsForm = null;
	
	/**
	 * Gets the instance of all selection fields form for the tests to be run on.
	 */
	@BeforeAll
	public static void init() throws Exception
	{
		selFieldsForm = SelectionFieldsForm.getInstance();
	}
	
	/**
	 * Tests the inline single line selection field options in case the options count is less than 200.
	 */
	@Test
	public void inlineSSLessThan200OptionsTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId());
		
		// No digest is set, so the first-phase path is taken. 150 is compared against the first
		// limit to decide between one fetch and two.
		FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options", fieldParams, 150);
	}
	
	/**
	 * Tests the inline single line selection field options in case the options count is equal to 200.
	 */
	@Test
	public void inlineSSEqualTo200OptionsTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.inlineSSEqualTo200.getId());
		
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options", fieldParams, 200);
	}
	
	/**
	 * Tests the inline single line selection field options in case the options count is more than 200. 
	 */
	@Test
	public void inlineSSGreaterThan200OptionsTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200.getId());
		
		// A preset digest makes the tester skip the first phase, so only one fetch is made and it
		// is checked as the second phase.
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
		
		// 600 is the total count. The tester subtracts the first limit from it, or caps it at the
		// next limit, to get the expected second-phase size. It is independent of the 500 given to
		// the digest helper.
		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options", fieldParams, 600);
	}
	
	/**
	 * Tests the inline single line selection field options in case the options count is equal to 500.
	 */
	@Test
	public void inlineSSEqualTo500OptionsTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId());
		
		// Same preset-digest path as above: one fetch, checked as a second phase against a total
		// of 700. That total is independent of the 4500 given to the helper.
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
		
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options", fieldParams, 700);
	}
	
	/**
	 * Tests the inline single line selection field options in case the options count is more than 500. 
	 */
	@Test
	public void inlineSSGreaterThan500OptionsTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.inlineSSGreaterThan5000.getId());
		
		// Values run from Choice1 to Choice5500 inclusive.
		List<String> expectedOptions = getExpectedFieldOptions(1,5500);
			
		// Sorted as strings, so the order begins Choice1, Choice10, Choice100, Choice1000,
		// Choice1001, and Choice1009 comes before Choice101. The sort must come before the call
		// because the tester slices the list by position.
		Collections.sort(expectedOptions);
		
		FieldOptionPhaseLimitTester.testOptions("Greater than 500 options", fieldParams, expectedOptions);
	}
	
	/**
	 * Tests the inline single line selection field options in case the options count is less than 200 with Sorting.
	 */
	@Test
	public void inlineSSLessThan200OptionsWithSortTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.inlineSSLessThan200WithAscSort.getId());
		
		FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with Sort", fieldParams, 150);
	}
	
	/**
	 * Tests the inline single line selection field options in case the options count is equal to 200 with Sorting.
	 */
	@Test
	public void inlineSSEqualTo200OptionsWithSortTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.inlineSSEqualTo200WithAscSort.getId());
		
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with Sort", fieldParams, 200);
	}
	
	/**
	 * Tests the inline single line selection field options in case the options count is more than 200 with Sorting.
	 */
	@Test
	public void inlineSSGreaterThan200OptionsWithSortTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200WithAscSort.getId());
		
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
		
		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with sort", fieldParams, 600);
	}
	
	/**
	 * Tests the inline single line selection field options in case the options count is equal to 500 with Sorting.
	 */
	@Test
	public void inlineSSEqualTo500OptionsWithSortTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000WithAscSort.getId());
		
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
		
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with sort", fieldParams, 700);
	}
	
	/**
	 * Tests the inline single line selection field options in case the options count is more than 500 with Sorting. 
	 */
	@Test
	public void inlineSSGreaterThan500OptionsWithSortTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.inlineSSGreaterThan5000WithAscSort.getId());
		
		// The expected order is the string sort of values such as "5500Choice1", beginning
		// "1000Choice4501", "1001Choice4500".
		FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with sort", fieldParams, getExpectedFieldOptionsForAscSortForISS(5500));
	}
	
	/**
	 * Tests the old single line selection field options in case the options count is less than 200.
	 */
	@Test
	public void oldSSLessThan200OptionsTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.oldSSLessThan200.getId());
		
		FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options", fieldParams, 150);
		
	}
	
	/**
	 * Tests the old single line selection field options in case the options count is equal to 200.
	 */
	@Test
	public void oldSSEqualTo200OptionsTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.oldSSEqualTo200.getId());
		
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options", fieldParams, 200);
	}
	
	/**
	 * Tests the old single line selection field options in case the options count is more than 200. 
	 */
	@Test
	public void oldSSGreaterThan200OptionsTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.oldSSGreaterThan200.getId());
		
		//TODO: pass a unique value as search term and check whether Digest is generated using that search term
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
		
		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options", fieldParams, 600);
	}
	
	/**
	 * Tests the old single line selection field options in case the options count is equal to 500.
	 */
	@Test
	public void oldSSEqualTo500OptionsTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.oldSSEqualTo5000.getId());
		
		//TODO: pass a unique value as search term and check whether Digest is generated using that search term
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
		
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options", fieldParams, 700);
	}
	
	/**
	 * Tests the old single line selection field options in case the options count is more than 500. 
	 */
	@Test
	public void oldSSGreaterThan500OptionsTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.oldSSGreaterThan5000.getId());
		
		// This list is left unsorted, so the options must come back in numeric order Choice1,
		// Choice2 and so on. Only the first two phases' worth of entries are compared.
		List<String> expectedOptions = getExpectedFieldOptions(1,700);
		
		FieldOptionPhaseLimitTester.testOptions("Greater than 500 options", fieldParams, expectedOptions);
	}
	
	/**
	 * Tests the old single line selection field options in case the options count is less than 200 with Sorting.
	 */
	@Test
	public void oldSSLessThan200OptionsWithSortTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.oldSSLessThan200WithAscSort.getId());
		
		FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with sort", fieldParams, 150);
	}
	
	/**
	 * Tests the old single line selection field options in case the options count is equal to 200 with Sorting.
	 */
	@Test
	public void oldSSEqualTo200OptionsWithSortTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.oldSSEqualTo200WithAscSort.getId());
		
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with sort", fieldParams, 200);
	}
	
	/**
	 * Tests the old single line selection field options in case the options count is more than 200 with Sorting.
	 */
	@Test
	public void oldSSGreaterThan200OptionsWithSortTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.oldSSGreaterThan200WithAscSort.getId());
		
		//TODO: pass a unique value as search term and check whether Digest is generated using that search term
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));

		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with sort", fieldParams, 600);
	}
	
	/**
	 * Tests the old single line selection field options in case the options count is equal to 500 with Sorting.
	 */
	@Test
	public void oldSSEqualTo500OptionsWithSortTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.oldSSEqualTo5000WithAscSort.getId());
		
		//TODO: pass a unique value as search term and check whether Digest is generated using that search term		
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));

		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with sort", fieldParams, 700);
	}
	
	/**
	 * Tests the old single line selection field options in case the options count is more than 500 with Sorting. 
	 */
	@Test
	public void oldSSGreaterThan500OptionsWithSortTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.oldSSGreaterThan5000WithAscSort.getId());
		
		// This list is not sorted. The expected order starts "5500Choice1", "5499Choice2" and ends
		// "1Choice5500".
		FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with sort", fieldParams, getExpectedFieldOptionsForAscSort(5500));
	}
	
	/**
	 * Tests the multi select selection field options in case the options count is less than 200.
	 */
	@Test
	public void selMSLessThan200OptionsTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.selMSLessThan200.getId());
		
		FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options", fieldParams, 150);
	}
	
	/**
	 * Tests the multi select selection field options in case the options count is equal to 200.
	 */
	@Test
	public void selMSEqualTo200OptionsTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.selMSEqualTo200.getId());
		
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options", fieldParams, 200);
	}
	
	/**
	 * Tests the multi select selection field options in case the options count is more than 200. 
	 */
	@Test
	public void selMSGreaterThan200OptionsTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.selMSGreaterThan200.getId());
		
		//TODO: pass a unique value as search term and check whether Digest is generated using that search term
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));

		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options", fieldParams, 600);
	}
	
	/**
	 * Tests the multi select selection field options in case the options count is equal to 500.
	 */
	@Test
	public void selMSEqualTo500OptionsTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.selMSEqualTo5000.getId());
		
		//TODO: pass a unique value as search term and check whether Digest is generated using that search term
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));

		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options", fieldParams, 700);
	}
	
	/**
	 * Tests the multi select selection field options in case the options count is more than 500. 
	 */
	@Test
	public void selMSGreaterThan500OptionsTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.selMSGreaterThan5000.getId());
		
		// Unlike the inline field test, this list is not sorted, so options are expected in
		// numeric order.
		List<String> expectedOptions = getExpectedFieldOptions(1,5500);
		
		FieldOptionPhaseLimitTester.testOptions("Greater than 500 options", fieldParams, expectedOptions);
	}
	
	/**
	 * Tests the multi select selection field options in case the options count is less than 200 with Sorting.
	 */
	@Test
	public void selMSLessThan200OptionsWithSortTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.selMSLessThan200WithAscSort.getId());
		
		FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with sort", fieldParams, 150);
	}
	
	/**
	 * Tests the multi select selection field options in case the options count is equal to 200 with Sorting.
	 */
	@Test
	public void selMSEqualTo200OptionsWithSortTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.selMSEqualTo200WithAscSort.getId());
		
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with sort", fieldParams, 200);
	}
	
	/**
	 * Tests the multi select selection field options in case the options count is more than 200 with Sorting.
	 */
	@Test
	public void selMSGreaterThan200OptionsWithSortTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.selMSGreaterThan200WithAscSort.getId());
		
		//TODO: pass a unique value as search term and check whether Digest is generated using that search term
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));

		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with sort", fieldParams, 600);
	}
	
	/**
	 * Tests the multi select selection field options in case the options count is equal to 500 with Sorting.
	 */
	@Test
	public void selMSEqualTo500OptionsWithSortTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.selMSEqualTo5000WithAscSort.getId());
		
		//TODO: pass a unique value as search term and check whether Digest is generated using that search term
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));

		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with sort", fieldParams, 700);
	}
	
	/**
	 * Tests the multi select selection field options in case the options count is more than 500 with Sorting. 
	 */
	@Test
	public void selMSGreaterThan500OptionsWithSortTest() throws Exception
	{	
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.selMSGreaterThan5000WithAscSort.getId());
		
		FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with sort", fieldParams, getExpectedFieldOptionsForAscSort(5500));
	}
	
	/**
	 * Both ends are inclusive, giving to - from + 1 values. If from is greater than to, the list
	 * is empty. The from parameter doubles as the loop counter.
	 */
	private List<String> getExpectedFieldOptions(int from, int to)
	{
		List<String> options = new ArrayList<>();
		while (from <= to)
		{
			options.add("Choice" + from);
			from++;
		}
		
		return options;
	}
	
	/**
	 * Builds values from optionsLimit + "Choice1" down to "1Choice" + optionsLimit, sorted as strings.
	 */
	private List<String> getExpectedFieldOptionsForAscSortForISS(int optionsLimit)
	{
		List<String> options = new ArrayList<>();
		
		int baseValue = optionsLimit;
		for (int i = 1; i <= optionsLimit; i++)
		{
			// Prefix and suffix always sum to optionsLimit + 1. For 5500, i = 1 gives
			// "5500Choice1" and i = 5500 gives "1Choice5500".
			options.add((baseValue - i + 1) + "Choice" + i);
		}
		// The string sort puts "1000Choice4501" first, since "1000" sorts before both "100C" and
		// "1C".
		Collections.sort(options);
		
		return options;
	}
	
	/**
	 * Builds values from optionsLimit + "Choice1" down to "1Choice" + optionsLimit, in that order.
	 */
	private List<String> getExpectedFieldOptionsForAscSort(int optionsLimit)
	{
		List<String> options = new ArrayList<>();
		
		int baseValue = optionsLimit;
		for (int i = 1; i <= optionsLimit; i++)
		{
			// Same values as the ISS builder but kept in generation order, so the prefix falls
			// from optionsLimit down to 1.
			options.add((baseValue - i + 1) + "Choice" + i);
		}

		return options;
	}
}
