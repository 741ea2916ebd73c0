/*
 * Builds the expected option lists that select-field tests compare against. Each list is built on
 * its first request and kept in a static field, so later calls return the same list instance.
 * Sorted lists copy the matching unsorted "sort ignored" list and then sort it in natural String
 * order. Search lists append search keys to each option by index, so each key occurs in a known
 * number of options. The public limit overloads return subList views of the cached lists.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectFieldTestOptionsUtil {

	public static final int LESS_THAN_200_LIMIT = 150;
	public static final int EQUAL_TO_200_LIMIT = 200;
	public static final int GREATER_THAN_200_LIMIT = 900;
	public static final int EQUAL_TO_5000_LIMIT = 5000;
	public static final int GREATER_THAN_5000_LIMIT = 5500;
	public static final int LESS_THAN_10000_LIMIT = 5000;
	public static final int EQUAL_TO_10000_LIMIT = 10000;
	public static final int GREATER_THAN_10000_LIMIT = 11000;

	public static final int GREATER_THAN_20000_LIMIT = 21000;

	public static final String lessThan200SearchKey = "<200";
	public static final String equalTo200SearchKey = "=200";
	public static final String greaterThan200SearchKey = ">200";

	public static final String equalTo5000SearchKey = "=5000";
	public static final String greaterThan5000SearchKey = ">5000";

	/**
	 * The two leading and two trailing spaces are part of the value, and each generated option
	 * keeps them before its number.
	 */
	public static final String SEARCH_TERM_WITH_SPACE = "  OptionsWithSpace  ";

	/**
	 * This holds "Choice1" through "Choice5500" once it is built; it stays null until the first
	 * call.
	 */
	private static List<String> basicOptions;

	private static List<String> optionsForSearch;
	private static List<String> optionsWithSpaceForSearch;

	/**
	 * These cached lists hold the sorted copies. Each is filled from the matching sort-ignored
	 * list.
	 */
	private static List<String> lessThan200WithSortOptions;
	private static List<String> equalTo200WithSortOptions;
	private static List<String> greaterThan200WithSortOptions;
	private static List<String> equalTo5000WithSortOptions;
	private static List<String> greaterThan5000WithSortOptions;

	/**
	 * These cached lists keep insertion order, with a descending number prefix on each option.
	 */
	private static List<String> lessThan200WithSortIgnoredOptions;
	private static List<String> equalTo200WithSortIgnoredOptions;
	private static List<String> greaterThan200WithSortIgnoredOptions;
	private static List<String> equalTo5000WithSortIgnoredOptions;
	private static List<String> greaterThan5000WithSortIgnoredOptions;

	/**
	 * These cached lists hold the search-and-sort options after they have been sorted in place.
	 */
	private static List<String> lessThan200WithSortAndSearchOptions;
	private static List<String> equalTo200WithSortAndSearchOptions;
	private static List<String> greaterThan200WithSortAndSearchOptions;
	private static List<String> equalTo5000WithSortAndSearchOptions;
	private static List<String> greaterThan5000WithSortAndSearchOptions;

	private static List<String> optionsForAllOptionsTest;

	private static List<String> getBasicOptions() {
		if (basicOptions == null) {
			basicOptions = new ArrayList<>();
			for (int index = 1; index <= GREATER_THAN_5000_LIMIT; index++) {
				basicOptions.add("Choice" + index);
			}
		}
		return basicOptions;
	}

	/**
	 * This returns a view of the first limit entries of the shared cache. A limit above 5500 or
	 * below 0 throws IndexOutOfBoundsException, and a limit of 0 gives an empty list.
	 */
	public static List<String> getBasicOptions(int limit) {
		return getBasicOptions().subList(0, limit);
	}

	public static List<String> getLT200WithSortOptions() {
		if (lessThan200WithSortOptions == null) {
			lessThan200WithSortOptions = new ArrayList<>();
			// The entries are copied into a new list so that sorting does not reorder the cached
			// sort-ignored list.
			lessThan200WithSortOptions.addAll(getLT200WithSortIgnoredOptions());

			// The sort is lexicographic, not numeric, so "100Choice51" sorts before "10Choice141",
			// which in turn sorts before "11Choice140".
			Collections.sort(lessThan200WithSortOptions);
		}
		return lessThan200WithSortOptions;
	}

	public static List<String> getET200WithSortOptions() {
		if (equalTo200WithSortOptions == null) {
			equalTo200WithSortOptions = new ArrayList<>();
			equalTo200WithSortOptions.addAll(getET200WithSortIgnoredOptions());

			Collections.sort(equalTo200WithSortOptions);
		}
		return equalTo200WithSortOptions;
	}

	public static List<String> getGT200WithSortOptions() {
		if (greaterThan200WithSortOptions == null) {
			greaterThan200WithSortOptions = new ArrayList<>();
			greaterThan200WithSortOptions.addAll(getGT200WithSortIgnoredOptions());

			Collections.sort(greaterThan200WithSortOptions);
		}
		return greaterThan200WithSortOptions;
	}

	public static List<String> getET5000WithSortOptions() {
		if (equalTo5000WithSortOptions == null) {
			equalTo5000WithSortOptions = new ArrayList<>();
			equalTo5000WithSortOptions.addAll(getET5000WithSortIgnoredOptions());

			Collections.sort(equalTo5000WithSortOptions);
		}
		return equalTo5000WithSortOptions;
	}

	public static List<String> getGT5000WithSortOptions() {
		if (greaterThan5000WithSortOptions == null) {
			greaterThan5000WithSortOptions = new ArrayList<>();
			greaterThan5000WithSortOptions.addAll(getGT5000WithSortIgnoredOptions());

			Collections.sort(greaterThan5000WithSortOptions);
		}
		return greaterThan5000WithSortOptions;
	}

	public static List<String> getLT200WithSortIgnoredOptions() {
		if (lessThan200WithSortIgnoredOptions == null) {
			lessThan200WithSortIgnoredOptions = getExpectedFieldOptionsForSortIgnored(LESS_THAN_200_LIMIT);
		}
		return lessThan200WithSortIgnoredOptions;
	}

	public static List<String> getET200WithSortIgnoredOptions() {
		if (equalTo200WithSortIgnoredOptions == null) {
			equalTo200WithSortIgnoredOptions = getExpectedFieldOptionsForSortIgnored(EQUAL_TO_200_LIMIT);
		}
		return equalTo200WithSortIgnoredOptions;
	}

	public static List<String> getGT200WithSortIgnoredOptions() {
		if (greaterThan200WithSortIgnoredOptions == null) {
			greaterThan200WithSortIgnoredOptions = getExpectedFieldOptionsForSortIgnored(GREATER_THAN_200_LIMIT);
		}
		return greaterThan200WithSortIgnoredOptions;
	}

	public static List<String> getET5000WithSortIgnoredOptions() {
		if (equalTo5000WithSortIgnoredOptions == null) {
			equalTo5000WithSortIgnoredOptions = getExpectedFieldOptionsForSortIgnored(EQUAL_TO_5000_LIMIT);
		}
		return equalTo5000WithSortIgnoredOptions;
	}

	public static List<String> getGT5000WithSortIgnoredOptions() {
		if (greaterThan5000WithSortIgnoredOptions == null) {
			greaterThan5000WithSortIgnoredOptions = getExpectedFieldOptionsForSortIgnored(GREATER_THAN_5000_LIMIT);
		}
		return greaterThan5000WithSortIgnoredOptions;
	}

	/**
	 * Each option gets a prefix that counts down while its suffix counts up. For a limit of 150,
	 * i=1 gives "150Choice1" and i=150 gives "1Choice150". Because of this, insertion order
	 * differs from sorted order. A new list is built on every call and is cached by its callers.
	 */
	private static List<String> getExpectedFieldOptionsForSortIgnored(int optionsLimit) {
		List<String> options = new ArrayList<>();
		for (int i = 1; i <= optionsLimit; i++) {
			options.add((optionsLimit - i + 1) + "Choice" + i);
		}
		return options;
	}

	private static List<String> getOptionsForSearch() {
		if (optionsForSearch == null) {
			optionsForSearch = new ArrayList<>();
			// Each option receives every search key whose limit its index does not exceed. As a
			// result "<200" appears in 150 options, "=200" in 200, ">200" in 900, "=5000" in 5000
			// and ">5000" in all 5500.
			for (int index = 1; index <= GREATER_THAN_5000_LIMIT; index++) {

				String containsOption = "Choice" + index;

				// option contains "<200"
				if (index <= LESS_THAN_200_LIMIT) {
					containsOption += lessThan200SearchKey;
				}
				// option contains "=200"
				if (index <= EQUAL_TO_200_LIMIT) {
					containsOption += equalTo200SearchKey;
				}
				// option contains ">200"
				if (index <= GREATER_THAN_200_LIMIT) {
					containsOption += greaterThan200SearchKey;
				}

				// option contains "=5000"
				if (index <= EQUAL_TO_5000_LIMIT) {
					containsOption += equalTo5000SearchKey;
				}
				// This key is added without a condition. Index 5001 gives "Choice5001>5000", and
				// index 1 gives "Choice1<200=200>200=5000>5000".
				containsOption += greaterThan5000SearchKey; // option contains ">5000"

				optionsForSearch.add(containsOption);
			}
		}
		return optionsForSearch;
	}

	/**
	 * This returns a view of the cached list. A limit above 5500 throws IndexOutOfBoundsException.
	 */
	public static List<String> getOptionsForSearch(int limit) {
		return getOptionsForSearch().subList(0, limit);
	}

	private static List<String> getOptionsForSearchAndSort(int limit) {

		List<String> options = new ArrayList<>();

		for (int index = 1; index <= limit; index++) {

			// The prefix counts down from 5500 whatever the limit is. For a limit of 150, index 1
			// gives "5500Choice1<200=200>200=5000>5000" and index 150 gives
			// "5351Choice150<200=200>200=5000>5000".
			String containsOption = (GREATER_THAN_5000_LIMIT - index + 1) + "Choice" + index;

			if (index <= LESS_THAN_200_LIMIT) {
				containsOption += lessThan200SearchKey;
			}
			if (index <= EQUAL_TO_200_LIMIT) {
				containsOption += equalTo200SearchKey;
			}

			if (index <= GREATER_THAN_200_LIMIT) {
				containsOption += greaterThan200SearchKey;
			}

			if (index <= EQUAL_TO_5000_LIMIT) {
				containsOption += equalTo5000SearchKey;
			}
			// As in the plain search list, every option ends with ">5000".
			containsOption += greaterThan5000SearchKey;

			options.add(containsOption);
		}
		return options;
	}

	public static List<String> getLessThan200WithSortAndSearchOptions() {
		if (lessThan200WithSortAndSearchOptions == null) {
			lessThan200WithSortAndSearchOptions = SelectFieldTestOptionsUtil
					.getOptionsForSearchAndSort(LESS_THAN_200_LIMIT);

			// The fresh list returned by the builder is sorted in place and then cached, so the
			// sort runs only once.
			Collections.sort(lessThan200WithSortAndSearchOptions);
		}
		return lessThan200WithSortAndSearchOptions;
	}

	public static List<String> getEqualTo200WithSortAndSearchOptions() {
		if (equalTo200WithSortAndSearchOptions == null) {
			equalTo200WithSortAndSearchOptions = SelectFieldTestOptionsUtil
					.getOptionsForSearchAndSort(EQUAL_TO_200_LIMIT);

			Collections.sort(equalTo200WithSortAndSearchOptions);
		}
		return equalTo200WithSortAndSearchOptions;
	}

	public static List<String> getGreaterThan200WithSortAndSearchOptions() {
		if (greaterThan200WithSortAndSearchOptions == null) {
			greaterThan200WithSortAndSearchOptions = SelectFieldTestOptionsUtil
					.getOptionsForSearchAndSort(GREATER_THAN_200_LIMIT);

			Collections.sort(greaterThan200WithSortAndSearchOptions);
		}
		return greaterThan200WithSortAndSearchOptions;
	}

	public static List<String> getEqualTo5000WithSortAndSearchOptions() {
		if (equalTo5000WithSortAndSearchOptions == null) {
			equalTo5000WithSortAndSearchOptions = SelectFieldTestOptionsUtil
					.getOptionsForSearchAndSort(EQUAL_TO_5000_LIMIT);

			Collections.sort(equalTo5000WithSortAndSearchOptions);
		}
		return equalTo5000WithSortAndSearchOptions;
	}

	public static List<String> getGreaterThan5000WithSortAndSearchOptions() {
		if (greaterThan5000WithSortAndSearchOptions == null) {
			greaterThan5000WithSortAndSearchOptions = SelectFieldTestOptionsUtil
					.getOptionsForSearchAndSort(GREATER_THAN_5000_LIMIT);

			Collections.sort(greaterThan5000WithSortAndSearchOptions);
		}
		return greaterThan5000WithSortAndSearchOptions;
	}

	public static List<String> getOptionsForSearchWithSpace() {
		if (optionsWithSpaceForSearch == null) {
			optionsWithSpaceForSearch = new ArrayList<>();
			// The loop starts at 2, so the list holds 899 entries, from "  OptionsWithSpace  2" to
			// "  OptionsWithSpace  900".
			for (int i = 2; i <= GREATER_THAN_200_LIMIT; i++) {
				optionsWithSpaceForSearch.add(SEARCH_TERM_WITH_SPACE + i);
			}
		}
		return optionsWithSpaceForSearch;
	}

	private static List<String> getOptionsForAllOptionsAPI() {
		if (optionsForAllOptionsTest == null) {
			optionsForAllOptionsTest = new ArrayList<>();
			// This list holds 21000 options, more than the 5500-entry basic cache, so limits up to
			// 21000 are valid here.
			for (int index = 1; index <= GREATER_THAN_20000_LIMIT; index++) {
				optionsForAllOptionsTest.add("Choice" + index);
			}
		}
		return optionsForAllOptionsTest;
	}

	/**
	 * This returns a view of the shared cache. A limit above 21000 throws
	 * IndexOutOfBoundsException.
	 */
	public static List<String> getOptionsForAllOptionsAPI(int limit) {
		return getOptionsForAllOptionsAPI().subList(0, limit);
	}

}
