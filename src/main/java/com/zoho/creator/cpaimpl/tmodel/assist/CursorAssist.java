/*
 * Base for cursor-style paging over a RecordQuery's primary keys. getInstance picks a subclass
 * from the cursor context and the query's shape. Each subclass narrows the PK SELECT through
 * addPKFetchCriteria and chooses how many PKs to read through getPKFetchLimit. getPKValues runs
 * the fetch with that limit and sets canFetchMore and lastRecordPKValue, which callers read
 * afterwards to continue with the next batch.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.zoho.commons.ds.util.DSUtil;
import com.zoho.creator.cpa.exception.CursorException;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.List;
import java.util.Objects;

public abstract class CursorAssist extends RecordQueryAssist {
  
    protected String queryIdentifier;
    
    protected int batchSize;
    
    protected int cursorStartBatchNum;
    
    /**
     * PK of the last record kept in the returned batch, or null when nothing remains. Set by
     * getPKValues or by a subclass from cached cursor data.
     */
    protected Long lastRecordPKValue;
    
    /**
     * A subclass sets this inside getPKFetchLimit; when true, getPKValues reports no further rows
     * even if the limit was filled.
     */
    protected boolean isLastPKFetch;
    
    protected boolean canFetchMore;
    
    protected CursorParams cursorParams;
    
    protected boolean isQueryCached;

    public CursorAssist(RecordQuery recQuery, CursorParams cursorParams, QueryParams queryParams) {
        super(recQuery, queryParams);
        this.batchSize = recQuery.getBatchSize().getIntValue();
        this.cursorParams = cursorParams;
    }
    
    /**
     * A bulk-processing query with no field criteria, no criteria and no sort fields gets the
     * simple cursor, and any other bulk query gets the complex one. A context the switch does not
     * handle falls through to the CursorException.
     */
    public static CursorAssist getInstance(RecordQuery recordQuery, CursorParams cursorParams, QueryParams queryParams) throws Exception {
        
        CPAEnums.CursorContext cursorContext = cursorParams.getCursorContext();
        switch (cursorContext) {
            case BULK_DATA_PROCESSING : {
                boolean isSimpleQuery = ((recordQuery.getFieldCriteria() == null && recordQuery.getCriteria() == null) && recordQuery.getSortFields().isEmpty());
                if (isSimpleQuery) {
                    return new SimpleQueryCursorAssist(recordQuery, cursorParams, queryParams);
                }
                return new ComplexQueryCursorAssist(recordQuery, cursorParams, queryParams);
            }
            case LIVE_REPORT : {
                return new LiveReportCursorAssist(recordQuery, cursorParams, queryParams);
            }
        }        
        throw new CursorException(CursorException.InternalErrorCode.INVALID_CURSOR_CONTEXT);
    }

    abstract protected void addPKFetchCriteria(SelectQuery selectQuery) throws Exception;
    
    abstract protected void setPKFetchCriteriaInfo(int cursorBatchNum) throws Exception;
    
    abstract protected Criteria getPKFetchCriteria() throws Exception;
    
    abstract protected int getPKFetchLimit();
    
    public String getQueryIdentifier() {
        return queryIdentifier;
    }
    
    /**
     * A null identifier marks the query as not cached.
     */
    public void setQueryIdentifier(String queryIdentifier) {
        this.queryIdentifier = queryIdentifier;
        this.isQueryCached = !Objects.isNull(queryIdentifier);
    }
    
    public int getCursorStartBatchNum() {
        return cursorStartBatchNum;
    }
    
    public boolean isQueryCached() {
        return this.isQueryCached;
    }
    
    public void setCursorStartBatchNum(int cursorStartBatchNum) {       
        this.cursorStartBatchNum = cursorStartBatchNum;
    }
    
    public CursorParams getCursorParams() {
        return cursorParams;
    }
    
    public Long getLastRecordPKValue() {
        return lastRecordPKValue;
    }
    
    public boolean canFetchMore() {
        return canFetchMore;
    }
    
    @Override
    public SelectQuery getPKValuesSelectQuery() throws Exception {
        
        SelectQuery selectQuery = super.getPKValuesSelectQuery();
        addPKFetchCriteria(selectQuery);
        
        return selectQuery;
    }

    /**
     * getPKFetchLimit is called before the fetch because subclasses may set isLastPKFetch there.
     * The query's own limit is swapped for the fetch limit and restored afterwards. A full result
     * means rows may remain, so the list is cut with getNewSubList and its last PK is kept as the
     * resume point. For example, with a limit of 1001, a result of 1001 rows gives canFetchMore
     * true, while 700 rows give canFetchMore false and a null lastRecordPKValue.
     */
    @Override
    public List<Long> getPKValues(boolean returnAsBigList) throws Exception {
        
        RecordQuery recQuery = this.recQuery;
        
        Integer actualLimit = recQuery.getLimit();
        int pksToFetch = getPKFetchLimit();
        recQuery.setLimit(pksToFetch);
        
        List<Long> pkValues = super.getPKValues(returnAsBigList);
        if (isLastPKFetch || pksToFetch != pkValues.size()) {
            this.canFetchMore = false;
            this.lastRecordPKValue = null;
        }
        else {
            this.canFetchMore = true;
            
            pkValues = DSUtil.getNewSubList(pkValues, 0, pkValues.size() - 1);
            this.lastRecordPKValue = pkValues.get(pkValues.size() -1);
        }
        recQuery.setLimit(actualLimit);
        
        return pkValues;
    }
    
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("\n\n**************CursorAssist**************\n");
        builder.append("QueryIdentifier : ").append(queryIdentifier);
        builder.append("cursorParams : ").append(cursorParams);
        builder.append("cursorStartBatchNum : ").append(cursorStartBatchNum);
        builder.append("batchSize : ").append(batchSize);
        builder.append("lastRecordPKValue : ").append(lastRecordPKValue);
        builder.append("isLastPKFetch : ").append(isLastPKFetch);
        builder.append("canFetchMore : ").append(canFetchMore);
        builder.append("isQueryCached : ").append(isQueryCached);
        builder.append("recQuery : ").append(recQuery);
        builder.append("\n\n**************CursorAssist**************\n");
        return builder.toString();
    }
}
