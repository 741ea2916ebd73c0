/*
 * Tests how lookup field options are fetched through QueryManager in the CPA_UNITTEST data
 * context, against forms from FieldOptionsApp. Each test builds a FormLookupFieldParams for one
 * lookup field's component id. It then adds a search term, page range, value map or reference
 * component id as needed, calls getFieldOptions, casts the result to LookupFieldOptions and turns
 * the options into display/ref pairs with getResultPair. Expected display values are generated
 * once in init and held in static fields that every test reads. The paged search tests expect the
 * values in a startsWith collection to come before those in the matching containsNotStartsWith
 * collection, except the sorted lookup, which expects natural string order over two 50-option
 * pages. The dynamic lookup tests feed record ids read straight from the referenced table by
 * getRecordLinkIdsForFormComponentId, and two tests expect DataValidationException.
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
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormLookupFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpa.clib.Pair;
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

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class LookupFieldOptionCodeFlowTest {

    /**
     * Form singletons resolved once in init; tests read their field component ids and link names
     * from these, so init must finish before any test runs.
     */
    private static FieldOptionsApp.LookupCodeFlowForm codeFlowForm;
    private static FieldOptionsApp.LookupFilterCriteriaDataForm lookupFilterCriteriaDataForm;
    private static FieldOptionsApp.DynamicAndSubformLookupForm dynamicForm;
    private static FieldOptionsApp.OrderForm orderForm;

    /**
     * Expected display values for the three search cases; a Set is used where a test checks only
     * membership, a List where a test slices it with subList and so depends on insertion order.
     */
    private static Set<String> startsWithSetCase1;
    private static List<String> startsWithSetCase2;
    private static Set<String> startsWithSetCase3;

    private static List<String> containsNotStartsWithSetCase1;
    private static Set<String> containsNotStartsWithSetCase2;
    private static Set<String> containsNotStartsWithSetCase3;

    /**
     * Fixed expected display values for the filter tests, compared as ordered lists, so both order
     * and repeated entries are checked.
     */
    private static List<String> expectedBasicFilterResult;
    private static List<String> expectedBasicFilterDiffRefCompResult;
    private static List<String> expectedAndFilterResult;
    private static List<String> expectedOrFilterResult;
    
    /**
     * Runs once, statically, before every test in the class, filling the shared fields that all
     * tests read but never modify.
     */
    @BeforeAll
    public static void init() throws Exception {
        codeFlowForm = FieldOptionsApp.LookupCodeFlowForm.getInstance();
        dynamicForm = FieldOptionsApp.DynamicAndSubformLookupForm.getInstance();
        orderForm = FieldOptionsApp.OrderForm.getInstance();
        lookupFilterCriteriaDataForm = FieldOptionsApp.LookupFilterCriteriaDataForm.getInstance();
        populateExpectedSets();
    }

    /**
     * Overwrites every expected-value field on each call, so running it again gives the same
     * expectations.
     */
    private static void populateExpectedSets() {
        // both contains and starts With
        populateCase1();
        populateCase2();
        populateCase3();
        
        // Shared by basicFilterTest, dynamicFilterTest and lookupFetchDifferentRefValueTest, which
        // all expect these three options in this order.
        expectedBasicFilterResult = new ArrayList<>();
        expectedBasicFilterResult.add("Anne Frank - No 13");
        expectedBasicFilterResult.add("John - Flat 13");
        expectedBasicFilterResult.add("Mark - No 8, Flat 13");
        
        // Ref values expected when the reference component is the name field; each entry lines up
        // by position with expectedBasicFilterResult, e.g. "Anne Frank - No 13" pairs with "Anne
        // Frank".
        expectedBasicFilterDiffRefCompResult = new ArrayList<>();
        expectedBasicFilterDiffRefCompResult.add("Anne Frank");
        expectedBasicFilterDiffRefCompResult.add("John");
        expectedBasicFilterDiffRefCompResult.add("Mark");
        
        expectedAndFilterResult = new ArrayList<>();
        expectedAndFilterResult.add("Mark - India");

        // "600085 India" appears twice, so list equality requires two options with that same
        // display value in that position.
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
     * Builds 25 startsWith values and 75 containsNotStartsWith values, 100 matches in all, which
     * case1Test expects across two 50-option pages.
     */
    private static void populateCase1() {
        // both contains and starts With
        startsWithSetCase1 = new HashSet<>();
        containsNotStartsWithSetCase1 = new ArrayList<>();
        // i = 3 gives "Applicant3 - Entry3"; i = 11 in the next range gives "Entry11 -
        // Applicant11"; 10 + 15 = 25 values.
        IntStream.rangeClosed(1, 10).forEach(i -> startsWithSetCase1.add("Applicant" + i + " - " + "Entry" + i));
        IntStream.rangeClosed(11, 25).forEach(i -> startsWithSetCase1.add("Entry" + i + " - " + "Applicant" + i));

        // Counts per range are 10, 11, 9, 12, 13 and 20, giving 75; the list order fixes which 25
        // case1Test expects on page one: ApplicantEntry1 to 21 plus EntryApplicant22 to 25.
        IntStream.rangeClosed(1, 10).forEach(i -> containsNotStartsWithSetCase1.add("ApplicantEntry" + i + " - " ));
        IntStream.rangeClosed(11, 21).forEach(i -> containsNotStartsWithSetCase1.add(" - ApplicantEntry" + i));

        IntStream.rangeClosed(22, 30).forEach(i -> containsNotStartsWithSetCase1.add("EntryApplicant" + i + " - "));
        IntStream.rangeClosed(31, 42).forEach(i -> containsNotStartsWithSetCase1.add(" - EntryApplicant" + i));

        IntStream.rangeClosed(43, 55).forEach(i -> containsNotStartsWithSetCase1.add("NewApplicantEntry" + i + " - "));
        IntStream.rangeClosed(56, 75).forEach(i -> containsNotStartsWithSetCase1.add(" - NewApplicantEntry" + i));
    }

    /**
     * Builds 75 startsWith values in a list and 25 containsNotStartsWith values in a set;
     * case2Test expects page one to hold the first 50 startsWith values and page two the last 25
     * followed by all 25 contains values.
     */
    private static void populateCase2() {
        // both contains and starts With
        startsWithSetCase2 = new ArrayList<>();
        containsNotStartsWithSetCase2 = new HashSet<>();
        // 30 + 45 = 75 values; subList(0, 50) covers Applicant1 to 30 and Entry31 to 50, and
        // subList(50, 75) covers Entry51 to 75.
        IntStream.rangeClosed(1, 30).forEach(i -> startsWithSetCase2.add("Applicant" + i + " - " + "Entry" + i));
        IntStream.rangeClosed(31, 75).forEach(i -> startsWithSetCase2.add("Entry" + i + " - " + "Applicant" + i));

        // Counts are 4, 3, 4, 3, 5 and 6, giving exactly 25, the size of page two's second half.
        IntStream.rangeClosed(1, 4).forEach(i -> containsNotStartsWithSetCase2.add("ApplicantEntry" + i + " - " ));
        IntStream.rangeClosed(5, 7).forEach(i -> containsNotStartsWithSetCase2.add(" - ApplicantEntry" + i));

        IntStream.rangeClosed(8, 11).forEach(i -> containsNotStartsWithSetCase2.add("EntryApplicant" + i + " - "));
        IntStream.rangeClosed(12, 14).forEach(i -> containsNotStartsWithSetCase2.add(" - EntryApplicant" + i));

        IntStream.rangeClosed(15, 19).forEach(i -> containsNotStartsWithSetCase2.add("NewApplicantEntry" + i + " - "));
        IntStream.rangeClosed(20, 25).forEach(i -> containsNotStartsWithSetCase2.add(" - NewApplicantEntry" + i));
    }

    /**
     * Builds 50 startsWith and 50 containsNotStartsWith values, so in case3Test each 50-option
     * page holds exactly one group and both can be plain sets.
     */
    private static void populateCase3() {
        // both contains and starts With
        startsWithSetCase3 = new HashSet<>();
        containsNotStartsWithSetCase3 = new HashSet<>();
        IntStream.rangeClosed(1, 20).forEach(i -> startsWithSetCase3.add("Applicant" + i + " - " + "Entry" + i));
        IntStream.rangeClosed(21, 50).forEach(i -> startsWithSetCase3.add("Entry" + i + " - " + "Applicant" + i));

        IntStream.rangeClosed(1, 6).forEach(i -> containsNotStartsWithSetCase3.add("ApplicantEntry" + i + " - " ));
        IntStream.rangeClosed(7, 16).forEach(i -> containsNotStartsWithSetCase3.add(" - ApplicantEntry" + i));

        IntStream.rangeClosed(17, 25).forEach(i -> containsNotStartsWithSetCase3.add("EntryApplicant" + i + " - "));
        IntStream.rangeClosed(26, 30).forEach(i -> containsNotStartsWithSetCase3.add(" - EntryApplicant" + i));

        IntStream.rangeClosed(31, 37).forEach(i -> containsNotStartsWithSetCase3.add("NewApplicantEntry" + i + " - "));
        IntStream.rangeClosed(38, 50).forEach(i -> containsNotStartsWithSetCase3.add(" - NewApplicantEntry" + i));
    }

    /**
     * Maps each option, in list order, to a pair of display value (left) and ref value (right); a
     * null list gives null rather than an empty list.
     */
    private List<Pair<String, String>> getResultPair(List<LookupOption> fieldOptionList) {
        if (fieldOptionList == null) {
            return null;
        }
        List<Pair<String, String>> resultList = new ArrayList<>();
        for (LookupOption fieldOption : fieldOptionList) {
            resultList.add(new Pair<String, String>(fieldOption.getDisplayValue(), fieldOption.getRefValue()));
        }
        return resultList;
    }

    /**
     * With 25 startsWith and 75 contains matches, page one must hold all 25 startsWith values
     * followed by the first 25 contains values, and page two the remaining 50 contains values.
     */
    @Test
    public void case1Test() throws Exception {
        FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupCase1.getId(), new SimpleDataFormatter());
        fop.setSearchTerm("App - Ent");
        // Pages are requested as (1, 50) and then (51, 50); the assertions expect 50 options from
        // each call, with the second continuing after the first.
        fop.setRange(Range.getInstance(1, 50));
        List<Pair<String, String>> resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        Assertions.assertEquals(50, resultPairs.size(), "result of first query should have 50 terms ");

        // Splitting the page at 25 and turning each half into a set checks which block each value
        // falls in without fixing the order inside a block.
        Set<Pair<String, String>> first25Terms = new HashSet<>(resultPairs.subList(0, 25));
        Set<Pair<String, String>> last25Terms = new HashSet<>(resultPairs.subList(25, 50));

        Set<String> actualfirst25String = new HashSet<>();
        first25Terms.forEach(pair -> actualfirst25String.add(pair.getLeft()));
        Set<String> actuallast25String = new HashSet<>();
        last25Terms.forEach(pair -> actuallast25String.add(pair.getLeft()));

        // Depends on list insertion order: the first 25 entries added in populateCase1 are the
        // ones expected on page one.
        Set<String> expectedContainsFirstResult = new HashSet<>(containsNotStartsWithSetCase1.subList(0, 25));

        Assertions.assertEquals(startsWithSetCase1, actualfirst25String, "first 25 terms should have search term 1 starts with, search term 2 starts with");
        Assertions.assertEquals(expectedContainsFirstResult, actuallast25String, "last 25 terms should have contains search term 1 and search term 2");
        
        fop = new FormLookupFieldParams(codeFlowForm.lookupCase1.getId(), new SimpleDataFormatter());
        fop.setSearchTerm("App - Ent");
        fop.setRange(Range.getInstance(51, 50));
        resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        Assertions.assertEquals(50, resultPairs.size(), "result of second query should have 50 terms ");

        Set<String> secoundResultString = new HashSet<>();
        resultPairs.forEach(pair -> secoundResultString.add(pair.getLeft()));
        
        // The remaining 50 entries, indices 25 to 74 of the 75-entry list.
        Set<String> expectedContainsSecondResult= new HashSet<>(containsNotStartsWithSetCase1.subList(25, 75));
        Assertions.assertEquals(expectedContainsSecondResult, secoundResultString,"result of contains search term 1 and search term 2 should be equal");
    }
    
    @Test
    public void case2Test() throws Exception {
        FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupCase2.getId(), new SimpleDataFormatter());
        fop.setSearchTerm("App - Ent");
        fop.setRange(Range.getInstance(1, 50));
        List<Pair<String, String>> resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        Assertions.assertEquals(50, resultPairs.size(), "result of first query should have 50 terms ");
        
        Set<String> actualStartsWithString = new HashSet<>();
        resultPairs.forEach(pair -> actualStartsWithString.add(pair.getLeft()));
        Set<String> expectedStartsFirstResult = new HashSet<>(startsWithSetCase2.subList(0, 50));
        Assertions.assertEquals(expectedStartsFirstResult, actualStartsWithString, "result of search term 1 starts with, search term 2 starts with");
        
        fop = new FormLookupFieldParams(codeFlowForm.lookupCase2.getId(), new SimpleDataFormatter());
        fop.setSearchTerm("App - Ent");
        fop.setRange(Range.getInstance(51, 50));
        resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        Assertions.assertEquals(50, resultPairs.size(), "result of second query should have 50 terms ");

        // Only page two is split at 25; page one was compared whole against the first 50
        // startsWith values.
        Set<Pair<String, String>> first25Terms = new HashSet<>(resultPairs.subList(0, 25));
        Set<Pair<String, String>> last25Terms = new HashSet<>(resultPairs.subList(25, 50));

        Set<String> actualStartsSecondResultString = new HashSet<>();
        first25Terms.forEach(pair -> actualStartsSecondResultString.add(pair.getLeft()));

        Set<String> expectedStartsSecondResult = new HashSet<>(startsWithSetCase2.subList(50, 75));
        Set<String> actualContainsString = new HashSet<>();
        last25Terms.forEach(pair -> actualContainsString.add(pair.getLeft()));
        
        Assertions.assertEquals(expectedStartsSecondResult, actualStartsSecondResultString, "result of search term 1 starts with, search term 2 starts with");
        Assertions.assertEquals(containsNotStartsWithSetCase2, actualContainsString,"result of contains search term 1 and search term 2 should be equal");
    }

    @Test
    public void case3Test() throws Exception {
        FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupCase3.getId(), new SimpleDataFormatter());
        fop.setSearchTerm("App - Ent");
        fop.setRange(Range.getInstance(1, 50));
        List<Pair<String, String>> resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        Assertions.assertEquals(50, resultPairs.size(), "result of first query should have 50 terms ");
        Set<String> actualStartsWith = new HashSet<>();
        resultPairs.forEach(pair -> actualStartsWith.add(pair.getLeft()));
        Assertions.assertEquals(startsWithSetCase3,actualStartsWith,"result of starts with should be equal to");
        
        fop = new FormLookupFieldParams(codeFlowForm.lookupCase3.getId(), new SimpleDataFormatter());
        fop.setSearchTerm("App - Ent");
        fop.setRange(Range.getInstance(51, 50));
        resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        Assertions.assertEquals(50, resultPairs.size(), "result of second query should have 50 terms ");
        Set<String> actualContainsString = new HashSet<>();
        resultPairs.forEach(pair -> actualContainsString.add(pair.getLeft()));
        Assertions.assertEquals(containsNotStartsWithSetCase3, actualContainsString,"result of contains search term 1 and search term 2 should be equal");
    }

    @Test
    public void sortedLookupTest() throws Exception {
        // A new list is built before sorting so the shared containsNotStartsWithSetCase1 keeps the
        // insertion order that case1Test slices.
        List<String> sortedTestExpected = new ArrayList<>( startsWithSetCase1);
        sortedTestExpected.addAll(containsNotStartsWithSetCase1);
        // Java String order puts a leading space before letters and digits before 'E', so page one
        // is the 43 values beginning " - " (11 + 12 + 20) and then Applicant1, Applicant10,
        // Applicant2 to Applicant6 with their " - EntryN" parts.
        sortedTestExpected.sort(Comparator.naturalOrder());

        FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupSortedCase.getId(), new SimpleDataFormatter());
        fop.setSearchTerm("App - Ent");
        fop.setRange(Range.getInstance(1, 50));
        List<Pair<String, String>> resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        Assertions.assertEquals(50, resultPairs.size(), "result of first query should have 50 terms ");

        List<String> first50Terms = new ArrayList<>();
        resultPairs.forEach(pair -> first50Terms.add(pair.getLeft()));
        Assertions.assertEquals(sortedTestExpected.subList(0, 50), first50Terms, "result of first 50 terms should be");

        fop = new FormLookupFieldParams(codeFlowForm.lookupSortedCase.getId(), new SimpleDataFormatter());
        fop.setSearchTerm("App - Ent");
        fop.setRange(Range.getInstance(51, 50));
        resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        Assertions.assertEquals(50, resultPairs.size(), "result of second query should have 50 terms ");

        List<String> last50Terms = new ArrayList<>();
        resultPairs.forEach(pair -> last50Terms.add(pair.getLeft()));
        Assertions.assertEquals(sortedTestExpected.subList(50, 100), last50Terms, "result of last 50 terms should be");
    }

    @Test
    public void basicFilterTest() throws Exception {
        FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupBasicFilterCriteria.getId(), new SimpleDataFormatter());
        List<Pair<String, String>> resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        List<String> actualResult = new ArrayList<>();
        resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
        Assertions.assertEquals(expectedBasicFilterResult, actualResult, "result of filter search should be");
    }
    
    @Test
    public void AndFilterTest() throws Exception {
        FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupAndFilterCriteria.getId(), new SimpleDataFormatter());
        List<Pair<String, String>> resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        List<String> actualResult = new ArrayList<>();
        resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
        Assertions.assertEquals(expectedAndFilterResult, actualResult, "result of and filter search should be");
    }

    @Test
    public void OrFilterTest() throws Exception {
        FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupOrFilterCriteria.getId(), new SimpleDataFormatter());
        List<Pair<String, String>> resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        List<String> actualResult = new ArrayList<>();
        resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
        Assertions.assertEquals(expectedOrFilterResult, actualResult, "result of or filter search should be");
    }

    @Test
    public void dynamicFilterTest() throws Exception {
        FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupDynamicFilterCriteria.getId(), new SimpleDataFormatter());
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put(codeFlowForm.postalCode.getLinkName(), "600085");
        fop.setValueMap(valueMap);
        List<Pair<String, String>> resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        List<String> actualResult = new ArrayList<>();
        resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
        Assertions.assertEquals(expectedBasicFilterResult, actualResult, "result of dynamic lookup filter search should be");
    }

    @Test
    public void singleLineDynamicLookupTest() throws Exception {
        List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Tenkasi");
        FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookup.getId(), new SimpleDataFormatter());
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put(dynamicForm.countryName.getLinkName(), "India");
        fop.setValueMap(valueMap);
        List<Pair<String, String>> resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        List<String> actualResult = new ArrayList<>();
        resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
        Assertions.assertEquals(expectedResult, actualResult, "result of single line filter search should be");
    }

    @Test
    public void singleSelectDynamicLookupTest() throws Exception {
        List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Tenkasi");
        FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookupFromSingleSelect.getId(), new SimpleDataFormatter());
        Map<String, Object> valueMap = new HashMap<>();
        // The single-select field is given one record id: the first id returned for "India"; if
        // the query finds no row, get(0) throws before any options are fetched.
        valueMap.put(dynamicForm.countryLookupSingleSelect.getLinkName(), getRecordLinkIdsForFormComponentId(FieldOptionsApp.Country.getInstance().countryName.getLinkName(), dynamicForm.countryLookupSingleSelect.getId(),"India").get(0));
        fop.setValueMap(valueMap);
        List<Pair<String, String>> resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        List<String> actualResult = new ArrayList<>();
        resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
        Assertions.assertEquals(expectedResult, actualResult, "result of single select filter search should be");
    }

    @Test
    public void multiSelectDynamicLookupTest() throws Exception {
        List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Minnasota", "Newyork", "Tenkasi", "Washington");
        FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookupFromMultiSelect.getId(), new SimpleDataFormatter());
        Map<String, Object> valueMap = new HashMap<>();
        // The multi-select field gets the whole id list for "India" and "USA", and the expected
        // result is both countries' cities merged into one alphabetical list.
        valueMap.put(dynamicForm.countryLookupMultiSelect.getLinkName(), getRecordLinkIdsForFormComponentId(FieldOptionsApp.Country.getInstance().countryName.getLinkName(), dynamicForm.countryLookupMultiSelect.getId(),"India", "USA"));
        fop.setValueMap(valueMap);
        List<Pair<String, String>> resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        List<String> actualResult = new ArrayList<>();
        resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
        Assertions.assertEquals(expectedResult, actualResult, "result of multi select filter search should be");
    }
    
    @Test
    public void multiSelectDynamicLookupSingleOptionTest() throws Exception {
        List<String> expectedResult = Arrays.asList("Bangalore", "Chennai", "Tenkasi");
        FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookupFromMultiSelect.getId(), new SimpleDataFormatter());
        Map<String, Object> valueMap = new HashMap<>();
        // Same multi-select lookup given only the ids for "India", expected to yield the same
        // three cities as the single-select case.
        valueMap.put(dynamicForm.countryLookupMultiSelect.getLinkName(), getRecordLinkIdsForFormComponentId(FieldOptionsApp.Country.getInstance().countryName.getLinkName(), dynamicForm.countryLookupMultiSelect.getId(),"India"));
        fop.setValueMap(valueMap);
        List<Pair<String, String>> resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        List<String> actualResult = new ArrayList<>();
        resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
        Assertions.assertEquals(expectedResult, actualResult, "result of multi select filter search should be");
    }
    
    @Test
    public void multiSelectDynamicLookupNoOptionTest() throws Exception {
        List<String> expectedResult = new ArrayList<>();
        FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.cityDynamicLookupFromMultiSelect.getId(), new SimpleDataFormatter());
        List<Pair<String, String>> resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        List<String> actualResult = new ArrayList<>();
        resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
        Assertions.assertEquals(expectedResult, actualResult, "result of multi select filter search should be");
    }

    /**
     * Returns the record ids that the lookup identified by formCompId uses to refer to rows of its
     * referenced form, for the rows selected by the refFieldName column and the given values; an
     * empty list when nothing matches.
     */
    private List<Long> getRecordLinkIdsForFormComponentId(String refFieldName, Long formCompId, String... showFieldValues) throws Exception {
        // The form field metadata supplies the referenced table, the column of refFieldName in the
        // referenced form, and the column whose value is collected.
        ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
        String refTableName = formField.getRefFormTableName();
        String labelName = formField.getRefForm().getFormField(refFieldName).getColumnName();
        String recordLinkIdColumn = formField.getRefFieldColumnName();
        SelectQuery selectQueryImpl = new SelectQueryImpl(Table.getTable(refTableName));
        selectQueryImpl.addSelectColumn(new Column(null, "*"));
        // The criteria is built from the referenced form's label column and all given values, with
        // the third argument passed as it stands.
        selectQueryImpl.setCriteria(ZCCriteria.get(new Column(refTableName, labelName), showFieldValues, 8));
        DataObject dobj = DataAccess.get(selectQueryImpl);
        List<Long> recordLinkIds = new ArrayList<>();
        // When the result has no rows for the referenced table, the method returns the empty list.
        if(dobj.containsTable(refTableName)){
            // Each row's value in the lookup's reference column is cast to Long; a value of
            // another type would throw ClassCastException.
            dobj.getRows(refTableName).forEachRemaining(row -> recordLinkIds.add((Long) ((Row) row).get(recordLinkIdColumn)));
        }
        return recordLinkIds;
    }

    @Test
    public void singleSelectSubFormTest() throws Exception {
        List<String> expectedResult = Arrays.asList("India");
        FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.subformCountrySingleSelect.getId(), new SimpleDataFormatter());
        fop.setSearchTerm("India");
        List<Pair<String, String>> resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        List<String> actualResult = new ArrayList<>();
        resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
        Assertions.assertEquals(expectedResult, actualResult, "result of subform single select field option should be");
    }

    @Test
    public void multiSelectSubFormLookupTest() throws Exception {
        List<String> expectedResult = Arrays.asList("Australia");
        FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.subformCountryMultiSelect.getId(), new SimpleDataFormatter());
        fop.setSearchTerm("Australia");
        List<Pair<String, String>> resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        List<String> actualResult = new ArrayList<>();
        resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
        Assertions.assertEquals(expectedResult, actualResult, "result of subform dynamic single select field option should be");
    }
    
    @Test
    public void multiSelectSubFormLookupTestNoSearchTerm() throws Exception {
        List<String> expectedResult = Arrays.asList("Australia","India","USA");
        FormLookupFieldParams fop = new FormLookupFieldParams(dynamicForm.subformCountryMultiSelect.getId(), new SimpleDataFormatter());
        List<Pair<String, String>> resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        List<String> actualResult = new ArrayList<>();
        resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
        Assertions.assertEquals(expectedResult, actualResult, "result of subform dynamic single select field option should be");
    }

    
    @Test
    public void lookupFetchDifferentRefValueTest() throws Exception {
        FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupBasicFilterCriteria.getId(),new SimpleDataFormatter());
        fop.setReferenceFormCompId(lookupFilterCriteriaDataForm.name.getId());
        List<Pair<String, String>> resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
        List<String> actualLeftResult = new ArrayList<>();
        resultPairs.forEach(pair -> actualLeftResult.add(pair.getLeft()));
        Assertions.assertEquals(expectedBasicFilterResult, actualLeftResult, "result of filter search should be");
        List<String> actualRightResult = new ArrayList<>();
        // The right side of each pair holds getRefValue, compared against the name-only values.
        resultPairs.forEach(pair -> actualRightResult.add(pair.getRight()));
        Assertions.assertEquals(expectedBasicFilterDiffRefCompResult, actualRightResult, "result of filter search should be");
    }

    
    @Test
    public void lookupParamsNullDataFormatterExceptionTest(){
        FormLookupFieldParams fop = new FormLookupFieldParams(codeFlowForm.lookupBasicFilterCriteria.getId(),null);
        // assertThrows passes only if a DataValidationException escapes the lambda; if
        // getFieldOptions returns normally, any outcome of the lines after it, including the inner
        // assertion failing, fails the test.
        Assertions.assertThrows(DataValidationException.class, () -> {
            List<Pair<String, String>> resultPairs = getResultPair(((LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop)).getOptions());
            List<String> actualResult = new ArrayList<>();
            resultPairs.forEach(pair -> actualResult.add(pair.getLeft()));
            Assertions.assertEquals(expectedBasicFilterResult, actualResult, "result of filter search should be");
        });
    }
    
    @Test
    public void integrationFieldOptionExceptionTest(){
        FormLookupFieldParams fop = new FormLookupFieldParams(orderForm.customerNameIntegField.getId(), new SimpleDataFormatter());
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop));
    }

}
