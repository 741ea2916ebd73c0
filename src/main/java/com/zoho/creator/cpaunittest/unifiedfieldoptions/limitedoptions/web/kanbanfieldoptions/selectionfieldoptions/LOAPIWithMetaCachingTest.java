/*
 * Checks the options QueryManager returns for single-select fields on Kanban views, fetched as
 * limited options with the WEB phase limit and the USE_CACHE cache context. Each test builds its
 * expected display values as "Choice" plus a number. When the view is sorted, it sorts them with
 * the shared root-locale Collator, then compares them in order with what a helper fetches. The
 * helpers build a KanbanSelectionFieldParams for one field and view and apply in-values,
 * not-in-values or a search term. For larger sets they make a second call carrying the first
 * response's options digest and append its options. Field and view ids come from the
 * SelectionFieldsForm loaded once in init, which must run before any test, and every scenario is
 * run twice, once against the inlineSS field ids and once against the oldSS ones.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.kanbanfieldoptions.selectionfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.KanbanSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Tests keep no per-test state. Each builds fresh params and lists from the static form and
 * constants, so they can run in any order.
 */
public class LOAPIWithMetaCachingTest {

    /**
     * Shared comparator for the expected lists. Its SECONDARY strength is set in init, so case is
     * ignored but accents are not. It compares digits as characters, not as numbers, so ascending
     * order puts Choice10 before Choice2. It is static, so its strength applies to every test.
     */
    private static final Collator COLLATOR = Collator.getInstance(Locale.ROOT);
    /**
     * Source of the field ids (via getId) and of the three Kanban view ids: unsorted, sorted
     * ascending and sorted descending. Assigned once in init and only read afterwards.
     */
    private static FieldOptionsApp.SelectionFieldsForm selectionFieldsForm;
    private static FieldOptionsApp.OrderForm orderForm;

    /**
     * Option counts the tests expect the fields to hold: 150, 200, 900, 5000 and 5500. Every test
     * that expects more than 5000 options compares only the first 5000, so 5000 acts as the cap on
     * what the fetch returns.
     */
    private static final int lessThan200Limit = 150;
    private static final int equalTo200Limit = 200;
    private static final int greaterThan200Limit = 900;
    private static final int equalTo5000Limit = 5000;
    private static final int greaterThan5000Limit = 5500;

    /**
     * Search substrings matching the limits above. getExpectedFieldOptionsForSearch appends each
     * key only while the option number is within that key's limit, so a search for a key should
     * match exactly that many options; for example "<200" matches 150 and "=200" matches 200.
     */
    private static final String lessThan200SearchKey = "<200";
    private static final String equalTo200SearchKey = "=200";
    private static final String greaterThan200SearchKey = ">200";
    private static final String equalTo5000SearchKey = "=5000";
    private static final String greaterThan5000SearchKey = ">5000";

    /**
     * Runs once before all tests. Sets the collator strength before any expected list is sorted
     * and resolves the form singleton whose ids every test reads. If it throws, none of the
     * class's tests run.
     */
    @BeforeAll
    public static void init() throws Exception {
        COLLATOR.setStrength(Collator.SECONDARY);
        selectionFieldsForm = FieldOptionsApp.SelectionFieldsForm.getInstance();
        orderForm = FieldOptionsApp.OrderForm.getInstance();
    }

    /**
     * Maps options to their display values in the same order, so the assertions check ordering as
     * well as content. Returns null for null input rather than an empty list. Otherwise it returns
     * a new ArrayList the caller may append to.
     */
    private List<String> getResultList(List<com.zoho.creator.cpa.assist.fieldoption.SelectionOption> fieldOptionList) {
        if (fieldOptionList == null) {
            return null;
        }
        List<String> resultList = new ArrayList<>();
        for (com.zoho.creator.cpa.assist.fieldoption.SelectionOption fieldOption : fieldOptionList) {
            resultList.add(fieldOption.getDisplayValue());
        }
        return resultList;
    }

    /**
     * Fetches the options of one field on one Kanban view, filtered by a list of values. When
     * isInValue is true they are sent as in-values, otherwise as not-in-values. The tests add
     * names no option has, such as NotPresentOption, and expect them to be dropped. With
     * doFetchPhaseTwo the second batch is appended to the first, so the returned list is the whole
     * result in view order.
     */
    private List<String> getActualResultForInValueOrNotInValue(List<String> fieldOptions, boolean isInValue, long viewId, long fieldId, boolean doFetchPhaseTwo) throws Exception {
        // The constructor takes the field id first and the view id second. Every helper here
        // passes USE_CACHE.
        KanbanSelectionFieldParams fieldParams = new KanbanSelectionFieldParams(fieldId, viewId, CPAEnums.CacheContext.USE_CACHE);
        if (isInValue) {
            // toArray yields the Object[] the setter takes. The tests expect the result to follow
            // the view's order, not the order of this array.
            Object[] inValues = fieldOptions.toArray();
            fieldParams.setInValues(inValues);
        } else {
            Object[] notInValues = fieldOptions.toArray();
            fieldParams.setNotInValues(notInValues);
        }
        // The WEB phase limit sets how the options are split across calls. The cast to
        // SelectionFieldOptions holds for the selection field ids these tests pass.
        com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions resultFieldOptions = (com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        // getResultList returns a new list, so the second batch can be added to it below without
        // touching the response object.
        List<String> options = getResultList(resultFieldOptions.getOptions());
        if (doFetchPhaseTwo) {
            // The digest is set on the same params object, so the in- or not-in values stay set
            // and the second batch is filtered the same way. The expected lists have no repeats,
            // so the two batches must not overlap for the final assertion to pass.
            fieldParams.setPrevOptionsDigest(resultFieldOptions.getOptionsDigest());
            resultFieldOptions = (com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
            options.addAll(getResultList(resultFieldOptions.getOptions()));
        }
        return options;
    }

    /**
     * Same two-call flow as the previous helper, filtered only by a search term; componentId is
     * the field id. Tests also pass blank and empty terms and then expect the plain unfiltered
     * list.
     */
    private List<String> getActualResultForSearchTerm(String searchTerm, long viewId, long componentId, boolean doFetchPhaseTwo) throws Exception {
        KanbanSelectionFieldParams fieldParams = new KanbanSelectionFieldParams(componentId, viewId, CPAEnums.CacheContext.USE_CACHE);
        fieldParams.setSearchTerm(searchTerm);
        com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions resultFieldOptions = (com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        List<String> options = getResultList(resultFieldOptions.getOptions());
        if (doFetchPhaseTwo) {
            // Exactly one follow-up call is made, so a test's expected list must fit in two
            // batches. The largest expected list here has 5000 entries.
            fieldParams.setPrevOptionsDigest(resultFieldOptions.getOptionsDigest());
            resultFieldOptions = (com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
            options.addAll(getResultList(resultFieldOptions.getOptions()));
        }
        return options;
    }

    /**
     * Sets both not-in values and a search term on one params object, so the result must be the
     * options that contain the term minus the excluded ones. It is used with the key-suffixed
     * option names built by getExpectedFieldOptionsForSearch.
     */
    private List<String> getActualResultForSearchTermWithNotInValue(String searchTerm, List<String> notInValueOptions, long viewId, long componentId, boolean doFetchPhaseTwo) throws Exception {
        KanbanSelectionFieldParams fieldParams = new KanbanSelectionFieldParams(componentId, viewId, CPAEnums.CacheContext.USE_CACHE);
        Object[] notInValues = notInValueOptions.toArray();
        fieldParams.setNotInValues(notInValues);
        fieldParams.setSearchTerm(searchTerm);
        com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions resultFieldOptions = (com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        List<String> options = getResultList(resultFieldOptions.getOptions());
        if (doFetchPhaseTwo) {
            // The digest comes from the filtered first response, so the second call continues the
            // same filtered and excluded sequence.
            fieldParams.setPrevOptionsDigest(resultFieldOptions.getOptionsDigest());
            resultFieldOptions = (com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
            options.addAll(getResultList(resultFieldOptions.getOptions()));
        }
        return options;
    }

    /**
     * Builds the expected display values for substring searches. Each value is "Choice" + i, then
     * every key whose limit is at least i, then ">5000" in every case. For i = 150 that gives
     * Choice150<200=200>200=5000>5000, for i = 201 Choice201>200=5000>5000, and for i = 5001 just
     * Choice5001>5000. The range from..to is inclusive and the list is in ascending i.
     */
    private List<String> getExpectedFieldOptionsForSearch(int from, int to) {
        List<String> options = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            String containsOption = "Choice" + i;
            // The checks are separate ifs, not else-if, so a small i collects every key after it.
            // Reordering or chaining them would change the expected strings and the match counts.
            if (i <= lessThan200Limit) {
                containsOption = containsOption + lessThan200SearchKey;
            }
            if (i <= equalTo200Limit) {
                containsOption = containsOption + equalTo200SearchKey;
            }
            if (i <= greaterThan200Limit) {
                containsOption = containsOption + greaterThan200SearchKey;
            }
            if (i <= equalTo5000Limit) {
                containsOption = containsOption + equalTo5000SearchKey;
            }
            // Appended unconditionally, so a ">5000" search matches every option. That is why
            // those tests expect only the capped 5000.
            containsOption = containsOption + greaterThan5000SearchKey;
            options.add(containsOption);
        }
        return options;
    }

    /**
     * Checks a field's full option list with no filter. The expected values are Choice1..ChoiceN.
     * A null sort picks the unsorted view and keeps numeric order, while ASC or DESC sort the list
     * with the collator and pick the matching view. For N above 5000 only the first 5000 after
     * sorting are compared. A second call is made only when N exceeds the WEB first-phase limit.
     */
    private void testWithoutInAndNotInValues(Long fieldId, CPAEnums.Sort sort, int optionsLimit) throws Exception {
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= optionsLimit; i++) {
            expected.add("Choice" + i);
        }
        // Choosing the view from the sort keeps the expected order and the server's order
        // describing the same view.
        Long viewId;
        if (sort != null) {
            if (sort.equals(CPAEnums.Sort.ASC)) {
                // Ascending collation gives Choice1, Choice10, Choice100, Choice101 … Choice2,
                // Choice20 and so on, not numeric order.
                expected.sort(COLLATOR);
                viewId = selectionFieldsForm.kanbanViewIdWithSortAsc;
            } else {
                // reversed() flips the collator, so with 150 options the list starts at Choice99,
                // the collation-last value.
                expected.sort(COLLATOR.reversed());
                viewId = selectionFieldsForm.kanbanViewIdWithSortDesc;
            }
        } else {
            viewId = selectionFieldsForm.kanbanViewId;
        }
        // The cut comes after sorting, so for 5500 sorted options it keeps the first 5000 in
        // collation order. In ascending order Choice5001 comes right after Choice5000 and is kept,
        // while Choice999, last in that order, is dropped. subList returns a view of the list,
        // which is only read afterwards.
        if (optionsLimit > 5000) {
            expected = expected.subList(0, 5000);
        }
        KanbanSelectionFieldParams fieldParams = new KanbanSelectionFieldParams(fieldId, viewId, CPAEnums.CacheContext.USE_CACHE);
        SelectionFieldOptions fieldOptions = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        List<SelectionOption> actualOptions = fieldOptions.getOptions();
        // The threshold comes from the enum itself, so the second call tracks whatever that limit
        // is. For N at or below it, a single call must return every expected option.
        if (optionsLimit > CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()) {
            fieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
            fieldOptions = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
            // The second batch goes after the first, so order across the two calls is preserved in
            // the compared list.
            actualOptions.addAll(fieldOptions.getOptions());
        }
        // Only display values are compared. assertEquals on two lists checks their size, their
        // order and each element.
        List<String> actual = actualOptions.stream().map(option -> option.getDisplayValue()).collect(Collectors.toList());
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSLessThan200OptionsTest() throws Exception {
        // Expects Choice1..Choice150 in numeric order from the unsorted view.
        testWithoutInAndNotInValues(selectionFieldsForm.inlineSSLessThan200.getId(), null, lessThan200Limit);
    }

    @Test
    public void inlineSSEqualTo200OptionsTest() throws Exception {
        testWithoutInAndNotInValues(selectionFieldsForm.inlineSSEqualTo200.getId(), null, equalTo200Limit);
    }

    @Test
    public void inlineSSGreaterThan200OptionsTest() throws Exception {
        // 900 options. The helper makes the second call when 900 exceeds the first-phase limit,
        // and the joined batches must read Choice1..Choice900.
        testWithoutInAndNotInValues(selectionFieldsForm.inlineSSGreaterThan200.getId(), null, greaterThan200Limit);
    }

    @Test
    public void inlineSSEqualTo5000OptionsTest() throws Exception {
        testWithoutInAndNotInValues(selectionFieldsForm.inlineSSEqualTo5000.getId(), null, equalTo5000Limit);
    }

    @Test
    public void inlineSSGGreaterThan5000OptionsTest() throws Exception {
        // Passes 5000 rather than 5500. In the unsorted view the first 5000 are expected to be
        // Choice1..Choice5000, so building 5000 values gives the same list without needing the
        // cut.
        testWithoutInAndNotInValues(selectionFieldsForm.inlineSSGreaterThan5000.getId(), null, equalTo5000Limit);
    }

    @Test
    public void inlineSSLessThan200OptionsWithSortAscTest() throws Exception {
        // The same 150 options, compared in ascending collation order against the ascending view.
        testWithoutInAndNotInValues(selectionFieldsForm.inlineSSLessThan200.getId(), CPAEnums.Sort.ASC, lessThan200Limit);
    }

    @Test
    public void inlineSSEqualTo200OptionsWithSortAscTest() throws Exception {
        testWithoutInAndNotInValues(selectionFieldsForm.inlineSSEqualTo200.getId(), CPAEnums.Sort.ASC, equalTo200Limit);
    }

    @Test
    public void inlineSSGreaterThan200OptionsWithSortAscTest() throws Exception {
        testWithoutInAndNotInValues(selectionFieldsForm.inlineSSGreaterThan200.getId(), CPAEnums.Sort.ASC, greaterThan200Limit);
    }

    @Test
    public void inlineSSEqualTo5000OptionsWithSortAscTest() throws Exception {
        testWithoutInAndNotInValues(selectionFieldsForm.inlineSSEqualTo5000.getId(), CPAEnums.Sort.ASC, equalTo5000Limit);
    }

    @Test
    public void inlineSSGGreaterThan5000OptionsWithSortAscTest() throws Exception {
        // Passes 5500 so the expected list holds every option before sorting. Sorting then decides
        // which 5000 are expected, a set that building only 5000 values could not reproduce.
        testWithoutInAndNotInValues(selectionFieldsForm.inlineSSGreaterThan5000.getId(), CPAEnums.Sort.ASC, equalTo5000Limit + 500);
    }

    @Test
    public void inlineSSLessThan200OptionsWithSortDescTest() throws Exception {
        // Descending collation order against the descending view, starting at Choice99.
        testWithoutInAndNotInValues(selectionFieldsForm.inlineSSLessThan200.getId(), CPAEnums.Sort.DESC, lessThan200Limit);
    }

    @Test
    public void inlineSSEqualTo200OptionsWithSortDescTest() throws Exception {
        testWithoutInAndNotInValues(selectionFieldsForm.inlineSSEqualTo200.getId(), CPAEnums.Sort.DESC, equalTo200Limit);
    }

    @Test
    public void inlineSSGreaterThan200OptionsWithSortDescTest() throws Exception {
        testWithoutInAndNotInValues(selectionFieldsForm.inlineSSGreaterThan200.getId(), CPAEnums.Sort.DESC, greaterThan200Limit);
    }

    @Test
    public void inlineSSEqualTo5000OptionsWithSortDescTest() throws Exception {
        testWithoutInAndNotInValues(selectionFieldsForm.inlineSSEqualTo5000.getId(), CPAEnums.Sort.DESC, equalTo5000Limit);
    }

    @Test
    public void inlineSSGGreaterThan5000OptionsWithSortDescTest() throws Exception {
        // In descending order Choice999 comes first and is kept, and the cut drops the
        // collation-first values such as Choice1 and Choice10.
        testWithoutInAndNotInValues(selectionFieldsForm.inlineSSGreaterThan5000.getId(), CPAEnums.Sort.DESC, equalTo5000Limit + 500);
    }

    /**
     * lessThan200Limit / 3 is 50, so i runs from 1 to 49. The in-values are Choice49 down to
     * Choice1 plus one name no option has. The test expects Choice1..Choice49 in field order, so
     * the order of the request does not set the result order and the unknown name is ignored.
     */
    @Test
    public void inlineSSInValueTest() throws Exception {
        List<String> inValueOptions = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i < lessThan200Limit / 3; i++) {
            inValueOptions.add("Choice" + (lessThan200Limit / 3 - i));
            expected.add("Choice" + i);
        }
        inValueOptions.add("NotPresentOption");
        List<String> actual = getActualResultForInValueOrNotInValue(inValueOptions, true, selectionFieldsForm.kanbanViewId, selectionFieldsForm.inlineSSLessThan200.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSInValuesWithSortAscTest() throws Exception {
        List<String> inValueOptions = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i < 49; i++) {
            inValueOptions.add("Choice" + (49 - i));
            expected.add("Choice" + i);
        }
        inValueOptions.add("NotPresentOption1");
        inValueOptions.add("NotPresentOption2");
        expected.sort(COLLATOR);
        List<String> actual = getActualResultForInValueOrNotInValue(inValueOptions, true, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.inlineSSLessThan200.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSInValuesWithSortDescTest() throws Exception {
        List<String> inValueOptions = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i < 49; i++) {
            inValueOptions.add("Choice" + (49 - i));
            expected.add("Choice" + i);
        }
        inValueOptions.add("NotPresentOption1");
        inValueOptions.add("NotPresentOption2");
        expected.sort(COLLATOR.reversed());
        List<String> actual = getActualResultForInValueOrNotInValue(inValueOptions, true, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.inlineSSLessThan200.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSNotInValueTest() throws Exception {
        List<String> notInValueOptions = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i < 103; i++) {
            expected.add("Choice" + i);
        }
        for (int i = 103; i <= lessThan200Limit; i++) {
            notInValueOptions.add("Choice" + i);
        }
        notInValueOptions.add("NotPresentOption");
        List<String> actual = getActualResultForInValueOrNotInValue(notInValueOptions, false, selectionFieldsForm.kanbanViewId, selectionFieldsForm.inlineSSLessThan200.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSNotInValueWithSortAscTest() throws Exception {
        List<String> notInValueOptions = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i < 103; i++) {
            expected.add("Choice" + i);
        }
        for (int i = 103; i <= lessThan200Limit; i++) {
            notInValueOptions.add("Choice" + i);
        }
        notInValueOptions.add("NotPresentOption");
        expected.sort(COLLATOR);
        List<String> actual = getActualResultForInValueOrNotInValue(notInValueOptions, false, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.inlineSSLessThan200.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSNotInValueWithSortDescTest() throws Exception {
        List<String> notInValueOptions = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i < 103; i++) {
            expected.add("Choice" + i);
        }
        for (int i = 103; i <= lessThan200Limit; i++) {
            notInValueOptions.add("Choice" + i);
        }
        notInValueOptions.add("NotPresentOption");
        expected.sort(COLLATOR.reversed());
        List<String> actual = getActualResultForInValueOrNotInValue(notInValueOptions, false, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.inlineSSLessThan200.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSNotInValue2PhaseTest() throws Exception {
        List<String> notInValueOptions = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i < 853; i++) {
            expected.add("Choice" + i);
        }
        for (int i = 853; i <= greaterThan200Limit; i++) {
            notInValueOptions.add("Choice" + i);
        }
        notInValueOptions.add("NotPresentOption");
        List<String> actual = getActualResultForInValueOrNotInValue(notInValueOptions, false, selectionFieldsForm.kanbanViewId, selectionFieldsForm.inlineSSGreaterThan200.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSNotInValueWithSortAsc2PhaseTest() throws Exception {
        List<String> notInValueOptions = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i < 853; i++) {
            expected.add("Choice" + i);
        }
        for (int i = 853; i <= greaterThan200Limit; i++) {
            notInValueOptions.add("Choice" + i);
        }
        notInValueOptions.add("NotPresentOption");
        expected.sort(COLLATOR);
        List<String> actual = getActualResultForInValueOrNotInValue(notInValueOptions, false, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.inlineSSGreaterThan200.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSNotInValueWithSortDesc2PhaseTest() throws Exception {
        List<String> notInValueOptions = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i < 853; i++) {
            expected.add("Choice" + i);
        }
        for (int i = 853; i <= greaterThan200Limit; i++) {
            notInValueOptions.add("Choice" + i);
        }
        notInValueOptions.add("NotPresentOption");
        expected.sort(COLLATOR.reversed());
        List<String> actual = getActualResultForInValueOrNotInValue(notInValueOptions, false, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.inlineSSGreaterThan200.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSLessThan200OptionsWithSearchTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, lessThan200Limit);
        List<String> actual = getActualResultForSearchTerm(lessThan200SearchKey, selectionFieldsForm.kanbanViewId, selectionFieldsForm.inlineSSForContains.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSEqualTo200OptionsWithSearchTest() throws Exception {
        // "=200" is carried by options 1 through 200, so 200 matches are expected.
        List<String> expected = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
        List<String> actual = getActualResultForSearchTerm(equalTo200SearchKey, selectionFieldsForm.kanbanViewId, selectionFieldsForm.inlineSSForContains.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSGreaterThan200OptionsWithSearchTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, greaterThan200Limit);
        // ">200" matches 900 options. Those above 200 lack the two smaller keys, for example
        // Choice500>200=5000>5000. Two calls are made.
        List<String> actual = getActualResultForSearchTerm(greaterThan200SearchKey, selectionFieldsForm.kanbanViewId, selectionFieldsForm.inlineSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSEqualTo55000OptionsWithSearchTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, equalTo5000Limit);
        // "=5000" matches options 1 through 5000. From Choice5001 onward only ">5000" is present.
        List<String> actual = getActualResultForSearchTerm(equalTo5000SearchKey, selectionFieldsForm.kanbanViewId, selectionFieldsForm.inlineSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSGGreaterThan5000OptionsWithSearchTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, equalTo5000Limit);
        // ">5000" is on every option, so all 5500 match. The test expects the first 5000 in field
        // order, which is exactly getExpectedFieldOptionsForSearch(1, 5000).
        List<String> actual = getActualResultForSearchTerm(greaterThan5000SearchKey, selectionFieldsForm.kanbanViewId, selectionFieldsForm.inlineSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSGGreaterThan5000OptionsWithBlankSearchTest() throws Exception {
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= equalTo5000Limit; i++) {
            expected.add("Choice" + i);
        }
        List<String> actual = getActualResultForSearchTerm("  ", selectionFieldsForm.kanbanViewId, selectionFieldsForm.inlineSSGreaterThan5000.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSGGreaterThan5000OptionsWithEmptySearchTest() throws Exception {
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= equalTo5000Limit; i++) {
            expected.add("Choice" + i);
        }
        List<String> actual = getActualResultForSearchTerm("", selectionFieldsForm.kanbanViewId, selectionFieldsForm.inlineSSGreaterThan5000.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSLessThan200OptionsWithSearchWithSortAscTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, lessThan200Limit);
        // The whole string is collated, keys included. The expected values are therefore sorted as
        // the full option strings rather than derived from a bare Choice order.
        expected.sort(COLLATOR);
        List<String> actual = getActualResultForSearchTerm(lessThan200SearchKey, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.inlineSSForContains.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSEqualTo200OptionsWithSearchWithSortAscTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
        // Ascending sort of the 200 key-suffixed values, matched against a single call.
        expected.sort(COLLATOR);
        List<String> actual = getActualResultForSearchTerm(equalTo200SearchKey, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.inlineSSForContains.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSGreaterThan200OptionsWithSearchWithSortAscTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, greaterThan200Limit);
        // 900 sorted values, joined from two calls.
        expected.sort(COLLATOR);
        List<String> actual = getActualResultForSearchTerm(greaterThan200SearchKey, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.inlineSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSEqualTo5000OptionsWithSearchWithSortAscTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, equalTo5000Limit);
        // All 5000 matches sorted ascending. Nothing is cut, since the count equals the cap.
        expected.sort(COLLATOR);
        List<String> actual = getActualResultForSearchTerm(equalTo5000SearchKey, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.inlineSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSGreaterThan5000OptionsWithSearchWithSortAscTest() throws Exception {
        // Builds all 5500 matches, sorts them, then keeps the first 5000. The test expects the cap
        // to apply after the view's sort, not to the first 5000 by number.
        List<String> expected = getExpectedFieldOptionsForSearch(1, equalTo5000Limit + 500);
        expected.sort(COLLATOR);
        expected = expected.subList(0, 5000);
        List<String> actual = getActualResultForSearchTerm(greaterThan5000SearchKey, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.inlineSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSLessThan200OptionsWithSearchWithSortDescTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, lessThan200Limit);
        // Descending order of the 150 matches.
        expected.sort(COLLATOR.reversed());
        List<String> actual = getActualResultForSearchTerm(lessThan200SearchKey, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.inlineSSForContains.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSEqualTo200OptionsWithSearchWithSortDescTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
        // Descending order of the 200 matches.
        expected.sort(COLLATOR.reversed());
        List<String> actual = getActualResultForSearchTerm(equalTo200SearchKey, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.inlineSSForContains.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSGreaterThan200OptionsWithSearchWithSortDescTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, greaterThan200Limit);
        // Descending order of the 900 matches over two calls.
        expected.sort(COLLATOR.reversed());
        List<String> actual = getActualResultForSearchTerm(greaterThan200SearchKey, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.inlineSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSEquualTo5000OptionsWithSearchWithSortDescTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, equalTo5000Limit);
        // Descending order of the 5000 matches with no cut.
        expected.sort(COLLATOR.reversed());
        List<String> actual = getActualResultForSearchTerm(equalTo5000SearchKey, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.inlineSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSGreaterThan5000OptionsWithSearchWithSortDescTest() throws Exception {
        // All 5500 matches in descending collation order, keeping the first 5000, so values from
        // the collation-first end are the ones left out.
        List<String> expected = getExpectedFieldOptionsForSearch(1, equalTo5000Limit + 500);
        expected.sort(COLLATOR.reversed());
        expected = expected.subList(0, 5000);
        List<String> actual = getActualResultForSearchTerm(greaterThan5000SearchKey, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.inlineSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSWithSearchNotInValuesTest() throws Exception {
        List<String> allOptions = getExpectedFieldOptionsForSearch(1, lessThan200Limit);
        // The copy is needed because subList returns a view. Adding the unknown names to a view
        // would insert them into allOptions and shift the expected sublist taken below.
        List<String> notInValueOptions = new ArrayList<>(allOptions.subList(0, allOptions.size() / 6));
        notInValueOptions.add("NotPresentOption1");
        notInValueOptions.add("NotPresentOption2");
        // A view of allOptions from index 25. allOptions is not changed afterwards, so the view
        // stays valid for the assertion.
        List<String> expected = allOptions.subList(allOptions.size() / 6, allOptions.size());
        List<String> actual = getActualResultForSearchTermWithNotInValue(lessThan200SearchKey, notInValueOptions, selectionFieldsForm.kanbanViewId, selectionFieldsForm.inlineSSForContains.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSWithSearchNotInValuesWithSortAscTest() throws Exception {
        List<String> allOptions = getExpectedFieldOptionsForSearch(1, lessThan200Limit);
        allOptions.sort(COLLATOR);
        List<String> notInValueOptions = new ArrayList<>(allOptions.subList(0, allOptions.size() / 6));
        notInValueOptions.add("NotPresentOption1");
        notInValueOptions.add("NotPresentOption2");
        List<String> expected = allOptions.subList(allOptions.size() / 6, allOptions.size());
        List<String> actual = getActualResultForSearchTermWithNotInValue(lessThan200SearchKey, notInValueOptions, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.inlineSSForContains.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSWithSearchNotInValuesWithSortDescTest() throws Exception {
        List<String> allOptions = getExpectedFieldOptionsForSearch(1, lessThan200Limit);
        allOptions.sort(COLLATOR.reversed());
        List<String> notInValueOptions = new ArrayList<>(allOptions.subList(0, allOptions.size() / 6));
        notInValueOptions.add("NotPresentOption1");
        notInValueOptions.add("NotPresentOption2");
        List<String> expected = allOptions.subList(allOptions.size() / 6, allOptions.size());
        List<String> actual = getActualResultForSearchTermWithNotInValue(lessThan200SearchKey, notInValueOptions, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.inlineSSForContains.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSWithSearchNotInValues2PhaseTest() throws Exception {
        List<String> allOptions = getExpectedFieldOptionsForSearch(1, greaterThan200Limit);
        List<String> notInValueOptions = new ArrayList<>(allOptions.subList(0, 25));
        notInValueOptions.add("NotPresentOption1");
        notInValueOptions.add("NotPresentOption2");
        List<String> expected = allOptions.subList(25, allOptions.size());
        List<String> actual = getActualResultForSearchTermWithNotInValue(greaterThan200SearchKey, notInValueOptions, selectionFieldsForm.kanbanViewId, selectionFieldsForm.inlineSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSWithSearchNotInValuesWithSortAsc2PhaseTest() throws Exception {
        List<String> allOptions = getExpectedFieldOptionsForSearch(1, greaterThan200Limit);
        allOptions.sort(COLLATOR);
        List<String> notInValueOptions = new ArrayList<>(allOptions.subList(0, 25));
        notInValueOptions.add("NotPresentOption1");
        notInValueOptions.add("NotPresentOption2");
        List<String> expected = allOptions.subList(25, allOptions.size());
        List<String> actual = getActualResultForSearchTermWithNotInValue(greaterThan200SearchKey, notInValueOptions, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.inlineSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void inlineSSWithSearchNotInValuesWithSortDesc2PhaseTest() throws Exception {
        List<String> allOptions = getExpectedFieldOptionsForSearch(1, greaterThan200Limit);
        allOptions.sort(COLLATOR.reversed());
        List<String> notInValueOptions = new ArrayList<>(allOptions.subList(0, 25));
        notInValueOptions.add("NotPresentOption1");
        notInValueOptions.add("NotPresentOption2");
        List<String> expected = allOptions.subList(25, allOptions.size());
        List<String> actual = getActualResultForSearchTermWithNotInValue(greaterThan200SearchKey, notInValueOptions, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.inlineSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSLessThan200OptionsTest() throws Exception {
        testWithoutInAndNotInValues(selectionFieldsForm.oldSSLessThan200.getId(), null, lessThan200Limit);
    }

    @Test
    public void oldSSEqualTo200OptionsTest() throws Exception {
        testWithoutInAndNotInValues(selectionFieldsForm.oldSSEqualTo200.getId(), null, equalTo200Limit);
    }

    @Test
    public void oldSSGreaterThan200OptionsTest() throws Exception {
        // 900 options on the oldSS field, compared after the second call.
        testWithoutInAndNotInValues(selectionFieldsForm.oldSSGreaterThan200.getId(), null, greaterThan200Limit);
    }

    @Test
    public void oldSSEqualTo5000OptionsTest() throws Exception {
        testWithoutInAndNotInValues(selectionFieldsForm.oldSSEqualTo5000.getId(), null, equalTo5000Limit);
    }

    @Test
    public void oldSSGGreaterThan5000OptionsTest() throws Exception {
        // As in the inline case, 5000 is passed for the unsorted view, while the sorted variants
        // pass 5500.
        testWithoutInAndNotInValues(selectionFieldsForm.oldSSGreaterThan5000.getId(), null, equalTo5000Limit);
    }

    @Test
    public void oldSSLessThan200OptionsWithSortAscTest() throws Exception {
        testWithoutInAndNotInValues(selectionFieldsForm.oldSSLessThan200.getId(), CPAEnums.Sort.ASC, lessThan200Limit);
    }

    @Test
    public void oldSSEqualTo200OptionsWithSortAscTest() throws Exception {
        testWithoutInAndNotInValues(selectionFieldsForm.oldSSEqualTo200.getId(), CPAEnums.Sort.ASC, equalTo200Limit);
    }

    @Test
    public void oldSSGreaterThan200OptionsWithSortAscTest() throws Exception {
        testWithoutInAndNotInValues(selectionFieldsForm.oldSSGreaterThan200.getId(), CPAEnums.Sort.ASC, greaterThan200Limit);
    }

    @Test
    public void oldSSEqualTo5000OptionsWithSortAscTest() throws Exception {
        testWithoutInAndNotInValues(selectionFieldsForm.oldSSEqualTo5000.getId(), CPAEnums.Sort.ASC, equalTo5000Limit);
    }

    @Test
    public void oldSSGGreaterThan5000OptionsWithSortAscTest() throws Exception {
        // 5500 values sorted ascending and cut to 5000, as for the inline field.
        testWithoutInAndNotInValues(selectionFieldsForm.oldSSGreaterThan5000.getId(), CPAEnums.Sort.ASC, equalTo5000Limit + 500);
    }

    @Test
    public void oldSSLessThan200OptionsWithSortDescTest() throws Exception {
        testWithoutInAndNotInValues(selectionFieldsForm.oldSSLessThan200.getId(), CPAEnums.Sort.DESC, lessThan200Limit);
    }

    @Test
    public void oldSSEqualTo200OptionsWithSortDescTest() throws Exception {
        testWithoutInAndNotInValues(selectionFieldsForm.oldSSEqualTo200.getId(), CPAEnums.Sort.DESC, equalTo200Limit);
    }

    @Test
    public void oldSSGreaterThan200OptionsWithSortDescTest() throws Exception {
        testWithoutInAndNotInValues(selectionFieldsForm.oldSSGreaterThan200.getId(), CPAEnums.Sort.DESC, greaterThan200Limit);
    }

    @Test
    public void oldSSEqualTo5000OptionsWithSortDescTest() throws Exception {
        testWithoutInAndNotInValues(selectionFieldsForm.oldSSEqualTo5000.getId(), CPAEnums.Sort.DESC, equalTo5000Limit);
    }

    @Test
    public void oldSSGGreaterThan5000OptionsWithSortDescTest() throws Exception {
        // 5500 values sorted descending and cut to 5000.
        testWithoutInAndNotInValues(selectionFieldsForm.oldSSGreaterThan5000.getId(), CPAEnums.Sort.DESC, equalTo5000Limit + 500);
    }

    @Test
    public void oldSSInValueTest() throws Exception {
        List<String> inValueOptions = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i < lessThan200Limit / 3; i++) {
            inValueOptions.add("Choice" + (lessThan200Limit / 3 - i));
            expected.add("Choice" + i);
        }
        inValueOptions.add("NotPresentOption");
        List<String> actual = getActualResultForInValueOrNotInValue(inValueOptions, true, selectionFieldsForm.kanbanViewId, selectionFieldsForm.oldSSLessThan200.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSInValuesWithSortAscTest() throws Exception {
        List<String> inValueOptions = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i < 49; i++) {
            inValueOptions.add("Choice" + (49 - i));
            expected.add("Choice" + i);
        }
        inValueOptions.add("NotPresentOption1");
        inValueOptions.add("NotPresentOption2");
        expected.sort(COLLATOR);
        List<String> actual = getActualResultForInValueOrNotInValue(inValueOptions, true, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.oldSSLessThan200.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSInValuesWithSortDescTest() throws Exception {
        List<String> inValueOptions = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i < 49; i++) {
            inValueOptions.add("Choice" + (49 - i));
            expected.add("Choice" + i);
        }
        inValueOptions.add("NotPresentOption1");
        inValueOptions.add("NotPresentOption2");
        expected.sort(COLLATOR.reversed());
        List<String> actual = getActualResultForInValueOrNotInValue(inValueOptions, true, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.oldSSLessThan200.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSNotInValueTest() throws Exception {
        List<String> notInValueOptions = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i < 103; i++) {
            expected.add("Choice" + i);
        }
        for (int i = 103; i <= lessThan200Limit; i++) {
            notInValueOptions.add("Choice" + i);
        }
        notInValueOptions.add("NotPresentOption");
        List<String> actual = getActualResultForInValueOrNotInValue(notInValueOptions, false, selectionFieldsForm.kanbanViewId, selectionFieldsForm.oldSSLessThan200.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSNotInValueWithSortAscTest() throws Exception {
        List<String> notInValueOptions = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i < 103; i++) {
            expected.add("Choice" + i);
        }
        for (int i = 103; i <= lessThan200Limit; i++) {
            notInValueOptions.add("Choice" + i);
        }
        notInValueOptions.add("NotPresentOption");
        expected.sort(COLLATOR);
        List<String> actual = getActualResultForInValueOrNotInValue(notInValueOptions, false, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.oldSSLessThan200.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSNotInValueWithSortDescTest() throws Exception {
        List<String> notInValueOptions = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i < 103; i++) {
            expected.add("Choice" + i);
        }
        for (int i = 103; i <= lessThan200Limit; i++) {
            notInValueOptions.add("Choice" + i);
        }
        notInValueOptions.add("NotPresentOption");
        expected.sort(COLLATOR.reversed());
        List<String> actual = getActualResultForInValueOrNotInValue(notInValueOptions, false, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.oldSSLessThan200.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSNotInValue2PhaseTest() throws Exception {
        List<String> notInValueOptions = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i < 853; i++) {
            expected.add("Choice" + i);
        }
        for (int i = 853; i <= greaterThan200Limit; i++) {
            notInValueOptions.add("Choice" + i);
        }
        notInValueOptions.add("NotPresentOption");
        List<String> actual = getActualResultForInValueOrNotInValue(notInValueOptions, false, selectionFieldsForm.kanbanViewId, selectionFieldsForm.oldSSGreaterThan200.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSNotInValueWithSortAsc2PhaseTest() throws Exception {
        List<String> notInValueOptions = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i < 853; i++) {
            expected.add("Choice" + i);
        }
        for (int i = 853; i <= greaterThan200Limit; i++) {
            notInValueOptions.add("Choice" + i);
        }
        notInValueOptions.add("NotPresentOption");
        expected.sort(COLLATOR);
        List<String> actual = getActualResultForInValueOrNotInValue(notInValueOptions, false, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.oldSSGreaterThan200.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSNotInValueWithSortDesc2PhaseTest() throws Exception {
        List<String> notInValueOptions = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i < 853; i++) {
            expected.add("Choice" + i);
        }
        for (int i = 853; i <= greaterThan200Limit; i++) {
            notInValueOptions.add("Choice" + i);
        }
        notInValueOptions.add("NotPresentOption");
        expected.sort(COLLATOR.reversed());
        List<String> actual = getActualResultForInValueOrNotInValue(notInValueOptions, false, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.oldSSGreaterThan200.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSLessThan200OptionsWithSearchTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, lessThan200Limit);
        List<String> actual = getActualResultForSearchTerm(lessThan200SearchKey, selectionFieldsForm.kanbanViewId, selectionFieldsForm.oldSSForContains.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSEqualTo200OptionsWithSearchTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
        List<String> actual = getActualResultForSearchTerm(equalTo200SearchKey, selectionFieldsForm.kanbanViewId, selectionFieldsForm.oldSSForContains.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSGreaterThan200OptionsWithSearchTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, greaterThan200Limit);
        // ">200" on the oldSS search field, 900 values joined from two calls.
        List<String> actual = getActualResultForSearchTerm(greaterThan200SearchKey, selectionFieldsForm.kanbanViewId, selectionFieldsForm.oldSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSEqualTo55000OptionsWithSearchTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, equalTo5000Limit);
        List<String> actual = getActualResultForSearchTerm(equalTo5000SearchKey, selectionFieldsForm.kanbanViewId, selectionFieldsForm.oldSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSGGreaterThan5000OptionsWithSearchTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, equalTo5000Limit);
        List<String> actual = getActualResultForSearchTerm(greaterThan5000SearchKey, selectionFieldsForm.kanbanViewId, selectionFieldsForm.oldSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSLessThan200OptionsWithSearchWithSortAscTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, lessThan200Limit);
        expected.sort(COLLATOR);
        List<String> actual = getActualResultForSearchTerm(lessThan200SearchKey, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.oldSSForContains.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSEqualTo200OptionsWithSearchWithSortAscTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
        expected.sort(COLLATOR);
        List<String> actual = getActualResultForSearchTerm(equalTo200SearchKey, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.oldSSForContains.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSGreaterThan200OptionsWithSearchWithSortAscTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, greaterThan200Limit);
        expected.sort(COLLATOR);
        List<String> actual = getActualResultForSearchTerm(greaterThan200SearchKey, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.oldSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSEqualTo5000OptionsWithSearchWithSortAscTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, equalTo5000Limit);
        expected.sort(COLLATOR);
        List<String> actual = getActualResultForSearchTerm(equalTo5000SearchKey, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.oldSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSGreaterThan5000OptionsWithSearchWithSortAscTest() throws Exception {
        // Sorted, then cut to 5000, as for the inline search field.
        List<String> expected = getExpectedFieldOptionsForSearch(1, equalTo5000Limit + 500);
        expected.sort(COLLATOR);
        expected = expected.subList(0, 5000);
        List<String> actual = getActualResultForSearchTerm(greaterThan5000SearchKey, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.oldSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSLessThan200OptionsWithSearchWithSortDescTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, lessThan200Limit);
        expected.sort(COLLATOR.reversed());
        List<String> actual = getActualResultForSearchTerm(lessThan200SearchKey, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.oldSSForContains.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSEqualTo200OptionsWithSearchWithSortDescTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, equalTo200Limit);
        expected.sort(COLLATOR.reversed());
        List<String> actual = getActualResultForSearchTerm(equalTo200SearchKey, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.oldSSForContains.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSGreaterThan200OptionsWithSearchWithSortDescTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, greaterThan200Limit);
        expected.sort(COLLATOR.reversed());
        List<String> actual = getActualResultForSearchTerm(greaterThan200SearchKey, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.oldSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSEquualTo5000OptionsWithSearchWithSortDescTest() throws Exception {
        List<String> expected = getExpectedFieldOptionsForSearch(1, equalTo5000Limit);
        expected.sort(COLLATOR.reversed());
        List<String> actual = getActualResultForSearchTerm(equalTo5000SearchKey, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.oldSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSGreaterThan5000OptionsWithSearchWithSortDescTest() throws Exception {
        // Descending sort, then cut to 5000.
        List<String> expected = getExpectedFieldOptionsForSearch(1, equalTo5000Limit + 500);
        expected.sort(COLLATOR.reversed());
        expected = expected.subList(0, 5000);
        List<String> actual = getActualResultForSearchTerm(greaterThan5000SearchKey, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.oldSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSWithSearchNotInValuesTest() throws Exception {
        List<String> allOptions = getExpectedFieldOptionsForSearch(1, lessThan200Limit);
        List<String> notInValueOptions = new ArrayList<>(allOptions.subList(0, allOptions.size() / 6));
        notInValueOptions.add("NotPresentOption1");
        notInValueOptions.add("NotPresentOption2");
        List<String> expected = allOptions.subList(allOptions.size() / 6, allOptions.size());
        List<String> actual = getActualResultForSearchTermWithNotInValue(lessThan200SearchKey, notInValueOptions, selectionFieldsForm.kanbanViewId, selectionFieldsForm.oldSSForContains.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSWithSearchNotInValuesWithSortAscTest() throws Exception {
        List<String> allOptions = getExpectedFieldOptionsForSearch(1, lessThan200Limit);
        allOptions.sort(COLLATOR);
        List<String> notInValueOptions = new ArrayList<>(allOptions.subList(0, allOptions.size() / 6));
        notInValueOptions.add("NotPresentOption1");
        notInValueOptions.add("NotPresentOption2");
        List<String> expected = allOptions.subList(allOptions.size() / 6, allOptions.size());
        List<String> actual = getActualResultForSearchTermWithNotInValue(lessThan200SearchKey, notInValueOptions, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.oldSSForContains.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSWithSearchNotInValuesWithSortDescTest() throws Exception {
        List<String> allOptions = getExpectedFieldOptionsForSearch(1, lessThan200Limit);
        allOptions.sort(COLLATOR.reversed());
        List<String> notInValueOptions = new ArrayList<>(allOptions.subList(0, allOptions.size() / 6));
        notInValueOptions.add("NotPresentOption1");
        notInValueOptions.add("NotPresentOption2");
        List<String> expected = allOptions.subList(allOptions.size() / 6, allOptions.size());
        List<String> actual = getActualResultForSearchTermWithNotInValue(lessThan200SearchKey, notInValueOptions, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.oldSSForContains.getId(), false);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSWithSearchNotInValues2PhaseTest() throws Exception {
        List<String> allOptions = getExpectedFieldOptionsForSearch(1, greaterThan200Limit);
        List<String> notInValueOptions = new ArrayList<>(allOptions.subList(0, 25));
        notInValueOptions.add("NotPresentOption1");
        notInValueOptions.add("NotPresentOption2");
        List<String> expected = allOptions.subList(25, allOptions.size());
        List<String> actual = getActualResultForSearchTermWithNotInValue(greaterThan200SearchKey, notInValueOptions, selectionFieldsForm.kanbanViewId, selectionFieldsForm.oldSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSWithSearchNotInValuesWithSortAsc2PhaseTest() throws Exception {
        List<String> allOptions = getExpectedFieldOptionsForSearch(1, greaterThan200Limit);
        // Excludes the first 25 in ascending collation order before comparing the 875 that remain.
        allOptions.sort(COLLATOR);
        List<String> notInValueOptions = new ArrayList<>(allOptions.subList(0, 25));
        notInValueOptions.add("NotPresentOption1");
        notInValueOptions.add("NotPresentOption2");
        List<String> expected = allOptions.subList(25, allOptions.size());
        List<String> actual = getActualResultForSearchTermWithNotInValue(greaterThan200SearchKey, notInValueOptions, selectionFieldsForm.kanbanViewIdWithSortAsc, selectionFieldsForm.oldSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

    @Test
    public void oldSSWithSearchNotInValuesWithSortDesc2PhaseTest() throws Exception {
        List<String> allOptions = getExpectedFieldOptionsForSearch(1, greaterThan200Limit);
        // Excludes the first 25 in descending collation order before comparing the 875 that
        // remain.
        allOptions.sort(COLLATOR.reversed());
        List<String> notInValueOptions = new ArrayList<>(allOptions.subList(0, 25));
        notInValueOptions.add("NotPresentOption1");
        notInValueOptions.add("NotPresentOption2");
        List<String> expected = allOptions.subList(25, allOptions.size());
        List<String> actual = getActualResultForSearchTermWithNotInValue(greaterThan200SearchKey, notInValueOptions, selectionFieldsForm.kanbanViewIdWithSortDesc, selectionFieldsForm.oldSSForContains.getId(), true);
        assertEquals(expected, actual);
    }

}
