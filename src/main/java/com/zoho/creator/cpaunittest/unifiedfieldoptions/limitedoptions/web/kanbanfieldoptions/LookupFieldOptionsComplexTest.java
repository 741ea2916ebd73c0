/*
 * Checks the web-phase limited options that QueryManager returns for three kanban lookup fields on
 * the book form, each showing authors in a different display format, plus one integration field on
 * the order form. The static init queries the author form once and builds, in record-set order,
 * parallel lists of expected (display value, record ID) pairs and of record IDs. Tests pick
 * entries from these lists by index, so that order must match what the service returns for
 * unsorted views. Each test builds KanbanLookupFieldParams with in-values, not-in values, a search
 * term or a criteria-bearing view id, fetches the options, and compares them in order with its
 * expected list, which it may first sort by display value. Two kinds of test expect exceptions
 * instead: 51 in-values, and an integration field.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.kanbanfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.KanbanLookupFieldParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.BookForKanbanForm;
import com.zoho.creator.cpa.clib.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class LookupFieldOptionsComplexTest {
    /**
     * Holds the component ids of the three lookup fields and the kanban view ids that every
     * non-exception test passes to KanbanLookupFieldParams.
     */
    private static FieldOptionsApp.BookForKanbanForm bookForKanbanFormInstance;
    private static FieldOptionsApp.OrderForm orderFieldOptionsForm;
    /**
     * The three option lists and the id list share one index per author record, so index i names
     * the same author in each of them.
     */
    private static List<Pair<String, String>> authorNameLookUpOptions;
    private static List<Pair<String, String>> authorCountryAndIdLookUpOptions;
    private static List<Pair<String, String>> authorIdAndNameLookUpOptions;
    /**
     * Raw record IDs, used as in-values and not-in values; the option lists hold the same IDs as
     * strings in their right-hand element.
     */
    public static List<Long> authorLookUpRecordLinkIds;

    /**
     * Expected matches for the search term "ia" on the name lookup, in unsorted-view order;
     * Arrays.asList gives a fixed-size list, which the sort helper can still reorder in place.
     */
    private List<Pair<String, String>> lookUpWithSubStringia = Arrays.asList(authorNameLookUpOptions.get(0), authorNameLookUpOptions.get(3), authorNameLookUpOptions.get(4), authorNameLookUpOptions.get(5), authorNameLookUpOptions.get(8), authorNameLookUpOptions.get(10), authorNameLookUpOptions.get(15));

    /**
     * Builds the expected data once for the whole class; it needs at least 25 author records,
     * since tests call subList up to index 25 and get up to index 24.
     */
    @BeforeAll
    public static void init() throws Exception {
        bookForKanbanFormInstance = FieldOptionsApp.BookForKanbanForm.getInstance();
        FieldOptionsApp.AuthorForKanbanForm authorForKanbanFormInstance = FieldOptionsApp.AuthorForKanbanForm.getInstance();
        orderFieldOptionsForm = FieldOptionsApp.OrderForm.getInstance();
        authorNameLookUpOptions = new ArrayList<>();
        authorCountryAndIdLookUpOptions = new ArrayList<>();
        authorIdAndNameLookUpOptions = new ArrayList<>();
        authorLookUpRecordLinkIds = new ArrayList<>();

        // Selects the record ID, both name parts, the author id and the origin, which are all the
        // values the three display formats are built from.
        RecordQuery recordQuery = RecordQuery.getInstance(authorForKanbanFormInstance.authorForm.getId());
        recordQuery.addSelectField(new FormFieldSet(new String[]{"ID"}));
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{authorForKanbanFormInstance.authorName.getFirstNameId()}));
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{authorForKanbanFormInstance.authorName.getLastNameId()}));
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{authorForKanbanFormInstance.authorId.getId()}));
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{authorForKanbanFormInstance.authorOrigin.getId()}));
        RecordSet wrs = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        // The iteration order here fixes every index the tests use, so a change in the query's
        // ordering shifts all expected lists.
        Iterator<Optional<Record>> iterator = wrs.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            // An empty Optional is skipped without adding to any list, which would shift the
            // indexes of every later author.
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // Builds the first-name, space, last-name display; toString is called on both
                // parts, so a missing name part throws here and fails init.
                String authorName = record.getValue(authorForKanbanFormInstance.authorName.getFirstNameId()).toString() + " " + record.getValue(authorForKanbanFormInstance.authorName.getLastNameId()).toString();
                // The cast requires the ID column to come back as a Long; the same value, as a
                // string, becomes the reference value of each pair.
                Long authorRecordLinkID = (Long) record.get("ID");
                // Builds origin, hyphen, author id; string concatenation turns a null value into
                // the text "null" rather than failing.
                String authorCountryAndId = record.getValue(authorForKanbanFormInstance.authorOrigin.getId()) + "-" + record.getValue(authorForKanbanFormInstance.authorId.getId());
                String authorIdAndName = record.getValue(authorForKanbanFormInstance.authorId.getId()) + "-" + authorName;

                // All four lists are appended together, which keeps them aligned by index.
                authorCountryAndIdLookUpOptions.add(new Pair<>(authorCountryAndId, authorRecordLinkID.toString()));
                authorIdAndNameLookUpOptions.add(new Pair<>(authorIdAndName, authorRecordLinkID.toString()));
                authorNameLookUpOptions.add(new Pair<>(authorName, authorRecordLinkID.toString()));
                authorLookUpRecordLinkIds.add(authorRecordLinkID);
            }
        }
    }

    /**
     * Sorts the expected list in place by display value only, using String.compareTo, which orders
     * by character code, so uppercase letters come before lowercase. The reference value is
     * ignored, and List.sort is stable, so pairs with equal display values keep their existing
     * order. Because it mutates shared field lists such as lookUpWithSubStringia, a sorted test
     * relies on its own freshly built instance.
     */
    private static void sort(List<Pair<String, String>> expected, boolean asc) {
        expected.sort(new Comparator<Pair<String, String>>() {
            @Override
            public int compare(Pair<String, String> p1, Pair<String, String> p2) {
                if (asc) {
                    return p1.getLeft().compareTo(p2.getLeft());
                } else {
                    // Swapping the operands reverses the order, for example "Zoe" before "Adam".
                    return p2.getLeft().compareTo(p1.getLeft());
                }
            }
        });
    }

    /**
     * Turns each returned LookupOption into a (display value, ref value) pair so it can be
     * compared with the expected pairs built in init.
     */
    private void compare(List<Pair<String, String>> expectedList, List<LookupOption> actualFieldOptionList) {
        List<Pair<String, String>> actualList = new ArrayList<>();
        for (LookupOption fieldOption : actualFieldOptionList) {
            actualList.add(new Pair<>(fieldOption.getDisplayValue(), fieldOption.getRefValue()));
        }
        // List equality checks size and each position with equals, so the test fails on a missing,
        // extra or reordered option.
        Assertions.assertEquals(expectedList, actualList);
    }

    /**
     * Sets either in-values or not-in values, never both, then asks for options in the WEB phase.
     * The result is cast to LookupFieldOptions, so any other returned type raises
     * ClassCastException before an assertion runs.
     */
    private List<LookupOption> getActualResultForInValueOrNotInValue(long componentId, boolean isInValue, List<Long> fieldOptions, long viewId) throws Exception {
        KanbanLookupFieldParams kanbanLookupFieldParams = new KanbanLookupFieldParams(componentId, new SimpleDataFormatter(), viewId);
        if (isInValue) {
            // The Long ids are passed as an Object array, which is the type the params setters
            // take here.
            Object[] inValues = fieldOptions.toArray();
            kanbanLookupFieldParams.setInValues(inValues);
        } else {
            Object[] notInValues = fieldOptions.toArray();
            kanbanLookupFieldParams.setNotInValues(notInValues);
        }
        return ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(kanbanLookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB)).getOptions();
    }

    /**
     * Fetches options filtered only by the view's own criteria and sort, plus the search term when
     * one is given.
     */
    private List<LookupOption> getActualResult(Long componentId, String searchTerm, long viewId) throws Exception {
        KanbanLookupFieldParams kanbanLookupFieldParams = new KanbanLookupFieldParams(componentId, new SimpleDataFormatter(), viewId);
        // A null term leaves the search unset, so the criteria-view tests get every option their
        // view allows.
        if (searchTerm != null) {
            kanbanLookupFieldParams.setSearchTerm(searchTerm);
        }
        return ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(kanbanLookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB)).getOptions();
    }

    //lookup function on type1
    //page 1
    @Test
    public void inValuesOnType1() throws Exception {// without sort,without search term,without custom criteria
        // Mixes eight ids, six of which come from authors 6, 2, 9, 5, 1 and 4, with two literal
        // ids not drawn from the author list.
        List<Long> inValueLookUpOptions = new ArrayList<>(Arrays.asList(authorLookUpRecordLinkIds.get(6), authorLookUpRecordLinkIds.get(2), authorLookUpRecordLinkIds.get(9), 2000000000007L, authorLookUpRecordLinkIds.get(5), authorLookUpRecordLinkIds.get(1), 30000123000007L, authorLookUpRecordLinkIds.get(4)));
        // The expected list holds only the six real authors, in ascending index order rather than
        // the order they were passed, so the unsorted view is expected to follow the author
        // query's order and to drop the unknown ids.
        List<Pair<String, String>> expected = new ArrayList<>(Arrays.asList(authorNameLookUpOptions.get(1), authorNameLookUpOptions.get(2), authorNameLookUpOptions.get(4), authorNameLookUpOptions.get(5), authorNameLookUpOptions.get(6), authorNameLookUpOptions.get(9)));
        List<LookupOption> actual = getActualResultForInValueOrNotInValue(bookForKanbanFormInstance.authorNameLookUp.getId(), true, inValueLookUpOptions, BookForKanbanForm.kanbanViewId);
        compare(expected, actual);
    }

    @Test
    public void inValuesOnType1WithSortAsc() throws Exception {
        // Nine ids: six authors (16, 13, 8, 3, 11, 7) and three literal ids that appear nowhere in
        // the expected list.
        List<Long> inValueLookUpOptions = new ArrayList<>(Arrays.asList(authorLookUpRecordLinkIds.get(16), authorLookUpRecordLinkIds.get(13), authorLookUpRecordLinkIds.get(8), 2000000044407L, authorLookUpRecordLinkIds.get(3), authorLookUpRecordLinkIds.get(11), 323123000007L, authorLookUpRecordLinkIds.get(7), 300003000657L));
        List<Pair<String, String>> expected = new ArrayList<>(Arrays.asList(authorNameLookUpOptions.get(3), authorNameLookUpOptions.get(7), authorNameLookUpOptions.get(8), authorNameLookUpOptions.get(11), authorNameLookUpOptions.get(13), authorNameLookUpOptions.get(16)));
        // The sort-ascending view should return these six options ordered by display value, so the
        // expected list is sorted the same way.
        sort(expected, true);
        List<LookupOption> actual = getActualResultForInValueOrNotInValue(bookForKanbanFormInstance.authorNameLookUp.getId(), true, inValueLookUpOptions, BookForKanbanForm.kanbanViewIdWithSortAsc);
        compare(expected, actual);
    }

    @Test
    public void inValuesOnType1WithSortDesc() throws Exception {// without search term,without custom criteria
        // Contains authors 8, 13, 12, 4, 22 and 19 plus three literal ids; expected matches those
        // six authors sorted descending by name.
        List<Long> inValueLookUpOptions = new ArrayList<>(Arrays.asList(300003000657L, authorLookUpRecordLinkIds.get(8), authorLookUpRecordLinkIds.get(13), authorLookUpRecordLinkIds.get(12), authorLookUpRecordLinkIds.get(4), 2000000044407L, authorLookUpRecordLinkIds.get(22), 323123000007L, authorLookUpRecordLinkIds.get(19)));
        List<Pair<String, String>> expected = new ArrayList<>(Arrays.asList(authorNameLookUpOptions.get(4), authorNameLookUpOptions.get(8), authorNameLookUpOptions.get(12), authorNameLookUpOptions.get(13), authorNameLookUpOptions.get(19), authorNameLookUpOptions.get(22)));
        sort(expected, false);
        List<LookupOption> actual = getActualResultForInValueOrNotInValue(bookForKanbanFormInstance.authorNameLookUp.getId(), true, inValueLookUpOptions, BookForKanbanForm.kanbanViewIdWithSortDesc);
        compare(expected, actual);
    }

    //page 2
    @Test
    public void notInValuesOnType1() throws Exception {// without sort,without search term,without custom criteria
        // Excluding indexes 14 to 24 leaves authors 0 to 13, which are expected in query order.
        List<Long> notInValueLookUpOptions = new ArrayList<>(authorLookUpRecordLinkIds.subList(14, 25));
        List<Pair<String, String>> expected = new ArrayList<>(authorNameLookUpOptions.subList(0, 14));
        List<LookupOption> actual = getActualResultForInValueOrNotInValue(bookForKanbanFormInstance.authorNameLookUp.getId(), false, notInValueLookUpOptions, BookForKanbanForm.kanbanViewId);
        compare(expected, actual);
    }

    @Test
    public void notInValuesOnType1WithSortAsc() throws Exception {//without search term,without custom criteria
        // Excluding indexes 0 to 17 leaves the seven authors 18 to 24.
        List<Long> notInValueLookUpOptions = new ArrayList<>(authorLookUpRecordLinkIds.subList(0, 18));
        List<Pair<String, String>> expected = new ArrayList<>(authorNameLookUpOptions.subList(18, 25));
        sort(expected, true);
        List<LookupOption> actual = getActualResultForInValueOrNotInValue(bookForKanbanFormInstance.authorNameLookUp.getId(), false, notInValueLookUpOptions, BookForKanbanForm.kanbanViewIdWithSortAsc);
        compare(expected, actual);
    }

    @Test
    public void notInValuesOnType1WithSortDesc() throws Exception {//without searchterm,without custom criteria
        // Excluding indexes 8 to 24 leaves authors 0 to 7, expected in descending name order.
        List<Long> notInValueLookUpOptions = new ArrayList<>(authorLookUpRecordLinkIds.subList(8, 25));
        List<Pair<String, String>> expected = new ArrayList<>(authorNameLookUpOptions.subList(0, 8));
        sort(expected, false);
        List<LookupOption> actual = getActualResultForInValueOrNotInValue(bookForKanbanFormInstance.authorNameLookUp.getId(), false, notInValueLookUpOptions, BookForKanbanForm.kanbanViewIdWithSortDesc);
        compare(expected, actual);
    }

    @Test
    public void searchOnType1() throws Exception {// without sort,without custom criteria
        // The field list is used without copying; an unsorted test keeps its query order because
        // each test gets a fresh instance.
        List<Pair<String, String>> expected = lookUpWithSubStringia;
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), "ia", BookForKanbanForm.kanbanViewId);
        compare(expected, actual);
    }

    @Test
    public void searchOnType1WithSortAsc() throws Exception {// without custom criteria
        List<Pair<String, String>> expected = lookUpWithSubStringia;
        // This reorders lookUpWithSubStringia itself, not a copy.
        sort(expected, true);
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), "ia", BookForKanbanForm.kanbanViewIdWithSortAsc);
        compare(expected, actual);
    }

    @Test
    public void searchOnType1WithSortDesc() throws Exception {// without custom criteria
        List<Pair<String, String>> expected = lookUpWithSubStringia;
        sort(expected, false);
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), "ia", BookForKanbanForm.kanbanViewIdWithSortDesc);
        compare(expected, actual);
    }

    @Test
    public void searchWithNotInValuesOnType1() throws Exception {
        // Builds the params by hand because the helpers set either a search term or a not-in list,
        // never both.
        KanbanLookupFieldParams kanbanLookupFieldParams = new KanbanLookupFieldParams(bookForKanbanFormInstance.authorNameLookUp.getId(), new SimpleDataFormatter(), BookForKanbanForm.kanbanViewId);
        // Excludes authors 8 to 24.
        List<Long> notInValueLookUpOptions = new ArrayList<>(authorLookUpRecordLinkIds.subList(8, 25));
        Object[] notInValues = notInValueLookUpOptions.toArray();
        kanbanLookupFieldParams.setNotInValues(notInValues);
        kanbanLookupFieldParams.setSearchTerm("ia");
        // Of the "ia" matches at indexes 0, 3, 4, 5, 8, 10 and 15, only 0, 3, 4 and 5 fall below
        // 8, so the first four entries of the search list remain.
        List<Pair<String, String>> expected = new ArrayList<>(Arrays.asList(lookUpWithSubStringia.get(0), lookUpWithSubStringia.get(1), lookUpWithSubStringia.get(2), lookUpWithSubStringia.get(3)));
        LookupFieldOptions actual = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(kanbanLookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
        compare(expected, actual.getOptions());
    }

    //exception scenrio
    @Test
    public void inValueBeyondLimitOnType1() {
        // Fifty-one ids, expected to exceed the allowed number of in-values; the check must fail
        // before the ids are looked up, since most of these small values need not exist.
        List<Long> inValueLookUpOptions = new ArrayList<>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L, 21L, 22L, 23L, 24L, 25L, 26L, 27L, 28L, 29L, 30L, 31L, 32L, 33L, 34L, 35L, 36L, 37L, 38L, 39L, 40L, 41L, 42L, 43L, 44L, 45L, 46L, 47L, 48L, 49L, 50L, 51L));
        // The call is wrapped in a lambda so that assertThrows can catch the LimitationException
        // it is expected to raise.
        Assertions.assertThrows(LimitationException.class, () -> {
            getActualResultForInValueOrNotInValue(bookForKanbanFormInstance.authorNameLookUp.getId(), true, inValueLookUpOptions, BookForKanbanForm.kanbanViewId);
        });
    }

    //custom criteria
    //basic field - name,lastName and firstname
    @Test
    public void customCriteriaCaseOnBasicField() throws Exception {
        // The profile-criteria view is expected to allow only the last two authors, indexes 23 and
        // 24, in query order.
        List<Pair<String, String>> expected = new ArrayList<>(Arrays.asList(authorNameLookUpOptions.get(23), authorNameLookUpOptions.get(24)));
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), null, BookForKanbanForm.kanbanBookReportCustomViewOnProfile);
        compare(expected, actual);
    }

    /**
     * Expected options for the name-criteria views, reused unsorted, ascending and descending;
     * each sorted test reorders this instance's copy.
     */
    private List<Pair<String, String>> authorLookUpOptionsWithCustomCriteria = new ArrayList<>(Arrays.asList(authorNameLookUpOptions.get(0), authorNameLookUpOptions.get(3), authorNameLookUpOptions.get(4), authorNameLookUpOptions.get(5), authorNameLookUpOptions.get(15)));

    @Test
    public void customCriteriaOnType1() throws Exception {//without sort,without search term
        List<Pair<String, String>> expected = authorLookUpOptionsWithCustomCriteria;
        // Passes no search term, so only the criteria attached to this view id limit the options.
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), null, BookForKanbanForm.kanbanBookReportCustomViewOnName);
        compare(expected, actual);
    }

    @Test
    public void customCriteriaOnType1WithSortAsc() throws Exception {
        List<Pair<String, String>> expected = authorLookUpOptionsWithCustomCriteria;
        sort(expected, true);
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), null, BookForKanbanForm.kanbanBookReportCustomViewWithSortAsc);
        compare(expected, actual);
    }

    @Test
    public void customCriteriaOnType1WithSortDesc() throws Exception {
        List<Pair<String, String>> expected = authorLookUpOptionsWithCustomCriteria;
        sort(expected, false);
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), null, BookForKanbanForm.kanbanBookReportCustomViewWithSortDesc);
        compare(expected, actual);
    }

    //lookup field  - region and places
    private List<Pair<String, String>> authorOptionsWithLookUpCriteria = new ArrayList<>(Arrays.asList(authorNameLookUpOptions.get(0), authorNameLookUpOptions.get(2), authorNameLookUpOptions.get(3), authorNameLookUpOptions.get(4), authorNameLookUpOptions.get(6), authorNameLookUpOptions.get(8), authorNameLookUpOptions.get(11), authorNameLookUpOptions.get(21)));

    @Test
    public void lookUpFieldCriteriaOnType1() throws Exception {// scenario - region and places
        List<Pair<String, String>> expected = authorOptionsWithLookUpCriteria;
        // Uses the authorOptionsWithLookUpCriteria list, indexes 0, 2, 3, 4, 6, 8, 11 and 21,
        // which the lookup-field criteria view should keep.
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), null, BookForKanbanForm.kanbanBookReportLookUpCriteria);
        compare(expected, actual);
    }

    @Test
    public void lookUpFieldCriteriaOnType1WithSortAsc() throws Exception {
        List<Pair<String, String>> expected = authorOptionsWithLookUpCriteria;
        sort(expected, true);
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), null, BookForKanbanForm.kanbanBookReportLookUpCriteriaWithSortAsc);
        compare(expected, actual);
    }

    @Test
    public void lookUpFieldCriteriaOnType1WithSortDesc() throws Exception {
        List<Pair<String, String>> expected = authorOptionsWithLookUpCriteria;
        sort(expected, false);
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorNameLookUp.getId(), null, BookForKanbanForm.kanbanBookReportLookUpCriteriaWithSortDesc);
        compare(expected, actual);
    }

    //lookup function on type2
    //page 1
    @Test
    public void inValuesOnType2() throws Exception {// without sort,without search term,without custom criteria
        // Same ids as inValuesOnType1, but on the country-and-id field, so the same authors are
        // expected with origin-id display values.
        List<Long> inValueLookUpOptions = new ArrayList<>(Arrays.asList(authorLookUpRecordLinkIds.get(6), authorLookUpRecordLinkIds.get(2), authorLookUpRecordLinkIds.get(9), 2000000000007L, authorLookUpRecordLinkIds.get(5), authorLookUpRecordLinkIds.get(1), 30000123000007L, authorLookUpRecordLinkIds.get(4)));
        // Indexes 1, 2, 4, 5, 6 and 9 match the six real ids passed, in query order.
        List<Pair<String, String>> expected = new ArrayList<>(Arrays.asList(authorCountryAndIdLookUpOptions.get(1), authorCountryAndIdLookUpOptions.get(2), authorCountryAndIdLookUpOptions.get(4), authorCountryAndIdLookUpOptions.get(5), authorCountryAndIdLookUpOptions.get(6), authorCountryAndIdLookUpOptions.get(9)));
        List<LookupOption> actual = getActualResultForInValueOrNotInValue(bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), true, inValueLookUpOptions, BookForKanbanForm.kanbanViewId);
        compare(expected, actual);
    }

    @Test
    public void inValuesOnType2WithSortAsc() throws Exception {
        List<Long> inValueLookUpOptions = new ArrayList<>(Arrays.asList(authorLookUpRecordLinkIds.get(16), authorLookUpRecordLinkIds.get(13), authorLookUpRecordLinkIds.get(8), 2000000044407L, authorLookUpRecordLinkIds.get(3), authorLookUpRecordLinkIds.get(11), 323123000007L, authorLookUpRecordLinkIds.get(7), 300003000657L));
        List<Pair<String, String>> expected = new ArrayList<>(Arrays.asList(authorCountryAndIdLookUpOptions.get(3), authorCountryAndIdLookUpOptions.get(7), authorCountryAndIdLookUpOptions.get(8), authorCountryAndIdLookUpOptions.get(11), authorCountryAndIdLookUpOptions.get(13), authorCountryAndIdLookUpOptions.get(16)));
        sort(expected, true);
        // Sorting here is by the origin-id text, so authors group by origin first and then by the
        // id text.
        List<LookupOption> actual = getActualResultForInValueOrNotInValue(bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), true, inValueLookUpOptions, BookForKanbanForm.kanbanViewIdWithSortAsc);
        compare(expected, actual);
    }

    //page 2
    @Test
    public void notInValuesOnType2() throws Exception {// without sort,without search term,without custom criteria
        // Excluding authors 14 to 24 leaves 0 to 13 in the country-and-id format.
        List<Long> notInValueLookUpOptions = new ArrayList<>(authorLookUpRecordLinkIds.subList(14, 25));
        List<Pair<String, String>> expected = new ArrayList<>(authorCountryAndIdLookUpOptions.subList(0, 14));
        List<LookupOption> actual = getActualResultForInValueOrNotInValue(bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), false, notInValueLookUpOptions, BookForKanbanForm.kanbanViewId);
        compare(expected, actual);
    }

    @Test
    public void notInValueOnType2WithSortDesc() throws Exception {// without search term,without custom criteria
        // Keeps authors 0 to 7 and expects them in descending origin-id order.
        List<Long> notInValueLookUpOptions = new ArrayList<>(authorLookUpRecordLinkIds.subList(8, 25));
        List<Pair<String, String>> expected = new ArrayList<>(authorCountryAndIdLookUpOptions.subList(0, 8));
        sort(expected, false);
        List<LookupOption> actual = getActualResultForInValueOrNotInValue(bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), false, notInValueLookUpOptions, BookForKanbanForm.kanbanViewIdWithSortDesc);
        compare(expected, actual);
    }

    // substring search - search france
    private List<Pair<String, String>> lookUpWithSubStringFrance = new ArrayList<>(Arrays.asList(authorCountryAndIdLookUpOptions.get(10), authorCountryAndIdLookUpOptions.get(11), authorCountryAndIdLookUpOptions.get(14), authorCountryAndIdLookUpOptions.get(15), authorCountryAndIdLookUpOptions.get(17)));

    @Test
    public void searchOnType2() throws Exception {// France - without sort,without custom criteria
        List<Pair<String, String>> expected = lookUpWithSubStringFrance;
        // Expected matches for "France" are authors 10, 11, 14, 15 and 17 from
        // lookUpWithSubStringFrance, in query order.
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), "France", BookForKanbanForm.kanbanViewId);
        compare(expected, actual);
    }

    @Test
    public void searchOnType2WithSortDesc() throws Exception {// without custom criteria
        List<Pair<String, String>> expected = lookUpWithSubStringFrance;
        // Sorts the France matches descending by their origin-id text.
        sort(expected, false);
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), "France", BookForKanbanForm.kanbanViewIdWithSortDesc);
        compare(expected, actual);
    }

    /**
     * Combines a search term with not-in values, set directly on the params.
     */
    @Test
    public void searchOnType2WithNotInValues() throws Exception {
        KanbanLookupFieldParams kanbanLookupFieldParams = new KanbanLookupFieldParams(bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), new SimpleDataFormatter(), BookForKanbanForm.kanbanViewId);
        // Excludes authors 16 to 24.
        List<Long> notInValueLookUpOptions = new ArrayList<>(authorLookUpRecordLinkIds.subList(16, 25));
        Object[] notInValues = notInValueLookUpOptions.toArray();
        kanbanLookupFieldParams.setNotInValues(notInValues);
        kanbanLookupFieldParams.setSearchTerm("France");
        // Of the France matches at indexes 10, 11, 14, 15 and 17, only 17 is excluded, so the
        // first four entries remain.
        List<Pair<String, String>> expected = new ArrayList<>(Arrays.asList(lookUpWithSubStringFrance.get(0), lookUpWithSubStringFrance.get(1), lookUpWithSubStringFrance.get(2), lookUpWithSubStringFrance.get(3)));
        LookupFieldOptions actual = ((LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(kanbanLookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
        compare(expected, actual.getOptions());
    }

    //exception scenrio
    @Test
    public void inValueBeyondLimitOnType2() {
        // Same 51-value list as the name-lookup limit test, here on the country-and-id field.
        List<Long> inValueLookUpOptions = new ArrayList<>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L, 21L, 22L, 23L, 24L, 25L, 26L, 27L, 28L, 29L, 30L, 31L, 32L, 33L, 34L, 35L, 36L, 37L, 38L, 39L, 40L, 41L, 42L, 43L, 44L, 45L, 46L, 47L, 48L, 49L, 50L, 51L));
        Assertions.assertThrows(LimitationException.class, () -> {
            getActualResultForInValueOrNotInValue(bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), true, inValueLookUpOptions, BookForKanbanForm.kanbanViewId);
        });
    }

    //custom criteria
    //lookup function on country + id
    private List<Pair<String, String>> authorCountryAndIdLookUpOptionsWithCustomCriteria = new ArrayList<>(Arrays.asList(authorCountryAndIdLookUpOptions.get(0), authorCountryAndIdLookUpOptions.get(1), authorCountryAndIdLookUpOptions.get(3), authorCountryAndIdLookUpOptions.get(22)));

    @Test
    public void customCriteriaOnType2() throws Exception {
        List<Pair<String, String>> expected = authorCountryAndIdLookUpOptionsWithCustomCriteria;
        // The criteria view is expected to keep authors 0, 1, 3 and 22 from the
        // authorCountryAndIdLookUpOptionsWithCustomCriteria list.
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), null, BookForKanbanForm.kanbanBookReportCustomViewOnLookUpWithCountryAndID);
        compare(expected, actual);
    }

    @Test
    public void customCriteriaOnType2WithSortAsc() throws Exception {
        List<Pair<String, String>> expected = authorCountryAndIdLookUpOptionsWithCustomCriteria;
        sort(expected, true);
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), null, BookForKanbanForm.kanbanBookReportCustomViewOnLookUpWithCountryAndIDWithSortAsc);
        compare(expected, actual);
    }

    //lookup field forline_break , region, author place and backside linkform field criteria
    private List<Pair<String, String>> authorCountryAndIdOptionsWithLookUpCriteria = new ArrayList<>(Arrays.asList(authorCountryAndIdLookUpOptions.get(3), authorCountryAndIdLookUpOptions.get(13), authorCountryAndIdLookUpOptions.get(23)));

    @Test
    public void lookUpFieldCriteriaOnType2() throws Exception {// scenario with forline break,user_region,author places and linkform field criteria
        List<Pair<String, String>> expected = authorCountryAndIdOptionsWithLookUpCriteria;
        // Same view id as the name-field criteria test, but this field is expected to yield only
        // authors 3, 13 and 23 from authorCountryAndIdOptionsWithLookUpCriteria.
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), null, BookForKanbanForm.kanbanBookReportLookUpCriteria);
        compare(expected, actual);
    }

    @Test
    public void lookUpFieldCriteriaOnType2WithSortAsc() throws Exception {
        List<Pair<String, String>> expected = authorCountryAndIdOptionsWithLookUpCriteria;
        sort(expected, true);
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorCountryAndIdLookUp.getId(), null, BookForKanbanForm.kanbanBookReportLookUpCriteriaWithSortAsc);
        compare(expected, actual);
    }

    //lookup function(name + id) on type3
    //page 1
    @Test
    public void inValuesOnType3() throws Exception {// without sort,without search term,without custom criteria
        // Six authors (7, 2, 10, 5, 14, 4) and three literal ids; the expected list holds only
        // those authors, in ascending index order.
        List<Long> inValueLookUpOptions = new ArrayList<>(Arrays.asList(authorLookUpRecordLinkIds.get(7), 2000000000007L, authorLookUpRecordLinkIds.get(2), authorLookUpRecordLinkIds.get(10), 4000003200007L, authorLookUpRecordLinkIds.get(5), authorLookUpRecordLinkIds.get(14), 30000123000007L, authorLookUpRecordLinkIds.get(4)));
        List<Pair<String, String>> expected = new ArrayList<>(Arrays.asList(authorIdAndNameLookUpOptions.get(2), authorIdAndNameLookUpOptions.get(4), authorIdAndNameLookUpOptions.get(5), authorIdAndNameLookUpOptions.get(7), authorIdAndNameLookUpOptions.get(10), authorIdAndNameLookUpOptions.get(14)));
        // The id-and-name field displays author id, hyphen, full name, as built in init.
        List<LookupOption> actual = getActualResultForInValueOrNotInValue(bookForKanbanFormInstance.authorIDandNameLookUp.getId(), true, inValueLookUpOptions, BookForKanbanForm.kanbanViewId);
        compare(expected, actual);
    }

    @Test
    public void inValueOnType3WithSortDesc() throws Exception {// without search term,without custom criteria
        // Authors 8, 0, 12, 4, 22 and 19 plus three literal ids; the six authors are expected in
        // descending id-and-name order.
        List<Long> inValueLookUpOptions = new ArrayList<>(Arrays.asList(300003000657L, authorLookUpRecordLinkIds.get(8), authorLookUpRecordLinkIds.get(0), authorLookUpRecordLinkIds.get(12), authorLookUpRecordLinkIds.get(4), 2000000044407L, authorLookUpRecordLinkIds.get(22), 323123000007L, authorLookUpRecordLinkIds.get(19)));
        List<Pair<String, String>> expected = new ArrayList<>(Arrays.asList(authorIdAndNameLookUpOptions.get(0), authorIdAndNameLookUpOptions.get(4), authorIdAndNameLookUpOptions.get(8), authorIdAndNameLookUpOptions.get(12), authorIdAndNameLookUpOptions.get(19), authorIdAndNameLookUpOptions.get(22)));
        sort(expected, false);
        List<LookupOption> actual = getActualResultForInValueOrNotInValue(bookForKanbanFormInstance.authorIDandNameLookUp.getId(), true, inValueLookUpOptions, BookForKanbanForm.kanbanViewIdWithSortDesc);
        compare(expected, actual);
    }

    //page 2
    @Test
    public void notInValueOnType3() throws Exception {// without sort,without search term,without custom criteria
        // Excluding authors 14 to 24 leaves 0 to 13 in query order.
        List<Long> notInValueLookUpOptions = new ArrayList<>(authorLookUpRecordLinkIds.subList(14, 25));
        List<Pair<String, String>> expected = new ArrayList<>(authorIdAndNameLookUpOptions.subList(0, 14));
        List<LookupOption> actual = getActualResultForInValueOrNotInValue(bookForKanbanFormInstance.authorIDandNameLookUp.getId(), false, notInValueLookUpOptions, BookForKanbanForm.kanbanViewId);
        compare(expected, actual);
    }

    @Test
    public void notInValueOnType3WithSortDesc() throws Exception {// without search term,without custom criteria
        // Keeps authors 0 to 7 and expects them sorted descending.
        List<Long> notInValueLookUpOptions = new ArrayList<>(authorLookUpRecordLinkIds.subList(8, 25));
        List<Pair<String, String>> expected = new ArrayList<>(authorIdAndNameLookUpOptions.subList(0, 8));
        sort(expected, false);
        List<LookupOption> actual = getActualResultForInValueOrNotInValue(bookForKanbanFormInstance.authorIDandNameLookUp.getId(), false, notInValueLookUpOptions, BookForKanbanForm.kanbanViewIdWithSortDesc);
        compare(expected, actual);
    }

    // substring search
    private List<Pair<String, String>> optionsWithSubStringia = new ArrayList<>(Arrays.asList(authorIdAndNameLookUpOptions.get(0), authorIdAndNameLookUpOptions.get(3), authorIdAndNameLookUpOptions.get(4), authorIdAndNameLookUpOptions.get(5), authorIdAndNameLookUpOptions.get(8), authorIdAndNameLookUpOptions.get(10), authorIdAndNameLookUpOptions.get(15)));

    @Test
    public void searchOnType3() throws Exception {// ia -  without sort,without custom criteria
        List<Pair<String, String>> expected = optionsWithSubStringia;
        // Expected are the id-and-name entries at the same indexes as the name search, from
        // optionsWithSubStringia: 0, 3, 4, 5, 8, 10 and 15.
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorIDandNameLookUp.getId(), "ia", BookForKanbanForm.kanbanViewId);
        compare(expected, actual);
    }

    @Test
    public void searchOnType3WithSortAsc() throws Exception {//ia- without custom criteria
        List<Pair<String, String>> expected = optionsWithSubStringia;
        // The ascending sort compares the whole id-and-name text, so authors are ordered by their
        // id text first.
        sort(expected, true);
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorIDandNameLookUp.getId(), "ia", BookForKanbanForm.kanbanViewIdWithSortAsc);
        compare(expected, actual);
    }

    //custom criteria
    //lookup function on name + id - (with - seperator)
    private List<Pair<String, String>> authorIdAndNameLookUpOptionsWithCustomCriteria = new ArrayList<>(Arrays.asList(authorIdAndNameLookUpOptions.get(2), authorIdAndNameLookUpOptions.get(13), authorIdAndNameLookUpOptions.get(19), authorIdAndNameLookUpOptions.get(22), authorIdAndNameLookUpOptions.get(24)));

    @Test
    public void customCriteriaOnType3() throws Exception {
        List<Pair<String, String>> expected = authorIdAndNameLookUpOptionsWithCustomCriteria;
        // The view is expected to keep authors 2, 13, 19, 22 and 24 from
        // authorIdAndNameLookUpOptionsWithCustomCriteria.
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorIDandNameLookUp.getId(), null, BookForKanbanForm.kanbanBookReportCustomViewOnLookUpWithIdAndName);
        compare(expected, actual);
    }

    @Test
    public void customCriteriaOnType3WithSortDesc() throws Exception {
        List<Pair<String, String>> expected = authorIdAndNameLookUpOptionsWithCustomCriteria;
        sort(expected, false);
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorIDandNameLookUp.getId(), null, BookForKanbanForm.kanbanBookReportCustomViewOnLookUpWithIdAndNameWithSortDesc);
        compare(expected, actual);
    }

    //lookup field( forline break + region + author_place + linkform field)
    private List<Pair<String, String>> authorIdAndNameOptionsWithLookUpCriteria = new ArrayList<>(Arrays.asList(authorIdAndNameLookUpOptions.get(0), authorIdAndNameLookUpOptions.get(2), authorIdAndNameLookUpOptions.get(3), authorIdAndNameLookUpOptions.get(4), authorIdAndNameLookUpOptions.get(6), authorIdAndNameLookUpOptions.get(8), authorIdAndNameLookUpOptions.get(11), authorIdAndNameLookUpOptions.get(21)));

    @Test
    public void lookUpFieldCriteriaOnType3() throws Exception {// scenario with forline break,user_region,author places and linkform field criteria
        List<Pair<String, String>> expected = authorIdAndNameOptionsWithLookUpCriteria;
        // Expected are the same eight indexes as the name-field criteria test, from
        // authorIdAndNameOptionsWithLookUpCriteria, here with id-and-name display values.
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorIDandNameLookUp.getId(), null, BookForKanbanForm.kanbanBookReportLookUpCriteria);
        compare(expected, actual);
    }

    @Test
    public void lookUpFieldCriteriaOnType3WithSortAsc() throws Exception {
        List<Pair<String, String>> expected = authorIdAndNameOptionsWithLookUpCriteria;
        sort(expected, true);
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorIDandNameLookUp.getId(), null, BookForKanbanForm.kanbanBookReportLookUpCriteriaWithSortAsc);
        compare(expected, actual);
    }

    @Test
    public void lookUpFieldCriteriaOnType3WithSortDesc() throws Exception {
        List<Pair<String, String>> expected = authorIdAndNameOptionsWithLookUpCriteria;
        sort(expected, false);
        // Reorders this instance's authorIdAndNameOptionsWithLookUpCriteria list descending before
        // comparing.
        List<LookupOption> actual = getActualResult(bookForKanbanFormInstance.authorIDandNameLookUp.getId(), null, BookForKanbanForm.kanbanBookReportLookUpCriteriaWithSortDesc);
        compare(expected, actual);
    }

    //integrationfield exception
    @Test
    public void integrationFieldOptionExceptionTest() {
        // Points kanban lookup params at an integration field from the order form, with the book
        // form's kanban view id.
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(orderFieldOptionsForm.customerNameIntegField.getId(), new SimpleDataFormatter(), BookForKanbanForm.kanbanViewId);
        // Options for this field are expected to be refused with DataValidationException, so the
        // request never yields a result list.
        Assertions.assertThrows(DataValidationException.class, () -> {
            QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        });
    }
}
