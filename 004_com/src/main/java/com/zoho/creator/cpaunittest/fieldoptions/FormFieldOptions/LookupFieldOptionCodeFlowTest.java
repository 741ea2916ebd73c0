/*
 * Tests lookup field options by requesting them through QueryManager in the CPA_UNITTEST data
 * context and comparing the returned display values, and once the reference values, against
 * expected collections. init runs once before any test and loads the form singletons and all
 * expected collections into static fields, which every test then only reads. Each test builds a
 * FormLookupFieldParams for one lookup field, optionally adds a search term, a Range, a value map
 * or a reference component id, and calls getFieldOptions. It turns the options into (display,
 * reference) pairs with getResultPair and asserts on the left or right values. Dynamic-lookup
 * tests first read record link ids straight from the referenced table with
 * getRecordLinkIdsForFormComponentId to fill the value map, and two tests expect a
 * DataValidationException instead of options.
 */
package com.zoho.creator.cpaunittest.fieldoptions.FormFieldOptions;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormLookupFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.Country;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.DynamicAndSubformLookupForm;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.LookupCodeFlowForm;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.LookupFilterCriteriaDataForm;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.OrderForm;
import com.zoho.creator.cpaunittest.fieldoptions.StringDataFormatter;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Holds no per-instance state: every field is static and written only by init and the populate
 * methods, so tests can run in any order without affecting each other.
 */
public class LookupFieldOptionCodeFlowTest {

	/**
	 * Form singletons whose component ids pick the lookup field under test; they are set once in
	 * init and read by every test.
	 */
	private static LookupCodeFlowForm codeFlowForm;
	private static LookupFilterCriteriaDataForm lookupFilterCriteriaDataForm;
	private static DynamicAndSubformLookupForm dynamicForm;
	private static OrderForm orderForm;
	/**
	 * Expected display values for records that start with the search words in lookup case 1; this
	 * is a Set because case1Test ignores order inside each block of results.
	 */
	private static Set<String> startsWithSetCase1;
	/**
	 * Kept as a List rather than a Set because case2Test slices it with subList, so the insertion
	 * order in populateCase2 decides which 50 values belong to the first page.
	 */
	private static List<String> startsWithSetCase2;
	private static Set<String> startsWithSetCase3;
	/**
	 * A List so case1Test can take the first 25 values for page one and values 25 to 75 for page
	 * two; the slices follow the insertion order in populateCase1.
	 */
	private static List<String> containsNotStartsWithSetCase1;
	private static Set<String> containsNotStartsWithSetCase2;
	private static Set<String> containsNotStartsWithSetCase3;
	/**
	 * Ordered expectation shared by basicFilterTest, dynamicFilterTest,
	 * lookupFetchDifferentRefValueTest and the null-formatter test; the assertions compare lists,
	 * so both content and order must match.
	 */
	private static List<String> expectedBasicFilterResult;
	/**
	 * Reference-side values expected when the lookup reads its reference value from the name field
	 * instead of the default one; each entry lines up by index with expectedBasicFilterResult.
	 */
	private static List<String> expectedBasicFilterDiffRefCompResult;
	private static List<String> expectedAndFilterResult;
	private static List<String> expectedOrFilterResult;
	
	/**
	 * Runs once per class before any test. The form singletons must be loaded here because every
	 * test reads field ids from them at its start.
	 */
	@BeforeClass
	public static void init() throws Exception {
		// Each getInstance call returns the shared form definition, and the tests use it only for
		// component ids and link names.
		codeFlowForm = LookupCodeFlowForm.getInstance();
		dynamicForm = DynamicAndSubformLookupForm.getInstance();
		orderForm = OrderForm.getInstance();
		lookupFilterCriteriaDataForm = LookupFilterCriteriaDataForm.getInstance();
		// Fills the expected collections last; it needs no form data and only builds strings.
		populateExpectedSets();
	}
	
	/**
	 * Converts options into pairs of display value (left) and reference value (right) while
	 * keeping the returned order, so tests that compare lists also check ordering. A null input
	 * gives null and an empty list gives an empty list.
	 */
	private List<Pair<String, String>> getResultPair(List<LookupOption> fieldOptionList) {
		if (fieldOptionList == null) {
			return null;
		}
		List<Pair<String, String>> resultList = new ArrayList<Pair<String, String>>();
		for(LookupOption fieldOption : fieldOptionList) {
			resultList.add(new Pair<String, String>(fieldOption.getDisplayValue(), fieldOption.getRefValue()));
		}
		return resultList;
	}

	/**
	 * search in two paging requests:
	 * first 25 records of the first page match the search terms as starts with,
	 * the next 25 records contain the search terms,
	 * the second page holds only records containing the search terms
	 * 
	 * @throws Exception
	 */
	@Test
	public void case1Test() throws Exception {
		// Every request gets a fresh params object built from the lookup field's component id and
		// a StringDataFormatter. The second page below builds a new one rather than reusing this
		// one.
		FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupCase1.getId(), new StringDataFormatter());
		fop.setSearchTerm("App - Ent");
		// The assertions treat the first argument as a 1-based start position and the second as a
		// page size. Here page one holds results 1 to 50, and Range.getInstance(51, 50) below
		// holds results 51 to 100.
		fop.setRange(Range.getInstance(1, 50));
		List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		// The size is checked on the list before the pairs go into sets, because a set would merge
		// repeated display values and could hide a missing or doubled option.
		Assert.assertEquals("result of first query should have 50 terms ", 50, resultPairs.size());
		// Splitting at index 25 checks the partition rather than the order. Case 1 has exactly 25
		// starts-with records (10 plus 15), so positions 0 to 24 must be all of them and positions
		// 25 to 49 must be the first 25 contains-only records.
		Set<Pair<String, String>> first25Terms = new HashSet<>(resultPairs.subList(0, 25));
		Set<Pair<String, String>> last25Terms = new HashSet<>(resultPairs.subList(25, 50));
		Set<String> actualfirst25String = new HashSet<>();
		first25Terms.forEach(pair -> actualfirst25String.add(pair.getLeft()));
		Set<String> actuallast25String = new HashSet<>();
		last25Terms.forEach(pair -> actuallast25String.add(pair.getLeft()));
		// Uses the first 25 of the 75 contains-only values (10+11+9+12+13+20) in populateCase1
		// insertion order; the next page is expected to hold the remaining 50.
		Set<String> expectedContainsFirstResult = new HashSet<>(containsNotStartsWithSetCase1.subList(0, 25));
		Assert.assertEquals("first 25 terms should have search term 1 starts with, search term 2 starts with", startsWithSetCase1, actualfirst25String);
		Assert.assertEquals("last 25 terms should have contains search term 1 and search term 2", expectedContainsFirstResult, actuallast25String);
		
		fop = new FormLookupFieldParams(codeFlowForm.lookupCase1.getId(), new StringDataFormatter());
		fop.setSearchTerm("App - Ent");
		// The second page starts at 51. With 25 starts-with and 75 contains-only records, it must
		// hold contains-only values 25 through 74 of the expected list, exactly 50 entries.
		fop.setRange(Range.getInstance(51, 50));
		resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		Assert.assertEquals("result of second query should have 50 terms ", 50, resultPairs.size());
		Set<String> secoundResultString = new HashSet<>();
		resultPairs.forEach(pair -> secoundResultString.add(pair.getLeft()));
		Set<String> expectedContainsSecondResult = new HashSet<>(containsNotStartsWithSetCase1.subList(25, 75));
		Assert.assertEquals("result of contains search term 1 and search term 2 should be equal", expectedContainsSecondResult, secoundResultString);
	}
	
	/**
	 * search in two paging requests:
	 * the first page holds only records matching the search terms as starts with,
	 * the second page holds the remaining starts with records followed by
	 * records containing the search terms
	 * 
	 * @throws Exception
	 */
	@Test
	public void case2Test() throws Exception {
		// Case 2 has 75 starts-with records (30 plus 45) and 25 contains-only records, so
		// starts-with results spill past the first page.
		FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupCase2.getId(), new StringDataFormatter());
		fop.setSearchTerm("App - Ent");
		fop.setRange(Range.getInstance(1, 50));
		List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		Assert.assertEquals("result of first query should have 50 terms ", 50, resultPairs.size());
		Set<String> actualStartsWithString = new HashSet<>();
		resultPairs.forEach(pair -> actualStartsWithString.add(pair.getLeft()));
		// Page one must hold only starts-with values, namely the first 50 of startsWithSetCase2 in
		// insertion order: Applicant1 to Applicant30 followed by Entry31 to Entry50.
		Set<String> expectedStartsFirstResult = new HashSet<>(startsWithSetCase2.subList(0, 50));
		Assert.assertEquals("result of search term 1 starts with, search term 2 starts with", expectedStartsFirstResult, actualStartsWithString);
		
		fop = new FormLookupFieldParams(codeFlowForm.lookupCase2.getId(), new StringDataFormatter());
		fop.setSearchTerm("App - Ent");
		fop.setRange(Range.getInstance(51, 50));
		resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		Assert.assertEquals("result of second query should have 50 terms ", 50, resultPairs.size());
		// On page two, positions 0 to 24 must be the last 25 starts-with values (indexes 50 to 74,
		// Entry51 to Entry75). Positions 25 to 49 must be all 25 contains-only values
		// (4+3+4+3+5+6), so the two kinds never interleave.
		Set<Pair<String, String>> first25Terms = new HashSet<>(resultPairs.subList(0, 25));
		Set<Pair<String, String>> last25Terms = new HashSet<>(resultPairs.subList(25, 50));
		Set<String> actualStartsSecondResultString = new HashSet<>();
		first25Terms.forEach(pair -> actualStartsSecondResultString.add(pair.getLeft()));
		Set<String> expectedStartsSecondResult = new HashSet<>(startsWithSetCase2.subList(50, 75));
		Set<String> actualContainsString = new HashSet<>();
		last25Terms.forEach(pair -> actualContainsString.add(pair.getLeft()));
		Assert.assertEquals("result of search term 1 starts with, search term 2 starts with", expectedStartsSecondResult, actualStartsSecondResultString);
		Assert.assertEquals("result of contains search term 1 and search term 2 should be equal", containsNotStartsWithSetCase2, actualContainsString);
	}

	/**
	 * search in two paging requests:
	 * the first page holds only records matching the search terms as starts with,
	 * the second page holds only records containing the search terms
	 * 
	 * @throws Exception
	 */
	@Test
	public void case3Test() throws Exception {
		// Case 3 has exactly 50 starts-with records (20 plus 30) and 50 contains-only records
		// (6+10+9+5+7+13), so the boundary falls exactly on the page edge.
		FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupCase3.getId(), new StringDataFormatter());
		fop.setSearchTerm("App - Ent");
		fop.setRange(Range.getInstance(1, 50));
		List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		Assert.assertEquals("result of first query should have 50 terms ", 50, resultPairs.size());
		Set<String> actualStartsWith = new HashSet<>();
		resultPairs.forEach(pair -> actualStartsWith.add(pair.getLeft()));
		// The whole first page is compared as a set against all 50 starts-with values, so no
		// contains-only record may move forward onto page one.
		Assert.assertEquals("result of starts with should be equal to", startsWithSetCase3, actualStartsWith);
		
		fop = new FormLookupFieldParams(codeFlowForm.lookupCase3.getId(), new StringDataFormatter());
		fop.setSearchTerm("App - Ent");
		fop.setRange(Range.getInstance(51, 50));
		resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		Assert.assertEquals("result of second query should have 50 terms ", 50, resultPairs.size());
		Set<String> actualContainsString = new HashSet<>();
		resultPairs.forEach(pair -> actualContainsString.add(pair.getLeft()));
		// The second page must be exactly the 50 contains-only values, which shows nothing is
		// repeated or skipped across the page boundary.
		Assert.assertEquals("result of contains search term 1 and search term 2 should be equal", containsNotStartsWithSetCase3, actualContainsString);
	}

	/**
	 * lookup with sorted field option - results of both pages should come in sorted order
	 * 
	 * @throws Exception
	 */
	@Test
	public void sortedLookupTest() throws Exception {
		// Builds the expected order by merging the 25 starts-with and 75 contains-only values of
		// case 1 and sorting them by String natural order. The sorted field's results are expected
		// to ignore the starts-with/contains grouping that the unsorted cases use.
		List<String> sortedTestExpected = new ArrayList<>(startsWithSetCase1);
		sortedTestExpected.addAll(containsNotStartsWithSetCase1);
		// Natural order compares UTF-16 code units. For example, " - ApplicantEntry11" sorts
		// before "Applicant1 - Entry1" because a space (0x20) comes before 'A', and "Applicant1 -
		// Entry1" sorts before "Applicant10 - Entry10" because a space comes before '0'.
		sortedTestExpected.sort(Comparator.naturalOrder());
		
		FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupSortedCase.getId(), new StringDataFormatter());
		fop.setSearchTerm("App - Ent");
		fop.setRange(Range.getInstance(1, 50));
		List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		Assert.assertEquals("result of first query should have 50 terms ", 50, resultPairs.size());
		List<String> first50Terms = new ArrayList<>();
		resultPairs.forEach(pair -> first50Terms.add(pair.getLeft()));
		// Lists are compared here, not sets, so the exact position of every value on each page is
		// checked against the sorted merge: indexes 0 to 49, then 50 to 99.
		Assert.assertEquals("result of first 50 terms should be", sortedTestExpected.subList(0, 50), first50Terms);
		
		fop = new FormLookupFieldParams(codeFlowForm.lookupSortedCase.getId(), new StringDataFormatter());
		fop.setSearchTerm("App - Ent");
		fop.setRange(Range.getInstance(51, 50));
		resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		Assert.assertEquals("result of second query should have 50 terms ", 50, resultPairs.size());
		List<String> last50Terms = new ArrayList<>();
		resultPairs.forEach(pair -> last50Terms.add(pair.getLeft()));
		Assert.assertEquals("result of last 50 terms should be", sortedTestExpected.subList(50, 100), last50Terms);
	}

	/**
	 * Basic filter criteria fetch test without search term
	 * @throws Exception
	 */
	@Test
	public void basicFilterTest() throws Exception {
		// No search term or Range is set, so the whole option list that the field's filter
		// criteria allow is returned and compared in order.
		FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupBasicFilterCriteria.getId(), new StringDataFormatter());
		List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		List<String> actualResult = new ArrayList<>();
		resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
		Assert.assertEquals("result of filter search should be", expectedBasicFilterResult, actualResult);
	}
	
	/**
	 * And filter criteria fetch test without search term
	 * @throws Exception
	 */
	@Test
	public void AndFilterTest() throws Exception {
		// The field's criteria combine conditions with AND, and only one record, "Mark - India",
		// is expected to meet them all.
		FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupAndFilterCriteria.getId(), new StringDataFormatter());
		List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		List<String> actualResult = new ArrayList<>();
		resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
		Assert.assertEquals("result of and filter search should be", expectedAndFilterResult, actualResult);
	}

	/**
	 * Or filter criteria fetch test without search term
	 * @throws Exception
	 */
	@Test
	public void OrFilterTest() throws Exception {
		// The expected list holds "600085 India" twice, so two separate records with the same
		// display value must both come back; duplicates are not merged.
		FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupOrFilterCriteria.getId(), new StringDataFormatter());
		List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		List<String> actualResult = new ArrayList<>();
		resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
		Assert.assertEquals("result of or filter search should be", expectedOrFilterResult, actualResult);
	}
	
	/**
	 * filter criteria fetch test with a dynamic value for the postal code field, set to 600085
	 * @throws Exception
	 */
	@Test
	public void dynamicFilterTest() throws Exception {
		// The field's filter reads the postal code value from the value map. With "600085" it must
		// return the same ordered list as the static basic filter.
		FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupDynamicFilterCriteria.getId(), new StringDataFormatter());
		Map<String, Object> valueMap = new HashMap<>();
		// The value map is keyed by the field's link name, not its component id.
		valueMap.put(codeFlowForm.postalCode.getLinkName(), "600085");
		fop.setValueMap(valueMap);
		List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		List<String> actualResult = new ArrayList<>();
		resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
		Assert.assertEquals("result of dynamic lookup filter search should be", expectedBasicFilterResult, actualResult);
	}
	
	/**
	 * dynamic lookup - field options lookup is based on a field of type single line
	 * 
	 * @throws Exception
	 */
	@Test
	public void singleLineDynamicLookupTest() throws Exception {
		// The expected cities are listed alphabetically and compared as a list, so this fixes both
		// which cities are tied to India and their order.
		List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Tenkasi");
		// The single-line country field on the form drives this lookup, and its plain text value
		// "India" is passed as is.
		FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookup.getId(), new StringDataFormatter());
		Map<String, Object> valueMap = new HashMap<>();
		valueMap.put(dynamicForm.countryName.getLinkName(), "India");
		fop.setValueMap(valueMap);
		List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		List<String> actualResult = new ArrayList<>();
		resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
		Assert.assertEquals("result of single line filter search should be", expectedResult, actualResult);
	}

	/**
	 * dynamic lookup - field options lookup is based on a field of type lookup with single select option
	 * 
	 * @throws Exception
	 */
	@Test
	public void singleSelectDynamicLookupTest() throws Exception {
		List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Tenkasi");
		FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookupFromSingleSelect.getId(), new StringDataFormatter());
		Map<String, Object> valueMap = new HashMap<>();
		// A lookup-type driver field holds a record link id rather than text, so the id of the
		// Country record named India is read from the database first. get(0) takes the first match
		// and throws if no such record exists.
		valueMap.put(dynamicForm.countryLookupSingleSelect.getLinkName(),
				getRecordLinkIdsForFormComponentId(Country.getInstance().countryName.getLinkName(), dynamicForm.countryLookupSingleSelect.getId(), "India").get(0));
		fop.setValueMap(valueMap);
		List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		List<String> actualResult = new ArrayList<>();
		resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
		Assert.assertEquals("result of single select filter search should be", expectedResult, actualResult);
	}
	
	/**
	 * dynamic lookup - field options lookup is based on a field of type lookup with multi select option and options selected 
	 * from two records
	 * 
	 * @throws Exception
	 */
	@Test
	public void multiSelectDynamicLookupTest() throws Exception {
		// Selecting two countries must combine the cities of both into one list sorted by name:
		// India's three cities interleaved with the three USA ones.
		List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Minnasota", "Newyork", "Tenkasi", "Washington");
		FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookupFromMultiSelect.getId(), new StringDataFormatter());
		Map<String, Object> valueMap = new HashMap<>();
		// For a multi-select driver the whole list of link ids is passed as the value, here one id
		// for each of India and USA.
		valueMap.put(dynamicForm.countryLookupMultiSelect.getLinkName(),
				getRecordLinkIdsForFormComponentId(Country.getInstance().countryName.getLinkName(), dynamicForm.countryLookupMultiSelect.getId(), "India", "USA"));
		fop.setValueMap(valueMap);
		List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		List<String> actualResult = new ArrayList<>();
		resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
		Assert.assertEquals("result of multi select filter search should be", expectedResult, actualResult);
	}

	/**
	 * dynamic lookup - field options lookup is based on a field of type lookup with multi select option and option selected 
	 * from a single record
	 * 
	 * @throws Exception
	 */
	@Test
	public void multiSelectDynamicLookupSingleOptionTest() throws Exception {
		List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Tenkasi");
		FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookupFromMultiSelect.getId(), new StringDataFormatter());
		Map<String, Object> valueMap = new HashMap<>();
		// A list holding only India's link id must give the same result as the single-select case.
		valueMap.put(dynamicForm.countryLookupMultiSelect.getLinkName(),
				getRecordLinkIdsForFormComponentId(Country.getInstance().countryName.getLinkName(), dynamicForm.countryLookupMultiSelect.getId(), "India"));
		fop.setValueMap(valueMap);
		List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		List<String> actualResult = new ArrayList<>();
		resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
		Assert.assertEquals("result of multi select filter search should be", expectedResult, actualResult);
	}

	/**
	 * dynamic lookup - field options lookup is based on a field of type lookup with multi select option and no option selected,
	 * so no option should be returned
	 * 
	 * @throws Exception
	 */
	@Test
	public void multiSelectDynamicLookupNoOptionTest() throws Exception {
		// No value map is set, so the driver field has no selection; the expected result is an
		// empty list, not all cities.
		List<String> expectedResult = new ArrayList<>();
		FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookupFromMultiSelect.getId(), new StringDataFormatter());
		List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		List<String> actualResult = new ArrayList<>();
		resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
		Assert.assertEquals("result of multi select filter search should be", expectedResult, actualResult);
	}
	
	/**
	 * Reads the record link ids of records in the table that a lookup field references, where the
	 * named field in the referenced form equals any of the given values. It gets the field's
	 * metadata by component id, resolves the reference table, the label column of refFieldName in
	 * the referenced form, and the column that holds the link id. It then runs a select on that
	 * table and collects the link id from each row returned.
	 */
	private List<Long> getRecordLinkIdsForFormComponentId(String refFieldName, Long formCompId, String... values) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		String refTableName = formField.getRefFormTableName();
		String labelName = formField.getRefForm().getFormField(refFieldName).getColumnName();
		String recordLinkIdColumn = formField.getRefFieldColumnName();
		
		SelectQuery selectQueryImpl = new SelectQueryImpl(Table.getTable(refTableName));
		// Selects every column of the reference table; only the link id column is read afterwards.
		selectQueryImpl.addSelectColumn(new Column(null, "*"));
		// 8 is the IN comparator
		selectQueryImpl.setCriteria(ZCCriteria.get(new Column(refTableName, labelName), values, 8));
		
		// Fetches the matching rows into a DataObject. When no row matches, the table is absent
		// from it and the method returns an empty list.
		DataObject dobj = DataAccess.get(selectQueryImpl);
		List<Long> recordLinkIds = new ArrayList<>();
		if (dobj.containsTable(refTableName)) {
			// Each row's link id column is cast to Long, so that column must hold Long values.
			dobj.getRows(refTableName).forEachRemaining(row -> recordLinkIds.add((Long)((Row) row).get(recordLinkIdColumn)));
		}
		return recordLinkIds;
	}
	
	/**
	 * lookup from subform field with single select option
	 * 
	 * @throws Exception
	 */
	@Test
	public void singleSelectSubFormTest() throws Exception {
		// The search term "India" must narrow a subform lookup to that single country.
		List<String> expectedResult = Arrays.asList("India");
		FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.subformCountrySingleSelect.getId(), new StringDataFormatter());
		fop.setSearchTerm("India");
		List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		List<String> actualResult = new ArrayList<>();
		resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
		Assert.assertEquals("result of subform single select field option should be", expectedResult, actualResult);
	}

	/**
	 * lookup from subform field with multi select option and a search term
	 * 
	 * @throws Exception
	 */
	@Test
	public void multiSelectSubFormLookupTest() throws Exception {
		// The search term must also apply to a multi-select lookup inside a subform, leaving only
		// "Australia".
		List<String> expectedResult = Arrays.asList("Australia");
		FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.subformCountryMultiSelect.getId(), new StringDataFormatter());
		fop.setSearchTerm("Australia");
		List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		List<String> actualResult = new ArrayList<>();
		resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
		Assert.assertEquals("result of subform dynamic single select field option should be", expectedResult, actualResult);
	}

	/**
	 * lookup from subform field with multi select option and no search term
	 * 
	 * @throws Exception
	 */
	@Test
	public void multiSelectSubFormLookupTestNoSearchTerm() throws Exception {
		// Without a search term every country option comes back sorted by name, so the country
		// table is expected to hold exactly these three.
		List<String> expectedResult = Arrays.asList("Australia", "India", "USA");
		FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.subformCountryMultiSelect.getId(), new StringDataFormatter());
		List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
			.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		List<String> actualResult = new ArrayList<>();
		resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
		Assert.assertEquals("result of subform dynamic single select field option should be", expectedResult, actualResult);
	}
	
	/**
	 * Builds every expected collection once; it is called only from init.
	 */
	private static void populateExpectedSets() {
		populateCase1();
		populateCase2();
		populateCase3();
		
		expectedBasicFilterResult = new ArrayList<>();
		expectedBasicFilterResult.add("Anne Frank - No 13");
		expectedBasicFilterResult.add("John - Flat 13");
		expectedBasicFilterResult.add("Mark - No 8, Flat 13");
		
		// These names line up by index with expectedBasicFilterResult: "Anne Frank" is the
		// reference value of "Anne Frank - No 13", and so on.
		expectedBasicFilterDiffRefCompResult = new ArrayList<>();
		expectedBasicFilterDiffRefCompResult.add("Anne Frank");
		expectedBasicFilterDiffRefCompResult.add("John");
		expectedBasicFilterDiffRefCompResult.add("Mark");
		
		expectedAndFilterResult = new ArrayList<>();
		expectedAndFilterResult.add("Mark - India");

		// The values run in ascending string order, where "1200085 Indonesia" comes before "200085
		// Oceania" because '1' is less than '2'.
		expectedOrFilterResult = new ArrayList<>();
		expectedOrFilterResult.add("1200085 Indonesia");
		expectedOrFilterResult.add("200085 Oceania");
		expectedOrFilterResult.add("600085 India");
		expectedOrFilterResult.add("600085 India");
		expectedOrFilterResult.add("600085 Litua");
		expectedOrFilterResult.add("700085 Indus Valley");
		
		List<String> fetchAllResult = new ArrayList<>();
		fetchAllResult.add("Anne Frank - No 13");
		fetchAllResult.add("Annebelle - 4th Main Road");
		fetchAllResult.add("Annie - No 14/6, Flat 12");
		fetchAllResult.add("John - Flat 13");
		fetchAllResult.add("Mark - No 8, Flat 13");
		fetchAllResult.add("Mary - No 10, Flat 13");
	}

	/**
	 * Case 1 yields 25 starts-with values and 75 contains-only values, 100 in all, which fills
	 * exactly two pages of 50. Each value carries its own running number, so no two values are
	 * equal and set sizes match list sizes.
	 */
	private static void populateCase1() {
		startsWithSetCase1 = new HashSet<>();
		containsNotStartsWithSetCase1 = new ArrayList<>();
		// rangeClosed includes both ends, so 1 to 10 adds 10 values and 11 to 25 adds 15, for a
		// total of 25.
		IntStream.rangeClosed(1, 10).forEach(i -> startsWithSetCase1.add("Applicant" + i +" - Entry" + i));
		IntStream.rangeClosed(11, 25).forEach(i -> startsWithSetCase1.add("Entry" + i +" - Applicant" + i));
		
		// None of these values starts with either search word: they begin with the joined word
		// "ApplicantEntry", with " - " or with "New". They still contain both words, so they can
		// only land in the contains-only group.
		IntStream.rangeClosed(1, 10).forEach(i -> containsNotStartsWithSetCase1.add("ApplicantEntry" + i +" - "));
		IntStream.rangeClosed(11, 21).forEach(i -> containsNotStartsWithSetCase1.add(" - ApplicantEntry" + i));
		IntStream.rangeClosed(22, 30).forEach(i -> containsNotStartsWithSetCase1.add("EntryApplicant" + i +" - "));
		IntStream.rangeClosed(31, 42).forEach(i -> containsNotStartsWithSetCase1.add(" - EntryApplicant" + i));
		IntStream.rangeClosed(43, 55).forEach(i -> containsNotStartsWithSetCase1.add("NewApplicantEntry" + i +" - "));
		IntStream.rangeClosed(56, 75).forEach(i -> containsNotStartsWithSetCase1.add(" - NewApplicantEntry" + i));
	}

	/**
	 * Case 2 yields 75 starts-with values (1 to 30 and 31 to 75) and 25 contains-only values (1 to
	 * 25). The starts-with group therefore fills page one and the first half of page two.
	 */
	private static void populateCase2() {
		startsWithSetCase2 = new ArrayList<>();
		containsNotStartsWithSetCase2 = new HashSet<>();
		IntStream.rangeClosed(1, 30).forEach(i -> startsWithSetCase2.add("Applicant" + i +" - Entry" + i));
		IntStream.rangeClosed(31, 75).forEach(i -> startsWithSetCase2.add("Entry" + i +" - Applicant" + i));
		
		// The numbers restart at 1 here, independent of the starts-with numbering; uniqueness
		// comes from the differing text around them.
		IntStream.rangeClosed(1, 4).forEach(i -> containsNotStartsWithSetCase2.add("ApplicantEntry" + i +" - "));
		IntStream.rangeClosed(5, 7).forEach(i -> containsNotStartsWithSetCase2.add(" - ApplicantEntry" + i));
		IntStream.rangeClosed(8, 11).forEach(i -> containsNotStartsWithSetCase2.add("EntryApplicant" + i +" - "));
		IntStream.rangeClosed(12, 14).forEach(i -> containsNotStartsWithSetCase2.add(" - EntryApplicant" + i));
		IntStream.rangeClosed(15, 19).forEach(i -> containsNotStartsWithSetCase2.add("NewApplicantEntry" + i +" - "));
		IntStream.rangeClosed(20, 25).forEach(i -> containsNotStartsWithSetCase2.add(" - NewApplicantEntry" + i));
	}

	/**
	 * Case 3 yields 50 starts-with values (1 to 20 and 21 to 50) and 50 contains-only values (1 to
	 * 50), which makes each group exactly one page.
	 */
	private static void populateCase3() {
		startsWithSetCase3 = new HashSet<>();
		containsNotStartsWithSetCase3 = new HashSet<>();
		IntStream.rangeClosed(1, 20).forEach(i -> startsWithSetCase3.add("Applicant" + i +" - Entry" + i));
		IntStream.rangeClosed(21, 50).forEach(i -> startsWithSetCase3.add("Entry" + i +" - Applicant" + i));
		
		IntStream.rangeClosed(1, 6).forEach(i -> containsNotStartsWithSetCase3.add("ApplicantEntry" + i +" - "));
		IntStream.rangeClosed(7, 16).forEach(i -> containsNotStartsWithSetCase3.add(" - ApplicantEntry" + i));
		IntStream.rangeClosed(17, 25).forEach(i -> containsNotStartsWithSetCase3.add("EntryApplicant" + i +" - "));
		IntStream.rangeClosed(26, 30).forEach(i -> containsNotStartsWithSetCase3.add(" - EntryApplicant" + i));
		IntStream.rangeClosed(31, 37).forEach(i -> containsNotStartsWithSetCase3.add("NewApplicantEntry" + i +" - "));
		IntStream.rangeClosed(38, 50).forEach(i -> containsNotStartsWithSetCase3.add(" - NewApplicantEntry" + i));
	}
	
	/**
	 * Uses the same lookup field as basicFilterTest but sets a reference form component, so
	 * display values stay the same while reference values come from the name field.
	 */
	@Test
	public void lookupFetchDifferentRefValueTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupBasicFilterCriteria.getId(), new StringDataFormatter());
		// Switching the reference component should change only the right side of each pair; the
		// left side is still compared with the basic filter result.
		fop.setReferenceFormCompId(lookupFilterCriteriaDataForm.name.getId());
		List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		List<String> actualLeftResult = new ArrayList<>();
		resultPairs.forEach(pair -> actualLeftResult.add(pair.getLeft()));
		Assert.assertEquals("result of filter search should be", expectedBasicFilterResult, actualLeftResult);
		List<String> actualRightResult = new ArrayList<>();
		// The right values are compared as an ordered list, so each record's reference value must
		// stay paired with its own display value.
		resultPairs.forEach(pair -> actualRightResult.add(pair.getRight()));
		Assert.assertEquals("result of filter search should be", expectedBasicFilterDiffRefCompResult, actualRightResult);
	}
	
	/**
	 * Passing a null data formatter must make getFieldOptions throw DataValidationException. The
	 * lines after the call run only if nothing is thrown, and in that case JUnit fails the test
	 * anyway.
	 */
	@Test(expected = DataValidationException.class)
	public void lookupParamsNullDataFormatterExceptionTest() throws Exception {
		FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupBasicFilterCriteria.getId(), null);
		List<Pair<String, String>> resultPairs = getResultPair(QueryManager.getInstance(DataContext.CPA_UNITTEST)
				.<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop).getOptions());
		List<String> actualResult = new ArrayList<>();
		resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
		Assert.assertEquals("result of filter search should be", expectedBasicFilterResult, actualResult);
	}

	@Test(expected = DataValidationException.class)
	public void integrationFieldOptionExceptionTest() throws Exception {
		// The field under test comes from OrderForm and its option request is expected to be
		// rejected; the return value is never read because the call must throw
		// DataValidationException.
		FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.customerNameIntegField.getId(), new StringDataFormatter());
		QueryManager.getInstance(DataContext.CPA_UNITTEST).<FormLookupFieldParams, LookupFieldOptions>getFieldOptions(fop);
	}
}
