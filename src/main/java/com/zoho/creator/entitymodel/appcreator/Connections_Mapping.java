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
 * One row of Connections_Mapping, keyed by the pair CONNECTION_ID and CONNECTION_USER_ID. Each id
 * also refers to a row of Connection_Details or Connection_User_Details, which the parent
 * EntityDataSet resolves in updateRelations.
 */
public class Connections_Mapping implements Entity, Externalizable
{
	static final long serialVersionUID = -1117851728L;
	private int hashCode = -1;
		
	/**
	 * Immutable key over both ids. Equality compares the primitive values, so two keys built from
	 * equal ids always match whichever constructor made them.
	 */
	public static class ConnectionsMappingEntityKey implements Entity.EntityKey
	{
		private final int hashcode;
		private final long connectionId;
		private final long connectionUserId;
		
		/**
		 * Values must come in primary key order, CONNECTION_ID then CONNECTION_USER_ID, each as a
		 * Long. Any other type throws ClassCastException, and a null throws NullPointerException
		 * when it is unboxed.
		 */
		protected ConnectionsMappingEntityKey(Object ...pkColArray)
		{
			if (pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			
			connectionId = (Long)pkColArray[0]; 
			connectionUserId = (Long)pkColArray[1]; 
			
			// The hash starts at -1 and adds Long.hashCode of each id, the same formula
			// Connections_Mapping.hashCode uses, so a key and its entity hash alike. Example: ids
			// 5 and 7 give -1 + 5 + 7 = 11.
			int hashValue = -1;
			hashValue += Long.hashCode(connectionId);
			hashValue += Long.hashCode(connectionUserId);
			this.hashcode = hashValue; 
		}
		
		public ConnectionsMappingEntityKey(long connectionId, long connectionUserId)
		{
			this.connectionId = connectionId; 
			this.connectionUserId = connectionUserId; 
			
			int hashValue = -1;
			hashValue += Long.hashCode(connectionId);
			hashValue += Long.hashCode(connectionUserId);
			this.hashcode = hashValue; 
		}
		
		@Override
		public boolean equals(Object object)
		{
			if (object == null)
			{
				return false;
			}
			
			if (this == object)
			{
				return true;
			}
			
			if (!(object instanceof ConnectionsMappingEntityKey))
			{
				return false;
			}
			
			ConnectionsMappingEntityKey passedEntityKey = (ConnectionsMappingEntityKey)object;
			if (this.connectionId != passedEntityKey.connectionId)
			{
				return false;
			}
			if (this.connectionUserId != passedEntityKey.connectionUserId)
			{
				return false;
			}

			return true;
		}
		
		@Override
		public int hashCode()
		{
			return this.hashcode;
		}

		@Override
		public String toString()
		{
			// Ids 5 and 7 render as [5,7].
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(connectionId);
			sb.append(comma);
			sb.append(connectionUserId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	/**
	 * Initializes instance of this class.
	 */
	public Connections_Mapping()
	{
		hashCode = -1;
	}
	
	/**
	 * Initializes an instance of this class belonging to the given {@link EntityDataSet} instance.
	 * 
	 * @param parentDataSet EntityDataSet instance to which instance of this class belongs to
	 */
	public Connections_Mapping(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Initializes this instance with the values of the attributes of the instance passed to this constructor.
	 * 
	 * @param parentDataSet EntityDataSet instance to which instance of this class belongs to
	 * @param source Instance whose attribute values are to be copied to the instance being initialized.
	 */
	public Connections_Mapping(EntityDataSet parentDataSet, Connections_Mapping source)
	{
		// Only the two ids are copied. The referenced beans are not carried over, and the cached
		// hash starts again at -1.
		Connections_Mapping connections_Mapping = source;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		
		this.connectionId = connections_Mapping.getConnectionId();
		this.connectionUserId = connections_Mapping.getConnectionUserId();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Connections_Mapping(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Connections_Mapping";
	}

	private EntityDataSet parentDataSet;
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	/**
	 * Sets the parent EntityDataSet to which instance of this class belongs to.
	 * 
	 * @param parentDataSet parent EntityDataSet to which instance of this class belongs to
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// Both ids must be set here. The key constructor unboxes them, so a null id fails with
		// NullPointerException.
		Object[] pkValues = new Object[]
		{
		connectionId,
		connectionUserId
		};
		return new ConnectionsMappingEntityKey(pkValues);
	}
	
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Connections_Mapping");
		row.set("CONNECTION_ID", connectionId);
		row.set("CONNECTION_USER_ID", connectionUserId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];

		Column CONNECTION_IDColumn = new Column("Connections_Mapping", "CONNECTION_ID");
		// Operator 0 is the code the equality predicates below use. The two column conditions are
		// ANDed, so both key parts must match.
		pkCriteria = new Criteria(CONNECTION_IDColumn, connectionId, 0);
		
		Column CONNECTION_USER_IDColumn = new Column("Connections_Mapping", "CONNECTION_USER_ID");
		pkCriteria = pkCriteria.and(new Criteria(CONNECTION_USER_IDColumn, connectionUserId, 0));
		
		return pkCriteria;
	}

	/**
	 * Primary key column details.
	 */
	private static String[] pkColumns = 
	{
		"CONNECTION_ID",
		"CONNECTION_USER_ID"
	};
	
	private Long connectionId;
	private Long connectionUserId;
	private Connection_Details connectionIdBean;
	private Connection_User_Details connectionUserIdBean;
	
	/**
	 * Returns the primary key column details for this entity
	 * @return Array of Primary Key columns
	 */
	public static String[] getPKColumnDetails()
	{
		// This is the shared static array, not a copy; writing into it changes what isPrimaryKey
		// accepts.
		return pkColumns;
	}
	
	public static boolean isPrimaryKey(String ...keys)
	{
		// Every name passed must be a primary key column. Order does not matter, and a call with
		// no names returns true.
		for(int i=0; i<keys.length; i++)
		{
			if(!(ArrayUtils.contains(pkColumns, keys[i])))
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName)
	{
		// An unknown column name returns null, the same as an unset id.
		if ("CONNECTION_ID".equals(columnName))
		{
			return getConnectionId();
		}
		if ("CONNECTION_USER_ID".equals(columnName))
		{
			return getConnectionUserId();
		}
		return null;
	}
	
	/**
	 * Sets the value for the field CONNECTION_ID for an instance of this class.
	 *
	 * @param connectionId value to which the field is to be set.
	 */
	public void setConnectionId(Long connectionId)
	{
		this.connectionId = connectionId;
	}
		
	/**
	 * Returns value for the field CONNECTION_ID for an instance of this class.
	 * @return Value for the field
	 */
	public Long getConnectionId()
	{
		return this.connectionId;
	}
	
	/**
	 * Sets the value for the field CONNECTION_USER_ID for an instance of this class.
	 *
	 * @param connectionUserId value to which the field is to be set.
	 */
	public void setConnectionUserId(Long connectionUserId)
	{
		this.connectionUserId = connectionUserId;
	}
		
	/**
	 * Returns value for the field CONNECTION_USER_ID for an instance of this class.
	 * @return Value for the field
	 */
	public Long getConnectionUserId()
	{
		return this.connectionUserId;
	}
		
	/**
	 * Sets reference to the instance of the Bean class referenced by this instance via the 
	 * field CONNECTION_ID.
	 * 
	 * @param connectionIdBean Reference to the instance of the Bean class referenced by this instance via the field
	 */
	public void setConnectionIdBean(Connection_Details connectionIdBean)
	{
		this.connectionIdBean = connectionIdBean;
	}
		
	/**
	 * Returns reference to the instance of the Bean class referenced by this instance via the 
	 * field CONNECTION_ID.
	 * @return Reference to the Bean class instance referenced by this instance via the field
	 */
	public Connection_Details getConnectionIdBean()
	{
		return this.connectionIdBean;
	}
	
	/**
	 * Sets reference to the instance of the Bean class referenced by this instance via the 
	 * field CONNECTION_USER_ID.
	 * 
	 * @param connectionUserIdBean Reference to the instance of the Bean class referenced by this instance via the field
	 */
	public void setConnectionUserIdBean(Connection_User_Details connectionUserIdBean)
	{
		this.connectionUserIdBean = connectionUserIdBean;
	}
		
	/**
	 * Returns reference to the instance of the Bean class referenced by this instance via the 
	 * field CONNECTION_USER_ID.
	 * @return Reference to the Bean class instance referenced by this instance via the field
	 */
	public Connection_User_Details getConnectionUserIdBean()
	{
		return this.connectionUserIdBean;
	}
			
	/**
	 * Returns the Predicate to fetch the instance of this Bean class whose primary key columns matches the
	 * passed values.
	 * 
	 * @param connectionId Value for the field CONNECTION_ID
	 * @param connectionUserId Value for the field CONNECTION_USER_ID
	 * @return Predicate object with Criteria on the primary key columns
	 */
	public static Predicate getPKPredicate(Long connectionId, Long connectionUserId)
	{
		return PredicateUtils.allPredicate(
			new Predicate[]
			{
			connectionIdEqual(connectionId),
			connectionUserIdEqual(connectionUserId)
			});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		// A null row is ignored. A row from any other table is rejected before either field
		// changes.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setConnectionId((Long)row.get("CONNECTION_ID"));
		setConnectionUserId((Long)row.get("CONNECTION_USER_ID"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			if (!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			
			// Index 0 is CONNECTION_ID and index 1 is CONNECTION_USER_ID, the order of pkColumns.
			// A partial row only overwrites the columns it carries and leaves the others as they
			// were.
			if (row.allColumnValuesPresent())
			{
				this.setConnectionId((Long)row.get(0));
				this.setConnectionUserId((Long)row.get(1));
			}
			else
			{
				if (row.isColumnValuePresent(0))
				{
					setConnectionId((Long)row.get(0));
				}
				if (row.isColumnValuePresent(1))
				{
					setConnectionUserId((Long)row.get(1));
				}
			}
		}
	}

	@Override
	public void updateRelations()
	{
		// The referenced row is looked up only when the referencing value is set.
		Connection_Details connectionsMappingFkEntity = null;
		if (connectionId != null)
		{
			// When CONNECTION_ID is a primary key column of Connection_Details, the entity is
			// fetched by key; otherwise the data set is searched with a predicate. Either path
			// needs parentDataSet to be set.
			if(Connection_Details.isPrimaryKey("CONNECTION_ID"))
			{
				Connection_Details.ConnectionDetailsEntityKey key = new Connection_Details.ConnectionDetailsEntityKey(connectionId);
				connectionsMappingFkEntity = (Connection_Details)parentDataSet.getEntity("Connection_Details", key);
			}
			else
			{
				BeanPredicate connectionsMappingFkPredicate = Connection_Details.connectionIdEqual(connectionId);
				connectionsMappingFkEntity = (Connection_Details)parentDataSet.getEntity(connectionsMappingFkPredicate);
			}
		}
		// If nothing is found, the existing bean reference and relation index are left unchanged.
		if (connectionsMappingFkEntity != null)
		{
			this.setConnectionIdBean(connectionsMappingFkEntity);
			this.parentDataSet.updateRelationIndex(connectionsMappingFkEntity, this, "CONNECTION_ID");
		}

		// The referenced row is looked up only when the referencing value is set.
		Connection_User_Details connectionsMappingFk1Entity = null;
		if (connectionUserId != null)
		{
			// Same lookup as above, against Connection_User_Details.
			if(Connection_User_Details.isPrimaryKey("CONNECTION_USER_ID"))
			{
				Connection_User_Details.ConnectionUserDetailsEntityKey key = new Connection_User_Details.ConnectionUserDetailsEntityKey(connectionUserId);
				connectionsMappingFk1Entity = (Connection_User_Details)parentDataSet.getEntity("Connection_User_Details", key);
			}
			else
			{
				BeanPredicate connectionsMappingFk1Predicate = Connection_User_Details.connectionUserIdEqual(connectionUserId);
				connectionsMappingFk1Entity = (Connection_User_Details)parentDataSet.getEntity(connectionsMappingFk1Predicate);
			}
		}
		if (connectionsMappingFk1Entity != null)
		{
			this.setConnectionUserIdBean(connectionsMappingFk1Entity);
			this.parentDataSet.updateRelationIndex(connectionsMappingFk1Entity, this, "CONNECTION_USER_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("CONNECTION_ID".equals(columnName))
		{
			// Operator codes match the factory methods below: 0 equal, 1 not equal, 4 greater or
			// equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Range operators cast the
			// value to Long and in or not in cast it to Collection, so other types throw
			// ClassCastException.
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getConnectionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getConnectionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getConnectionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getConnectionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getConnectionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getConnectionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getConnectionId(), (Collection<?>)value);
				case 9:
					return BeanPredicateUtil.notIn(getConnectionId(), (Collection<?>)value);
				default:
					break;
			}
		}
		else if ("CONNECTION_USER_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getConnectionUserId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getConnectionUserId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getConnectionUserId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getConnectionUserId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getConnectionUserId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getConnectionUserId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getConnectionUserId(), (Collection<?>)value);
				case 9:
					return BeanPredicateUtil.notIn(getConnectionUserId(), (Collection<?>)value);
				default:
					break;
			}
		}
		// An unknown column name or operator code evaluates to false rather than throwing.
		return false;
	}
	
	@Override
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof Connections_Mapping))
		{
			return false;
		}
		Connections_Mapping passedConnections_Mapping = (Connections_Mapping)object;
		// Each id is compared null-safely: two nulls count as equal, and null against a value does
		// not. The parent data set and the referenced beans take no part in equality.
		boolean isPassedConnectionIdNull = passedConnections_Mapping.getConnectionId() == null;
		boolean isThisConnectionIdNull = this.connectionId == null;
		if (!isPassedConnectionIdNull && !isThisConnectionIdNull)
		{
			if (!passedConnections_Mapping.getConnectionId().equals(connectionId))
			{
				return false;
			}
		}
		else
		{
			if (isPassedConnectionIdNull != isThisConnectionIdNull)
			{
				return false;
			}
		}
		boolean isPassedConnectionUserIdNull = passedConnections_Mapping.getConnectionUserId() == null;
		boolean isThisConnectionUserIdNull = this.connectionUserId == null;
		if (!isPassedConnectionUserIdNull && !isThisConnectionUserIdNull)
		{
			if (!passedConnections_Mapping.getConnectionUserId().equals(connectionUserId))
			{
				return false;
			}
		}
		else
		{
			if (isPassedConnectionUserIdNull != isThisConnectionUserIdNull)
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Returns hashCode for this instance.
	 * @return Hash code value
	 */
	@Override
	public int hashCode()
	{
		// The sum is built once, on the first call while the field still holds -1, and then kept;
		// the setters leave it untouched. With ids 5 and 7 it is -1 + 5 + 7 = 11, the same value
		// ConnectionsMappingEntityKey gives for that pair.
		if (this.hashCode == -1)
		{
			if (this.connectionId != null)
			{
				this.hashCode += this.connectionId.hashCode();
			}
			if (this.connectionUserId != null)
			{
				this.hashCode += this.connectionUserId.hashCode();
			}
		}
		
		return this.hashCode;
	}
	
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		// Ids 5 and 7 render as Connections_Mapping={CONNECTION_ID=5,CONNECTION_USER_ID=7}; an
		// unset id prints as null.
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CONNECTION_ID");
		sb.append(equal);
		sb.append(getConnectionId());
		sb.append(comma);
		sb.append("CONNECTION_USER_ID");
		sb.append(equal);
		sb.append(getConnectionUserId());
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as one marker byte, 112 for null or 115 followed by the eight-byte
		// long. readExternal reads the same fields in the same order, so a field added here must
		// be added there at the same position.
		if (connectionId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(connectionId);
		}
		if (connectionUserId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(connectionUserId);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 112 is taken to mean a long follows. A null field is left as it
		// is, which is null on an instance made by the public no-arg constructor. Only the two ids
		// travel; the parent data set and the referenced beans are not written.
		if (in.readByte() != 112)
		{
			connectionId = in.readLong();
		}
		if (in.readByte() != 112)
		{
			connectionUserId = in.readLong();
		}
	}
	
	/**
	 * The below methods are convenience methods to get instance of BeanPredicate class with
	 * Criteria representing the respective method being called.
	 */
	public static BeanPredicate connectionIdEqual(Long connectionId)
	{
		return new BeanPredicate("Connections_Mapping", "CONNECTION_ID", connectionId, 0);
	}
	
	public static BeanPredicate connectionIdGreaterThanOrEqual(Long connectionId)
	{
		return new BeanPredicate("Connections_Mapping", "CONNECTION_ID", connectionId, 4);
	}
	
	public static BeanPredicate connectionIdGreaterThan(Long connectionId)
	{
		return new BeanPredicate("Connections_Mapping", "CONNECTION_ID", connectionId, 5);
	}
	
	public static BeanPredicate connectionIdIn(List<Long> connectionId)
	{
		return new BeanPredicate("Connections_Mapping", "CONNECTION_ID", connectionId, 8);
	}
	
	public static BeanPredicate connectionIdLessThanOrEqual(Long connectionId)
	{
		return new BeanPredicate("Connections_Mapping", "CONNECTION_ID", connectionId, 6);
	}
	
	public static BeanPredicate connectionIdLessThan(Long connectionId)
	{
		return new BeanPredicate("Connections_Mapping", "CONNECTION_ID", connectionId, 7);
	}
	
	public static BeanPredicate connectionIdNotEqual(Long connectionId)
	{
		return new BeanPredicate("Connections_Mapping", "CONNECTION_ID", connectionId, 1);
	}
	
	public static BeanPredicate connectionIdNotIn(List<Long> connectionId)
	{
		return new BeanPredicate("Connections_Mapping", "CONNECTION_ID", connectionId, 9);
	}
	
	public static BeanPredicate connectionUserIdEqual(Long connectionUserId)
	{
		return new BeanPredicate("Connections_Mapping", "CONNECTION_USER_ID", connectionUserId, 0);
	}
	
	public static BeanPredicate connectionUserIdGreaterThanOrEqual(Long connectionUserId)
	{
		return new BeanPredicate("Connections_Mapping", "CONNECTION_USER_ID", connectionUserId, 4);
	}
	
	public static BeanPredicate connectionUserIdGreaterThan(Long connectionUserId)
	{
		return new BeanPredicate("Connections_Mapping", "CONNECTION_USER_ID", connectionUserId, 5);
	}
	
	public static BeanPredicate connectionUserIdIn(List<Long> connectionUserId)
	{
		return new BeanPredicate("Connections_Mapping", "CONNECTION_USER_ID", connectionUserId, 8);
	}
	
	public static BeanPredicate connectionUserIdLessThanOrEqual(Long connectionUserId)
	{
		return new BeanPredicate("Connections_Mapping", "CONNECTION_USER_ID", connectionUserId, 6);
	}
	
	public static BeanPredicate connectionUserIdLessThan(Long connectionUserId)
	{
		return new BeanPredicate("Connections_Mapping", "CONNECTION_USER_ID", connectionUserId, 7);
	}
	
	public static BeanPredicate connectionUserIdNotEqual(Long connectionUserId)
	{
		return new BeanPredicate("Connections_Mapping", "CONNECTION_USER_ID", connectionUserId, 1);
	}
	
	public static BeanPredicate connectionUserIdNotIn(List<Long> connectionUserId)
	{
		return new BeanPredicate("Connections_Mapping", "CONNECTION_USER_ID", connectionUserId, 9);
	}
	
	/**
	 * Returns a Join object involving the field CONNECTION_ID of this class.
	 * CONNECTION_ID - Connection_Details.CONNECTION_ID
	 * 
	 * @return Join instance which can be used in a query involving join on the field
	 */
	public static Join getConnectionIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"CONNECTION_ID"};
		String[] refColumns = new String[]{"CONNECTION_ID"};
		// Connection_Details is the base table and Connections_Mapping the referenced one. The
		// reversed variant swaps them and keeps the same column on both sides.
		return new Join("Connection_Details", "Connections_Mapping", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Returns a Join object involving the field CONNECTION_ID of this class.
	 * CONNECTION_ID - Connection_Details.CONNECTION_ID
	 * 
	 * @return Join instance which can be used in a query involving join on the field
	 */
	public static Join getReversedConnectionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"CONNECTION_ID"};
		String[] baseColumns = new String[]{"CONNECTION_ID"};
		return new Join("Connections_Mapping", "Connection_Details", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Returns a Join object involving the field CONNECTION_ID of this class.
	 * CONNECTION_ID - Connection_Details.CONNECTION_ID
	 * 
	 * @return Join instance which can be used in a query involving join on the field
	 */
	public static Join getConnectionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"CONNECTION_ID"};
		String[] refColumns = new String[]{"CONNECTION_ID"};
		// A null or empty alias yields the table without an alias.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Connection_Details") : new Table("Connection_Details", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Connections_Mapping") : new Table("Connections_Mapping", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Returns a Join object involving the field CONNECTION_ID of this class.
	 * CONNECTION_ID - Connection_Details.CONNECTION_ID
	 * 
	 * @return Join instance which can be used in a query involving join on the field
	 */
	public static Join getReversedConnectionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"CONNECTION_ID"};
		String[] baseColumns = new String[]{"CONNECTION_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Connection_Details") : new Table("Connection_Details", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Connections_Mapping") : new Table("Connections_Mapping", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a Join object involving the field CONNECTION_USER_ID of this class.
	 * CONNECTION_USER_ID - Connection_User_Details.CONNECTION_USER_ID
	 * 
	 * @return Join instance which can be used in a query involving join on the field
	 */
	public static Join getConnectionUserIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"CONNECTION_USER_ID"};
		String[] refColumns = new String[]{"CONNECTION_USER_ID"};
		// Same layout as the CONNECTION_ID join, with Connection_User_Details as the base table.
		return new Join("Connection_User_Details", "Connections_Mapping", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Returns a Join object involving the field CONNECTION_USER_ID of this class.
	 * CONNECTION_USER_ID - Connection_User_Details.CONNECTION_USER_ID
	 * 
	 * @return Join instance which can be used in a query involving join on the field
	 */
	public static Join getReversedConnectionUserIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"CONNECTION_USER_ID"};
		String[] baseColumns = new String[]{"CONNECTION_USER_ID"};
		return new Join("Connections_Mapping", "Connection_User_Details", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Returns a Join object involving the field CONNECTION_USER_ID of this class.
	 * CONNECTION_USER_ID - Connection_User_Details.CONNECTION_USER_ID
	 * 
	 * @return Join instance which can be used in a query involving join on the field
	 */
	public static Join getConnectionUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"CONNECTION_USER_ID"};
		String[] refColumns = new String[]{"CONNECTION_USER_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Connection_User_Details") : new Table("Connection_User_Details", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Connections_Mapping") : new Table("Connections_Mapping", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Returns a Join object involving the field CONNECTION_USER_ID of this class.
	 * CONNECTION_USER_ID - Connection_User_Details.CONNECTION_USER_ID
	 * 
	 * @return Join instance which can be used in a query involving join on the field
	 */
	public static Join getReversedConnectionUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"CONNECTION_USER_ID"};
		String[] baseColumns = new String[]{"CONNECTION_USER_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Connection_User_Details") : new Table("Connection_User_Details", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Connections_Mapping") : new Table("Connections_Mapping", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
