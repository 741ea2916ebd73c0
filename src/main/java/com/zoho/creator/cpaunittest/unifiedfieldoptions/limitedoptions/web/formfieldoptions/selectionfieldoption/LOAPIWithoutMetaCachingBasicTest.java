/*
 * Tests the limited field options query for selection fields with caching switched off, using
 * JUnit 5. A one-time setup loads two shared form handles, and every test reads field ids from
 * them. Each positive test builds a FormSelectionFieldParams for one field with DO_NOT_USE_CACHE,
 * sometimes calls fetchSeqNo on it, and passes the params, a label and an expected option list
 * from getBasicOptions to SelFieldOptionsTester, whose testLimitedOptionsAPI runs the check. The
 * two negative tests call QueryManager.getLimitedFieldOptions directly with the WEB phase limit
 * and expect a DataValidationException. Every test builds its own params, so no test depends on
 * another's state or on run order.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.formfieldoptions.selectionfieldoption;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.SelectFieldTestOptionsUtil;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Limited options API tests for selection fields, run without meta caching. **/
public class LOAPIWithoutMetaCachingBasicTest {

	private static FieldOptionsApp.SelectionFieldsForm selFieldsForm;
	/**
	 * Supplies the lookup field used only by the test that expects a non-selection field to be
	 * rejected.
	 */
	private static FieldOptionsApp.LookupFieldsBaseForm lookupFieldsBaseForm;
	
	/**
	 * Runs once before any test in the class. If either getInstance call throws, JUnit runs none
	 * of the tests, since they all read these handles.
	 */
	@BeforeAll
	public static void init() throws Exception {
		selFieldsForm = FieldOptionsApp.SelectionFieldsForm.getInstance();
		lookupFieldsBaseForm = FieldOptionsApp.LookupFieldsBaseForm.getInstance();
	}

	/**
	 * Plain inline case: the params carry only the field id and cache setting, with no sequence
	 * numbers and no range. The string given to the tester is a label, so the field id and the
	 * expected list are what tell the cases apart.
	 */
	@Test
	public void inlineSSLT200OptionsTest() throws Exception {
		// DO_NOT_USE_CACHE is the setting every test here shares. Changing it in one test alone
		// would make that case differ from the rest of the class.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		// getBasicOptions(150) builds the expected option list for the field below 200. The count
		// must agree with the field chosen above, because the tester is given this list as the
		// expected result.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(150));
		// The query and the checks run inside testLimitedOptionsAPI. This method only prepares its
		// inputs.
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Boundary case: the field and expected list sit exactly at 200 options.
	 */
	@Test
	public void inlineSSEqualTo200OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo200.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		// An expected list of exactly 200 options pairs with the field holding exactly 200.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 200 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(200));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Covers a count past 200, using 900 options.
	 */
	@Test
	public void inlineSSGreaterThan200OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		// 900 is the expected count for the field holding more than 200 options.
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 200 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(900));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Exercises the largest count used in this class, 5000 options.
	 */
	@Test
	public void inlineSSEqualTo5000OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 5000 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * This test uses the same field id and the same 5000-option expected list as the equal-to-5000
	 * case. Only the label differs.
	 */
	@Test
	public void inlineSSGreaterThan5000OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 5000 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Same inputs as the plain case for this field, with sequence numbers requested.
	 */
	@Test
	public void inlineSSLT200OptionsFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		// fetchSeqNo changes the params before they reach the tester. It must be called before
		// testLimitedOptionsAPI runs, or this case repeats the test without sequence numbers.
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(150));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Sequence-number variant of the 200-option boundary case.
	 */
	@Test
	public void inlineSSEqualTo200OptionsFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo200.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 200 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(200));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Sequence-number variant of the 900-option case.
	 */
	@Test
	public void inlineSSGreaterThan200OptionsFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSGreaterThan200.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 200 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(900));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Sequence-number variant of the 5000-option case.
	 */
	@Test
	public void inlineSSEqualTo5000OptionsFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 5000 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Sequence-number variant that again reads inlineSSEqualTo5000 with 5000 expected options.
	 */
	@Test
	public void inlineSSGreaterThan5000OptionsFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSEqualTo5000.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 5000 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * The oldSS fields go through the same five counts, 150, 200, 900 and 5000 twice, first
	 * without and then with fetchSeqNo. The labels are the same text as the inline cases, so only
	 * the method name tells an inline failure from an oldSS one.
	 */
	@Test
	public void oldSSLessThan200OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSLessThan200.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(150));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Boundary case of exactly 200 options on the oldSS field.
	 */
	@Test
	public void oldSSEqualTo200OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo200.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 200 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(200));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Count above 200 on the oldSS field, with 900 expected options.
	 */
	@Test
	public void oldSSGreaterThan200OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan200.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 200 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(900));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * The label is capitalised differently from the inline cases. It is label text only and does
	 * not change what is tested.
	 */
	@Test
	public void oldSSEqualTo5000OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal To 5000 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Reads oldSSEqualTo5000 and expects 5000 options, the same inputs as the preceding test.
	 */
	@Test
	public void oldSSGreaterThan5000OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater Than 5000 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * The oldSS sequence-number group starts here. Each test matches one above, with fetchSeqNo
	 * added before the tester is built.
	 */
	@Test
	public void oldSSLessThan200OptionsFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSLessThan200.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(150));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Sequence-number variant of the 200-option oldSS case.
	 */
	@Test
	public void oldSSEqualTo200OptionsFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo200.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 200 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(200));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Sequence-number variant of the 900-option oldSS case.
	 */
	@Test
	public void oldSSGreaterThan200OptionsFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSGreaterThan200.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 200 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(900));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Sequence-number variant of the 5000-option oldSS case.
	 */
	@Test
	public void oldSSEqualTo5000OptionsFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal To 5000 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Sequence-number variant that again reads oldSSEqualTo5000 with 5000 expected options.
	 */
	@Test
	public void oldSSGreaterThan5000OptionsFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSEqualTo5000.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater Than 5000 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * The selMS fields repeat the same counts and the same two params variants, which makes a
	 * third field family under identical expectations.
	 */
	@Test
	public void selMSLessThan200OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSLessThan200.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(150));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Boundary case of exactly 200 options on the selMS field.
	 */
	@Test
	public void selMSEqualTo200OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo200.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 200 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(200));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Count above 200 on the selMS field, with 900 expected options.
	 */
	@Test
	public void selMSGreaterThan200OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan200.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 200 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(900));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * 5000-option case on the selMS field.
	 */
	@Test
	public void selMSEqualTo5000OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal To 5000 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Reads selMSEqualTo5000 and expects 5000 options, the same inputs as the preceding test.
	 */
	@Test
	public void selMSGreaterThan5000OptionsTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater Than 5000 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * The selMS sequence-number group starts here, pairing with the tests above.
	 */
	@Test
	public void selMSLessThan200OptionsFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSLessThan200.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Less than 200 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(150));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Sequence-number variant of the 200-option selMS case.
	 */
	@Test
	public void selMSEqualTo200OptionsFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo200.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal to 200 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(200));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Sequence-number variant of the 900-option selMS case.
	 */
	@Test
	public void selMSGreaterThan200OptionsFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSGreaterThan200.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater than 200 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(900));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Sequence-number variant of the 5000-option selMS case.
	 */
	@Test
	public void selMSEqualTo5000OptionsFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Equal To 5000 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Sequence-number variant that again reads selMSEqualTo5000 with 5000 expected options.
	 */
	@Test
	public void selMSGreaterThan5000OptionsFetchSeqNoTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSEqualTo5000.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("Greater Than 5000 options-Phase1", fieldParams,SelectFieldTestOptionsUtil.getBasicOptions(5000));
		selFieldOptionsTester.testLimitedOptionsAPI();
	}

	/**
	 * Negative case: a lookup field id is wrapped in selection-field params. The test expects the
	 * query itself to reject it.
	 */
	@Test
	public void nonSelectionFieldExceptionTest() throws Exception {
		// Building the params with a lookup field's id does not throw. Only the query call inside
		// the lambda is expected to fail, so the setup stays outside assertThrows.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		fieldParams.fetchSeqNo();

		// assertThrows passes only if the lambda throws DataValidationException or a subclass of
		// it. No exception, or any other type, fails the test.
		Assertions.assertThrows(DataValidationException.class,()->{
			// Calls the query directly instead of going through SelFieldOptionsTester, because the
			// tester's path is only used for successful results here.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
	}
	
	/**
	 * Negative case: the same field and sequence-number setup as
	 * inlineSSLT200OptionsFetchSeqNoTest, plus a range. The range is therefore the only input that
	 * differs from a passing case.
	 */
	@Test
	public void paramsWithRangeExceptionTest() throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),
				CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		// Range.getInstance(1, 200) is set before fetchSeqNo. The test expects the query to refuse
		// params carrying a range when limited options are requested.
		fieldParams.setRange(Range.getInstance(1, 200));
		fieldParams.fetchSeqNo();
		// Only the query call sits inside the lambda. An exception from setRange or fetchSeqNo
		// would fail the test instead of counting as the expected rejection.
		Assertions.assertThrows(DataValidationException.class,()->{
			// Uses the same CPA_UNITTEST data context and WEB phase limit as the lookup-field
			// rejection test, so the two negative cases differ only in their params.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		});
	}
	
}
