/*
 * JUnit 5 tests for the call that returns every option of a selection field in one request. The
 * positive tests follow one pattern. Each builds FormSelectionFieldParams for a field on the
 * shared selection form that holds 5000, 10000, 11000 or 21000 options, sometimes with the cache
 * turned off or sequence numbers requested. It passes the params, a label and the expected options
 * from SelectFieldTestOptionsUtil to SelFieldOptionsTester.testAllOptionsAPI, which does the
 * fetching and checking. The negative tests call QueryManager.getAllFieldOptions directly and
 * expect a DataValidationException for input the call rejects. Both form handles are static and
 * are filled once by init before any test runs.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.alloptions;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FilterSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.formfieldoptions.selectionfieldoption.SelFieldOptionsTester;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.SelectFieldTestOptionsUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The tests only read the two static form handles and build their own params objects, so they do
 * not depend on each other or on the order in which JUnit runs them.
 */
public class AllOptionsAPITest {

	/**
	 * Used only by init, to record why loading the test forms failed before the error is passed
	 * on.
	 */
	private static final Logger LOGGER = Logger.getLogger(AllOptionsAPITest.class.getName());
	
	private static FieldOptionsApp.SelectionFieldsForm selFieldsForm;
	/**
	 * Read only by invalidSelFieldExceptionTest, which needs a lookup field rather than a
	 * selection field.
	 */
	private static FieldOptionsApp.LookupFieldsBaseForm lookupFieldsBaseForm;
	
	/**
	 * Runs once before all tests in the class; if it throws, JUnit skips the tests instead of
	 * letting them fail later on null form handles.
	 */
	@BeforeAll
	public static void init() throws Exception {
		try {
			selFieldsForm = FieldOptionsApp.SelectionFieldsForm.getInstance();
			lookupFieldsBaseForm = FieldOptionsApp.LookupFieldsBaseForm.getInstance();
		} catch(Exception ce) {
			// The message is joined with the formatted stack trace so the log shows where the
			// failure happened, since only a string is passed to the logger here.
			LOGGER.log(Level.SEVERE, ce.getMessage() + CPAUtil.getStackTraces(ce.getStackTrace()));
			// Rethrowing the exception is what makes the setup fail; swallowing it would leave
			// both fields null for every test.
			throw ce;
		}
	}
	
	/**
	 * The lower end of the size range: a 5000-option inline SS field read with the cache, where
	 * the label calls this a 1 phase fetch.
	 */
	@Test
	public void lessThan10000OptionsInlineSSTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(), CPAEnums.CacheContext.USE_CACHE);
		// The expected list is built for the same count as the field holds (5000). A field and
		// count that do not match would make the tester's comparison fail for reasons unrelated to
		// the fetch.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("5000 Options 1 Phase Fetch", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(5000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	/**
	 * The field holds exactly 10000 options, the boundary that the labels still treat as 1 phase;
	 * the field name marks its options as sorted ascending.
	 */
	@Test
	public void equalTo10000OptionsInlineSSTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo10000WithAscSort.getId(), CPAEnums.CacheContext.USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("10000 Options 1 Phase Fetch", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(10000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	/**
	 * 11000 options, just past 10000, and the label names this a 2 phase fetch.
	 */
	@Test
	public void greaterThan10000OptionsInlineSSTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan10000WithAscSort.getId(), CPAEnums.CacheContext.USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("11000 Options 2 Phase Fetch", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(11000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	/**
	 * 21000 options, and the label names this a 3 phase fetch, the largest size the class tests.
	 */
	@Test
	public void greaterThan20000OptionsInlineSSTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan20000WithAscSort.getId(), CPAEnums.CacheContext.USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("21000 Options 3 Phase Fetch", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(21000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	/**
	 * Uses the same field and expected options as greaterThan20000OptionsInlineSSTest and changes
	 * only the cache context. A difference between the two results therefore points at the path
	 * that runs without cached metadata.
	 */
	@Test
	public void greaterThan20000OptionsISSWithoutMetaCacheTest() throws Exception {
		// DO_NOT_USE_CACHE is the only difference from greaterThan20000OptionsInlineSSTest.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan20000WithAscSort.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		// The label is the same as in the cached test, so the tester's messages alone do not show
		// which cache context failed; the test method name does.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("21000 Options 3 Phase Fetch", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(21000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	/**
	 * The old SS fields repeat the inline SS matrix of sizes (5000, 10000, 11000, 21000) and the
	 * uncached 21000 case.
	 */
	@Test
	public void lessThan10000OptionsOldSSTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000.getId(), CPAEnums.CacheContext.USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("5000 Options 1 Phase Fetch", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(5000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	@Test
	public void equalTo10000OptionsOldSSTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo10000WithAscSort.getId(), CPAEnums.CacheContext.USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("10000 Options 1 Phase Fetch", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(10000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	@Test
	public void greaterThan10000OptionsOldSSTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan10000WithAscSort.getId(), CPAEnums.CacheContext.USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("11000 Options 2 Phase Fetch", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(11000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	@Test
	public void greaterThan20000OptionsOldSSTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan20000WithAscSort.getId(), CPAEnums.CacheContext.USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("21000 Options 3 Phase Fetch", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(21000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	/**
	 * The uncached case for the old SS kind, using the same 21000-option field as
	 * greaterThan20000OptionsOldSSTest.
	 */
	@Test
	public void greaterThan20000OptionsOldSSWithoutMetaCacheTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan20000WithAscSort.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("21000 Options 3 Phase Fetch", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(21000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	/**
	 * The selMS fields repeat the same matrix of sizes and the uncached case for the third
	 * selection field kind.
	 */
	@Test
	public void lessThan10000OptionsSelMSTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000.getId(), CPAEnums.CacheContext.USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("5000 Options 1 Phase Fetch", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(5000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	@Test
	public void equalTo10000OptionsSelMSTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo10000WithAscSort.getId(), CPAEnums.CacheContext.USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("10000 Options 1 Phase Fetch", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(10000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	@Test
	public void greaterThan10000OptionsSelMSTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan10000WithAscSort.getId(), CPAEnums.CacheContext.USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("11000 Options 2 Phase Fetch", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(11000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	@Test
	public void greaterThan20000OptionsSelMSTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan20000WithAscSort.getId(), CPAEnums.CacheContext.USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("21000 Options 3 Phase Fetch", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(21000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	@Test
	public void greaterThan20000OptionsSelMSWithoutMetaCacheTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan20000WithAscSort.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("21000 Options 3 Phase Fetch", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(21000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	/**
	 * The SeqNo tests repeat the whole matrix for the three field kinds, with fetchSeqNo switched
	 * on for each params object.
	 */
	@Test
	public void lessThan10000OptionsInlineSSFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(), CPAEnums.CacheContext.USE_CACHE);
		// The request is set on the params before they reach the tester, so the same object
		// already carries it when testAllOptionsAPI runs the fetch.
		fieldParams.fetchSeqNo();
		// The "with SeqNo" label only tells these runs apart in the tester's output; the expected
		// options come from the same helper call as the tests without sequence numbers.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("5000 Options 1 Phase Fetch with SeqNo", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(5000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	@Test
	public void equalTo10000OptionsInlineSSFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo10000WithAscSort.getId(), CPAEnums.CacheContext.USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("10000 Options 1 Phase Fetch with SeqNo", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(10000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	@Test
	public void greaterThan10000OptionsInlineSSFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan10000WithAscSort.getId(), CPAEnums.CacheContext.USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("11000 Options 2 Phase Fetch with SeqNo", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(11000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	@Test
	public void greaterThan20000OptionsInlineSSFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan20000WithAscSort.getId(), CPAEnums.CacheContext.USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("21000 Options 3 Phase Fetch with SeqNo", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(21000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	/**
	 * Sequence numbers combined with a disabled cache, on the 21000-option inline SS field.
	 */
	@Test
	public void greaterThan20000OptionsISSFetchSeqNoWithoutMetaCacheTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan20000WithAscSort.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("21000 Options 3 Phase Fetch with SeqNo", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(21000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	@Test
	public void lessThan10000OptionsOldSSFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000.getId(), CPAEnums.CacheContext.USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("5000 Options 1 Phase Fetch with SeqNo", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(5000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	@Test
	public void equalTo10000OptionsOldSSFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo10000WithAscSort.getId(), CPAEnums.CacheContext.USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("10000 Options 1 Phase Fetch with SeqNo", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(10000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	@Test
	public void greaterThan10000OptionsOldSSFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan10000WithAscSort.getId(), CPAEnums.CacheContext.USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("11000 Options 2 Phase Fetch with SeqNo", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(11000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	@Test
	public void greaterThan20000OptionsOldSSFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan20000WithAscSort.getId(), CPAEnums.CacheContext.USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("21000 Options 3 Phase Fetch with SeqNo", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(21000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	/**
	 * Sequence numbers combined with a disabled cache, on the 21000-option old SS field.
	 */
	@Test
	public void greaterThan20000OptionsOldSSFetchSeqNoWithoutMetaCacheTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan20000WithAscSort.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("21000 Options 3 Phase Fetch with SeqNo", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(21000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	@Test
	public void lessThan10000OptionsSelMSFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000.getId(), CPAEnums.CacheContext.USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("5000 Options 1 Phase Fetch with SeqNo", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(5000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	@Test
	public void equalTo10000OptionsSelMSFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo10000WithAscSort.getId(), CPAEnums.CacheContext.USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("10000 Options 1 Phase Fetch with SeqNo", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(10000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	@Test
	public void greaterThan10000OptionsSelMSFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan10000WithAscSort.getId(), CPAEnums.CacheContext.USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("11000 Options 2 Phase Fetch with SeqNo", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(11000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	@Test
	public void greaterThan20000OptionsSelMSFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan20000WithAscSort.getId(), CPAEnums.CacheContext.USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("21000 Options 3 Phase Fetch with SeqNo", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(21000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	/**
	 * The last matrix case: a selMS field with 21000 options, sequence numbers on and the cache
	 * off.
	 */
	@Test
	public void greaterThan20000OptionsSelMSFetchSeqNoWithoutMetaCacheTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan20000WithAscSort.getId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("21000 Options 3 Phase Fetch with SeqNo", fieldParams, SelectFieldTestOptionsUtil.getOptionsForAllOptionsAPI(21000));
		selFieldOptionsTester.testAllOptionsAPI();
	}
	
	/**
	 * The all-options call rejects a params object that carries a search term. A normal word is
	 * used here; the next two tests cover whitespace and the empty string.
	 */
	@Test
	public void searchTermExceptionTest() {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200.getId(),CPAEnums.CacheContext.USE_CACHE);
		fieldParams.setSearchTerm("search");
		// assertThrows passes only if the lambda throws DataValidationException or a subtype of
		// it. A normal return or any other exception fails the test.
		Assertions.assertThrows(DataValidationException.class, () -> {
			// The call is made through the QueryManager for the CPA_UNITTEST data context, the
			// same context these tests use everywhere.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams);
		});
	}
	
	/**
	 * A search term of only spaces is still rejected, so the check does not depend on the term
	 * having visible text.
	 */
	@Test
	public void blankSearchTermExceptionTest() {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200.getId(),CPAEnums.CacheContext.USE_CACHE);
		fieldParams.setSearchTerm("  ");
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams);
		});
	}
	
	/**
	 * Even an empty search term counts as set and is rejected, so the call checks whether
	 * setSearchTerm was used rather than what the term contains.
	 */
	@Test
	public void emptySearchTermExceptionTest() {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200.getId(),CPAEnums.CacheContext.USE_CACHE);
		fieldParams.setSearchTerm("");
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams);
		});
	}
	
	/**
	 * Filter params are refused by the all-options call even for a valid selection field; only the
	 * form params type is accepted in the tests above. This type is built without a cache context.
	 */
	@Test
	public void unSupportedParamsExceptionTest() {
		FilterSelectionFieldParams fieldParams = new FilterSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200.getId());
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams);
		});
	}
	
	/**
	 * Passing a lookup field's id inside form selection params must fail. This shows the call
	 * checks the kind of field behind the id, not just the type of the params object.
	 */
	@Test
	public void invalidSelFieldExceptionTest() {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(),CPAEnums.CacheContext.USE_CACHE);
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams);
		});
	}
	
	/**
	 * Setting any range is rejected, even on a field with fewer options than the range spans. The
	 * call returns all options and does not accept paging.
	 */
	@Test
	public void paramsWithRangeExceptionTest() {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),CPAEnums.CacheContext.USE_CACHE);
		fieldParams.setRange(Range.getInstance(1, 200));
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams);
		});
	}
}
