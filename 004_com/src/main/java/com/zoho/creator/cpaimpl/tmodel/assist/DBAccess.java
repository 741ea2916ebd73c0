/*
 * Runs the database-side steps of a RecordQuery. It resolves the table and primary-key column from
 * form or module metadata to order results with a PK tiebreaker. It executes a PK select and
 * collects the first column as Long values, with optional slow-query logging. It also exposes a
 * fixed fetch limit for complex queries and a hook that runs a criteria transformer.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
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
	protected RecordQuery recordQuery;

	/**
	 * 
	 * @param recordQuery Refers to a record query. 
	 */
	public DBAccess(RecordQuery recordQuery) {
		this.recordQuery = recordQuery;
	}

	/**
	 * Explicit sort columns come first, and the PK is appended as a tiebreaker only when
	 * internalPKSortColumnOrder is non-null. With no sort columns, the PK alone sorts by the
	 * query's DB sort order, and no ordering is added when that order is null.
	 */
	public void addSortColumns(SelectQuery selectQuery, List<SortColumn> sortColumns, Boolean internalPKSortColumnOrder) throws Exception {		
		RecordStore recordStore = recordQuery.getRecordStore();
		String tableName;
		String pkColName;
		if(recordStore instanceof FormRecordStore) {
			ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(recordStore.getId());
			tableName = form.getTableName();
			pkColName = form.getPKColumnName();
		} else if (recordStore instanceof ModuleRecordStore) {
			ZCModule module = ZCModulesParser.getModuleMeta(recordStore.getId());
			tableName = module.getTableName();
			pkColName = module.getTablePkColName();
		} else {
			// Record stores that are neither form nor module stores are rejected before any query
			// change.
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of RecordStore", recordStore.getClass().getName()});
		}
		
		Column pkColumn = new Column(tableName, pkColName);		
		if(!sortColumns.isEmpty()) {
			selectQuery.addSortColumns(sortColumns);
			if (!Objects.isNull(internalPKSortColumnOrder)) {
				selectQuery.addSortColumn(new SortColumn(pkColumn, (boolean) internalPKSortColumnOrder));
			}
		} else {			
			Boolean isAsc = recordQuery.isDBSortOrderAsc();
			if(isAsc != null) {
				selectQuery.addSortColumn(new SortColumn(pkColumn, isAsc)); 				
			}
		}
	}

	public List<Long> fetchPKValuesFromDB(SelectQuery selQuery, boolean needsSlowQueryLogging) throws Exception {
		long startTime = System.currentTimeMillis();
		List<Long> pkValues = new ArrayList<>();
		// The data set is opened in try-with-resources, so it is closed even when reading fails.
		try(ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selQuery, 30000L)) {
			if(needsSlowQueryLogging) {
				SlowQueryLoggingApi.getInstance().logQuery(startTime, recordQuery, selQuery);
			}
			while(zcDataSet.next()) {
				// The select must put a Long-valued PK in column 1, or this cast fails.
				pkValues.add((Long)zcDataSet.getValue(1));				
			}
			
			LOGGER.log(Level.FINE, "RecordQuery-getPKValues-Mickey-SelectQuery:{0}", new Object[] {selQuery});
			LOGGER.log(Level.FINE, "RecordQuery-getPKValues-DB-SelectQuery:{0}", new Object[] {RelationalAPI.getInstance().getSelectSQL(selQuery)});
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ERROR FETCHING MATCHING RECORDS IN CPA",e);
			throw e;
		}
		return pkValues;
	}

	public int getComplexQueryPKFetchLimit() {
		// A fixed cap of 1,000,000 keys, independent of the query.
		return 1000000;
	}

	public void doTransformCriteria(CriteriaTransformer criteriaTransformer) throws Exception {
		criteriaTransformer.doTransform();
	}
}
