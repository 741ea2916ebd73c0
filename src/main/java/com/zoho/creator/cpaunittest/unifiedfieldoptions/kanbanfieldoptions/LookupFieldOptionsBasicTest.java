/*
 * Checks the lookup options a kanban view offers against rows read straight from the reference
 * form. Each test builds KanbanLookupFieldParams for one lookup field of the base form and asks
 * the unit-test QueryManager for limited field options. It then fetches the expected rows with a
 * RecordQuery that selects ID plus the display fields and applies the same sort, search split or
 * value filter in its own way. The compare helpers walk both lists in step, matching display text
 * and record ID, and fail if either list is longer. The two static form handles are set once in
 * init and only read afterwards.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.kanbanfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.fieldoptions.KanbanLookupFieldParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.fieldoptions.StringDataFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

/*
Fields tested

single line field
numeric field
currency field
date field
time field
date-time field
user-name field
name field
inline single line field

*/

public class LookupFieldOptionsBasicTest {

    /**
     * Handle on the form whose lookup fields are under test. It supplies the lookup field ids and
     * the three kanban view ids (plain, ascending, descending) that every KanbanLookupFieldParams
     * here is built from.
     */
    private static FieldOptionsApp.LookupFieldsBaseForm lookupFieldsBaseForm;
    /**
     * Handle on the form the lookups point to. It supplies the form id the expected queries read
     * from, the link names of the display fields, and the record-number field that every criteria
     * in this class filters on.
     */
    private static FieldOptionsApp.LookupFieldsReferenceForm lookupFieldsReferenceForm;

    /**
     * JUnit runs this once before the first test of the class, so both static handles are set
     * before any helper reads them; the tests themselves never reassign them.
     */
    @BeforeClass
    public static void init() throws Exception {
        // Both handles come from getInstance, so the tests share whatever forms, fields and views
        // those instances describe.
        lookupFieldsBaseForm = FieldOptionsApp.LookupFieldsBaseForm.getInstance();
        lookupFieldsReferenceForm = FieldOptionsApp.LookupFieldsReferenceForm.getInstance();
    }

    /**
     * Baseline fetch for the plain lookup tests: ID plus one display field, with no sort and no
     * criteria. The rows come back in store order, and compare expects the kanban options in that
     * same order, one option per row.
     */
    private List<Record> getRecords(Long formId, String fieldName, Range range) throws Exception {
        // A fresh query per call, so no criteria or sort from an earlier fetch can leak into this
        // one.
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
        // ID is always selected next to the display field, because compare matches each option's
        // reference value against the row's ID.
        recordQuery.addSelectField(new FormFieldSet(new String[]{"ID", fieldName}));
        // The range is copied from the caller; every caller in this class passes
        // Range.getInstance(1, 200).
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
        // Rows arrive in batches of up to a thousand. The do-while reads the batch already loaded
        // before calling fillNextBatch, so a result that fits in one batch is still read even
        // though no further batch follows.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        List<Record> records = new ArrayList<>();
        do{
            Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
            while(optionalIterator.hasNext()){
                // Optional.get throws NoSuchElementException on an empty Optional, so an absent
                // record ends the test with that error instead of being skipped.
                records.add(optionalIterator.next().get());
            }
        }while(recordSet.fillNextBatch());
        return records;
    }

    /**
     * Same fetch with a sort on the display field in the requested direction; it gives the
     * expected order when the kanban view carries an ascending or descending sort.
     */
    private List<Record> getRecords(Long formId, String fieldName, boolean isAsc, Range range) throws Exception {
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
        recordQuery.addSelectField(new FormFieldSet(new String[]{"ID", fieldName}));
        recordQuery.addSortField(new SortField(new FormField(fieldName), isAsc));//this is done to be sortable
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
        // Batch size and the do-while loop work as in the unsorted fetch; only the order of the
        // collected rows differs.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        List<Record> records = new ArrayList<>();
        do{
            Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
            while(optionalIterator.hasNext()){
                records.add(optionalIterator.next().get());
            }
        }while(recordSet.fillNextBatch());
        return records;
    }

    /**
     * Filtered fetch in store order: only rows matching the criteria are returned. The search and
     * in-value helpers call it once per expected segment and join the results themselves.
     */
    private List<Record> getRecords(Long formId, String fieldName, FieldCriteria fc, Range range) throws Exception {
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
        recordQuery.addSelectField(new FormFieldSet(new String[]{"ID", fieldName}));
        // The criteria here filters on record number in every caller, not on the display text, so
        // which rows count as matches is fixed by the fixture data.
        recordQuery.setCriteria(fc);
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        List<Record> records = new ArrayList<>();
        do{
            Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
            while(optionalIterator.hasNext()){
                records.add(optionalIterator.next().get());
            }
        }while(recordSet.fillNextBatch());
        return records;
    }

    /**
     * Filtered and sorted fetch: the criteria narrows the rows and the sort then orders the
     * remainder by the display field in the given direction.
     */
    private List<Record> getRecords(Long formId, String fieldName, boolean isAsc, FieldCriteria fc, Range range) throws Exception {
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
        recordQuery.addSelectField(new FormFieldSet(new String[]{"ID", fieldName}));
        recordQuery.setCriteria(fc);
        // Criteria and sort are both set before the range, so the 200-row cap applies to the
        // filtered, sorted result.
        recordQuery.addSortField(new SortField(new FormField(fieldName), isAsc));//this is done to be sortable
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        List<Record> records = new ArrayList<>();
        do{
            Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
            while(optionalIterator.hasNext()){
                records.add(optionalIterator.next().get());
            }
        }while(recordSet.fillNextBatch());
        return records;
    }

    /**
     * Loads several display fields per row for the multi-column lookups. The array must hold every
     * field that compare() later joins; "ID" is always selected in addition to the array.
     */
    private List<Record> getRecords(Long formId, String[] fieldName, Range range) throws Exception {
        // The list is created first because the multi-field variants fill it from one or two query
        // passes.
        List<Record> records = new ArrayList<>();
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
        // Arrays.copyOf pads with nulls to the new length and arraycopy then fills slots 1 onward;
        // for fields {"a", "b"} the array goes from {"ID", null, null} to {"ID", "a", "b"}.
        String[] selectFields = Arrays.copyOf(new String[]{"ID"}, fieldName.length + 1);
        System.arraycopy(fieldName, 0, selectFields, 1, fieldName.length);
        recordQuery.addSelectField(new FormFieldSet(selectFields));
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
        // Rows are gathered with the same batch loop as the single-field fetches.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        do{
            Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
            while(optionalIterator.hasNext()){
                records.add(optionalIterator.next().get());
            }
        }while(recordSet.fillNextBatch());
        return records;
    }

    /**
     * Multi-field fetch with one sort field per display field, added in array order and all in the
     * same direction, so reordering the array changes the order of the sort keys.
     */
    private List<Record> getRecords(Long formId, String[] fieldNames, boolean isAsc, Range range) throws Exception {
        List<Record> records = new ArrayList<>();
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
        // Same ID-first layout as above: for three display fields the select array has four slots
        // with "ID" in slot 0.
        String[] selectFields = Arrays.copyOf(new String[]{"ID"}, fieldNames.length + 1);
        System.arraycopy(fieldNames, 0, selectFields, 1, fieldNames.length);
        recordQuery.addSelectField(new FormFieldSet(selectFields));
        // Each display field gets its own SortField with the shared isAsc flag; there is no way
        // here to sort one field up and another down.
        for(String fieldName : fieldNames){
            recordQuery.addSortField(new SortField(new FormField(fieldName), isAsc));
        }
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        do{
            Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
            while(optionalIterator.hasNext()){
                records.add(optionalIterator.next().get());
            }
        }while(recordSet.fillNextBatch());
        return records;
    }

    /**
     * Two-pass fetch with no sort: the query runs once with the starts-with criteria and again
     * with the contains criteria, and the second result is appended after the first. The list thus
     * mirrors the search order the kanban is expected to produce, starts-with rows then contains
     * rows.
     */
    private List<Record> getRecords(Long formId, String[] fieldName, Range range, FieldCriteria critForStartsWith, FieldCriteria critForContains) throws Exception {
        List<Record> records = new ArrayList<>();
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
        String[] selectFields = Arrays.copyOf(new String[]{"ID"}, fieldName.length + 1);
        System.arraycopy(fieldName, 0, selectFields, 1, fieldName.length);
        recordQuery.addSelectField(new FormFieldSet(selectFields));
        // The first pass uses the starts-with criteria, so those rows land at the head of the
        // list.
        recordQuery.setCriteria(critForStartsWith);
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        do{
            Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
            while(optionalIterator.hasNext()){
                records.add(optionalIterator.next().get());
            }
        }while(recordSet.fillNextBatch());
        // The same query object is reused for the second pass with its select fields and range
        // unchanged and only the criteria switched to the contains set.
        recordQuery.setCriteria(critForContains);
        // recordSet is reassigned, so the first pass must be fully drained by the loop above
        // before this line runs.
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        // These rows are added after the starts-with rows; a row matching both criteria would
        // appear twice in the expected list.
        do{
            Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
            while(optionalIterator.hasNext()){
                records.add(optionalIterator.next().get());
            }
        }while(recordSet.fillNextBatch());
        return records;
    }

    /**
     * Sorted form of the two-pass fetch. The sort fields are added once and stay on the query for
     * both passes, so each segment is sorted on its own and the two segments are not merged:
     * ascending gives sorted starts-with rows followed by sorted contains rows.
     */
    private List<Record> getRecords(Long formId, String[] fieldNames, Range range, FieldCriteria critForStartsWith, FieldCriteria critForContains, boolean isAsc) throws Exception {
        List<Record> records = new ArrayList<>();
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
        String[] selectFields = Arrays.copyOf(new String[]{"ID"}, fieldNames.length + 1);
        System.arraycopy(fieldNames, 0, selectFields, 1, fieldNames.length);
        recordQuery.addSelectField(new FormFieldSet(selectFields));
        // The starts-with criteria is set before the sort fields; the order of these calls does
        // not matter, since the query only runs below.
        recordQuery.setCriteria(critForStartsWith);
        for(String fieldName : fieldNames){
            recordQuery.addSortField(new SortField(new FormField(fieldName), isAsc));
        }
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        do{
            Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
            while(optionalIterator.hasNext()){
                records.add(optionalIterator.next().get());
            }
        }while(recordSet.fillNextBatch());
        // Only the criteria changes for the second pass; the sort fields and the range still
        // apply.
        recordQuery.setCriteria(critForContains);
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        do{
            Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
            while(optionalIterator.hasNext()){
                records.add(optionalIterator.next().get());
            }
        }while(recordSet.fillNextBatch());
        return records;
    }

    /**
     * Positional match of one display field: the n-th option must carry the n-th row's formatted
     * value as display text and its ID as reference value. Order therefore matters; the same rows
     * in another order fail.
     */
    private void compare(List<LookupOption> actualOptions, List<Record> expectedOptions, String fieldName) throws Exception {
        Iterator<Record> recordsItr = expectedOptions.iterator();
        for(LookupOption option : actualOptions){
            // Fails as soon as the kanban returned more options than there are expected rows.
            Assert.assertTrue(recordsItr.hasNext());
            Record record = recordsItr.next();
            // assertEquals compares through equals, so the formatted value must itself equal the
            // display string; a formatted value of another type would not match even with the same
            // text.
            Assert.assertEquals(record.getFormattedValue(fieldName), option.getDisplayValue());
            // The reference value is the record ID as a string, so each option is tied to the
            // exact row, not only to equal display text.
            Assert.assertEquals(record.getFormattedValue("ID").toString(), option.getRefValue());
        }
        // Fails if expected rows remain after every option has been consumed, that is when the
        // kanban returned fewer options.
        Assert.assertFalse(recordsItr.hasNext());
    }

    /**
     * Orders the expected rows in memory instead of in the query, then matches them to the options
     * by position. Display text is on the left of each pair and the ID string on the right.
     */
    private void compareWithSort(List<LookupOption> actualOptions, List<Record> expectedRecs, String fieldName, boolean isAsc) throws Exception {
        List<Pair<String, String>> expectedOptions = new ArrayList<>();
        for(Record record : expectedRecs){
            // Both values are turned into strings here; a null formatted value throws
            // NullPointerException at this point.
            expectedOptions.add(new Pair(record.getFormattedValue(fieldName).toString(), record.getFormattedValue("ID").toString()));
        }
        // Sorting is by the display text as a String, not by the field's native type, so numbers
        // and dates compare character by character; ascending, "10" comes before "9".
        Comparator<Pair<String, String>> comparator = Comparator.comparing(Pair::getLeft);
        if(isAsc){
            // List.sort is stable, so rows with equal display text keep the order the query
            // returned them in.
            expectedOptions.sort(comparator);
        }
        else{
            // reversed() flips the comparison only; rows with equal text still keep their fetch
            // order, because the sort stays stable.
            expectedOptions.sort(comparator.reversed());
        }
        Iterator<Pair<String, String>> recordsItr = expectedOptions.iterator();
        for(LookupOption option : actualOptions){
            Assert.assertTrue(recordsItr.hasNext());
            Pair<String, String> pair = recordsItr.next();
            // Display text must match the sorted pair's left value, and the ID must match its
            // right value.
            Assert.assertEquals(pair.getLeft(), option.getDisplayValue());
            Assert.assertEquals(pair.getRight(), option.getRefValue());
        }
        Assert.assertFalse(recordsItr.hasNext());
    }

    /**
     * Positional match for lookups that show several fields. The expected display text is each
     * row's formatted values joined with "-", in the order of the fieldNames list.
     */
    private void compare(List<LookupOption> actualOptions, List<Record> expectedOptions, List<String> fieldNames) throws Exception {
        Iterator<Record> recordsItr = expectedOptions.iterator();
        for(LookupOption option : actualOptions){
            Assert.assertTrue(recordsItr.hasNext());
            Record record = recordsItr.next();
            // A new builder per option, so text from one row never carries into the next.
            StringBuilder builder = new StringBuilder();
            int count = 0;
            // count tracks how many fields were written, so "-" goes only between fields;
            // formatted values "x", "y" and "z" give "x-y-z".
            for(String fieldName : fieldNames) {
                if (count!= 0){
                    builder.append("-");
                }
                // The Object cast selects StringBuilder.append(Object), which writes
                // String.valueOf of the value, so a null value becomes the text null.
                builder.append((Object) record.getFormattedValue(fieldName));
                count++;
            }
            // The joined text is compared with the option's display value as a plain string, so
            // separator and field order must match exactly.
            Assert.assertEquals(builder.toString(), option.getDisplayValue());
            Assert.assertEquals(record.getFormattedValue("ID").toString(), option.getRefValue());
        }
        Assert.assertFalse(recordsItr.hasNext());
    }

    /**
     * Plain lookup check: the kanban view has no sort, no search and no value filter, so the
     * options are compared with the unsorted baseline fetch of the display field.
     */
    private void test(Long formId, Long lookupFieldId, String displayField) throws Exception {
        // Every helper passes a new StringDataFormatter and picks a kanban view id; here it is the
        // plain view.
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldId,  new StringDataFormatter(), lookupFieldsBaseForm.kanbanViewId);
        // The result is cast to LookupFieldOptions; the call throws ClassCastException if
        // getLimitedFieldOptions returns another kind of options.
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        // Range.getInstance(1, 200) caps the expected rows at 200; if the kanban returns more
        // options than that, compare fails on the extras.
        List<Record> expectedOptions = getRecords(formId, displayField, Range.getInstance(1, 200));
        compare(actualOptions, expectedOptions, displayField);
    }

    /**
     * Sorted lookup check: the view id follows isAsc, and the expected rows are fetched with the
     * same direction on the display field so the two orders can be compared position by position.
     */
    private void testWithSort(Long formId, Long lookupFieldId, String displayField, boolean isAsc) throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldId,  new StringDataFormatter(),
                isAsc ? lookupFieldsBaseForm.kanbanViewIdWithSortAsc : lookupFieldsBaseForm.kanbanViewIdWithSortDesc);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        List<Record> expectedOptions = getRecords(formId, displayField, isAsc, Range.getInstance(1, 200));
        compare(actualOptions, expectedOptions, displayField);
    }

    /**
     * Search check without sort: the search term is sent to the kanban, while the expected rows
     * are picked by two record-number criteria rather than by matching text. This only holds while
     * the reference data places starts-with and contains matches at those record numbers.
     */
    private void testWithSearch(Long formId, Long lookupFieldId, String searchTerm, String displayField, FieldCriteria critForStartsWith, FieldCriteria critForContains) throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldId,  new StringDataFormatter(), lookupFieldsBaseForm.kanbanViewId);
        // The search term is the only difference from the plain lookup check; the view id stays
        // the plain one.
        fop.setSearchTerm(searchTerm);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        // The starts-with segment is fetched first and the contains segment appended after it,
        // matching the order compare expects.
        List<Record> expectedOptions = getRecords(formId, displayField, critForStartsWith, Range.getInstance(1, 200));
        expectedOptions.addAll(getRecords(formId, displayField, critForContains, Range.getInstance(1, 200)));
        compare(actualOptions, expectedOptions, displayField);
    }

    /**
     * Search plus sort: the view follows isAsc and both expected segments are fetched sorted in
     * that direction, then joined starts-with first.
     */
    private void testWithSearchAndSort(Long formId, Long lookupFieldId, String searchTerm, String displayField, FieldCriteria critForStartsWith, FieldCriteria critForContains, boolean isAsc) throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldId,  new StringDataFormatter(), isAsc ? lookupFieldsBaseForm.kanbanViewIdWithSortAsc : lookupFieldsBaseForm.kanbanViewIdWithSortDesc);
        fop.setSearchTerm(searchTerm);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        // Each segment is sorted on its own by its own query, so the expected list is ordered
        // inside each segment, not across the whole list.
        List<Record> expectedOptions = getRecords(formId, displayField, isAsc, critForStartsWith, Range.getInstance(1, 200));
        expectedOptions.addAll(getRecords(formId, displayField, isAsc,critForContains, Range.getInstance(1, 200)));
        compare(actualOptions, expectedOptions, displayField);
    }

    /**
     * Criteria for reference rows with record number 1 to 5 or 8 to 12, which are also the rows
     * left once numbers 6, 7, 13 and 14 are excluded. Both the in-value and the not-in-value tests
     * use it as their expected filter.
     */
    private FieldCriteria getFieldCriteriaForInOrNotIn(){
        Object[] recordNumberValues = {1, 2, 3, 4, 5, 8, 9, 10, 11, 12};
        return new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), recordNumberValues, BasicFieldOperator.IN);
    }

    /**
     * Turns record numbers into record IDs: the kanban params receive IDs, while the expected
     * queries filter on record number. true yields the IDs of the ten kept rows and false the IDs
     * of the four excluded ones.
     */
    private Object[] getValuesForInAndNotIn(boolean isForIn) throws Exception {
        // The query reads only the ID column of the reference form.
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(lookupFieldsReferenceForm.lookupFieldsRefForm.getId()));
        recordQuery.addSelectField(new FormFieldSet(new String[]{"ID"}));
        Object[] valuesForInNotIn;
        if(isForIn){
            // Same ten record numbers as getFieldCriteriaForInOrNotIn, so the included IDs and the
            // expected rows describe the same records.
            valuesForInNotIn = new Object[]{1, 2, 3, 4, 5, 8, 9, 10, 11, 12};
        }
        else{
            // The complement of the in-list within 1 to 14: excluding these four numbers should
            // leave the rows the in-list selects, provided the reference form holds no record
            // numbers outside that span.
            valuesForInNotIn  = new Object[]{6, 7, 13, 14};
        }
        // Both branches use the IN operator; the boolean only chooses which numbers are turned
        // into IDs, not how they are matched.
        recordQuery.setCriteria(new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForInNotIn, BasicFieldOperator.IN));
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        List<Object> ids = new ArrayList<>();
        do{
            Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
            while(optionalIterator.hasNext()){
                // Only the raw ID value is kept; Optional.get throws on an empty Optional, as in
                // the record fetches.
                ids.add(optionalIterator.next().get().get("ID"));
            }
        }while(recordSet.fillNextBatch());
        // No range is set on this query, so the returned IDs are not capped at 200; their order
        // follows the store.
        return ids.toArray();
    }

    /**
     * Included-values check: the kanban gets the IDs of the rows numbered 1 to 5 and 8 to 12 as
     * in-values, and the expected rows are the same numbers fetched unsorted.
     */
    private void testInValues(Long formId, Long lookupFieldId, String displayField) throws Exception {
        Object[] inValuesRecordLinkId = getValuesForInAndNotIn(true);
        KanbanLookupFieldParams fieldParams = new KanbanLookupFieldParams(lookupFieldId,  new StringDataFormatter(), lookupFieldsBaseForm.kanbanViewId);
        // setInValues receives IDs, not record numbers; passing the numbers themselves would
        // select different rows.
        fieldParams.setInValues(inValuesRecordLinkId);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        List<Record> expectedOptions = getRecords(formId, displayField, getFieldCriteriaForInOrNotIn(), Range.getInstance(1, 200));
        compare(actualOptions, expectedOptions, displayField);
    }

    /**
     * Excluded-values check: the kanban gets the IDs of rows 6, 7, 13 and 14 as not-in-values, and
     * the expected rows are the complementary in-list fetched unsorted.
     */
    private void testNotInValues(Long formId, Long lookupFieldId, String displayField) throws Exception {
        Object[] inValuesRecordLinkId = getValuesForInAndNotIn(false);
        KanbanLookupFieldParams fieldParams = new KanbanLookupFieldParams(lookupFieldId,  new StringDataFormatter(), lookupFieldsBaseForm.kanbanViewId);
        // The local name says in-values, but the array holds the four excluded IDs and goes to
        // setNotInValues.
        fieldParams.setNotInValues(inValuesRecordLinkId);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        // The expected filter is an IN on the kept numbers rather than a NOT IN on the excluded
        // ones; both describe the same rows when record numbers stay within 1 to 14.
        List<Record> expectedOptions = getRecords(formId, displayField, getFieldCriteriaForInOrNotIn(), Range.getInstance(1, 200));
        compare(actualOptions, expectedOptions, displayField);
    }

    /**
     * Included values with the ascending view; the expected rows are the kept record numbers
     * sorted ascending on the display field by the query.
     */
    private void testInValuesWithAscSort(Long formId, Long lookupFieldId, String displayField) throws Exception {
        Object[] inValuesRecordLinkId = getValuesForInAndNotIn(true);
        KanbanLookupFieldParams fieldParams = new KanbanLookupFieldParams(lookupFieldId,  new StringDataFormatter(), lookupFieldsBaseForm.kanbanViewIdWithSortAsc);
        fieldParams.setInValues(inValuesRecordLinkId);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        // true sorts the expected rows ascending in the query, matching the ascending-sort view.
        List<Record> expectedOptions = getRecords(formId, displayField, true, getFieldCriteriaForInOrNotIn(), Range.getInstance(1, 200));
        compare(actualOptions, expectedOptions, displayField);
    }

    /**
     * Included values with the descending view; the expected rows are sorted descending by the
     * query.
     */
    private void testInValuesWithDescSort(Long formId, Long lookupFieldId, String displayField) throws Exception {
        Object[] inValuesRecordLinkId = getValuesForInAndNotIn(true);
        KanbanLookupFieldParams fieldParams = new KanbanLookupFieldParams(lookupFieldId,  new StringDataFormatter(), lookupFieldsBaseForm.kanbanViewIdWithSortDesc);
        fieldParams.setInValues(inValuesRecordLinkId);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        List<Record> expectedOptions = getRecords(formId, displayField, false, getFieldCriteriaForInOrNotIn(), Range.getInstance(1, 200));
        compare(actualOptions, expectedOptions, displayField);
    }

    /**
     * Excluded values with the ascending view; the expected rows come from the query sorted
     * ascending, as in the included-values case.
     */
    private void testNotInValuesWithAscSort(Long formId, Long lookupFieldId, String displayField) throws Exception {
        Object[] inValuesRecordLinkId = getValuesForInAndNotIn(false);
        KanbanLookupFieldParams fieldParams = new KanbanLookupFieldParams(lookupFieldId,  new StringDataFormatter(), lookupFieldsBaseForm.kanbanViewIdWithSortAsc);
        fieldParams.setNotInValues(inValuesRecordLinkId);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        List<Record> expectedOptions = getRecords(formId, displayField, true, getFieldCriteriaForInOrNotIn(), Range.getInstance(1, 200));
        compare(actualOptions, expectedOptions, displayField);
    }

    /**
     * Excluded values with the descending view. Unlike the other sorted helpers, the expected rows
     * are fetched unsorted and ordered in memory by compareWithSort, so the kanban's descending
     * order is checked against a string sort of the display text.
     */
    private void testNotInValuesWithDescSort(Long formId, Long lookupFieldId, String displayField) throws Exception {
        Object[] inValuesRecordLinkId = getValuesForInAndNotIn(false);
        KanbanLookupFieldParams fieldParams = new KanbanLookupFieldParams(lookupFieldId,  new StringDataFormatter(), lookupFieldsBaseForm.kanbanViewIdWithSortDesc);
        fieldParams.setNotInValues(inValuesRecordLinkId);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        List<Record> expectedOptions = getRecords(formId, displayField, getFieldCriteriaForInOrNotIn(), Range.getInstance(1, 200));
        // false asks compareWithSort for the reversed string order.
        compareWithSort(actualOptions, expectedOptions, displayField ,false);
    }

    /**
     * Excluded values plus search, no sort. The search term is fixed to "search" here rather than
     * taken from the caller, and each expected segment is the exclusion filter combined with one
     * segment criteria.
     */
    private void testNotInValuesWithSearch(Long formId, Long lookupFieldId, String displayField, FieldCriteria critForStartsWith, FieldCriteria critForContains) throws Exception {
        Object[] inValuesRecordLinkId = getValuesForInAndNotIn(false);
        KanbanLookupFieldParams fieldParams = new KanbanLookupFieldParams(lookupFieldId,  new StringDataFormatter(), lookupFieldsBaseForm.kanbanViewId);
        fieldParams.setNotInValues(inValuesRecordLinkId);
        // The term is hard-coded, so callers cannot vary it for this helper.
        fieldParams.setSearchTerm("search");
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        // The keep-list criteria stands in for the exclusion in the expected queries.
        FieldCriteria notInCriteria = getFieldCriteriaForInOrNotIn();
        // and() keeps rows that satisfy both sides; with the fixed lists, the keep-list and 1 to 5
        // give rows 1 to 5, and the keep-list and 8 to 12 give rows 8 to 12.
        List<Record> expectedOptions = getRecords(formId, displayField, notInCriteria.and(critForStartsWith), Range.getInstance(1, 200));
        // The contains segment is appended after the starts-with segment, the same order the plain
        // search check expects.
        expectedOptions.addAll(getRecords(formId, displayField, notInCriteria.and(critForContains), Range.getInstance(1, 200)));
        compare(actualOptions, expectedOptions, displayField);
    }

    /**
     * Excluded values plus search on the ascending view; this helper takes the search term from
     * its caller, and each expected segment is sorted ascending by its own query.
     */
    private void testNotInValuesWithAscSortAndSearch(Long formId, Long lookupFieldId, String searchTerm, String displayField, FieldCriteria critForStartsWith, FieldCriteria critForContains) throws Exception {
        Object[] inValuesRecordLinkId = getValuesForInAndNotIn(false);
        KanbanLookupFieldParams fieldParams = new KanbanLookupFieldParams(lookupFieldId,  new StringDataFormatter(), lookupFieldsBaseForm.kanbanViewIdWithSortAsc);
        fieldParams.setNotInValues(inValuesRecordLinkId);
        fieldParams.setSearchTerm(searchTerm);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        FieldCriteria notInCriteria = getFieldCriteriaForInOrNotIn();
        // Starts-with rows that survive the exclusion, sorted ascending, form the head of the
        // expected list.
        List<Record> expectedOptions = getRecords(formId, displayField, true, notInCriteria.and(critForStartsWith), Range.getInstance(1, 200));
        expectedOptions.addAll(getRecords(formId, displayField, true, notInCriteria.and(critForContains), Range.getInstance(1, 200)));
        compare(actualOptions, expectedOptions, displayField);
    }

    /**
     * Excluded values plus search on the descending view; the search term is fixed to "search"
     * inside the helper, and each segment is sorted descending by its own query.
     */
    private void testNotInValuesWithDescSortAndSearch(Long formId, Long lookupFieldId, String displayField, FieldCriteria critForStartsWith, FieldCriteria critForContains) throws Exception {
        Object[] inValuesRecordLinkId = getValuesForInAndNotIn(false);
        KanbanLookupFieldParams fieldParams = new KanbanLookupFieldParams(lookupFieldId,  new StringDataFormatter(), lookupFieldsBaseForm.kanbanViewIdWithSortDesc);
        fieldParams.setNotInValues(inValuesRecordLinkId);
        fieldParams.setSearchTerm("search");
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        FieldCriteria notInCriteria = getFieldCriteriaForInOrNotIn();
        // false sorts each expected segment descending, matching the descending-sort view.
        List<Record> expectedOptions = getRecords(formId, displayField, false, notInCriteria.and(critForStartsWith), Range.getInstance(1, 200));
        expectedOptions.addAll(getRecords(formId, displayField, false, notInCriteria.and(critForContains), Range.getInstance(1, 200)));
        compare(actualOptions, expectedOptions, displayField);
    }

    /**
     * Plain single-line lookup: no sort, search or value filter, so the options must equal the
     * reference rows in store order.
     */
    @Test
    public void singleLineSSLookupTest() throws Exception {
        test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), lookupFieldsReferenceForm.singleLine.getLinkName());
    }

    /**
     * Number display values are compared as formatted text, so the option must carry exactly the
     * record's formatted number.
     */
    @Test
    public void numberSSLookupTest() throws Exception {
        test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefNumberSSLookup.getId(), lookupFieldsReferenceForm.number.getLinkName());
    }

    /**
     * Currency lookup, compared the same way: the option text must equal the record's formatted
     * currency value.
     */
    @Test
    public void currencySSLookupTest() throws Exception {
        test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefCurrencySSLookup.getId(), lookupFieldsReferenceForm.currency.getLinkName());
    }

    /**
     * Date lookup; the display text must equal the date as the record formats it.
     */
    @Test
    public void dateSSLookupTest() throws Exception {
        test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefDateSSLookup.getId(), lookupFieldsReferenceForm.date.getLinkName());
    }

    /**
     * Time lookup compared on formatted time text.
     */
    @Test
    public void timeSSLookupTest() throws Exception {
        test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefTimeSSLookup.getId(), lookupFieldsReferenceForm.time.getLinkName());
    }

    /**
     * Date-time lookup compared on formatted date-time text.
     */
    @Test
    public void dateTimeSSLookupTest() throws Exception {
        test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefDateTimeSSLookup.getId(), lookupFieldsReferenceForm.dateTime.getLinkName());
    }

    @Test
    @Ignore
    public void userNameSSLookupTest() throws Exception {
        test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefUserNameSSLookup.getId(), lookupFieldsReferenceForm.userName.getLinkName());
    }

    /**
     * The display field is the first-name sub-field of the name composite, passed through
     * getFirstNameFieldName rather than a link name.
     */
    @Test
    public void firstNameCompositeFieldSSLookupTest() throws Exception {
        test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookup.getId(), lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName());
    }

    /**
     * Plain lookup whose display field is the inline single-select field of the reference form.
     */
    @Test
    public void inlineSSFieldSSLookupTest() throws Exception {
        test(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefInlineSSFieldSSLookup.getId(), lookupFieldsReferenceForm.inLineSS.getLinkName());
    }

    /**
     * Plain view with the multi-field lookup. The expected display text is the single-line,
     * first-name and date values joined with "-", so the fetch array and displayFields must list
     * the same fields in the same order.
     */
    @Test
	//this is test to check multi columns are displayed
    public void multipleFieldsSSLookupTest() throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldsSSLookup.getId(),  new StringDataFormatter(), lookupFieldsBaseForm.kanbanViewId);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        // The fields fetched here must include every field the join reads; a field left out would
        // not be selected for the expected rows.
        List<Record> expectedOptions = getRecords(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
                new String[]{lookupFieldsReferenceForm.singleLine.getLinkName(), lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(), lookupFieldsReferenceForm.date.getLinkName()},
                Range.getInstance(1, 200));
        List<String> displayFields = new ArrayList<>(Arrays.asList(lookupFieldsReferenceForm.singleLine.getLinkName(), lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(), lookupFieldsReferenceForm.date.getLinkName()));
        compare(actualOptions, expectedOptions, displayFields);
    }

    /**
     * Ascending view with the sorted single-line lookup; the expected rows are sorted ascending on
     * the same field by the query.
     */
    @Test
    public void singleLineSSLookupWithAscSortTest() throws Exception {
        testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId(), lookupFieldsReferenceForm.singleLine.getLinkName(), true);
    }

    /**
     * Numbers sorted ascending by the query on the number field, compared against the kanban's
     * ascending order.
     */
    @Test
    public void numberSSLookupWithAscSortTest() throws Exception {
        testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefNumberSSLookupWithSort.getId(), lookupFieldsReferenceForm.number.getLinkName(), true);
    }

    /**
     * Currency sorted ascending by the query and compared position by position with the options.
     */
    @Test
    public void currencySSLookupWithAscSortTest() throws Exception {
        testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefCurrencySSLookupWithSort.getId(), lookupFieldsReferenceForm.currency.getLinkName(), true);
    }

    /**
     * Dates sorted ascending by the query, in the field's own order rather than as text.
     */
    @Test
    public void dateSSLookupWithAscSortTest() throws Exception {
        testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefDateSSLookupWithSort.getId(), lookupFieldsReferenceForm.date.getLinkName(), true);
    }

    /**
     * Times sorted ascending by the query and compared with the ascending view.
     */
    @Test
    public void timeSSLookupWithAscSortTest() throws Exception {
        testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefTimeSSLookupWithSort.getId(), lookupFieldsReferenceForm.time.getLinkName(), true);
    }

    /**
     * Date-times sorted ascending by the query and compared with the ascending view.
     */
    @Test
    public void dateTimeSSLookupWithAscSortTest() throws Exception {
        testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefDateTimeSSLookupWithSort.getId(), lookupFieldsReferenceForm.dateTime.getLinkName(), true);
    }

    @Test
    @Ignore
    public void userNameSSLookupWithAscSortTest() throws Exception {
        testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefUserNameSSLookupWithSort.getId(), lookupFieldsReferenceForm.userName.getLinkName(), true);
    }

    /**
     * First-name sub-field under ascending sort, with the sorted composite lookup.
     */
    @Test
    public void firstNameCompositeFieldSSLookupWithAscSortTest() throws Exception {
        testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookupWithSort.getId(), lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(), true);
    }

    /**
     * Inline single-select field under ascending sort.
     */
    @Test
    public void inlineSSFieldSSLookupWithAscSortTest() throws Exception {
        testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefInlineSSFieldSSLookupWithSort.getId(), lookupFieldsReferenceForm.inLineSS.getLinkName(), true);
    }

    /**
     * Multi-field lookup on the ascending view; the expected rows get an ascending sort on each of
     * the three display fields in array order before the joined texts are compared.
     */
    @Test
	//this is test to check multi columns are displayed and sorted
    public void multipleFieldsSSLookupWithAscSortTest() throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldSSLookupWithSort.getId(),  new StringDataFormatter(), lookupFieldsBaseForm.kanbanViewIdWithSortAsc);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        List<Record> expectedOptions = getRecords(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
                new String[]{lookupFieldsReferenceForm.singleLine.getLinkName(), lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(), lookupFieldsReferenceForm.date.getLinkName()},
                true, Range.getInstance(1, 200));
        List<String> displayFields = new ArrayList<>(Arrays.asList(lookupFieldsReferenceForm.singleLine.getLinkName(), lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(), lookupFieldsReferenceForm.date.getLinkName()));
        compare(actualOptions, expectedOptions, displayFields);
    }

    /**
     * Descending counterpart of the single-line sort check, using the same sorted lookup field
     * with the descending view.
     */
    @Test
    public void singleLineSSLookupWithDescSortTest() throws Exception {
        testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId(), lookupFieldsReferenceForm.singleLine.getLinkName(), false);
    }

    /**
     * Numbers sorted descending by the query and compared with the descending view.
     */
    @Test
    public void numberSSLookupWithDescSortTest() throws Exception {
        testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefNumberSSLookupWithSort.getId(), lookupFieldsReferenceForm.number.getLinkName(), false);
    }

    /**
     * Currency sorted descending by the query.
     */
    @Test
    public void currencySSLookupWithDescSortTest() throws Exception {
        testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefCurrencySSLookupWithSort.getId(), lookupFieldsReferenceForm.currency.getLinkName(), false);
    }

    /**
     * Dates sorted descending by the query.
     */
    @Test
    public void dateSSLookupWithDescSortTest() throws Exception {
        testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefDateSSLookupWithSort.getId(), lookupFieldsReferenceForm.date.getLinkName(), false);
    }

    /**
     * Times sorted descending by the query.
     */
    @Test
    public void timeSSLookupWithDescSortTest() throws Exception {
        testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefTimeSSLookupWithSort.getId(), lookupFieldsReferenceForm.time.getLinkName(), false);
    }

    /**
     * Date-times sorted descending by the query.
     */
    @Test
    public void dateTimeSSLookupWithDescSortTest() throws Exception {
        testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefDateTimeSSLookupWithSort.getId(), lookupFieldsReferenceForm.dateTime.getLinkName(), false);
    }

    @Test
    @Ignore
    public void userNameSSLookupWithDescSortTest() throws Exception {
        testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefUserNameSSLookupWithSort.getId(), lookupFieldsReferenceForm.userName.getLinkName(), false);
    }

    /**
     * First-name sub-field under descending sort.
     */
    @Test
    public void firstNameCompositeFieldSSLookupWithDescSortTest() throws Exception {
        testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookupWithSort.getId(), lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(), false);
    }

    /**
     * Inline single-select field under descending sort.
     */
    @Test
    public void inlineSSFieldSSLookupWithDescSortTest() throws Exception {
        testWithSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefInlineSSFieldSSLookupWithSort.getId(), lookupFieldsReferenceForm.inLineSS.getLinkName(), false);
    }

    /**
     * Multi-field lookup on the descending view; all three expected sort fields run descending.
     */
    @Test
	//this is test to check multi columns are displayed and sorted
    public void multipleFieldsSSLookupWithDescSortTest() throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldSSLookupWithSort.getId(),  new StringDataFormatter(), lookupFieldsBaseForm.kanbanViewIdWithSortDesc);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        List<Record> expectedOptions = getRecords(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
                new String[]{lookupFieldsReferenceForm.singleLine.getLinkName(), lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(), lookupFieldsReferenceForm.date.getLinkName()},
                false, Range.getInstance(1, 200));
        List<String> displayFields = new ArrayList<>(Arrays.asList(lookupFieldsReferenceForm.singleLine.getLinkName(), lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(), lookupFieldsReferenceForm.date.getLinkName()));
        compare(actualOptions, expectedOptions, displayFields);
    }

    /**
     * Record numbers 1 to 5 stand for rows whose display text starts with the term and 8 to 12 for
     * rows that only contain it; 6, 7, 13 and 14 are in neither list, so they must not appear
     * among the options.
     */
    @Test
	//search tests: options starting with the term are expected before options containing it
    public void singleLineSSLookupSearchTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        // The term "search" goes to the kanban only; the expected rows come from the two
        // record-number criteria, not from the term.
        testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), "search", lookupFieldsReferenceForm.singleLine.getLinkName(), fcForStartsWith, fcForContains);
    }

    /**
     * Number search with the term "123", using the same record-number split as the text searches.
     */
    @Test
    public void numberSSLookupSearchTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        // The same numeric term is reused by the currency and sorted number checks below.
        testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefNumberSSLookup.getId(), "123", lookupFieldsReferenceForm.number.getLinkName(), fcForStartsWith, fcForContains);
    }

    @Test
    public void currencySSLookupSearchTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefCurrencySSLookup.getId(), "123", lookupFieldsReferenceForm.currency.getLinkName(), fcForStartsWith, fcForContains);
    }

    /**
     * Date search with the term "11", expected rows again split by record number.
     */
    @Test
    public void dateSSLookupSearchTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefDateSSLookup.getId(), "11", lookupFieldsReferenceForm.date.getLinkName(), fcForStartsWith, fcForContains);
    }

    /**
     * Time search with the term "10".
     */
    @Test
    public void timeSSLookupSearchTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefTimeSSLookup.getId(), "10", lookupFieldsReferenceForm.time.getLinkName(), fcForStartsWith, fcForContains);
    }

    /**
     * Search on the first-name sub-field with the plain composite lookup.
     */
    @Test
    public void firstNameCompositeFieldSSLookupSearchTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookup.getId(), "search", lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(), fcForStartsWith, fcForContains);
    }

    /**
     * Search on the inline single-select display field.
     */
    @Test
    public void inlineFieldSSLookupSearchTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefInlineSSFieldSSLookup.getId(), "search", lookupFieldsReferenceForm.inLineSS.getLinkName(), fcForStartsWith, fcForContains);
    }

    /**
     * Multi-field search: the kanban searches the lookup that shows three fields, and the expected
     * list is the two record-number segments fetched with all three fields and joined with "-".
     */
    @Test
    public void multipleFieldsSSLookupSearchTest() throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldsSSLookup.getId(),  new StringDataFormatter(), lookupFieldsBaseForm.kanbanViewId);
        fop.setSearchTerm("search");
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        // This overload runs the starts-with query and then the contains query, so the head of the
        // list holds rows 1 to 5.
        List<Record> expectedOptions = getRecords(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(),
                new String[]{lookupFieldsReferenceForm.singleLine.getLinkName(), lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(), lookupFieldsReferenceForm.date.getLinkName()},
                Range.getInstance(1, 200), fcForStartsWith, fcForContains);
        List<String> displayFields = new ArrayList<>(Arrays.asList(lookupFieldsReferenceForm.singleLine.getLinkName(), lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(), lookupFieldsReferenceForm.date.getLinkName()));
        compare(actualOptions, expectedOptions, displayFields);
    }

    /**
     * Pairs the plain single-line lookup field with the ascending-sort view; each expected segment
     * is sorted ascending on its own.
     */
    @Test
    //it is for same as searchTest +sort
    public void singleLineSSLookupSearchWithAscSortTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), "search", lookupFieldsReferenceForm.singleLine.getLinkName(), fcForStartsWith, fcForContains, true);
    }

    /**
     * Number search with "123" on the ascending view, using the plain number lookup field.
     */
    @Test
    //it is for same as searchTest +sort
    public void numberSSLookupSearchWithAscSortTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefNumberSSLookup.getId(), "123", lookupFieldsReferenceForm.number.getLinkName(), fcForStartsWith, fcForContains, true);
    }

    /**
     * Currency search with "123" on the ascending view.
     */
    @Test
    //it is for same as searchTest +sort
    public void currencySSLookupSearchWithAscSortTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefCurrencySSLookup.getId(), "123", lookupFieldsReferenceForm.currency.getLinkName(), fcForStartsWith, fcForContains, true);
    }

    /**
     * Date search with "11" on the ascending view.
     */
    @Test
    //it is for same as searchTest +sort
    public void dateSSLookupSearchWithAscSortTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefDateSSLookup.getId(), "11", lookupFieldsReferenceForm.date.getLinkName(), fcForStartsWith, fcForContains, true);
    }

    /**
     * Time search with "10" on the ascending view.
     */
    @Test
    //it is for same as searchTest +sort
    public void timeSSLookupSearchWithAscSortTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefTimeSSLookup.getId(), "10", lookupFieldsReferenceForm.time.getLinkName(), fcForStartsWith, fcForContains, true);
    }

    /**
     * Uses the sorted composite lookup rather than the plain one, together with the ascending
     * view.
     */
    @Test
    //it is for same as searchTest +sort
    public void firstNameCompositeSSLookupSearchWithAscSortTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookupWithSort.getId(), "search", lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(), fcForStartsWith, fcForContains, true);
    }

    /**
     * Inline single-select search on the ascending view with the sorted inline lookup.
     */
    @Test
    //it is for same as searchTest +sort
    public void inLineSSFieldSSLookupSearchWithAscSortTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefInlineSSFieldSSLookupWithSort.getId(), "searc", lookupFieldsReferenceForm.inLineSS.getLinkName(), fcForStartsWith, fcForContains, true);
    }

    /**
     * Multi-field search on the ascending view; the expected segments are fetched with an
     * ascending sort on all three fields and joined starts-with first.
     */
    @Test
    //this is test to check multi columns are displayed and sorted and searched
    //it is for same as searchTest +sort
    public void multipleFieldsSSLookupSearchWithAscSortTest() throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldSSLookupWithSort.getId(),  new StringDataFormatter(), lookupFieldsBaseForm.kanbanViewIdWithSortAsc);
        fop.setSearchTerm("search");
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        // The trailing true selects the sorted two-pass overload, which keeps the sort fields on
        // the query for both passes.
        List<Record> expectedOptions = getRecords(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), new String[]{lookupFieldsReferenceForm.singleLine.getLinkName(), lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),
                lookupFieldsReferenceForm.date.getLinkName()}, Range.getInstance(1, 200), fcForStartsWith, fcForContains, true);
        List<String> displayFields = new ArrayList<>(Arrays.asList(lookupFieldsReferenceForm.singleLine.getLinkName(), lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(), lookupFieldsReferenceForm.date.getLinkName()));
        compare(actualOptions, expectedOptions, displayFields);
    }

    /**
     * Single-line search on the descending view; each expected segment is sorted descending on its
     * own.
     */
    @Test
    //it is for same as searchTest +sort
    public void singleLineSSLookupSearchWithDescSortTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), "search", lookupFieldsReferenceForm.singleLine.getLinkName(), fcForStartsWith, fcForContains, false);
    }

    /**
     * Number search with "123" on the descending view.
     */
    @Test
    //it is for same as searchTest +sort
    public void numberSSLookupSearchWithDescSortTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefNumberSSLookup.getId(), "123", lookupFieldsReferenceForm.number.getLinkName(), fcForStartsWith, fcForContains, false);
    }

    /**
     * Currency search with "123" on the descending view.
     */
    @Test
    //it is for same as searchTest +sort
    public void currencySSLookupSearchWithDescSortTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefCurrencySSLookup.getId(), "123", lookupFieldsReferenceForm.currency.getLinkName(), fcForStartsWith, fcForContains, false);
    }

    /**
     * Date search with "11" on the descending view.
     */
    @Test
    //it is for same as searchTest +sort
    public void dateSSLookupSearchWithDescSortTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefDateSSLookup.getId(), "11", lookupFieldsReferenceForm.date.getLinkName(), fcForStartsWith, fcForContains, false);
    }

    /**
     * Time search with "10" on the descending view.
     */
    @Test
    //it is for same as searchTest +sort
    public void timeSSLookupSearchWithDescSortTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefTimeSSLookup.getId(), "10", lookupFieldsReferenceForm.time.getLinkName(), fcForStartsWith, fcForContains, false);
    }

    /**
     * First-name search with the sorted composite lookup on the descending view.
     */
    @Test
    //it is for same as searchTest +sort
    public void firstNameCompositeSSLookupSearchWithDescSortTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookupWithSort.getId(), "search", lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(), fcForStartsWith, fcForContains, false);
    }

    /**
     * Inline single-select search with the sorted inline lookup on the descending view.
     */
    @Test
    //it is for same as searchTest +sort
    public void inLineSSFieldSSLookupSearchWithDescSortTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefInlineSSFieldSSLookupWithSort.getId(), "search", lookupFieldsReferenceForm.inLineSS.getLinkName(), fcForStartsWith, fcForContains, false);
    }

    /**
     * Multi-field search on the descending view; expected segments are sorted descending on all
     * three fields.
     */
    @Test
    //this is test to check multi columns are displayed and sorted and searched
    //it is for same as searchTest +sort
    public void multipleFieldsSSLookupSearchWithDescSortTest() throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldSSLookupWithSort.getId(),  new StringDataFormatter(), lookupFieldsBaseForm.kanbanViewIdWithSortDesc);
        fop.setSearchTerm("search");
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        List<Record> expectedOptions = getRecords(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), new String[]{lookupFieldsReferenceForm.singleLine.getLinkName(), lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(),
                lookupFieldsReferenceForm.date.getLinkName()}, Range.getInstance(1, 200), fcForStartsWith, fcForContains, false);
        List<String> displayFields = new ArrayList<>(Arrays.asList(lookupFieldsReferenceForm.singleLine.getLinkName(), lookupFieldsReferenceForm.nameComposite.getFirstNameFieldName(), lookupFieldsReferenceForm.date.getLinkName()));
        compare(actualOptions, expectedOptions, displayFields);
    }

    /**
     * Included values on the plain view: only rows numbered 1 to 5 and 8 to 12 may appear, in
     * store order.
     */
    @Test
    //tests for included values
    public void singleLineSSInValuesLookupTest() throws Exception {
        testInValues(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), lookupFieldsReferenceForm.singleLine.getLinkName());
    }

    /**
     * Included values on the ascending view, with expected rows sorted ascending by the query.
     */
    @Test
    //it is for same as included values test + sort
    public void singleLineSSInValuesLookupWithAscSortTest() throws Exception {
        testInValuesWithAscSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId(), lookupFieldsReferenceForm.singleLine.getLinkName());
    }

    /**
     * Included values on the descending view, with expected rows sorted descending by the query.
     */
    @Test
    //it is for same as included values test + sort
    public void singleLineSSInValuesLookupWithDescSortTest() throws Exception {
        testInValuesWithDescSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId(), lookupFieldsReferenceForm.singleLine.getLinkName());
    }

    /**
     * Excluded values on the plain view: rows 6, 7, 13 and 14 are removed and the rest must match
     * in store order.
     */
    @Test
    //tests for excluded values
    public void singleLineSSINotInValuesLookupTest() throws Exception {
        testNotInValues(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), lookupFieldsReferenceForm.singleLine.getLinkName());
    }

    /**
     * Excluded values on the ascending view, with expected rows sorted ascending by the query.
     */
    @Test
    //it is for same as excluded values+sort
    public void singleLineSSNotInValuesLookupWithAscSortTest() throws Exception {
        testNotInValuesWithAscSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId(), lookupFieldsReferenceForm.singleLine.getLinkName());
    }

    /**
     * Excluded values on the descending view; the expected order comes from an in-memory string
     * sort rather than from the query.
     */
    @Test
    //it is for same as excluded values+sort
    public void singleLineSSNotInValuesLookupWithDescSortTest() throws Exception {
        testNotInValuesWithDescSort(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId(), lookupFieldsReferenceForm.singleLine.getLinkName());
    }

    /**
     * Excluded values combined with search, no sort.
     */
    @Test
    //it is for same as excluded values+search
    public void singleLineSSINotInValuesLookupSearchTest() throws Exception {
        // The starts-with and contains lists both lie inside the kept numbers, so combining them
        // with the exclusion leaves each segment unchanged.
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        // The search term is not passed here; testNotInValuesWithSearch sets "search" itself. The
        // expected rows are split into starts-with and contains segments after the exclusion.
        testNotInValuesWithSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), lookupFieldsReferenceForm.singleLine.getLinkName(), fcForStartsWith, fcForContains);
    }

    /**
     * Excluded values, ascending view and search; this helper takes the term as an argument, here
     * "search".
     */
    @Test
    //it is for same as excluded values+sort+search
    public void singleLineSSNotInValuesLookupWithAscSortSearchTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testNotInValuesWithAscSortAndSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId(), "search", lookupFieldsReferenceForm.singleLine.getLinkName(), fcForStartsWith, fcForContains);
    }

    /**
     * Excluded values, descending view and search; the helper supplies the term itself.
     */
    @Test
    //it is for same as excluded values+sort+search
    public void singleLineSSNotInValuesLookupWithDescSortSearchTest() throws Exception {
        Object[] valuesForStartsWith = {1, 2, 3, 4, 5};
        Object[] valuesForContains = {8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForContains, BasicFieldOperator.IN);
        testNotInValuesWithDescSortAndSearch(lookupFieldsReferenceForm.lookupFieldsRefForm.getId(), lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId(), lookupFieldsReferenceForm.singleLine.getLinkName(), fcForStartsWith, fcForContains);
    }

    /**
     * The test passes only if DataValidationException is thrown; any other exception or a normal
     * return fails it.
     */
    @Test(expected = DataValidationException.class)
    //this test is for range operation which is not supported in kanban view, so test verifies assist throws validation error on it.
    public void rangeExceptionFields() throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId(),  new StringDataFormatter(), lookupFieldsBaseForm.kanbanViewId);
        // Setting a range on kanban params is expected to fail validation once
        // getLimitedFieldOptions runs, so the returned value is never read.
        fop.setRange(Range.getInstance(1, 200));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop);
    }
}
