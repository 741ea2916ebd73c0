/*
 * Calls the limited-options API for Kanban single-select fields of several sizes under the MOBILE
 * phase limit and checks how many options come back and in what order. Most tests pass a field, a
 * Kanban view (unsorted, ascending or descending) and an expected count to
 * FieldOptionPhaseLimitTester.testOptionsCount. Those tests add a previous options digest when the
 * case is a next-phase request. The three tests on the largest field instead call the private
 * testOptions, which builds the expected display values itself, queries QueryManager once or twice
 * and compares the whole list. Every test uses USE_CACHE and the form fetched once in init.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.api.kanbanfieldoptions.selectionfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.KanbanSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.api.FieldOptionPhaseLimitTester;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.FieldOptionsTestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class LOAPIWithMetaCachingPhaseLimitTest 
{	private static FieldOptionsApp.SelectionFieldsForm selectionFieldsForm;
	@BeforeAll
	public static void init() throws Exception
	{	selectionFieldsForm = FieldOptionsApp.SelectionFieldsForm.getInstance();
	}
	
	/**
	 * No digest is set, so this is a first-phase request, and the tester is told to expect 150
	 * options.
	 */
	@Test
	public void inlineSSLessThan200OptionsTest() throws Exception
	{	int optionsLimit;
		KanbanSelectionFieldParams fieldParams;
		optionsLimit = 150;
		fieldParams = new KanbanSelectionFieldParams(selectionFieldsForm.inlineSSLessThan200.getId(), selectionFieldsForm.kanbanViewId, CPAEnums.CacheContext.USE_CACHE);
		FieldOptionPhaseLimitTester.testOptionsCount("Less than 200 options", fieldParams, optionsLimit);
	}
	
	@Test
	public void inlineSSEqualTo200OptionsTest() throws Exception
	{	int optionsLimit;
		KanbanSelectionFieldParams fieldParams;
		optionsLimit = 200;
		// This is still a first-phase request with no digest; the tester expects 200.
		fieldParams = new KanbanSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo200.getId(), selectionFieldsForm.kanbanViewId, CPAEnums.CacheContext.USE_CACHE);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options", fieldParams, optionsLimit);
	}
	
	@Test
	public void inlineSSGreaterThan200OptionsTest() throws Exception
	{	int optionsLimit;
		KanbanSelectionFieldParams fieldParams;
		optionsLimit = 600;
		fieldParams = new KanbanSelectionFieldParams(selectionFieldsForm.inlineSSGreaterThan200.getId(), selectionFieldsForm.kanbanViewId, CPAEnums.CacheContext.USE_CACHE);
		// A digest is set, so this is a next-phase request. The helper is given 500, and the
		// tester expects 600.
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500)); 
		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options", fieldParams, optionsLimit);
	}
	
	@Test
	public void inlineSSEqualTo5000OptionsTest() throws Exception
	{	int optionsLimit;
		KanbanSelectionFieldParams fieldParams;
		optionsLimit = 700;
		fieldParams = new KanbanSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo5000.getId(), selectionFieldsForm.kanbanViewId, CPAEnums.CacheContext.USE_CACHE);
		// This is a next-phase request with a digest built from 4500, and the tester expects 700.
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500)); 
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options", fieldParams, optionsLimit);
	}
	
	@Test
	public void inlineSSGGreaterThan500OptionsTest() throws Exception
	{	int optionsLimit;
		optionsLimit = 700;
		// A null sort makes testOptions use the unsorted Kanban view and keep Choice1..Choice700
		// in numeric order. Because 700 is not above the 700 cap, nothing is trimmed.
		testOptions(selectionFieldsForm.inlineSSGreaterThan5000.getId(), null, optionsLimit);
	}
	
	@Test
	public void inlineSSLessThan200OptionsWithSortAscTest() throws Exception
	{	int optionsLimit;
		KanbanSelectionFieldParams fieldParams;
		optionsLimit = 150;
		// The field and expected count match the unsorted case above, but the options are read
		// through the ascending-sort view.
		fieldParams = new KanbanSelectionFieldParams(selectionFieldsForm.inlineSSLessThan200.getId(),selectionFieldsForm.kanbanViewIdWithSortAsc, CPAEnums.CacheContext.USE_CACHE);
		FieldOptionPhaseLimitTester.testOptionsCount("less than 200 options with ASC sort", fieldParams, optionsLimit);
	}
	
	@Test
	public void inlineSSEqualTo200OptionsWithSortAscTest() throws Exception
	{	int optionsLimit;
		KanbanSelectionFieldParams fieldParams;
		optionsLimit = 200;
		fieldParams = new KanbanSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo200.getId(), selectionFieldsForm.kanbanViewIdWithSortAsc, CPAEnums.CacheContext.USE_CACHE);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with ASC sort", fieldParams, optionsLimit);
	}
	
	@Test
	public void inlineSSGreaterThan200OptionsWithSortAscTest() throws Exception
	{	int optionsLimit;
		KanbanSelectionFieldParams fieldParams;
		optionsLimit = 600;
		fieldParams = new KanbanSelectionFieldParams(selectionFieldsForm.inlineSSGreaterThan200.getId(), selectionFieldsForm.kanbanViewIdWithSortAsc, CPAEnums.CacheContext.USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500));
		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 500 options with ASC sort", fieldParams, optionsLimit);
	}
	
	@Test
	public void inlineSSEqualTo5000OptionsWithSortAscTest() throws Exception
	{	int optionsLimit;
		KanbanSelectionFieldParams fieldParams;
		optionsLimit = 700;
		fieldParams = new KanbanSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo5000.getId(), selectionFieldsForm.kanbanViewIdWithSortAsc, CPAEnums.CacheContext.USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with ASC sort", fieldParams, optionsLimit);
	}
	
	@Test
	public void inlineSSGGreaterThan500OptionsWithSortAscTest() throws Exception
	{	int optionsLimit;
		optionsLimit = 5500;
		// Passing 5500 builds 5500 expected values before sorting. After the string sort, the
		// first 700 are therefore not Choice1..Choice700; see testOptions.
		testOptions(selectionFieldsForm.inlineSSGreaterThan5000.getId(), CPAEnums.Sort.ASC, optionsLimit);
	}
	
	@Test
	public void inlineSSLessThan200OptionsWithSortDescTest() throws Exception
	{	int optionsLimit;
		KanbanSelectionFieldParams fieldParams;
		optionsLimit = 150;
		fieldParams = new KanbanSelectionFieldParams(selectionFieldsForm.inlineSSLessThan200.getId(), selectionFieldsForm.kanbanViewIdWithSortDesc, CPAEnums.CacheContext.USE_CACHE);
		FieldOptionPhaseLimitTester.testOptionsCount("less than 200 options with DESC sort", fieldParams, optionsLimit);
	}
	
	@Test
	public void inlineSSEqualTo200OptionsWithSortDescTest() throws Exception
	{	int optionsLimit;
		KanbanSelectionFieldParams fieldParams;
		optionsLimit = 200;
		fieldParams = new KanbanSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo200.getId(), selectionFieldsForm.kanbanViewIdWithSortDesc, CPAEnums.CacheContext.USE_CACHE);
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 200 options with DESC sort", fieldParams, optionsLimit);
	}
	
	@Test
	public void inlineSSGreaterThan200OptionsWithSortDescTest() throws Exception
	{	int optionsLimit;
		KanbanSelectionFieldParams fieldParams;
		optionsLimit = 600;
		fieldParams = new KanbanSelectionFieldParams(selectionFieldsForm.inlineSSGreaterThan200.getId(), selectionFieldsForm.kanbanViewIdWithSortDesc, CPAEnums.CacheContext.USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(500)); 
		FieldOptionPhaseLimitTester.testOptionsCount("Greater than 200 options with DESC sort", fieldParams, optionsLimit);
	}
	
	@Test
	public void inlineSSEqualTo5000OptionsWithSortDescTest() throws Exception
	{	int optionsLimit;
		KanbanSelectionFieldParams fieldParams;
		optionsLimit = 700;
		fieldParams = new KanbanSelectionFieldParams(selectionFieldsForm.inlineSSEqualTo5000.getId(), selectionFieldsForm.kanbanViewIdWithSortDesc, CPAEnums.CacheContext.USE_CACHE);
		fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(4500));
		FieldOptionPhaseLimitTester.testOptionsCount("Equal to 500 options with DESC sort", fieldParams, optionsLimit);
	}
	
	@Test
	public void inlineSSGGreaterThan500OptionsWithSortDescTest() throws Exception
	{	int optionsLimit;
		optionsLimit = 5500;
		// This is the descending counterpart of the test above, so the kept 700 values start from
		// the top of the reverse string order.
		testOptions(selectionFieldsForm.inlineSSGreaterThan5000.getId(), CPAEnums.Sort.DESC, optionsLimit);
	}
	
	/**
	 * Builds the expected list Choice1..Choice<optionsLimit>, orders it to match the requested
	 * sort and keeps at most 700 entries. It then fetches the first phase, and if optionsLimit is
	 * above the MOBILE first-phase limit, it also fetches a second phase using the first
	 * response's digest. The display values of both phases, joined in order, must equal the
	 * expected list exactly.
	 */
	private void testOptions(Long fieldId,CPAEnums.Sort sort,int optionsLimit) throws Exception
	{	KanbanSelectionFieldParams fieldParams;
		SelectionFieldOptions fieldOptions;
		List<SelectionOption> actualOptions;
		List<String> actual;
		List<String> expected;
		String choice;
		Long viewId;
		// Values are generated from a 1-based index, so an optionsLimit of 3 gives Choice1,
		// Choice2, Choice3.
		expected = new ArrayList<String>();
		for(int i=1;i<=optionsLimit;i++)
		{	choice = "Choice"+i;
			expected.add(choice);
		}
		if(sort != null) 
		{	if(sort.equals(CPAEnums.Sort.ASC))
			{	Collections.sort(expected);
				viewId = selectionFieldsForm.kanbanViewIdWithSortAsc;
			}
			else
			{	Collections.sort(expected, Collections.reverseOrder());
				viewId = selectionFieldsForm.kanbanViewIdWithSortDesc;
			}
		}
		else
		{	viewId = selectionFieldsForm.kanbanViewId;
		}
		// Trimming happens after sorting, so for 5500 values the list holds the first 700 in the
		// chosen string order, not the first 700 numbers.
		if(optionsLimit > 700) 
		{	expected = expected.subList(0,700);
		}
		fieldParams = new KanbanSelectionFieldParams(fieldId,viewId, CPAEnums.CacheContext.USE_CACHE);
		// The first call has no digest, so it is the first-phase request.
		fieldOptions = (SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
		actualOptions = fieldOptions.getOptions();
		// Past the first phase, fetch the next phase using the digest of the previous response
		if(optionsLimit > CPAEnums.LimitedOptionsPhaseLimit.MOBILE.getFirstPhaseLimit()) 
		{	fieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
			fieldOptions = (SelectionFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
			// The second phase's options are appended after the first phase's, so the combined
			// list is in first-phase-then-next-phase order.
			actualOptions.addAll(fieldOptions.getOptions());
		}
		// Only display values are compared; the other properties of each option are not checked.
		actual = actualOptions.stream().map(Option::getDisplayValue).collect(Collectors.toList());
		// List equality checks size and order together, so an extra, missing or reordered option
		// fails the test.
		Assertions.assertEquals(expected,actual);
	}
}
