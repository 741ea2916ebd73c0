/*
 * Loads the data for a RecordSetImpl by running each of its select queries and then its optional
 * expression query, each limited to the primary keys that query should fetch. A base-level node,
 * or a node whose parent has no parent, uses the record set's current keys. A deeper node gets its
 * keys by walking its parent's path of form joins, starting from every base record, through the
 * related-key lookups held by the record set. Once every query has run, the record set's user data
 * cache and comment counts are initialized.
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
import com.zoho.commons.ds.util.DSUtil;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.field.internal.FormJoinRelatedField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpaimpl.access.CPADataSet;
import com.zoho.creator.cpaimpl.tmodel.assist.ExecutableExprQuery;
import com.zoho.creator.cpaimpl.tmodel.assist.ExecutableSelectQuery;
import com.zoho.creator.cpaimpl.tmodel.assist.FieldColumn;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryCollection;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.metaobject.ZCField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReadHelper
{
	private static final Logger LOGGER = Logger.getLogger(ReadHelper.class.getName());

	public static void constructRecordSet(RecordSetImpl recSetImpl) throws Exception
	{
		List<Long> basePkValues = recSetImpl.getCurrentPKValues(true);
		QueryCollection queryCollection = recSetImpl.getQueryCollection();

		List<ExecutableSelectQuery> execSelQueries = queryCollection.getExecSelectQueries();
		for(ExecutableSelectQuery execSelQuery : execSelQueries)
		{
			Long[] pkValues;
			
			RecordStoreNode recordStoreNode = execSelQuery.getRecordStoreNode();
			
			// Only the parent's path can reach a node two or more levels deep, so that case goes
			// to getPKValuesForSubTree.
			if(recordStoreNode.getParentNode() == null || recordStoreNode.getParentRecordStoreNode().getParentNode() == null)
			{
				// If the select query's query level is Base or Node then use the basePkValues to prepare the criteria
				pkValues = (Long[]) DSUtil.getRangedArray(basePkValues, 0, basePkValues.size());
			}
			else
			{
				// The LinkedHashSet keeps the keys in the order they were found and holds each key
				// once, even when several base records reach it.
				pkValues = getPKValuesForSubTree(execSelQuery.getRecordStoreNode(), recSetImpl).toArray(new Long[0]);
			}
			// An empty key array is allowed here, and executeSelectQuery then returns without
			// running anything.
			executeSelectQuery(execSelQuery, pkValues, recSetImpl);
		}
		

		ExecutableExprQuery execExprQuery = queryCollection.getExecExprQuery();
		if(execExprQuery != null)
		{
			// The expression query is always limited to the base keys, whatever the depth of the
			// select queries.
			executeExpressionQuery(execExprQuery, (Long[]) DSUtil.getRangedArray(basePkValues, 0, basePkValues.size()), recSetImpl);
		}
		//initialize the userDataCache field
		recSetImpl.initializeUserDataCache();
		// Both initializations run only after every query above has filled the record set.
		recSetImpl.initializeRecLinkIdVsCommentCount();
	}

	private static void executeSelectQuery(ExecutableSelectQuery execSelQuery, Long[] pkValues, RecordSetImpl recSetImpl) throws Exception
	{
		// With no keys there is nothing to load, so the query is not built or run and the record
		// set is left as it is for this node.
		if(pkValues.length == 0)
		{
			return;
		}
		
		SelectQuery selQuery = execSelQuery.getSelectQuery();
		List<FieldColumn> fieldColumns = execSelQuery.getFieldColumns();
		// The key list is matched against the column of the first field column, so getFieldColumns
		// must put the key column first.
		Criteria criteria = ZCCriteria.get(fieldColumns.get(0).getColumn(), pkValues, 8);
		// The criterion is set on the query object held by execSelQuery, so that object is changed
		// in place.
		selQuery.setCriteria(criteria);
		
		// zcFields runs parallel to fieldColumns, in the same order, and describes the columns
		// that CPADataSet reads.
		List<ZCField> zcFields = new ArrayList<ZCField>();
		for(FieldColumn formCol : fieldColumns)
		{
			zcFields.add(formCol.getZCField());
		}

		try(CPADataSet cpaDataSet = new CPADataSet(selQuery, zcFields))
		{
			// The keys are passed along with the data set so that fill knows which records this
			// query covers.
			recSetImpl.fill(cpaDataSet, fieldColumns, Arrays.asList(pkValues));
			LOGGER.log(Level.FINE, "RecordQuery-executeFormSelectQuery-Mickey-SelectQuery:{0}", new Object[]{selQuery});
			LOGGER.log(Level.FINE, "RecordQuery-executeFormSelectQuery-DB-SelectQuery:{0}", new Object[]{RelationalAPI.getInstance().getSelectSQL(selQuery)});
		}
		catch(Exception ex)
		{
			// The query and the owner, login user and space ids are logged, then the same
			// exception is rethrown, so callers still see the failure.
			LOGGER.log(Level.SEVERE, "RecordQuery-executeFormSelectQuery-selQuery:{0}, Owner Zuid:{1}, Login User Zuid:{2}, Scope id:{3}", new Object[]{selQuery, AppCreatorUtil.getOwnerZuid(), AppCreatorUtil.getLoginUserZuid(), ClientServiceFactory.getInstance().getZohoSpaceId()});
			throw ex;
		}
	}
	
	private static void executeExpressionQuery(ExecutableExprQuery execExprQuery, Long[] pkValues, RecordSetImpl recSetImpl) throws Exception
	{
		SelectQuery selQuery = execExprQuery.getSelectQuery();
		List<Column> expColumns = execExprQuery.getExpressionColumns();
		
		// The key criterion goes on the first select column, not on the expression columns.
		Criteria criteria = ZCCriteria.get((Column) selQuery.getSelectColumns().get(0), pkValues, 8);
		selQuery.setCriteria(criteria);

		// There is no catch here, so a failure propagates without the SEVERE log that select
		// queries get.
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery))
		{
			recSetImpl.fillExpressionColumns(dataSet, expColumns);
			LOGGER.log(Level.FINE, "RecordQuery-processExpressionFields-Mickey-SelectQuery:{0}", new Object[]{selQuery});
			LOGGER.log(Level.FINE, "RecordQuery-processExpressionFields-DB-SelectQuery:{0}", new Object[]{RelationalAPI.getInstance().getSelectSQL(selQuery)});
		}
	}
	
	private static Set<Long> getPKValuesForSubTree(RecordStoreNode recordStoreNode, RecordSetImpl recSetImpl) throws Exception
	{
		Set<Long> subTreePKValues = new LinkedHashSet<>();

		RecordStoreNode parentRecordStoreNode = recordStoreNode.getParentRecordStoreNode();
		// Each path entry names a form join: an entry starting with "c#" is followed to child
		// keys, and any other entry is followed to parent keys.
		String[] pathFormCompIdsStr = parentRecordStoreNode.getPathFormCompIds();
		
		Iterator<Record> recordIter = recSetImpl.getBaseFormRecords();
		while(recordIter.hasNext())
		{
			Record record = recordIter.next();
			// Null entries from the base record iterator are skipped.
			if(record != null)
			{
				getPKValuesForSubTreeRecursively(recSetImpl, ((RecordImpl) record).getPKValueAsLong(), pathFormCompIdsStr, 0, subTreePKValues);
			}
		}
		return subTreePKValues;
	}

	/**
	 * Follows pathFormCompIds from position index and adds the keys reached at the last entry to
	 * subTreePKValues. For example, with path {"c#12","34"} and base key 5, it takes the child
	 * keys of join 12 for record 5, then for each child the parent keys through join 34, and adds
	 * those.
	 */
	private static void getPKValuesForSubTreeRecursively(RecordSetImpl recSetImpl, Long basePkValue, String[] pathFormCompIds, int index, Set<Long> subTreePKValues)
	{
		String pathCompIdStr = pathFormCompIds[index];
		
		Iterator<Long> relPks = null;
		if(pathCompIdStr.startsWith("c#"))
			relPks = recSetImpl.getRelatedChildKeys(new FormJoinRelatedField(Long.parseLong(pathCompIdStr.substring("c#".length()))), basePkValue);
		else
			relPks = recSetImpl.getRelatedParentKeys(new FormJoinRelatedField(Long.parseLong(pathCompIdStr)), basePkValue);
		
		while(relPks.hasNext())
		{
			Long val = relPks.next();
			// The first null or NULL_VALUE key ends the walk for this key at this level, and any
			// keys after it are not visited.
			if(val == CPAConstants.NULL_VALUE || val == null)
			{
				return;
			}
			
			basePkValue = val;

			// Only keys reached at the last path entry are collected; keys at earlier entries feed
			// the next level.
			if(pathFormCompIds.length == index+1)
			{
				subTreePKValues.add(basePkValue);
			}
			else
			{
				getPKValuesForSubTreeRecursively(recSetImpl, basePkValue, pathFormCompIds, index+1, subTreePKValues);
			}
		}
	}
}
