/*
 * Maps one row of the Connections_In_Pages table to an in-memory entity held by an EntityDataSet;
 * the row links a ZCPAGES_ID to a CONNECTION_ID, and the two together form the primary key. Values
 * arrive through update(Row) or update(EntityRow). updateRelations then looks each id up as a
 * ZCPages or Connection_Details entity in the same parent data set and records the link in that
 * set's relation index. Static factories build BeanPredicates and Joins to both parent tables;
 * evaluate reads the BeanPredicates' integer operator codes. Externalizable writes only the two
 * ids, not the parent data set or the resolved beans.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity for one page-to-connection link; the public no-argument constructor below is the one
 * Externalizable uses before readExternal fills the ids.
 */
public class Connections_In_Pages implements Entity, Externalizable
{
	static final long serialVersionUID = -538819224L;
	/**
	 * Lazily computed hash; -1 means not yet computed and is also the starting value that hashCode
	 * adds the id hashes to.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations resolves both ids against it, so it must be
	 * set before that call.
	 */
	private EntityDataSet parentDataSet;
	
	public Connections_In_Pages()
	{
		this.hashCode = -1;
	}
	
	public Connections_In_Pages(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the two ids from e; the resolved beans are not carried over, and the hash cache
	 * starts at -1 so it is computed again for the copy.
	 */
	public Connections_In_Pages(EntityDataSet parentDataSet, Connections_In_Pages e)
	{
		Connections_In_Pages connections_In_Pages = e;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.zcpagesId = connections_In_Pages.getZcpagesId();
		this.connectionId = connections_In_Pages.getConnectionId();
	}
	
	/**
	 * Immutable composite key over the two ids, used to find this entity in a data set; its hash
	 * is fixed at construction.
	 */
	public static class ConnectionsInPagesEntityKey implements EntityKey
	{
		private final int hashcode;
		private final long zcpagesId;
		private final long connectionId;
		
		/**
		 * Expects exactly two boxed Long values in pkColumns order; a null element fails with
		 * NullPointerException when it is unboxed into the primitive field.
		 */
		protected ConnectionsInPagesEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException ("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.zcpagesId = (Long)pkColArray[0];
			this.connectionId = (Long)pkColArray[1];
			int hashValue = -1;
			// For ids 5 and 7, Long.hashCode gives 5 and 7, so the hash is -1 + 5 + 7 = 11, the
			// same value the entity's own hashCode returns for those ids.
			hashValue += (int) java.lang.Long.hashCode(this.zcpagesId);
			hashValue += (int) java.lang.Long.hashCode(this.connectionId);
			this.hashcode = hashValue;
		}
		
		public ConnectionsInPagesEntityKey(long zcpagesId, long connectionId)
		{
			this.zcpagesId = zcpagesId;
			this.connectionId = connectionId;
			int hashValue = -1;
			hashValue += java.lang.Long.hashCode(this.zcpagesId);
			hashValue += java.lang.Long.hashCode(this.connectionId);
			this.hashcode = hashValue;
		}
		
		/**
		 * Two keys are equal only when both primitive ids match; the cached hash is not compared.
		 */
		public boolean equals(Object object)
		{
			if(object == null)
			{
				return false;
			}
			if(this == object)
			{
				return true;
			}
			if(!(object instanceof ConnectionsInPagesEntityKey))
			{
				return false;
			}
			ConnectionsInPagesEntityKey passedEntityKey = (ConnectionsInPagesEntityKey) object;
			if(this.zcpagesId != passedEntityKey.zcpagesId)
			{
				return false;
			}
			if(this.connectionId != passedEntityKey.connectionId)
			{
				return false;
			}
			
			return true;
		}
		
		public int hashCode()
		{
			return this.hashcode;
		}
		
		/**
		 * Renders ids 5 and 7 as "[5,7]".
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(zcpagesId);
			sb.append(comma);
			sb.append(connectionId);
			sb.append(rightBrace);
			return sb.toString();
		}
		
	}
	
	/**
	 * Gives a copy bound to another data set, so the same row can live in two sets without sharing
	 * the parent reference.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return  new Connections_In_Pages(parentDataSet, this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Connections_In_Pages";
	}
	
	public EntityDataSet getParentDataSet() 
	{
		return(this.parentDataSet);
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Boxes the ids into an array for the varargs key constructor, so both ids must be non-null
	 * here.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues= {this.zcpagesId, this.connectionId};
		return new ConnectionsInPagesEntityKey(pkValues);
	}
	
	/**
	 * Builds a Row that carries only the key columns, which is enough to identify this record in
	 * the database.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Connections_In_Pages");
		row.set("ZCPAGES_ID", this.zcpagesId);
		row.set("CONNECTION_ID", this.connectionId);
		return row;
	}
	
	/**
	 * Uses operator code 0, the code evaluate maps to equality, on both columns and ANDs them, so
	 * the criteria matches only the row with both ids.
	 */
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		// Unused; left as is.
		Predicate[] pkPredicates = new Predicate[2];
		Column ZCPAGES_IDColumn = new Column("Connections_In_Pages", "ZCPAGES_ID");
		pkCriteria = new Criteria(ZCPAGES_IDColumn, this.zcpagesId, 0);
		Column CONNECTION_IDColumn = new Column("Connections_In_Pages", "CONNECTION_ID");
		pkCriteria = pkCriteria.and(new Criteria(CONNECTION_IDColumn, this.connectionId, 0));
		return pkCriteria;
	}
	
	/**
	 * Key column names in key order: index 0 is ZCPAGES_ID and index 1 is CONNECTION_ID, the same
	 * positions update(EntityRow) reads.
	 */
	private static String [] pkColumns = new String[]{"ZCPAGES_ID", "CONNECTION_ID"};
	private Long zcpagesId;
	private Long connectionId;
	private ZCPages zcpagesIdBean;
	private Connection_Details connectionIdBean;
	
	/**
	 * Returns the shared static array itself, so a caller that writes into it changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only if every name given is a key column: ("ZCPAGES_ID") gives true, ("ZCPAGES_ID",
	 * "NAME") gives false, and an empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i])) 
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Looks a value up by database column name; any other name, including null, yields null.
	 */
	public Object get(String columnName)
	{
		if("ZCPAGES_ID".equals(columnName))
		{
			return this.getZcpagesId();
		}
		if("CONNECTION_ID".equals(columnName))
		{
			return this.getConnectionId();
		}
		return null;
	}
	
	public void setZcpagesId(Long zcpagesId)
	{
		this.zcpagesId = zcpagesId;
	}
	
	public Long getZcpagesId()
	{
		return this.zcpagesId;
	}
	
	public void setConnectionId(Long connectionId)
	{
		this.connectionId = connectionId;
	}
	
	public Long getConnectionId()
	{
		return this.connectionId;
	}
	
	public void setZcpagesIdBean(ZCPages zcpagesIdBean)
	{
		this.zcpagesIdBean = zcpagesIdBean;
	}
	
	public ZCPages getZcpagesIdBean()
	{
		return zcpagesIdBean;	
	}
	
	public void setConnectionIdBean(Connection_Details connectionIdBean)
	{
		this.connectionIdBean = connectionIdBean;
	}
	
	public Connection_Details getConnectionIdBean()
	{
		return connectionIdBean;	
	}
	
	/**
	 * Combines the two equality predicates with allPredicate, so it matches only an entity whose
	 * ids both equal the given values.
	 */
	public static Predicate getPKPredicate(Long zcpagesId, Long connectionId)
	{
		return PredicateUtils.allPredicate
		(
				new Predicate[]
				{
						zcpagesIdEqual(zcpagesId)
						, connectionIdEqual(connectionId)
				}
		);
		
	}
	
	/**
	 * A null row is ignored. A row from another table throws before any field changes, so the
	 * entity is never half-updated from the wrong table.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts assume the columns hold Long values; another type fails with
		// ClassCastException.
		this.setZcpagesId((java.lang.Long)row.get("ZCPAGES_ID"));
		this.setConnectionId((java.lang.Long)row.get("CONNECTION_ID"));
	}
	
	/**
	 * Reads columns by position, not name, relying on the pkColumns order above.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if( row == null )
		{
			return;
		}
		if( !row.getTableName().equals(this.getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException( "Table names do not match" );
		}
		// When every column is present both ids are set at once; otherwise only the columns
		// present are applied, so an absent column keeps its current value.
		if( row.allColumnValuesPresent() )
		{
			this.setZcpagesId((java.lang.Long)row.get(0));
			this.setConnectionId((java.lang.Long)row.get(1));
			return;
		}
		if( row.isColumnValuePresent(0) )
		{
			this.setZcpagesId((java.lang.Long)row.get(0));
		}
		if( row.isColumnValuePresent(1) )
		{
			this.setConnectionId((java.lang.Long)row.get(1));
		}
	}
	
	/**
	 * Resolves each non-null id to the referenced entity in the parent data set. If the entity is
	 * found, the bean is set and the link is registered in the relation index. If not, any bean
	 * set earlier is left as is.
	 */
	public void updateRelations()
	{
		//Adding values in the relational fields ConnectionsInPagesFK1
		ZCPages connectionsInPagesFk1Entity = null;
		if(this.zcpagesId != null)
		{
			// If ZCPAGES_ID is the key of ZCPages, a direct key lookup is used; otherwise the data
			// set is searched with an equality predicate.
			if(ZCPages.isPrimaryKey("ZCPAGES_ID"))
			{
				ZCPages.ZCPagesEntityKey key = new ZCPages.ZCPagesEntityKey(this.zcpagesId);
				connectionsInPagesFk1Entity = (ZCPages)this.parentDataSet.getEntity("ZCPages", key);
			}
			else
			{
				BeanPredicate connectionsInPagesFk1Predicate = ZCPages.zcpagesIdEqual(this.zcpagesId);
				connectionsInPagesFk1Entity = (ZCPages)this.parentDataSet.getEntity( connectionsInPagesFk1Predicate);
			}
		}
		if(connectionsInPagesFk1Entity != null)
		{
			this.setZcpagesIdBean(connectionsInPagesFk1Entity);
			parentDataSet.updateRelationIndex(connectionsInPagesFk1Entity, this, "ZCPAGES_ID");
		}
		//Adding values in the relational fields ConnectionsInPagesFK2
		Connection_Details connectionsInPagesFk2Entity = null;
		if(this.connectionId != null)
		{
			// Same choice for Connection_Details: key lookup when CONNECTION_ID is its key,
			// predicate search otherwise.
			if(Connection_Details.isPrimaryKey("CONNECTION_ID"))
			{
				Connection_Details.ConnectionDetailsEntityKey key = new Connection_Details.ConnectionDetailsEntityKey(this.connectionId);
				connectionsInPagesFk2Entity = (Connection_Details)this.parentDataSet.getEntity("Connection_Details", key);
			}
			else
			{
				BeanPredicate connectionsInPagesFk2Predicate = Connection_Details.connectionIdEqual(this.connectionId);
				connectionsInPagesFk2Entity = (Connection_Details)this.parentDataSet.getEntity( connectionsInPagesFk2Predicate);
			}
		}
		if(connectionsInPagesFk2Entity != null)
		{
			this.setConnectionIdBean(connectionsInPagesFk2Entity);
			parentDataSet.updateRelationIndex(connectionsInPagesFk2Entity, this, "CONNECTION_ID");
		}
		
	}
	
	/**
	 * Operator codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not
	 * in. Any other code, such as 2 or 3, or an unknown column falls through to false. Codes 4 to
	 * 7 need a Long value and codes 8 and 9 a Collection, or the cast throws.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("ZCPAGES_ID".equals(columnName))
		{
			switch( operator )
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getZcpagesId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getZcpagesId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcpagesId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getZcpagesId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getZcpagesId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getZcpagesId(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getZcpagesId(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getZcpagesId(), (Collection)value);
			}
		}
		if("CONNECTION_ID".equals(columnName))
		{
			switch( operator )
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getConnectionId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getConnectionId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getConnectionId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getConnectionId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getConnectionId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getConnectionId(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getConnectionId(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getConnectionId(), (Collection)value);
			}
		}
		return false;
	}
	
	/**
	 * Compares only the two ids, with null equal to null; the beans and the parent data set are
	 * ignored, so copies in different data sets compare equal.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Connections_In_Pages))
		{
			return false;
		}
		Connections_In_Pages passedConnections_In_Pages = (Connections_In_Pages) object;
		boolean isPassedZcpagesIdNull = (passedConnections_In_Pages.getZcpagesId() == null);
		boolean isThisZcpagesIdNull = (this.zcpagesId == null);
		
		if(!isPassedZcpagesIdNull && !isThisZcpagesIdNull)
		{
			if( !passedConnections_In_Pages.getZcpagesId().equals(this.zcpagesId) )
			{
				return false;
			}
		}
		else if(isPassedZcpagesIdNull != isThisZcpagesIdNull)
		{
			return false;
		}
		boolean isPassedConnectionIdNull = (passedConnections_In_Pages.getConnectionId() == null);
		boolean isThisConnectionIdNull = (this.connectionId == null);
		
		if(!isPassedConnectionIdNull && !isThisConnectionIdNull)
		{
			if( !passedConnections_In_Pages.getConnectionId().equals(this.connectionId) )
			{
				return false;
			}
		}
		else if(isPassedConnectionIdNull != isThisConnectionIdNull)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Computed once from the ids and then cached, so a setter called after the first call does not
	 * change the result. With both ids null the result stays -1.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.zcpagesId != null)
			{
				hashCode += this.zcpagesId.hashCode();
			}
			if(this.connectionId != null)
			{
				hashCode += this.connectionId.hashCode();
			}
		}
		return this.hashCode;

	}
	
	/**
	 * For ids 5 and 7 gives "Connections_In_Pages={ZCPAGES_ID=5,CONNECTION_ID=7}"; a null id
	 * prints as "null".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZCPAGES_ID");
		sb.append(equal);
		sb.append(this.getZcpagesId());
		sb.append(comma);
		sb.append("CONNECTION_ID");
		sb.append(equal);
		sb.append(this.getConnectionId());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes per id a marker byte, 'p' for null or 's' followed by the 8-byte long. readExternal
	 * must read the fields in this same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.zcpagesId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.zcpagesId);
		}
		if(this.connectionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.connectionId);
		}
	}
	
	/**
	 * A null field is only skipped, so it keeps whatever value the instance already had. The
	 * parent data set and beans are not restored, so setParentDataSet must be called before
	 * updateRelations.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// 'p' marks a null value, anything else is followed by the value
		if(in.readByte() != 'p')
		{
			this.zcpagesId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.connectionId = in.readLong();
		}
	}
	
	/**
	 * Each factory below builds a BeanPredicate on one column, using the same operator codes that
	 * evaluate reads: 0 equal, 4 at least, 5 greater, 8 in, 6 at most, 7 less, 1 not equal, 9 not
	 * in.
	 */
	public static BeanPredicate zcpagesIdEqual(Long zcpagesId)
	{
		return new BeanPredicate("Connections_In_Pages", "ZCPAGES_ID", zcpagesId, 0);
	}
	
	public static BeanPredicate zcpagesIdGreaterThanOrEqual(Long zcpagesId)
	{
		return new BeanPredicate("Connections_In_Pages", "ZCPAGES_ID", zcpagesId, 4);
	}
	
	public static BeanPredicate zcpagesIdGreaterThan(Long zcpagesId)
	{
		return new BeanPredicate("Connections_In_Pages", "ZCPAGES_ID", zcpagesId, 5);
	}
	
	/**
	 * The list form pairs with codes 8 and 9, which evaluate casts to Collection.
	 */
	public static BeanPredicate zcpagesIdIn(List<java.lang.Long> zcpagesId)
	{
		return new BeanPredicate("Connections_In_Pages", "ZCPAGES_ID", zcpagesId, 8);
	}
	
	public static BeanPredicate zcpagesIdLessThanOrEqual(Long zcpagesId)
	{
		return new BeanPredicate("Connections_In_Pages", "ZCPAGES_ID", zcpagesId, 6);
	}
	
	public static BeanPredicate zcpagesIdLessThan(Long zcpagesId)
	{
		return new BeanPredicate("Connections_In_Pages", "ZCPAGES_ID", zcpagesId, 7);
	}
	
	public static BeanPredicate zcpagesIdNotEqual(Long zcpagesId)
	{
		return new BeanPredicate("Connections_In_Pages", "ZCPAGES_ID", zcpagesId, 1);
	}
	
	public static BeanPredicate zcpagesIdNotIn(List<java.lang.Long> zcpagesId)
	{
		return new BeanPredicate("Connections_In_Pages", "ZCPAGES_ID", zcpagesId, 9);
	}
	
	public static BeanPredicate connectionIdEqual(Long connectionId)
	{
		return new BeanPredicate("Connections_In_Pages", "CONNECTION_ID", connectionId, 0);
	}
	
	public static BeanPredicate connectionIdGreaterThanOrEqual(Long connectionId)
	{
		return new BeanPredicate("Connections_In_Pages", "CONNECTION_ID", connectionId, 4);
	}
	
	public static BeanPredicate connectionIdGreaterThan(Long connectionId)
	{
		return new BeanPredicate("Connections_In_Pages", "CONNECTION_ID", connectionId, 5);
	}
	
	public static BeanPredicate connectionIdIn(List<java.lang.Long> connectionId)
	{
		return new BeanPredicate("Connections_In_Pages", "CONNECTION_ID", connectionId, 8);
	}
	
	public static BeanPredicate connectionIdLessThanOrEqual(Long connectionId)
	{
		return new BeanPredicate("Connections_In_Pages", "CONNECTION_ID", connectionId, 6);
	}
	
	public static BeanPredicate connectionIdLessThan(Long connectionId)
	{
		return new BeanPredicate("Connections_In_Pages", "CONNECTION_ID", connectionId, 7);
	}
	
	public static BeanPredicate connectionIdNotEqual(Long connectionId)
	{
		return new BeanPredicate("Connections_In_Pages", "CONNECTION_ID", connectionId, 1);
	}
	
	public static BeanPredicate connectionIdNotIn(List<java.lang.Long> connectionId)
	{
		return new BeanPredicate("Connections_In_Pages", "CONNECTION_ID", connectionId, 9);
	}
	
	/**
	 * Joins ZCPages as the base table to Connections_In_Pages as the reference table on
	 * ZCPAGES_ID; joinType is passed through unchanged.
	 */
	public static Join getZcpagesIdJoin(int joinType)
	{
		String[] baseColumns = {"ZCPAGES_ID"};
		String[] refColumns = {"ZCPAGES_ID"};
		return new Join("ZCPages", "Connections_In_Pages", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same join with the roles swapped, so Connections_In_Pages is the base table.
	 */
	public static Join getReversedZcpagesIdJoin(int joinType)
	{
		String[] refColumns = {"ZCPAGES_ID"};
		String[] baseColumns = {"ZCPAGES_ID"};
		return new Join("Connections_In_Pages", "ZCPages", baseColumns, refColumns, joinType);
	}
	
	/**
	 * A null or empty alias means the table is used under its own name; otherwise the given alias
	 * is applied.
	 */
	public static Join getZcpagesIdJoin( int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"ZCPAGES_ID"};
		String[] refColumns = {"ZCPAGES_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("ZCPages") : new Table("ZCPages", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Connections_In_Pages") : new Table("Connections_In_Pages", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed form with aliases: baseTableAlias applies to Connections_In_Pages and refTableAlias
	 * to ZCPages.
	 */
	public static Join getReversedZcpagesIdJoin( int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"ZCPAGES_ID"};
		String[] baseColumns = {"ZCPAGES_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("ZCPages") : new Table("ZCPages", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Connections_In_Pages") : new Table("Connections_In_Pages", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Joins Connection_Details as base to Connections_In_Pages as reference on CONNECTION_ID.
	 */
	public static Join getConnectionIdJoin(int joinType)
	{
		String[] baseColumns = {"CONNECTION_ID"};
		String[] refColumns = {"CONNECTION_ID"};
		return new Join("Connection_Details", "Connections_In_Pages", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedConnectionIdJoin(int joinType)
	{
		String[] refColumns = {"CONNECTION_ID"};
		String[] baseColumns = {"CONNECTION_ID"};
		return new Join("Connections_In_Pages", "Connection_Details", baseColumns, refColumns, joinType);
	}
	
	public static Join getConnectionIdJoin( int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"CONNECTION_ID"};
		String[] refColumns = {"CONNECTION_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Connection_Details") : new Table("Connection_Details", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Connections_In_Pages") : new Table("Connections_In_Pages", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed aliased form: baseTableAlias applies to Connections_In_Pages and refTableAlias to
	 * Connection_Details, each dropped when null or empty.
	 */
	public static Join getReversedConnectionIdJoin( int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"CONNECTION_ID"};
		String[] baseColumns = {"CONNECTION_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Connection_Details") : new Table("Connection_Details", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Connections_In_Pages") : new Table("Connections_In_Pages", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
}
