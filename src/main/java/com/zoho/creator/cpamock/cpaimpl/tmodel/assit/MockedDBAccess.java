/*
 * Database access variant whose behaviour follows the settings carried by a MockedRecordQuery.
 * addSortColumns resolves the store's table and primary key, appends the caller's sort columns,
 * then may add a primary-key sort. The fetch limit and the optimization switch are read from the
 * query.
 */
package com.zoho.creator.cpamock.cpaimpl.tmodel.assit;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.tmodel.assist.DBAccess;
import com.zoho.creator.cpaimpl.tmodel.criteriatransformer.CriteriaTransformer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpamock.cpa.query.MockedRecordQuery;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

public class MockedDBAccess extends DBAccess {

	private static final Logger LOGGER = Logger.getLogger(MockedDBAccess.class.getName());
	
	/**
	 * Only a MockedRecordQuery is accepted, which the casts below rely on.
	 */
	public MockedDBAccess(MockedRecordQuery recordQuery, Long maxExecutionTime) {
		
		super(recordQuery, maxExecutionTime);
	}

	@Override
	public void addSortColumns(SelectQuery selectQuery, List<SortColumn> sortColumns, Boolean internalPKSortColumnOrder) throws Exception {

		RecordStore recordStore = recordQuery.getRecordStore();
		String tableName;
		String pkColName;
		
		// Only form and module stores are supported; any other store throws
		// DataValidationException before the query is touched.
		if(recordStore instanceof FormRecordStore) {
			
			var form = (ZCForm) CPAImplUtil.MMB.getForm(recordStore.getId());
			tableName = form.getTableName();
			pkColName = form.getPKColumnName();
		}
		else if(recordStore instanceof ModuleRecordStore) {
			
			var module = ZCModulesParser.getModuleMeta(recordStore.getId());
			tableName = module.getTableName();
			pkColName = module.getTablePkColName();
		}
		else {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, "RecordStore Instance", recordStore.getClass().getName());
		}
		
		Column pkColumn = new Column(tableName, pkColName);
		
		// Caller columns come first, so the primary key acts only as a final tie-breaker.
		if(!sortColumns.isEmpty()) {
			
			selectQuery.addSortColumns(sortColumns);
		}
		Boolean recordQueryDBSortOrder = recordQuery.isDBSortOrderAsc();
		Boolean dbSortOrder = null;
		
		// The explicit internal order wins over the query's DB sort order. With both null no
		// primary-key sort is added. For example, internal null and query ascending true appends
		// the key ascending.
		if(!Objects.isNull(internalPKSortColumnOrder)) {
			
			dbSortOrder = internalPKSortColumnOrder;
		}
		else if(!Objects.isNull(recordQueryDBSortOrder)) {
			
			dbSortOrder = recordQueryDBSortOrder;
		}
		if(!Objects.isNull(dbSortOrder)) {
			
			selectQuery.addSortColumn(new SortColumn(pkColumn, dbSortOrder.booleanValue()));
		}
	}
	
	@Override
	public int getComplexQueryPKFetchLimit() {
		
		return ((MockedRecordQuery) recordQuery).getComplexQueryPKFetchLimit();
	}
	
	@Override
	public void doTransformCriteria(CriteriaTransformer criteriaTransformer) throws Exception {
		
		// The switch must be set before doTransform runs for the transform to see it.
		if(!((MockedRecordQuery) recordQuery).isDoOptimizeCriteria()) {
			
			criteriaTransformer.setNotToOptimizeCriteria();
		}
		criteriaTransformer.doTransform();
	}
}
