/*
 * Runs primary-key lookups for a record query against the database. addSortColumns first resolves
 * the table and PK column from the form or module behind the query's record store, then orders the
 * select. fetchPKValuesFromDB executes a prepared select and collects the first column of each row
 * as Long keys.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.tmodel.criteriatransformer.CriteriaTransformer;
import com.zoho.creator.cpaimpl.tmodel.process.ReadProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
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
	
	public DBAccess(RecordQuery recordQuery){
		this.recordQuery = recordQuery;
	}
	
/**
 * Throws for any record store that is neither a form store nor a module store.
 */
public void addSortColumns(SelectQuery selectQuery, List<SortColumn> sortColumns, Boolean internalPKSortColumnOrder) throws Exception {
		
		RecordStore recordStore = recordQuery.getRecordStore();
		String tableName;
		String pkColName;
		if (recordStore instanceof FormRecordStore) {
			ZCForm form = CPAImplUtil.MMB.getForm(recordStore.getId());
			tableName = form.getTableName();
			pkColName = form.getPKColumnName();
		} else if (recordStore instanceof ModuleRecordStore) {
			ZCModule module = ZCModulesParser.getModuleMeta(recordStore.getId());
			tableName = module.getTableName();
			pkColName = module.getTablePkColName();
		} else {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown Instance of RecordStore is Given");
		}
		Column pkColumn = new Column(tableName, pkColName);
		// With explicit sort columns, the PK column is added after them only when an order is
		// given. With no sort columns, the PK is sorted by the query's DB sort order; if that is
		// null, no sort is added at all.
		if (!sortColumns.isEmpty()) {
			selectQuery.addSortColumns(sortColumns);
			if (!Objects.isNull(internalPKSortColumnOrder)) {
				selectQuery.addSortColumn(new SortColumn(pkColumn, internalPKSortColumnOrder));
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
		// The data set is opened in try-with-resources, so it is closed on both success and
		// failure.
		try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selQuery, 30000L)) {
			if (needsSlowQueryLogging) {
				// startTime is taken before the data set is opened, so the slow-query check covers
				// the time to obtain it.
				ReadProcessor.getInstance().slowQueryLoggingUtil(startTime, recordQuery, selQuery);
			}
			while (zcDataSet.next()) {
				// Each row's first column is cast to Long; the select must return the key as its
				// first column.
				pkValues.add((Long) zcDataSet.getValue(1));
			}
			LOGGER.log(Level.FINE,"RecordQuery-getPKValues-Mickey-SelectQuery:{0}",new Object[]{selQuery});
			LOGGER.log(Level.FINE,"RecordQuery-getPKValues-DB-SelectQuery:{0}",new Object[]{RelationalAPI.getInstance().getSelectSQL(selQuery)});
		} catch (Exception e) {
			// The error is logged and rethrown unchanged, so callers still see the original
			// exception.
			LOGGER.log(Level.SEVERE, "ERROR FETCHING MATCHING RECORDS IN CPA", e);
			throw e;
		}
		return pkValues;
	}
	
	public int getComplexQueryPKFetchLimit() {
		// Fixed cap of 1000000 keys, the same for every query.
		return 1000000;
	}
	
	public void doTransformCriteria(CriteriaTransformer criteriaTransformer) throws Exception {
		criteriaTransformer.doTransform();
	}

}
