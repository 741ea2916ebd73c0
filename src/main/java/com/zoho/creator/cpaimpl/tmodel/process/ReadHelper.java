/*
 * Loads the data of a record set by running its prepared queries, each limited to a list of
 * primary keys. The public entry points pick those keys (one batch or the whole set), then run
 * every select query, then the optional expression query, and finally set up the comment counts.
 * Forms nested two or more levels below the base form do not use the base keys. Their keys come
 * from walking related keys outward from the base records already held in the record set. Each
 * query gets a new criteria on every call, so a query object shows the keys of its latest run.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpaimpl.access.EARDataSet;
import com.zoho.creator.cpaimpl.tmodel.assist.ExecutableExprQuery;
import com.zoho.creator.cpaimpl.tmodel.assist.ExecutableSelectQuery;
import com.zoho.creator.cpaimpl.tmodel.assist.FieldColumn;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryCollection;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetReadData;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReadHelper {
	
	private static final Logger LOGGER = Logger.getLogger(ReadHelper.class.getName());

	/**
	 * Reads only the keys of the given batch from the record set; the from and to indexes of the
	 * read data are left unchanged here.
	 */
	public static void constructRecordSet(RecordSetImpl recSetImpl, int batchNum) throws Exception {
		constructRecordSet(recSetImpl, recSetImpl.getBatchPks(batchNum, true));		
	}
	
	/**
	 * Marks the whole key list as the read range: from index 0 to its size. For 250 keys the range
	 * is 0 to 250.
	 */
	public static void constructRecordSet(RecordSetImpl recSetImpl) throws Exception {
		RecordSetReadData rsReadData = recSetImpl.getRecordSetReadData();
		rsReadData.setFromIndex(0);
		rsReadData.setToIndex(recSetImpl.getPKValues().size());
		constructRecordSet(recSetImpl, recSetImpl.getPKValues());		
	}
		
	/**
	 * Select queries run in list order and the expression query runs last. A nested query's keys
	 * are taken from records already filled into recSetImpl, so they depend on the queries run
	 * before it in this loop.
	 */
	public static void constructRecordSet(RecordSetImpl recSetImpl, List<Long> basePkValues) throws Exception {
		QueryCollection queryCollection = recSetImpl.getQueryCollection();
		List<ExecutableSelectQuery> execSelQueries = queryCollection.getExecSelectQueries();
		for (ExecutableSelectQuery execSelQuery : execSelQueries) {
			RecordStoreNode recordStoreNode = execSelQuery.getRecordStoreNode();
			List<Long> pkValues = null;
			// True only when the node's parent record store node itself has a parent, that is, the
			// form sits at least two levels below the base. Forms at the base or one level down
			// are filtered by basePkValues directly.
			if (recordStoreNode.getParentNode() != null && (((RecordStoreNode) recordStoreNode.getParentRecordStoreNode()).getParentNode() != null)) {
				pkValues = getPKValuesForSubTree(execSelQuery.getRecordStoreNode(), recSetImpl);
			} else {
				pkValues = basePkValues;
			}
			executeSelectQuery(execSelQuery, pkValues, recSetImpl);
		}
		ExecutableExprQuery execExprQuery = queryCollection.getExecExprQuery();
		if (execExprQuery != null) {
			executeExpressionQuery(execExprQuery, basePkValues, recSetImpl);
		}
		recSetImpl.initializeRecLinkIdVsCommentCount();//initialized for getting comment count for all records
	}
	
	private static void executeSelectQuery(ExecutableSelectQuery execSelQuery, List<Long> pkValues, RecordSetImpl recSetImpl) throws DataAccessException, MissingMetaObjectException, Exception {
		SelectQuery selQuery = execSelQuery.getSelectQuery();
		List<FieldColumn> fieldColumns = execSelQuery.getFieldColumns(); 
		// The first field column is the key column. The criteria matches it against every key in
		// the list.
		Criteria criteria = CDACriteria.get(fieldColumns.get(0).getColumn(), pkValues.toArray(), 8);
		selQuery.setCriteria(criteria);
		
		List<ZCField> zcFields = new ArrayList<ZCField>();
		for (FieldColumn formCol : fieldColumns) {
			zcFields.add(formCol.getZCField());
		}
		
		try{
			try (EARDataSet earDataSet = new EARDataSet(selQuery, zcFields)) {
				recSetImpl.fill(earDataSet, fieldColumns);//This method should be invoked within try-catch block
				LOGGER.log(Level.FINE,"RecordQuery-executeFormSelectQuery-Mickey-SelectQuery:{0}",new Object[] { selQuery });
				// The SQL text is built even when FINE logging is off, because log arguments are
				// evaluated before the call.
				LOGGER.log(Level.FINE,"RecordQuery-executeFormSelectQuery-DB-SelectQuery:{0}",new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery) });
			}
		}catch(Exception ex){
			// The data set is already closed when this runs. The query and the user and space ids
			// are logged, then the same exception is rethrown to the caller.
			LOGGER.log(Level.SEVERE,"RecordQuery-executeFormSelectQuery-selQuery:{0}, Owner Zuid:{1}, Login User Zuid:{2}, Scope id:{3}",new Object[] { selQuery, AppCreatorUtil.getOwnerZuid(), AppCreatorUtil.getLoginUserZuid(), ClientServiceFactory.getInstance().getZohoSpaceId() });
			throw ex;
		}
	}
	
	private static void executeExpressionQuery(ExecutableExprQuery execExprQuery, List<Long> pkValues, RecordSetImpl recSetImpl) throws DataAccessException, MissingMetaObjectException, Exception {
		SelectQuery selQuery = execExprQuery.getSelectQuery();
		List<Column> expColumns = execExprQuery.getExpressionColumns();
		// The expression query has no field columns, so its first select column is the key matched
		// against the keys.
		Criteria criteria = CDACriteria.get((Column) selQuery.getSelectColumns().get(0), pkValues.toArray(), 8);
		selQuery.setCriteria(criteria);
		
		//Data set has to be closed. Either with try-with resource or call close() manually
        try (ZCDataSet dataSet = com.zoho.creator.cda.access.db.CreatorDataAccess.getZCDataSet(selQuery)) {
		recSetImpl.fillExpressionColumns(dataSet, expColumns);
		LOGGER.log(Level.FINE,"RecordQuery-processExpressionFields-Mickey-SelectQuery:{0}",new Object[] { selQuery });
		LOGGER.log(Level.FINE,"RecordQuery-processExpressionFields-DB-SelectQuery:{0}",new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery) });
        }
	}		
	
	/**
	 * Collects related keys for every base record and flattens them into one list, which may hold
	 * duplicates. When the set is batched, null entries from the iterator are skipped.
	 */
	private static List<Long> getPKValuesForSubTree(RecordStoreNode recordStoreNode, RecordSetImpl recSetImpl) throws Exception {
		List<Long> subTreePKValues = new ArrayList<Long>();
		RecordStoreNode parentRecordStoreNode = recordStoreNode.getParentRecordStoreNode();
		String[] pathFormCompIdsStr = parentRecordStoreNode.getPathFormCompIds();
		Iterator<Record> recordIter = recSetImpl.getBaseFormRecords();
		if (recSetImpl.isBatched()) {
			while (recordIter.hasNext()) {
				Record record = (Record) recordIter.next();
				if (record != null) {
				getPKValuesForSubTreeRecursively(recSetImpl, ((RecordImpl) record).getPKValueAsLong(), pathFormCompIdsStr, 0, subTreePKValues);
				}
			}
		} else {
			while (recordIter.hasNext()) {
				Record record = (Record) recordIter.next();
				getPKValuesForSubTreeRecursively(recSetImpl, ((RecordImpl) record).getPKValueAsLong(), pathFormCompIdsStr, 0, subTreePKValues);
			}
		}
		return subTreePKValues;
	}
	
	/**
	 * Follows one step of the path per call, from basePkValue. An entry starting with "c#" reads
	 * child keys for the id after the prefix; any other entry is parsed as a parent component id.
	 * Keys reached at the last index are added to the result. For the path ["c#12","34"] and base
	 * key 100, child keys 201 and 202 of component 12 are read. Then the parent keys of component
	 * 34 for each of them are added.
	 */
	private static void getPKValuesForSubTreeRecursively(RecordSetImpl recSetImpl, Long basePkValue, 
												String[] pathFormCompIds, int index, List<Long> subTreePKValues) throws Exception {
		String pathCompIdStr = pathFormCompIds[index];
		Iterator<Object> relPks;
		if (pathCompIdStr.startsWith("c#")) {
			relPks = recSetImpl.getRelatedChildKeys(Long.parseLong(pathCompIdStr.substring("c#".length())), basePkValue);
		} else {
			relPks = recSetImpl.getRelatedParentKeys(Long.parseLong(pathCompIdStr), basePkValue);
		}
		Object val;
		while(relPks.hasNext()) {
		    val = relPks.next();
		    // A NULL_VALUE ends this call at once, so keys after it in the same iterator are not
		    // visited.
		    if(val == CPAConstants.NULL_VALUE) return;
		    basePkValue = (Long)val;
	        if (pathFormCompIds.length == (index + 1)) {
	            subTreePKValues.add(basePkValue);
	        } else {
	            getPKValuesForSubTreeRecursively(recSetImpl, basePkValue, pathFormCompIds, index + 1, subTreePKValues);
	        }
		}
	}
}
