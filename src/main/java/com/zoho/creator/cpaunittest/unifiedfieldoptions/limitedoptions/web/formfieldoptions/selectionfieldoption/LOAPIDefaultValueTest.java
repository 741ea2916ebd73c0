/*
 * Tests the limited-options API of form selection fields when the request asks for default options
 * only. The fields come from one shared form fixture loaded once before all tests. Most tests
 * build a FormSelectionFieldParams with USE_CACHE, call fetchDefaultOptionsOnly and sometimes
 * fetchSeqNo, then give SelFieldOptionsTester a label, the params and a list of option values, and
 * run testLimitedOptionsAPI. The last four tests skip the tester: they add a search term or a
 * loaded-options count and expect QueryManager to throw DataValidationException.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.formfieldoptions.selectionfieldoption;

import static com.zoho.creator.cpa.util.CPAEnums.CacheContext.USE_CACHE;
import static com.zoho.creator.cpa.util.CPAEnums.LimitedOptionsPhaseLimit.WEB;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.SelectFieldTestOptionsUtil;

import java.util.Collections;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class LOAPIDefaultValueTest {

	private static FieldOptionsApp.SelectionFieldsForm selFieldsForm;

	/**
	 * Runs once before any test, so every test reads the same form instance and none of them
	 * builds its own.
	 */
	@BeforeAll
	public static void init() throws Exception {

		selFieldsForm = FieldOptionsApp.SelectionFieldsForm.getInstance();
	}

	/**
	 * A single-select inline field with no initial value. Its expected list is empty, so a
	 * default-only request for it should yield no options.
	 */
	@Test
	public void inlineSSNoDefaultValueTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),
				USE_CACHE);
		// Every test calls fetchDefaultOptionsOnly before running. The exception tests then add
		// one more setting on top of it to make the request invalid.
		fieldParams.fetchDefaultOptionsOnly();
		SelFieldOptionsTester tester = new SelFieldOptionsTester("Inline SS With no default value", fieldParams,
				Collections.emptyList());
		tester.testLimitedOptionsAPI();
	}

	/**
	 * Same field type as the test above, but on the field that has an initial value. The tester
	 * receives the one-element list "Choice2".
	 */
	@Test
	public void inlineSSDefaultValueTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.inlineSSWithInitialValue.getId(), USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		SelFieldOptionsTester tester = new SelFieldOptionsTester("Inline SS With default value", fieldParams,
				Collections.singletonList("Choice2"));
		tester.testLimitedOptionsAPI();
	}

	@Test
	public void inlineSSDefaultValueFetchSeqNoTest() throws Exception {

		// Uses the same field and the same one-element "Choice2" list as inlineSSDefaultValueTest.
		// The only extra step is the fetchSeqNo call, so any change in the outcome comes from that
		// flag alone.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.inlineSSWithInitialValue.getId(), USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester tester = new SelFieldOptionsTester(
				"Inline SS With no default value and fetching seqNo", fieldParams, Collections.singletonList("Choice2"));
		tester.testLimitedOptionsAPI();
	}

	/**
	 * The old single-select cases repeat the three inline cases: no default, default "Choice2",
	 * and default with fetchSeqNo.
	 */
	@Test
	public void oldSSNoDefaultValueTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSLessThan200.getId(),
				USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		SelFieldOptionsTester tester = new SelFieldOptionsTester("Old SS With no default value", fieldParams,
				Collections.emptyList());
		tester.testLimitedOptionsAPI();
	}

	@Test
	public void oldSSDefaultValueTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSWithInitialValue.getId(),
				USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		SelFieldOptionsTester tester = new SelFieldOptionsTester("Old SS With default value", fieldParams,
				Collections.singletonList("Choice2"));
		tester.testLimitedOptionsAPI();
	}

	@Test
	public void oldSSDefaultValueFetchSeqNoTest() throws Exception {

		// This case pairs with oldSSDefaultValueTest. The field and list are identical, and
		// fetchSeqNo is set in addition to the default-only flag.
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSWithInitialValue.getId(),
				USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester tester = new SelFieldOptionsTester("Old SS With default value and fetching seqNo",
				fieldParams, Collections.singletonList("Choice2"));
		tester.testLimitedOptionsAPI();
	}

	/**
	 * Multi-select field with no default value, expected to give an empty list like the
	 * single-select no-default cases.
	 */
	@Test
	public void selMSNoDefaultValueTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSLessThan200.getId(),
				USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		SelFieldOptionsTester tester = new SelFieldOptionsTester("Sel MS With no default value", fieldParams,
				Collections.emptyList());
		tester.testLimitedOptionsAPI();
	}

	/**
	 * The multi-select default cases step through field sizes, given by the names below, at, and
	 * above 200 and at and above 5000. Each one builds its list with getBasicOptions, passing 150,
	 * 200, 900, 5000 and 5500 in turn.
	 */
	@Test
	public void selMSLT200DefaultValueTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.selMSLessThan200WithDefaultValue.getId(), USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		SelFieldOptionsTester tester = new SelFieldOptionsTester("Sel MS With LT 200 default value", fieldParams,
				SelectFieldTestOptionsUtil.getBasicOptions(150));
		tester.testLimitedOptionsAPI();
	}

	@Test
	public void selMSET200DefaultValueTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.selMSEqualTo200WithDefaultValue.getId(), USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		SelFieldOptionsTester tester = new SelFieldOptionsTester("Sel MS With ET 200 default value", fieldParams,
				SelectFieldTestOptionsUtil.getBasicOptions(200));
		tester.testLimitedOptionsAPI();
	}

	@Test
	public void selMSGT200DefaultValueTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.selMSGreaterThan200WithDefaultValue.getId(), USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		// Here the field is named greater than 200 and the count passed is 900. That count is what
		// the tester receives as the option list for this field.
		SelFieldOptionsTester tester = new SelFieldOptionsTester("Sel MS With GT 200 default value", fieldParams,
				SelectFieldTestOptionsUtil.getBasicOptions(900));
		tester.testLimitedOptionsAPI();
	}

	@Test
	public void selMSET5000DefaultValueTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.selMSEqualTo5000WithDefaultValue.getId(), USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		// Boundary case at 5000. The next test passes 5500 for the field named greater than 5000.
		SelFieldOptionsTester tester = new SelFieldOptionsTester("Sel MS With ET 5000 default value", fieldParams,
				SelectFieldTestOptionsUtil.getBasicOptions(5000));
		tester.testLimitedOptionsAPI();
	}

	@Test
	public void selMSGT5000DefaultValueTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.selMSGreaterThan5000WithDefaultValue.getId(), USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		SelFieldOptionsTester tester = new SelFieldOptionsTester("Sel MS With GT 5000 default value", fieldParams,
				SelectFieldTestOptionsUtil.getBasicOptions(5500));
		tester.testLimitedOptionsAPI();
	}

	/**
	 * The same five size cases on fields whose names include WithSort. Their lists come from the
	 * dedicated SelectFieldTestOptionsUtil helpers instead of getBasicOptions(n), so these fields
	 * have their own expected values.
	 */
	@Test
	public void selMSLT200DefaultValueWithSortTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.selMSLessThan200WithDefaultValueWithSort.getId(), USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		SelFieldOptionsTester tester = new SelFieldOptionsTester("Sel MS With LT 200 default value and sort enabled",
				fieldParams, SelectFieldTestOptionsUtil.getLT200WithSortIgnoredOptions());
		tester.testLimitedOptionsAPI();
	}

	@Test
	public void selMSET200DefaultValueWithSortTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.selMSEqualTo200WithDefaultValueWithSort.getId(), USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		SelFieldOptionsTester tester = new SelFieldOptionsTester("Sel MS With ET 200 default value and sort enabled",
				fieldParams, SelectFieldTestOptionsUtil.getET200WithSortIgnoredOptions());
		tester.testLimitedOptionsAPI();
	}

	@Test
	public void selMSGT200DefaultValueWithSortTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.selMSGreaterThan200WithDefaultValueWithSort.getId(), USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		// The GT200 sort case uses getGT200WithSortIgnoredOptions. It shares its field with
		// selMSGT200DefaultValueWithSortFetchSeqNoTest further down.
		SelFieldOptionsTester tester = new SelFieldOptionsTester("Sel MS With GT 200 default value and sort enabled",
				fieldParams, SelectFieldTestOptionsUtil.getGT200WithSortIgnoredOptions());
		tester.testLimitedOptionsAPI();
	}

	@Test
	public void selMSET5000DefaultValueWithSortTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.selMSEqualTo5000WithDefaultValueWithSort.getId(), USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		SelFieldOptionsTester tester = new SelFieldOptionsTester("Sel MS With ET 5000 default value and sort enabled",
				fieldParams, SelectFieldTestOptionsUtil.getET5000WithSortIgnoredOptions());
		tester.testLimitedOptionsAPI();
	}

	@Test
	public void selMSGT5000DefaultValueWithSortTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.selMSGreaterThan5000WithDefaultValueWithSort.getId(), USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		SelFieldOptionsTester tester = new SelFieldOptionsTester("Sel MS With GT 5000 default value and sort enabled",
				fieldParams, SelectFieldTestOptionsUtil.getGT5000WithSortIgnoredOptions());
		tester.testLimitedOptionsAPI();
	}

	/**
	 * The sorted multi-select cases are repeated with fetchSeqNo. Each one reuses the field and
	 * helper list of its plain sort counterpart above, so the two tests in a pair differ only in
	 * the seqNo flag.
	 */
	@Test
	public void selMSLT200DefaultValueWithSortFetchSeqNoTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.selMSLessThan200WithDefaultValueWithSort.getId(), USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester tester = new SelFieldOptionsTester(
				"Sel MS With LT 200 default value and sort enabled fetch SeqNo", fieldParams,
				SelectFieldTestOptionsUtil.getLT200WithSortIgnoredOptions());
		tester.testLimitedOptionsAPI();
	}

	@Test
	public void selMSET200DefaultValueWithSortFetchSeqNoTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.selMSEqualTo200WithDefaultValueWithSort.getId(), USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester tester = new SelFieldOptionsTester(
				"Sel MS With ET 200 default value and sort enabled fetch SeqNo", fieldParams,
				SelectFieldTestOptionsUtil.getET200WithSortIgnoredOptions());
		tester.testLimitedOptionsAPI();
	}

	@Test
	public void selMSGT200DefaultValueWithSortFetchSeqNoTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.selMSGreaterThan200WithDefaultValueWithSort.getId(), USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		fieldParams.fetchSeqNo();
		// The field and list match selMSGT200DefaultValueWithSortTest. Only the fetchSeqNo call on
		// the line above differs.
		SelFieldOptionsTester tester = new SelFieldOptionsTester(
				"Sel MS With GT 200 default value and sort enabled fetch SeqNo", fieldParams,
				SelectFieldTestOptionsUtil.getGT200WithSortIgnoredOptions());
		tester.testLimitedOptionsAPI();
	}

	@Test
	public void selMSET5000DefaultValueWithSortFetchSeqNoTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.selMSEqualTo5000WithDefaultValueWithSort.getId(), USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		fieldParams.fetchSeqNo();
		SelFieldOptionsTester tester = new SelFieldOptionsTester(
				"Sel MS With ET 5000 default value and sort enabled fetch SeqNo", fieldParams,
				SelectFieldTestOptionsUtil.getET5000WithSortIgnoredOptions());
		tester.testLimitedOptionsAPI();
	}

	@Test
	public void selMSGT5000DefaultValueWithSortFetchSeqNoTest() throws Exception {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
				selFieldsForm.selMSGreaterThan5000WithDefaultValueWithSort.getId(), USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		fieldParams.fetchSeqNo();
		// The last seqNo case, for the field named greater than 5000 with sort. It reuses
		// getGT5000WithSortIgnoredOptions.
		SelFieldOptionsTester tester = new SelFieldOptionsTester(
				"Sel MS With GT 5000 default value and sort enabled fetch SeqNo", fieldParams,
				SelectFieldTestOptionsUtil.getGT5000WithSortIgnoredOptions());
		tester.testLimitedOptionsAPI();
	}

	/**
	 * This method declares no throws, unlike the tester-based tests. The checked call sits inside
	 * the assertThrows lambda, which is allowed to throw.
	 */
	@Test
	public void inlineSSDefaultValueSearchExceptionTest() {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.inlineSSLessThan200.getId(),
				USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		// Pairing a search term with fetchDefaultOptionsOnly is the combination under test. The
		// same field without a search term is used in inlineSSNoDefaultValueTest.
		fieldParams.setSearchTerm("searchTerm");
		// Calls QueryManager directly in the CPA_UNITTEST data context with the WEB phase limit.
		// The test passes only if DataValidationException is thrown, and fails if the call returns
		// normally or throws any other type.
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams,
					WEB);
		});
	}

	@Test
	public void oldSSDefaultValueSearchExceptionTest() {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.oldSSLessThan200.getId(),
				USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		// Same search-term rejection as the inline test above, applied to the old single-select
		// field.
		fieldParams.setSearchTerm("searchTerm");
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams,
					WEB);
		});
	}

	@Test
	public void selMSDefaultValueSearchExceptionTest() {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSLessThan200.getId(),
				USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		// Same search-term rejection again, applied to the multi-select field with no default
		// value.
		fieldParams.setSearchTerm("searchTerm");
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams,
					WEB);
		});
	}

	@Test
	public void selMSDefaultValueLoadedOptCountExceptionTest() {

		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(selFieldsForm.selMSLessThan200.getId(),
				USE_CACHE);
		fieldParams.fetchDefaultOptionsOnly();
		// Here the default-only flag is combined with a loaded-options count of 3 rather than a
		// search term. The request is expected to fail with the same DataValidationException.
		fieldParams.setLoadedOptionsCount(3);
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams,
					WEB);
		});

	}
}
