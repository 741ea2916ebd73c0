/*
 * Loads the data of a record set by running each of its prepared select queries, restricted to a
 * list of primary keys, then its optional expression query, and finally builds its user-data and
 * comment-count caches. Top-level queries use the record set's current base keys. Deeper nodes
 * first get their keys by walking a path of form component ids from every base record, through
 * related keys read from the record set itself. That walk therefore sees only the relations filled
 * by queries that ran before it in the collection's order.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.field.FormJoinRelatedField;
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
import com.zoho.creator.metaobject.ZCField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReadHelper {
	
	private static final Logger LOGGER = Logger.getLogger(ReadHelper.class.getName());

	/**
	 * The base keys are fetched once and shared by the top-level select queries and the expression
	 * query.
	 */
	public static void constructRecordSet(RecordSetImpl recSetImpl) throws Exception {

		List<Long> basePkValues = recSetImpl.getCurrentPKValues(true);

		QueryCollection queryCollection=recSetImpl.getQueryCollection();
		List<ExecutableSelectQuery> execSelQueries = queryCollection.getExecSelectQueries();

		for (ExecutableSelectQuery execSelQuery: execSelQueries) {
			RecordStoreNode recordStoreNode = execSelQuery.getRecordStoreNode();
			List<Long> pkValues;
			// A node takes the path walk only when its parent store node has a parent of its own,
			// i.e. it sits at least two levels below the root; otherwise the base keys apply.
			if (recordStoreNode.getParentNode() != null && recordStoreNode.getParentRecordStoreNode().getParentNode() != null) {
				pkValues = getPKValuesForSubTree(execSelQuery.getRecordStoreNode(), recSetImpl);
			} else {
				pkValues=basePkValues;
			}
			executeSelectQuery(execSelQuery, pkValues, recSetImpl);
		}

		ExecutableExprQuery execExprQuery = queryCollection.getExecExprQuery();
		if (execExprQuery != null) {
			executeExpressionQuery(execExprQuery, basePkValues, recSetImpl);
		}

		// Caches are built only after every query has filled the record set, so they see the
		// complete data.
		recSetImpl.initializeUserDataCache();
		recSetImpl.initializeRecLinkIdVsCommentCount();
	}

	/**
	 * Overwrites the shared SelectQuery's criteria so the first field column must match one of
	 * pkValues; an empty fieldColumns list fails at get(0).
	 */
	private static void executeSelectQuery(ExecutableSelectQuery execSelQuery, List<Long> pkValues, RecordSetImpl recSetImpl) throws Exception {
		SelectQuery selQuery = execSelQuery.getSelectQuery();
		List<FieldColumn> fieldColumns = execSelQuery.getFieldColumns();
		Criteria criteria = ZCCriteria.get(fieldColumns.get(0).getColumn(), pkValues.toArray(), 8);
		selQuery.setCriteria(criteria);

		// Built in the same order as fieldColumns, which the data set and fill receive together.
		List<ZCField> zcFields = new ArrayList<ZCField>();
		for (FieldColumn formCol : fieldColumns) {
			zcFields.add(formCol.getZCField());
		}
		
		// The data set is closed even if filling fails; on any exception the query is logged at
		// SEVERE with owner, user and scope ids and rethrown unchanged, so the SQL debug lines
		// appear only after a successful fill.
		try (EARDataSet earDataSet = new EARDataSet(selQuery, zcFields);){
			recSetImpl.fill(earDataSet, fieldColumns);
			LOGGER.log(Level.FINE, "RecordQuery-executeFormSelectQuery-Mickey-SelectQuery:{0}", new Object[] { selQuery});
			LOGGER.log(Level.FINE, "RecordQuery-executeFormSelectQuery-DB-SelectQuery:{0}", new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery)});
		}
		catch(Exception ex){
			LOGGER.log(Level.SEVERE, "RecordQuery-executeFormSelectQuery-selQuery:{0}, Owner Zuid:{1}, Login User Zuid:{2}, Scope id:{3}", new Object[] { selQuery, AppCreatorUtil.getOwnerZuid(), AppCreatorUtil.getLoginUserZuid(), ClientServiceFactory.getInstance().getZohoSpaceId() });
			throw ex;
		}
	}

	private static void executeExpressionQuery(ExecutableExprQuery execExprQuery, List<Long> pkValues, RecordSetImpl recSetImpl) throws Exception {
		SelectQuery selQuery = execExprQuery.getSelectQuery();
		List<Column> expColumns = execExprQuery.getExpressionColumns();
		// The key column here is the first select column, not a field column; exceptions propagate
		// without extra logging.
		Criteria criteria = ZCCriteria.get((Column)selQuery.getSelectColumns().get(0), pkValues.toArray(), 8);
		selQuery.setCriteria(criteria);
		
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery);) {
			recSetImpl.fillExpressionColumns(dataSet, expColumns);
			LOGGER.log(Level.FINE, "RecordQuery-processExpressionFields-Mickey-SelectQuery:{0}", new Object[] { selQuery });
			LOGGER.log(Level.FINE, "RecordQuery-processExpressionFields-DB-SelectQuery:{0}", new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery) });
		}

	}

	/**
	 * Example: with path {"c#12", "34"} and base key 5, take child keys of related field 12 for 5,
	 * then parent keys of field 34 for each; those last keys are collected. Null records are
	 * skipped and duplicates are kept.
	 */
	private static List<Long> getPKValuesForSubTree(RecordStoreNode recordStoreNode, RecordSetImpl recSetImpl) throws Exception {
		List<Long> subTreePKValues = new ArrayList<Long>();

		RecordStoreNode parentRecordStoreNode = recordStoreNode.getParentRecordStoreNode();
		String[] pathFormCompIdsStr = parentRecordStoreNode.getPathFormCompIds();

		Iterator<Record> recordIter = recSetImpl.getBaseFormRecords();
		while(recordIter.hasNext()) {
			Record record = recordIter.next();
			if (record != null) {
				getPKValuesForSubTreeRecursively(recSetImpl, ((RecordImpl)record).getPKValueAsLong(), pathFormCompIdsStr, 0, subTreePKValues);
			}
		}

		return subTreePKValues;
	}

	/**
	 * index is the current depth in the path; keys found at the last index are collected, others
	 * recurse one level deeper. A non-numeric id throws NumberFormatException.
	 */
	private static void getPKValuesForSubTreeRecursively(RecordSetImpl recSetImpl, Long basePkValue, String[] pathFormCompIds, int index, List<Long> subTreePKValues) {
		String pathCompIdStr = pathFormCompIds[index];
		Iterator<Long> relPks;
		// "c#" prefix marks a child relation in the path; otherwise the id refers to a parent relation
		if (pathCompIdStr.startsWith("c#")) {
			relPks = recSetImpl.getRelatedChildKeys(new FormJoinRelatedField(Long.parseLong(pathCompIdStr.substring("c#".length()))), basePkValue); 
		}
		else {
			relPks = recSetImpl.getRelatedParentKeys(new FormJoinRelatedField(Long.parseLong(pathCompIdStr)), basePkValue);
		}

		while(relPks.hasNext()) {
			Long val = relPks.next();
			// Seeing the null marker returns from this call, so any keys after it at this level
			// are not visited.
			if(val == CPAConstants.NULL_VALUE) return; 
			basePkValue = val;
			if (pathFormCompIds.length == index + 1) {
				subTreePKValues.add(basePkValue);
			}
			else {
				getPKValuesForSubTreeRecursively(recSetImpl, basePkValue, pathFormCompIds, index + 1, subTreePKValues);
			}
		}
	}
}
