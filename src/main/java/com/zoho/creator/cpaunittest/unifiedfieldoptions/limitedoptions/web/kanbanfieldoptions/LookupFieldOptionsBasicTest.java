/*
 * Checks that the limited lookup options a Kanban view returns match what a direct query on the
 * lookup's referenced form yields. Each scenario builds KanbanLookupFieldParams from a lookup
 * field ID, a SimpleDataFormatter and a Kanban view ID, and may add a search term, in-values or
 * not-in-values. It then asks QueryManager for options at the WEB phase limit and rebuilds the
 * expected list with one of the getRecords overloads. Both lists are checked item by item with
 * compare or compareWithSort. Every field ID, view ID and record-number field comes from the two
 * static fixtures loaded in init, so init must run before any scenario.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.kanbanfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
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
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.LimitedOptionsPhaseLimit;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * The class has no instance fields. Each test reads the shared static fixtures and runs its own
 * fresh queries through QueryManager with the CPA_UNITTEST data context. An expected option's
 * display value is the record's formatted display-field values joined with hyphens, and its ref
 * value is the record's formatted ID as text.
 */
public class LookupFieldOptionsBasicTest {
    /**
     * Base-form fixture that supplies the lookup field IDs and the default, ascending and
     * descending Kanban view IDs. It is assigned once in init and only read afterwards.
     */
    private static FieldOptionsApp.LookupFieldsBaseForm lookupFieldsBaseForm;
    /**
     * Reference-form fixture. Tests use its record-number field to build IN criteria and its form
     * ID to look up record IDs for in-values and not-in-values.
     */
    private static FieldOptionsApp.LookupFieldsReferenceForm lookupFieldsReferenceForm;

    @BeforeAll
    public static void init() throws Exception {
        lookupFieldsBaseForm = FieldOptionsApp.LookupFieldsBaseForm.getInstance();
        lookupFieldsReferenceForm = FieldOptionsApp.LookupFieldsReferenceForm.getInstance();
    }

    /**
     * Builds the unsorted, unfiltered expected list. It selects every display field of the lookup
     * from its referenced form, limits the rows to the given range, and keeps the order the store
     * returns. It is paired with options requested through the default Kanban view, so the
     * assertions pass only when both sides produce the same order.
     */
    private List<Record> getRecords(ZCFormField lookupFormField, Range range) throws Exception {
        // The query reads from the form the lookup points to (getRefFormID), not from the base
        // form that holds the lookup field.
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(lookupFormField.getRefFormID()));
        // getCombinedLookupFormFields yields the display fields in a fixed sequence. compare walks
        // the same iterator later, so the selected columns and the joined display text follow one
        // order.
        Iterator<ZCFormField> displayFieldsItr = lookupFormField.getCombinedLookupFormFields();
        while (displayFieldsItr.hasNext()) {
            ZCFormField displayField = displayFieldsItr.next();
            // A plain display field is selected by its own label. A composite component is a
            // sub-field of a group field, so it is selected through a CompoundSubFieldSet naming
            // the parent group's label and its own label.
            if (!displayField.isCompositeComponent()) {
                recordQuery.addSelectField(new FormFieldSet(new String[]{displayField.getLabelName()}));
            } else {
                recordQuery.addSelectField(new CompoundSubFieldSet(displayField.getParentGroupField().getLabelName(),
                        new String[]{displayField.getLabelName()}));
            }
        }
        // Every caller passes start index 1 and the WEB first-phase limit as the count. The
        // expected list therefore holds at most that many records, the same cap the service
        // request uses.
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
        // Fetches in batches of a thousand. fillRecordsFromRecordSet pulls every batch, so the
        // batch size does not limit how many records come back; only the range does.
        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery, BatchSize.THOUSAND);
        return fillRecordsFromRecordSet(recordSet, new ArrayList<>());
    }

    /**
     * Same query as the plain overload, plus one sort field per display field, all in the isAsc
     * direction. It is used with the ascending or descending Kanban view, whose options must
     * arrive in this order for compare to pass.
     */
    private List<Record> getRecords(ZCFormField lookupFormField, boolean isAsc, Range range) throws Exception {
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(lookupFormField.getRefFormID()));
        Iterator<ZCFormField> displayFieldsItr = lookupFormField.getCombinedLookupFormFields();
        while (displayFieldsItr.hasNext()) {
            ZCFormField displayField = displayFieldsItr.next();
            if (!displayField.isCompositeComponent()) {
                recordQuery.addSelectField(new FormFieldSet(new String[]{displayField.getLabelName()}));
                // Each sort field is added right after its select field, so the sort keys follow
                // the display fields' sequence. The first display field is the first sort key
                // added.
                recordQuery.addSortField(new SortField(new FormField(displayField.getLabelName()), isAsc));
            } else {
                recordQuery.addSelectField(new CompoundSubFieldSet(displayField.getParentGroupField().getLabelName(),
                        new String[]{displayField.getLabelName()}));
                // A composite component sorts through a CompoundSubField that names the parent
                // group and the sub-field. This matches how that component is selected.
                recordQuery.addSortField(new SortField(new CompoundSubField(displayField.getParentGroupField().getLabelName(),
                        displayField.getLabelName()), isAsc));
            }
        }
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery, BatchSize.THOUSAND);
        return fillRecordsFromRecordSet(recordSet, new ArrayList<>());
    }

    /**
     * Unsorted query restricted by fc. It builds the expected lists for the in-values,
     * not-in-values and single-block search scenarios.
     */
    private List<Record> getRecords(ZCFormField lookupFormField, FieldCriteria fc, Range range) throws Exception {
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(lookupFormField.getRefFormID()));
        Iterator<ZCFormField> displayFieldsItr = lookupFormField.getCombinedLookupFormFields();
        while (displayFieldsItr.hasNext()) {
            ZCFormField displayField = displayFieldsItr.next();
            if (!displayField.isCompositeComponent()) {
                recordQuery.addSelectField(new FormFieldSet(new String[]{displayField.getLabelName()}));
            } else {
                recordQuery.addSelectField(new CompoundSubFieldSet(displayField.getParentGroupField().getLabelName(),
                        new String[]{displayField.getLabelName()}));
            }
        }
        // Only records that meet fc are returned. Setting the criteria before the range keeps the
        // same setup order as the other overloads.
        recordQuery.setCriteria(fc);
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery, BatchSize.THOUSAND);
        return fillRecordsFromRecordSet(recordSet, new ArrayList<>());
    }

    /**
     * Sorted and filtered variant that combines the two overloads above. Sort fields follow
     * display-field order in direction isAsc, and only records meeting fc come back.
     */
    private List<Record> getRecords(ZCFormField lookupFormField, boolean isAsc, FieldCriteria fc, Range range) throws Exception {
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(lookupFormField.getRefFormID()));
        Iterator<ZCFormField> displayFieldsItr = lookupFormField.getCombinedLookupFormFields();
        while (displayFieldsItr.hasNext()) {
            ZCFormField displayField = displayFieldsItr.next();
            if (!displayField.isCompositeComponent()) {
                recordQuery.addSelectField(new FormFieldSet(new String[]{displayField.getLabelName()}));
                recordQuery.addSortField(new SortField(new FormField(displayField.getLabelName()), isAsc));
            } else {
                recordQuery.addSelectField(new CompoundSubFieldSet(displayField.getParentGroupField().getLabelName(),
                        new String[]{displayField.getLabelName()}));
                recordQuery.addSortField(new SortField(new CompoundSubField(displayField.getParentGroupField().getLabelName(),
                        displayField.getLabelName()), isAsc));
            }
        }
        recordQuery.setCriteria(fc);
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery, BatchSize.THOUSAND);
        return fillRecordsFromRecordSet(recordSet, new ArrayList<>());
    }

    /**
     * Builds a whole search expectation on one query object in two passes. The first pass returns
     * the records meeting critForStartsWith and the second returns those meeting critForContains,
     * appended to the same list, so starts-with matches come first. The range limits each pass
     * separately: with a first-phase limit of N, the list can hold up to 2N records.
     */
    private List<Record> getRecords(ZCFormField lookupFormField, Range range, FieldCriteria critForStartsWith,
                                    FieldCriteria critForContains) throws Exception {
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(lookupFormField.getRefFormID()));
        Iterator<ZCFormField> displayFieldsItr = lookupFormField.getCombinedLookupFormFields();
        while (displayFieldsItr.hasNext()) {
            ZCFormField displayField = displayFieldsItr.next();
            if (!displayField.isCompositeComponent()) {
                recordQuery.addSelectField(new FormFieldSet(new String[]{displayField.getLabelName()}));
            } else {
                recordQuery.addSelectField(new CompoundSubFieldSet(displayField.getParentGroupField().getLabelName(),
                        new String[]{displayField.getLabelName()}));
            }
        }
        // Select fields and range stay on recordQuery between passes; only the criteria is
        // swapped.
        recordQuery.setCriteria(critForStartsWith);
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery, BatchSize.THOUSAND);
        List<Record> records = fillRecordsFromRecordSet(recordSet, new ArrayList<>());
        // The second pass reuses the select fields and range set above. The list filled by the
        // first pass is handed back in, so these records are appended after it rather than
        // replacing it.
        recordQuery.setCriteria(critForContains);
        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery, BatchSize.THOUSAND);
        return fillRecordsFromRecordSet(recordSet, records);
    }

    /**
     * Sorted two-pass variant. Each pass is sorted on its own, so the expected list is ordered
     * within the starts-with block and within the contains block, not across the whole list.
     */
    private List<Record> getRecords(ZCFormField lookupFormField, Range range, FieldCriteria critForStartsWith,
                                    FieldCriteria critForContains, boolean isAsc) throws Exception {
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(lookupFormField.getRefFormID()));
        Iterator<ZCFormField> displayFieldsItr = lookupFormField.getCombinedLookupFormFields();
        while (displayFieldsItr.hasNext()) {
            ZCFormField displayField = displayFieldsItr.next();
            if (!displayField.isCompositeComponent()) {
                recordQuery.addSelectField(new FormFieldSet(new String[]{displayField.getLabelName()}));
                recordQuery.addSortField(new SortField(new FormField(displayField.getLabelName()), isAsc));
            } else {
                recordQuery.addSelectField(new CompoundSubFieldSet(displayField.getParentGroupField().getLabelName(),
                        new String[]{displayField.getLabelName()}));
                recordQuery.addSortField(new SortField(new CompoundSubField(displayField.getParentGroupField().getLabelName(),
                        displayField.getLabelName()), isAsc));
            }
        }
        recordQuery.setCriteria(critForStartsWith);
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery, BatchSize.THOUSAND);
        List<Record> records = fillRecordsFromRecordSet(recordSet, new ArrayList<>());
        recordQuery.setCriteria(critForContains);
        recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery, BatchSize.THOUSAND);
        return fillRecordsFromRecordSet(recordSet, records);
    }

    /**
     * Drains a RecordSet into records and returns that same list, not a copy. The do-while reads
     * the batch already loaded before asking for the next one, so the first batch is never
     * skipped. The loop ends when fillNextBatch returns false. Empty Optionals are dropped, so
     * only present records are kept.
     */
    private List<Record> fillRecordsFromRecordSet(RecordSet recordSet, List<Record> records) throws Exception {
        do {
            Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
            while (optionalIterator.hasNext()) {
                optionalIterator.next().ifPresent(records::add);
            }
        } while (recordSet.fillNextBatch());
        return records;
    }

    /**
     * Asserts that actualOptions and expectedOptions match position by position, in order and in
     * length. For each option it rebuilds the expected display text from the paired record's
     * display fields and checks it, along with the record's ID as the ref value.
     */
    private void compare(List<LookupOption> actualOptions, List<Record> expectedOptions,
                         ZCFormField lookupFormField) throws Exception {
        Iterator<Record> recordsItr = expectedOptions.iterator();
        for (LookupOption option : actualOptions) {
            // Fails as soon as the service returns more options than there are expected records.
            Assertions.assertTrue(recordsItr.hasNext());
            Record record = recordsItr.next();
            StringBuilder builder = new StringBuilder();
            int count = 0;
            // A fresh iterator is taken for each record, so every option is checked against all
            // display fields in the same sequence the query selected them.
            Iterator<ZCFormField> displayFieldsItr = lookupFormField.getCombinedLookupFormFields();
            while (displayFieldsItr.hasNext()) {
                ZCFormField displayField = displayFieldsItr.next();
                // A hyphen goes only between values. For display values "Ann" and "42" the
                // expected text is "Ann-42", with no leading or trailing hyphen, and a single
                // display field gives its value alone.
                if (count != 0) {
                    builder.append("-");
                }
                // A composite component is read through a CompoundSubField with its parent group's
                // label, the same addressing used when the query selected it. A plain field is
                // read by its label.
                builder.append(!displayField.isCompositeComponent() ? record.getFormattedValue(displayField.getLabelName()) : record.getFormattedValue(new CompoundSubField(displayField.getParentGroupField().getLabelName(),
                        displayField.getLabelName())));
                count++;
            }
            // assertEquals takes the expected value first, so the joined record text is the
            // expected side and the option's display value is the actual side.
            Assertions.assertEquals(builder.toString(), option.getDisplayValue());
            // The ref value must equal the formatted record ID converted to text.
            Assertions.assertEquals(record.getFormattedValue("ID").toString(), option.getRefValue());
        }
        // Fails if expected records remain, meaning the service returned fewer options than the
        // query. Together with the check at the top of the loop, this forces both lists to be the
        // same length.
        Assertions.assertFalse(recordsItr.hasNext());
    }

    /**
     * Like compare, but orders the expected side in memory instead of relying on query order. Each
     * record becomes a pair of joined display text and formatted ID. The pairs are sorted by
     * display text ascending or descending, and then both lists are walked in step with the same
     * length checks as compare.
     */
    private void compareWithSort(List<LookupOption> actualOptions, List<Record> expectedRecs,
                                 ZCFormField lookupFormField, boolean isAsc) throws Exception {
        List<Pair<String, String>> expectedOptions = new ArrayList<>();
        // The display text is built exactly as in compare: values in display-field order,
        // hyphen-separated, with composite components read through their parent group.
        for (Record record : expectedRecs) {
            StringBuilder builder = new StringBuilder();
            int count = 0;
            Iterator<ZCFormField> displayFieldsItr = lookupFormField.getCombinedLookupFormFields();
            while (displayFieldsItr.hasNext()) {
                ZCFormField displayField = displayFieldsItr.next();
                if (count != 0) {
                    builder.append("-");
                }
                builder.append(!displayField.isCompositeComponent() ? record.getFormattedValue(displayField.getLabelName()) : record.getFormattedValue(new CompoundSubField(displayField.getParentGroupField().getLabelName(),
                        displayField.getLabelName())));
                count++;
            }
            expectedOptions.add(new Pair<>(builder.toString(), record.getFormattedValue("ID").toString()));
        }
        // Sorting uses plain String order of the joined display text, so digits compare as
        // characters: ascending puts "10" before "9". List.sort is stable, so pairs with equal
        // display text keep the order the query returned them in.
        Comparator<Pair<String, String>> comparator = Comparator.comparing(Pair::getLeft);
        if (isAsc) {
            expectedOptions.sort(comparator);
        } else {
            // reversed() flips only the comparison. Pairs with equal display text still keep their
            // query order, because the sort is stable.
            expectedOptions.sort(comparator.reversed());
        }
        // From here the check mirrors compare: each option must match the next pair's display text
        // and ID, and neither list may have entries left over.
        Iterator<Pair<String, String>> recordsItr = expectedOptions.iterator();
        for (LookupOption option : actualOptions) {
            Assertions.assertTrue(recordsItr.hasNext());
            Pair<String, String> pair = recordsItr.next();
            Assertions.assertEquals(pair.getLeft(), option.getDisplayValue());
            Assertions.assertEquals(pair.getRight(), option.getRefValue());
        }
        Assertions.assertFalse(recordsItr.hasNext());
    }

    /**
     * Baseline scenario: default Kanban view, no search term, no value filter. The expected
     * records come unsorted from the first-phase range, so the test passes only if the service
     * returns options in the same order as the plain query.
     */
    private void test(Long lookupFieldId) throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldId,
                new SimpleDataFormatter(), lookupFieldsBaseForm.kanbanViewId);
        // The result is cast to LookupFieldOptions. If the service returns another options type
        // for this field, the test fails with a ClassCastException before any assertion runs.
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        // The lookup field's metadata is fetched through CPAImplUtil.MMB and cast to ZCFormField.
        // Its referenced form ID and display fields then drive the expected query.
        ZCFormField lookupField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldId);
        // The range starts at 1 and spans the WEB first-phase limit, the same phase passed to
        // getLimitedFieldOptions, so the expected and actual lists are capped alike.
        List<Record> expectedOptions = getRecords(lookupField, Range.getInstance(1,
                LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        compare(actualOptions, expectedOptions, lookupField);
    }

    /**
     * Picks the ascending or descending Kanban view from isAsc. The expected list is sorted the
     * same way on every display field, so the order of options is part of what is checked.
     */
    private void testWithSort(Long lookupFieldId, boolean isAsc) throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldId,
                new SimpleDataFormatter(), isAsc ? lookupFieldsBaseForm.kanbanViewIdWithSortAsc :
                lookupFieldsBaseForm.kanbanViewIdWithSortDesc);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldId);
        List<Record> expectedOptions = getRecords(lookupFormField, isAsc,
                Range.getInstance(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        compare(actualOptions, expectedOptions, lookupFormField);
    }

    /**
     * Search scenario on the default view. The term goes to the service, and the expected list is
     * the starts-with block followed by the contains block, each fetched by its own unsorted query
     * capped at the first-phase limit.
     */
    private void testWithSearch(Long lookupFieldId, String searchTerm, FieldCriteria critForStartsWith,
                                FieldCriteria critForContains) throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldId,
                new SimpleDataFormatter(), lookupFieldsBaseForm.kanbanViewId);
        // The search term reaches only the service. The expected list comes from the two criteria,
        // so they must select exactly the records the term matches, split into the starts-with and
        // contains groups.
        fop.setSearchTerm(searchTerm);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldId);
        List<Record> expectedOptions = getRecords(lookupFormField, critForStartsWith,
                Range.getInstance(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        // addAll appends the contains block after the starts-with block. The combined list can
        // reach twice the first-phase limit.
        expectedOptions.addAll(getRecords(lookupFormField, critForContains, Range.getInstance(1,
                LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit())));
        compare(actualOptions, expectedOptions, lookupFormField);
    }

    /**
     * Search plus sort. The view is chosen from isAsc, and each expected block is sorted
     * separately by getRecords, so the expectation is ordered within each block.
     */
    private void testWithSearchAndSort(Long lookupFieldId, String searchTerm, FieldCriteria critForStartsWith,
                                       FieldCriteria critForContains, boolean isAsc) throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldId,
                new SimpleDataFormatter(), isAsc ? lookupFieldsBaseForm.kanbanViewIdWithSortAsc :
                lookupFieldsBaseForm.kanbanViewIdWithSortDesc);
        fop.setSearchTerm(searchTerm);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldId);
        List<Record> expectedOptions = getRecords(lookupFormField, isAsc, critForStartsWith,
                Range.getInstance(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        expectedOptions.addAll(getRecords(lookupFormField, isAsc, critForContains, Range.getInstance(1,
                LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit())));
        compare(actualOptions, expectedOptions, lookupFormField);
    }

    /**
     * IN criteria on the referenced form's record-number field with ten fixed values. It is the
     * expected filter in every in-values and not-in-values scenario.
     */
    private FieldCriteria getFieldCriteriaForInOrNotIn() {
        Object[] recordNumberValues = new Object[]{1, 2, 3, 4, 5, 8, 9, 10, 11, 12};
        return new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), recordNumberValues, BasicFieldOperator.IN);
    }

    /**
     * Turns record numbers into record IDs. It queries the referenced form for the ID of each
     * record whose record-number field holds one of two fixed lists, and the IDs it returns are
     * handed to setInValues or setNotInValues.
     */
    private Object[] getValuesForInAndNotIn(boolean isForIn) throws Exception {
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(lookupFieldsReferenceForm.lookupFieldsRefForm.getId()));
        recordQuery.addSelectField(new FormFieldSet(new String[]{"ID"}));
        Object[] valuesForInNotIn;
        if (isForIn) {
            // These are the same ten values used by getFieldCriteriaForInOrNotIn, so an in-values
            // request and its expected query select the same records.
            valuesForInNotIn = new Object[]{1, 2, 3, 4, 5, 8, 9, 10, 11, 12};
        } else {
            // Together the two lists cover record numbers 1 to 14 with no overlap. The not-in
            // scenarios expect that excluding these four records leaves the ten selected by the IN
            // criteria.
            valuesForInNotIn = new Object[]{6, 7, 13, 14};
        }
        // The operator is always IN; isForIn only chooses the list. Exclusion happens on the
        // service side through setNotInValues.
        recordQuery.setCriteria(new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()), valuesForInNotIn, BasicFieldOperator.IN));
        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery, BatchSize.THOUSAND);
        List<Object> ids = new ArrayList<>();
        do {
            Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
            while (optionalIterator.hasNext()) {
                Optional<Record> optionalRecord = optionalIterator.next();
                // Absent records are skipped. If some record numbers have no record, the array
                // holds fewer IDs than there are values.
                if (optionalRecord.isPresent()) {
                    ids.add(optionalRecord.get().get("ID"));
                }
            }
        } while (recordSet.fillNextBatch());
        // The IDs are returned as raw objects, in whatever type get("ID") produced, in the order
        // the query returned them.
        return ids.toArray();
    }

    /**
     * In-values scenario on the default view. It passes the IDs of the ten selected records and
     * expects the unsorted query filtered by the same record numbers.
     */
    private void testInValues(Long lookupFieldId) throws Exception {
        Object[] inValuesRecordLinkId = getValuesForInAndNotIn(true);
        KanbanLookupFieldParams fieldParams = new KanbanLookupFieldParams(lookupFieldId, new SimpleDataFormatter(),
                lookupFieldsBaseForm.kanbanViewId);
        fieldParams.setInValues(inValuesRecordLinkId);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldId);
        List<Record> expectedOptions = getRecords(lookupFormField, getFieldCriteriaForInOrNotIn(), Range.getInstance(1,
                LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        compare(actualOptions, expectedOptions, lookupFormField);
    }

    /**
     * Not-in scenario on the default view. It excludes the IDs of the four records from the second
     * list and expects the unsorted records selected by the ten-value IN criteria.
     */
    private void testNotInValues(Long lookupFieldId) throws Exception {
        Object[] inValuesRecordLinkId = getValuesForInAndNotIn(false);
        KanbanLookupFieldParams fieldParams = new KanbanLookupFieldParams(lookupFieldId, new SimpleDataFormatter(),
                lookupFieldsBaseForm.kanbanViewId);
        fieldParams.setNotInValues(inValuesRecordLinkId);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldId);
        List<Record> expectedOptions = getRecords(lookupFormField, getFieldCriteriaForInOrNotIn(), Range.getInstance(1,
                LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        compare(actualOptions, expectedOptions, lookupFormField);
    }

    /**
     * In-values with the ascending Kanban view. The expected records are filtered by the ten
     * values and sorted ascending on every display field by the query.
     */
    private void testInValuesWithAscSort(Long lookupFieldId) throws Exception {
        Object[] inValuesRecordLinkId = getValuesForInAndNotIn(true);
        KanbanLookupFieldParams fieldParams = new KanbanLookupFieldParams(lookupFieldId, new SimpleDataFormatter(),
                lookupFieldsBaseForm.kanbanViewIdWithSortAsc);
        fieldParams.setInValues(inValuesRecordLinkId);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldId);
        List<Record> expectedOptions = getRecords(lookupFormField, true, getFieldCriteriaForInOrNotIn(),
                Range.getInstance(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        compare(actualOptions, expectedOptions, lookupFormField);
    }

    /**
     * In-values with the descending Kanban view. The expected query uses the same filter, sorted
     * descending on every display field.
     */
    private void testInValuesWithDescSort(Long lookupFieldId) throws Exception {
        Object[] inValuesRecordLinkId = getValuesForInAndNotIn(true);
        KanbanLookupFieldParams fieldParams = new KanbanLookupFieldParams(lookupFieldId, new SimpleDataFormatter(),
                lookupFieldsBaseForm.kanbanViewIdWithSortDesc);
        fieldParams.setInValues(inValuesRecordLinkId);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldId);
        List<Record> expectedOptions = getRecords(lookupFormField, false, getFieldCriteriaForInOrNotIn(),
                Range.getInstance(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        compare(actualOptions, expectedOptions, lookupFormField);
    }

    /**
     * Not-in values with the ascending Kanban view. The expected list is the ten IN-selected
     * records sorted ascending by the query.
     */
    private void testNotInValuesWithAscSort(Long lookupFieldId) throws Exception {
        Object[] inValuesRecordLinkId = getValuesForInAndNotIn(false);
        KanbanLookupFieldParams fieldParams = new KanbanLookupFieldParams(lookupFieldId, new SimpleDataFormatter(),
                lookupFieldsBaseForm.kanbanViewIdWithSortAsc);
        fieldParams.setNotInValues(inValuesRecordLinkId);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldId);
        List<Record> expectedOptions = getRecords(lookupFormField, true, getFieldCriteriaForInOrNotIn(),
                Range.getInstance(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        compare(actualOptions, expectedOptions, lookupFormField);
    }

    /**
     * Not-in values with the descending Kanban view. Unlike the other sorted scenarios, the
     * expected records are fetched unsorted and then ordered in memory by compareWithSort on the
     * joined display text, descending.
     */
    private void testNotInValuesWithDescSort(Long lookupFieldId) throws Exception {
        Object[] inValuesRecordLinkId = getValuesForInAndNotIn(false);
        KanbanLookupFieldParams fieldParams = new KanbanLookupFieldParams(lookupFieldId, new SimpleDataFormatter(),
                lookupFieldsBaseForm.kanbanViewIdWithSortDesc);
        fieldParams.setNotInValues(inValuesRecordLinkId);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldId);
        List<Record> expectedOptions = getRecords(lookupFormField, getFieldCriteriaForInOrNotIn(),
                Range.getInstance(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        compareWithSort(actualOptions, expectedOptions, lookupFormField, false);
    }

    /**
     * Not-in values on the default view combined with the two search criteria. The expected list
     * is the records meeting both the IN criteria and the starts-with criteria, followed by those
     * meeting both the IN criteria and the contains criteria.
     */
    private void testNotInValuesWithSearch(Long lookupFieldId, FieldCriteria critForStartsWith,
                                           FieldCriteria critForContains) throws Exception {
        Object[] inValuesRecordLinkId = getValuesForInAndNotIn(false);
        KanbanLookupFieldParams fieldParams = new KanbanLookupFieldParams(lookupFieldId, new SimpleDataFormatter(),
                lookupFieldsBaseForm.kanbanViewId);
        fieldParams.setNotInValues(inValuesRecordLinkId);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        // A fresh IN criteria is built here and combined through "and" with each search criteria
        // in turn.
        FieldCriteria notInCriteria = getFieldCriteriaForInOrNotIn();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldId);
        List<Record> expectedOptions = getRecords(lookupFormField, notInCriteria.and(critForStartsWith),
                Range.getInstance(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        expectedOptions.addAll(getRecords(lookupFormField, notInCriteria.and(critForContains),
                Range.getInstance(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit())));
        compare(actualOptions, expectedOptions, lookupFormField);
    }

    /**
     * Not-in values with a search term on the ascending view. Both expected blocks are filtered by
     * the IN criteria plus one search criteria, and each block is sorted ascending on its own.
     */
    private void testNotInValuesWithAscSortAndSearch(Long lookupFieldId, String searchTerm,
                                                     FieldCriteria critForStartsWith, FieldCriteria critForContains) throws Exception {
        Object[] inValuesRecordLinkId = getValuesForInAndNotIn(false);
        KanbanLookupFieldParams fieldParams = new KanbanLookupFieldParams(lookupFieldId, new SimpleDataFormatter(),
                lookupFieldsBaseForm.kanbanViewIdWithSortAsc);
        fieldParams.setNotInValues(inValuesRecordLinkId);
        fieldParams.setSearchTerm(searchTerm);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        FieldCriteria notInCriteria = getFieldCriteriaForInOrNotIn();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldId);
        List<Record> expectedOptions = getRecords(lookupFormField, true, notInCriteria.and(critForStartsWith),
                Range.getInstance(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        expectedOptions.addAll(getRecords(lookupFormField, true, notInCriteria.and(critForContains),
                Range.getInstance(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit())));
        compare(actualOptions, expectedOptions, lookupFormField);
    }

    /**
     * Descending counterpart that uses the descending view. Each expected block is sorted
     * descending separately.
     */
    private void testNotInValuesWithDescSortAndSearch(Long lookupFieldId, FieldCriteria critForStartsWith,
                                                      FieldCriteria critForContains) throws Exception {
        Object[] inValuesRecordLinkId = getValuesForInAndNotIn(false);
        KanbanLookupFieldParams fieldParams = new KanbanLookupFieldParams(lookupFieldId, new SimpleDataFormatter(),
                lookupFieldsBaseForm.kanbanViewIdWithSortDesc);
        fieldParams.setNotInValues(inValuesRecordLinkId);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fieldParams, LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        FieldCriteria notInCriteria = getFieldCriteriaForInOrNotIn();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldId);
        List<Record> expectedOptions = getRecords(lookupFormField, false, notInCriteria.and(critForStartsWith),
                Range.getInstance(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        expectedOptions.addAll(getRecords(lookupFormField, false, notInCriteria.and(critForContains),
                Range.getInstance(1, LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit())));
        compare(actualOptions, expectedOptions, lookupFormField);
    }

    /**
     * Each baseline test below runs test on a different lookup field of the base form. They differ
     * only in the field ID taken from the fixture.
     */
    @Test
    public void singleLineSSLookupTest() throws Exception {
        test(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId());
    }

    @Test
    public void numberSSLookupTest() throws Exception {
        test(lookupFieldsBaseForm.baseRefNumberSSLookup.getId());
    }

    @Test
    public void currencySSLookupTest() throws Exception {
        test(lookupFieldsBaseForm.baseRefCurrencySSLookup.getId());
    }

    @Test
    public void dateSSLookupTest() throws Exception {
        test(lookupFieldsBaseForm.baseRefDateSSLookup.getId());
    }

    @Test
    public void timeSSLookupTest() throws Exception {
        test(lookupFieldsBaseForm.baseRefTimeSSLookup.getId());
    }

    @Test
    public void dateTimeSSLookupTest() throws Exception {
        test(lookupFieldsBaseForm.baseRefDateTimeSSLookup.getId());
    }

    @Disabled
    @Test
    public void userNameSSLookupTest() throws Exception {
        test(lookupFieldsBaseForm.baseRefUserNameSSLookup.getId());
    }

    @Test
    public void firstNameCompositeFieldSSLookupTest() throws Exception {
        test(lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookup.getId());
    }

    @Test
    public void inlineSSFieldSSLookupTest() throws Exception {
        test(lookupFieldsBaseForm.baseRefInlineSSFieldSSLookup.getId());
    }

    /**
     * The same steps as test, written out for the multiple-fields lookup. compare joins that
     * field's display values with hyphens in display-field order.
     */
    @Test
    public void multipleFieldsSSLookupTest() throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldsSSLookup.getId(),
                new SimpleDataFormatter(), lookupFieldsBaseForm.kanbanViewId);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.
                baseRefMultipleFieldsSSLookup.getId());
        List<Record> expectedOptions = getRecords(lookupFormField, Range.getInstance(1,
                LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        compare(actualOptions, expectedOptions, lookupFormField);
    }

    /**
     * The ascending-sort tests use the fixture's WithSort lookup fields and the ascending Kanban
     * view through testWithSort with true.
     */
    @Test
    public void singleLineSSLookupWithAscSortTest() throws Exception {
        testWithSort(lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId(), true);
    }

    @Test
    public void numberSSLookupWithAscSortTest() throws Exception {
        testWithSort(lookupFieldsBaseForm.baseRefNumberSSLookupWithSort.getId(), true);
    }

    @Test
    public void currencySSLookupWithAscSortTest() throws Exception {
        testWithSort(lookupFieldsBaseForm.baseRefCurrencySSLookupWithSort.getId(), true);
    }

    @Test
    public void dateSSLookupWithAscSortTest() throws Exception {
        testWithSort(lookupFieldsBaseForm.baseRefDateSSLookupWithSort.getId(), true);
    }

    @Test
    public void timeSSLookupWithAscSortTest() throws Exception {
        testWithSort(lookupFieldsBaseForm.baseRefTimeSSLookupWithSort.getId(), true);
    }

    @Test
    public void dateTimeSSLookupWithAscSortTest() throws Exception {
        testWithSort(lookupFieldsBaseForm.baseRefDateTimeSSLookupWithSort.getId(), true);
    }

    @Disabled
    @Test
    public void userNameSSLookupWithAscSortTest() throws Exception {
        testWithSort(lookupFieldsBaseForm.baseRefUserNameSSLookupWithSort.getId(), true);
    }

    @Test
    public void firstNameCompositeFieldSSLookupWithAscSortTest() throws Exception {
        testWithSort(lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookupWithSort.getId(), true);
    }

    @Test
    public void inlineSSFieldSSLookupWithAscSortTest() throws Exception {
        testWithSort(lookupFieldsBaseForm.baseRefInlineSSFieldSSLookupWithSort.getId(), true);
    }

    /**
     * Ascending-sort steps written out for the multiple-fields lookup. The expected query sorts
     * ascending on each of its display fields in sequence.
     */
    @Test
    public void multipleFieldsSSLookupWithAscSortTest() throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldSSLookupWithSort.getId(),
                new SimpleDataFormatter(), lookupFieldsBaseForm.kanbanViewIdWithSortAsc);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.
                baseRefMultipleFieldSSLookupWithSort.getId());
        List<Record> expectedOptions = getRecords(lookupFormField, true, Range.getInstance(1,
                LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        compare(actualOptions, expectedOptions, lookupFormField);
    }

    /**
     * The descending-sort tests reuse the same WithSort lookup fields with false, which selects
     * the descending Kanban view and a descending expected query.
     */
    @Test
    public void singleLineSSLookupWithDescSortTest() throws Exception {
        testWithSort(lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId(), false);
    }

    @Test
    public void numberSSLookupWithDescSortTest() throws Exception {
        testWithSort(lookupFieldsBaseForm.baseRefNumberSSLookupWithSort.getId(), false);
    }

    @Test
    public void currencySSLookupWithDescSortTest() throws Exception {
        testWithSort(lookupFieldsBaseForm.baseRefCurrencySSLookupWithSort.getId(), false);
    }

    @Test
    public void dateSSLookupWithDescSortTest() throws Exception {
        testWithSort(lookupFieldsBaseForm.baseRefDateSSLookupWithSort.getId(), false);
    }

    @Test
    public void timeSSLookupWithDescSortTest() throws Exception {
        testWithSort(lookupFieldsBaseForm.baseRefTimeSSLookupWithSort.getId(), false);
    }

    @Test
    public void dateTimeSSLookupWithDescSortTest() throws Exception {
        testWithSort(lookupFieldsBaseForm.baseRefDateTimeSSLookupWithSort.getId(), false);
    }

    @Disabled
    @Test
    public void userNameSSLookupWithDescSortTest() throws Exception {
        testWithSort(lookupFieldsBaseForm.baseRefUserNameSSLookupWithSort.getId(), false);
    }

    @Test
    public void firstNameCompositeFieldSSLookupWithDescSortTest() throws Exception {
        testWithSort(lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookupWithSort.getId(), false);
    }

    @Test
    public void inlineSSFieldSSLookupWithDescSortTest() throws Exception {
        testWithSort(lookupFieldsBaseForm.baseRefInlineSSFieldSSLookupWithSort.getId(), false);
    }

    /**
     * Descending counterpart of the multiple-fields ascending test; only the view ID and the sort
     * flag differ.
     */
    @Test
    public void multipleFieldsSSLookupWithDescSortTest() throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldSSLookupWithSort.getId(),
                new SimpleDataFormatter(), lookupFieldsBaseForm.kanbanViewIdWithSortDesc);
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.
                baseRefMultipleFieldSSLookupWithSort.getId());
        List<Record> expectedOptions = getRecords(lookupFormField, false, Range.getInstance(1,
                LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        compare(actualOptions, expectedOptions, lookupFormField);
    }


    /**
     * The search tests pass record numbers 1 to 5 as the starts-with criteria and 8 to 12 as the
     * contains criteria. The two sets do not overlap, so no record is expected in both blocks.
     */
    @Test
    public void singleLineSSLookupSearchTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        // The term "search" is sent only to the service; the two criteria alone define the
        // expected records.
        testWithSearch(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), "search",
                fcForStartsWith, fcForContains);
    }

    @Test
    public void numberSSLookupSearchTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        // Numeric lookups search with a digit string. The expected blocks still come from the same
        // record-number criteria.
        testWithSearch(lookupFieldsBaseForm.baseRefNumberSSLookup.getId(), "123",
                fcForStartsWith, fcForContains);
    }

    @Test
    public void currencySSLookupSearchTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsBaseForm.baseRefCurrencySSLookup.getId(), "123",
                fcForStartsWith, fcForContains);
    }

    @Test
    public void dateSSLookupSearchTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        // Date lookup searched with a short digit string. The expected records are defined by the
        // same two criteria as every other search test.
        testWithSearch(lookupFieldsBaseForm.baseRefDateSSLookup.getId(), "11",
                fcForStartsWith, fcForContains);
    }

    @Test
    public void timeSSLookupSearchTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsBaseForm.baseRefTimeSSLookup.getId(), "10",
                fcForStartsWith, fcForContains);
    }


    @Test
    public void firstNameCompositeFieldSSLookupSearchTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookup.getId(), "search",
                fcForStartsWith, fcForContains);
    }

    @Test
    public void inlineFieldSSLookupSearchTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testWithSearch(lookupFieldsBaseForm.baseRefInlineSSFieldSSLookup.getId(), "search",
                fcForStartsWith, fcForContains);
    }

    /**
     * Search steps written out for the multiple-fields lookup. The expected list comes from the
     * two-pass getRecords overload, which gives the same starts-with-then-contains order as two
     * separate calls.
     */
    @Test
    public void multipleFieldsSSLookupSearchTest() throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldsSSLookup.getId(),
                new SimpleDataFormatter(), lookupFieldsBaseForm.kanbanViewId);
        fop.setSearchTerm("search");
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.
                baseRefMultipleFieldsSSLookup.getId());
        List<Record> expectedOptions = getRecords(lookupFormField, Range.getInstance(1,
                LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()), fcForStartsWith, fcForContains);
        compare(actualOptions, expectedOptions, lookupFormField);
    }

    /**
     * The ascending search tests reuse the unsorted lookup fields for the simple types, passing
     * true to testWithSearchAndSort so the ascending view is used.
     */
    @Test
    public void singleLineSSLookupSearchWithAscSortTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), "search",
                fcForStartsWith, fcForContains, true);
    }

    @Test
    public void numberSSLookupSearchWithAscSortTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefNumberSSLookup.getId(), "123",
                fcForStartsWith, fcForContains, true);
    }

    @Test
    public void currencySSLookupSearchWithAscSortTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefCurrencySSLookup.getId(), "123",
                fcForStartsWith, fcForContains, true);
    }

    @Test
    public void dateSSLookupSearchWithAscSortTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefDateSSLookup.getId(), "11",
                fcForStartsWith, fcForContains, true);
    }

    @Test
    public void timeSSLookupSearchWithAscSortTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefTimeSSLookup.getId(), "10",
                fcForStartsWith, fcForContains, true);
    }


    /**
     * The composite test uses the WithSort lookup field. Like the other search tests, it checks
     * both blocks sorted ascending within themselves.
     */
    @Test
    public void firstNameCompositeSSLookupSearchWithAscSortTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookupWithSort.getId(), "search",
                fcForStartsWith, fcForContains, true);
    }

    /**
     * The inline-field ascending search test sends a shorter term than the descending one. The
     * expected records still come only from the two criteria.
     */
    @Test
    public void inLineSSFieldSSLookupSearchWithAscSortTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefInlineSSFieldSSLookupWithSort.getId(), "searc",
                fcForStartsWith, fcForContains, true);
    }

    /**
     * Multiple-fields search on the ascending view. The expected list comes from the sorted
     * two-pass overload, ascending within each block.
     */
    @Test
    public void multipleFieldsSSLookupSearchWithAscSortTest() throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldSSLookupWithSort.getId(),
                new SimpleDataFormatter(), lookupFieldsBaseForm.kanbanViewIdWithSortAsc);
        fop.setSearchTerm("search");
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.
                baseRefMultipleFieldSSLookupWithSort.getId());
        List<Record> expectedOptions = getRecords(lookupFormField, Range.getInstance(1,
                LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()), fcForStartsWith, fcForContains,
                true);
        compare(actualOptions, expectedOptions, lookupFormField);
    }

    /**
     * The descending search tests mirror the ascending ones, passing false so both the view and
     * the expected sort are descending.
     */
    @Test
    public void singleLineSSLookupSearchWithDescSortTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(), "search",
                fcForStartsWith, fcForContains, false);
    }

    @Test
    public void numberSSLookupSearchWithDescSortTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefNumberSSLookup.getId(), "123",
                fcForStartsWith, fcForContains, false);
    }

    @Test
    public void currencySSLookupSearchWithDescSortTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefCurrencySSLookup.getId(), "123",
                fcForStartsWith, fcForContains, false);
    }

    @Test
    public void dateSSLookupSearchWithDescSortTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefDateSSLookup.getId(), "11",
                fcForStartsWith, fcForContains, false);
    }

    @Test
    public void timeSSLookupSearchWithDescSortTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefTimeSSLookup.getId(), "10",
                fcForStartsWith, fcForContains, false);
    }

    @Test
    public void firstNameCompositeSSLookupSearchWithDescSortTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefFirstNameCompositeSSLookupWithSort.getId(), "search",
                fcForStartsWith, fcForContains, false);
    }

    @Test
    public void inLineSSFieldSSLookupSearchWithDescSortTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testWithSearchAndSort(lookupFieldsBaseForm.baseRefInlineSSFieldSSLookupWithSort.getId(), "search",
                fcForStartsWith, fcForContains, false);
    }

    /**
     * Multiple-fields search on the descending view. The sorted two-pass overload orders each
     * block descending.
     */
    @Test
    public void multipleFieldsSSLookupSearchWithDescSortTest() throws Exception {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldSSLookupWithSort.getId(),
                new SimpleDataFormatter(), lookupFieldsBaseForm.kanbanViewIdWithSortDesc);
        fop.setSearchTerm("search");
        LookupFieldOptions lookupFieldOptions = (LookupFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fop, LimitedOptionsPhaseLimit.WEB);
        List<LookupOption> actualOptions = lookupFieldOptions.getOptions();
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        ZCFormField lookupFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldsBaseForm.
                baseRefMultipleFieldSSLookupWithSort.getId());
        List<Record> expectedOptions = getRecords(lookupFormField, Range.getInstance(1,
                LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()), fcForStartsWith, fcForContains,
                false);
        compare(actualOptions, expectedOptions, lookupFormField);
    }

    /**
     * The in-values and not-in-values tests run only on the single-line lookups: the unsorted
     * field with the default view, and the WithSort field with the sorted views.
     */
    @Test
    public void singleLineSSInValuesLookupTest() throws Exception {
        testInValues(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId());
    }

    @Test
    public void singleLineSSInValuesLookupWithAscSortTest() throws Exception {
        testInValuesWithAscSort(lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId());
    }

    @Test
    public void singleLineSSInValuesLookupWithDescSortTest() throws Exception {
        testInValuesWithDescSort(lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId());
    }

    @Test
    public void singleLineSSINotInValuesLookupTest() throws Exception {
        testNotInValues(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId());
    }

    @Test
    public void singleLineSSNotInValuesLookupWithAscSortTest() throws Exception {
        testNotInValuesWithAscSort(lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId());
    }

    @Test
    public void singleLineSSNotInValuesLookupWithDescSortTest() throws Exception {
        testNotInValuesWithDescSort(lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId());
    }

    /**
     * Not-in values plus the two search criteria on the default view. The expected list is each
     * criteria combined with the ten-value IN filter.
     */
    @Test
    public void singleLineSSINotInValuesLookupSearchTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testNotInValuesWithSearch(lookupFieldsBaseForm.baseRefSingleLineSSLookup.getId(),
                fcForStartsWith, fcForContains);
    }

    /**
     * Sends the term "search" with the not-in values on the ascending view. The expected blocks
     * are ordered ascending within themselves.
     */
    @Test
    public void singleLineSSNotInValuesLookupWithAscSortSearchTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testNotInValuesWithAscSortAndSearch(lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId(),
                "search", fcForStartsWith, fcForContains);
    }

    @Test
    public void singleLineSSNotInValuesLookupWithDescSortSearchTest() throws Exception {
        Object[] valuesForStartsWith = new Object[]{1, 2, 3, 4, 5};
        Object[] valuesForContains = new Object[]{8, 9, 10, 11, 12};
        FieldCriteria fcForStartsWith = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForStartsWith, BasicFieldOperator.IN);
        FieldCriteria fcForContains = new FieldCriteria(new FormField(lookupFieldsReferenceForm.refFormRecordNumber.getLinkName()),
                valuesForContains, BasicFieldOperator.IN);
        testNotInValuesWithDescSortAndSearch(lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId(),
                fcForStartsWith, fcForContains);
    }

    /**
     * Expects getLimitedFieldOptions to reject a request whose params carry the explicit range
     * below, raising DataValidationException instead of returning options.
     */
    @Test
    public void rangeExceptionFields() {
        KanbanLookupFieldParams fop = new KanbanLookupFieldParams(lookupFieldsBaseForm.baseRefSingleLineSSLookupWithSort.getId(),
                new SimpleDataFormatter(), lookupFieldsBaseForm.kanbanViewId);
        fop.setRange(Range.getInstance(1, 200));
        // assertThrows passes only if the lambda throws DataValidationException or a subclass. A
        // normal return, or any other exception type, fails the test.
        Assertions.assertThrows(DataValidationException.class, () ->
                QueryManager.getInstance(DataContext.CPA_UNITTEST).getLimitedFieldOptions(fop,
                        LimitedOptionsPhaseLimit.WEB));
    }
}
