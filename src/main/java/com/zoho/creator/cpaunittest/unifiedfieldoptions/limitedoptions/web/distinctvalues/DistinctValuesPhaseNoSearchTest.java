/*
 * Tests limited distinct-value fetching for a single-line form field under the WEB phase limit,
 * with no search text. A first fetch returns up to the first-phase limit of values plus an options
 * digest. Passing that digest back through setPrevOptionsDigest asks for the next phase, and a
 * null digest means nothing further is offered. Expected values come from a separate record query
 * on the same form and field, sorted on that field and cut to a range. They are compared in order,
 * one record per distinct value.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.distinctvalues;

import com.zoho.creator.cpa.assist.fieldoption.DistinctValue;
import com.zoho.creator.cpa.assist.fieldoption.collection.DistinctValues;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.formatter.DataFormatter;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.DistinctValueParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODNoSearch;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class DistinctValuesPhaseNoSearchTest {

    /**
     * Static holder shared by every test; the form id and both option fields come from it.
     */
    private static FieldOptionsApp.OptionForm optionForm;
    private static DataFormatter dataFormatter;

    /**
     * Runs once for the class, so the static form and formatter are set before any test reads
     * them.
     */
    @BeforeAll
    public static void init() throws Exception {
        optionForm = FieldOptionsApp.OptionForm.getInstance();
        dataFormatter = new SimpleDataFormatter();
    }

    @Test
    public void phase1InsufficientValuesTest() throws Exception {
        // Uses the field whose values fit in a single phase, unlike the helpers below, which query
        // singleLineOption.
        DistinctValueParams distinctValueParams = new DistinctValueParams(optionForm.singleLineWithSpaceOption.getId(), dataFormatter);
        DistinctValues values = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        // A null digest means the first phase already returned every value, so no later phase
        // exists.
        Assertions.assertNull(values.getOptionsDigest());
        Assertions.assertEquals(3, values.getOptions().size());
        // The three values must arrive in exactly this order, with the empty display value first.
        Assertions.assertEquals("", values.getOptions().get(0).getDisplayValue());
        Assertions.assertEquals("XXX ContainsC205 XXX", values.getOptions().get(1).getDisplayValue());
        Assertions.assertEquals("XXXContainsC205XXX", values.getOptions().get(2).getDisplayValue());

    }

    @Test
    public void phase1SufficientValuesTest() throws Exception {
        DistinctValues values = doFirstFetch();
        // The digest string is parsed into the phase number, the fetched count and a flag for
        // remaining options.
        LODNoSearch digestInfo = new LODNoSearch(values.getOptionsDigest());
        Assertions.assertEquals(1, digestInfo.getPhaseNumber());
        Assertions.assertEquals(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), digestInfo.getFetchedOptionsCount());
        Assertions.assertTrue(digestInfo.hasMoreOptionsLeft());
        // The range starts at 1 and spans the first-phase limit, so it covers exactly the rows the
        // first phase should return.
        List<Optional<Record>> records = getExpectedResult(Range.getInstance(1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit()));
        assertEqualsRecordsAndDistinctValues(records, values.getOptions());
    }

    @Test
    public void phase2InsufficientValuesTest() throws Exception {
        DistinctValues distinctValuesFirst = doFirstFetch();
        // This call differs from the first only by carrying the first call's digest, which makes
        // the query continue into phase two.
        DistinctValues distinctValuesSecond = doNextFetch(distinctValuesFirst.getOptionsDigest());
        Assertions.assertNull(distinctValuesSecond.getOptionsDigest());
        // Expected rows start just past the first phase: with a first-phase limit of 50, the
        // comparison would begin at row 51 and span the next-phase limit.
        List<Optional<Record>> records = getExpectedResult(Range.getInstance(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit()));
        assertEqualsRecordsAndDistinctValues(records, distinctValuesSecond.getOptions());
    }

    @Test
    public void phase2SufficientValuesTest() throws Exception {
        DistinctValues distinctValuesFirst = doFirstFetch();
        DistinctValues distinctValuesSecond = doNextFetch(distinctValuesFirst.getOptionsDigest());
        Assertions.assertNull(distinctValuesSecond.getOptionsDigest());
        List<Optional<Record>> records = getExpectedResult(Range.getInstance(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit() + 1, CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit()));
        assertEqualsRecordsAndDistinctValues(records, distinctValuesSecond.getOptions());
    }

    /**
     * Fresh params with no digest set, so the query starts at phase one.
     */
    private DistinctValues doFirstFetch() throws Exception {
        DistinctValueParams distinctValueParams = new DistinctValueParams(optionForm.singleLineOption.getId(), dataFormatter);
        return QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
    }

    /**
     * Params are rebuilt rather than reused, so the digest string is the only state carried from
     * one phase to the next.
     */
    private DistinctValues doNextFetch(String prevOptionsDigest) throws Exception {
        DistinctValueParams distinctValueParams = new DistinctValueParams(optionForm.singleLineOption.getId(), dataFormatter);
        distinctValueParams.setPrevOptionsDigest(prevOptionsDigest);
        return QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
    }

    /**
     * Reads reference rows straight from the form, selecting ID and the field and sorting on that
     * field, so the distinct values can be matched by position.
     */
    private List<Optional<Record>> getExpectedResult(Range range) throws Exception {
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(optionForm.optionForm.getId()));
        recordQuery.addSelectField(new FormFieldSet("ID", optionForm.singleLineOption.getLinkName()));
        recordQuery.addSortField(new SortField(new FormField(optionForm.singleLineOption.getLinkName()), true));
        recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
        recordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        // Same formatter type as the one given to the distinct-value params, so both sides render
        // values alike.
        recordSet.setDataFormatter(new SimpleDataFormatter());
        List<Optional<Record>> optionalRecords = new ArrayList<>();
        // The batch already loaded is read before fillNextBatch is called, and the loop stops once
        // that call returns false.
        do {
            Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
            while(optionalIterator.hasNext()) {
                optionalRecords.add(optionalIterator.next());
            }
        } while(recordSet.fillNextBatch());
        return optionalRecords;
    }

    /**
     * Walks records and distinct values in lockstep: each distinct value needs a present record
     * whose field value equals its display value.
     */
    private void assertEqualsRecordsAndDistinctValues(List<Optional<Record>> records, List<DistinctValue> distinctValues) throws Exception {
        Iterator<Optional<Record>> recordsItr = records.iterator();
        for(DistinctValue distinctValue : distinctValues) {
            Assertions.assertTrue(recordsItr.hasNext());
            Optional<Record> optRecord = recordsItr.next();
            Assertions.assertTrue(optRecord.isPresent());
            Record record = optRecord.get();
            Assertions.assertEquals(record.get(optionForm.singleLineOption.getLinkName()), distinctValue.getDisplayValue());
        }
        // No record may be left over; together with the hasNext check inside the loop, this forces
        // both lists to have the same length.
        Assertions.assertFalse(recordsItr.hasNext());
    }

}
