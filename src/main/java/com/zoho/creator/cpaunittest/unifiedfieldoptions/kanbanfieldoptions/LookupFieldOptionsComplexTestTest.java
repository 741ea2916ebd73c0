/*
 * Tests QueryManager.getLimitedFieldOptions for lookup fields shown in a kanban view, where each
 * option pairs a display value with the referenced author record's ID. Three display formats are
 * covered: Type 1 shows "first last", Type 2 shows "origin-authorId" and Type 3 shows
 * "authorId-first last". The init method reads every author record once, before any test runs, and
 * builds matching expected lists for each format. Each test then sets in-values, not-in-values, a
 * search term or a view id carrying criteria and sort order on KanbanLookupFieldParams. It checks
 * the returned options in order against a slice of those lists, sometimes sorted first by display
 * value.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.kanbanfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.KanbanLookupFieldParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.AuthorForKanbanForm;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.BookForKanbanForm;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.OrderForm;
import com.zoho.creator.cpaunittest.fieldoptions.StringDataFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Test class to test getLimitedFieldOptions method in QueryManager class
 */
public class LookupFieldOptionsComplexTestTest {

	/**
	 * Form singletons fetched once in init; the ids of their lookup and integration fields become
	 * the component ids passed to KanbanLookupFieldParams.
	 */
	private static BookForKanbanForm bookForKanbanFormInstance;
	private static AuthorForKanbanForm authorForKanbanFormInstance;
	private static OrderForm orderFieldOptionsForm;

	/**
	 * Parallel expected-option lists filled by init, each pair holding (display value, author
	 * record ID as a string); index i refers to the same author record in every list.
	 */
	private static List<Pair<String, String>> authorNameLookUpOptions;
	private static List<Pair<String, String>> authorCountryAndIdLookUpOptions;
	private static List<Pair<String, String>> authorIdAndNameLookUpOptions;
	/**
	 * Author record IDs in the same order as the option lists, so authorLookUpRecordLinkIds.get(i)
	 * is the ref value of option i in each list.
	 */
	public static List<Long> authorLookUpRecordLinkIds;

	/**
	 * Runs once before any test instance exists, so the instance field initializers below can
	 * already index into the filled static lists.
	 */
	@BeforeClass
	public static void init() throws Exception {
		bookForKanbanFormInstance = BookForKanbanForm.getInstance();
		authorForKanbanFormInstance = AuthorForKanbanForm.getInstance();
		orderFieldOptionsForm = OrderForm.getInstance();
		authorNameLookUpOptions = new ArrayList<Pair<String, String>>();
		authorCountryAndIdLookUpOptions = new ArrayList<Pair<String, String>>();
		authorIdAndNameLookUpOptions = new ArrayList<Pair<String, String>>();
		authorLookUpRecordLinkIds = new ArrayList<>();
		// Selects the record ID, both name parts, the author id and the origin, which are the only
		// values used to build the three display formats.
		RecordQuery recordQuery = RecordQuery.getInstance(authorForKanbanFormInstance.authorForm.getId());
		recordQuery.addSelectField(new FormFieldSet(new String[] { "ID" }));
		recordQuery.addSelectField(FormFieldSet.getInstance(authorForKanbanFormInstance.authorName.getFirstNameId()));
		recordQuery.addSelectField(FormFieldSet.getInstance(authorForKanbanFormInstance.authorName.getLastNameId()));
		recordQuery.addSelectField(FormFieldSet.getInstance(authorForKanbanFormInstance.authorId.getId()));
		recordQuery.addSelectField(FormFieldSet.getInstance(authorForKanbanFormInstance.authorOrigin.getId()));
		// Uses the same CPA_UNITTEST data context as every getLimitedFieldOptions call, so
		// expected values and actual options come from the same data.
		RecordSet wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = wrs.getRecords();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			// Empty Optionals are skipped, so list indices count only present records; the fixed
			// indices used by the tests assume the records arrive in this order.
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// Builds the Type 1 display value, e.g. first "Ana" and last "Silva" give "Ana
				// Silva"; toString() on a null name part would throw here.
				String authorName = record.getValue(authorForKanbanFormInstance.authorName.getFirstNameId()).toString()
						+ " "
						+ record.getValue(authorForKanbanFormInstance.authorName.getLastNameId()).toString();
				// The ID is read as a Long and later stored as a string, matching the String ref
				// value that compare takes from LookupOption.getRefValue().
				Long authorRecordLinkID = (Long)record.get("ID");
				// Type 2 display value is origin then author id joined by "-", e.g. "France-12";
				// string concatenation turns a null value into "null".
				String authorCountryAndId = record.getValue(authorForKanbanFormInstance.authorOrigin.getId()) + "-" +
						record.getValue(authorForKanbanFormInstance.authorId.getId());
				// Type 3 display value is author id, "-", then the full name built above, e.g.
				// "12-Ana Silva".
				String authorIdAndName = record.getValue(authorForKanbanFormInstance.authorId.getId()) + "-"
										 		+ authorName;
				// All three lists and the ID list get one entry per record in the same step, which
				// keeps index i aligned across them.
				authorCountryAndIdLookUpOptions.add(new Pair<String, String>(authorCountryAndId,authorRecordLinkID.toString()));
				authorIdAndNameLookUpOptions.add(new Pair<String, String>(authorIdAndName,authorRecordLinkID.toString()));
				authorNameLookUpOptions.add(new Pair<String, String>(authorName,authorRecordLinkID.toString()));
				authorLookUpRecordLinkIds.add(authorRecordLinkID);
			}
		}
	}

	/**
	 * Sorts the expected list in place by display value only, so it can match a view whose sort
	 * order is set on the displayed field; the ref value never takes part in ordering.
	 */
	private static void sort(List<Pair<String, String>> expected, boolean asc) {
		Collections.sort(expected, new Comparator<Pair<String, String>>() {
			@Override
			public int compare(Pair<String, String> p1, Pair<String, String> p2) {
				// Ascending compares p1 to p2 and descending swaps the operands; comparison is
				// String.compareTo, so it is case-sensitive and by character code.
				if (asc)
					return p1.getLeft().compareTo(p2.getLeft());
				else
					return p2.getLeft().compareTo(p1.getLeft());
			}
		});
	}

	/**
	 * Asserts that the given lookup options match the expected display value and reference value pairs, in order.
	 */
	private void compare(List<Pair<String, String>> expectedList, List<LookupOption> actualFieldOptionList
	) {
		// Rebuilds the actual options as (display value, ref value) pairs so they can be compared
		// directly with the expected Pair lists.
		List<Pair<String, String>> actualList = new ArrayList<>();
		for (Option fieldOption : actualFieldOptionList) {
			actualList.add(
					new Pair<String, String>(fieldOption.getDisplayValue(), ((LookupOption) fieldOption).getRefValue()));
		}
		// List equality checks size and each position in turn, so the test fails on a missing,
		// extra or reordered option, not only on wrong values.
		Assert.assertEquals(expectedList, actualList);
	}

	/**
	 * Sets either in-values or not-in-values on the params, never both, then asks QueryManager for
	 * the limited options under the given kanban view.
	 */
	private List<LookupOption> getActualResultForInValueOrNotInValue(long componentId,boolean isInValue,List<Long> fieldOptions,long viewId) throws Exception {
		// A new StringDataFormatter is created per call; the view id picks the criteria and sort
		// order the server applies.
		KanbanLookupFieldParams kanbanLookupFieldParams = new KanbanLookupFieldParams(componentId, new StringDataFormatter(), viewId);
		if (isInValue) {
			// The List<Long> is passed as Object[], so the elements stay boxed Long record IDs.
			Object[] inValues = fieldOptions.toArray();
			kanbanLookupFieldParams.setInValues(inValues);
		} 
		else {
			Object[] notInValues = fieldOptions.toArray();
			kanbanLookupFieldParams.setNotInValues(notInValues);
		}
		// The result is cast to LookupFieldOptions to reach getOptions(); a non-lookup result
		// would throw ClassCastException here.
		return ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(kanbanLookupFieldParams)).getOptions();
	}

	/**
	 * With a null searchTerm no term is set, so only the view's own criteria and sort restrict the
	 * options.
	 */
	private List<LookupOption> getActualResult(Long componentId, String searchTerm, long viewId) throws Exception {
		KanbanLookupFieldParams kanbanLookupFieldParams = new KanbanLookupFieldParams(componentId, new StringDataFormatter(), viewId);
		if (searchTerm != null) {
			kanbanLookupFieldParams.setSearchTerm(searchTerm);
		}
		return ((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(kanbanLookupFieldParams)).getOptions();
	}

//	=====================================Type 1===================================
	/**
	 * Get inValues of authorNameLookUp
	 */
	@Test
	public void inValuesOnType1() throws Exception {
		// Six real author IDs in scrambled order plus two literal IDs; the expected list has no
		// entry for the literals, so they must produce no option.
		List<Long> inValueLookUpOptions = new ArrayList<>(
				Arrays.asList(authorLookUpRecordLinkIds.get(6), authorLookUpRecordLinkIds.get(2),
						authorLookUpRecordLinkIds.get(9), 2000000000007l, authorLookUpRecordLinkIds.get(5),
						authorLookUpRecordLinkIds.get(1), 30000123000007l, authorLookUpRecordLinkIds.get(4)));
		// Expected entries follow init order (1, 2, 4, 5, 6, 9) rather than the order of the
		// in-values, so the unsorted view must return options in that order.
		List<Pair<String, String>> expected = new ArrayList<>(Arrays.asList(authorNameLookUpOptions.get(1),
				authorNameLookUpOptions.get(2), authorNameLookUpOptions.get(4), authorNameLookUpOptions.get(5),
				authorNameLookUpOptions.get(6), authorNameLookUpOptions.get(9)));
		// kanbanViewId carries no sort, which is why expected is left unsorted here.
		List<LookupOption> actual = getActualResultForInValueOrNotInValue(
				bookForKanbanFormInstance.authorNameLookUp.getId(),true, inValueLookUpOptions, BookForKanbanForm.kanbanViewId);
		compare(expected, actual);
	}
	
	@Test
	public void inValuesOnType1WithSortAsc() throws Exception {
		// Nine in-values: six author IDs and three literal IDs that must not add options.
		List<Long> inValueLookUpOptions = new ArrayList<>(
				Arrays.asList(authorLookUpRecordLinkIds.get(16), authorLookUpRecordLinkIds.get(13),
						authorLookUpRecordLinkIds.get(8), 2000000044407l, authorLookUpRecordLinkIds.get(3),
						authorLookUpRecordLinkIds.get(11), 323123000007l, authorLookUpRecordLinkIds.get(7), 300003000657l));
		// Indices 3, 7, 8, 11, 13 and 16 match the six real IDs passed above.
		List<Pair<String, String>> expected = new ArrayList<>(Arrays.asList(authorNameLookUpOptions.get(3),
				authorNameLookUpOptions.get(7),authorNameLookUpOptions.get(8), authorNameLookUpOptions.get(11), 
				authorNameLookUpOptions.get(13), authorNameLookUpOptions.get(16)));
		
		// The ascending view orders by display name, so expected is sorted the same way before
		// comparing.
		sort(expected, true);
		
		List<LookupOption> actual = getActualResultForInValueOrNotInValue(
				bookForKanbanFormInstance.authorNameLookUp.getId(), true, inValueLookUpOptions,
				BookForKanbanForm.kanbanViewIdWithSortAsc);
		compare(expected, actual);
	}
	
	@Test
	public void inValuesOnType1WithSortDesc() throws Exception {
		// Same pattern in reverse: literal IDs mixed with author IDs 8, 13, 12, 4, 22 and 19.
		List<Long> inValueLookUpOptions = new ArrayList<>(
				Arrays.asList(300003000657l, authorLookUpRecordLinkIds.get(8),
						authorLookUpRecordLinkIds.get(13), authorLookUpRecordLinkIds.get(12),
						authorLookUpRecordLinkIds.get(4), 2000000044407l, authorLookUpRecordLinkIds.get(22),
						323123000007l, authorLookUpRecordLinkIds.get(19)));
		// Six expected options, one per real ID, then sorted descending to match
		// kanbanViewIdWithSortDesc.
		List<Pair<String, String>> expected = new ArrayList<>(Arrays.asList(authorNameLookUpOptions.get(4),
				authorNameLookUpOptions.get(8),authorNameLookUpOptions.get(12),authorNameLookUpOptions.get(13),
				authorNameLookUpOptions.get(19),authorNameLookUpOptions.get(22)));
		sort(expected, false);
		
		List<LookupOption> actual = getActualResultForInValueOrNotInValue(
				bookForKanbanFormInstance.authorNameLookUp.getId(), true, inValueLookUpOptions,
				BookForKanbanForm.kanbanViewIdWithSortDesc);
		compare(expected, actual);
	}

	/**
	 * Get notInValues of authorNameLookUp
	 */
	@Test
	public void notInValuesOnType1() throws Exception {
		// Excludes records 14 through 24; subList(14, 25) needs init to have read at least 25
		// authors.
		List<Long> notInValueLookUpOptions = new ArrayList<>(
				authorLookUpRecordLinkIds.subList(14, 25));
		// Every option not excluded is expected, records 0 to 13, in init order.
		List<Pair<String, String>> expected = new ArrayList<>(
				authorNameLookUpOptions.subList(0, 14));
		List<LookupOption> actual = getActualResultForInValueOrNotInValue(
				bookForKanbanFormInstance.authorNameLookUp.getId(),false, notInValueLookUpOptions, BookForKanbanForm.kanbanViewId);
		compare(expected, actual);
	}
	
	@Test
	public void notInValuesOnType1WithSortAsc() throws Exception {
		// Excludes records 0 to 17, leaving 18 to 24 as the expected options.
		List<Long> notInValueLookUpOptions = new ArrayList<>(
				authorLookUpRecordLinkIds.subList(0, 18));
		// subList returns a view, so it is copied into a new ArrayList before sort reorders it and
		// the static list stays untouched.
		List<Pair<String, String>> expected = new ArrayList<>(
				authorNameLookUpOptions.subList(18, 25));
		sort(expected, true);
		List<LookupOption> actual = getActualResultForInValueOrNotInValue(
				bookForKanbanFormInstance.authorNameLookUp.getId(), false, notInValueLookUpOptions,
				BookForKanbanForm.kanbanViewIdWithSortAsc); 
		compare(expected, actual);
	}
	
	@Test
	public void notInValuesOnType1WithSortDesc() throws Exception {
		// Excludes records 8 to 24, so only records 0 to 7 remain, sorted descending below.
		List<Long> notInValueLookUpOptions = new ArrayList<>(
				authorLookUpRecordLinkIds.subList(8, 25));
		List<Pair<String,String>> expected = new ArrayList<>(
				authorNameLookUpOptions.subList(0, 8));
		sort(expected, false);
		List<LookupOption> actual = getActualResultForInValueOrNotInValue(
				bookForKanbanFormInstance.authorNameLookUp.getId(),false, notInValueLookUpOptions,
				BookForKanbanForm.kanbanViewIdWithSortDesc);
		compare(expected, actual);
	}
	
	/*
	 * Case : perform search with sub-string "ia"
	 */
	private List<Pair<String,String>> lookUpWithSubStringia = new ArrayList<Pair<String,String>>(
		Arrays.asList(authorNameLookUpOptions.get(0), authorNameLookUpOptions.get(3),
		authorNameLookUpOptions.get(4), authorNameLookUpOptions.get(5), authorNameLookUpOptions.get(8),
		authorNameLookUpOptions.get(10), authorNameLookUpOptions.get(15)));
	
	/**
	 * Search on lookup field on form
	 */
	@Test
	public void sarchOnType1() throws Exception {
		// The "ia" matches are records 0, 3, 4, 5, 8, 10 and 15, listed in init order for the
		// unsorted view.
		List<Pair<String, String>> expected = lookUpWithSubStringia;
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), "ia",
				BookForKanbanForm.kanbanViewId);
		compare(expected, actual);
	}
	
	@Test
	public void searchOnType1WithSortAsc() throws Exception {
		List<Pair<String, String>> expected = lookUpWithSubStringia;
		// Sorting in place changes this field, but JUnit 4 builds a fresh test instance, and so a
		// fresh list, for each test method, so other tests still see init order.
		sort(expected, true);
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), "ia",
				BookForKanbanForm.kanbanViewIdWithSortAsc);
		compare(expected, actual);
	}
	
	@Test
	public void searchOnType1WithSortDesc() throws Exception {
		List<Pair<String, String>> expected = lookUpWithSubStringia;
		sort(expected, false);
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), "ia",
				BookForKanbanForm.kanbanViewIdWithSortDesc);
		compare(expected, actual);
	}
	
	/**
	 * Search on given mentioned notInValues and search term on Lookup field
	 */
	@Test
	public void searchWithNotInValuesOnType1() throws Exception {

		// Builds the params inline to combine a search term with not-in values, which neither
		// helper supports.
		KanbanLookupFieldParams kanbanLookupFieldParams = new KanbanLookupFieldParams(
				bookForKanbanFormInstance.authorNameLookUp.getId(), new StringDataFormatter(),
				BookForKanbanForm.kanbanViewId);
		// Excludes records 8 to 24, which removes records 8, 10 and 15 from the seven "ia"
		// matches.
		List<Long> notInValueLookUpOptions = new ArrayList<>(authorLookUpRecordLinkIds.subList(8, 25));
		Object[] notInValues = notInValueLookUpOptions.toArray();
		kanbanLookupFieldParams.setNotInValues(notInValues);
		kanbanLookupFieldParams.setSearchTerm("ia");
		// The remaining matches are the first four of the "ia" list, records 0, 3, 4 and 5, still
		// in init order.
		List<Pair<String, String>> expected = new ArrayList<>(Arrays.asList(lookUpWithSubStringia.get(0),
				lookUpWithSubStringia.get(1),lookUpWithSubStringia.get(2),lookUpWithSubStringia.get(3)));
		LookupFieldOptions actual = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(kanbanLookupFieldParams);
		compare(expected, actual.getOptions());
	}
	
	/**
	 * InValue list beyond limit on authorNameLookUp
	 */
	@Test(expected = LimitationException.class)
	public void inValueBeyondLimitOnType1() throws Exception {
		// 51 made-up IDs; the call is expected to reject the list's size with LimitationException
		// before any options are returned.
		List<Long> inValueLookUpOptions = new ArrayList<>(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 8l, 9l, 10l, 11l,
				12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l, 21l, 22l, 23l, 24l, 25l, 26l, 27l, 28l, 29l, 30l, 31l, 32l,
				33l, 34l, 35l, 36l, 37l, 38l, 39l, 40l, 41l, 42l, 43l, 44l, 45l, 46l, 47l, 48l, 49l, 50l, 51l));
		getActualResultForInValueOrNotInValue(bookForKanbanFormInstance.authorNameLookUp.getId(),true, inValueLookUpOptions, BookForKanbanForm.kanbanViewId);
	}

	/**
	 * Get options which matches view criteria based on fields on same form
	 */
	@Test
	public void customCriteriaCaseOnBasicField() throws Exception {
		// Only records 23 and 24 satisfy the criteria of the profile custom view.
		List<Pair<String, String>> expected = new ArrayList<>(
				Arrays.asList(authorNameLookUpOptions.get(23), authorNameLookUpOptions.get(24)));
		// A null search term leaves filtering entirely to the view's criteria.
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), null,
				BookForKanbanForm.kanbanBookReportCustomViewOnProfile);
		compare(expected, actual);
	}

	/**
	 * Records 0, 3, 4, 5 and 15 meet the criteria of the name-based custom views; the asc and desc
	 * tests sort a fresh copy per instance.
	 */
	private List<Pair<String,String>> authorLookUpOptionsWithCustomCriteria = new ArrayList<Pair<String,String>>(Arrays.asList(
		authorNameLookUpOptions.get(0), authorNameLookUpOptions.get(3),authorNameLookUpOptions.get(4),
		authorNameLookUpOptions.get(5),authorNameLookUpOptions.get(15)));
	
	/*
	 * Case : Get options which matches the view criteria which is having condition
	 * based on field in same form
	 */
	@Test
	public void customCriteriaOnType1() throws Exception {

		// Expected stays in init order because kanbanBookReportCustomViewOnName sets no sort.
		List<Pair<String,String>> expected = authorLookUpOptionsWithCustomCriteria;
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), null,
				BookForKanbanForm.kanbanBookReportCustomViewOnName);
		compare(expected, actual);
	}
	
	@Test
	public void customCriteriaOnType1WithSortAsc() throws Exception {
		List<Pair<String,String>> expected = authorLookUpOptionsWithCustomCriteria;
		// The sorted-ascending variant of the custom view must return the same five records
		// ordered by name.
		sort(expected, true);
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), null,
				BookForKanbanForm.kanbanBookReportCustomViewWithSortAsc);
		compare(expected, actual);
	}
	
	@Test
	public void customCriteriaOnType1WithSortDesc() throws Exception {
		List<Pair<String,String>> expected = authorLookUpOptionsWithCustomCriteria;
		sort(expected, false);
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), null,
				BookForKanbanForm.kanbanBookReportCustomViewWithSortDesc);
		compare(expected, actual);
	}
	
	/**
	 * Eight records (0, 2, 3, 4, 6, 8, 11, 21) satisfy the view criteria that test a lookup field.
	 */
	private List<Pair<String,String>> authorOptionsWithLookUpCriteria = new ArrayList<Pair<String,String>>(Arrays.asList(
			authorNameLookUpOptions.get(0),authorNameLookUpOptions.get(2),authorNameLookUpOptions.get(3),
			authorNameLookUpOptions.get(4),authorNameLookUpOptions.get(6),authorNameLookUpOptions.get(8),
			authorNameLookUpOptions.get(11),authorNameLookUpOptions.get(21)));

	/*
	 * Case : Get options which matches the view criteria which is having condition
	 * on lookup field
	 */
	@Test
	public void lookUpFieldCriteriaOnType1() throws Exception {
		// Unsorted lookup-criteria view, so expected keeps init order.
		List<Pair<String,String>> expected = authorOptionsWithLookUpCriteria;
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), null,
				BookForKanbanForm.kanbanBookReportLookUpCriteria);
		compare(expected, actual);
	}
	
	@Test
	public void lookUpFieldCriteriaOnType1WithSortAsc() throws Exception {
		List<Pair<String,String>> expected = authorOptionsWithLookUpCriteria;
		sort(expected, true);
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), null,
				BookForKanbanForm.kanbanBookReportLookUpCriteriaWithSortAsc);
		compare(expected, actual);
	}
	
	@Test
	public void lookUpFieldCriteriaOnType1WithSortDesc() throws Exception {
		List<Pair<String,String>> expected = authorOptionsWithLookUpCriteria;
		sort(expected, false);
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), null,
				BookForKanbanForm.kanbanBookReportLookUpCriteriaWithSortDesc);
		compare(expected, actual);
	}
	//=====================================Type 2===================================
	
	/**
	 * Get inValues of authorCountryAndIdLookUp
	 */
	@Test
	public void inValuesOnType2() throws Exception {
		// Same in-values as inValuesOnType1, now applied to the Type 2 lookup, so the same six
		// records are expected in their "origin-authorId" form.
		List<Long> inValueLookUpOptions = new ArrayList<>(
				Arrays.asList(authorLookUpRecordLinkIds.get(6), authorLookUpRecordLinkIds.get(2),
						authorLookUpRecordLinkIds.get(9), 2000000000007l, authorLookUpRecordLinkIds.get(5),
						authorLookUpRecordLinkIds.get(1), 30000123000007l, authorLookUpRecordLinkIds.get(4)));
		// Records 1, 2, 4, 5, 6 and 9 in init order, one for each real ID above.
		List<Pair<String, String>> expected = new ArrayList<>(Arrays.asList(authorCountryAndIdLookUpOptions.get(1),
				authorCountryAndIdLookUpOptions.get(2), authorCountryAndIdLookUpOptions.get(4), authorCountryAndIdLookUpOptions.get(5),
				authorCountryAndIdLookUpOptions.get(6), authorCountryAndIdLookUpOptions.get(9)));
		List<LookupOption> actual = getActualResultForInValueOrNotInValue(
				bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), true, inValueLookUpOptions,
				BookForKanbanForm.kanbanViewId);
		compare(expected, actual);
	}
	
	@Test
	public void inValuesOnType2WithSortAsc() throws Exception {
		// Same in-values as inValuesOnType1WithSortAsc, shown through the Type 2 display format.
		List<Long> inValueLookUpOptions = new ArrayList<>(
				Arrays.asList(authorLookUpRecordLinkIds.get(16), authorLookUpRecordLinkIds.get(13),
						authorLookUpRecordLinkIds.get(8), 2000000044407l, authorLookUpRecordLinkIds.get(3),
						authorLookUpRecordLinkIds.get(11), 323123000007l, authorLookUpRecordLinkIds.get(7),
						300003000657l));
		List<Pair<String, String>> expected = new ArrayList<>(Arrays.asList(authorCountryAndIdLookUpOptions.get(3),
				authorCountryAndIdLookUpOptions.get(7), authorCountryAndIdLookUpOptions.get(8),
				authorCountryAndIdLookUpOptions.get(11), authorCountryAndIdLookUpOptions.get(13),
				authorCountryAndIdLookUpOptions.get(16)));
		
		// Ascending order here is by the "origin-authorId" text, so it can differ from the Type 1
		// name order for the same records.
		sort(expected, true);
		
		List<LookupOption> actual = getActualResultForInValueOrNotInValue(
				bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), true, inValueLookUpOptions,
				BookForKanbanForm.kanbanViewIdWithSortAsc);
		compare(expected, actual);
	}

	/**
	 * Get notInValues of authorCountryAndIdLookUp
	 */
	@Test
	public void notInValuesOnType2() throws Exception {
		// Excludes records 14 to 24 and expects records 0 to 13 in init order.
		List<Long> notInValueLookUpOptions = new ArrayList<>(authorLookUpRecordLinkIds.subList(14, 25));
		List<Pair<String, String>> expected = new ArrayList<>(authorCountryAndIdLookUpOptions.subList(0, 14));
		List<LookupOption> actual = getActualResultForInValueOrNotInValue(
				bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), false, notInValueLookUpOptions,
				BookForKanbanForm.kanbanViewId);
		compare(expected, actual);
	}
	
	@Test
	public void notInValueOnType2WithSortDesc() throws Exception {
		// Excludes records 8 to 24; the remaining records 0 to 7 are expected in descending
		// display order.
		List<Long> notInValueLookUpOptions = new ArrayList<>(authorLookUpRecordLinkIds.subList(8, 25));
		List<Pair<String, String>> expected = new ArrayList<>(authorCountryAndIdLookUpOptions.subList(0, 8));
		sort(expected, false);
		List<LookupOption> actual = getActualResultForInValueOrNotInValue(
				bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), false, notInValueLookUpOptions,
				BookForKanbanForm.kanbanViewIdWithSortDesc);
		compare(expected, actual);
	}
	
	/*
	 * Case : perform search with sub-string "France"
	 */
	private List<Pair<String,String>> lookUpWithSubStringFrance = new ArrayList<Pair<String,String>>(
			Arrays.asList(authorCountryAndIdLookUpOptions.get(10), authorCountryAndIdLookUpOptions.get(11),
			authorCountryAndIdLookUpOptions.get(14), authorCountryAndIdLookUpOptions.get(15),
			authorCountryAndIdLookUpOptions.get(17)));
			
	/**
	 * Search on lookup field on form
	 */
	@Test
	public void searchOnType2() throws Exception {
		// The "France" matches are records 10, 11, 14, 15 and 17, in init order for the unsorted
		// view.
		List<Pair<String, String>> expected = lookUpWithSubStringFrance;
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(),
				"France", BookForKanbanForm.kanbanViewId);
		compare(expected, actual);
	}
	
	@Test
	public void searchOnType2WithSortDesc() throws Exception {
		List<Pair<String, String>> expected = lookUpWithSubStringFrance;
		// Descending sort reorders this instance's copy of the France list only.
		sort(expected, false);
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(),
				"France", BookForKanbanForm.kanbanViewIdWithSortDesc);
		compare(expected, actual);
	}

	/**
	 * Search on given mentioned notInValues and search term on Lookup field
	 */
	@Test
	public void searchOnType2WithNotInValues() throws Exception {

		// Inline params again, to combine not-in values with a search term.
		KanbanLookupFieldParams kanbanLookupFieldParams = new KanbanLookupFieldParams(
				bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), new StringDataFormatter(),
				BookForKanbanForm.kanbanViewId);
		// Excludes records 16 to 24, which drops record 17 from the five "France" matches.
		List<Long> notInValueLookUpOptions = new ArrayList<>(authorLookUpRecordLinkIds.subList(16, 25));
		Object[] notInValues = notInValueLookUpOptions.toArray();
		kanbanLookupFieldParams.setNotInValues(notInValues);
		kanbanLookupFieldParams.setSearchTerm("France");
		// Expected is the first four "France" matches, records 10, 11, 14 and 15.
		List<Pair<String, String>> expected = new ArrayList<>(Arrays.asList(lookUpWithSubStringFrance.get(0),
				lookUpWithSubStringFrance.get(1),lookUpWithSubStringFrance.get(2),lookUpWithSubStringFrance.get(3)));
		LookupFieldOptions actual = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
				.getLimitedFieldOptions(kanbanLookupFieldParams);
		compare(expected, actual.getOptions());
	}
	
	/**
	 * InValue list beyond limit on authorCountryAndIdLookUp
	 */

	@Test(expected = LimitationException.class)
	public void inValueBeyondLimitOnType2() throws Exception {
		// The same 51-ID list as the Type 1 limit test, here against the Type 2 lookup.
		List<Long> inValueLookUpOptions = new ArrayList<>(Arrays.asList(1l, 2l, 3l, 4l, 5l, 6l, 7l, 8l, 9l, 10l, 11l,
				12l, 13l, 14l, 15l, 16l, 17l, 18l, 19l, 20l, 21l, 22l, 23l, 24l, 25l, 26l, 27l, 28l, 29l, 30l, 31l, 32l,
				33l, 34l, 35l, 36l, 37l, 38l, 39l, 40l, 41l, 42l, 43l, 44l, 45l, 46l, 47l, 48l, 49l, 50l, 51l));
		getActualResultForInValueOrNotInValue(bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), true,
				inValueLookUpOptions, BookForKanbanForm.kanbanViewId);
	}

	/*
	 * Case : Get options which matches the view criteria which is having condition
	 * based on field in same form
	 */
	private List<Pair<String,String>> authorCountryAndIdLookUpOptionsWithCustomCriteria = new ArrayList<Pair<String,String>>(Arrays.asList(
			authorCountryAndIdLookUpOptions.get(0),authorCountryAndIdLookUpOptions.get(1),
			authorCountryAndIdLookUpOptions.get(3),authorCountryAndIdLookUpOptions.get(22)));
	@Test
	public void customCriteriaOnType2() throws Exception {

		// Records 0, 1, 3 and 22 meet this custom view's criteria when shown with country and id.
		List<Pair<String,String>> expected = authorCountryAndIdLookUpOptionsWithCustomCriteria;
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), null,
				BookForKanbanForm.kanbanBookReportCustomViewOnLookUpWithCountryAndID);
		compare(expected, actual);
	}
	
	@Test
	public void customCriteriaOnType2WithSortAsc() throws Exception {
		// Sorted ascending by the "origin-authorId" text to match the sorted variant of the view.
		List<Pair<String,String>> expected = authorCountryAndIdLookUpOptionsWithCustomCriteria;
		sort(expected, true);
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), null,
				BookForKanbanForm.kanbanBookReportCustomViewOnLookUpWithCountryAndIDWithSortAsc);
		compare(expected, actual);
	}

	/**
	 * Records 3, 13 and 23 satisfy kanbanBookReportLookUpCriteria when read through the Type 2
	 * lookup, which differs from the eight records Type 1 gets under the same view.
	 */
	private List<Pair<String,String>> authorCountryAndIdOptionsWithLookUpCriteria = new ArrayList<Pair<String,String>>(Arrays.asList(
		authorCountryAndIdLookUpOptions.get(3),authorCountryAndIdLookUpOptions.get(13),
		authorCountryAndIdLookUpOptions.get(23)));
	/**
	 * Get options which matches the view criteria which is having condition based on lookup field
	 */
	@Test
	public void lookUpFieldCriteriaOnType2() throws Exception {

		// Unsorted view, so expected keeps init order.
		List<Pair<String,String>> expected = authorCountryAndIdOptionsWithLookUpCriteria;
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), null,
				BookForKanbanForm.kanbanBookReportLookUpCriteria);
		compare(expected, actual);
	}
	
	@Test
	public void lookUpFieldCriteriaOnType2WithSortAsc() throws Exception {
		List<Pair<String,String>> expected = authorCountryAndIdOptionsWithLookUpCriteria;
		sort(expected, true);
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), null,
				BookForKanbanForm.kanbanBookReportLookUpCriteriaWithSortAsc);
		compare(expected, actual);
	}

	//=====================================Type 3===================================
		/**
		 * Get inValues of type 3
		 */
	@Test
	public void inValuesOnType3() throws Exception {
		// Six author IDs (7, 2, 10, 5, 14, 4) mixed with three literal IDs that must produce no
		// option.
		List<Long> inValueLookUpOptions = new ArrayList<>(
				Arrays.asList(authorLookUpRecordLinkIds.get(7), 2000000000007l, authorLookUpRecordLinkIds.get(2),
						authorLookUpRecordLinkIds.get(10), 4000003200007l, authorLookUpRecordLinkIds.get(5),
						authorLookUpRecordLinkIds.get(14), 30000123000007l, authorLookUpRecordLinkIds.get(4)));
		// Expected follows init order: records 2, 4, 5, 7, 10 and 14.
		List<Pair<String,String>> expected = new ArrayList<>(Arrays.asList(authorIdAndNameLookUpOptions.get(2), authorIdAndNameLookUpOptions.get(4),
				authorIdAndNameLookUpOptions.get(5),authorIdAndNameLookUpOptions.get(7),
				authorIdAndNameLookUpOptions.get(10),authorIdAndNameLookUpOptions.get(14)));
		
		List<LookupOption> actual = getActualResultForInValueOrNotInValue(
				bookForKanbanFormInstance.authorIDandNameLookUp.getId(), true, inValueLookUpOptions,
				BookForKanbanForm.kanbanViewId);
		compare(expected, actual);
	}
	
	@Test
	public void inValueOnType3WithSortDesc() throws Exception {
		// Author IDs 8, 0, 12, 4, 22 and 19 mixed with three literal IDs.
		List<Long> inValueLookUpOptions = new ArrayList<>(
				Arrays.asList(300003000657l, authorLookUpRecordLinkIds.get(8),authorLookUpRecordLinkIds.get(0),
						authorLookUpRecordLinkIds.get(12),authorLookUpRecordLinkIds.get(4),2000000044407l,
						authorLookUpRecordLinkIds.get(22),323123000007l, authorLookUpRecordLinkIds.get(19)));
		// One expected option per real ID, sorted descending by "authorId-name" text below.
		List<Pair<String,String>> expected = new ArrayList<>(Arrays.asList(authorIdAndNameLookUpOptions.get(0),authorIdAndNameLookUpOptions.get(4),
				authorIdAndNameLookUpOptions.get(8), authorIdAndNameLookUpOptions.get(12), authorIdAndNameLookUpOptions.get(19),
				authorIdAndNameLookUpOptions.get(22)));
		sort(expected, false);
		List<LookupOption> actual = getActualResultForInValueOrNotInValue(
				bookForKanbanFormInstance.authorIDandNameLookUp.getId(), true, inValueLookUpOptions,
				BookForKanbanForm.kanbanViewIdWithSortDesc);
		compare(expected, actual);
	}

	/**
	 * Get notInValues of type 3
	 */
	@Test
	public void notInValueOnType3() throws Exception {
		// Excludes records 14 to 24 and expects records 0 to 13 in init order.
		List<Long> notInValueLookUpOptions = new ArrayList<>(authorLookUpRecordLinkIds.subList(14, 25));
		List<Pair<String,String>> expected = new ArrayList<>(authorIdAndNameLookUpOptions.subList(0, 14));
		List<LookupOption> actual = getActualResultForInValueOrNotInValue(
				bookForKanbanFormInstance.authorIDandNameLookUp.getId(), false, notInValueLookUpOptions,
				BookForKanbanForm.kanbanViewId);
		compare(expected, actual);
	}
	
	@Test
	public void notInValueOnType3WithSortDesc() throws Exception {
		// Excludes records 8 to 24; records 0 to 7 remain and are sorted descending below.
		List<Long> notInValueLookUpOptions = new ArrayList<>(authorLookUpRecordLinkIds.subList(8, 25));
		List<Pair<String,String>> expected = new ArrayList<>(authorIdAndNameLookUpOptions.subList(0, 8));
		sort(expected, false);
		List<LookupOption> actual = getActualResultForInValueOrNotInValue(
				bookForKanbanFormInstance.authorIDandNameLookUp.getId(), false, notInValueLookUpOptions,
				BookForKanbanForm.kanbanViewIdWithSortDesc);
		compare(expected, actual);
	}

	/*
	 * Case : perform search with sub-string "ia"
	 */
	private List<Pair<String,String>> optionsWithSubStringia = new ArrayList<Pair<String,String>>(Arrays.asList(
		authorIdAndNameLookUpOptions.get(0),authorIdAndNameLookUpOptions.get(3), authorIdAndNameLookUpOptions.get(4),
		authorIdAndNameLookUpOptions.get(5), authorIdAndNameLookUpOptions.get(8), authorIdAndNameLookUpOptions.get(10),
		authorIdAndNameLookUpOptions.get(15)));
	/**
	 * Search on lookup of type 3
	 */
	@Test
	public void searchOnType3() throws Exception {
		// The "ia" matches for Type 3 are records 0, 3, 4, 5, 8, 10 and 15, the same records that
		// match in Type 1.
		List<Pair<String, String>> expected = optionsWithSubStringia;
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorIDandNameLookUp.getId(), "ia",
				BookForKanbanForm.kanbanViewId);
		compare(expected, actual);
	}
	
	@Test
	public void searchOnType3WithSortAsc() throws Exception {
		List<Pair<String, String>> expected = optionsWithSubStringia;
		// Ascending order is by the "authorId-name" text, so it can differ from the Type 1
		// ascending order for the same records.
		sort(expected, true);
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorIDandNameLookUp.getId(), "ia",
				BookForKanbanForm.kanbanViewIdWithSortAsc);
		compare(expected, actual);
	}

	/*
	 * Case : Get options which matches the view criteria which is having condition
	 * based on field in same form
	 */
	private List<Pair<String,String>> authorIdAndNameLookUpOptionsWithCustomCriteria = new ArrayList<Pair<String,String>>(Arrays.asList(
		authorIdAndNameLookUpOptions.get(2),authorIdAndNameLookUpOptions.get(13),authorIdAndNameLookUpOptions.get(19),
		authorIdAndNameLookUpOptions.get(22),authorIdAndNameLookUpOptions.get(24)));	
	@Test
	public void customCriteriaOnType3() throws Exception {

		// Records 2, 13, 19, 22 and 24 meet this custom view's criteria.
		List<Pair<String,String>> expected = authorIdAndNameLookUpOptionsWithCustomCriteria;
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorIDandNameLookUp.getId(), null,
				BookForKanbanForm.kanbanBookReportCustomViewOnLookUpWithIdAndName);
		compare(expected, actual);
	}
	
	@Test
	public void customCriteriaOnType3WithSortDesc() throws Exception {
		List<Pair<String,String>> expected = authorIdAndNameLookUpOptionsWithCustomCriteria;
		// Descending sort of this instance's copy, to match the sorted-descending variant of the
		// view.
		sort(expected, false);
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorIDandNameLookUp.getId(), null,
				BookForKanbanForm.kanbanBookReportCustomViewOnLookUpWithIdAndNameWithSortDesc);
		compare(expected, actual);
	}

	/*
	 * Case : Get options which matches the view criteria which is having condition
	 * on lookup field
	 */
	private List<Pair<String,String>> authorIdAndNameOptionsWithLookUpCriteria = new ArrayList<Pair<String,String>>(Arrays.asList(
		authorIdAndNameLookUpOptions.get(0),authorIdAndNameLookUpOptions.get(2),authorIdAndNameLookUpOptions.get(3),
		authorIdAndNameLookUpOptions.get(4),authorIdAndNameLookUpOptions.get(6),authorIdAndNameLookUpOptions.get(8),
		authorIdAndNameLookUpOptions.get(11),authorIdAndNameLookUpOptions.get(21)));
	
	@Test
	public void lookUpFieldCriteriaOnType3() throws Exception {
		// Under kanbanBookReportLookUpCriteria, Type 3 expects the same records as Type 1 (0, 2,
		// 3, 4, 6, 8, 11 and 21), only in the "authorId-name" format.
		List<Pair<String,String>> expected = authorIdAndNameOptionsWithLookUpCriteria;
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorIDandNameLookUp.getId(), null,
				BookForKanbanForm.kanbanBookReportLookUpCriteria);
		compare(expected, actual);
	}
	
	@Test
	public void lookUpFieldCriteriaOnType3WithSortAsc() throws Exception {
		List<Pair<String,String>> expected = authorIdAndNameOptionsWithLookUpCriteria;
		// Ascending by "authorId-name" text to match the sorted variant of the view.
		sort(expected, true);
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorIDandNameLookUp.getId(), null,
				BookForKanbanForm.kanbanBookReportLookUpCriteriaWithSortAsc);
		compare(expected, actual);
	}
	
	@Test
	public void lookUpFieldCriteriaOnType3WithSortDesc() throws Exception {
		List<Pair<String,String>> expected = authorIdAndNameOptionsWithLookUpCriteria;
		// Descending by the same text for the descending view.
		sort(expected, false);
		List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorIDandNameLookUp.getId(), null,
				BookForKanbanForm.kanbanBookReportLookUpCriteriaWithSortDesc);
		compare(expected, actual);
	}

	/**
	 * Get limited field options of an integration field through kanban lookup params; expects a
	 * DataValidationException
	 */
	@Test(expected = DataValidationException.class)
	public void integrationFieldOptionExceptionTest() throws Exception {
		/// GET LOOK UP FIELD OPTIONS THROUGH INTEGRATION FIELD.
		KanbanLookupFieldParams fop = new KanbanLookupFieldParams(
				orderFieldOptionsForm.customerNameIntegField.getId(), new StringDataFormatter(),
				BookForKanbanForm.kanbanViewId);
		// The component id belongs to an integration field on another form, not a lookup on the
		// kanban form, and the call is expected to fail with DataValidationException.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
	}
}
