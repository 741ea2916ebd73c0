/*
 * Maps one row of the Connector_Configuration table to a bean with two Long columns: the primary
 * key CONNECTOR_CONFIG_ID and a CONNECTED_SERVICE_ID that points at a Connected_Service row.
 * Values come in through update from a persistence Row or EntityRow. After that, updateRelations
 * looks up the referenced Connected_Service in the owning EntityDataSet and records the link.
 * Identity rests on CONNECTOR_CONFIG_ID alone: equals, hashCode, the nested key class,
 * getRowWithPK and getPrimaryKeyCriteria use no other column. Static factories build BeanPredicate
 * filters and query Joins with numeric operator codes that evaluate reads back, and
 * externalization writes just the two ids.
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

@SuppressWarnings("serial")
public class Connector_Configuration implements Entity,Externalizable {

  	static final long serialVersionUID = -1322784176;

  	/**
  	 * Holds -1 until hashCode computes a value from connectorConfigId; every constructor resets it
  	 * so that a copy or deserialized instance computes its own.
  	 */
  	private int hashCode = -1;
  	/**
  	 * Owning dataset; updateRelations needs it to resolve the foreign key, so it must be set
  	 * before that call whenever connectedServiceId is non-null.
  	 */
  	private EntityDataSet parentDataSet;

  	/**
  	 * Public no-arg constructor used when an instance is rebuilt through readExternal;
  	 * parentDataSet stays null until setParentDataSet is called.
  	 */
  	public Connector_Configuration()
  	{
  		this.hashCode = -1;
  	}

  	public Connector_Configuration(EntityDataSet parentDataSet)
  	{
  		this.parentDataSet = parentDataSet;
  		this.hashCode = -1;
  	}

  	/**
  	 * Copies only the two column values into the new dataset; the resolved Connected_Service bean
  	 * is not carried over and needs another updateRelations on the copy.
  	 */
  	public Connector_Configuration(EntityDataSet parentDataSet, Connector_Configuration connectorConfiguration)
  	{
  		this.parentDataSet = parentDataSet;
  		this.hashCode = -1;
  		this.connectorConfigId = connectorConfiguration.getConnectorConfigId();
  		this.connectedServiceId = connectorConfiguration.getConnectedServiceId();
  	}

  	@SuppressWarnings("serial")
	public static class ConnectorConfigurationEntityKey implements Entity.EntityKey
	{
		private final long connectorConfigId;
		private final int hashCode;

	  	public ConnectorConfigurationEntityKey(long connectorConfigId)
	  	{
	  		this.connectorConfigId = connectorConfigId;
	  		this.hashCode=Long.hashCode(connectorConfigId);
	  	}

	  	@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// getClass comparison rather than instanceof, so keys of any other class, subclasses
			// included, never compare equal.
			if ((object == null) || (this.getClass() != object.getClass()))
			{
				return false;
			}
			ConnectorConfigurationEntityKey passedEntityKey = (ConnectorConfigurationEntityKey) object;
			if (this.connectorConfigId != passedEntityKey.connectorConfigId)
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return hashCode;
		}

		@Override
		public String toString()
	    {
	        // Prints as the bare id in brackets, e.g. id 42 gives "[42]".
	        return "["+connectorConfigId+"]";
	    }
	}

  	@Override
  	public Entity getCopy(EntityDataSet parentDataSet)
  	{
  		return new Connector_Configuration(parentDataSet, this);
  	}

  	@Override
  	public String getTableNameInDataBase()
  	{
  		return "Connector_Configuration";
  	}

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
  		EntityKey entityKey = new ConnectorConfigurationEntityKey(connectorConfigId);
  		return entityKey;
  	}

  	@Override
  	public Row getRowWithPK()
  	{
  		Row row = new Row("Connector_Configuration");
  		row.set("CONNECTOR_CONFIG_ID", connectorConfigId);
  		return row;
  	}

  	@Override
  	public Criteria getPrimaryKeyCriteria()
  	{
  		Criteria pkCriteria = null;
  		Column CONNECTOR_CONFIG_IDColumn = new Column("Connector_Configuration","CONNECTOR_CONFIG_ID");
  		// Operator code 0 is the same code the predicate factories and evaluate treat as equality.
  		pkCriteria = new Criteria(CONNECTOR_CONFIG_IDColumn, connectorConfigId, 0);
  		return pkCriteria;
  	}

  	/**
  	 * Single-column key list read by isPrimaryKey and getPKColumnDetails; the array itself is
  	 * returned, so a caller changing it changes later results.
  	 */
  	private static String[] pkColumns = { "CONNECTOR_CONFIG_ID",  };

  	private Long connectorConfigId;
  	private Long connectedServiceId;

  	/**
  	 * Resolved target of CONNECTED_SERVICE_ID, filled only by updateRelations or the setter and
  	 * never written by externalization.
  	 */
  	private Connected_Service connectedServiceIdBean;

  	public static String[] getPKColumnDetails()
  	{
  		return pkColumns;
  	}

  	/**
  	 * Returns true only if every name passed is a key column: ("CONNECTOR_CONFIG_ID") gives true,
  	 * ("CONNECTED_SERVICE_ID") gives false, and an empty argument list gives true because the loop
  	 * never runs.
  	 */
  	public static boolean isPrimaryKey(String... keys)
  	{
  		for (int i = 0; i < keys.length; i++)
  		{
  			if (!ArrayUtils.contains(pkColumns, keys[i]))
  			{
  				return false;
  			}
  		}
  		return true;
  	}

  	@Override
  	public Object get(String columnName)
  	{
  		if("CONNECTOR_CONFIG_ID".equals(columnName))
  		{
  			return getConnectorConfigId();
  		}
  		if("CONNECTED_SERVICE_ID".equals(columnName))
  		{
  			return getConnectedServiceId();
  		}
  		return null;
  	}

  	public void setConnectorConfigId(Long connectorConfigId) 
  	{
  		this.connectorConfigId = connectorConfigId;
  	}

  	public Long getConnectorConfigId()
  	{
  		return connectorConfigId;
  	}

  	public void setConnectedServiceId(Long connectedServiceId) 
  	{
  		this.connectedServiceId = connectedServiceId;
  	}

  	public Long getConnectedServiceId()
  	{
  		return connectedServiceId;
  	}

  	public void setConnectedServiceIdBean(Connected_Service connectedServiceIdBean) 
  	{
  		this.connectedServiceIdBean = connectedServiceIdBean;
  	}

  	public Connected_Service getConnectedServiceIdBean()
  	{
  		return connectedServiceIdBean;
  	}

  	public static Predicate getPKPredicate(Long connectorConfigId)
  	{
  		// Wraps the single equality predicate in an all-of predicate, so it matches exactly when
  		// CONNECTOR_CONFIG_ID equals the given id.
  		return PredicateUtils.allPredicate(new Predicate[]{connectorConfigIdEqual(connectorConfigId)});
  	}

  	@Override
  	public void update(Row row) throws DataAccessException, IllegalArgumentException
  	{
  		// A null row is ignored and leaves the current values untouched.
  		if (row == null)
  		{
  			return;
  		}
  		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
  		{
  			throw new IllegalArgumentException("Tablenames do not match");
  		}
  		// Both columns are overwritten, including with null when the row holds null; a non-Long
  		// value fails with ClassCastException.
  		setConnectorConfigId((Long) row.get("CONNECTOR_CONFIG_ID"));
  		setConnectedServiceId((Long) row.get("CONNECTED_SERVICE_ID"));
  	}

  	@Override
  	public void update(EntityRow row) throws SQLException
  	{
  		if (row != null)
  		{
  			if (!row.getTableName().equals(getTableNameInDataBase()))
  			{
  				throw new IllegalArgumentException("Table names do not match");
  			}
  			if (row.allColumnValuesPresent())
  			{
  				setConnectorConfigId((Long) row.get(0));
  				setConnectedServiceId((Long) row.get(1));
  			}
  			else
  			{
  				if (row.isColumnValuePresent(0))
  				{
  					setConnectorConfigId((Long) row.get(0));
  				}

  				if (row.isColumnValuePresent(1))
  				{
  					setConnectedServiceId((Long) row.get(1));
  				}
  			}
  		}
  	}

  	@Override
  	public void updateRelations()
  	{
  		BeanPredicate connectorConfigurationFkPredicate = null;
  		Connected_Service connectorConfigurationFkEntity = null;
  		if (connectedServiceId != null)
  		{
  			// When the referenced column is the target's primary key, a direct key lookup is used;
  			// otherwise the dataset is queried with an equality predicate.
  			if(Connected_Service.isPrimaryKey("CONNECTED_SERVICE_ID"))
  			{
  				Connected_Service.ConnectedServiceEntityKey key = new Connected_Service.ConnectedServiceEntityKey(connectedServiceId);
  				connectorConfigurationFkEntity = (Connected_Service) parentDataSet.getEntity("Connected_Service",key);
  			}
  			else
  			{
  			  	connectorConfigurationFkPredicate = Connected_Service.connectedServiceIdEqual(connectedServiceId);
  				connectorConfigurationFkEntity = (Connected_Service) parentDataSet.getEntity(connectorConfigurationFkPredicate);
  			}
  		}
  		// With a null id or no matching entity, nothing is set or indexed, so any bean assigned
  		// earlier stays in place.
  		if (connectorConfigurationFkEntity != null) 
  		{
  			setConnectedServiceIdBean(connectorConfigurationFkEntity);
  			parentDataSet.updateRelationIndex(connectorConfigurationFkEntity,this,"CONNECTED_SERVICE_ID");
  		}
  	}

  	@Override
  	public boolean evaluate(String columnName, Object value, int operator) 
  	{
  		boolean result = false;
  		if("CONNECTOR_CONFIG_ID".equals(columnName))
  		{
  			switch(operator)
  			{
  				case 0 :
  					return BeanPredicateUtil.equal(getConnectorConfigId(),value);
  				case 1 :
  					return BeanPredicateUtil.notEqual(getConnectorConfigId(),value);
  				case 4 :
  					return BeanPredicateUtil.greaterThanOrEqual(getConnectorConfigId(),(Long)value);
  				case 5 :
  					return BeanPredicateUtil.greaterThan(getConnectorConfigId(),(Long)value);
  				case 6 :
  					return BeanPredicateUtil.lessThanOrEqual(getConnectorConfigId(),(Long)value);
  				case 7 :
  					return BeanPredicateUtil.lessThan(getConnectorConfigId(),(Long)value);
  				case 8 :
  					return BeanPredicateUtil.in(getConnectorConfigId(),(Collection)value);
  				case 9 :
  					return BeanPredicateUtil.notIn(getConnectorConfigId(),(Collection)value);
  			}
  		}

  		if("CONNECTED_SERVICE_ID".equals(columnName))
  		{
  			switch(operator)
  			{
  				case 0 :
  					return BeanPredicateUtil.equal(getConnectedServiceId(),value);
  				case 1 :
  					return BeanPredicateUtil.notEqual(getConnectedServiceId(),value);
  				case 4 :
  					return BeanPredicateUtil.greaterThanOrEqual(getConnectedServiceId(),(Long)value);
  				case 5 :
  					return BeanPredicateUtil.greaterThan(getConnectedServiceId(),(Long)value);
  				case 6 :
  					return BeanPredicateUtil.lessThanOrEqual(getConnectedServiceId(),(Long)value);
  				case 7 :
  					return BeanPredicateUtil.lessThan(getConnectedServiceId(),(Long)value);
  				case 8 :
  					return BeanPredicateUtil.in(getConnectedServiceId(),(Collection)value);
  				case 9 :
  					return BeanPredicateUtil.notIn(getConnectedServiceId(),(Collection)value);
  			}
  		}

  		// Reached for an unknown column or an operator outside the listed codes, such as 2 or 3,
  		// and always false.
  		return result;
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
  		if (!(object instanceof Connector_Configuration))
  		{
  			return false;
  		}
  		Connector_Configuration passedConnector_Configuration = (Connector_Configuration) object;
  		boolean isPassedConnectorConfigIdNull = passedConnector_Configuration.getConnectorConfigId() == null;
  		boolean isThisConnectorConfigIdNull = this.connectorConfigId == null;
  		if (!isPassedConnectorConfigIdNull && !isThisConnectorConfigIdNull)
  		{
  			if(!(passedConnector_Configuration.getConnectorConfigId().equals(this.connectorConfigId)))
			{
  				return false;
			}
  		}
  		else if (isPassedConnectorConfigIdNull != isThisConnectorConfigIdNull)
  		{
  			return false;
  		}
  		return true;
  	}

  	@Override
  	public int hashCode()
  	{
  		// Computed as -1 plus the id's hash, e.g. id 5 gives 4, then cached. Because the cache is
  		// only refilled while the field is -1, change the id before the hash is first taken. A
  		// null id or an id hashing to 0 keeps -1 and is recomputed each call with the same result.
  		if (hashCode == -1)
  		{
  			if (connectorConfigId != null)
  			{
  				hashCode += connectorConfigId.hashCode();
  			}
  		}
  		return hashCode;
  	}

  	@Override
  	public String toString()
  	{
  		String equal = "=";
  		String comma = ",";
  		StringBuilder stringBuilder = new StringBuilder();
  		stringBuilder.append(getTableNameInDataBase());
  		stringBuilder.append(equal);
  		stringBuilder.append("{");
  		stringBuilder.append("CONNECTOR_CONFIG_ID");
  		stringBuilder.append(equal);
  		stringBuilder.append(getConnectorConfigId());
  		stringBuilder.append(comma);
  		stringBuilder.append("CONNECTED_SERVICE_ID");
  		stringBuilder.append(equal);
  		stringBuilder.append(getConnectedServiceId());
  		stringBuilder.append("}");

  		return stringBuilder.toString();
  	}

  	/**
  	 * Each column is written as a marker byte, 'p' for null or 's' followed by an 8-byte long, in
  	 * fixed order. Id 7 with a null service id gives 's', 7, 'p': 10 bytes.
  	 */
  	public void writeExternal(ObjectOutput out) throws IOException
  	{
  		if(connectorConfigId == null){
  			out.writeByte('p');
  		}
  		else{
  			out.writeByte('s');
  			out.writeLong(connectorConfigId);
  		}
  		if(connectedServiceId == null){
  			out.writeByte('p');
  		}
  		else{
  			out.writeByte('s');
  			out.writeLong(connectedServiceId);
  		}
  	}

  	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  	{
  		// Must read columns in the order writeExternal wrote them; any marker other than 'p' is
  		// taken to mean a long follows. A null marker leaves the field at its current value.
  		if(in.readByte()!='p'){
  			connectorConfigId=in.readLong();
  		}
  		if(in.readByte()!='p'){
  			connectedServiceId=in.readLong();
  		}
  	}

  	/**
  	 * Factories below build BeanPredicate objects for one column with the operator codes that
  	 * evaluate understands; the In and NotIn forms take a List and pair with codes 8 and 9.
  	 */
  	public static BeanPredicate connectorConfigIdEqual(Long connectorConfigId)
  	{
  		return new BeanPredicate("Connector_Configuration","CONNECTOR_CONFIG_ID",connectorConfigId,0);
  	}

  	public static BeanPredicate connectorConfigIdGreaterThanOrEqual(Long connectorConfigId)
  	{
  		return new BeanPredicate("Connector_Configuration","CONNECTOR_CONFIG_ID",connectorConfigId,4);
  	}

  	public static BeanPredicate connectorConfigIdGreaterThan(Long connectorConfigId)
  	{
  		return new BeanPredicate("Connector_Configuration","CONNECTOR_CONFIG_ID",connectorConfigId,5);
  	}

  	public static BeanPredicate connectorConfigIdIn(List<Long> connectorConfigId)
  	{
  		return new BeanPredicate("Connector_Configuration","CONNECTOR_CONFIG_ID",connectorConfigId,8);
  	}

  	public static BeanPredicate connectorConfigIdLessThanOrEqual(Long connectorConfigId)
  	{
  		return new BeanPredicate("Connector_Configuration","CONNECTOR_CONFIG_ID",connectorConfigId,6);
  	}

  	public static BeanPredicate connectorConfigIdLessThan(Long connectorConfigId)
  	{
  		return new BeanPredicate("Connector_Configuration","CONNECTOR_CONFIG_ID",connectorConfigId,7);
  	}

  	public static BeanPredicate connectorConfigIdNotEqual(Long connectorConfigId)
  	{
  		return new BeanPredicate("Connector_Configuration","CONNECTOR_CONFIG_ID",connectorConfigId,1);
  	}

  	public static BeanPredicate connectorConfigIdNotIn(List<Long> connectorConfigId)
  	{
  		return new BeanPredicate("Connector_Configuration","CONNECTOR_CONFIG_ID",connectorConfigId,9);
  	}

  	/**
  	 * Same operator codes as above, applied to CONNECTED_SERVICE_ID.
  	 */
  	public static BeanPredicate connectedServiceIdEqual(Long connectedServiceId)
  	{
  		return new BeanPredicate("Connector_Configuration","CONNECTED_SERVICE_ID",connectedServiceId,0);
  	}

  	public static BeanPredicate connectedServiceIdGreaterThanOrEqual(Long connectedServiceId)
  	{
  		return new BeanPredicate("Connector_Configuration","CONNECTED_SERVICE_ID",connectedServiceId,4);
  	}

  	public static BeanPredicate connectedServiceIdGreaterThan(Long connectedServiceId)
  	{
  		return new BeanPredicate("Connector_Configuration","CONNECTED_SERVICE_ID",connectedServiceId,5);
  	}

  	public static BeanPredicate connectedServiceIdIn(List<Long> connectedServiceId)
  	{
  		return new BeanPredicate("Connector_Configuration","CONNECTED_SERVICE_ID",connectedServiceId,8);
  	}

  	public static BeanPredicate connectedServiceIdLessThanOrEqual(Long connectedServiceId)
  	{
  		return new BeanPredicate("Connector_Configuration","CONNECTED_SERVICE_ID",connectedServiceId,6);
  	}

  	public static BeanPredicate connectedServiceIdLessThan(Long connectedServiceId)
  	{
  		return new BeanPredicate("Connector_Configuration","CONNECTED_SERVICE_ID",connectedServiceId,7);
  	}

  	public static BeanPredicate connectedServiceIdNotEqual(Long connectedServiceId)
  	{
  		return new BeanPredicate("Connector_Configuration","CONNECTED_SERVICE_ID",connectedServiceId,1);
  	}

  	public static BeanPredicate connectedServiceIdNotIn(List<Long> connectedServiceId)
  	{
  		return new BeanPredicate("Connector_Configuration","CONNECTED_SERVICE_ID",connectedServiceId,9);
  	}

  	/**
  	 * Base table Connected_Service joined to referencing table Connector_Configuration on
  	 * CONNECTED_SERVICE_ID; joinType is passed through unchanged.
  	 */
  	public static Join getConnectedServiceIdJoin(int joinType)
  	{
  		String[] baseColumns = {"CONNECTED_SERVICE_ID"};
  		String[] refColumns  = {"CONNECTED_SERVICE_ID"};
  		return new Join("Connected_Service","Connector_Configuration",baseColumns,refColumns,joinType);
  	}
  	/**
  	 * Swaps the roles, making Connector_Configuration the base and Connected_Service the
  	 * referenced table on the same column.
  	 */
  	public static Join getReversedConnectedServiceIdJoin(int joinType)
  	{
  		String[] refColumns  = {"CONNECTED_SERVICE_ID"};
  		String[] baseColumns = {"CONNECTED_SERVICE_ID"};
  		return new Join("Connector_Configuration","Connected_Service",baseColumns,refColumns,joinType);
  	}

  	public static Join getConnectedServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  	{
  		String[] baseColumns = {"CONNECTED_SERVICE_ID"};
  		String[] refColumns  = {"CONNECTED_SERVICE_ID"};
  		Table baseTable,refTable;

  		// A null or empty alias yields the plain table name, so callers can alias just one side.
  		if(baseTableAlias == null || baseTableAlias.isEmpty())
  		{
  			baseTable = new Table("Connected_Service");
  		}
  		else 
  		{
  			baseTable = new Table("Connected_Service",baseTableAlias);
  		}

  		if(refTableAlias == null || refTableAlias.isEmpty())
  		{
  			refTable = new Table("Connector_Configuration");
  		}
  		else 
  		{
  			refTable = new Table("Connector_Configuration",refTableAlias);
  		}

  		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  	}

  	/**
  	 * Here baseTableAlias applies to Connector_Configuration and refTableAlias to
  	 * Connected_Service, matching the reversed direction.
  	 */
  	public static Join getReversedConnectedServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  	{
  		String[] refColumns  = {"CONNECTED_SERVICE_ID"};
  		String[] baseColumns = {"CONNECTED_SERVICE_ID"};
  		Table baseTable,refTable;

  		if(refTableAlias == null || refTableAlias.isEmpty())
  		{
  			refTable = new Table("Connected_Service");
  		}
  		else 
  		{
  			refTable = new Table("Connected_Service",refTableAlias);
  		}

  		if(baseTableAlias == null || baseTableAlias.isEmpty())
  		{
  			baseTable = new Table("Connector_Configuration");
  		}
  		else 
  		{
  			baseTable = new Table("Connector_Configuration",baseTableAlias);
  		}

  		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  	}

}
