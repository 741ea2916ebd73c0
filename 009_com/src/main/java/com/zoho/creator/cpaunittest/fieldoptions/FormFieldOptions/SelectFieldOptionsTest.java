/*
 * JUnit tests that ask QueryManager, in the CPA_UNITTEST data context, for the options of form
 * selection fields and check their display values against lists built here. Each test fills a
 * FormSelectionFieldParams with a component id and, optionally, a range, a search term or the
 * default-options-only flag, calls getFieldOptions, casts the result to SelectionFieldOptions and
 * passes its options to compare. Expected lists are cut from dropDownOptions: kept in stored order
 * for the unsorted fields, or sorted with a US-locale tertiary Collator for the sorted ones, then
 * sliced to match the requested range. init must run first so the two static forms used by the
 * initial-value and exception tests are loaded. The last group of tests passes only when the query
 * is rejected with the cpa IllegalArgumentException.
 */
package com.zoho.creator.cpaunittest.fieldoptions.FormFieldOptions;

import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.form.DropDownForm;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class SelectFieldOptionsTest
{
	/**
	 * The 25 labels, in the order the unsorted fields are expected to return them; the trailing
	 * numbers are 1-based positions, so get(i) is item i+1. The list is unmodifiable, which is why
	 * every sorting test copies it into a new ArrayList before calling Collections.sort. The mixed
	 * case lets the search tests check that "arab" and "ARAB" match the same entries, and gives
	 * the tertiary collator case differences to order.
	 */
	public final List<String> dropDownOptions = Collections.unmodifiableList(
		new ArrayList<>(Arrays.asList(
				"United Arab Emirates Arabic",  // 1
				"Iran persian", // 2
				"iraq Arabic",  // 3
				"TAIWan chinese",   // 4
				"China YI", // 5
				"United Kingdom English",   // 6
				"Macau CHINESE",    //7
				"Saudi Arabia Urdu",    // 8
				"Tunisia Arabic",   // 9
				"Yemen ARABIC", // 10
				"Balaria arabic",   // 11
				"United States of America - english",   // 12
				"EGYPT ARABIC", // 13
				"Jordan Arabic",    // 14
				"India ENGLISH",    // 15
				"Kuwait Arabic",    // 16
				"Arabic KINGDOM URDU",    // 17
				"Lebanon arabic",   // 18
				"HONG KONG Chinese",    // 19
				"Morroc Arabic",    // 20
				"Pakistan Urdu",    // 21
				"British INDIAN territory", // 22
				"aArabic aKINGDOM URDU", // 23
				"United aKingdom aEnglish", //24
				"HONG KONG aChinese"    // 25
				)));
	
	/**
	 * The 13 entries whose text contains "arab" in any case, kept in dropDownOptions order; e.g.
	 * index 0 "United Arab Emirates Arabic" and index 7 "Saudi Arabia Urdu" match, index 1 "Iran
	 * persian" does not. It is an instance field, so JUnit rebuilds it for each test, and tests
	 * still copy it before sorting.
	 */
	List<String> stringsWithArab = new ArrayList<>(Arrays.asList(
			dropDownOptions.get(0),
			dropDownOptions.get(2),
			dropDownOptions.get(7),
			dropDownOptions.get(8),
			dropDownOptions.get(9),
			dropDownOptions.get(10),
			dropDownOptions.get(12),
			dropDownOptions.get(13),
			dropDownOptions.get(15),
			dropDownOptions.get(16),
			dropDownOptions.get(17),
			dropDownOptions.get(19),
			dropDownOptions.get(22)
			));
	
	/**
	 * Always null; passing it to sequeceOrderUtil leaves the params without a range, which the
	 * WithoutRange tests rely on.
	 */
	private Range nullRange = null;
	/**
	 * Static because init fills them once for the whole class; tests that read them fail with a
	 * NullPointerException if init has not run.
	 */
	private static FieldOptionsApp.InitialValueForm initialValueForm;
	private static FieldOptionsApp.OrderForm orderForm;
	
	/**
	 * Maps each option to its display value, keeping order, and compares the lists with
	 * assertEquals, so order, count and text all have to match; an empty expected list passes only
	 * when no options come back.
	 */
	private void compare(List<String> expectedList,List<SelectionOption> actualFieldOptionList)
	{
		List<String> actualList = new ArrayList<>();
		for(Option fieldOption : actualFieldOptionList)
		{
			actualList.add(fieldOption.getDisplayValue());
		}
		
		Assert.assertEquals(expectedList, actualList);
	}

	
	/**
	 * Builds params for the given component id and runs the query. The range is set only when
	 * non-null, so a null range keeps whatever default the params object has. The cast throws
	 * ClassCastException if getFieldOptions returns some other type.
	 */
	private List<SelectionOption> sequeceOrderUtil(Long dropDownFormCompenetId,Range range) throws InstantiationException, IllegalAccessException, Exception
	{
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(dropDownFormCompenetId);
		if(range != null)
		{
			fieldParams.setRange(range);
		}
		SelectionFieldOptions fieldOptions = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fieldParams);
		return  fieldOptions.getOptions();
	}
	
	@BeforeClass
	public static void init() throws Exception
	{
		initialValueForm = FieldOptionsApp.InitialValueForm.getInstance();
		orderForm = FieldOptionsApp.OrderForm.getInstance();
	}
	
	@Test
	public void sequeceOrderTestForSingleSelectDropDown() throws InstantiationException, IllegalAccessException, Exception 
	{
		int fromIndex  = 1;
		int toIndex = 20;
		
		// The second Range argument works as a count from the 1-based fromIndex: with 1 and 20,
		// subList(0, 20) gives items 1 through 20.
		List<String> expected = dropDownOptions.subList(fromIndex - 1 , fromIndex + toIndex - 1);
		List<SelectionOption> actual = sequeceOrderUtil(DropDownForm.getInstance().unsortedSSDropDownId,Range.getInstance(fromIndex, toIndex));
		compare(expected,actual);
	}

	@Test
	public void sequeceOrderTestForMultiSelectDropDown() throws InstantiationException, IllegalAccessException, Exception 
	{
		int fromIndex  = 6;
		int toIndex = 10;
		
		// With fromIndex 6 and count 10, subList(5, 15) gives items 6 through 15 ("United Kingdom
		// English" to "India ENGLISH").
		List<String> expected = dropDownOptions.subList(fromIndex - 1 , fromIndex + toIndex - 1);
		List<SelectionOption> actual = sequeceOrderUtil(DropDownForm.getInstance().unsortedMSDropDownId,Range.getInstance(fromIndex, toIndex));
		compare(expected,actual);
	}

	@Test
	public void sortOrderTestForSingleSelectDropDown() throws InstantiationException, IllegalAccessException, Exception 
	{
		int fromIndex  = 1;
		int toIndex = 20;
		
		List<String> tempList = new ArrayList<>(dropDownOptions);
		// At TERTIARY strength, letters are compared first and case only breaks ties, so "iraq
		// Arabic" sorts between "EGYPT ARABIC" and "Jordan Arabic" rather than after every
		// capitalised entry. The sorted fields must return exactly this order.
		Collator coll = Collator.getInstance(Locale.US);
		coll.setStrength(Collator.TERTIARY);
		Collections.sort(tempList,coll);
		// Sorting happens before slicing, so the range selects positions in the sorted list rather
		// than in the stored order.
		List<String> expected = tempList.subList(fromIndex - 1,fromIndex + toIndex - 1);
		List<SelectionOption> actual = sequeceOrderUtil(DropDownForm.getInstance().sortedSSDropDownId,Range.getInstance(fromIndex, toIndex));
		compare(expected,actual);
	}
	
	@Test
	public void sortOrderTestForMultiSelectDropDown() throws InstantiationException, IllegalAccessException, Exception 
	{
		int fromIndex  = 6;
		int toIndex = 10;
		
		List<String> tempList = new ArrayList<>(dropDownOptions);
		Collator coll = Collator.getInstance(Locale.US);
		coll.setStrength(Collator.TERTIARY);
		Collections.sort(tempList,coll);
		List<String> expected = tempList.subList(fromIndex - 1,fromIndex + toIndex - 1);
		List<SelectionOption> actual = sequeceOrderUtil(DropDownForm.getInstance().sortedMSDropDownId,Range.getInstance(fromIndex, toIndex));
		compare(expected,actual);
	}

	@Test
	public void searchTermUnSortedSingleSelectDropDown() throws InstantiationException, IllegalAccessException, Exception 
	{
		// Both spellings are checked against the same expected list, so the test passes only if
		// the search ignores case.
		List<String> searchList = new ArrayList<>(Arrays.asList("arab","ARAB"));
		
		// The range applies to the filtered matches, not to the full list: the matches in stored
		// order are the 13 of stringsWithArab, and Range(5, 7) takes matches 5 through 11, which
		// are dropDownOptions indices 9, 10, 12, 13, 15, 16 and 17.
		List<String> expected = new ArrayList<>(Arrays.asList(
				dropDownOptions.get(9),
				dropDownOptions.get(10),
				dropDownOptions.get(12),
				dropDownOptions.get(13),
				dropDownOptions.get(15),
				dropDownOptions.get(16),
				dropDownOptions.get(17)));
		Iterator<String> iterator = searchList.iterator();
		Range range = Range.getInstance(5, 7);
		while(iterator.hasNext()) 
		{
			// New params are built for each search term, so the range and term from the previous
			// pass never carry over.
			FormSelectionFieldParams fieldParams =  new FormSelectionFieldParams(DropDownForm.getInstance().unsortedSSDropDownId);
			fieldParams.setRange(range);
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) (QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fieldParams))).getOptions();
			compare(expected,actual);
		}
	}
	
	@Test
	public void searchTermSortedSingleSelectDropDown() throws InstantiationException, IllegalAccessException, Exception 
	{
		List<String> searchList = new ArrayList<>(Arrays.asList("arab","ARAB"));

		// All 13 matches in collator order, from "aArabic aKINGDOM URDU" to "Yemen ARABIC".
		// Range(1, 20) asks for more items than there are matches, and the expected result is just
		// the 13 matches, with no padding and no error.
		List<String> expected = new ArrayList<>(Arrays.asList(
				dropDownOptions.get(22),
				dropDownOptions.get(16),
				dropDownOptions.get(10),
				dropDownOptions.get(12),
				dropDownOptions.get(2),
				dropDownOptions.get(13),
				dropDownOptions.get(15),
				dropDownOptions.get(17),
				dropDownOptions.get(19),
				dropDownOptions.get(7),
				dropDownOptions.get(8),
				dropDownOptions.get(0),
				dropDownOptions.get(9)));
		Iterator<String> iterator = searchList.iterator();
		Range range = Range.getInstance(1, 20);
		while(iterator.hasNext()) 
		{
			FormSelectionFieldParams fieldParams =  new FormSelectionFieldParams(DropDownForm.getInstance().sortedSSDropDownId);
			fieldParams.setRange(range);
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) (QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fieldParams))).getOptions();
			compare(expected,actual);
		}
	}
	
	@Test
	public void searchTermUnSortedMultiSelectDropDown() throws InstantiationException, IllegalAccessException, Exception 
	{
		List<String> searchList = new ArrayList<>(Arrays.asList("arab","ARAB"));
		
		// Same 13 matches in stored order, equal to stringsWithArab, because Range(1, 20) covers
		// them all on the unsorted field.
		List<String> expected = new ArrayList<>(Arrays.asList(
				dropDownOptions.get(0),
				dropDownOptions.get(2),
				dropDownOptions.get(7),
				dropDownOptions.get(8),
				dropDownOptions.get(9),
				dropDownOptions.get(10),
				dropDownOptions.get(12),
				dropDownOptions.get(13),
				dropDownOptions.get(15),
				dropDownOptions.get(16),
				dropDownOptions.get(17),
				dropDownOptions.get(19),
				dropDownOptions.get(22)));
		Iterator<String> iterator = searchList.iterator();
		Range range = Range.getInstance(1, 20);
		while(iterator.hasNext()) 
		{
			FormSelectionFieldParams fieldParams =  new FormSelectionFieldParams(DropDownForm.getInstance().unsortedMSDropDownId);
			fieldParams.setRange(range);
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) (QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fieldParams))).getOptions();
			compare(expected,actual);
		}
	}

	@Test
	public void searchTermSortedMultiSelectDropDown() throws InstantiationException, IllegalAccessException, Exception 
	{
		List<String> searchList = new ArrayList<>(Arrays.asList("arab","ARAB"));
		
		// Range(2, 4) on the sorted matches skips the first one, "aArabic aKINGDOM URDU", and
		// takes the next four: "Arabic KINGDOM URDU", "Balaria arabic", "EGYPT ARABIC", "iraq
		// Arabic".
		List<String> expected = new ArrayList<>(Arrays.asList(
				dropDownOptions.get(16),
				dropDownOptions.get(10),
				dropDownOptions.get(12),
				dropDownOptions.get(2)));
		Iterator<String> iterator = searchList.iterator();
		Range range = Range.getInstance(2, 4);
		while(iterator.hasNext()) 
		{
			FormSelectionFieldParams fieldParams =  new FormSelectionFieldParams(DropDownForm.getInstance().sortedMSDropDownId);
			fieldParams.setRange(range);
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) (QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fieldParams))).getOptions();
			compare(expected,actual);
		}
	}
	
	@Test
	public void sequeceOrderTestForSingleSelectDropDownWithoutRange() throws InstantiationException, IllegalAccessException, Exception 
	{
		// With no range, all 25 options are expected in stored order.
		List<String> expected = new ArrayList<>(dropDownOptions);
		List<SelectionOption> actual = sequeceOrderUtil(DropDownForm.getInstance().unsortedSSDropDownId,nullRange);
		compare(expected,actual);
	}

	@Test
	public void sequeceOrderTestForMultiSelectDropDownWithoutRange() throws InstantiationException, IllegalAccessException, Exception 
	{
		List<String> expected = new ArrayList<>(dropDownOptions);
		List<SelectionOption> actual = sequeceOrderUtil(DropDownForm.getInstance().unsortedMSDropDownId,nullRange);
		compare(expected,actual);
	}

	@Test
	public void sortOrderTestForSingleSelectDropDownWithoutRange() throws InstantiationException, IllegalAccessException, Exception 
	{
		// With no range, all 25 options are expected, sorted the same way as in the ranged sort
		// tests.
		List<String> expected = new ArrayList<>(dropDownOptions);
		Collator coll = Collator.getInstance(Locale.US);
		coll.setStrength(Collator.TERTIARY);
		Collections.sort(expected,coll);
		List<SelectionOption> actual = sequeceOrderUtil(DropDownForm.getInstance().sortedSSDropDownId,nullRange);
		compare(expected,actual);
	}
	
	@Test
	public void sortOrderTestForMultiSelectDropDownWithoutRange() throws InstantiationException, IllegalAccessException, Exception 
	{
		List<String> expected = new ArrayList<>(dropDownOptions);
		Collator coll = Collator.getInstance(Locale.US);
		coll.setStrength(Collator.TERTIARY);
		Collections.sort(expected,coll);
		List<SelectionOption> actual = sequeceOrderUtil(DropDownForm.getInstance().sortedMSDropDownId,nullRange);
		compare(expected,actual);
	}

	@Test
	public void searchTermUnSortedSingleSelectDropDownWithoutRange() throws InstantiationException, IllegalAccessException, Exception 
	{
		List<String> searchList = new ArrayList<>(Arrays.asList("arab","ARAB"));
		
		// With neither range nor sorting, the expected result is every match in stored order.
		List<String> expected = new ArrayList<>(stringsWithArab);
		Iterator<String> iterator = searchList.iterator();
		while(iterator.hasNext()) 
		{
			FormSelectionFieldParams fieldParams =  new FormSelectionFieldParams(DropDownForm.getInstance().unsortedSSDropDownId);
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) (QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fieldParams))).getOptions();
			compare(expected, actual);
		}
	}
	
	@Test
	public void searchTermSortedSingleSelectDropDownWithoutRange() throws InstantiationException, IllegalAccessException, Exception 
	{
		List<String> searchList = new ArrayList<>(Arrays.asList("arab","ARAB"));
		
		// The copy is sorted, so stringsWithArab keeps its stored order.
		List<String> expected = new ArrayList<>(stringsWithArab);
		Collator coll = Collator.getInstance(Locale.US);
		coll.setStrength(Collator.TERTIARY);
		Collections.sort(expected,coll);
		Iterator<String> iterator = searchList.iterator();
		while(iterator.hasNext()) 
		{
			FormSelectionFieldParams fieldParams =  new FormSelectionFieldParams(DropDownForm.getInstance().sortedSSDropDownId);
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) (QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fieldParams))).getOptions();
			compare(expected, actual);
		}
	}
	
	@Test
	public void searchTermUnSortedMultiSelectDropDownWithoutRange() throws InstantiationException, IllegalAccessException, Exception 
	{
		List<String> searchList = new ArrayList<>(Arrays.asList("arab","ARAB"));
		
		List<String> expected = new ArrayList<>(stringsWithArab);
		Iterator<String> iterator = searchList.iterator();
		while(iterator.hasNext()) 
		{
			FormSelectionFieldParams fieldParams =  new FormSelectionFieldParams(DropDownForm.getInstance().unsortedMSDropDownId);
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) (QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fieldParams))).getOptions();
			compare(expected,actual);
		}
	}

	@Test
	public void searchTermSortedMultiSelectDropDownWithoutRange() throws InstantiationException, IllegalAccessException, Exception 
	{
		List<String> searchList = new ArrayList<>(Arrays.asList("arab","ARAB"));
		
		List<String> expected = new ArrayList<>(stringsWithArab);
		Collator coll = Collator.getInstance(Locale.US);
		coll.setStrength(Collator.TERTIARY);
		Collections.sort(expected,coll);
		Iterator<String> iterator = searchList.iterator();
		while(iterator.hasNext()) 
		{
			FormSelectionFieldParams fieldParams =  new FormSelectionFieldParams(DropDownForm.getInstance().sortedMSDropDownId);
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) (QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fieldParams))).getOptions();
			compare(expected,actual);
		}
	}
	
	@Test
	public void dropDownTestWithRangeMoreThanTwoHundred() throws Exception
	{
		// Expects the labels "1" to "215", in order, from a query with no range, so every option
		// comes back even when there are more than 200.
		List<String> expected = new ArrayList<String>();
		for(Integer i = 1; i <= 215; i++)
		{
			expected.add(i.toString());
		}
		FormSelectionFieldParams fop = new FormSelectionFieldParams(DropDownForm.getInstance().dropDownWithMoreThan200OptionsId);
		
		List<SelectionOption> actual = ((SelectionFieldOptions) (QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop))).getOptions();
		compare(expected,actual);
	}
	
	@Test
	public void inLineSSInitialValueTest() throws Exception 
	{
		// With fetchDefaultOptionsOnly set, only the field's initial value is expected, not its
		// full option list.
		ArrayList<String> expectedResult = new ArrayList<>(Collections.singletonList("Chennai"));
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameInlineSSWithInitialValue.getId());
		fop.setFetchDefaultOptionsOnly(true);
		List<SelectionOption> actualResult = ((SelectionFieldOptions) (QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop))).getOptions();
		compare(expectedResult, actualResult);
	}
	
	@Test
	public void oldSSInitialValueTest() throws Exception 
	{
		ArrayList<String> expectedResult = new ArrayList<>(Collections.singletonList("Chennai"));
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameOldSSWithInitialValue.getId());
		fop.setFetchDefaultOptionsOnly(true);
		List<SelectionOption> actualResult = ((SelectionFieldOptions) (QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop))).getOptions();
		compare(expectedResult, actualResult);
	}
	
	@Test
	public void selectionMSInitialValueTest() throws Exception 
	{
		// Two initial values are expected, and compare also checks their order: "Madurai" before
		// "Chennai".
		ArrayList<String> expectedResult = new ArrayList<>(Arrays.asList("Madurai", "Chennai"));
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameMSWithInitialValue.getId());
		fop.setFetchDefaultOptionsOnly(true);
		List<SelectionOption> actualResult = ((SelectionFieldOptions) (QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop))).getOptions();
		compare(expectedResult, actualResult);
	}
	
	@Test
	public void emptyInitialValueInlineSSTest() throws Exception 
	{
		// A field with no initial value gives an empty list in default-only mode, not an
		// exception.
		ArrayList<String> expectedResult = new ArrayList<>();
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameInlineSS.getId());
		fop.setFetchDefaultOptionsOnly(true);
		List<SelectionOption> actualResult = ((SelectionFieldOptions) (QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop))).getOptions();
		compare(expectedResult, actualResult);
	}
	
	@Test
	public void emptyInitialValueOldlineSSTest() throws Exception 
	{
		ArrayList<String> expectedResult = new ArrayList<>();
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameOldSS.getId());
		fop.setFetchDefaultOptionsOnly(true);
		List<SelectionOption> actualResult = ((SelectionFieldOptions) (QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop))).getOptions();
		compare(expectedResult, actualResult);
	}
	
	@Test
	public void emptyInitialValueMSTest() throws Exception 
	{
		ArrayList<String> expectedResult = new ArrayList<>();
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameMS.getId());
		fop.setFetchDefaultOptionsOnly(true);
		List<SelectionOption> actualResult = ((SelectionFieldOptions) (QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop))).getOptions();
		compare(expectedResult, actualResult);
	}
	
	/**
	 * The expected class is the cpa exception, not java.lang.IllegalArgumentException; the
	 * comparison after the query only runs if nothing throws, and then the test fails.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void nonSelectionMSExceptionTest() throws Exception
	{
		ArrayList<String> expectedResult = new ArrayList<>();
		// The test expects this order-form field to be rejected when default-only options are
		// requested from it.
		FormSelectionFieldParams fop = new FormSelectionFieldParams(orderForm.bookLastReleaseDateSortedMultiSelectLookup.getId());
		fop.setFetchDefaultOptionsOnly(true);
		List<SelectionOption> actualResult = ((SelectionFieldOptions) (QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop))).getOptions();
		compare(expectedResult, actualResult);
	}
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void nonSelectionSSExceptionTest() throws Exception
	{
		ArrayList<String> expectedResult = new ArrayList<>();
		FormSelectionFieldParams fop = new FormSelectionFieldParams(orderForm.bookMappedOptionsAloneSingleSelectLookup.getId());
		fop.setFetchDefaultOptionsOnly(true);
		List<SelectionOption> actualResult = ((SelectionFieldOptions) (QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop))).getOptions();
		compare(expectedResult, actualResult);
	}
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void nullFormCompIdExceptionTest() throws InstantiationException, IllegalAccessException, Exception 
	{
		int fromIndex  = 1;
		int toIndex = 20;
		List<String> expected = dropDownOptions.subList(fromIndex - 1 , fromIndex + toIndex - 1);
		// The null id reaches the FormSelectionFieldParams constructor through sequeceOrderUtil;
		// the test expects the cpa IllegalArgumentException from that constructor or from the
		// query.
		List<SelectionOption> actual = sequeceOrderUtil(null,Range.getInstance(fromIndex, toIndex));
		compare(expected,actual);
	}
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void initialValueAndSearchTermExceptionTest() throws Exception 
	{
		ArrayList<String> expectedResult = new ArrayList<>(Collections.singletonList("Chennai"));
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameInlineSSWithInitialValue.getId());
		// This is the field that returns "Chennai" in inLineSSInitialValueTest; adding a search
		// term to default-only mode is expected to make the same request fail.
		fop.setFetchDefaultOptionsOnly(true);
		fop.setSearchTerm("Abc");
		List<SelectionOption> actualResult = ((SelectionFieldOptions) (QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop))).getOptions();
		compare(expectedResult, actualResult);
	}
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void integrationFieldOptionExceptionTest() throws Exception
	{
		// No cast or comparison is needed; the test checks only that getFieldOptions throws for
		// this field.
		FormSelectionFieldParams fop = new FormSelectionFieldParams(orderForm.customerNameIntegField.getId());
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop);
	}
}
