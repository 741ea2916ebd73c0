/*
 * Pages through the primary keys of a form query in batches, combining a per-query cache with
 * keyset pagination. The first batch, or any batch missing from the cache, is read from the
 * database through the superclass and flagged for caching; later batches are served from
 * CRCacheApi. To continue past a cached window, the last primary key and that record's sort values
 * are kept, and getPKFetchCriteria turns them into a criteria that selects only rows ordered after
 * that record. State shared with the superclass includes lastRecordPKValue, canFetchMore,
 * cursorStartBatchNum, batchSize and isLastPKFetch.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpaimpl.cursor.CRBatchPKs;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.cpaimpl.cursor.CRPKFetchCriteriaInfo;
import com.zoho.creator.cpaimpl.cursor.LastRecordSortValues;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplexQueryCursorAssist extends BulkDataCursorAssist
{
	/**
	 * Sort column values of the last fetched record, in the order of getSortColumns(); must be set
	 * when the query has sort fields before getPKFetchCriteria runs.
	 */
	private LastRecordSortValues lastRecordSortValues;

	/**
	 * Set true whenever PKs are read from the database rather than the cache; it is never set back
	 * to false here.
	 */
	private boolean isPKCachingRequired;
	
	public ComplexQueryCursorAssist(RecordQuery recordQuery, CursorParams cursorParams) throws Exception 
	{
		super(recordQuery, cursorParams);
	}
	
	@Override
	protected void setPKFetchCriteriaInfo(int cacheBatchNumber) throws Exception 
	{
		// If nothing is cached for the batch, lastRecordPKValue and lastRecordSortValues keep
		// their earlier values.
		Optional<CRPKFetchCriteriaInfo> optPKFetchCriteriaInfo = CRCacheApi.getInstance().getCRPKFetchCriteriaInfo(queryIdentifier, cacheBatchNumber);
		if(optPKFetchCriteriaInfo.isPresent())
		{
			CRPKFetchCriteriaInfo pkFetchCriteriaInfo = optPKFetchCriteriaInfo.get();
			lastRecordPKValue = pkFetchCriteriaInfo.getLastRecordPK();
			this.lastRecordSortValues = pkFetchCriteriaInfo.getLastRecordSortValues();
		}
	}

	@Override
	protected Criteria getPKFetchCriteria() throws Exception 
	{
		// Builds a keyset criteria for rows after the last record. Example with pk ascending, sort
		// A ascending then B descending, and last values (a, b, p): (pk > p AND A = a AND B = b)
		// OR ((B < b OR B is null) AND A = a) OR (A > a).
		RecordQuery recordQuery = recQuery;
		Long formId = recordQuery.getRecordStore().getId(); 
		ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(formId);
		String tableName = zcForm.getTableName();
		String pkColumnName = zcForm.getPKColumnName();
		// comparators: 0 equal, 1 not equal, 5 greater than, 7 less than
		Criteria criteria = ZCCriteria.get(new Column(tableName,pkColumnName),lastRecordPKValue,recQuery.isDBSortOrderAsc() ? 5 : 7); 

		// Without sort fields, only the PK comparison is used.
		Set<SortField> sortFields = recordQuery.getSortFields();
		if(sortFields.isEmpty() == false) 
		{
			List<SortColumn> sortColumns = getSortColumns();
			List<Object> values = this.lastRecordSortValues.getDeserializedValues();
			int length = sortColumns.size();
			Iterator<Object> valuesItr = values.iterator();
			
			for(SortColumn sortColumn : sortColumns)
			{
				// Pairs values with sort columns by position; fewer values than columns makes
				// next() throw NoSuchElementException.
				Object value = valuesItr.next();
				criteria = criteria.and(ZCCriteria.get(sortColumn.getColumn(),value,0));
			}
			
			int numOfColumnCriterias = length;
			int numOfSubCriteria = length;
			// Each pass takes the first numOfColumnCriterias columns, requires all but the last to
			// equal their stored values and the last to lie after its stored value, then drops one
			// column for the next pass.
			for(int i= 0; i<numOfSubCriteria; i++)
			{
				valuesItr = values.iterator();
			    Object lastColValue = values.get(numOfColumnCriterias - 1);
			    SortColumn lastSortColumn = sortColumns.get(numOfColumnCriterias - 1);
				Criteria lastColumnCriteria;//The final column criteria 
				// With a null stored value, ascending order counts any non-null value as later, so
				// "not equal null" is used. Descending order has no later value in that column, so
				// the pass adds nothing and only shrinks the column count.
				if(Objects.isNull(lastColValue)) 
				{
				    if(lastSortColumn.isAscending() == true)
				    {
				    		lastColumnCriteria = ZCCriteria.get(sortColumns.get(numOfColumnCriterias - 1).getColumn(), null, 1);
				    }
				    else
				    {
				    		numOfColumnCriterias--;
				    		continue;
				    }
				}
				else
				{
					if(lastSortColumn.isAscending() == true)
					{
						lastColumnCriteria = ZCCriteria.get(lastSortColumn.getColumn(),lastColValue,5);
					}
					else 
					{
						// In descending order the criteria counts null as coming after every
						// value, so null joins the less-than test.
						lastColumnCriteria =  ZCCriteria.get(lastSortColumn.getColumn(),lastColValue,7).or(ZCCriteria.get(lastSortColumn.getColumn(), null, 0));
					}
				}
				
				Criteria equalColumnCriterias = null;
				// Values come from a fresh iterator, so they match the leading columns by
				// position. When only the first column remains, the loop runs zero times and
				// equalColumnCriterias stays null.
				for(int j =0 ; j< numOfColumnCriterias - 1; j++)
				{
					equalColumnCriterias = ZCCriteria.get(sortColumns.get(j).getColumn(),valuesItr.next(),0).and(equalColumnCriterias);
				}
				criteria = criteria.or(lastColumnCriteria.and(equalColumnCriterias));
				numOfColumnCriterias--;
			}
			
		
		}
		return criteria;
	}

	public LastRecordSortValues getLastRecordSortValues()
	{
		return lastRecordSortValues;
	}
	
	public void setLastRecordSortValues(LastRecordSortValues lastRecordSortValues)
	{
		this.lastRecordSortValues = lastRecordSortValues;
	}

	public boolean isPKCachingRequired() 
	{
		return isPKCachingRequired;
	}
	
	@Override
	public List<Long> getPKValues() throws Exception 
	{
		// PKs returned from the cache skip the lastRecordSortValues update at the end; only a
		// database fetch refreshes it.
		List<Long> pkValues;
		if (cursorStartBatchNum == 1) 
		{
			isPKCachingRequired = true;
			pkValues = super.getPKValues();
		}
		else
		{
			Optional<CRBatchPKs> cursorBatchPKsOptional = CRCacheApi.getInstance().getCRBatchPKs(queryIdentifier,cursorStartBatchNum,batchSize); 
			if(cursorBatchPKsOptional.isPresent()) 
			{
				CRBatchPKs cursorBatchPKs = cursorBatchPKsOptional.get();
				canFetchMore = cursorBatchPKs.hasMorePKS();
				if(!canFetchMore)
				{
					// Example: a fetch limit of 1000 with batch size 100 gives 10 batches per
					// fetch. For start batch 13, the last batch of that fetch is (12/10 + 1) * 10
					// = 20, and its stored last PK tells whether another fetch is possible.
					int totalBatches = dbAccess.getComplexQueryPKFetchLimit()/batchSize;
					int lastBatchNum = (((cursorStartBatchNum - 1)/totalBatches + 1) * totalBatches);
					setPKFetchCriteriaInfo(lastBatchNum);
					canFetchMore = lastRecordPKValue != null;
				}
				return cursorBatchPKs.getPKValues();
			}
			else
			{
				isPKCachingRequired = true;
				pkValues = super.getPKValues();	
			}
		}
		// The sort values of the last PK are read back so that the next fetch can continue after
		// it; with nothing more to fetch they are cleared.
		if (canFetchMore) 
		{
			this.lastRecordSortValues = generateLastRecordSortValues(this.lastRecordPKValue);
		}
		else 
		{
			this.lastRecordSortValues = null;
		}

		return pkValues;
	}

	@Override
	protected int getPKFetchLimit() 
	{
		// Example: limit 250, batch size 100 and start batch 3 give a remaining count of 250 - 200
		// = 50. If that is below the fetch size, only 50 are fetched and this is marked as the
		// last fetch.
		int pksToFetch = dbAccess.getComplexQueryPKFetchLimit() + 1; // plus one to check can fetch more.
		RecordQuery recQuery = this.recQuery;
		Integer queryLimit = recQuery.getLimit();
		if (queryLimit != null) 
		{
			int remainingLimit = queryLimit - (cursorStartBatchNum-1)*batchSize; 
			if(remainingLimit < pksToFetch)
			{
				isLastPKFetch = true;
				pksToFetch = remainingLimit;
			}
		}
		return pksToFetch;
	}


	/**
	 * Reads one record's sort column values by primary key, using the joins of the criteria and
	 * sort tree; returns null when the query has no sort fields.
	 */
	public LastRecordSortValues generateLastRecordSortValues(Long lastRecordPk) throws Exception
	{
		LastRecordSortValues lastRecordSortValues = null;
		if(this.recQuery.getSortFields().isEmpty() == false )
		{
			List<SortColumn> sortColumns = getSortColumns();
			JSONArray sortValues = new JSONArray();

			Long formId = this.recQuery.getRecordStore().getId();
			ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(formId);
			String tableName = zcForm.getTableName();
			Table table = Table.getTable(tableName);
			SelectQuery selQuery = new SelectQueryImpl(table);
			for(SortColumn sortColumn : sortColumns)
			{
				selQuery.addSelectColumn(sortColumn.getColumn());
			}
			
			Set<Join> joins = TreeProcessor.getInstance().getAllJoins(getCriteriaAndSortFieldsTree());
			// More than 50 joins raises a LimitationException carrying the form id and the join
			// count.
			if(joins.size() > 50)
			{
				String[] keys = {"formId", "givenJoinSize", "maxAllowedJoinSize"};
				Object[] values = {this.recQuery.getRecordStore().getId(), joins.size(), 50};
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
				throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_JOINS_EXCEEDED, errorInfo, new Object[]{joins.size()});	
			}	
			for(Join join : joins)
			{
				selQuery.addJoin(join);
			}
		
			Criteria criteria = ZCCriteria.get(new Column(tableName, zcForm.getPKColumnName()), lastRecordPk, 0);
			selQuery.setCriteria(criteria);

			try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selQuery)) 
			{
				// If the PK matches no row, the array stays empty.
				if (zcDataSet.next()) 
				{
					for (int index = 1;index <= sortColumns.size();index++)
					{
						JSONObject jsonObj = new JSONObject();
						Object value =  zcDataSet.getValue(index); 
						String type = zcDataSet.getColumnDataType(index); 
						// Each entry records its column type ("CHAR" when the data set gives none)
						// and the value as a string; a null value leaves out the value key.
						if(type == null)
						{
							type = "CHAR";
						}
						jsonObj.put("type",type);
						if(value != null)
						{
							jsonObj.put("value",value.toString());
						}
						sortValues.put(jsonObj);				
					}
				}
			}
			lastRecordSortValues = new LastRecordSortValues(sortValues);
		}
		return lastRecordSortValues;
	}
	
	@Override
	public String toString()
	{
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("\n\n**************LiveReportCursorAssist**************\n");
		stringBuilder.append("QueryIdentifier : ").append(this.queryIdentifier);
		stringBuilder.append("cursorParams : ").append(this.cursorParams);
		stringBuilder.append("cursorStartBatchNum : ").append(this.cursorStartBatchNum);
		stringBuilder.append("batchSize : ").append(this.batchSize);
		stringBuilder.append("lastRecordPKValue : ").append(this.lastRecordPKValue);
		stringBuilder.append("lastRecordSortValue : ").append(this.lastRecordSortValues);
		stringBuilder.append("isLastPKFetch : ").append(this.isLastPKFetch);
		stringBuilder.append("canFetchMore : ").append(this.canFetchMore);
		stringBuilder.append("isQueryCached : ").append(this.isQueryCached);
		stringBuilder.append("isPKCachingRequired : ").append(this.isPKCachingRequired);
		stringBuilder.append("recQuery : ").append(this.recQuery);
		
		stringBuilder.append("\n\n**************LiveReportCursorAssist**************\n");
		return stringBuilder.toString();
	}
	
}
