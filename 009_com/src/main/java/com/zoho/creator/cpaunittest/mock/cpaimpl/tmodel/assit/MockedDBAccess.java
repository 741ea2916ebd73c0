/*
 * Specialises DBAccess for unit tests by reading its PK fetch time limit, complex-query PK limit
 * and criteria-optimisation switch from a MockedRecordQuery. The constructor accepts only a
 * MockedRecordQuery, which keeps the casts of the inherited recordQuery in the overrides valid.
 * addSortColumns finds the table and primary-key column from a form or module record store and
 * appends a PK sort after the caller's columns. fetchPKValuesFromDB runs the select and collects
 * the first column of every row.
 */
package com.zoho.creator.cpaunittest.mock.cpaimpl.tmodel.assit;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.tmodel.assist.DBAccess;
import com.zoho.creator.cpaimpl.tmodel.criteriatransformer.CriteriaTransformer;
import com.zoho.creator.cpaimpl.tmodel.process.ReadProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.mock.cpa.query.MockedRecordQuery;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MockedDBAccess extends DBAccess{

	private static final Logger LOGGER = Logger.getLogger(MockedDBAccess.class.getName());
	
	public MockedDBAccess(MockedRecordQuery recordQuery) {
		super(recordQuery);
	}

	@Override
	public void addSortColumns(SelectQuery selectQuery, List<SortColumn> sortColumns,Boolean internalPKSortColumnOrder) throws Exception {
		// The record store type decides where the table and PK column names come from. Any store
		// that is neither a form nor a module raises the CPA IllegalArgumentException before the
		// query is touched.
		RecordStore recordStore = recordQuery.getRecordStore();
		String tableName = null;
		String pkColName = null;
		if(recordStore instanceof FormRecordStore){
			ZCForm form = CPAImplUtil.MMB.getForm(recordStore.getId());
			tableName = form.getTableName();
			pkColName = form.getPKColumnName();
		}
		else if(recordStore instanceof ModuleRecordStore){
			ZCModule module = ZCModulesParser.getModuleMeta(recordStore.getId());
			tableName = module.getTableName();
			pkColName = module.getTablePkColName();
		}
		else
		{
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown Instance of RecordStore is Given");
		}
		Column pkColumn = new Column(tableName,pkColName);
		// The caller's sort columns are added first, so the PK sort below always comes after them.
		if(!sortColumns.isEmpty()){
			selectQuery.addSortColumns(sortColumns);
		}
		Boolean recordQueryDBSortOrder = recordQuery.isDBSortOrderAsc();
		Boolean dbSortOrder = null;
		// An explicit internalPKSortColumnOrder takes precedence over the query's
		// isDBSortOrderAsc. With internal=false and query=true the PK column gets false. With
		// internal=null and query=true it gets true. When both are null, no PK sort column is
		// added.
		if(!Objects.isNull(internalPKSortColumnOrder)){
			dbSortOrder = internalPKSortColumnOrder;
		}
		else if(!Objects.isNull(recordQueryDBSortOrder)){
			dbSortOrder = recordQueryDBSortOrder;
		}
		if(!Objects.isNull(dbSortOrder)){
			selectQuery.addSortColumn(new SortColumn(pkColumn,dbSortOrder));
		}
		
	}
	@Override
	public List<Long> fetchPKValuesFromDB(SelectQuery selQuery, boolean needsSlowQueryLogging) throws Exception{
		// The start time is taken before the data set is opened, so slow-query logging measures
		// the query execution.
		long startTime = System.currentTimeMillis();
		List<Long> pkValues = new ArrayList<Long>();
		MockedRecordQuery mockedRecordQuery = (MockedRecordQuery) recordQuery;
		// The data set is fetched under the mocked query's time limit and is closed by
		// try-with-resources on both success and failure.
		try(ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selQuery,mockedRecordQuery.getMaxTimeLimitToFetchPKs())){
			if(needsSlowQueryLogging){
				ReadProcessor.getInstance().slowQueryLoggingUtil(startTime, recordQuery, selQuery);
			}
			while(zcDataSet.next()){
				// Column 1 is cast to Long, so the select's first column must hold Long values;
				// anything else raises ClassCastException.
				pkValues.add((Long)zcDataSet.getValue(1));
			}
			LOGGER.log(Level.FINE, "MockedRecordQueryAssist-getPKValues-Mickey-SelectQuery:{0}", new Object[] {selQuery});
			LOGGER.log(Level.FINE, "MockedRecordQuery-getPKValues-DB-SelectQuery:{0}", new Object[] {RelationalAPI.getInstance().getSelectSQL(selQuery)});
		}catch(Exception e){
			// The failure is logged at SEVERE and then rethrown unchanged to the caller.
			LOGGER.log(Level.SEVERE,"ERROR FETCHING MATCHING RECORDS IN CPA",e);
			throw e;
		}
		return pkValues;
	}
	@Override
	public int getComplexQueryPKFetchLimit(){
		return ((MockedRecordQuery)recordQuery).getComplexQueryPKFetchLimit();
	}
	@Override
	public void doTransformCriteria(CriteriaTransformer criteriaTransformer) throws Exception{
		// Optimisation stays on unless setNotToOptimizeCriteria was called on the query. The
		// switch must be applied to the transformer before doTransform runs.
		if(!((MockedRecordQuery)recordQuery).isDoOptimizeCriteria()){
			criteriaTransformer.setNotToOptimizeCriteria();
		}
		criteriaTransformer.doTransform();
	}
	
}
