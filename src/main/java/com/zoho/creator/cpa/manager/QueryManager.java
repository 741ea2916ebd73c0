/*
 * Declares the read, delete and option-lookup operations over form records, with each instance
 * bound to a data context, data origin and time limit fixed when it is obtained. The static
 * getInstance overloads fill in defaults step by step (LIVE context, then CREATOR origin, then a
 * 30000 ms limit) and all end in the four-argument form, which packs the three values into
 * QueryParams for CPAObjectProvider. Reads come in several styles: whole record sets, cursors
 * reopened later by id and AccessToken, and progressive fetches, where
 * getProgressiveFetchIdentifiers runs first and each identifier it returns is then read with the
 * three-argument getRecordSet.
 */
package com.zoho.creator.cpa.manager;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
import com.zoho.creator.cpa.assist.fieldoption.collection.DistinctValues;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.FormStatistics;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.params.fieldoptions.DistinctValueParams;
import com.zoho.creator.cpa.params.fieldoptions.FieldParams;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.List;

public interface QueryManager {

    /**
     * Always queries LIVE data with the CREATOR origin and a 30000 ms limit; passing the context
     * explicitly to the one-argument form makes that choice visible at the call site.
     */
    @Deprecated
    static QueryManager getInstance() {
        return getInstance(CPAEnums.DataContext.LIVE);
    }

    static QueryManager getInstance(CPAEnums.DataContext dataContext) {
        return getInstance(dataContext, CPAEnums.DataOrigin.CREATOR, 30000L);
    }

    static QueryManager getInstance(CPAEnums.DataContext dataContext, CPAEnums.DataOrigin dataOrigin) {
        return getInstance(dataContext, dataOrigin, 30000L);
    }

    /**
     * Nothing is checked here, so a null maxExecutionTimeMillis reaches QueryParams as is; the
     * 30000L that the shorter overloads pass means 30 seconds, given the millisecond name.
     */
    static QueryManager getInstance(CPAEnums.DataContext dataContext, CPAEnums.DataOrigin dataOrigin, Long maxExecutionTimeMillis) {
        return CPAObjectProvider.getInstance().getQueryManagerInstance(new QueryParams(dataContext, dataOrigin, maxExecutionTimeMillis));
    }

    RecordSet getRecordSet(RecordQuery recordQuery) throws Exception;

    @Deprecated
    RecordSet getRecordSet(RecordQuery recordQuery, CPAEnums.BatchSize fetchSize) throws Exception;

    RecordSet getCursorRecordSet(RecordQuery recordQuery, CursorParams cursorParams) throws Exception;

    /**
     * Reopens an existing cursor from its string id and an AccessToken; getCursorInfo takes the
     * same pair to describe the cursor instead of returning records.
     */
    RecordSet getCursorRecordSet(String cursorId, AccessToken accessToken) throws Exception;

    CursorInfo getCursorInfo(String cursorId, AccessToken accessToken) throws Exception;

    AggregateSet getAggregateSet(AggregateQuery aggregateQuery) throws Exception;

    void persistRecordSet(RecordSet recordSet) throws Exception;

    @Deprecated
    List<Long> delete(Long formId, Criteria criteria) throws Exception;

    List<Long> delete(Long formId, FieldCriteria criteria) throws Exception;

    List<Long> getPKValues(Long formId, FieldCriteria criteria, SortField[] sortFields, Range range) throws Exception;

    List<Long> getPKValues(Long formId, Criteria criteria, SortField[] sortFields, Range range) throws Exception;

    /**
     * Reads one batch of a progressive fetch, named by the identifiers that
     * getProgressiveFetchIdentifiers handed out.
     */
    RecordSet getRecordSet(String recordSetIdentifier, String batchIdentifier, AccessToken accessToken) throws Exception;

    /**
     * Must run before any batch read, because the three-argument getRecordSet needs the
     * identifiers from this array together with an AccessToken.
     */
    String[] getProgressiveFetchIdentifiers(RecordQuery recordQuery, CPAEnums.BatchSize batchSize, AccessToken accessToken) throws Exception;

    /**
     * The only abstract method here with no throws clause, so implementations must report failures
     * with unchecked exceptions.
     */
    FormStatistics getFormStatistics(Long formId);

    @Deprecated
    FieldOptions getFieldOptions(FieldParams fieldParams) throws Exception;

    FieldOptions getAllFieldOptions(FieldParams fieldParams) throws Exception;

    FieldOptions getLimitedFieldOptions(FieldParams fieldParams, CPAEnums.LimitedOptionsPhaseLimit limit) throws Exception;

    /**
     * Limited options with the web page limits.
     */
    default FieldOptions getLimitedFieldOptions(FieldParams fieldParams) throws Exception {
        return getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
    }

    DistinctValues getLimitedDistinctValues(DistinctValueParams fieldParams, CPAEnums.LimitedOptionsPhaseLimit limit) throws Exception;

    /**
     * Field names are passed as varargs, so a call that names none gives the implementation an
     * empty array.
     */
    SelectionFieldOptions getValidSelectionFieldOptions(Long formId, String... fields) throws Exception;
}
