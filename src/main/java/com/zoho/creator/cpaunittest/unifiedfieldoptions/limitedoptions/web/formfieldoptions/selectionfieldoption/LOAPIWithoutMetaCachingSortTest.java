package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.formfieldoptions.selectionfieldoption;

import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums.CacheContext;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.SelectionFieldsForm;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.SelectFieldTestOptionsUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the limited-options API against ascending-sorted selection fields of three kinds: inline
 * single select, old single select, and the multi/single select fields. Each kind is tested at
 * five sizes: under 200, exactly 200, over 200, exactly 5000 and over 5000 options. Every size
 * runs twice, once plain and once with sequence numbers requested. Every request passes
 * DO_NOT_USE_CACHE.
 */
public class LOAPIWithoutMetaCachingSortTest {
	
	/**
	 * Shared by every test and set only in init. Tests only read ids from it, so none of them may
	 * reassign it.
	 */
	private static SelectionFieldsForm selFieldsForm;
	
	@BeforeAll
	public static void init() throws Exception {
		// Looked up once for the whole class. Every test reads its field id from this instance, so
		// a failure here fails all tests before any request is made.
		selFieldsForm = SelectionFieldsForm.getInstance();
	}

	
	/**
	 * Fetches options without fetching seq ids for less than 200 inline select single options with ascending sort
	 */
	@Test 
	public void inlineSSLessThan200OptionsWithSortAscTest() throws Exception
	{
		// DO_NOT_USE_CACHE keeps a request from being answered from cache left by an earlier test.
		// This keeps the plain and seq-number runs of the same field independent of test order.
		// The field id fixes both the option count and the ascending sort, so the expected list
		// passed below must be for that same size.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		// The first argument is only a label for the tester. The third is the expected option
		// list, and the same list is used for every field kind of a given size. The inline, old
		// and multi/single fixture fields must therefore carry identical options for these tests
		// to agree.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getLT200WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options without fetching seq ids for equal to 200 inline select single options with ascending sort
	 */
	@Test 
	public void inlineSSEqualTo200OptionsWithSortAscTest() throws Exception
	{
		// Exactly 200 is the boundary between the under-200 and over-200 cases, and ET200 supplies
		// its own expected list.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getET200WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options without fetching seq ids for greater than 200 inline select single options with ascending sort
	 */
	@Test 
	public void inlineSSGreaterThan200OptionsWithSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getGT200WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Fetches options without fetching seq ids for equal to 5000 inline select single options with ascending sort
	 */
	@Test 
	public void inlineSSEqualTo5000OptionsWithSortAscTest() throws Exception
	{
		// Exactly 5000 is the second boundary. Together with the over-5000 test it covers the
		// option count reaching and then passing 5000.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal To 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getET5000WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options without fetching seq ids for greater than 5000 inline select single options with ascending sort
	 */
	@Test 
	public void inlineSSGreaterThan5000OptionsWithSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan5000WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater Than 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getGT5000WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options with fetching seq ids for less than 200 inline select single options with ascending sort
	 */
	@Test 
	public void inlineSSLessThan200OptionsFetchSeqNoSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		// fetchSeqNo is set on the params object before it is handed to the tester, so the request
		// made by testLimitedOptionsAPI carries the flag. The expected list is the same one given
		// to the plain variant of this field.
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getLT200WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options with fetching seq ids for equal to 200 inline select single options with ascending sort
	 */
	@Test 
	public void inlineSSEqualTo200OptionsFetchSeqNoSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getET200WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options with fetching seq ids for greater than 200 inline select single options with ascending sort
	 */
	@Test 
	public void inlineSSGreaterThan200OptionsFetchSeqNoSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getGT200WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Fetches options with fetching seq ids for equal to 5000 inline select single options with ascending sort
	 */
	@Test 
	public void inlineSSEqualTo5000OptionsFetchSeqNoSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal To 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getET5000WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options with fetching seq ids for greater than 5000 inline select single options with ascending sort
	 */
	@Test 
	public void inlineSSGreaterThan5000OptionsFetchSeqNoSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan5000WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater Than 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getGT5000WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options without fetching seq ids for less than 200 old select single options with ascending sort
	 */
	@Test 
	public void oldSSlessThan200OptionsWithSortAscTest() throws Exception
	{
		// The same five sizes as the inline tests, run against the old single-select fields with
		// the same expected lists.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSLessThan200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getLT200WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options without fetching seq ids for equal to 200 old select single options with ascending sort
	 */
	@Test 
	public void oldSSEqualTo200OptionsWithSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getET200WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options without fetching seq ids for greater than 200 old select single options with ascending sort
	 */
	@Test 
	public void oldSSGreaterThan200OptionsWithSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getGT200WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Fetches options without fetching seq ids for equal to 5000 old select single options with ascending sort
	 */
	@Test 
	public void oldSSEqualTo5000OptionsWithSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal To 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getET5000WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options without fetching seq ids for greater than 5000 old select single options with ascending sort
	 */
	@Test 
	public void oldSSGreaterThan5000OptionsWithSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan5000WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater Than 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getGT5000WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options with fetching seq ids for less than 200 old select single options with ascending sort
	 */
	@Test 
	public void oldSSlessThan200OptionsFetchSeqNoSortAscTest() throws Exception
	{
		// The seq-number variant for old fields. fetchSeqNo is still called before the tester is
		// built and run, as in the inline tests.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSLessThan200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getLT200WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options with fetching seq ids for equal to 200 old select single options with ascending sort
	 */
	@Test 
	public void oldSSEqualTo200OptionsFetchSeqNoSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getET200WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options with fetching seq ids for greater than 200 old select single options with ascending sort
	 */
	@Test 
	public void oldSSGreaterThan200OptionsFetchSeqNoSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getGT200WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options with fetching seq ids for equal to 5000 old select single options with ascending sort
	 */
	@Test 
	public void oldSSEqualTo5000OptionsFetchSeqNoSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal To 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getET5000WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options with fetching seq ids for greater than 5000 old select single options with ascending sort
	 */
	@Test 
	public void oldSSGreaterThan5000OptionsFetchSeqNoSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan5000WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater Than 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getGT5000WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options without fetching seq ids for less than 200 select multi/single options with ascending sort
	 */
	@Test 
	public void selMSlessThan200OptionsWithSortAscTest() throws Exception
	{
		// The same five sizes again for the multi/single select fields. They reuse the expected
		// lists of the single-select fields above.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSLessThan200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getLT200WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options without fetching seq ids for equal to 200 select multi/single options with ascending sort
	 */
	@Test 
	public void selMSEqualTo200OptionsWithSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getET200WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options without fetching seq ids for greater than 200 select multi/single options with ascending sort
	 */
	@Test 
	public void selMSGreaterThan200OptionsWithSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getGT200WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Fetches options without fetching seq ids for equal to 5000 select multi/single options with ascending sort
	 */
	@Test 
	public void selMSEqualTo5000OptionsWithSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal To 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getET5000WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options without fetching seq ids for greater than 5000 select multi/single options with ascending sort
	 */
	@Test 
	public void selMSGreaterThan5000OptionsWithSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan5000WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater Than 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getGT5000WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options with fetching seq ids for less than 200 select multi/single options with ascending sort
	 */
	@Test 
	public void selMSlessThan200OptionsFetchSeqNoSortAscTest() throws Exception
	{
		// The seq-number variant for multi/single fields. The flag is set on the params before
		// they reach the tester, as for the other field kinds.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSLessThan200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getLT200WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options with fetching seq ids for equal to 200 select multi/single options with ascending sort
	 */
	@Test 
	public void selMSEqualTo200OptionsFetchSeqNoSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getET200WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options with fetching seq ids for greater than 200 select multi/single options with ascending sort
	 */
	@Test 
	public void selMSGreaterThan200OptionsFetchSeqNoSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getGT200WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options with fetching seq ids for equal to 5000 select multi/single options with ascending sort
	 */
	@Test 
	public void selMSEqualTo5000OptionsFetchSeqNoSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal To 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getET5000WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Fetches options with fetching seq ids for greater than 5000 select multi/single options with ascending sort
	 */
	@Test 
	public void selMSGreaterThan5000OptionsFetchSeqNoSortAscTest() throws Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan5000WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater Than 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getGT5000WithSortOptions());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
}
