/*
 * Fills a RecordSetImpl from the database by running its prepared queries, each limited by an IN
 * criteria on primary keys. constructRecordSet takes the base record keys and runs each selection
 * query with either those keys or keys reached from them through parent and child links held in
 * the record set. It then runs the optional expression query and initializes comment counts. The
 * sub-tree key walk reads related keys from the record set being filled, so the order of the
 * selection queries decides what that walk can find.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
	 * Runs all queries of the record set's query collection in list order and fills the record set
	 * in place; any query failure propagates and stops the remaining queries.
	 */
	public static void constructRecordSet(RecordSetImpl recSetImpl) throws Exception {
		List<Long> basePkValues = recSetImpl.getCurrentPKValues(true);
		QueryCollection queryCollection = recSetImpl.getQueryCollection();
		//execute all the selection queries one by one
		List<ExecutableSelectQuery> execSelQueries = queryCollection.getExecSelectQueries();
		for(ExecutableSelectQuery execSelQuery : execSelQueries) {
			RecordStoreNode recordStoreNode = execSelQuery.getRecordStoreNode();
			List<Long> pkValues;
			// A store node whose parent store node also has a parent sits at least two levels
			// below the root, so its rows are keyed by related records rather than by base
			// records; root nodes and their direct children use the base keys.
			if(recordStoreNode.getParentNode() != null && recordStoreNode.getParentRecordStoreNode().getParentNode() != null) {
				pkValues = getPKValuesForSubTree(execSelQuery.getRecordStoreNode(), recSetImpl);
			}
			else {
				pkValues = basePkValues;
			}
			executeSelectQuery(execSelQuery, pkValues, recSetImpl);
		}
		//process the expression fields
		ExecutableExprQuery execExprQuery = queryCollection.getExecExprQuery();
		if(execExprQuery != null) {
			executeExpressionQuery(execExprQuery, basePkValues, recSetImpl);
		}
		//initialize the number of comments for each record of the base form
		recSetImpl.initializeRecLinkIdVsCommentCount();
	}

	private static void executeSelectQuery(ExecutableSelectQuery execSelQuery, List<Long> pkValues, RecordSetImpl recSetImpl) throws DataAccessException, MissingMetaObjectException, Exception {
		SelectQuery selQuery = execSelQuery.getSelectQuery();
		List<FieldColumn> fieldColumns = execSelQuery.getFieldColumns();

		// 8: IN comparator
		Criteria criteria = ZCCriteria.get(fieldColumns.get(0).getColumn(), pkValues.toArray(), 8);
		// The first field column is treated as the key column. The IN criteria replaces any
		// criteria already set on the query object, so each run filters only by the keys passed
		// in.
		selQuery.setCriteria(criteria);

		List<ZCField> zcFields = new ArrayList<>();
		for(FieldColumn formCol : fieldColumns){
			zcFields.add(formCol.getZCField());
		}

		// Try-with-resources closes the data set whether or not filling succeeds; the catch logs
		// the query with owner, login user and scope ids, then rethrows the same exception.
		try(EARDataSet earDataSet = new EARDataSet(selQuery, zcFields)) {
			recSetImpl.fill(earDataSet, fieldColumns);
			LOGGER.log(Level.FINE,"RecordQuery-executeFormSelectQuery-Mickey-SelectQuery:{0}", new Object[] {selQuery});
			LOGGER.log(Level.FINE,"RecordQuery-executeFormSelectQuery-DB-SelectQuery:{0}", new Object[] {RelationalAPI.getInstance().getSelectSQL(selQuery)});
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,"RecordQuery-executeFormSelectQuery-selQuery:{0}, Owner Zuid:{1}, Login User Zuid:{2}, Scope id:{3}", new Object[] {selQuery, AppCreatorUtil.getOwnerZuid(), AppCreatorUtil.getLoginUserZuid(), ClientServiceFactory.getInstance().getZohoSpaceId()});
			throw ex;
		}
	}

	private static void executeExpressionQuery(ExecutableExprQuery execExprQuery, List<Long> pkValues, RecordSetImpl recSetImpl) throws DataAccessException, MissingMetaObjectException, Exception {
		SelectQuery selQuery = execExprQuery.getSelectQuery();
		List<Column> expColumns = execExprQuery.getExpressionColumns();

		// 8: IN comparator
		Criteria criteria = ZCCriteria.get((Column) selQuery.getSelectColumns().get(0), pkValues.toArray(), 8);
		selQuery.setCriteria(criteria);
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			recSetImpl.fillExpressionColumns(dataSet, expColumns);
			LOGGER.log(Level.FINE,"RecordQuery-processExpressionFields-Mickey-SelectQuery:{0}", new Object[] {selQuery});
			LOGGER.log(Level.FINE,"RecordQuery-processExpressionFields-DB-SelectQuery:{0}", new Object[] {RelationalAPI.getInstance().getSelectSQL(selQuery)});
		}
	}
	
	
	/**
	 * Collects keys by walking, for each non-null base record, the path of component ids stored on
	 * the node's parent store node. The same key is added again if it is reached from more than
	 * one base record.
	 */
	private static List<Long> getPKValuesForSubTree(RecordStoreNode recordStoreNode, RecordSetImpl recSetImpl) throws Exception {
		List<Long> subTreePKValues = new ArrayList<>();
		RecordStoreNode parentRecordStoreNode = recordStoreNode.getParentRecordStoreNode();
		String [] pathFormCompIdsStr = parentRecordStoreNode.getPathFormCompIds();
		Iterator<Record> recordIter = recSetImpl.getBaseFormRecords();
		while(recordIter.hasNext()){
			Record record = recordIter.next();
			if(record == null) continue;
			getPKValuesForSubTreeRecursively(recSetImpl, ((RecordImpl)record).getPKValueAsLong(), pathFormCompIdsStr, 0, subTreePKValues);
		}
		return subTreePKValues;
	}
	
	/**
	 * Descends one path step per call, where index selects the step. With path ["c#12","34"] and
	 * base key 5, the child keys of component 12 for 5 (say 7 and 8) are found, and then the
	 * parent keys of component 34 for each of them are added, since that is the last step.
	 */
	private static void getPKValuesForSubTreeRecursively(RecordSetImpl recSetImpl, Long basePkValue, String[] pathFormCompIds, int index, List<Long> subTreePKValues) throws Exception{
		String pathCompIdStr = pathFormCompIds[index];
		Iterator<Object> relPks  = null;
		// "c#" prefix marks a child component id in the path
		if(pathCompIdStr.startsWith("c#")){
			relPks = recSetImpl.getRelatedChildKeys(Long.parseLong(pathCompIdStr.substring("c#".length())), basePkValue);
		}
		else {
			relPks = recSetImpl.getRelatedParentKeys(Long.parseLong(pathCompIdStr), basePkValue);
		}
		while(relPks.hasNext()){
			Object val = relPks.next();
			// A NULL_VALUE marker ends this call at once, so any related keys after it at this
			// step are not visited.
			if(val == CPAConstants.NULL_VALUE){
				return;
			}
			basePkValue = (Long)val;
			// Only keys reached at the final path step are collected; keys at earlier steps just
			// seed the next level.
			if(pathFormCompIds.length == index+1) {
				subTreePKValues.add(basePkValue);
			}
			else{
				getPKValuesForSubTreeRecursively(recSetImpl, basePkValue, pathFormCompIds, index+1, subTreePKValues);	
			}
		}
		
	}

   
}
