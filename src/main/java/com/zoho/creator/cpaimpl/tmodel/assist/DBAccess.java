/*
 * Helps run a RecordQuery as a select of primary key values within a maximum execution time.
 * addSortColumns works out the table and primary key column from form or module metadata and
 * appends the ordering. fetchPKValuesFromDB runs the select and collects the first column of each
 * row as a Long. The class also supplies a fixed fetch limit and passes criteria transformation on
 * to the given transformer.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.ds.collection.BigListImpl;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.tmodel.criteriatransformer.CriteriaTransformer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.SlowQueryLoggingApi;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DBAccess {
	
	private static final Logger LOGGER = Logger.getLogger(DBAccess.class.getName());
	
	protected final RecordQuery recordQuery;
	protected final Long maxExecutionTime;
	
	public DBAccess(RecordQuery recordQuery, Long maxExecutionTime)
	{
		this.recordQuery = recordQuery;
		this.maxExecutionTime = maxExecutionTime;
	}
	
	/**
	 * Adds the given sort columns, followed by the primary key sort column where an order is set.
	 * @param selectQuery
	 * @throws Exception 
	 */
	public void addSortColumns(SelectQuery selectQuery, List<SortColumn> sortColumns, Boolean internalPKSortColumnOrder) throws Exception
	{
		// A FormRecordStore resolves through form metadata and a ModuleRecordStore through module
		// metadata; any other store type throws DataValidationException before the query is
		// changed.
		String formTableName = null;
		String mainTablePK = null;
		RecordStore recordStore = recordQuery.getRecordStore();
		if(recordStore instanceof FormRecordStore)
		{
			ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(recordStore.getId());
			formTableName = ZCFormUtil.getTableName(form);
			mainTablePK = ZCFormUtil.getPKColumnName(form);
		}
		else if(recordStore instanceof ModuleRecordStore)
		{
			ZCModule module = ZCModulesParser.getModuleMeta(recordStore.getId());
			formTableName = module.getTableName();
			mainTablePK =   module.getTablePkColName();
		}
		else
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of RecordStore", recordStore.getClass().getName()});
		}
		
		Column col = new Column(formTableName, mainTablePK);
		// When explicit sort columns exist, the primary key is appended after them as a final
		// tie-breaker in the given direction.
		if(!sortColumns.isEmpty())
		{
			selectQuery.addSortColumns(sortColumns);
			if(!Objects.isNull(internalPKSortColumnOrder)) //if null, the PK sort column is not added to the query
			{
				selectQuery.addSortColumn(new SortColumn(col, internalPKSortColumnOrder));
			}
		}
		else
		{
			// With no sort columns, the primary key alone orders the query using the RecordQuery's
			// own direction; a null direction adds no sort column.
			Boolean isAsc = recordQuery.isDBSortOrderAsc();
			if(isAsc != null)
			{
				selectQuery.addSortColumn(new SortColumn(col, isAsc));
			}
		}
	}
	
	public List<Long> fetchPKValuesFromDB(SelectQuery selQuery, boolean needsSlowQueryLogging, boolean returnAsBigList) throws Exception {
		// The start time is taken before the data set is opened, so the slow query log measures
		// the query's execution.
		long starttime = System.currentTimeMillis();
		// BigListImpl is chosen when the caller expects results too large for an ArrayList.
		List<Long> pkValues = returnAsBigList ? new BigListImpl() : new ArrayList<Long>();			
		try 
		{
			// The data set is closed by try-with-resources on both success and failure; the outer
			// catch logs at SEVERE and rethrows the same exception.
			try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selQuery, maxExecutionTime)) {
				if (needsSlowQueryLogging) {
					SlowQueryLoggingApi.getInstance().logQuery(starttime, recordQuery, selQuery);
				}
				while (zcDataSet.next()) {
					// The select must place the primary key in column 1 as a Long; any other type
					// fails the cast and goes to the catch.
					pkValues.add((Long) zcDataSet.getValue(1)); // querying only the pk column
				}
			
				// Both the query object and its generated SQL are logged at FINE, only after all
				// rows have been read.
				LOGGER.log(Level.FINE, "RecordQuery-getPKValues-Mickey-SelectQuery:{0}", new Object[]{selQuery});
				LOGGER.log(Level.FINE, "RecordQuery-getPKValues-DB-SelectQuery:{0}", new Object[]{RelationalAPI.getInstance().getSelectSQL(selQuery)});
			
				return pkValues;
			}
		} 
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "ERROR FETCHING MATCHING RECORDS IN CPA", ex);
			throw ex;
		}
	}
	
	public int getComplexQueryPKFetchLimit() {
		// A fixed cap of one million primary keys, exposed as a method so subclasses can return
		// another value.
		return 1000000;
	}

	public void doTransformCriteria(CriteriaTransformer criteriaTransformer) throws Exception {
		criteriaTransformer.doTransform();
	}
}
