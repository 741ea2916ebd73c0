/*
 * Runs a grid of JUnit 5 cases that ask FieldOptionPhaseLimitTester to check the options returned
 * for selection fields of the shared SelectionFieldsForm, with CacheContext.USE_CACHE passed every
 * time. Each case builds a fresh FormSelectionFieldParams from one field id. It may attach a
 * previous-options digest and a search term through setters, then makes exactly one tester call
 * with a label and an expectation. Three field families (inlineSS, oldSS, selMS) each run four
 * variants (plain, search, ascending sort, search plus sort) across five size bands, giving 60
 * cases. The only shared state is the static form, set once before any case runs.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.api.formfieldoptions.selectionfieldoptions;

import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums.CacheContext;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.SelectionFieldsForm;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.api.FieldOptionPhaseLimitTester;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.FieldOptionsTestUtil;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.SelectFieldTestOptionsUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Cases do not depend on one another's order, because each builds its own params object and only
 * reads the static form. A case can therefore run alone, provided init has filled selFieldsForm
 * first. Expectations take two shapes: a plain count through testOptionsCount for the four smaller
 * bands, and an explicit option list through testOptions for the largest band of each variant.
 */
public class LOAPIWithMetaCachePhaseLimitTest {
/**
 * Holds the form whose field objects supply every id used below. It stays null until init runs, so
 * a test method invoked without the BeforeAll hook would fail with a NullPointerException at its
 * first getId call.
 */
private static SelectionFieldsForm selFieldsForm;

/**
 * JUnit 5 runs a BeforeAll method once per class before any Test method. Under the default
 * per-method lifecycle such a method must be static, which is why the form sits in a static field
 * rather than an instance field.
 */
@BeforeAll
public static void init() throws Exception
{
	// getInstance is called only here, so every case reads field ids from the same form object.
	// The tests call nothing on it except getId on its field members.
	selFieldsForm = SelectionFieldsForm.getInstance();
}

@Test
public void inlineSSLessThan200OptionsTest() throws Exception
{
	// The cache context is the same in all 60 cases, so it never separates one result from
	// another. Only the field id and the optional setters differ, and a new params object per case
	// keeps setter values from carrying over between tests.
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(), CacheContext.USE_CACHE);
	// Smallest band: neither a digest nor a search term is set, and the tester is asked for a
	// count of 150 from the field chosen for this band.
	FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options", fieldParams, 150);
}

@Test
public void inlineSSEqualTo200OptionsTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo200.getId(),CacheContext.USE_CACHE);
	// The 200 band uses the same call shape as the 150 band. Only the field and the expected count
	// change, and again no setter is called.
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options", fieldParams, 200);
}

@Test
public void inlineSSGreaterThan200OptionsTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200.getId(),CacheContext.USE_CACHE);
	// A digest built by getOptionsDigestWithOutSearchTerm(500) is attached as the previous-options
	// digest before the call. In this class every case expecting 600 uses this same 500 argument,
	// while the 150 and 200 cases set no digest at all.
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
	// Twelve cases expect 600, four per family, and all twelve use the 500-based digest. If either
	// number is changed, the other must be kept in step across all of them.
	FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options", fieldParams, 600);
}

@Test
public void inlineSSEqualTo500OptionsTest() throws Exception
{
	// This case reads inlineSSEqualTo5000 and sends a digest built from 4500. Each of the twelve
	// cases that uses the 4500-based digest expects a count of 700.
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(),CacheContext.USE_CACHE);
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options", fieldParams, 700);
}

@Test
public void inlineSSGreaterThan500OptionsTest() throws Exception
{
	// For the largest plain band no digest is set. Instead of a number, the expectation is the
	// list from SelectFieldTestOptionsUtil.getBasicOptions(700), so testOptions receives the
	// options themselves rather than a count.
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan5000.getId(),CacheContext.USE_CACHE);
	FieldOptionPhaseLimitTester.testOptions("Greater than 500 options", fieldParams, SelectFieldTestOptionsUtil.getBasicOptions(700));
}

@Test
public void inlineSSLessThan200OptionsWithSearchTest() throws Exception
{
	// All five searched cases of this family share the one field inlineSSForContains. The bands
	// are separated only by the search key taken from FieldOptionsTestUtil; here
	// lessThan200SearchKey is paired with an expected 150.
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(),CacheContext.USE_CACHE);
	fieldParams.setSearchTerm(FieldOptionsTestUtil.lessThan200SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with search", fieldParams, 150);
}

@Test
public void inlineSSEqualTo200OptionsWithSearchTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(),CacheContext.USE_CACHE);
	// equalTo200SearchKey on the same field is paired with 200, matching the unsearched 200 case
	// of this family.
	fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo200SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with search", fieldParams, 200);
}

@Test
public void inlineSSGreaterThan200OptionsWithSearchTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(),CacheContext.USE_CACHE);
	// The same 500-based digest as the unsearched 600 case is attached before the search term, and
	// it is combined with greaterThan200SearchKey.
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
	fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan200SearchKey);
	// The searched 600 band keeps the same count as the unsearched one, even though the field and
	// the source of the result differ.
	FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with search", fieldParams, 600);
}

@Test
public void inlineSSEqualTo500OptionsWithSearchTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(),CacheContext.USE_CACHE);
	// With equalTo5000SearchKey, this case carries the 4500-based digest and, like every other
	// 4500 case, expects 700.
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
	fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo5000SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with search", fieldParams, 700);
}

@Test
public void inlineSSGreaterThan500OptionsWithSearchTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContains.getId(),CacheContext.USE_CACHE);
	fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan5000SearchKey);
	// The largest searched band sets no digest. Its expected list comes from
	// getOptionsForSearch(700), a different source from the getBasicOptions(700) used by the plain
	// variant.
	FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with search", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(700));
}

@Test
public void inlineSSLessThan200OptionsWithSortTest() throws Exception
{
	// Sorted cases switch to fields whose names end in WithAscSort, one field per band. Call
	// shapes, digests and counts repeat the plain variant, so 150 here still comes with no setter.
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200WithAscSort.getId(),CacheContext.USE_CACHE);
	FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with sort", fieldParams, 150);
}

@Test
public void inlineSSEqualTo200OptionsWithSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo200WithAscSort.getId(),CacheContext.USE_CACHE);
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with sort", fieldParams, 200);
}

@Test
public void inlineSSGreaterThan200OptionsWithSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200WithAscSort.getId(),CacheContext.USE_CACHE);
	// The sorted 600 band reuses the 500-based digest, exactly as its plain counterpart does.
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
	FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with sort", fieldParams, 600);
}

@Test
public void inlineSSEqualTo500OptionsWithSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000WithAscSort.getId(),CacheContext.USE_CACHE);
	// The sorted 700 band likewise reuses the 4500-based digest.
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with sort", fieldParams, 700);
}

@Test
public void inlineSSGreaterThan500OptionsWithSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan5000WithAscSort.getId(),CacheContext.USE_CACHE);
	// The largest sorted band expects getGT5000WithSortOptions(). This list takes no argument,
	// unlike the size-based lists used by the plain and searched variants.
	FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with sort", fieldParams, SelectFieldTestOptionsUtil.getGT5000WithSortOptions());
}

@Test
public void inlineSSLessThan200OptionsWithSearchAndSortTest() throws Exception
{
	// Search plus sort uses inlineSSForContainsWithAscSort for all five bands. Only the search key
	// varies, plus the digest in the 600 and 700 bands.
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContainsWithAscSort.getId(),CacheContext.USE_CACHE);
	fieldParams.setSearchTerm(FieldOptionsTestUtil.lessThan200SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with search and sort", fieldParams, 150);
}

@Test
public void inlineSSEqualTo200OptionsWithSearchAndSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContainsWithAscSort.getId(),CacheContext.USE_CACHE);
	fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo200SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with search and sort", fieldParams, 200);
}

@Test
public void inlineSSGreaterThan200OptionsWithSearchAndSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContainsWithAscSort.getId(),CacheContext.USE_CACHE);
	// The 500-based digest and greaterThan200SearchKey are both set before the single tester call;
	// this combination appears in every family's combined 600 case.
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
	fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan200SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with search and sort", fieldParams, 600);
}

@Test
public void inlineSSEqualTo500OptionsWithSearchAndSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContainsWithAscSort.getId(),CacheContext.USE_CACHE);
	// The 4500-based digest, equalTo5000SearchKey and the 700 count form the combined variant's
	// fourth band.
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
	fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo5000SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with search and sort", fieldParams, 700);
}

@Test
public void inlineSSGreaterThan500OptionsWithSearchAndSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSForContainsWithAscSort.getId(),CacheContext.USE_CACHE);
	fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan5000SearchKey);
	// The combined variant's largest band expects getGreaterThan5000WithSortAndSearchOptions().
	// This gives four distinct list sources across the four variants' largest bands.
	FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with search and sort", fieldParams, SelectFieldTestOptionsUtil.getGreaterThan5000WithSortAndSearchOptions());
}

@Test
public void oldSSLessThan200OptionsTest() throws Exception
{
	// The oldSS family repeats the inlineSS grid one for one, with the same labels, search keys,
	// digests and expectations. Only the field ids, taken from the oldSS members of the form, are
	// different.
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSLessThan200.getId(), CacheContext.USE_CACHE);
	// Labels are identical across the three families, so a label alone does not tell which family
	// a result came from; the test method name does.
	FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options", fieldParams, 150);
}

@Test
public void oldSSEqualTo200OptionsTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo200.getId(),CacheContext.USE_CACHE);
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options", fieldParams, 200);
}

@Test
public void oldSSGreaterThan200OptionsTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan200.getId(),CacheContext.USE_CACHE);
	// As in the inlineSS family, the 500-based digest accompanies the 600 expectation.
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
	FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options", fieldParams, 600);
}

@Test
public void oldSSEqualTo500OptionsTest() throws Exception
{
	// oldSSEqualTo5000 receives the 4500-based digest and a 700 expectation, matching its inlineSS
	// counterpart.
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000.getId(),CacheContext.USE_CACHE);
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options", fieldParams, 700);
}

@Test
public void oldSSGreaterThan500OptionsTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan5000.getId(),CacheContext.USE_CACHE);
	// The largest plain oldSS band reuses getBasicOptions(700), so both families are held to a
	// list from the same helper.
	FieldOptionPhaseLimitTester.testOptions("Greater than 500 options", fieldParams, SelectFieldTestOptionsUtil.getBasicOptions(700));
}

@Test
public void oldSSLessThan200OptionsWithSearchTest() throws Exception
{
	// oldSSForContains serves all five searched bands for this family, so the search key alone
	// selects the band.
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(),CacheContext.USE_CACHE);
	fieldParams.setSearchTerm(FieldOptionsTestUtil.lessThan200SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with search", fieldParams, 150);
}

@Test
public void oldSSEqualTo200OptionsWithSearchTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(),CacheContext.USE_CACHE);
	fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo200SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with search", fieldParams, 200);
}

@Test
public void oldSSGreaterThan200OptionsWithSearchTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(),CacheContext.USE_CACHE);
	// The searched 600 band of oldSS attaches the 500-based digest before setting
	// greaterThan200SearchKey.
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
	fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan200SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with search", fieldParams, 600);
}

@Test
public void oldSSEqualTo500OptionsWithSearchTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(),CacheContext.USE_CACHE);
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
	fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo5000SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with search", fieldParams, 700);
}

@Test
public void oldSSGreaterThan500OptionsWithSearchTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContains.getId(),CacheContext.USE_CACHE);
	fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan5000SearchKey);
	// getOptionsForSearch(700) again supplies the expected list for the largest searched band,
	// with no digest set.
	FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with search", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(700));
}

@Test
public void oldSSLessThan200OptionsWithSortTest() throws Exception
{
	// Sorted oldSS cases each use a band-specific field, unlike the searched cases, which share
	// one field.
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSLessThan200WithAscSort.getId(),CacheContext.USE_CACHE);
	FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with sort", fieldParams, 150);
}

@Test
public void oldSSEqualTo200OptionsWithSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo200WithAscSort.getId(),CacheContext.USE_CACHE);
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with sort", fieldParams, 200);
}

@Test
public void oldSSGreaterThan200OptionsWithSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan200WithAscSort.getId(),CacheContext.USE_CACHE);
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
	FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with sort", fieldParams, 600);
}

@Test
public void oldSSEqualTo500OptionsWithSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000WithAscSort.getId(),CacheContext.USE_CACHE);
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with sort", fieldParams, 700);
}

@Test
public void oldSSGreaterThan500OptionsWithSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan5000WithAscSort.getId(),CacheContext.USE_CACHE);
	// The largest sorted oldSS band shares getGT5000WithSortOptions() with the inlineSS family.
	FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with sort", fieldParams, SelectFieldTestOptionsUtil.getGT5000WithSortOptions());
}

@Test
public void oldSSLessThan200OptionsWithSearchAndSortTest() throws Exception
{
	// oldSSForContainsWithAscSort is the single field behind all five combined oldSS bands.
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContainsWithAscSort.getId(),CacheContext.USE_CACHE);
	fieldParams.setSearchTerm(FieldOptionsTestUtil.lessThan200SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with search and sort", fieldParams, 150);
}

@Test
public void oldSSEqualTo200OptionsWithSearchAndSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContainsWithAscSort.getId(),CacheContext.USE_CACHE);
	fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo200SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with search and sort", fieldParams, 200);
}

@Test
public void oldSSGreaterThan200OptionsWithSearchAndSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContainsWithAscSort.getId(),CacheContext.USE_CACHE);
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
	fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan200SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with search and sort", fieldParams, 600);
}

@Test
public void oldSSEqualTo500OptionsWithSearchAndSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContainsWithAscSort.getId(),CacheContext.USE_CACHE);
	// The combined 700 band pairs the 4500-based digest with equalTo5000SearchKey, as in the other
	// families.
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
	fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo5000SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with search and sort", fieldParams, 700);
}

@Test
public void oldSSGreaterThan500OptionsWithSearchAndSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSForContainsWithAscSort.getId(),CacheContext.USE_CACHE);
	fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan5000SearchKey);
	// The last oldSS case expects the same combined search-and-sort list as its inlineSS
	// counterpart.
	FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with search and sort", fieldParams, SelectFieldTestOptionsUtil.getGreaterThan5000WithSortAndSearchOptions());
}

@Test
public void selMSLessThan200OptionsTest() throws Exception
{
	// The selMS family is the third run of the same grid, using selMS field ids. Its setters and
	// expectations match the other two families case for case.
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSLessThan200.getId(), CacheContext.USE_CACHE);
	FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options", fieldParams, 150);
}

@Test
public void selMSEqualTo200OptionsTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo200.getId(),CacheContext.USE_CACHE);
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options", fieldParams, 200);
}

@Test
public void selMSGreaterThan200OptionsTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan200.getId(),CacheContext.USE_CACHE);
	// The 500-based digest again goes with the 600 count for the selMS field of this band.
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
	FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options", fieldParams, 600);
}

@Test
public void selMSEqualTo500OptionsTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000.getId(),CacheContext.USE_CACHE);
	// The 4500-based digest and the 700 count are used here for selMSEqualTo5000.
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options", fieldParams, 700);
}

@Test
public void selMSGreaterThan500OptionsTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan5000.getId(),CacheContext.USE_CACHE);
	// getBasicOptions(700) is the expected list here too, so all three families share it for their
	// largest plain band.
	FieldOptionPhaseLimitTester.testOptions("Greater than 500 options", fieldParams, SelectFieldTestOptionsUtil.getBasicOptions(700));
}

@Test
public void selMSLessThan200OptionsWithSearchTest() throws Exception
{
	// selMSForContains is shared by all five searched selMS bands.
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(),CacheContext.USE_CACHE);
	fieldParams.setSearchTerm(FieldOptionsTestUtil.lessThan200SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with search", fieldParams, 150);
}

@Test
public void selMSEqualTo200OptionsWithSearchTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(),CacheContext.USE_CACHE);
	fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo200SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with search", fieldParams, 200);
}

@Test
public void selMSGreaterThan200OptionsWithSearchTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(),CacheContext.USE_CACHE);
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
	// The search key is set after the digest here, in the same order the other families use.
	fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan200SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with search", fieldParams, 600);
}

@Test
public void selMSEqualTo500OptionsWithSearchTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(),CacheContext.USE_CACHE);
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
	fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo5000SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with search", fieldParams, 700);
}

@Test
public void selMSGreaterThan500OptionsWithSearchTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContains.getId(),CacheContext.USE_CACHE);
	fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan5000SearchKey);
	// The largest searched selMS band sets no digest and expects the getOptionsForSearch(700)
	// list.
	FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with search", fieldParams, SelectFieldTestOptionsUtil.getOptionsForSearch(700));
}

@Test
public void selMSLessThan200OptionsWithSortTest() throws Exception
{
	// Sorted selMS cases use fields named WithAscSort, one per band.
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSLessThan200WithAscSort.getId(),CacheContext.USE_CACHE);
	FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with sort", fieldParams, 150);
}

@Test
public void selMSEqualTo200OptionsWithSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo200WithAscSort.getId(),CacheContext.USE_CACHE);
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with sort", fieldParams, 200);
}

@Test
public void selMSGreaterThan200OptionsWithSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan200WithAscSort.getId(),CacheContext.USE_CACHE);
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
	FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with sort", fieldParams, 600);
}

@Test
public void selMSEqualTo500OptionsWithSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000WithAscSort.getId(),CacheContext.USE_CACHE);
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with sort", fieldParams, 700);
}

@Test
public void selMSGreaterThan500OptionsWithSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan5000WithAscSort.getId(),CacheContext.USE_CACHE);
	// getGT5000WithSortOptions() is the expectation for the largest sorted band in every family.
	FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with sort", fieldParams, SelectFieldTestOptionsUtil.getGT5000WithSortOptions());
}

@Test
public void selMSLessThan200OptionsWithSearchAndSortTest() throws Exception
{
	// The combined selMS bands all read selMSForContainsWithAscSort, varying the search key and,
	// for 600 and 700, the digest.
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContainsWithAscSort.getId(),CacheContext.USE_CACHE);
	fieldParams.setSearchTerm(FieldOptionsTestUtil.lessThan200SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options with search and sort", fieldParams, 150);
}

@Test
public void selMSEqualTo200OptionsWithSearchAndSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContainsWithAscSort.getId(),CacheContext.USE_CACHE);
	fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo200SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with search and sort", fieldParams, 200);
}

@Test
public void selMSGreaterThan200OptionsWithSearchAndSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContainsWithAscSort.getId(),CacheContext.USE_CACHE);
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
	fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan200SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with search and sort", fieldParams, 600);
}

@Test
public void selMSEqualTo500OptionsWithSearchAndSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContainsWithAscSort.getId(),CacheContext.USE_CACHE);
	// The 4500-based digest and equalTo5000SearchKey together expect 700, the same count as in
	// every other 4500 case.
	fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
	fieldParams.setSearchTerm(FieldOptionsTestUtil.equalTo5000SearchKey);
	FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with search and sort", fieldParams, 700);
}

@Test
public void selMSGreaterThan500OptionsWithSearchAndSortTest() throws Exception
{
	FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSForContainsWithAscSort.getId(),CacheContext.USE_CACHE);
	fieldParams.setSearchTerm(FieldOptionsTestUtil.greaterThan5000SearchKey);
	// The final case closes the grid. All three families' largest combined bands share one
	// expected list, getGreaterThan5000WithSortAndSearchOptions().
	FieldOptionPhaseLimitTester.testOptions("Greater than 500 options with search and sort", fieldParams, SelectFieldTestOptionsUtil.getGreaterThan5000WithSortAndSearchOptions());
}

}
