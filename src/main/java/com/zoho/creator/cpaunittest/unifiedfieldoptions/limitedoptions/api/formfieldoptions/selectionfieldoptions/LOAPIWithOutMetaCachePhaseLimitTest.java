/*
 * Exercises the limited field-options API for selection fields with the cache turned off: every
 * test builds a FormSelectionFieldParams from one field id on the shared SelectionFieldsForm and
 * always passes CacheContext.DO_NOT_USE_CACHE. Some tests then store a search term, a
 * previous-options digest from FieldOptionsTestUtil, or both, on those params. Each test hands the
 * params to FieldOptionPhaseLimitTester. It calls either testOptionsCount with an expected number
 * or testOptions with an expected options value from SelectFieldTestOptionsUtil. The same twenty
 * cases repeat for the inlineSS, oldSS and selMS field groups: five size bands, each run plain,
 * with search, with sort, and with search plus sort.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.api.formfieldoptions.selectionfieldoptions;

import static com.zoho.creator.cpaunittest.app.FieldOptionsApp.SelectionFieldsForm.getInstance;
import static com.zoho.creator.cpaunittest.unifiedfieldoptions.util.SelectFieldTestOptionsUtil.getBasicOptions;
import static com.zoho.creator.cpaunittest.unifiedfieldoptions.util.SelectFieldTestOptionsUtil.getGT5000WithSortOptions;
import static com.zoho.creator.cpaunittest.unifiedfieldoptions.util.SelectFieldTestOptionsUtil.getGreaterThan5000WithSortAndSearchOptions;
import static com.zoho.creator.cpaunittest.unifiedfieldoptions.util.SelectFieldTestOptionsUtil.getOptionsForSearch;

import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums.CacheContext;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.SelectionFieldsForm;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.api.FieldOptionPhaseLimitTester;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.FieldOptionsTestUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The class keeps no state besides selFieldsForm. Each test builds its own params object, so no
 * params instance is shared between tests; they share only the form's field ids.
 */
public class LOAPIWithOutMetaCachePhaseLimitTest {
	
	private static SelectionFieldsForm selFieldsForm;

	/**
	 * Runs once before any test in the class, so getInstance is called a single time and all sixty
	 * tests read fields from the same object. If getInstance throws, no test in the class runs;
	 * without this step every test would fail with a NullPointerException on selFieldsForm.
	 */
	@BeforeAll
	public static void init() throws Exception{
		selFieldsForm = getInstance();		
	}
	
	/**
	 * Smallest band: no digest and no search term are set, so the params carry only the field id
	 * and the cache context. The tester is told to expect 150 options.
	 */
	@Test
	public void inlineSSLessThan200OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(), CacheContext.DO_NOT_USE_CACHE);
		FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options", fieldParams, 150);
	}
	
	/**
	 * Same shape as the previous case, but it uses the field named for exactly 200 options and
	 * passes 200 as the expected count.
	 */
	@Test
	public void inlineSSEqualTo200OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo200.getId(), CacheContext.DO_NOT_USE_CACHE);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options", fieldParams, 200);
	}
	
	/**
	 * From the over-200 band on, the params also carry a previous-options digest, here built by
	 * getOptionsDigestWithOutSearchTerm(500). With that digest set, the expected count passed to
	 * the tester is 600.
	 */
	@Test
	public void inlineSSGreaterThan200OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200.getId(), CacheContext.DO_NOT_USE_CACHE);
		// The digest has to be stored before testOptionsCount is called, because the tester
		// receives this params object and sees only what is already on it.
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options", fieldParams, 600);
	}
	
	/**
	 * Reads the field inlineSSEqualTo5000. Its digest is built from 4500 and the expected count is
	 * 700, so the two numbers change together: editing only one changes what the tester checks
	 * against.
	 */
	@Test
	public void inlineSSEqualTo500OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(), CacheContext.DO_NOT_USE_CACHE);
		// The digest helper gets 4500 here and 500 in the over-200 band. Each band keeps its own
		// pair of values: 500 with 600, and 4500 with 700.
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options", fieldParams, 700);
	}
	
	/**
	 * For the largest band the test checks option content rather than a count. testOptions
	 * compares against getBasicOptions(700), and no previous digest is set.
	 */
	@Test
	public void inlineSSGreaterThan500OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan5000.getId(), CacheContext.DO_NOT_USE_CACHE);
		FieldOptionPhaseLimitTester.testOptions("Greater than 500 options", fieldParams, getBasicOptions(700));
	}
	
	/**
	 * All five search cases in this group use the single field inlineSSForContains. The search
	 * term alone picks the size band, so one field serves every band.
	 */
	@Test
	public void inlineSSLessThan200OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(), CacheContext.DO_NOT_USE_CACHE);
		// lessThan200SearchKey selects the under-200 band. No digest is set, and the expected
		// count of 150 is the same as in the unsearched case.
		fieldParams.setSearchTerm(FieldOptionsTestUtil.lessThan200SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with search", fieldParams, 150);
	}
	
	@Test
	public void inlineSSEqualTo200OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo200SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with search", fieldParams, 200);
	}
	
	/**
	 * Combines both inputs: a digest built from 500 plus greaterThan200SearchKey, with 600
	 * expected, the same count as the unsearched over-200 case.
	 */
	@Test
	public void inlineSSGreaterThan200OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(), CacheContext.DO_NOT_USE_CACHE);
		// Both values are stored on the same params object before the tester runs. Every search
		// test that also takes a digest sets the digest first and the search term second.
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
		fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan200SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with search", fieldParams, 600);
	}
	
	/**
	 * Pairs equalTo5000SearchKey with a digest built from 4500 and expects 700, the same digest
	 * and count as the unsearched inlineSSEqualTo5000 case.
	 */
	@Test
	public void inlineSSEqualTo500OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
		fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo5000SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with search", fieldParams, 700);
	}
	
	/**
	 * The over-5000 search case sets no digest, like its unsearched counterpart, and checks
	 * content rather than count.
	 */
	@Test
	public void inlineSSGreaterThan500OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan5000SearchKey);
		// Expected options come from getOptionsForSearch(5500), while the oldSS and selMS versions
		// of this test pass 700 to the same helper. The three groups therefore do not share one
		// expected value for this case.
		FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with search", fieldParams, getOptionsForSearch(5500));
	}
	
	/**
	 * Sort cases swap in the fields whose names end in WithAscSort. The params code is otherwise
	 * the same as in the plain cases, so the only difference lies in which field is asked for.
	 */
	@Test
	public void inlineSSLessThan200OptionsWithSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with sort", fieldParams, 150);
	}
	
	@Test
	public void inlineSSEqualTo200OptionsWithSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with sort", fieldParams, 200);
	}
	
	/**
	 * Sorted over-200 field: same digest from 500 and expected count of 600 as the unsorted
	 * version.
	 */
	@Test
	public void inlineSSGreaterThan200OptionsWithSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with sort", fieldParams, 600);
	}
	
	@Test
	public void inlineSSEqualTo500OptionsWithSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with sort", fieldParams, 700);
	}
	
	/**
	 * Sorted over-5000 field, with no digest and no search term, checked by content.
	 */
	@Test
	public void inlineSSGreaterThan500OptionsWithSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan5000WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		// getGT5000WithSortOptions takes no argument, unlike getBasicOptions(700) in the unsorted
		// case, so the expected options for this band are fixed inside that helper.
		FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with sort", fieldParams, getGT5000WithSortOptions());
	}
	
	/**
	 * Search-and-sort cases use one field, inlineSSForContainsWithAscSort, for all five bands. As
	 * in the plain search cases, the search term picks the band.
	 */
	@Test
	public void inlineSSLessThan200OptionsWithSearchAndSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContainsWithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(FieldOptionsTestUtil.lessThan200SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with search and sort", fieldParams, 150);
	}
	
	@Test
	public void inlineSSEqualTo200OptionsWithSearchAndSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContainsWithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo200SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with search and sort", fieldParams, 200);
	}
	
	/**
	 * Digest from 500 and greaterThan200SearchKey on the sorted contains field, with 600 expected.
	 */
	@Test
	public void inlineSSGreaterThan200OptionsWithSearchAndSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContainsWithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
		fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan200SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with search and sort", fieldParams, 600);
	}
	
	/**
	 * Digest from 4500 and equalTo5000SearchKey on the sorted contains field, with 700 expected.
	 */
	@Test
	public void inlineSSEqualTo500OptionsWithSearchAndSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContainsWithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
		fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo5000SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with search and sort", fieldParams, 700);
	}
	
	/**
	 * Over-5000 search with sort, with no digest, checked by content.
	 */
	@Test
	public void inlineSSGreaterThan500OptionsWithSearchAndSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContainsWithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan5000SearchKey);
		// getGreaterThan5000WithSortAndSearchOptions takes no argument. The oldSS and selMS
		// search-and-sort tests for this band use the same helper, so all three groups expect the
		// same value here.
		FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with search and sort", fieldParams, getGreaterThan5000WithSortAndSearchOptions());
	}
	
	/**
	 * The oldSS group repeats the twenty inlineSS cases against oldSS fields, with the same
	 * labels, digest arguments, search keys and expected counts. The only other difference is the
	 * number passed to getOptionsForSearch in the over-5000 search case.
	 */
	@Test
	public void oldSSLessThan200OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSLessThan200.getId(), CacheContext.DO_NOT_USE_CACHE);
		FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options", fieldParams, 150);
	}
	
	@Test
	public void oldSSEqualTo200OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo200.getId(), CacheContext.DO_NOT_USE_CACHE);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options", fieldParams, 200);
	}
	
	/**
	 * Over-200 oldSS field: digest from 500, 600 expected, as in the inlineSS group.
	 */
	@Test
	public void oldSSGreaterThan200OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan200.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options", fieldParams, 600);
	}
	
	/**
	 * Same 4500 digest and expected 700 as the inline version, but the field is read from
	 * oldSSEqualTo5000.
	 */
	@Test
	public void oldSSEqualTo500OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options", fieldParams, 700);
	}
	
	/**
	 * Content check against getBasicOptions(700), the same expected value as the inlineSS and
	 * selMS over-5000 plain tests.
	 */
	@Test
	public void oldSSGreaterThan500OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan5000.getId(), CacheContext.DO_NOT_USE_CACHE);
		FieldOptionPhaseLimitTester.testOptions("Greater than 500 options", fieldParams, getBasicOptions(700));
	}
	
	/**
	 * All five oldSS search cases share the field oldSSForContains, and the search key chooses the
	 * band.
	 */
	@Test
	public void oldSSLessThan200OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(FieldOptionsTestUtil.lessThan200SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with search", fieldParams, 150);
	}
	
	@Test
	public void oldSSEqualTo200OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo200SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with search", fieldParams, 200);
	}
	
	/**
	 * Digest from 500 plus greaterThan200SearchKey on oldSSForContains, with 600 expected.
	 */
	@Test
	public void oldSSGreaterThan200OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
		fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan200SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with search", fieldParams, 600);
	}
	
	@Test
	public void oldSSEqualTo500OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
		fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo5000SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with search", fieldParams, 700);
	}
	
	/**
	 * Over-5000 search on oldSSForContains. No digest is set, so the search term is the only input
	 * besides the field id.
	 */
	@Test
	public void oldSSGreaterThan500OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan5000SearchKey);
		// Passes 700 to getOptionsForSearch, where the inlineSS version passes 5500. Changing this
		// number changes the expected options the tester compares against.
		FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with search", fieldParams, getOptionsForSearch(700));
	}
	
	/**
	 * oldSS sort cases use the WithAscSort fields. The params setup and expected values match the
	 * inlineSS sort cases.
	 */
	@Test
	public void oldSSLessThan200OptionsWithSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSLessThan200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with sort", fieldParams, 150);
	}
	
	@Test
	public void oldSSEqualTo200OptionsWithSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with sort", fieldParams, 200);
	}
	
	@Test
	public void oldSSGreaterThan200OptionsWithSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with sort", fieldParams, 600);
	}
	
	@Test
	public void oldSSEqualTo500OptionsWithSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with sort", fieldParams, 700);
	}
	
	/**
	 * Sorted over-5000 oldSS field, checked with getGT5000WithSortOptions just like the other two
	 * groups.
	 */
	@Test
	public void oldSSGreaterThan500OptionsWithSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan5000WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with sort", fieldParams, getGT5000WithSortOptions());
	}
	
	/**
	 * oldSS search-and-sort cases all use oldSSForContainsWithAscSort, and the search key picks
	 * the band.
	 */
	@Test
	public void oldSSLessThan200OptionsWithSearchAndSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContainsWithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(FieldOptionsTestUtil.lessThan200SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with search and sort", fieldParams, 150);
	}
	
	@Test
	public void oldSSEqualTo200OptionsWithSearchAndSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContainsWithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo200SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with search and sort", fieldParams, 200);
	}
	
	/**
	 * Digest from 500 with greaterThan200SearchKey on the sorted contains field, expecting 600.
	 */
	@Test
	public void oldSSGreaterThan200OptionssWithSearchAndSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContainsWithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
		fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan200SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with search and sort", fieldParams, 600);
	}
	
	/**
	 * Digest from 4500 with equalTo5000SearchKey on the sorted contains field, expecting 700.
	 */
	@Test
	public void oldSSEqualTo500OptionsWithSearchAndSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContainsWithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
		fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo5000SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with search and sort", fieldParams, 700);
	}
	
	/**
	 * Over-5000 search with sort on oldSS, with no digest, checked by content.
	 */
	@Test
	public void oldSSGreaterThan500OptionsWithSearchAndSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContainsWithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan5000SearchKey);
		FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with search and sort", fieldParams, getGreaterThan5000WithSortAndSearchOptions());
	}	
	
	/**
	 * The selMS group runs the same twenty cases against selMS fields. Every label, digest
	 * argument, search key and expected value matches the oldSS group, including 700 for the
	 * over-5000 search case.
	 */
	@Test
	public void selMSLessThan200OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSLessThan200.getId(), CacheContext.DO_NOT_USE_CACHE);
		FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options", fieldParams, 150);
	}
	
	@Test
	public void selMSEqualTo200OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo200.getId(), CacheContext.DO_NOT_USE_CACHE);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options", fieldParams, 200);
	}
	
	/**
	 * Over-200 selMS field: digest from 500 and 600 expected, as in the other two groups.
	 */
	@Test
	public void selMSGreaterThan200OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan200.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options", fieldParams, 600);
	}
	
	/**
	 * Reads selMSEqualTo5000 with a digest from 4500 and 700 expected.
	 */
	@Test
	public void selMSEqualTo500OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options", fieldParams, 700);
	}
	
	/**
	 * Over-5000 selMS field checked by content against getBasicOptions(700), with no digest.
	 */
	@Test
	public void selMSGreaterThan500OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan5000.getId(), CacheContext.DO_NOT_USE_CACHE);
		FieldOptionPhaseLimitTester.testOptions("Greater than 500 options", fieldParams, getBasicOptions(700));
	}
	
	/**
	 * All five selMS search cases share the field selMSForContains.
	 */
	@Test
	public void selMSLessThan200OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(FieldOptionsTestUtil.lessThan200SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with search", fieldParams, 150);
	}
	
	@Test
	public void selMSEqualTo200OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo200SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with search", fieldParams, 200);
	}
	
	/**
	 * Digest from 500 plus greaterThan200SearchKey, expecting 600.
	 */
	@Test
	public void selMSGreaterThan200OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
		fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan200SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with search", fieldParams, 600);
	}
	
	@Test
	public void selMSEqualTo500OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
		fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo5000SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with search", fieldParams, 700);
	}
	
	/**
	 * Over-5000 selMS search: no digest, and the check is by content.
	 */
	@Test
	public void selMSGreaterThan500OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan5000SearchKey);
		// Uses getOptionsForSearch(700), matching the oldSS group rather than the 5500 used for
		// inlineSS.
		FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with search", fieldParams, getOptionsForSearch(700));
	}
	
	/**
	 * selMS sort cases read the WithAscSort fields. The params setup is otherwise the same as in
	 * the unsorted selMS cases.
	 */
	@Test
	public void selMSLessThan200OptionsWithSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSLessThan200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with sort", fieldParams, 150);
	}
	
	@Test
	public void selMSEqualTo200OptionsWithSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with sort", fieldParams, 200);
	}
	
	@Test
	public void selMSGreaterThan200OptionsWithSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan200WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with sort", fieldParams, 600);
	}
	
	@Test
	public void selMSEqualTo500OptionsWithSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with sort", fieldParams, 700);
	}
	
	/**
	 * Sorted over-5000 selMS field, compared with getGT5000WithSortOptions.
	 */
	@Test
	public void selMSGreaterThan500OptionsWithSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan5000WithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with sort", fieldParams, getGT5000WithSortOptions());
	}
	
	/**
	 * selMS search-and-sort cases all use selMSForContainsWithAscSort, with the band chosen by
	 * search key.
	 */
	@Test
	public void selMSLessThan200OptionsWithSearchAndSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContainsWithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(FieldOptionsTestUtil.lessThan200SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with search and sort", fieldParams, 150);
	}
	
	@Test
	public void selMSEqualTo200OptionsWithSearchAndSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContainsWithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo200SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with search and sort", fieldParams, 200);
	}
	
	/**
	 * Digest from 500 and greaterThan200SearchKey on the sorted contains field, expecting 600.
	 */
	@Test
	public void selMSGreaterThan200OptionsWithSearchAndSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContainsWithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
		fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan200SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with search and sort", fieldParams, 600);
	}
	
	/**
	 * Digest from 4500 and equalTo5000SearchKey on the sorted contains field, expecting 700.
	 */
	@Test
	public void selMSEqualTo500OptionsWithSearchAndSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContainsWithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
		fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo5000SearchKey);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with search and sort", fieldParams, 700);
	}
	
	/**
	 * Last case: over-5000 search with sort on selMS, with no digest set.
	 */
	@Test
	public void selMSGreaterThan500OptionsWithSearchAndSortTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContainsWithAscSort.getId(), CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan5000SearchKey);
		// Compares against getGreaterThan5000WithSortAndSearchOptions, the same expected value
		// used by this case in the inlineSS and oldSS groups.
		FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with search and sort", fieldParams, getGreaterThan5000WithSortAndSearchOptions());
	}	
	
}
