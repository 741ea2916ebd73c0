/*
 * Maps one row of the Private_Share_App_Associated_Clients table, keyed by the pair APPLICATION_ID
 * and CLIENT_ID, to an in-memory entity and back. Rows come in through the two update methods. The
 * id pair is turned into an EntityKey, a Row or a Criteria for persistence, and static factories
 * build BeanPredicate filters and Join objects on either column. Once the entity belongs to an
 * EntityDataSet, updateRelations resolves each id to the matching Private_Share_App or
 * Client_Details entity in that set and records the link. Operator codes are shared between the
 * predicate factories and evaluate, and the externalization methods write and read both ids in one
 * fixed order.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Private_Share_App_Associated_Clients implements Entity, Externalizable
{
	static final long serialVersionUID = -1394830819L;

	/**
	 * Leaves parentDataSet null, so updateRelations can only be called after setParentDataSet has
	 * given it a data set.
	 */
	public Private_Share_App_Associated_Clients()
	{
		hashCode = -1;
	}	
	
	public Private_Share_App_Associated_Clients(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;		
	}

	/**
	 * Copies only the two ids: the resolved beans are not carried over, and the hash cache
	 * restarts at -1. A null source throws NullPointerException when its getters are called.
	 */
	public Private_Share_App_Associated_Clients(EntityDataSet parentDataSet, Private_Share_App_Associated_Clients source)
	{
		Private_Share_App_Associated_Clients sourceTyped = source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.applicationId = sourceTyped.getApplicationId();
		this.clientId = sourceTyped.getClientId();
	}
	
	@Override
    public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Gives a copy attached to the given data set; call updateRelations on the copy to resolve
		// its beans there.
		return new Private_Share_App_Associated_Clients(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() 
	{
		return "Private_Share_App_Associated_Clients";
	}
	
	private EntityDataSet parentDataSet;

	@Override
	public EntityDataSet getParentDataSet() 
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// The order of the values (application id, then client id) matches pkColumns and the
		// positional indexes used by update(EntityRow).
		Object[] pkValues = new Object[2];
		pkValues[0] = this.applicationId;
		pkValues[1] = this.clientId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}
	
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Private_Share_App_Associated_Clients");
		row.set("APPLICATION_ID", this.applicationId);
		row.set("CLIENT_ID", this.clientId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		// Joins the two equality conditions with AND. Code 0 is the same code the equality
		// predicates and evaluate use for "equal", so a row matches only when both ids are equal.
		Criteria pkCriteria = null;
		Criteria column = null;
		Predicate predicateArray[] = new Predicate[2];
		Column APPLICATION_IDColumn = new Column("Private_Share_App_Associated_Clients","APPLICATION_ID");
		column = new Criteria(APPLICATION_IDColumn, this.applicationId, 0);
		pkCriteria = column;
		Column CLIENT_IDColumn = new Column("Private_Share_App_Associated_Clients","CLIENT_ID");
		column = new Criteria(CLIENT_IDColumn, this.clientId, 0);
		pkCriteria = pkCriteria.and(column);
		return pkCriteria;
	}
	
	private Long applicationId;
	private Long clientId;
	/**
	 * Filled only by updateRelations or the setter, never by update or readExternal, so it is null
	 * until relations are resolved.
	 */
	private Private_Share_App applicationIdBean;
	private Client_Details clientIdBean;
	
	/**
	 * Cache for hashCode; -1 means not yet computed.
	 */
	private int hashCode = -1;
    private static String[]  pkColumns = {"APPLICATION_ID", "CLIENT_ID"};

    /**
     * Returns the shared static array, not a copy, so writing into it changes what isPrimaryKey
     * accepts for every caller.
     */
    public static  String[] getPKColumnDetails()
    {
    	return pkColumns;
	}

    /**
     * True only when every name given is a key column, so a subset such as just "APPLICATION_ID"
     * passes, and a call with no names also returns true. Names are matched exactly, case
     * included.
     */
    public static boolean isPrimaryKey(String... columns)
	{
		for(int i =0; i<columns.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, columns[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName)
	{
		if ("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		else if ("CLIENT_ID".equals(columnName))
		{
			return getClientId();
		}
		return null;
	}
	
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}
	
	public Long getApplicationId()
	{
		return this.applicationId;
	}
	
	public void setClientId(Long clientId)
	{
		this.clientId = clientId;
	}
	
	public Long getClientId()
	{
		return this.clientId;
	}
	
	public void setApplicationIdBean(Private_Share_App applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}
	
	public Private_Share_App getApplicationIdBean()
	{
		return this.applicationIdBean;
	}
	
	public void setClientIdBean(Client_Details clientIdBean)
	{
		this.clientIdBean = clientIdBean;
	}
	
	public Client_Details getClientIdBean()
	{
		return this.clientIdBean;
	}
	
	public static Predicate getPKPredicate(Long applicationId, Long clientId)
	{
		// allPredicate requires both equality predicates to hold, so the result matches one exact
		// (applicationId, clientId) pair.
		return PredicateUtils.allPredicate(new Predicate[]{applicationIdEqual(applicationId), clientIdEqual(clientId)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null) 
		{
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) 
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setApplicationId((Long) row.get("APPLICATION_ID"));
		this.setClientId((Long) row.get("CLIENT_ID"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null) 
		{
		    return;
		}

		if (!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
	    }

		// When the row is full, both ids are overwritten, including with null. In a partial row,
		// only the columns marked present are overwritten, and the others keep their current
		// values.
		if (row.allColumnValuesPresent()) 
		{
			this.setApplicationId((Long) row.get(0));
			this.setClientId((Long) row.get(1));
		}
		else
		{
			if (row.isColumnValuePresent(0))
			{
			    this.setApplicationId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
			    this.setClientId((Long) row.get(1));
			}		
		}
	}
	
	@Override
	public void updateRelations()
	{
		Private_Share_App privateShareAppAssociatedClientsFkEntity = null;
		if(this.applicationId != null)
		{
			// If APPLICATION_ID is the key of Private_Share_App, a direct key lookup is used.
			// Otherwise the set is searched with an equality predicate on that column.
			if(Private_Share_App.isPrimaryKey("APPLICATION_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.applicationId);
				privateShareAppAssociatedClientsFkEntity = (Private_Share_App)this.parentDataSet.getEntity("Private_Share_App",key);
			}
			else
			{
				BeanPredicate privateShareAppAssociatedClientsFkPredicate = Private_Share_App.applicationIdEqual(this.applicationId);
				privateShareAppAssociatedClientsFkEntity = (Private_Share_App)this.parentDataSet.getEntity(privateShareAppAssociatedClientsFkPredicate);
			}
		}
		
		// When no matching entity is found, the bean keeps its earlier value and no relation index
		// entry is added.
		if(privateShareAppAssociatedClientsFkEntity != null)
		{
			this.setApplicationIdBean(privateShareAppAssociatedClientsFkEntity);
			// Records the link in the data set's relation index under the column name, alongside
			// the bean reference set just above.
			this.parentDataSet.updateRelationIndex(privateShareAppAssociatedClientsFkEntity, this, "APPLICATION_ID");
		}
		Client_Details privateShareAppAssociatedClientsFk1Entity = null;
		if(this.clientId != null)
		{
			// The same key-or-predicate choice as for the application id, here applied to
			// Client_Details and CLIENT_ID.
			if(Client_Details.isPrimaryKey("CLIENT_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.clientId);
				privateShareAppAssociatedClientsFk1Entity = (Client_Details)this.parentDataSet.getEntity("Client_Details",key);
			}
			else
			{
				BeanPredicate privateShareAppAssociatedClientsFk1Predicate = Client_Details.clientIdEqual(this.clientId);
				privateShareAppAssociatedClientsFk1Entity = (Client_Details)this.parentDataSet.getEntity(privateShareAppAssociatedClientsFk1Predicate);
			}
		}
		
		if(privateShareAppAssociatedClientsFk1Entity != null)
		{
			this.setClientIdBean(privateShareAppAssociatedClientsFk1Entity);
			this.parentDataSet.updateRelationIndex(privateShareAppAssociatedClientsFk1Entity, this, "CLIENT_ID");
		}
	}
 
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("APPLICATION_ID".equals(columnName)) 
		{
			switch (operator)
			{
				// Equality codes pass the value uncast, so any object type reaches
				// BeanPredicateUtil.equal.
				case 0 :
				{
				     return BeanPredicateUtil.equal(this.getApplicationId(), value );
				}
				case 1 :
				{
				     return BeanPredicateUtil.notEqual(this.getApplicationId(), value );
				}				
				case 4:
				{
				    return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (Long)value);
				}
				case 5:
				{
				    return BeanPredicateUtil.greaterThan(this.getApplicationId(), (Long)value);
				}              
				case 6:
				{
				    return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (Long)value);
				}             
				case 7:
				{
				    return BeanPredicateUtil.lessThan(this.getApplicationId(), (Long)value);
				}            
				case 8:
				{
				    return BeanPredicateUtil.in(this.getApplicationId(), (Collection)value);
				}			
				case 9:
				{
				    return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection)value);
				}
			}
		}
		else if ("CLIENT_ID".equals(columnName)) 
		{
			switch (operator)
			{
				case 0 :
				{
				     return BeanPredicateUtil.equal(this.getClientId(), value );
				}
				case 1 :
				{
				     return BeanPredicateUtil.notEqual(this.getClientId(), value );
				}				
				case 4:
				{
				    return BeanPredicateUtil.greaterThanOrEqual(this.getClientId(), (Long)value);
				}
				case 5:
				{
				    return BeanPredicateUtil.greaterThan(this.getClientId(), (Long)value);
				}              
				case 6:
				{
				    return BeanPredicateUtil.lessThanOrEqual(this.getClientId(), (Long)value);
				}             
				case 7:
				{
				    return BeanPredicateUtil.lessThan(this.getClientId(), (Long)value);
				}            
				case 8:
				{
				    return BeanPredicateUtil.in(this.getClientId(), (Collection)value);
				}			
				case 9:
				{
				    return BeanPredicateUtil.notIn(this.getClientId(), (Collection)value);
				}
			}
		}
		return false;
	}
	
	@Override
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
		if(!(object instanceof Private_Share_App_Associated_Clients))
		{
			return false;
		}
		Private_Share_App_Associated_Clients passedPrivate_Share_App_Associated_Clients = (Private_Share_App_Associated_Clients)object;
		boolean isPassedApplicationIdNull = passedPrivate_Share_App_Associated_Clients.getApplicationId() == null;
		boolean isThisApplicationIdNull = this.applicationId == null;
		// Enters when at least one side is null; it then fails only if exactly one side is null.
		if(isPassedApplicationIdNull || isThisApplicationIdNull)
		{
			if(isPassedApplicationIdNull != isThisApplicationIdNull)
			{
				return false;
			}
		}
		else if(!(passedPrivate_Share_App_Associated_Clients.getApplicationId().equals(this.applicationId)))
		{
			return false;
		}
		boolean isPassedClientIdNull = passedPrivate_Share_App_Associated_Clients.getClientId() == null;
		boolean isThisClientIdNull = this.clientId == null;
		if(isPassedClientIdNull || isThisClientIdNull)
		{
			if(isPassedClientIdNull != isThisClientIdNull)
			{
				return false;
			}
		}
		else if(!(passedPrivate_Share_App_Associated_Clients.getClientId().equals(this.clientId)))
		{
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode()
	{
		if (hashCode == -1)
		{
			if (this.applicationId != null) 
			{
				hashCode += this.applicationId.hashCode();
			}
			if (this.clientId != null) 
			{
				hashCode += this.clientId.hashCode();
			}
		}
		return hashCode;
	}
	
	@Override
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APPLICATION_ID").append(equal).append(this.getApplicationId());
		sb.append(comma);
		sb.append("CLIENT_ID").append(equal).append(this.getClientId());
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.applicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}
		if(this.clientId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.clientId);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Reads in the same order as writeExternal. Any marker other than 'p' is taken to be
		// followed by a long. A 'p' marker leaves the field as it was, which is null on an
		// instance built by the no-arg constructor.
		byte isApplicationIdPrimitive = in.readByte();
		if(isApplicationIdPrimitive != 'p')
		{
			this.applicationId = in.readLong();
		}
		byte isClientIdPrimitive = in.readByte();
		if(isClientIdPrimitive != 'p')
		{
			this.clientId = in.readLong();
		}
	}
	
	/**
	 * Each factory below encodes its comparison with the operator code that evaluate switches on,
	 * so a predicate and evaluate stay in agreement only while these numbers match.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID", applicationId, 0);
	}

	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID", applicationId, 4);
	}

	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID", applicationId, 5);
	}

	/**
	 * Code 8 expects a collection, matching the cast to Collection in evaluate.
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID", applicationId, 8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID", applicationId, 6);
	}

	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID", applicationId, 7);
	}

	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID", applicationId, 1);
	}

	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID", applicationId, 9);
	}
	
	/**
	 * The client id factories use the same codes as the application id ones: 0, 4, 5, 8, 6, 7, 1,
	 * 9.
	 */
	public static BeanPredicate clientIdEqual(Long clientId)
	{
		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID", clientId, 0);
	}

	public static BeanPredicate clientIdGreaterThanOrEqual(Long clientId)
	{
		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID", clientId, 4);
	}

	public static BeanPredicate clientIdGreaterThan(Long clientId)
	{
		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID", clientId, 5);
	}

	public static BeanPredicate clientIdIn(List<Long> clientId)
	{
		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID", clientId, 8);
	}

	public static BeanPredicate clientIdLessThanOrEqual(Long clientId)
	{
		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID", clientId, 6);
	}

	public static BeanPredicate clientIdLessThan(Long clientId)
	{
		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID", clientId, 7);
	}

	public static BeanPredicate clientIdNotEqual(Long clientId)
	{
		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID", clientId, 1);
	}

	public static BeanPredicate clientIdNotIn(List<Long> clientId)
	{
		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID", clientId, 9);
	}	
	
	/**
	 * Builds a join from Private_Share_App (base) to this table (reference) on APPLICATION_ID,
	 * with the join type passed through unchanged.
	 */
	public static Join getApplicationIdJoin (int joinType)
	{
		String baseTable = "Private_Share_App";
		String referenceTable = "Private_Share_App_Associated_Clients";
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Join join = new Join(baseTable, referenceTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * The same column pairing with the roles swapped, so this table is the base and
	 * Private_Share_App is the reference.
	 */
	public static Join getReversedApplicationIdJoin (int joinType)
	{
		String baseTable = "Private_Share_App_Associated_Clients";
		String referenceTable = "Private_Share_App";
		String[] referenceColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Join join = new Join(baseTable, referenceTable, baseColumns, referenceColumns, joinType);
		return join;
	}
	
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String referenceTableAlias)
	{
		String baseTableName = "Private_Share_App";
		String referenceTableName = "Private_Share_App_Associated_Clients";
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable;
		Table referenceTable;
		Join join;
		// A null or empty alias means the table is used under its own name. Otherwise the Table
		// carries the alias, so it can be joined more than once in one query.
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table(baseTableName);
		}
		else {
			baseTable = new Table(baseTableName, baseTableAlias); 
		}		
		if(referenceTableAlias == null || referenceTableAlias.isEmpty()) {
			referenceTable = new Table(referenceTableName);
		}
		else {
			referenceTable = new Table(referenceTableName, referenceTableAlias); 
		}
		join = new Join(baseTable, referenceTable, baseColumns, refColumns, joinType);
		return join;
	}


	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String referenceTableAlias)
	{
		String baseTableName = "Private_Share_App_Associated_Clients";
		String referenceTableName = "Private_Share_App";
		String[] referenceColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table baseTable;
		Table referenceTable;
		Join join;
		// The reference table is built before the base table here. The order does not affect the
		// result, because both are only passed to the Join constructor.
		if(referenceTableAlias == null || referenceTableAlias.isEmpty()) {
			referenceTable = new Table(referenceTableName);
		}
		else {
			referenceTable = new Table(referenceTableName, referenceTableAlias); 
		}		
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table(baseTableName);
		}
		else {
			baseTable = new Table(baseTableName, baseTableAlias); 
		}		
		join = new Join(baseTable, referenceTable, baseColumns, referenceColumns, joinType);
		return join;
	}

	
	
	/**
	 * Builds a join from Client_Details (base) to this table (reference) on CLIENT_ID.
	 */
	public static Join getClientIdJoin (int joinType)
	{
		String baseTable = "Client_Details";
		String referenceTable = "Private_Share_App_Associated_Clients";
		String[] baseColumns = {"CLIENT_ID"};
		String[] refColumns = {"CLIENT_ID"};
		Join join = new Join(baseTable, referenceTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * The reverse of getClientIdJoin: this table is the base and Client_Details is the reference,
	 * on the same CLIENT_ID column.
	 */
	public static Join getReversedClientIdJoin (int joinType)
	{
		String baseTable = "Private_Share_App_Associated_Clients";
		String referenceTable = "Client_Details";
		String[] referenceColumns = {"CLIENT_ID"};
		String[] baseColumns = {"CLIENT_ID"};
		Join join = new Join(baseTable, referenceTable, baseColumns, referenceColumns, joinType);
		return join;
	}
	
	public static Join getClientIdJoin(int joinType, String baseTableAlias, String referenceTableAlias)
	{
		String baseTableName = "Client_Details";
		String referenceTableName = "Private_Share_App_Associated_Clients";
		String[] baseColumns = {"CLIENT_ID"};
		String[] refColumns = {"CLIENT_ID"};
		Table baseTable;
		Table referenceTable;
		Join join;
		// The alias rule is the same as for the application id join: null or empty means no alias.
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table(baseTableName);
		}
		else {
			baseTable = new Table(baseTableName, baseTableAlias); 
		}		
		if(referenceTableAlias == null || referenceTableAlias.isEmpty()) {
			referenceTable = new Table(referenceTableName);
		}
		else {
			referenceTable = new Table(referenceTableName, referenceTableAlias); 
		}
		join = new Join(baseTable, referenceTable, baseColumns, refColumns, joinType);
		return join;
	}


	public static Join getReversedClientIdJoin(int joinType, String baseTableAlias, String referenceTableAlias)
	{
		String baseTableName = "Private_Share_App_Associated_Clients";
		String referenceTableName = "Client_Details";
		String[] referenceColumns = {"CLIENT_ID"};
		String[] baseColumns = {"CLIENT_ID"};
		Table baseTable;
		Table referenceTable;
		Join join;
		// The same alias handling as the other reversed join, applied to Client_Details as the
		// reference and this table as the base.
		if(referenceTableAlias == null || referenceTableAlias.isEmpty()) {
			referenceTable = new Table(referenceTableName);
		}
		else {
			referenceTable = new Table(referenceTableName, referenceTableAlias); 
		}		
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table(baseTableName);
		}
		else {
			baseTable = new Table(baseTableName, baseTableAlias); 
		}		
		join = new Join(baseTable, referenceTable, baseColumns, referenceColumns, joinType);
		return join;
	}
}
