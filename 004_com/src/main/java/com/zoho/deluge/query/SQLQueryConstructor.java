/*
 * Renders Deluge query objects into SQL through a shared template, runs them over JDBC
 * connections, and turns read results into entity sets keyed by table name. Write queries are
 * executed one after another on a single connection. Reads go through a recursive executeQuery
 * that first loads the main table's rows, then reruns each related sub-query against the main
 * rows' primary keys and merges those rows into the same map. Conversion and merging of result
 * sets are delegated to WorkFlowInfoImpl, and static helpers maintain entities and group select
 * columns by table.
 */
package com.zoho.deluge.query;

import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.db.adapter.ResultSetAdapter;
import com.adventnet.db.adapter.postgres.PostgresResultSetAdapter;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstructionException;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ColumnValueObj;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.util.Util;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SQLQueryConstructor
{
	/**
	 * Set once in the constructor and used to render all four query kinds.
	 */
	private SQLQueryTemplate template = null;
	private static final Logger LOGGER = Logger.getLogger(SQLQueryConstructor.class.getName());
	
	public SQLQueryConstructor()
	{
		template = SQLQueryTemplate.getInstance();
	}
	
	/**
	 * Kinds are tested in the order update, read, delete, insert, and the first matching flag
	 * decides the cast. The method returns null when none of the flags is set. Insert failures are
	 * rethrown without a log line.
	 */
	public String getQueryString(Query qry) throws QueryConstructionException
	{
		try
		{
			if(qry.isUpdate())
			{
				return template.getUpdateQuery((UpdateQuery)qry);
			}
			else if(qry.isRead())
			{
				return template.getReadQuery((SelectQuery)qry);
			}
			else if(qry.isDelete())
			{
				return template.getDeleteQuery((DeleteQuery)qry);
			}
			else if(qry.isInsert())
			{
				return template.getInsertQuery((InsertQuery)qry);
			}
		}
		catch (Exception ex) {
			if (qry.isRead()) {
				LOGGER.log(Level.SEVERE, "query conversion to string failed : selectquery criteria = {0}", ((SelectQuery)qry).getCriteria());
			}
			else if (qry.isDelete()) {
				LOGGER.log(Level.SEVERE, "query conversion to string failed : deletequery criteria = {0}", ((DeleteQuery)qry).getCriteria());
			}
			else if (qry.isUpdate()) {
				LOGGER.log(Level.SEVERE, "query conversion to string failed : Updatequery criteria = {0}", ((UpdateQuery)qry).getCriteria());
			}
			// Rethrowing the caught Exception compiles only because the try body can throw nothing
			// checked except QueryConstructionException.
			throw ex;
		}
		return null;
	}
	
	/**
	 * A QueryConstructionException stops the remaining queries but is only logged, so the caller
	 * sees a normal return. Other exceptions are logged with the failing SQL and rethrown.
	 */
	public void fireWriteQueries(List<Query> queries) throws SQLException
	{
		Connection connection = null;
		String queryString = null;
		try
		{
			if(queries != null && queries.size() > 0)
			{
				RelationalAPI relAPI = Util.getRelAPI();
				connection = Util.getConnection(relAPI);
				Iterator<Query> queriesItr = queries.iterator();
				while(queriesItr.hasNext())
				{
					Query query = queriesItr.next();
					if(query instanceof SelectQuery)
					{
						LOGGER.log(Level.SEVERE,"------Unwanted select query generation");
						continue;
					}
					// queryString is declared outside the loop so the catch block can log the
					// statement that failed.
					queryString = getQueryString(query);
					relAPI.execute(connection,queryString);
				}
			}
		}
		catch(QueryConstructionException qce)
		{
			LOGGER.log(Level.INFO,qce.getMessage());
        }
        catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"QUERY EXCEPTION-----"+queryString, e);
			throw e;
		}
		finally
		{
			// Runs even for a null or empty list, so the cache invalidation happens whenever the
			// feature check passes.
			if(FeatureUtil.isFeatureEnabled(780))
			{
				CCDIUtil.invalidate("CreatorUserData");
			}
			try
			{
				if(connection != null)
				{
					connection.close();
				}
			}
			catch(Exception ex)
			{
				LOGGER.log(Level.INFO,ex.getMessage());
			}
		}
	}
	
	/**
	 * The first call passes a null map, so the result set builds a new map. Recursive calls pass
	 * the existing map, the parent set and the related query, so rows are merged into it. The
	 * caller owns the connection, and only the statement is closed here. Errors during execution
	 * are logged and swallowed, so the returned map may be null or partial.
	 */
	public HashMap<String,EntitySet> executeQuery(Query qry, ExecutionReferencer referencer, Connection connection, RelationalAPI relAPI, HashMap<String,EntitySet> entitySet, EntitySet parentEntities, RelatedQuery currentRelQry) throws SQLException, QueryConstructionException, MetaDataException
	{
		LOGGER.log(Level.INFO,"COMBINED VALUE::QUERY CONS:::: ");
		String queryString = getQueryString(qry);
		
		Statement stmt = null; 
		try
		{
			stmt = connection.createStatement();
			
			ResultSetAdapter rs = relAPI.getDBAdapter().executeQuery(stmt,queryString);
			
			if(entitySet == null)
			{
				entitySet = getEntitySet(rs,qry,null,referencer);
				LOGGER.log(Level.INFO,"COMBINED VALUE::QUERY CONS::GET ENT SET:: ");
			}
			else
			{
				mergeRelatedEntitySet(rs,(SelectQuery)qry,parentEntities,referencer,entitySet,currentRelQry);
				LOGGER.log(Level.INFO,"COMBINED VALUE::QUERY CONS::MER ENT SET:: ");
			}
			//closes Connection handled by calling function.
		}
		catch(Exception e)
		{
			LOGGER.log(Level.INFO,"EXCEPTION OCCURED:::ENCRYPTED {0}",queryString);
			LOGGER.log(Level.INFO,e.getMessage(),e);	
		}
		finally
		{
			try
			{
				if(stmt!=null)
				{
					stmt.close();
				}
			}
			catch(Exception ex)
			{
				LOGGER.log(Level.INFO,ex.getMessage(),ex);	
			}
		}

		// Sub-queries run only after the statement is closed, so each recursion opens its own
		// statement on the shared connection.
		if(qry.isRead() && entitySet != null)
		{
			SelectQuery selQry = (SelectQuery) qry;
			List<RelatedQuery> relQuery = selQry.getSubQueries();
			// The lookup uses the query's table name, not its alias. If no entities were loaded
			// for it, no sub-query runs.
			EntitySet mainEntitySet = entitySet.get(qry.getTable().getTableName());
			
			if(relQuery != null && mainEntitySet != null)
			{
				for(int qryInd = 0; qryInd < relQuery.size(); qryInd++)
				{
					LOGGER.log(Level.INFO,"COMBINED VALUE::QUERY CONS::qryInd:: {0}",qryInd);
					RelatedQuery eachRelQry = relQuery.get(qryInd);
					SelectQuery eachSubQry = eachRelQry.getQuery();
					Criteria cri = eachSubQry.getCriteria();
					// The sub-query's criteria is replaced in place, keeping its column and
					// comparator. Example: main primary keys 5 and 9 give column compared with [5,
					// 9]. The original criteria must be non-null.
					eachSubQry.setCriteria(new Criteria(cri.getColumn(), mainEntitySet.getPKs().toArray(), cri.getComparator()));
					executeQuery(eachSubQry, referencer, connection, relAPI, entitySet, mainEntitySet, eachRelQry);
				}
			}
		}
		return entitySet;
	}
	
	/**
	 * When returnvalue is true, everything is delegated to WorkFlowInfoImpl. Otherwise a
	 * connection is opened, the recursive read is started with empty merge arguments, and the
	 * connection is closed. Any failure is logged and yields null.
	 */
	public Object executeQuery(Query qry, ExecutionReferencer referencer, boolean returnvalue) throws SQLException, QueryConstructionException
	{
		if (returnvalue) {
			return WorkFlowInfoImpl.executeQuery(qry, referencer);
		}
		Connection connection = null;
		HashMap<String,EntitySet> entitySet = null;
		try
		{
			RelationalAPI relAPI = Util.getRelAPI();
			connection = Util.getConnection(relAPI);
			entitySet = executeQuery(qry,referencer,connection,relAPI,null,null,null);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.INFO,"COMBINED VALUE::EXEC QUERY:::: ",ex);
		}
		finally
		{
			try
			{
				if(connection != null)
				{
					connection.close();
				}
			}
			catch(Exception ex)
			{
				LOGGER.log(Level.INFO,"COMBINED VALUE::connection QUERY:::: ",ex);
			}
		}
		return entitySet;
	}
	
	private HashMap<String,EntitySet> getEntitySet(ResultSetAdapter rsa,Query qry,EntitySet entitySet,ExecutionReferencer reference) throws SQLException, MetaDataException
	{
		return WorkFlowInfoImpl.getEntitySet(rsa, qry,entitySet,reference);
	}
	
	private HashMap<String,EntitySet> mergeRelatedEntitySet(ResultSetAdapter rsa,Query qry, EntitySet mainEntitySet,ExecutionReferencer reference,HashMap<String,EntitySet> relatedEntities,RelatedQuery relQuery) throws SQLException, MetaDataException
	{
		return WorkFlowInfoImpl.mergeRelatedEntitySet(rsa, qry, mainEntitySet, reference, relatedEntities, relQuery);
	}
	
	/**
	 * Returns the distinct values of columnName in first-seen order. The set answers membership
	 * and the list keeps order. Example: rows a, b, a, c give [a, b, c]. A null value is kept
	 * once.
	 */
	public Object fireAndGetColumnValues(Query query, String tableName, String columnName) throws Exception
	{
		String queryString = getQueryString(query);
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		ResultSet rs = null;
		
		List<Object> columnValues = new ArrayList<>();
		HashSet<Object> columnValsHashset = new HashSet<>();
		try(Connection conn = relationalAPI.getConnection(); Statement stmt = conn.createStatement();)
		{
			ResultSetAdapter rsa = relationalAPI.getDBAdapter().executeQuery(stmt, queryString);
			//on Postgres the result set is read through the superclass's non-public getResultSet
			if (rsa instanceof PostgresResultSetAdapter)
			{
				Method mtd = rsa.getClass().getSuperclass().getDeclaredMethod("getResultSet");
				// The method is not public, so access must be enabled before invoking it on this
				// adapter instance.
				mtd.setAccessible(true);
				rs = (ResultSet)mtd.invoke(rsa);
			}
			else
			{
				rs=rsa.getResultSet();
			}			

			while(rs.next()) 
			{	
				Object value = rs.getObject(columnName);
				if(!columnValsHashset.contains(value))
				{
					columnValues.add(value);
					columnValsHashset.add(value);
				}
			}
		}
		finally
		{
			// The try-with-resources has already closed the statement and connection by the time
			// the result set is closed here.
			if(rs != null)
			{
				rs.close();
			}
		}
		return columnValues;
	}
	
	/**
	 * When the entity already has the column, values are accumulated into a list of distinct
	 * values. An existing list gets the new value appended. A differing scalar becomes [old, new].
	 * An equal or null existing value leaves newValObj as is. Example: existing 3 and new 4 give
	 * [3, 4]. newValObj is stored in every case.
	 */
	public static void addOrUpdateColumn(Entity entity, ColumnValueObj newValObj, boolean multiSelectField)
	{
		String columnName = newValObj.getColumnName();
		
		if (entity.hasColumn(columnName)) 
		{
			ColumnValueObj colValObj = entity.getColumnValueObj(columnName);
			
			Object val = colValObj.getValue();
			List<Object> li = null;
			
			if(val instanceof List)
			{
				// The existing list is mutated and then set on newValObj, so the old and new value
				// objects share one list.
				li = (List<Object>) val;
			}
			else if((val != null) && (! val.equals(newValObj.getValue())))
			{
				li = new ArrayList<Object>();			
				li.add(colValObj.getValue());
			}
			
			if(li != null)
			{
				// A repeated value is only logged, and newValObj keeps its scalar value.
				if(li.contains(newValObj.getValue()))
				{
					LOGGER.log(Level.SEVERE,":: Contains Usage Tracker ::");
				}
				else
				{
					li.add(newValObj.getValue());
					newValObj.setValue(li);
				}
			}
		}
		entity.addColumn(newValObj);
	}
	
	/**
	 * Returns null for a null set instead of throwing.
	 */
	public static Entity getEntity(EntitySet entitySet, Long pk) 
	{
		if(entitySet == null)
		{
			return null;
		}
		return entitySet.getEntity(pk);
	}
	
	public static void updateEntitySetMap(HashMap<String,EntitySet> entitySetMap, Entity entity)
	{
		String tableName = entity.getTableName();
		// A new set is created the first time a table is seen. The put is needed for that case and
		// harmless otherwise.
		EntitySet entitySet = entitySetMap.containsKey(tableName) ? entitySetMap.get(tableName) : new EntitySet();
		entitySet.addEntity(entity);
		entitySetMap.put(tableName,entitySet);
	}
	
	/**
	* This method reOrderColumnByTable() used to reOrder the column values of ColumnList based on the table
	*
	* @param columnList the columns to group by table alias
	*/
	public static HashMap<String, List<SelectColumn>> reOrderColumnByTable(List<SelectColumn> columnList)
	{
		HashMap<String, List<SelectColumn>> columns = new HashMap<String, List<SelectColumn>>();
	 	List<SelectColumn> tableCol = null;
	 	for(int i=0; i < columnList.size(); i++) 
	 	{
			SelectColumn column = columnList.get(i);
			// Related columns are grouped under their parent table's alias or name, and other
			// columns under their own table's.
			String tableAliasName = column.isRelColumn() ? ((RelatedColumn)column).getParentTable().getAliasOrTableName() : column.getTable().getAliasOrTableName();

			if(columns.containsKey(tableAliasName)) 
			{
				tableCol = columns.get(tableAliasName);
			} 
			else 
			{
				// Each list keeps the columns in input order, while the map's key order is
				// unspecified.
				tableCol = new ArrayList();
			}
			tableCol.add(column);
			columns.put(tableAliasName,tableCol);
		}
		return columns;
	}
}
