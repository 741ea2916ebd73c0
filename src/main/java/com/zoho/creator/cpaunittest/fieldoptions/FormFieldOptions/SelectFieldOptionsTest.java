/*
 * Exercises option retrieval through QueryManager for single- and multi-select dropdown fields. It
 * checks option order, 1-based paging, case-insensitive search, default-only fetches and rejected
 * inputs. Each test builds a FormSelectionFieldParams for a field id taken from DropDownForm or
 * from the two FieldOptionsApp forms, sets range, search term and flags, and then reads
 * SelectionFieldOptions.getOptions(). Expected values come from the fixed dropDownOptions list,
 * either sliced for paging or sorted with a US tertiary Collator for the fields whose ids say
 * sorted. compare checks display text only, while compareWithSeqNo also reads each option's stored
 * sequence number straight from the database and matches it against what the returned options
 * report.
 */
package com.zoho.creator.cpaunittest.fieldoptions.FormFieldOptions;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.CacheContext;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.form.DropDownForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

public class SelectFieldOptionsTest {
	/**
	 * Set once by init and shared by every test; the initial-value tests read their field ids from
	 * this form.
	 */
	private static FieldOptionsApp.InitialValueForm initialValueForm;
	/**
	 * Set once by init; only the exception tests read field ids from this form.
	 */
	private static FieldOptionsApp.OrderForm orderForm;

	/**
	 * The 25 option texts in the order the unsorted fields are expected to return them, so the
	 * string at index i is expected at 1-based page position i+1. The list is unmodifiable, so
	 * tests that sort copy it first, and subList views taken from it are read-only.
	 */
	public final List<String> dropDownOptions = Collections.unmodifiableList(new ArrayList<>(Arrays.asList("United Arab Emirates Arabic",
					"Iran persian", "iraq Arabic", "TAIWan chinese", "China YI", "United Kingdom English", "Macau CHINESE",
					"Saudi Arabia Urdu", "Tunisia Arabic", "Yemen ARABIC", "Balaria arabic", "United States of America - english",
					"EGYPT ARABIC", "Jordan Arabic", "India ENGLISH", "Kuwait Arabic", "Arabic KINGDOM URDU", "Lebanon arabic",
					"HONG KONG Chinese", "Morroc Arabic", "Pakistan Urdu", "British INDIAN territory", "aArabic aKINGDOM URDU",
					"United aKingdom aEnglish", "HONG KONG aChinese")));
	
	/**
	 * A typed null, so the helper's range check skips setRange and the fetch runs without paging.
	 */
	private final Range nullRange = null;

	/**
	 * The 13 entries, at indexes 0, 2, 7, 8, 9, 10, 12, 13, 15, 16, 17, 19 and 22, whose text
	 * contains arab in any letter case, kept in list order. It is the expected result of an
	 * unpaged search for arab or ARAB on an unsorted field. Tests copy it before sorting so this
	 * list keeps its order.
	 */
	List<String> stringsWithArab = new ArrayList<>(Arrays.asList(dropDownOptions.get(0), dropDownOptions.get(2), dropDownOptions.get(7), 
			dropDownOptions.get(8), dropDownOptions.get(9), dropDownOptions.get(10), dropDownOptions.get(12), dropDownOptions.get(13), dropDownOptions.get(15), 
			dropDownOptions.get(16), dropDownOptions.get(17), dropDownOptions.get(19), dropDownOptions.get(22)));

	
	/**
	 * Runs once before any test and resolves the two form singletons into the static fields. The
	 * initial-value and exception tests depend on these, so a failure here fails all of them.
	 */
	@BeforeAll
	public static void init() throws Exception {
		initialValueForm = FieldOptionsApp.InitialValueForm.getInstance();
		orderForm = FieldOptionsApp.OrderForm.getInstance();
	}

	/**
	 * Maps each returned option to its display value and asserts list equality, so both order and
	 * count must match and sequence numbers are ignored. An empty expected list passes only when
	 * no options come back.
	 */
	private void compare(List<String> expectedList, List<SelectionOption> actualFieldOptionList) {
		List<String> actualList = new ArrayList<>();
		for(Option fieldOption : actualFieldOptionList) {
			actualList.add(fieldOption.getDisplayValue());
		}
		assertEquals(expectedList, actualList);
	}
	
	/**
	 * A stronger check than compare: besides matching display text in order, each option's
	 * sequence number must equal the value stored for that text. The stored values are looked up
	 * in one query covering all expected texts.
	 */
	private void compareWithSeqNo(Long fieldId, List<String> expectedOptions, List<SelectionOption> actualOptions) throws Exception {
		Map<String,Long> optionsVsSeqNo = getChoiceAndSeqNo(fieldId, expectedOptions.toArray(new String[0]));
		
		// The size check runs first, so with equal sizes the two iterators advance together and
		// neither next() call runs past the end of its list.
		assertEquals(expectedOptions.size(), actualOptions.size());


		Iterator<SelectionOption> actualValItr = actualOptions.iterator();
		Iterator<String> expectedValItr = expectedOptions.iterator();
		
		while(expectedValItr.hasNext() || actualValItr.hasNext()) {
			String expectedOption = expectedValItr.next();
			SelectionOption actualOption = actualValItr.next();
			
			assertEquals(expectedOption, actualOption.getDisplayValue());
			// The map is keyed by option text. If an expected text found no row, get returns null
			// and the option's sequence number is compared against null.
			assertEquals(optionsVsSeqNo.get(expectedOption), actualOption.getSeqNo());
		}
		
	}
	
	/**
	 * Returns option text mapped to stored sequence number for the given field, limited by the
	 * options array passed in. The field's inline single-select flag decides which of the two
	 * query builders is used. When several rows share a text, the row read last wins.
	 */
	private Map<String, Long> getChoiceAndSeqNo(Long fieldId, String[] options) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
		boolean isISS = formField.isInlineSingleSelct();
		SelectQuery selQuery = isISS ? getQueryForISSFetchChoiceAndSeqNo(fieldId,options) : getQueryForRelateSelFetchChoiceAndSeqNo(fieldId,options);

		Map<String, Long> choiceAndSeqNoMap = new HashMap<>();
		// try-with-resources closes the data set even when reading or casting a row throws.
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			while (dataSet.next()) {
				// Column 1 is the option text and column 2 the sequence number, matching the
				// addSelectColumn order in both builders. On the inline path the sequence number
				// arrives as an Integer and is widened to Long, so both paths fill the same map
				// type that is compared with getSeqNo.
				choiceAndSeqNoMap.put((String) dataSet.getValue(1),isISS ? Long.valueOf(((Integer) dataSet.getValue(2)).longValue()) : (Long) dataSet.getValue(2));
			}
		}
		return choiceAndSeqNoMap;
	}

	/**
	 * Builds the inline single-select query against Form_Picklist_Value, selecting option value
	 * and then sequence number. Keep that order, because getChoiceAndSeqNo reads the results by
	 * index.
	 */
	private SelectQuery getQueryForISSFetchChoiceAndSeqNo(Long fieldId, String[] options) throws Exception {

		Column formCompCol = Column.getColumn("Form_Picklist_Value", "FORM_COMPONENT_ID");
		Column optionValueCol = Column.getColumn("Form_Picklist_Value", "OPTION_VALUE");
		Column seqNoCol = Column.getColumn("Form_Picklist_Value", "SEQUENCE_NUMBER");


		SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Form_Picklist_Value"));
		selQuery.addSelectColumn(optionValueCol);
		selQuery.addSelectColumn(seqNoCol);

		// Three conditions are ANDed: one on the form component id, one on the sequence number
		// with the Integer 0, and one on the option value column with the whole options array.
		Criteria criteria = ZCCriteria.get(formCompCol, fieldId, 0);
		criteria = criteria.and(ZCCriteria.get(seqNoCol, Integer.valueOf(0), 5));
		criteria = criteria.and(ZCCriteria.get(optionValueCol,options,8));
		selQuery.setCriteria(criteria);
		return selQuery;
	}

	/**
	 * Builds the query for other selection fields, whose options are read from the referenced
	 * form's table. The option text comes from the referenced field's column, and the sequence
	 * number from the column named by the SEQUENCE_NUMBER system field label. The field metadata
	 * is fetched again here rather than passed in from getChoiceAndSeqNo.
	 */
	private SelectQuery getQueryForRelateSelFetchChoiceAndSeqNo(Long fieldId, String[] options) throws Exception {

		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
		String tableName = formField.getRefFormTableName();
		Column optionValueCol = Column.getColumn(tableName, formField.getRefFieldColumnName());
		Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());

		SelectQuery selQuery = new SelectQueryImpl(Table.getTable(tableName));
		selQuery.addSelectColumn(optionValueCol);
		selQuery.addSelectColumn(seqNoCol);

		// Unlike the inline query there is no condition on the field id. Rows are limited only by
		// the referenced table, a sequence-number condition with 0, and the options array.
		Criteria criteria = ZCCriteria.get(seqNoCol, 0, 4);
		criteria = criteria.and(ZCCriteria.get(optionValueCol,options,8));
		selQuery.setCriteria(criteria);
		return selQuery;
	}


	/**
	 * Shared fetch for the tests that do not search. It creates cached params for the field,
	 * optionally asks for sequence numbers and a page, and returns the options from QueryManager
	 * in the unit-test data context. It sets no sort itself; the sorted and unsorted tests differ
	 * only in the field id passed.
	 */
	private List<SelectionOption> fetchOptionsWithSeqNoSort(Long fieldId,boolean fetchSeqNo, Range range) throws Exception {
		FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(fieldId, CacheContext.USE_CACHE);
		if (fetchSeqNo) {
			// Only when this flag is set do the returned options carry the values that
			// compareWithSeqNo checks against the database.
			fieldParams.fetchSeqNo();
		}
		// A null range leaves paging unset, which the WithoutRange tests use to get every option.
		if(range != null) {
			fieldParams.setRange(range);
		}
		
		// The cast assumes a selection field. nullFormCompIdExceptionTest relies on this helper
		// raising DataValidationException somewhere along this path when fieldId is null.
		return ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fieldParams)).getOptions();
	}
	
	@Test
	public void inlineSSSeqNoSortTest() throws Exception {
		// Pages the unsorted single-select field from position 1 for 20 items. The expected slice
		// is subList(0, 20), the first 20 strings in stored order.
		int fromIndex = 1;
		int toIndex = 20;
		// subList returns a read-only view of dropDownOptions, which is enough here because
		// compare only reads it.
		List<String> expected = dropDownOptions.subList(fromIndex-1, fromIndex + toIndex-1);
		List<SelectionOption> actual = fetchOptionsWithSeqNoSort(DropDownForm.getInstance().unsortedSSDropDownId, false, Range.getInstance(fromIndex, toIndex));
		compare(expected, actual);
	}


	@Test
	public void selMSSeqNoSortTest() throws Exception {
		// Range (6, 10) maps to subList(5, 15): ten options, the 6th through 15th strings. This
		// treats the first Range argument as a 1-based start and the second as a count.
		int fromIndex = 6;
		int toIndex = 10;
		List<String> expected = dropDownOptions.subList(fromIndex-1, fromIndex + toIndex-1);
		List<SelectionOption> actual = fetchOptionsWithSeqNoSort(DropDownForm.getInstance().unsortedMSDropDownId, false, Range.getInstance(fromIndex, toIndex));
		compare(expected, actual);
	}


	/**
	 * On the sorted single-select field the whole list is sorted first and the first 20 are then
	 * taken. Paging must therefore apply after the sort, not to the stored order.
	 */
	@Test
	public void inlineSSOptionsSortTest() throws Exception {
		int fromIndex = 1;
		int toIndex = 20;
		// A copy is sorted, because sorting the unmodifiable dropDownOptions itself would throw
		// UnsupportedOperationException.
		List<String> tempList = new ArrayList<>(dropDownOptions);
		Collator coll = Collator.getInstance(Locale.US);
		// Tertiary strength keeps letter-case differences as a final tiebreak instead of treating
		// such strings as equal, which fixes one exact order for strings like Macau CHINESE.
		coll.setStrength(Collator.TERTIARY);
		Collections.sort(tempList,coll);
		List<String> expected = tempList.subList(fromIndex-1, fromIndex + toIndex-1);
		List<SelectionOption> actual = fetchOptionsWithSeqNoSort(DropDownForm.getInstance().sortedSSDropDownId, false, Range.getInstance(fromIndex, toIndex));
		compare(expected, actual);
	}

	@Test
	public void selMSOptionsSortTest() throws Exception {
		// Same as the sorted single-select test, but on the multi-select field and taking sorted
		// positions 6 through 15.
		int fromIndex = 6;
		int toIndex = 10;
		List<String> tempList = new ArrayList<>(dropDownOptions);
		Collator coll = Collator.getInstance(Locale.US);
		coll.setStrength(Collator.TERTIARY);
		Collections.sort(tempList,coll);
		List<String> expected = tempList.subList(fromIndex-1, fromIndex + toIndex-1);
		List<SelectionOption> actual = fetchOptionsWithSeqNoSort(DropDownForm.getInstance().sortedMSDropDownId, false, Range.getInstance(fromIndex, toIndex));
		compare(expected, actual);
	}

	@Test
	public void inlineSSSeqNoSortSearchTest() throws Exception {
		// Both letter cases must yield the identical page, so the search is expected to ignore
		// case.
		List<String> searchList = new ArrayList<>(Arrays.asList("arab", "ARAB"));
		// The 13 matches keep stored order. Range (5, 7) takes matches 5 through 11, which are
		// list indexes 9, 10, 12, 13, 15, 16 and 17.
		List<String> expected = new ArrayList<>(Arrays.asList(dropDownOptions.get(9), dropDownOptions.get(10), dropDownOptions.get(12), 
				dropDownOptions.get(13), dropDownOptions.get(15), dropDownOptions.get(16), dropDownOptions.get(17)));
		Iterator<String> iterator = searchList.iterator();
		// One Range object is reused for both search terms, while a fresh params object is built
		// on each pass so nothing set for one term is carried into the next.
		Range range = Range.getInstance(5, 7);
		while (iterator.hasNext()) {
			FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(DropDownForm.getInstance().unsortedSSDropDownId, CacheContext.USE_CACHE);
			fieldParams.setRange(range);
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
					.getFieldOptions(fieldParams)).getOptions();
			compare(expected, actual);
		}

	}

	@Test
	public void inlineSSOptionsSortSearchTest() throws Exception {
		List<String> searchList = new ArrayList<>(Arrays.asList("arab", "ARAB"));
		// On the sorted single-select field the matches come back in collator order, from aArabic
		// aKINGDOM URDU (index 22) to Yemen ARABIC (index 9).
		List<String> expected = new ArrayList<>(Arrays.asList(dropDownOptions.get(22), dropDownOptions.get(16), dropDownOptions.get(10), 
				dropDownOptions.get(12), dropDownOptions.get(2), dropDownOptions.get(13), dropDownOptions.get(15), dropDownOptions.get(17), 
				dropDownOptions.get(19), dropDownOptions.get(7), dropDownOptions.get(8), dropDownOptions.get(0), dropDownOptions.get(9)));
		Iterator<String> iterator = searchList.iterator();
		// Range (1, 20) asks for more than the 13 matches, and exactly those 13 are expected, so a
		// page running past the end is not padded.
		Range range = Range.getInstance(1, 20);
		while (iterator.hasNext()) {
			FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(DropDownForm.getInstance().sortedSSDropDownId, CacheContext.USE_CACHE);
			fieldParams.setRange(range);
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
					.getFieldOptions(fieldParams)).getOptions();
			compare(expected, actual);
		}
	}

	@Test
	public void selMSSeqNoSortSearchTest() throws Exception {
		List<String> searchList = new ArrayList<>(Arrays.asList("arab", "ARAB"));
		// This is stringsWithArab written out index by index: all 13 matches in stored order, all
		// within range (1, 20).
		List<String> expected = new ArrayList<>(Arrays.asList(dropDownOptions.get(0), dropDownOptions.get(2), dropDownOptions.get(7), 
				dropDownOptions.get(8), dropDownOptions.get(9), dropDownOptions.get(10), dropDownOptions.get(12), dropDownOptions.get(13), dropDownOptions.get(15), 
				dropDownOptions.get(16), dropDownOptions.get(17), dropDownOptions.get(19), dropDownOptions.get(22)));
		Iterator<String> iterator = searchList.iterator();
		Range range = Range.getInstance(1, 20);
		while (iterator.hasNext()) {
			FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(DropDownForm.getInstance().unsortedMSDropDownId, CacheContext.USE_CACHE);
			fieldParams.setRange(range);
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
					.getFieldOptions(fieldParams)).getOptions();
			compare(expected, actual);
		}
	}

	@Test
	public void selMSOptionsSortSearchTest() throws Exception {
		List<String> searchList = new ArrayList<>(Arrays.asList("arab", "ARAB"));
		// The sorted matches begin with list indexes 22, 16, 10, 12 and 2, so range (2, 4) skips
		// index 22 and yields 16, 10, 12 and 2.
		List<String> expected = new ArrayList<>(Arrays.asList(dropDownOptions.get(16), dropDownOptions.get(10), dropDownOptions.get(12), 
				dropDownOptions.get(2)));
		Iterator<String> iterator = searchList.iterator();
		Range range = Range.getInstance(2, 4);
		while (iterator.hasNext()) {
			FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(DropDownForm.getInstance().sortedMSDropDownId, CacheContext.USE_CACHE);
			fieldParams.setRange(range);
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
					.getFieldOptions(fieldParams)).getOptions();
			compare(expected, actual);
		}
	}

	@Test
	public void inlineSSSeqNoSortWithoutRangeTest() throws Exception {
		// With no range the unsorted single-select field must return all 25 options in stored
		// order.
		List<String> expected = new ArrayList<>(dropDownOptions);
		List<SelectionOption> actual = fetchOptionsWithSeqNoSort(DropDownForm.getInstance().unsortedSSDropDownId, false, nullRange);
		compare(expected, actual);
	}

	@Test
	public void selMSSeqNoSortWithoutRangeTest() throws Exception {
		// Multi-select counterpart: all 25 options in stored order.
		List<String> expected = new ArrayList<>(dropDownOptions);
		List<SelectionOption> actual = fetchOptionsWithSeqNoSort(DropDownForm.getInstance().unsortedMSDropDownId, false, nullRange);
		compare(expected, actual);
	}

	@Test
	public void inlineSSOptionsSortWithoutRangeTest() throws Exception {
		// Without a range the sorted single-select field must return all 25 options in the same US
		// tertiary collator order used for the paged tests.
		List<String> expected = new ArrayList<>(dropDownOptions);
		Collator coll = Collator.getInstance(Locale.US);
		coll.setStrength(Collator.TERTIARY);
		Collections.sort(expected,coll);
		List<SelectionOption> actual = fetchOptionsWithSeqNoSort(DropDownForm.getInstance().sortedSSDropDownId, false, nullRange);
		compare(expected, actual);
	}

	@Test
	public void selMSOptionsSortWithoutRangeTest() throws Exception {
		// Multi-select counterpart: all 25 options in collator order.
		List<String> expected = new ArrayList<>(dropDownOptions);
		Collator coll = Collator.getInstance(Locale.US);
		coll.setStrength(Collator.TERTIARY);
		Collections.sort(expected,coll);
		List<SelectionOption> actual = fetchOptionsWithSeqNoSort(DropDownForm.getInstance().sortedMSDropDownId, false, nullRange);
		compare(expected, actual);
	}

	@Test
	public void inlineSSSeqNoSortSearchWithoutRangeTest() throws Exception {
		List<String> searchList = new ArrayList<>(Arrays.asList("arab", "ARAB"));
		// An unpaged search returns every match, so stringsWithArab is expected unchanged for both
		// arab and ARAB.
		List<String> expected = new ArrayList<>(stringsWithArab);
		Iterator<String> iterator = searchList.iterator();
		while (iterator.hasNext()) {
			FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(DropDownForm.getInstance().unsortedSSDropDownId, CacheContext.USE_CACHE);
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
					.getFieldOptions(fieldParams)).getOptions();
			compare(expected, actual);
		}

	}

	@Test
	public void inlineSSOptionsSortSearchWithoutRangeTest() throws Exception {
		List<String> searchList = new ArrayList<>(Arrays.asList("arab", "ARAB"));
		// The 13 matches sorted with the same collator must equal the sorted field's own ordering
		// of its search results.
		List<String> expected = new ArrayList<>(stringsWithArab);
		Collator coll = Collator.getInstance(Locale.US);
		coll.setStrength(Collator.TERTIARY);
		Collections.sort(expected, coll);
		Iterator<String> iterator = searchList.iterator();
		while (iterator.hasNext()) {
			FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(DropDownForm.getInstance().sortedSSDropDownId, CacheContext.USE_CACHE);
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
					.getFieldOptions(fieldParams)).getOptions();
			compare(expected, actual);
		}
	}

	@Test
	public void selMSSeqNoSortSearchWithoutRangeTest() throws Exception {
		List<String> searchList = new ArrayList<>(Arrays.asList("arab", "ARAB"));
		// Unpaged search on the unsorted multi-select field: all 13 matches in stored order.
		List<String> expected = new ArrayList<>(stringsWithArab);
		Iterator<String> iterator = searchList.iterator();
		while (iterator.hasNext()) {
			FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(DropDownForm.getInstance().unsortedMSDropDownId, CacheContext.USE_CACHE);
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
					.getFieldOptions(fieldParams)).getOptions();
			compare(expected, actual);
		}
	}


	@Test
	public void selMSOptionsSortSearchWithoutRangeTest() throws Exception {
		List<String> searchList = new ArrayList<>(Arrays.asList("arab", "ARAB"));
		// Unpaged search on the sorted multi-select field: all 13 matches in collator order.
		List<String> expected = new ArrayList<>(stringsWithArab);
		Collator coll = Collator.getInstance(Locale.US);
		coll.setStrength(Collator.TERTIARY);
		Collections.sort(expected, coll);
		Iterator<String> iterator = searchList.iterator();
		while (iterator.hasNext()) {
			FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(DropDownForm.getInstance().sortedMSDropDownId, CacheContext.USE_CACHE);
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
					.getFieldOptions(fieldParams)).getOptions();
			compare(expected, actual);
		}
	}
	
	@Test
	public void inlineSSGT200WithRangeTest() throws Exception{

		// Builds the decimal strings 1 to 215, in numeric order, which must match the display
		// values exactly.
		List<String> expected = new ArrayList<>();
		Integer i = 1;
		while(i <= 215) {
			expected.add(i.toString());
			i++;
		}
		// No range is set, and all 215 options are expected back, so the result is not cut off at
		// 200.
		FormSelectionFieldParams fop =  new FormSelectionFieldParams(DropDownForm.getInstance().dropDownWithMoreThan200OptionsId, CacheContext.USE_CACHE);
		List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		compare(expected, actual);
	}


	/**
	 * A default-only fetch on a single-select field with an initial value must return just
	 * Chennai, not the field's full option list.
	 */
	@Test
	public void inLineSSInitialValueTest() throws Exception {
		ArrayList<String> expectedResult = new ArrayList<>(Collections.singletonList("Chennai"));
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameInlineSSWithInitialValue.getId(),CacheContext.USE_CACHE);
		fop.fetchDefaultOptionsOnly();
		List<SelectionOption> actualResult = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();

		compare(expectedResult, actualResult);
	}

	@Test
	public void oldSSInitialValueTest() throws Exception {
		// Same default-only check on the other single-select field, again expecting only Chennai.
		ArrayList<String> expectedResult = new ArrayList<>(Collections.singletonList("Chennai"));
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameOldSSWithInitialValue.getId(), CacheContext.USE_CACHE);
		fop.fetchDefaultOptionsOnly();
		List<SelectionOption> actualResult = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();

		compare(expectedResult, actualResult);
	}

	@Test
	public void selectionMSInitialValueTest() throws Exception {
		// A multi-select field with initial values must return Madurai then Chennai, and compare
		// requires that order.
		ArrayList<String> expectedResult = new ArrayList<>(Arrays.asList("Madurai", "Chennai"));
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameMSWithInitialValue.getId(), CacheContext.USE_CACHE);
		fop.fetchDefaultOptionsOnly();
		List<SelectionOption> actualResult = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		compare(expectedResult, actualResult);
	}

	/**
	 * For a field without an initial value, fetchDefaultOptionsOnly must yield an empty list
	 * rather than throw.
	 */
	@Test
	public void emptyInitialValueInlineSSTest() throws Exception {

		ArrayList<String> expectedResult = new ArrayList<>();
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameInlineSS.getId(), CacheContext.USE_CACHE);
		fop.fetchDefaultOptionsOnly();
		List<SelectionOption> actualResult = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();

		compare(expectedResult, actualResult);
	}

	@Test
	public void emptyInitialValueOldSSTest() throws Exception {

		// Same empty-result expectation for the other single-select field.
		ArrayList<String> expectedResult = new ArrayList<>();
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameOldSS.getId(), CacheContext.USE_CACHE);
		fop.fetchDefaultOptionsOnly();
		List<SelectionOption> actualResult = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();

		compare(expectedResult, actualResult);
	}

	@Test
	public void emptyInitialValueMSTest() throws Exception {

		// Same empty-result expectation for the multi-select field.
		ArrayList<String> expectedResult = new ArrayList<>();
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameMS.getId(),CacheContext.USE_CACHE);
		fop.fetchDefaultOptionsOnly();
		List<SelectionOption> actualResult = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();

		compare(expectedResult, actualResult);
	}

	/**
	 * Repeats the paged unsorted single-select fetch with sequence numbers requested. Each
	 * option's sequence number must also match its database row as read by getChoiceAndSeqNo.
	 */
	@Test
	public void inlineSSSeqNoSortFetchSeqNoTest() throws Exception {
		int fromIndex = 1;
		int toIndex = 20;
		List<String> expected = dropDownOptions.subList(fromIndex-1, fromIndex + toIndex-1);
		List<SelectionOption> actual = fetchOptionsWithSeqNoSort(DropDownForm.getInstance().unsortedSSDropDownId, true, Range.getInstance(fromIndex, toIndex));
		
		compareWithSeqNo(DropDownForm.getInstance().unsortedSSDropDownId, expected, actual);
	}


	@Test
	public void selMSSeqNoSortFetchSeqNoTest() throws Exception {
		// Paged unsorted multi-select fetch, positions 6 to 15, with each sequence number checked
		// against the referenced table.
		int fromIndex = 6;
		int toIndex = 10;
		List<String> expected = dropDownOptions.subList(fromIndex-1, fromIndex + toIndex-1);
		List<SelectionOption> actual = fetchOptionsWithSeqNoSort(DropDownForm.getInstance().unsortedMSDropDownId, true, Range.getInstance(fromIndex, toIndex));

		compareWithSeqNo(DropDownForm.getInstance().unsortedMSDropDownId, expected, actual);
	}


	@Test
	public void inlineSSOptionsSortFetchSeqNoTest() throws Exception {
		// Sorted single-select page with sequence numbers. Each option must keep its own stored
		// sequence number even though the returned order differs from that number order.
		int fromIndex = 1;
		int toIndex = 20;
		List<String> tempList = new ArrayList<>(dropDownOptions);
		Collator coll = Collator.getInstance(Locale.US);
		coll.setStrength(Collator.TERTIARY);
		Collections.sort(tempList,coll);
		List<String> expected = tempList.subList(fromIndex-1, fromIndex + toIndex-1);
		List<SelectionOption> actual = fetchOptionsWithSeqNoSort(DropDownForm.getInstance().sortedSSDropDownId, true, Range.getInstance(fromIndex, toIndex));
		compareWithSeqNo(DropDownForm.getInstance().sortedSSDropDownId, expected, actual);
	}

	@Test
	public void selMSOptionsSortFetchSeqNoTest() throws Exception {
		// Sorted multi-select page, positions 6 to 15, with stored sequence numbers checked.
		int fromIndex = 6;
		int toIndex = 10;
		List<String> tempList = new ArrayList<>(dropDownOptions);
		Collator coll = Collator.getInstance(Locale.US);
		coll.setStrength(Collator.TERTIARY);
		Collections.sort(tempList,coll);
		List<String> expected = tempList.subList(fromIndex-1, fromIndex + toIndex-1);
		List<SelectionOption> actual = fetchOptionsWithSeqNoSort(DropDownForm.getInstance().sortedMSDropDownId, true, Range.getInstance(fromIndex, toIndex));
		compareWithSeqNo(DropDownForm.getInstance().sortedMSDropDownId, expected, actual);
	}

	@Test
	public void inlineSSSeqNoSortSearchFetchSeqNoTest() throws Exception {
		List<String> searchList = new ArrayList<>(Arrays.asList("arab", "ARAB"));
		// Same page as the plain search test: matches 5 through 11 in stored order.
		List<String> expected = new ArrayList<>(Arrays.asList(dropDownOptions.get(9), dropDownOptions.get(10), dropDownOptions.get(12), 
				dropDownOptions.get(13), dropDownOptions.get(15), dropDownOptions.get(16), dropDownOptions.get(17)));
		Iterator<String> iterator = searchList.iterator();
		Range range = Range.getInstance(5, 7);
		while (iterator.hasNext()) {
			FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(DropDownForm.getInstance().unsortedSSDropDownId, CacheContext.USE_CACHE);
			fieldParams.setRange(range);
			// fetchSeqNo is called after setRange here and before it in other tests, so the same
			// result is expected whatever the order of these setter calls.
			fieldParams.fetchSeqNo();
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
					.getFieldOptions(fieldParams)).getOptions();
			compareWithSeqNo(DropDownForm.getInstance().unsortedSSDropDownId, expected, actual);
		}

	}

	@Test
	public void inlineSSOptionsSortSearchFetchSeqNoTest() throws Exception {
		List<String> searchList = new ArrayList<>(Arrays.asList("arab", "ARAB"));
		// All 13 matches in collator order, each with its stored sequence number.
		List<String> expected = new ArrayList<>(Arrays.asList(dropDownOptions.get(22), dropDownOptions.get(16), dropDownOptions.get(10), 
				dropDownOptions.get(12), dropDownOptions.get(2), dropDownOptions.get(13), dropDownOptions.get(15), dropDownOptions.get(17), 
				dropDownOptions.get(19), dropDownOptions.get(7), dropDownOptions.get(8), dropDownOptions.get(0), dropDownOptions.get(9)));
		Iterator<String> iterator = searchList.iterator();
		Range range = Range.getInstance(1, 20);
		while (iterator.hasNext()) {
			FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(DropDownForm.getInstance().sortedSSDropDownId, CacheContext.USE_CACHE);
			fieldParams.fetchSeqNo();
			fieldParams.setRange(range);
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
					.getFieldOptions(fieldParams)).getOptions();
			compareWithSeqNo(DropDownForm.getInstance().sortedSSDropDownId, expected, actual);
		}
	}

	@Test
	public void selMSSeqNoSortSearchFetchSeqNoTest() throws Exception {
		List<String> searchList = new ArrayList<>(Arrays.asList("arab", "ARAB"));
		// All 13 matches in stored order on the unsorted multi-select field, with sequence
		// numbers.
		List<String> expected = new ArrayList<>(Arrays.asList(dropDownOptions.get(0), dropDownOptions.get(2), dropDownOptions.get(7), 
				dropDownOptions.get(8), dropDownOptions.get(9), dropDownOptions.get(10), dropDownOptions.get(12), dropDownOptions.get(13), dropDownOptions.get(15), 
				dropDownOptions.get(16), dropDownOptions.get(17), dropDownOptions.get(19), dropDownOptions.get(22)));
		Iterator<String> iterator = searchList.iterator();
		Range range = Range.getInstance(1, 20);
		while (iterator.hasNext()) {
			FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(DropDownForm.getInstance().unsortedMSDropDownId, CacheContext.USE_CACHE);
			fieldParams.fetchSeqNo();
			fieldParams.setRange(range);
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
					.getFieldOptions(fieldParams)).getOptions();
			compareWithSeqNo(DropDownForm.getInstance().unsortedMSDropDownId, expected, actual);
		}
	}

	@Test
	public void selMSOptionsSortSearchFetchSeqNoTest() throws Exception {
		List<String> searchList = new ArrayList<>(Arrays.asList("arab", "ARAB"));
		// Sorted positions 2 to 5 of the matches, as in the plain sorted multi-select search test.
		List<String> expected = new ArrayList<>(Arrays.asList(dropDownOptions.get(16), dropDownOptions.get(10), dropDownOptions.get(12), 
				dropDownOptions.get(2)));
		Iterator<String> iterator = searchList.iterator();
		Range range = Range.getInstance(2, 4);
		while (iterator.hasNext()) {
			FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(DropDownForm.getInstance().sortedMSDropDownId, CacheContext.USE_CACHE);
			fieldParams.setRange(range);
			fieldParams.fetchSeqNo();
			fieldParams.setSearchTerm(iterator.next());
			List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
					.getFieldOptions(fieldParams)).getOptions();
			compareWithSeqNo(DropDownForm.getInstance().sortedMSDropDownId, expected, actual);
		}
	}

	@Test
	public void inlineSSSeqNoSortWithoutRangeFetchSeqNoTest() throws Exception {
		// Unpaged fetch of all 25 options with sequence numbers. getChoiceAndSeqNo receives all 25
		// texts in one array.
		List<String> expected = new ArrayList<>(dropDownOptions);
		List<SelectionOption> actual = fetchOptionsWithSeqNoSort(DropDownForm.getInstance().unsortedSSDropDownId, true, nullRange);
		compareWithSeqNo(DropDownForm.getInstance().unsortedSSDropDownId, expected, actual);
	}

	@Test
	public void selMSSeqNoSortWithoutRangeFetchSeqNoTest() throws Exception {
		// Multi-select counterpart, where the sequence numbers come from the referenced table
		// rather than Form_Picklist_Value.
		List<String> expected = new ArrayList<>(dropDownOptions);
		List<SelectionOption> actual = fetchOptionsWithSeqNoSort(DropDownForm.getInstance().unsortedMSDropDownId, true, nullRange);
		compareWithSeqNo(DropDownForm.getInstance().unsortedMSDropDownId, expected, actual);
	}

	@Test
	public void inlineSSOptionsSortWithoutRangeFetchSeqNoTest() throws Exception {
		// All 25 options in collator order, each still carrying its stored sequence number.
		List<String> expected = new ArrayList<>(dropDownOptions);
		Collator coll = Collator.getInstance(Locale.US);
		coll.setStrength(Collator.TERTIARY);
		Collections.sort(expected,coll);
		List<SelectionOption> actual = fetchOptionsWithSeqNoSort(DropDownForm.getInstance().sortedSSDropDownId, true, nullRange);
		compareWithSeqNo(DropDownForm.getInstance().sortedSSDropDownId, expected, actual);
	}

	@Test
	public void selMSOptionsSortWithoutRangeFetchSeqNoTest() throws Exception {
		// Multi-select counterpart of the sorted unpaged sequence-number check.
		List<String> expected = new ArrayList<>(dropDownOptions);
		Collator coll = Collator.getInstance(Locale.US);
		coll.setStrength(Collator.TERTIARY);
		Collections.sort(expected,coll);
		List<SelectionOption> actual = fetchOptionsWithSeqNoSort(DropDownForm.getInstance().sortedMSDropDownId, true, nullRange);
		compareWithSeqNo(DropDownForm.getInstance().sortedMSDropDownId, expected, actual);
	}

	@Test
	public void inlineSSSeqNoSortSearchWithoutRangeFetchSeqNoTest() throws Exception {
		List<String> searchList = new ArrayList<>(Arrays.asList("arab", "ARAB"));
		// Unpaged search with sequence numbers; here the search term is set before fetchSeqNo.
		List<String> expected = new ArrayList<>(stringsWithArab);
		Iterator<String> iterator = searchList.iterator();
		while (iterator.hasNext()) {
			FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(DropDownForm.getInstance().unsortedSSDropDownId, CacheContext.USE_CACHE);
			fieldParams.setSearchTerm(iterator.next());
			fieldParams.fetchSeqNo();
			List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
					.getFieldOptions(fieldParams)).getOptions();
			compareWithSeqNo(DropDownForm.getInstance().unsortedSSDropDownId, expected, actual);
		}

	}

	@Test
	public void inlineSSOptionsSortSearchWithoutRangeFetchSeqNoTest() throws Exception {
		List<String> searchList = new ArrayList<>(Arrays.asList("arab", "ARAB"));
		// Collator-sorted copy of the 13 matches, each checked against its stored sequence number.
		List<String> expected = new ArrayList<>(stringsWithArab);
		Collator coll = Collator.getInstance(Locale.US);
		coll.setStrength(Collator.TERTIARY);
		Collections.sort(expected, coll);
		Iterator<String> iterator = searchList.iterator();
		while (iterator.hasNext()) {
			FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(DropDownForm.getInstance().sortedSSDropDownId, CacheContext.USE_CACHE);
			fieldParams.setSearchTerm(iterator.next());
			fieldParams.fetchSeqNo();
			List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
					.getFieldOptions(fieldParams)).getOptions();
			compareWithSeqNo(DropDownForm.getInstance().sortedSSDropDownId, expected, actual);
		}
	}

	@Test
	public void selMSSeqNoSortSearchWithoutRangeFetchSeqNoTest() throws Exception {
		List<String> searchList = new ArrayList<>(Arrays.asList("arab", "ARAB"));
		// Unsorted multi-select unpaged search; the expected list keeps stored order.
		List<String> expected = new ArrayList<>(stringsWithArab);
		Iterator<String> iterator = searchList.iterator();
		while (iterator.hasNext()) {
			FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(DropDownForm.getInstance().unsortedMSDropDownId, CacheContext.USE_CACHE);
			fieldParams.setSearchTerm(iterator.next());
			fieldParams.fetchSeqNo();
			List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
					.getFieldOptions(fieldParams)).getOptions();
			compareWithSeqNo(DropDownForm.getInstance().unsortedMSDropDownId, expected, actual);
		}
	}


	@Test
	public void selMSOptionsSortSearchWithoutRangeFetchSeqNoTest() throws Exception {
		List<String> searchList = new ArrayList<>(Arrays.asList("arab", "ARAB"));
		// Sorted multi-select unpaged search; the expected copy is collator-sorted before
		// comparison.
		List<String> expected = new ArrayList<>(stringsWithArab);
		Collator coll = Collator.getInstance(Locale.US);
		coll.setStrength(Collator.TERTIARY);
		Collections.sort(expected, coll);
		Iterator<String> iterator = searchList.iterator();
		while (iterator.hasNext()) {
			FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(DropDownForm.getInstance().sortedMSDropDownId, CacheContext.USE_CACHE);
			fieldParams.setSearchTerm(iterator.next());
			fieldParams.fetchSeqNo();
			List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
					.getFieldOptions(fieldParams)).getOptions();
			compareWithSeqNo(DropDownForm.getInstance().sortedMSDropDownId, expected, actual);
		}
	}
	
	@Test
	public void inlineSSGT200WithRangeFetchSeqNoTest() throws Exception{

		// Same 215 decimal strings as the plain test; the lookup query then passes all 215 texts
		// in one options array.
		List<String> expected = new ArrayList<>();
		Integer i = 1;
		while(i <= 215) {
			expected.add(i.toString());
			i++;
		}
		FormSelectionFieldParams fop =  new FormSelectionFieldParams(DropDownForm.getInstance().dropDownWithMoreThan200OptionsId, CacheContext.USE_CACHE);
		fop.fetchSeqNo();
		List<SelectionOption> actual = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		compareWithSeqNo(DropDownForm.getInstance().dropDownWithMoreThan200OptionsId, expected, actual);
	}


	@Test
	public void inLineSSInitialValueFetchSeqNoTest() throws Exception {
		// Default-only fetch with sequence numbers. Chennai must carry its stored sequence number,
		// not only its text.
		ArrayList<String> expectedResult = new ArrayList<>(Collections.singletonList("Chennai"));
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameInlineSSWithInitialValue.getId(),CacheContext.USE_CACHE);
		fop.fetchDefaultOptionsOnly();
		fop.fetchSeqNo();
		List<SelectionOption> actualResult = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		compareWithSeqNo(initialValueForm.cityNameInlineSSWithInitialValue.getId(), expectedResult, actualResult);
	}

	@Test
	public void oldSSInitialValueFetchSeqNoTest() throws Exception {
		ArrayList<String> expectedResult = new ArrayList<>(Collections.singletonList("Chennai"));
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameOldSSWithInitialValue.getId(), CacheContext.USE_CACHE);
		// fetchSeqNo is called before fetchDefaultOptionsOnly here, the reverse of the inline test
		// above, and the same kind of result is expected.
		fop.fetchSeqNo();
		fop.fetchDefaultOptionsOnly();
		List<SelectionOption> actualResult = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		compareWithSeqNo(initialValueForm.cityNameOldSSWithInitialValue.getId(),expectedResult, actualResult);
	}

	@Test
	public void selectionMSInitialValueFetchSeqNoTest() throws Exception {
		// Both initial values must keep the order Madurai, Chennai and each must match its stored
		// sequence number.
		ArrayList<String> expectedResult = new ArrayList<>(Arrays.asList("Madurai", "Chennai"));
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameMSWithInitialValue.getId(), CacheContext.USE_CACHE);
		fop.fetchSeqNo();
		fop.fetchDefaultOptionsOnly();
		List<SelectionOption> actualResult = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		compareWithSeqNo(initialValueForm.cityNameMSWithInitialValue.getId(), expectedResult, actualResult);
	}

	@Test
	public void emptyInitialValueInlineSSFetchSeqNoTest() throws Exception {

		// An empty result still runs the database lookup with an empty options array, and then
		// only the zero-size assertion decides the test.
		ArrayList<String> expectedResult = new ArrayList<>();
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameInlineSS.getId(), CacheContext.USE_CACHE);
		fop.fetchSeqNo();
		fop.fetchDefaultOptionsOnly();
		List<SelectionOption> actualResult = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		compareWithSeqNo(initialValueForm.cityNameInlineSS.getId(),expectedResult, actualResult);
	}

	@Test
	public void emptyInitialValueOldlineSSFetchSeqNoTest() throws Exception {

		// Same empty-result check, with sequence numbers, for the other single-select field.
		ArrayList<String> expectedResult = new ArrayList<>();
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameOldSS.getId(), CacheContext.USE_CACHE);
		fop.fetchSeqNo();
		fop.fetchDefaultOptionsOnly();
		List<SelectionOption> actualResult = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		compareWithSeqNo(initialValueForm.cityNameOldSS.getId(),expectedResult, actualResult);
	}

	@Test
	public void emptyInitialValueMSFetchSeqNoTest() throws Exception {

		// Same empty-result check, with sequence numbers, for the multi-select field.
		ArrayList<String> expectedResult = new ArrayList<>();
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameMS.getId(),CacheContext.USE_CACHE);
		fop.fetchSeqNo();
		fop.fetchDefaultOptionsOnly();
		List<SelectionOption> actualResult = ((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions();
		compareWithSeqNo(initialValueForm.cityNameMS.getId(),expectedResult, actualResult);
	}
	
	@Test
	public void nonSelectionMSExceptionTest() {
		// The field comes from orderForm rather than the dropdown forms. The fetch, including the
		// cast and getOptions, must fail with DataValidationException.
		ArrayList<String> expectedResult = new ArrayList<>();
		FormSelectionFieldParams fop = new FormSelectionFieldParams(orderForm.bookLastReleaseDateSortedMultiSelectLookup.getId(), CacheContext.USE_CACHE);
		fop.fetchDefaultOptionsOnly();
		assertThrows(DataValidationException.class,()->((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
	}
	
	@Test
	public void nonSelectionSSExceptionTest() {
		// A single-select field from orderForm must likewise be rejected with
		// DataValidationException under a default-only fetch.
		FormSelectionFieldParams fop = new FormSelectionFieldParams(orderForm.bookMappedOptionsAloneSingleSelectLookup.getId(),CacheContext.USE_CACHE);
		fop.fetchDefaultOptionsOnly();
		assertThrows(DataValidationException.class,()->((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
	}
	
	@Test
	public void nullFormCompIdExceptionTest() {
		// A null field id passed through the shared helper must raise DataValidationException. The
		// range is valid, so the null id is the only bad input.
		int fromIndex = 1;
		int toIndex = 20;
		assertThrows(DataValidationException.class,()-> fetchOptionsWithSeqNoSort(null, false, Range.getInstance(fromIndex, toIndex)));
	}

	@Test
	public void initialValueAndSearchTermExceptionTest() {
		// fetchDefaultOptionsOnly combined with a search term must be rejected, even though the
		// same field alone returns Chennai.
		ArrayList<String> expectedResult = new ArrayList<>(Collections.singletonList("Chennai"));
		FormSelectionFieldParams fop = new FormSelectionFieldParams(initialValueForm.cityNameInlineSSWithInitialValue.getId(),CacheContext.USE_CACHE);
		fop.fetchDefaultOptionsOnly();
		fop.setSearchTerm("Abc");
		assertThrows(DataValidationException.class,()->((SelectionFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
	}
	
	@Test
	public void integrationFieldOptionExceptionTest() {
		// Here the exception must come from getFieldOptions itself, since neither the cast nor
		// getOptions is inside the lambda.
		FormSelectionFieldParams fop = new FormSelectionFieldParams(orderForm.customerNameIntegField.getId(),CacheContext.USE_CACHE);
		assertThrows(DataValidationException.class,()-> QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop));
	}
}
