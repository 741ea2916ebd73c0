package com.zoho.creator.cpa.manager;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.params.fieldoptions.FieldParams;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.List;

/**
 * Implementations come from CPAObjectProvider through getInstance, with the data context chosen by
 * the caller.
 */
public interface QueryManager {

    /**
     * Returns the QueryManager instance for the {@link CPAEnums.DataContext#LIVE} context.
     *
     * @deprecated Instead use {@link #getInstance(CPAEnums.DataContext)}
     */
	@Deprecated
	static QueryManager getInstance(){
        // Always uses the LIVE context; code that needs another context must call getInstance with
        // it.
        return getInstance(CPAEnums.DataContext.LIVE);
    }

    /**
     * Get QueryManager instance
     *
     * @return returns QueryManager object instance
     */
	public static QueryManager getInstance(CPAEnums.DataContext dataContext){
        // The provider picks the implementation; this interface does not cache the returned
        // instance.
        return CPAObjectProvider.getInstance().getQueryManagerInstance(dataContext);
    }
	
	/**
	 * Gets the records set based on the conditions specified in the RecordQuery
	 *
	 * @param recordQuery
	 * @return RecordSet
	 * @throws Exception If any exception is encountered
	 */
    RecordSet getRecordSet(RecordQuery recordQuery) throws Exception;

    /**
     * Gets the records set based on the conditions specified in the RecordQuery, using the given batch size
     *
     * @param recordQuery - RecordQuery
     * @param batchSize - BatchSize
     * @return RecordSet
     * @throws Exception if getting recordset, fails
     * @deprecated Use {@link #getRecordSet(RecordQuery)}. For iterating records, use {@link #getCursorRecordSet(RecordQuery, CursorParams)} or {@link #getCursorRecordSet(String, AccessToken)}
     */
	@Deprecated
    RecordSet getRecordSet(RecordQuery recordQuery, CPAEnums.BatchSize batchSize) throws Exception;

    /**
     * Fetches records for the given {@link RecordQuery} using a cursor configured by {@link CursorParams}.
     * The returned {@link RecordSet} carries {@link CursorInfo} which can be used to continue fetching further records using {@link #getCursorRecordSet(String, AccessToken)}.
     *
     * @param recordQuery  - {@link RecordQuery}
     * @param cursorParams - {@link CursorParams}
     * @return - {@link RecordSet} that has the records and the cursor info
     */
    RecordSet getCursorRecordSet(RecordQuery recordQuery, CursorParams cursorParams) throws Exception;

    /**
     * Fetches further records from the given cursor.
     *
     * @param cursor      cursor from which further records are fetched
     * @param accessToken a {@link AccessToken}
     * @return - RecordSet - records following the given cursor
     */
    RecordSet getCursorRecordSet(String cursor, AccessToken accessToken) throws Exception;

    /**
     * Takes the same cursor and token as getCursorRecordSet(String, AccessToken) but returns only
     * the cursor info, not the records.
     */
    CursorInfo getCursorInfo(String cursor, AccessToken accessToken) throws Exception;

	/**
	 * Executes cpa query which has Aggregate
	 * 
	 * @param aggregateQuery
	 * @return AggregateSet
	 * @throws Exception If any exception is encountered
	 */
	AggregateSet getAggregateSet(AggregateQuery aggregateQuery) throws Exception;

	/**
	 * Persists the RecordSet Object in data base
	 * 
	 * @param recordSet - the recordSet that needs to be persisted
     * @throws Exception If any exception is encountered
	 */
    void persistRecordSet(RecordSet recordSet) throws Exception;

	/**
	 * Deletes the records of the specified form that match the criteria.
	 * <p>
	 *  @param formLinkName form link id
	 *  @param criteria criteria selecting the records to delete
	 *  @return the successfully deleted records
     *  @throws Exception If any exception is encountered
	 *  @deprecated Use {@link #delete(Long, FieldCriteria)}
	 */
	@Deprecated
	List<Long> delete(Long formLinkName, Criteria criteria) throws Exception;
	
	/**
	 * Preferred over the Criteria overload and, like it, returns the ids of the deleted records.
	 */
	List<Long> delete(Long formLinkName, FieldCriteria criteria) throws Exception;
	
	/**
	 * Returns primary key values of matching records in orderBy order, limited by range; this
	 * replaces the deprecated Criteria overload.
	 */
	List<Long> getPKValues(Long formLinkName, FieldCriteria criteria, SortField[] orderBy, Range range) throws Exception;
	
	/**
	 * Returns PK values of records that matches criteria
	 * 
	 * @param formLinkName formname
	 * @param criteria criteria
	 * @param orderBy orderby fields
	 * @param range range
	 * @return pkValues
	 * @throws Exception
	 * @deprecated Use {@link #getPKValues(Long, FieldCriteria, SortField[], Range)}
	 */
	@Deprecated
	List<Long> getPKValues(Long formLinkName, Criteria criteria, SortField[] orderBy, Range range) throws Exception;
	
	/**
	 * Returns {@link FieldOptions} related to single select and multi select field.
	 * @param fieldParams - {@link FieldParams} - 
     * @return - {@link FieldOptions}
     * 
     * @throws Exception If any exception is encountered
     * 
     * @deprecated  - Use {@link #getAllFieldOptions(FieldParams)} or {@link #getLimitedFieldOptions(FieldParams)}
     *              based on the requirement.
     */
	@Deprecated
	FieldOptions getFieldOptions(FieldParams fieldParams) throws Exception;

    /**
     * Returns {@link FieldOptions} related to single select and multi select field.
     *
     * @param fieldParams - {@link FieldParams}
     * @return - {@link FieldOptions}
     * @throws Exception If any exception is encountered
     */
    FieldOptions getAllFieldOptions(FieldParams fieldParams) throws Exception;

    /**
     * Returns a limited set of {@link FieldOptions} related to single select and multi select field.
     *
     * @param fieldParams - {@link FieldParams}
     * @return - {@link FieldOptions}
     * @throws Exception If any exception is encountered
     */
    FieldOptions getLimitedFieldOptions(FieldParams fieldParams) throws Exception;
}
