/*
 * Tests phased, limited option fetching for a single-line lookup field. Each test calls
 * QueryManager.getLimitedFieldOptions with the web phase limits and checks both the returned
 * digest and the options. A first fetch passes only a search term. A next fetch passes the same
 * term plus the previous result's digest, and a null digest in the result means nothing is left to
 * fetch. Expected options are read straight from the option form, sorted ascending by its
 * single-line field: starts-with matches first, then contains-but-not-starts-with matches. These
 * are compared with the returned options in order.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.formfieldoptions;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Function;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.fieldoptions.FormLookupFieldParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODNoSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODStartsAndContainsSearch;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.RandomStringUtils;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class LookupOptionCodeFlowTest {
    /**
     * Form handles shared by every test; they are set once in init, which runs before any test
     * method.
     */
    private static FieldOptionsApp.LookupForm lookupForm;
    private static FieldOptionsApp.OptionForm optionForm;
    private static FieldOptionsApp.OptionLargeForm optionLargeForm;

    @BeforeAll
    public static void init() throws Exception {
        lookupForm = FieldOptionsApp.LookupForm.getInstance();
        optionForm = FieldOptionsApp.OptionForm.getInstance();
        optionLargeForm = FieldOptionsApp.OptionLargeForm.getInstance();
    }

    @Test
    //STARTS WITH OPTIONS ONLY
    public void case1aTest() throws Exception {
        // In the data that initOptions builds, 6000 values begin with this term and none merely
        // contain it, so starts-with options alone fill the first phase.
        final String searchTerm = "startsWith6000";

        LookupFieldOptions fieldOptions = doFirstFetch(searchTerm);

        LODStartsAndContainsSearch digestInfo = new LODStartsAndContainsSearch(fieldOptions.getOptionsDigest(), searchTerm);

        // After phase one the starts-with side has fetched exactly the first phase limit and still
        // has more. The contains side has fetched none but still reports more left, because it has
        // not been searched yet.
        Assertions.assertEquals(1, digestInfo.getPhaseNumber());
        Assertions.assertEquals(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), digestInfo.getStartsWithOptionsCount());
        Assertions.assertTrue(digestInfo.hasMoreStartsWithOptionsLeft());
        Assertions.assertEquals(0, digestInfo.getContainsOptionsCount());
        Assertions.assertTrue(digestInfo.hasMoreContainsOptionsLeft());
        Assertions.assertEquals(searchTerm, digestInfo.getSearchTerm());

        // The expected slice is the sorted starts-with matches from the first one, sized to the
        // first phase limit.
        List<Optional<Record>> records = getExpectedStartsWithResult(searchTerm, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));

        assertEqualsRecordSetAndOptions(records, fieldOptions.getOptions());
    }

    @Test
    //STARTS AND CONTAINS OPTIONS WITH STARTS WITH ONLY COMPLETE
    public void case1bITest() throws Exception {
        final String searchTerm = "startsWith50Contains6000";

        // Here the 50 starts-with options run out in phase one, so the digest shows that side
        // finished and 150 contains options fetched, with more pending.
        LookupFieldOptions fieldOptions = doFirstFetch(searchTerm);

        LODStartsAndContainsSearch digestInfo = new LODStartsAndContainsSearch(fieldOptions.getOptionsDigest(), searchTerm);

        Assertions.assertEquals(1, digestInfo.getPhaseNumber());
        Assertions.assertEquals(50, digestInfo.getStartsWithOptionsCount());
        Assertions.assertFalse(digestInfo.hasMoreStartsWithOptionsLeft());
        Assertions.assertEquals(150, digestInfo.getContainsOptionsCount());
        Assertions.assertTrue(digestInfo.hasMoreContainsOptionsLeft());
        Assertions.assertEquals(searchTerm, digestInfo.getSearchTerm());

        // The range asks for a full first-phase count, but only the 50 starts-with matches exist,
        // so the list holds 50. The contains-only matches are appended after them to follow the
        // fetch order.
        List<Optional<Record>> records = getExpectedStartsWithResult(searchTerm, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));

        records.addAll(getExpectedContainsButNotStartsWithResult(searchTerm, Range.getInstance(1, 150)));

        assertEqualsRecordSetAndOptions(records, fieldOptions.getOptions());
    }

    @Test
    //STARTS AND CONTAINS OPTIONS WITH STARTS WITH AND CONTAINS COMPLETE IN 1ST PHASE
    public void case1bIITest() throws Exception {
        final String searchTerm = "startsWith50Contains100";

        LookupFieldOptions fieldOptions = doFirstFetch(searchTerm);

        // The 50 starts-with and 100 contains-only options all fit in phase one, so no digest is
        // returned and no next fetch is possible.
        Assertions.assertNull(fieldOptions.getOptionsDigest());

        List<Optional<Record>> records = getExpectedStartsWithResult(searchTerm, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));

        records.addAll(getExpectedContainsButNotStartsWithResult(searchTerm, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit())));

        assertEqualsRecordSetAndOptions(records, fieldOptions.getOptions());
    }

    @Test
    //STARTS WITH OPTIONS ONLY 2ND PHASE GOT COMPLETED
    public void case2aITest() throws Exception {
        final String searchTerm = "startsWith6000";

        LookupFieldOptions fieldOptionsFirst = doFirstFetch(searchTerm);

        // The next fetch resumes from the position recorded in the first fetch's digest.
        LookupFieldOptions fieldOptionsSecond = doNextFetch(searchTerm, fieldOptionsFirst.getOptionsDigest());

        // A null digest means the second phase reached the end of the matches.
        Assertions.assertNull(fieldOptionsSecond.getOptionsDigest());

        // Expected options begin one past the last option returned in phase one.
        List<Optional<Record>> records = getExpectedStartsWithResult(searchTerm, Range.getInstance(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit()));

        assertEqualsRecordSetAndOptions(records, fieldOptionsSecond.getOptions());
    }

    @Test
    //STARTS WITH OPTIONS PENDING AFTER 1ST PHASE, 2ND PHASE ADDS CONTAINS OPTIONS
    public void case2aII1Test() throws Exception {
        final String searchTerm = "startsWith500contains6000";

        LookupFieldOptions fieldOptionsFirst = doFirstFetch(searchTerm);

        LookupFieldOptions fieldOptionsSecond = doNextFetch(searchTerm, fieldOptionsFirst.getOptionsDigest());

        Assertions.assertNull(fieldOptionsSecond.getOptionsDigest());

        // Phase one was filled by starts-with options, so phase two returns the remaining
        // starts-with matches (300 here) and then contains-only matches from the very first one.
        List<Optional<Record>> records = getExpectedStartsWithResult(searchTerm, Range.getInstance(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1, 300));

        records.addAll(getExpectedContainsButNotStartsWithResult(searchTerm, Range.getInstance(1, 4500)));

        assertEqualsRecordSetAndOptions(records, fieldOptionsSecond.getOptions());
    }

    @Test
    //STARTS WITH OPTIONS PENDING AFTER 1ST PHASE, 2ND PHASE ADDS FEWER CONTAINS OPTIONS
    public void case2aII2Test() throws Exception {
        final String searchTerm = "startsWith500contains1000";

        LookupFieldOptions fieldOptionsFirst = doFirstFetch(searchTerm);

        LookupFieldOptions fieldOptionsSecond = doNextFetch(searchTerm, fieldOptionsFirst.getOptionsDigest());

        Assertions.assertNull(fieldOptionsSecond.getOptionsDigest());

        List<Optional<Record>> records = getExpectedStartsWithResult(searchTerm, Range.getInstance(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1, 300));

        // Same layout as the previous test, but with only 1000 contains-only values in the data;
        // the contains range here is the next phase limit plus one.
        records.addAll(getExpectedContainsButNotStartsWithResult(searchTerm, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit() + 1)));

        assertEqualsRecordSetAndOptions(records, fieldOptionsSecond.getOptions());
    }

    @Test
    //STARTS AND CONTAINS OPTIONS WITH 2ND PHASE GOT COMPLETE
    public void case2bITest() throws Exception {
        final String searchTerm = "startsWith50contains6000";

        LookupFieldOptions fieldOptionsFirst = doFirstFetch(searchTerm);

        LookupFieldOptions fieldOptionsSecond = doNextFetch(searchTerm, fieldOptionsFirst.getOptionsDigest());

        Assertions.assertNull(fieldOptionsSecond.getOptionsDigest());

        // Phase one already returned the first 150 contains-only options, so phase two resumes at
        // the 151st.
        List<Optional<Record>> records = getExpectedContainsButNotStartsWithResult(searchTerm, Range.getInstance(151, CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit()));

        assertEqualsRecordSetAndOptions(records, fieldOptionsSecond.getOptions());
    }

    @Test
    //STARTS AND CONTAINS OPTIONS WITH 2ND PHASE GOT COMPLETE
    public void case2bIITest() throws Exception {
        final String searchTerm = "startsWith50contains1150";

        LookupFieldOptions fieldOptionsFirst = doFirstFetch(searchTerm);

        LookupFieldOptions fieldOptionsSecond = doNextFetch(searchTerm, fieldOptionsFirst.getOptionsDigest());

        Assertions.assertNull(fieldOptionsSecond.getOptionsDigest());

        // Of 1150 contains-only values, phase one took 150, which leaves 1000. All of them arrive
        // in phase two, so the digest is null.
        List<Optional<Record>> records = getExpectedContainsButNotStartsWithResult(searchTerm, Range.getInstance(151, 1000));

        assertEqualsRecordSetAndOptions(records, fieldOptionsSecond.getOptions());
    }

    @Test
    public void nullSearchTermFirstPhase() throws Exception {
        // With no search term the digest is an LODNoSearch, which tracks a single fetched count
        // instead of separate starts-with and contains counts.
        LookupFieldOptions fieldOptions = doFirstFetch(null);
        LODNoSearch digestInfo = new LODNoSearch(fieldOptions.getOptionsDigest());

        Assertions.assertEquals(1, digestInfo.getPhaseNumber());
        Assertions.assertEquals(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), digestInfo.getFetchedOptionsCount());
        Assertions.assertTrue( digestInfo.hasMoreOptionsLeft());

        // A null criteria makes getRecords return every option record in sort order.
        List<Optional<Record>> records = getRecords(null, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));

        assertEqualsRecordSetAndOptions(records, fieldOptions.getOptions());
    }

    @Test
    public void emptySearchTermFirstPhase() throws Exception {
        // The empty term is expected to take the same no-search path as null, with the same digest
        // values and records.
        LookupFieldOptions fieldOptions = doFirstFetch("");
        LODNoSearch digestInfo = new LODNoSearch(fieldOptions.getOptionsDigest());

        Assertions.assertEquals(1, digestInfo.getPhaseNumber());
        Assertions.assertEquals(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), digestInfo.getFetchedOptionsCount());
        Assertions.assertTrue( digestInfo.hasMoreOptionsLeft());

        List<Optional<Record>> records = getRecords(null, Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));

        assertEqualsRecordSetAndOptions(records, fieldOptions.getOptions());
    }

    @Test
    public void nullSearchTermSecondPhase() throws Exception {
        final String searchTerm = null;

        LookupFieldOptions fieldOptionsFirst = doFirstFetch(searchTerm);
        LookupFieldOptions fieldOptionsSecond = doNextFetch(searchTerm, fieldOptionsFirst.getOptionsDigest());

        Assertions.assertNull(fieldOptionsSecond.getOptionsDigest());

        // Phase two continues the unfiltered sorted list just after the first-phase options.
        List<Optional<Record>> records = getRecords(null, Range.getInstance(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit()));

        assertEqualsRecordSetAndOptions(records, fieldOptionsSecond.getOptions());
    }

    @Test
    public void searchTermWithSpaceTrimTest() throws Exception {
        // The term has a leading and a trailing space and targets the with-space lookup field and
        // its option field, not the fields used by the other tests.
        final String searchTerm = " ContainsC205 ";
        FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineWithSpaceSSLookup.getId(), new SimpleDataFormatter());
        lookupFieldParams.setSearchTerm(searchTerm);
        LookupFieldOptions fieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);

        // The digest keeps the term exactly as passed, spaces included, as the search-term
        // assertion below shows.
        LODStartsAndContainsSearch digestInfo = new LODStartsAndContainsSearch(fieldOptions.getOptionsDigest(), searchTerm);
        Assertions.assertEquals(1, digestInfo.getPhaseNumber());
        // No option is reported as starting with the term, so the first phase is filled by
        // contains options alone.
        Assertions.assertEquals(0, digestInfo.getStartsWithOptionsCount());
        Assertions.assertEquals(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), digestInfo.getContainsOptionsCount());
        Assertions.assertFalse(digestInfo.hasMoreStartsWithOptionsLeft());
        Assertions.assertTrue(digestInfo.hasMoreContainsOptionsLeft());
        Assertions.assertEquals(searchTerm, digestInfo.getSearchTerm());

        // The first-phase options are kept so the second phase's options can be appended to form
        // one ordered list.
        List<LookupOption> lookupOptions = fieldOptions.getOptions();

        // The same params object is reused, so the field and term stay as they were and only the
        // previous digest is added.
        lookupFieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
        fieldOptions = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);

        lookupOptions.addAll(fieldOptions.getOptions());

        // Both phases together must yield 201 options.
        Assertions.assertEquals(201, lookupOptions.size(), "Expected and actual size of lookup options are mismatch");

        ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(optionForm.optionForm.getId());
        String tableName = form.getTableName();

        ZCFormField optionSingleLineField = form.getFormField(optionForm.singleLineWithSpaceOption.getLinkName());
        Column optionSLColumn = Column.getColumn(tableName, optionSingleLineField.getColumnName());
        Column recordLinkIdColumn = Column.getColumn(tableName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
        Criteria recLinkIdCriteria = ZCCriteria.get(recordLinkIdColumn, null, 1);

        // IFNULL turns a null column value into an empty string and CONCAT wraps it as a CHAR
        // expression, so the text comparisons below run on a string for every row.
        Function optionsSLFunction = Column.createFunction("IFNULL", new Object[]{optionSLColumn, ""});
        Function optionsSLConcatColumn = Column.createFunction("CONCAT", new Object[]{optionsSLFunction});
        optionsSLConcatColumn.setTableAlias(tableName);
        optionsSLConcatColumn.setDataType("CHAR");

        // The expected-result criteria use the untrimmed term. They are combined with the
        // record-link-id criteria when the query is built.
        Criteria notStartsWithCriteria = ZCCriteria.get(optionsSLConcatColumn, searchTerm, 10).negate();
        Criteria conatinsCriteria = ZCCriteria.get(optionsSLConcatColumn, searchTerm, 12);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(optionForm.optionForm.getId()));
        recordQuery.addSelectField(new FormFieldSet("ID", optionForm.singleLineWithSpaceOption.getLinkName()));
        recordQuery.addSortField(new SortField(new FormField(optionForm.singleLineWithSpaceOption.getLinkName()), true));
        recordQuery.setCriteria(recLinkIdCriteria.and(notStartsWithCriteria).and(conatinsCriteria));
        // The limit covers both phases, since the collected list spans the first and the next
        // fetch.
        recordQuery.setLimit(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit());
        recordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        recordSet.setDataFormatter(new SimpleDataFormatter());

        Iterator<LookupOption> optionItr = lookupOptions.iterator();

        // Batches are read until fillNextBatch returns false. Every record must be present and
        // must line up, in order, with the next collected option by display value and by ID as
        // reference value.
        do{
            Iterator<Optional<Record>> recordsItr = recordSet.getRecords();
            while(recordsItr.hasNext()) {
                Optional<Record> optRecord = recordsItr.next();
                Assertions.assertTrue(optRecord.isPresent());
                Record record = optRecord.get();
                Assertions.assertTrue(optionItr.hasNext());
                LookupOption option = optionItr.next();
                Assertions.assertEquals(record.get(optionForm.singleLineWithSpaceOption.getLinkName()), option.getDisplayValue());
                Assertions.assertEquals(record.get("ID").toString(), option.getRefValue());
            }
        } while (recordSet.fillNextBatch());
    }

    @Test
    public void noSearchOnHigherNoOfOptionsTest() throws Exception {
        // Uses the lookup backed by the large option form, with no search term.
        FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineLargeFormSSLookup.getId(), new SimpleDataFormatter());

        LookupFieldOptions fieldOptionsFirst = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        Assertions.assertNotNull(fieldOptionsFirst);

        // Only checks that a first and a next phase both return a result when the previous digest
        // is fed back in.
        lookupFieldParams.setPrevOptionsDigest(fieldOptionsFirst.getOptionsDigest());
        LookupFieldOptions fieldOptionsSecond = (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        Assertions.assertNotNull(fieldOptionsSecond);
    }

    /**
     * Builds six groups of option values, one per search-term layout that the tests use: 6000 +
     * 150 + 1200 + 6050 + 1500 + 6500 = 21400 records in all.
     */
    private static void initOptions() throws Exception {
        List<Record> optionRecords = new ArrayList<>();

        optionRecords.addAll(insertOptions(6000, 0));
        optionRecords.addAll(insertOptions(50, 100));
        optionRecords.addAll(insertOptions(50, 1150));
        optionRecords.addAll(insertOptions(50, 6000));
        optionRecords.addAll(insertOptions(500, 1000));
        optionRecords.addAll(insertOptions(500, 6000));

        RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(optionForm.optionForm.getId()));
        for (Record optionRecord : optionRecords) {
            recordSet.addRecord(optionRecord);
        }
        // Records matching ID not equal to null are deleted from the option form before the new
        // set is persisted, so earlier data does not change the expected counts.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(optionForm.optionForm.getId(), new FieldCriteria(new FormField("ID"), null, BasicFieldOperator.NOT_EQUAL));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    /**
     * Produces values that match a term built from the two counts. For example, (50, 100) builds
     * "startsWith50contains100" and yields 50 values that begin with it and 100 values that
     * contain it. When a count is zero its part is left out of the term, so (6000, 0) gives
     * "startsWith6000".
     */
    private static List<Record> insertOptions(int startsWithCount, int containsCount) throws Exception {
        List<Record> optionRecords = new ArrayList<>();

        StringBuilder searchTermBuilder = new StringBuilder();
        if (startsWithCount != 0) {
            searchTermBuilder.append("startsWith").append(startsWithCount);
        }
        if (containsCount != 0) {
            searchTermBuilder.append("contains").append(containsCount);
        }
        String searchTerm = searchTermBuilder.toString();

        // Each starts-with value is the term followed by five random letters.
        for (int i = 0; i < startsWithCount; i++) {
            String suffix = RandomStringUtils.randomAlphabetic(5);
            String optionValue = searchTerm + suffix;
            optionRecords.add(getOptionRecord(optionValue));
        }

        // Each contains value puts five random letters before the term and five after.
        for (int i = 0; i < containsCount; i++) {
            String prefix = RandomStringUtils.randomAlphabetic(5);
            String suffix = RandomStringUtils.randomAlphabetic(5);
            String optionValue = prefix + searchTerm + suffix;
            optionRecords.add(getOptionRecord(optionValue));
        }

        return optionRecords;
    }

    /**
     * Sets the option form's single-line field to the value and lets the test helper fill the
     * form's other default values.
     */
    private static Record getOptionRecord(String optionValue) throws Exception {
        Record optionRecord = Record.getInstance(new FormRecordStore(optionForm.optionForm.getId()));
        optionRecord.set(optionForm.singleLineOption.getLinkName(), optionValue);

        WriteTestFormHelper.INSTANCE.fillDefaultValues(optionRecord);

        return optionRecord;
    }

    /**
     * No previous digest is set, so the call returns the first phase.
     */
    private LookupFieldOptions doFirstFetch(String searchTerm) throws Exception {
        FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
        lookupFieldParams.setSearchTerm(searchTerm);
        return (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
    }

    /**
     * Passing the earlier digest makes the call continue from where that phase stopped, for the
     * same field and term.
     */
    private LookupFieldOptions doNextFetch(String searchTerm, String prevOptionsDigest) throws Exception {
        FormLookupFieldParams lookupFieldParams = new FormLookupFieldParams(lookupForm.singleLineSSLookup.getId(), new SimpleDataFormatter());
        lookupFieldParams.setSearchTerm(searchTerm);
        lookupFieldParams.setPrevOptionsDigest(prevOptionsDigest);
        return (LookupFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
    }

    /**
     * Expected starts-with matches on the option form's single-line field, cut to the given range.
     */
    private List<Optional<Record>> getExpectedStartsWithResult(String searchTerm, Range range) throws Exception {
        FieldCriteria startsWithCriteria = new FieldCriteria(new FormField(optionForm.singleLineOption.getLinkName()), searchTerm, BasicFieldOperator.STARTS_WITH);
        return getRecords(startsWithCriteria, range);
    }

    /**
     * Starts-with matches are excluded here so that they are not counted again after the
     * starts-with list.
     */
    private List<Optional<Record>> getExpectedContainsButNotStartsWithResult(String searchTerm, Range range) throws Exception {

        FieldCriteria startsWithCriteria = new FieldCriteria(new FormField(optionForm.singleLineOption.getLinkName()), searchTerm, BasicFieldOperator.STARTS_WITH);
        FieldCriteria containsCriteria = new FieldCriteria(new FormField(optionForm.singleLineOption.getLinkName()), searchTerm, BasicFieldOperator.CONTAINS);

        return getRecords(containsCriteria.and(startsWithCriteria.negate()), range);
    }

    /**
     * Queries the option form for ID and the single-line field, sorted ascending by that field, so
     * the order matches the lookup options.
     */
    private List<Optional<Record>> getRecords(FieldCriteria fieldCriteria, Range range) throws Exception {
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(optionForm.optionForm.getId()));
        recordQuery.addSelectField(new FormFieldSet("ID", optionForm.singleLineOption.getLinkName()));
        recordQuery.addSortField(new SortField(new FormField(optionForm.singleLineOption.getLinkName()), true));
        recordQuery.setCriteria(fieldCriteria);
        // The range's start index and number of objects bound the query; a null criteria leaves
        // the query unfiltered.
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());

        // Results come in batches of a thousand. The loop below collects every batch until
        // fillNextBatch returns false.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        recordSet.setDataFormatter(new SimpleDataFormatter());

        List<Optional<Record>> optionalRecords = new ArrayList<>();
        do {
            Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
            while (optionalIterator.hasNext()) {
                optionalRecords.add(optionalIterator.next());
            }
        } while (recordSet.fillNextBatch());

        return optionalRecords;
    }

    /**
     * Walks the options and the expected records in step. Each option must match a present record
     * by display value and by the record ID as a string for the reference value. The final check
     * fails if records remain, so both lists must have the same length.
     */
    private void assertEqualsRecordSetAndOptions(List<Optional<Record>> records, List<LookupOption> options) throws Exception {
        Iterator<Optional<Record>> recordsItr = records.iterator();
        for (LookupOption option : options) {
            Assertions.assertTrue(recordsItr.hasNext());
            Optional<Record> optRecord = recordsItr.next();
            Assertions.assertTrue(optRecord.isPresent());
            Record record = optRecord.get();
            Assertions.assertEquals(record.get(optionForm.singleLineOption.getLinkName()), option.getDisplayValue());
            Assertions.assertEquals(record.get("ID").toString(), option.getRefValue());
        }
        Assertions.assertFalse(recordsItr.hasNext());
    }

}
