/*
 * Runs JUnit 5 checks of a limited-options call for selection fields when a search term is set and
 * the cache context is DO_NOT_USE_CACHE. A shared form fixture is loaded once before the tests.
 * Each test then reads one field's id from it and wraps that id in a FormSelectionFieldParams with
 * the cache context and a search term. It hands those params, a label and an expected option list
 * to a new SelFieldOptionsTester, whose testLimitedOptionsAPI call does the checking. Tests are
 * grouped by field family (inlineSS, oldSS, selMS) and by kind of search term: tiered keys, blank
 * or empty terms, and a padded term.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.formfieldoptions.selectionfieldoption;

import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.SelectFieldTestOptionsUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Every test passes CPAEnums.CacheContext.DO_NOT_USE_CACHE as the cache context. Tests differ only
 * in the field id, the search term, the label string and the expected option list they hand to
 * SelFieldOptionsTester.
 */
public class LOAPIWithoutMetaCachingSearchTest {

	private static FieldOptionsApp.SelectionFieldsForm selFieldsForm;

	/**
	 * Used with getOptionsForSearch(150) and the label "Less than 200 options-Phase1". It is set
	 * on each family's ForContains field.
	 */
	private final static String lessThan200SearchKey = "<200";
	/**
	 * Used with getOptionsForSearch(200) and the label "Equal to 200 options-Phase1".
	 */
	private final static String equalTo200SearchKey = "=200";
	/**
	 * Used with getOptionsForSearch(900) and the label "Greater than 200 options-Phase1".
	 */
	private final static String greaterThan200SearchKey = ">200";
	/**
	 * Used with getOptionsForSearch(5000) and the label "Equal to 5000 options-Phase1".
	 */
	private final static String equalTo5000SearchKey = "=5000";
	/**
	 * Also used with getOptionsForSearch(5000), the same count as the "=5000" key. Those two tiers
	 * differ only in the search term and the label.
	 */
	private final static String greaterThan5000SearchKey = ">5000";
	
	/**
	 * JUnit 5 runs this once before any test in the class. Under the default per-method test
	 * lifecycle it has to be static. If it throws, the class's tests do not run rather than
	 * running with a null fixture.
	 */
	@BeforeAll
	public static void init() throws Exception {
		// getInstance is called once and its result is kept, so every test reads field ids from
		// the same form object.
		selFieldsForm = FieldOptionsApp.SelectionFieldsForm.getInstance();
	}

	/**
	 * Template for the tiered-search tests: build params for the ForContains field, set one tiered
	 * key, and compare against getOptionsForSearch with the matching count.
	 */
	@Test
	public void inlineSSLessThan200OptionsWithSearchTest() throws Exception {
		// The ForContains field is shared by all five tiered keys in this family. So within the
		// family, the expected option count is selected only by which key is set.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		// The term is set on the params before they are handed to the tester, so the params
		// already carry "<200" when testLimitedOptionsAPI runs.
		fieldParams.setSearchTerm(lessThan200SearchKey);

		// Worked pairing: key "<200" goes with getOptionsForSearch(150) and the label "Less than
		// 200 options-Phase1". The same three values recur in every "<200" test below.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(150));
		// Any exception or failed check raised by this call propagates through the throws clause
		// and fails the test.
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	@Test
	public void inlineSSEqualTo200OptionsWithSearchTest() throws Exception {
		// Same field and cache context as the "<200" test. Only the term, the label and the
		// expected count change.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(equalTo200SearchKey);

		// For "=200" the expected count is 200, whereas the "<200" case expects 150.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(200));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	@Test
	public void inlineSSGreaterThan200OptionsWithSearchTest() throws Exception {
		// Same ForContains field as the other tiers, now with the ">200" key.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(greaterThan200SearchKey);

		// ">200" expects getOptionsForSearch(900), the largest count below the 5000 tiers.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(900));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	@Test
	public void inlineSSEqualTo5000OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(equalTo5000SearchKey);

		// "=5000" expects getOptionsForSearch(5000).
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	@Test
	public void inlineSSGreaterThan5000OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		// ">5000" is set on the same ForContains field as the lower tiers.
		fieldParams.setSearchTerm(greaterThan5000SearchKey);

		// Although the key is ">5000", the expected list is still getOptionsForSearch(5000),
		// identical to the "=5000" case. Only the label tells the two apart.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Template for the blank and empty term tests. These switch to the EqualTo5000 field, pass an
	 * empty label, and expect getBasicOptions instead of getOptionsForSearch.
	 */
	@Test
	public void inlineSSGreaterThan5000OptionsBlankSearchTermTest() throws Exception {
		// Uses inlineSSEqualTo5000 rather than inlineSSForContains, so this case reads a different
		// field from the tiered-search tests.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		// The term is four spaces and contains no other characters.
		fieldParams.setSearchTerm("    ");

		// The label is an empty string. The expected list is getBasicOptions(5000), the same list
		// the empty-term test below expects.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams, SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	@Test
	public void inlineSSGreaterThan5000OptionsEmptySearchTermTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		// An empty term on the same field as the four-space test.
		fieldParams.setSearchTerm("");

		// The expected list matches the four-space case, getBasicOptions(5000). So a blank term
		// and an empty term are expected to give the same options.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams, SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	@Test
	public void inlineSSWithSearchTermGivenWithSpaceTest() throws Exception {
		// Targets inlineSSWithSpaceForContains, a field used only by the padded-term tests.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSWithSpaceForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		// Two leading and two trailing spaces surround the text, so the term is not identical to
		// its trimmed form.
		String searchTerm = "  OptionsWithSpace  ";
		fieldParams.setSearchTerm(searchTerm);

		// getOptionsForSearchWithSpace takes no count argument. The label "Less than 200
		// options-Phase1" is reused here for a term that is not a tiered key.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearchWithSpace());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * Passes the same field, cache context, search term, label and expected list as
	 * inlineSSLessThan200OptionsWithSearchTest. In the shown code only the method name differs.
	 */
	@Test
	public void inlineSSLessThan200OptionsFetchSeqNoSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(lessThan200SearchKey);
		
		// Worked pairing repeated: "<200" with 150 options and the "Less than 200 options-Phase1"
		// label.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(150));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	@Test
	public void inlineSSEqualTo200OptionsFetchSeqNoSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(equalTo200SearchKey);

		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(200));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	@Test
	public void inlineSSGreaterThan200OptionsFetchSeqNoSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(greaterThan200SearchKey);

		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(900));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	@Test
	public void inlineSSEqualTo5000OptionsFetchSeqNoSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(equalTo5000SearchKey);

		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	@Test
	public void inlineSSGreaterThan5000OptionsFetchSeqNoSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(greaterThan5000SearchKey);

		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	@Test
	public void inlineSSGreaterThan5000OptionsFetchSeqNoBlankSearchTermTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm("    ");

		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams, SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	@Test
	public void inlineSSGreaterThan5000OptionsFetchSeqNoEmptySearchTermTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm("");

		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams, SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	@Test
	public void inlineSSWithGivenFetchSeqNoSearchTermSpaceTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSWithSpaceForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		String searchTerm = "  OptionsWithSpace  ";
		fieldParams.setSearchTerm(searchTerm);
		
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearchWithSpace());
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * oldSS tests repeat the tiered, blank and empty cases against oldSSForContains and
	 * oldSSEqualTo5000. This family has no padded-term case.
	 */
	@Test
	public void oldSSLessThan200OptionsWithSearchTest() throws Exception {
		// The oldSS contains-field id takes the place of the inlineSS one. All other arguments
		// stay as in the inlineSS "<200" test.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(lessThan200SearchKey);

		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(150));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	@Test
	public void oldSSEqualTo200OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(equalTo200SearchKey);

		// "=200" on oldSS expects getOptionsForSearch(200).
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(200));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	@Test
	public void oldSSGreaterThan200OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(greaterThan200SearchKey);

		// ">200" on oldSS expects getOptionsForSearch(900).
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(900));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	@Test
	public void oldSSEqualTo5000OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(equalTo5000SearchKey);

		// "=5000" on oldSS expects getOptionsForSearch(5000).
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	@Test
	public void oldSSGreaterThan5000OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(greaterThan5000SearchKey);

		// ">5000" on oldSS expects the same 5000-option list as "=5000".
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * The blank and empty cases for oldSS read oldSSEqualTo5000 instead of oldSSForContains.
	 */
	@Test
	public void oldSSGreaterThan5000OptionsWithBlankSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm("    ");

		// Four spaces on oldSSEqualTo5000, with an empty label and getBasicOptions(5000).
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams, SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	@Test
	public void oldSSGreaterThan5000OptionsWithEmptySearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm("");

		// The empty term expects the same getBasicOptions(5000) list as the four-space term.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams, SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * oldSS FetchSeqNo tests pass the same arguments as the oldSS WithSearch tests above them.
	 */
	@Test
	public void oldSSLessThan200OptionsFetchSeqNoSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(lessThan200SearchKey);
		
		// "<200" on oldSS with the 150-option expected list.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(150));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	@Test
	public void oldSSEqualTo200OptionsFetchSeqNoSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(equalTo200SearchKey);

		// "=200" on oldSS with the 200-option expected list.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(200));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	@Test
	public void oldSSGreaterThan200OptionsFetchSeqNoSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(greaterThan200SearchKey);

		// ">200" on oldSS with the 900-option expected list.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(900));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	@Test
	public void oldSSEqualTo5000OptionsFetchSeqNoSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(equalTo5000SearchKey);

		// "=5000" on oldSS with the 5000-option expected list.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	@Test
	public void oldSSGreaterThan5000OptionsFetchSeqNoSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(greaterThan5000SearchKey);

		// ">5000" on oldSS, expecting 5000 options as in the "=5000" case.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	@Test
	public void oldSSGreaterThan5000OptionsFetchSeqNoBlankSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm("    ");

		// Four spaces on oldSSEqualTo5000 expect getBasicOptions(5000).
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams, SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	@Test
	public void oldSSGreaterThan5000OptionsFetchSeqNoEmptySearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm("");

		// The empty term on oldSSEqualTo5000 expects getBasicOptions(5000).
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams, SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * selMS tests repeat the oldSS layout using selMSForContains and selMSEqualTo5000. This family
	 * also has tiered, blank and empty cases but no padded-term case.
	 */
	@Test
	public void selMSLessThan200OptionsWithSearchTest() throws Exception {
		// The selMS contains-field id is used with the same cache context as every other test.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(lessThan200SearchKey);

		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(150));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	@Test
	public void selMSEqualTo200OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(equalTo200SearchKey);

		// "=200" on selMS expects getOptionsForSearch(200).
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(200));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	@Test
	public void selMSGreaterThan200OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(greaterThan200SearchKey);

		// ">200" on selMS expects getOptionsForSearch(900).
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(900));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	@Test
	public void selMSEqualTo5000OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(equalTo5000SearchKey);

		// "=5000" on selMS expects getOptionsForSearch(5000).
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	@Test
	public void selMSGreaterThan5000OptionsWithSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(greaterThan5000SearchKey);

		// ">5000" on selMS expects the same 5000-option list as "=5000".
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	@Test
	public void selMSGreaterThan5000OptionsBlankSearchTest() throws Exception {
		// The blank-term case moves to selMSEqualTo5000, as the other families do for their blank
		// and empty cases.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm("    ");

		// Empty label and getBasicOptions(5000) for a four-space term.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams, SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	@Test
	public void selMSGreaterThan5000OptionsEmptySearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm("");

		// The empty term expects the same getBasicOptions(5000) as the four-space term.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams, SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	/**
	 * selMS FetchSeqNo tests pass the same arguments as the selMS WithSearch tests above them.
	 */
	@Test
	public void selMSLessThan200OptionsFetchSeqNoSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(lessThan200SearchKey);
		
		// "<200" on selMS with the 150-option expected list.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(150));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	@Test
	public void selMSEqualTo200OptionsFetchSeqNoSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(equalTo200SearchKey);

		// "=200" on selMS with the 200-option expected list.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(200));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	@Test
	public void selMSGreaterThan200OptionsFetchSeqNoSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(greaterThan200SearchKey);

		// ">200" on selMS with the 900-option expected list.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 200 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(900));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	@Test
	public void selMSEqualTo5000OptionsFetchSeqNoSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(equalTo5000SearchKey);

		// "=5000" on selMS with the 5000-option expected list.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	@Test
	public void selMSGreaterThan5000OptionsFetchSeqNoSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm(greaterThan5000SearchKey);

		// ">5000" on selMS, expecting 5000 options as in the "=5000" case.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 5000 options-Phase1", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	@Test
	public void selMSGreaterThan5000OptionsFetchSeqNoBlankSearchTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm("    ");

		// Four spaces on selMSEqualTo5000 expect getBasicOptions(5000) with an empty label.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams, SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}
	
	@Test
	public void selMSGreaterThan5000OptionsFetchSeqNoEmptySearchTest() throws Exception {
		// Final case: an empty term on selMSEqualTo5000.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.setSearchTerm("");

		// Same empty label and getBasicOptions(5000) as every other blank or empty term test in
		// the class.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams, SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

}
