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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Execution_Pool implements Entity, Externalizable{
	
	/**
	 * Creates a EntityKey Object with primary key column values
	 */
	public static class ExecutionPoolEntityKey implements EntityKey
	{
		/**
		 * The id is final, so its hash is computed once in the constructor and stays valid for the
		 * key's lifetime.
		 */
		private final int hashCode;
		private final long executionPoolId;
		/**
		 * Takes a primitive long, so a null Long passed here is unboxed and throws
		 * NullPointerException.
		 */
		public ExecutionPoolEntityKey(long executionPoolId)
		{
			this.executionPoolId = executionPoolId;
			// Long.hashCode XORs the upper and lower 32 bits, so small ids hash to themselves; an
			// id of 42 gives 42.
			hashCode = Long.hashCode(executionPoolId);
		}
		public boolean equals(Object object)
		{
			if (this == object)
	        {
	            return true;
	        }
	        // The classes must match exactly, so a key of another EntityKey type, or a subclass of
	        // this one, is never equal even with the same id.
	        if ((object == null) || (getClass() != object.getClass()))
	        {
	            return false; 
	        }
	        ExecutionPoolEntityKey passedEntityKey = (ExecutionPoolEntityKey) object;
	        if(executionPoolId != passedEntityKey.executionPoolId){
				return false;
			}
	        return true;
		}
		public int hashCode()
		{
			return hashCode;
		}

		@Override
		public String toString()
		{
			// Prints only the id in brackets; an id of 42 gives "[42]".
			return "[" + executionPoolId + "]";
		}

	}
	
	//This Function is used to get a copy of this entity
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy belongs to the passed parentDataSet, not to this entity's data set. It has no
		// reference beans until updateRelations runs on it.
		return new Execution_Pool(parentDataSet, this);
	}

	//This Function is used to get name of the database table for this entity
	public String getTableNameInDataBase()
	{
		// The update methods compare incoming rows against this name. It is the same literal used
		// by the Row, Criteria, BeanPredicate and Join builders in this class.
		return "Execution_Pool";
	}
	
	//This Function is used to get EntityDataSet Object of this entity
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	//This Function is used to set EntityDataSet to this entity
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	/*
	 * It returns a EntityKey Object built from the primary key columns
	 * in the entity 
	 */
	public EntityKey getPrimaryKey()
	{
		// executionPoolId is a Long unboxed into the key's long constructor, so calling this while
		// the id is null throws NullPointerException.
		return new ExecutionPoolEntityKey(executionPoolId);
	}
	
	/*
	 * It returns a Row Object built using the primary key columns
	 * in the entity 
	 */
	public Row getRowWithPK()
	{
		// Holds only the primary key column, so it identifies the record without carrying the
		// other columns.
		Row row = new Row("Execution_Pool");
		row.set("EXECUTION_POOL_ID",executionPoolId);
		return row;
	}
	
	/*
	 * It returns a Criteria Object built using the primary key columns
	 * in the entity 
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column EXECUTION_POOL_IDColumn = new Column("Execution_Pool","EXECUTION_POOL_ID");
		// 0 is the equal comparison
		pkCriteria = new Criteria(EXECUTION_POOL_IDColumn,executionPoolId,0);
		return pkCriteria;
	}
	
	/**
	 * Externalizable classes are still checked against this value when read back. Changing it
	 * makes previously serialized instances fail with InvalidClassException.
	 */
	static final long serialVersionUID = 2042512791L;
	
	/**
	 * It holds the primary key column details
	 */
	private static String[] pkColumns = {"EXECUTION_POOL_ID"};
	
	/**
	 * Returns the String array containing primary key column details
	 *
	 * @return String[]
	 */
	public static String[] getPKColumnDetails()
	{
	// This is the same array that isPrimaryKey reads, not a copy, so a caller that writes into it
	// changes what isPrimaryKey reports.
	return pkColumns;
	}
	
	/**
	 * Returns the Boolean value indicating whether the passed field names are primary key columns or not
	 *
	 * @param columns Field Names
	 *
	 * @exception N/A
	 * 
	 * @return boolean
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		// An empty argument list skips the loop and returns true. Every name given must be a
		// primary key column: ("EXECUTION_POOL_ID") gives true, ("EXECUTION_POOL_ID", "NAME")
		// gives false.
		for(int i=0; i < columns.length ; i++)
		{
			if(!ArrayUtils.contains(pkColumns, columns[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Names must match the column names exactly, case included. An unknown or null name returns
	 * null, the same as a column whose value is null, so the result cannot tell the two apart.
	 * Reference beans are not reachable through this method.
	 */
	public Object get(String fieldName)
	{
		if("EXECUTION_POOL_ID".equals(fieldName))
		{
			return getExecutionPoolId();
		}
		else if("ZC_ACCOUNT_ID".equals(fieldName))
		{
			return getZcAccountId();
		}
		else if("NAME".equals(fieldName))
		{
			return getName();
		}
		else if("TYPE".equals(fieldName))
		{
			return getType();
		}
		else if("NUMBER_OF_PARTITIONS".equals(fieldName))
		{
			return getNumberOfPartitions();
		}
		else if("CREATED_DATETIME".equals(fieldName))
		{
			return getCreatedDatetime();
		}
		else if("MODIFIED_DATETIME".equals(fieldName))
		{
			return getModifiedDatetime();
		}
		else if("CREATED_BY".equals(fieldName))
		{
			return getCreatedBy();
		}
		else if("MODIFIED_BY".equals(fieldName))
		{
			return getModifiedBy();
		}
		return null;
	}

	//This Function is used to set a value for EXECUTION_POOL_ID of type Long (Bean Property column)
	public void setExecutionPoolId(Long executionPoolId)
	{
		// Changing the id after hashCode has been called does not refresh the cached hash.
		this.executionPoolId = executionPoolId;
	}

	//This Function is used to get value set for EXECUTION_POOL_ID of type Long (Bean Property column)
	public Long getExecutionPoolId()
	{
		return executionPoolId;
	}

	//This Function is used to set a value for ZC_ACCOUNT_ID of type Long (Bean Property column)
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}

	//This Function is used to get value set for ZC_ACCOUNT_ID of type Long (Bean Property column)
	public Long getZcAccountId()
	{
		return zcAccountId;
	}

	//This Function is used to set a value for NAME of type String (Bean Property column)
	public void setName(String name)
	{
		this.name = name;
	}

	//This Function is used to get value set for NAME of type String (Bean Property column)
	public String getName()
	{
		return name;
	}

	//This Function is used to set a value for TYPE of type Integer (Bean Property column)
	public void setType(Integer type)
	{
		this.type = type;
	}

	//This Function is used to get value set for TYPE of type Integer (Bean Property column)
	public Integer getType()
	{
		return type;
	}

	//This Function is used to set a value for NUMBER_OF_PARTITIONS of type Integer (Bean Property column)
	public void setNumberOfPartitions(Integer numberOfPartitions)
	{
		this.numberOfPartitions = numberOfPartitions;
	}

	//This Function is used to get value set for NUMBER_OF_PARTITIONS of type Integer (Bean Property column)
	public Integer getNumberOfPartitions()
	{
		return numberOfPartitions;
	}

	//This Function is used to set a value for CREATED_DATETIME of type Long (Bean Property column)
	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime = createdDatetime;
	}

	//This Function is used to get value set for CREATED_DATETIME of type Long (Bean Property column)
	public Long getCreatedDatetime()
	{
		return createdDatetime;
	}

	//This Function is used to set a value for MODIFIED_DATETIME of type Long (Bean Property column)
	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime = modifiedDatetime;
	}

	//This Function is used to get value set for MODIFIED_DATETIME of type Long (Bean Property column)
	public Long getModifiedDatetime()
	{
		return modifiedDatetime;
	}

	//This Function is used to set a value for CREATED_BY of type Long (Bean Property column)
	public void setCreatedBy(Long createdBy)
	{
		this.createdBy = createdBy;
	}

	//This Function is used to get value set for CREATED_BY of type Long (Bean Property column)
	public Long getCreatedBy()
	{
		return createdBy;
	}

	//This Function is used to set a value for MODIFIED_BY of type Long (Bean Property column)
	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy = modifiedBy;
	}

	//This Function is used to get value set for MODIFIED_BY of type Long (Bean Property column)
	public Long getModifiedBy()
	{
		return modifiedBy;
	}

	//This Function is used to set a value for ZC_ACCOUNT_ID of type ZC_Account (Reference Property column)
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}

	//This Function is used to get value set for ZC_ACCOUNT_ID of type ZC_Account (Reference Property column)
	public ZC_Account getZcAccountIdBean()
	{
		return zcAccountIdBean;
	}

	//This Function is used to set a value for CREATED_BY of type Zuids (Reference Property column)
	public void setCreatedByBean(Zuids createdByBean)
	{
		this.createdByBean = createdByBean;
	}

	//This Function is used to get value set for CREATED_BY of type Zuids (Reference Property column)
	public Zuids getCreatedByBean()
	{
		return createdByBean;
	}

	//This Function is used to set a value for MODIFIED_BY of type Zuids (Reference Property column)
	public void setModifiedByBean(Zuids modifiedByBean)
	{
		this.modifiedByBean = modifiedByBean;
	}

	//This Function is used to get value set for MODIFIED_BY of type Zuids (Reference Property column)
	public Zuids getModifiedByBean()
	{
		return modifiedByBean;
	}
	/**
	 * Returns a Predicate object built from the passed primary key values
	 *
	 * @param executionPoolId Long object
	 * 
	 * @return Predicate
	 */

	public static Predicate getPKPredicate(Long executionPoolId)
	{
		// allPredicate over the single primary key predicate, so it matches exactly when
		// executionPoolIdEqual does.
		Predicate predicatePK = PredicateUtils.allPredicate(executionPoolIdEqual(executionPoolId));
		return predicatePK;
	}

	private Long executionPoolId;
	private Long zcAccountId;
	private String name;
	private Integer type;
	private Integer numberOfPartitions;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	private ZC_Account zcAccountIdBean;
	private Zuids createdByBean;
	private Zuids modifiedByBean;
	private EntityDataSet parentDataSet;
	/**
	 * -1 marks the hash as not yet computed; see hashCode.
	 */
	private int hashCode = -1;

	/**
	 * Externalizable deserialization needs this public no-arg constructor. It leaves parentDataSet
	 * null, every column null and the hash uncomputed.
	 */
	public Execution_Pool()
	{
		this.hashCode = -1;
	}
	
	/**
	 * Leaves every column null and the hash uncomputed. The data set given here is the one
	 * updateRelations searches later.
	 */
	public Execution_Pool(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Constructor to copy all column values of the passed entity
	*/

	public Execution_Pool(EntityDataSet parentDataSet, Execution_Pool execution_Pool)
	{
		// Copies only the nine column values; the reference beans are not copied, and the hash is
		// reset so it is computed afresh for the copy. The copy shares the Long, Integer and
		// String instances, which are immutable, so later setters on either entity do not affect
		// the other.
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	
		executionPoolId=execution_Pool.getExecutionPoolId();
		zcAccountId=execution_Pool.getZcAccountId();
		name=execution_Pool.getName();
		type=execution_Pool.getType();
		numberOfPartitions=execution_Pool.getNumberOfPartitions();
		createdDatetime=execution_Pool.getCreatedDatetime();
		modifiedDatetime=execution_Pool.getModifiedDatetime();
		createdBy=execution_Pool.getCreatedBy();
		modifiedBy=execution_Pool.getModifiedBy();
	}

	//Sets all column values of the entity from the passed Row

	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored silently, leaving the entity as it was.
		if (row == null)
		{
			return;
		}
		// The table check runs before any setter, so a row from another table throws and leaves
		// the entity unchanged.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Tablenames do not match");
			}
		// All nine columns are assigned. Each cast requires the row to hold exactly a Long,
		// Integer or String for its column. Any other type throws ClassCastException partway
		// through, with the earlier columns already overwritten. Reference beans are not refreshed
		// here; updateRelations does that.
		setExecutionPoolId((Long)row.get("EXECUTION_POOL_ID"));
	    
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
	    
		setName((String)row.get("NAME"));
	    
		setType((Integer)row.get("TYPE"));
	    
		setNumberOfPartitions((Integer)row.get("NUMBER_OF_PARTITIONS"));
	    
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
	    
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
	    
		setCreatedBy((Long)row.get("CREATED_BY"));
	    
		setModifiedBy((Long)row.get("MODIFIED_BY"));
	    
	}
	
	//Sets the column values present in the passed EntityRow to the entity

	public void update(EntityRow row) throws SQLException 
	{
		// A null row is ignored. Columns are addressed by position 0 to 8 in the order
		// EXECUTION_POOL_ID, ZC_ACCOUNT_ID, NAME, TYPE, NUMBER_OF_PARTITIONS, CREATED_DATETIME,
		// MODIFIED_DATETIME, CREATED_BY, MODIFIED_BY. This is the same order that get, toString
		// and the serialized form use.
		if(row != null)
		{
			if (!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present they are copied without per-column checks. This branch
			// and the one below must keep the same index-to-setter mapping.
			if(row.allColumnValuesPresent())
			{
				setExecutionPoolId((Long)row.get(0));
				setZcAccountId((Long)row.get(1));
				setName((String)row.get(2));
				setType((Integer)row.get(3));
				setNumberOfPartitions((Integer)row.get(4));
				setCreatedDatetime((Long)row.get(5));
				setModifiedDatetime((Long)row.get(6));
				setCreatedBy((Long)row.get(7));
				setModifiedBy((Long)row.get(8));
			}
			else
			{
				// Only the columns the row carries are overwritten and the rest keep their current
				// values, so a partial row merges into the entity instead of nulling it.
				if(row.isColumnValuePresent(0))
				{
					setExecutionPoolId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setZcAccountId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setType((Integer)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					setNumberOfPartitions((Integer)row.get(4));
				}
				if(row.isColumnValuePresent(5))
				{
					setCreatedDatetime((Long)row.get(5));
				}
				if(row.isColumnValuePresent(6))
				{
					setModifiedDatetime((Long)row.get(6));
				}
				if(row.isColumnValuePresent(7))
				{
					setCreatedBy((Long)row.get(7));
				}
				if(row.isColumnValuePresent(8))
				{
					setModifiedBy((Long)row.get(8));
				}
			}

		}
	}

	/**
	 * Resolves the three foreign key columns into beans from parentDataSet, which must be set
	 * whenever zcAccountId, createdBy or modifiedBy is non-null. A null foreign key, or one with
	 * no matching entity in the data set, leaves the existing bean as it is rather than clearing
	 * it. The relation index is updated only when a referenced entity was found.
	 */
	public void updateRelations()
	{
		ZC_Account executionPoolFk1Entity =null;
		if(zcAccountId != null){
			// When the referenced column is the referenced table's primary key, a direct key
			// lookup is used; otherwise the data set is searched with an equality predicate.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
				executionPoolFk1Entity  = (ZC_Account) parentDataSet.getEntity("ZC_Account",key );
			}
			else{
				BeanPredicate executionPoolFk1Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				executionPoolFk1Entity  = (ZC_Account) parentDataSet.getEntity(executionPoolFk1Predicate);
			}
		}
		if(executionPoolFk1Entity != null)
		{
			setZcAccountIdBean(executionPoolFk1Entity);
			parentDataSet.updateRelationIndex(executionPoolFk1Entity, this, "ZC_ACCOUNT_ID");
		}
		Zuids executionPoolFk2Entity =null;
		if(createdBy != null){
			// CREATED_BY and MODIFIED_BY both resolve against the CREATOR_USER_ID column of Zuids,
			// matching the join methods below.
			if(Zuids.isPrimaryKey("CREATOR_USER_ID")){
				Zuids.ZuidsEntityKey key = new Zuids.ZuidsEntityKey(createdBy);
				executionPoolFk2Entity  = (Zuids) parentDataSet.getEntity("Zuids",key );
			}
			else{
				BeanPredicate executionPoolFk2Predicate = Zuids.creatorUserIdEqual(createdBy);
				executionPoolFk2Entity  = (Zuids) parentDataSet.getEntity(executionPoolFk2Predicate);
			}
		}
		if(executionPoolFk2Entity != null)
		{
			setCreatedByBean(executionPoolFk2Entity);
			parentDataSet.updateRelationIndex(executionPoolFk2Entity, this, "CREATED_BY");
		}
		Zuids executionPoolFk3Entity =null;
		if(modifiedBy != null){
			if(Zuids.isPrimaryKey("CREATOR_USER_ID")){
				Zuids.ZuidsEntityKey key = new Zuids.ZuidsEntityKey(modifiedBy);
				executionPoolFk3Entity  = (Zuids) parentDataSet.getEntity("Zuids",key );
			}
			else{
				BeanPredicate executionPoolFk3Predicate = Zuids.creatorUserIdEqual(modifiedBy);
				executionPoolFk3Entity  = (Zuids) parentDataSet.getEntity(executionPoolFk3Predicate);
			}
		}
		if(executionPoolFk3Entity != null)
		{
			setModifiedByBean(executionPoolFk3Entity);
			parentDataSet.updateRelationIndex(executionPoolFk3Entity, this, "MODIFIED_BY");
		}
	}
	
	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
	 * 6 less or equal, 7 less than, 8 in, 9 not in, 10 starts with,
	 * 11 ends with, 12 contains, 13 not contains
	 *
	 * @param columnName, ColumnValue, operator Constant
	 * @exception N/A
	 * @return A boolean value based on comparison of passed columnName's value and entities value
	*/
	
	@SuppressWarnings("unchecked")
	public boolean evaluate(String columnName,Object value,int operator)
	{
		// Dispatches on the column, then on the operator code listed above. An unknown column, or
		// a code the column does not handle, returns false rather than throwing. That covers 2 and
		// 3 on every column and 10 to 13 on every column but NAME.
		if("EXECUTION_POOL_ID".equals(columnName))
		{
			switch(operator)
			{
						case 0 :
					// Codes 0 and 1 pass the value uncast, so any type is accepted there. The
					// ordering codes cast it to the column's own type and codes 8 and 9 cast it to
					// Collection, so a value of another type throws ClassCastException.
					return BeanPredicateUtil.equal(getExecutionPoolId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getExecutionPoolId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getExecutionPoolId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getExecutionPoolId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getExecutionPoolId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getExecutionPoolId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getExecutionPoolId(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getExecutionPoolId(),(Collection)value);
	
				default:
				return false;
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(operator)
			{
						case 0 :
					return BeanPredicateUtil.equal(getZcAccountId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getZcAccountId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getZcAccountId(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getZcAccountId(),(Collection)value);
	
				default:
				return false;
			}
		}
		else if("NAME".equals(columnName))
		{
			// NAME is the only String column, so it alone accepts the text operators 10 to 13.
			switch(operator)
			{
						case 0 :
					return BeanPredicateUtil.equal(getName(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getName(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getName(),(String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getName(),(String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getName(),(String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getName(),(String)value);
				case 8 :
					return BeanPredicateUtil.in(getName(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getName(),(Collection)value);
				case 10 :
					return BeanPredicateUtil.startsWith(getName(),(String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(getName(),(String)value);
				case 12 :
					return BeanPredicateUtil.contains(getName(),(String)value);
				case 13 :
					return BeanPredicateUtil.notContains(getName(),(String)value);
	
				default:
				return false;
			}
		}
		else if("TYPE".equals(columnName))
		{
			switch(operator)
			{
						case 0 :
					return BeanPredicateUtil.equal(getType(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getType(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getType(),(Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getType(),(Integer)value);
				case 8 :
					return BeanPredicateUtil.in(getType(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getType(),(Collection)value);
	
				default:
				return false;
			}
		}
		else if("NUMBER_OF_PARTITIONS".equals(columnName))
		{
			switch(operator)
			{
						case 0 :
					return BeanPredicateUtil.equal(getNumberOfPartitions(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getNumberOfPartitions(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getNumberOfPartitions(),(Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getNumberOfPartitions(),(Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getNumberOfPartitions(),(Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getNumberOfPartitions(),(Integer)value);
				case 8 :
					return BeanPredicateUtil.in(getNumberOfPartitions(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getNumberOfPartitions(),(Collection)value);
	
				default:
				return false;
			}
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
						case 0 :
					return BeanPredicateUtil.equal(getCreatedDatetime(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getCreatedDatetime(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getCreatedDatetime(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)value);
	
				default:
				return false;
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
						case 0 :
					return BeanPredicateUtil.equal(getModifiedDatetime(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getModifiedDatetime(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getModifiedDatetime(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection)value);
	
				default:
				return false;
			}
		}
		else if("CREATED_BY".equals(columnName))
		{
			switch(operator)
			{
						case 0 :
					return BeanPredicateUtil.equal(getCreatedBy(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getCreatedBy(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getCreatedBy(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)value);
	
				default:
				return false;
			}
		}
		else if("MODIFIED_BY".equals(columnName))
		{
			switch(operator)
			{
						case 0 :
					return BeanPredicateUtil.equal(getModifiedBy(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getModifiedBy(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getModifiedBy(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getModifiedBy(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getModifiedBy(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getModifiedBy(),(Collection)value);
	
				default:
				return false;
			}
		}
		return false;
	}
	
	/**
	 * This Function is used to Compare a Execution_Pool Object with passed Object
	 * @param object
	 * @exception N/A
	 * @return Boolean (true, if the primary key values are the same, else false)
	 */
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if(this == object){
			return true;
		}
		// Uses instanceof rather than a class comparison, so a subclass instance with the same id
		// is equal to this one.
		if (!(object instanceof Execution_Pool))
		{
			return false;
		}
		Execution_Pool passedExecution_Pool = (Execution_Pool)object;
		// Only the primary key is compared; other columns and reference beans are ignored. Two
		// entities that both have a null id are equal, so entities without an id collapse into one
		// entry when used as set members or map keys.
		boolean isPassedExecutionPoolIdNull = passedExecution_Pool.getExecutionPoolId() == null;
		boolean isThisExecutionPoolIdNull = this.executionPoolId == null;
		 if(!isPassedExecutionPoolIdNull && !isThisExecutionPoolIdNull)
		{
			if(!passedExecution_Pool.getExecutionPoolId().equals(this.executionPoolId))
			{
				return false;
			}
		}
		else if(isPassedExecutionPoolIdNull != isThisExecutionPoolIdNull)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * This Function is used to get the hash code of Execution_Pool object
	 * @param N/A
	 * @exception N/A
	 * @return int hash code of Execution_Pool object
	 */
	public int hashCode()
	{
		// The field doubles as a cache. Once a value other than -1 is stored, it is returned on
		// every later call, even if setExecutionPoolId has since changed the id. The id therefore
		// should not change while the entity sits in a hash-based collection.
		if(hashCode != -1){
			return hashCode;
		}
		// A null id leaves the field at -1, so every entity without an id hashes to -1, consistent
		// with equals treating two null ids as equal.
		if (executionPoolId != null)
		{
			// The result is the initial -1 plus the id's hash, one less than Long.hashCode of the
			// id: an id of 5 gives 4. An id of 0 gives -1, which is never treated as cached, so it
			// is recomputed on each call and stays -1.
			hashCode+=executionPoolId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Produces text such as Execution_Pool={EXECUTION_POOL_ID=7,ZC_ACCOUNT_ID=null,NAME=p1,...}.
	 * Null columns print as "null", and reference beans and the data set are left out.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb =  new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("EXECUTION_POOL_ID");
		sb.append(equal);
		sb.append(getExecutionPoolId());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(getZcAccountId());
		sb.append(comma);
		sb.append("NAME");
		sb.append(equal);
		sb.append(getName());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());
		sb.append(comma);
		sb.append("NUMBER_OF_PARTITIONS");
		sb.append(equal);
		sb.append(getNumberOfPartitions());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(getModifiedBy());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each column is written as a one-byte marker, 'p' for null or 's' for present, followed by
	 * the value only when present. readExternal reads the columns back in exactly this order. A
	 * new column must be added at the same position in both methods, and reordering them makes
	 * previously written streams unreadable.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(executionPoolId == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			out.writeLong(executionPoolId);
		}
	    if(zcAccountId == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			out.writeLong(zcAccountId);
		}
	    if(name == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			// writeUTF rejects a string whose modified UTF-8 encoding exceeds 65535 bytes with
			// UTFDataFormatException, so a longer name cannot be written this way.
			out.writeUTF(name);
		}
	    if(type == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			out.writeInt(type);
		}
	    if(numberOfPartitions == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			out.writeInt(numberOfPartitions);
		}
	    if(createdDatetime == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			out.writeLong(createdDatetime);
		}
	    if(modifiedDatetime == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			out.writeLong(modifiedDatetime);
		}
	    if(createdBy == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			out.writeLong(createdBy);
		}
	    if(modifiedBy == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			out.writeLong(modifiedBy);
		}
	}

	/**
	 * Any marker byte other than 'p' is treated as present and the value is read. A column marked
	 * 'p' is left untouched; it is null only because the no-arg constructor leaves every column
	 * null. The reference beans, parentDataSet and cached hash are not in the stream. An entity
	 * read here needs setParentDataSet and updateRelations before its beans are available.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != (int)'p')
		{
			executionPoolId=in.readLong();
		}
	    if(in.readByte() != (int)'p')
		{
			zcAccountId=in.readLong();
		}
	    if(in.readByte() != (int)'p')
		{
			name=in.readUTF();
		}
	    if(in.readByte() != (int)'p')
		{
			type=in.readInt();
		}
	    if(in.readByte() != (int)'p')
		{
			numberOfPartitions=in.readInt();
		}
	    if(in.readByte() != (int)'p')
		{
			createdDatetime=in.readLong();
		}
	    if(in.readByte() != (int)'p')
		{
			modifiedDatetime=in.readLong();
		}
	    if(in.readByte() != (int)'p')
		{
			createdBy=in.readLong();
		}
	    if(in.readByte() != (int)'p')
		{
			modifiedBy=in.readLong();
		}
	}

	/**
	 * Returns a BeanPredicate Object with Equal comparison
	 *
	 * @param executionPoolId Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate executionPoolIdEqual(Long executionPoolId)
	{
		// The first argument is this entity's table name and the last is the operator code from
		// the list above evaluate. Each factory below passes the code its name describes. The In
		// and NotIn variants pass the list itself as the value, which evaluate casts to
		// Collection.
		return new BeanPredicate("Execution_Pool", "EXECUTION_POOL_ID", executionPoolId, 0);
	}

	/**
	 * Returns a BeanPredicate Object with GreaterthanEqual comparison
	 *
	 * @param executionPoolId Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate executionPoolIdGreaterThanOrEqual(Long executionPoolId)
	{
		return new BeanPredicate("Execution_Pool", "EXECUTION_POOL_ID", executionPoolId, 4);
	}

	/**
	 * Returns a BeanPredicate Object with Greaterthan comparison
	 *
	 * @param executionPoolId Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate executionPoolIdGreaterThan(Long executionPoolId)
	{
		return new BeanPredicate("Execution_Pool", "EXECUTION_POOL_ID", executionPoolId, 5);
	}

	/**
	 * Returns a BeanPredicate Object with In comparison
	 *
	 * @param executionPoolId List of Long values
	 * @return BeanPredicate
	*/

	public static BeanPredicate executionPoolIdIn(List<Long> executionPoolId)
	{
		return new BeanPredicate("Execution_Pool", "EXECUTION_POOL_ID", executionPoolId, 8);
	}

	/**
	 * Returns a BeanPredicate Object with LessThanEqual comparison
	 *
	 * @param executionPoolId Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate executionPoolIdLessThanOrEqual(Long executionPoolId)
	{
		return new BeanPredicate("Execution_Pool", "EXECUTION_POOL_ID", executionPoolId, 6);
	}

	/**
	 * Returns a BeanPredicate Object with LessThan comparison
	 *
	 * @param executionPoolId Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate executionPoolIdLessThan(Long executionPoolId)
	{
		return new BeanPredicate("Execution_Pool", "EXECUTION_POOL_ID", executionPoolId, 7);
	}

	/**
	 * Returns a BeanPredicate Object with NotEqual comparison
	 *
	 * @param executionPoolId Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate executionPoolIdNotEqual(Long executionPoolId)
	{
		return new BeanPredicate("Execution_Pool", "EXECUTION_POOL_ID", executionPoolId, 1);
	}

	/**
	 * Returns a BeanPredicate Object with NotIn comparison
	 *
	 * @param executionPoolId List of Long values
	 * @return BeanPredicate
	*/

	public static BeanPredicate executionPoolIdNotIn(List<Long> executionPoolId)
	{
		return new BeanPredicate("Execution_Pool", "EXECUTION_POOL_ID", executionPoolId, 9);
	}

	/**
	 * Returns a BeanPredicate Object with Equal comparison
	 *
	 * @param zcAccountId Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Execution_Pool", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}

	/**
	 * Returns a BeanPredicate Object with GreaterthanEqual comparison
	 *
	 * @param zcAccountId Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Execution_Pool", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}

	/**
	 * Returns a BeanPredicate Object with Greaterthan comparison
	 *
	 * @param zcAccountId Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Execution_Pool", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}

	/**
	 * Returns a BeanPredicate Object with In comparison
	 *
	 * @param zcAccountId List of Long values
	 * @return BeanPredicate
	*/

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Execution_Pool", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}

	/**
	 * Returns a BeanPredicate Object with LessThanEqual comparison
	 *
	 * @param zcAccountId Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Execution_Pool", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}

	/**
	 * Returns a BeanPredicate Object with LessThan comparison
	 *
	 * @param zcAccountId Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Execution_Pool", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}

	/**
	 * Returns a BeanPredicate Object with NotEqual comparison
	 *
	 * @param zcAccountId Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Execution_Pool", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}

	/**
	 * Returns a BeanPredicate Object with NotIn comparison
	 *
	 * @param zcAccountId List of Long values
	 * @return BeanPredicate
	*/

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Execution_Pool", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}

	/**
	 * Returns a BeanPredicate Object with Contains comparison
	 *
	 * @param name String Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate nameContains(String name)
	{
		// Only NAME gets the text operators 10 to 13, matching what evaluate handles for it.
		return new BeanPredicate("Execution_Pool", "NAME", name, 12);
	}

	/**
	 * Returns a BeanPredicate Object with EndsWith comparison
	 *
	 * @param name String Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate nameEndsWith(String name)
	{
		return new BeanPredicate("Execution_Pool", "NAME", name, 11);
	}

	/**
	 * Returns a BeanPredicate Object with NotContains comparison
	 *
	 * @param name String Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate nameNotContains(String name)
	{
		return new BeanPredicate("Execution_Pool", "NAME", name, 13);
	}

	/**
	 * Returns a BeanPredicate Object with StartsWith comparison
	 *
	 * @param name String Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate nameStartsWith(String name)
	{
		return new BeanPredicate("Execution_Pool", "NAME", name, 10);
	}

	/**
	 * Returns a BeanPredicate Object with Equal comparison
	 *
	 * @param name String Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate nameEqual(String name)
	{
		return new BeanPredicate("Execution_Pool", "NAME", name, 0);
	}

	/**
	 * Returns a BeanPredicate Object with In comparison
	 *
	 * @param name List of String values
	 * @return BeanPredicate
	*/

	public static BeanPredicate nameIn(List<String> name)
	{
		return new BeanPredicate("Execution_Pool", "NAME", name, 8);
	}

	/**
	 * Returns a BeanPredicate Object with NotEqual comparison
	 *
	 * @param name String Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate nameNotEqual(String name)
	{
		return new BeanPredicate("Execution_Pool", "NAME", name, 1);
	}

	/**
	 * Returns a BeanPredicate Object with NotIn comparison
	 *
	 * @param name List of String values
	 * @return BeanPredicate
	*/

	public static BeanPredicate nameNotIn(List<String> name)
	{
		return new BeanPredicate("Execution_Pool", "NAME", name, 9);
	}

	/**
	 * Returns a BeanPredicate Object with Equal comparison
	 *
	 * @param type Integer Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("Execution_Pool", "TYPE", type, 0);
	}

	/**
	 * Returns a BeanPredicate Object with GreaterthanEqual comparison
	 *
	 * @param type Integer Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("Execution_Pool", "TYPE", type, 4);
	}

	/**
	 * Returns a BeanPredicate Object with Greaterthan comparison
	 *
	 * @param type Integer Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("Execution_Pool", "TYPE", type, 5);
	}

	/**
	 * Returns a BeanPredicate Object with In comparison
	 *
	 * @param type List of Integer values
	 * @return BeanPredicate
	*/

	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("Execution_Pool", "TYPE", type, 8);
	}

	/**
	 * Returns a BeanPredicate Object with LessThanEqual comparison
	 *
	 * @param type Integer Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("Execution_Pool", "TYPE", type, 6);
	}

	/**
	 * Returns a BeanPredicate Object with LessThan comparison
	 *
	 * @param type Integer Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("Execution_Pool", "TYPE", type, 7);
	}

	/**
	 * Returns a BeanPredicate Object with NotEqual comparison
	 *
	 * @param type Integer Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("Execution_Pool", "TYPE", type, 1);
	}

	/**
	 * Returns a BeanPredicate Object with NotIn comparison
	 *
	 * @param type List of Integer values
	 * @return BeanPredicate
	*/

	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("Execution_Pool", "TYPE", type, 9);
	}

	/**
	 * Returns a BeanPredicate Object with Equal comparison
	 *
	 * @param numberOfPartitions Integer Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate numberOfPartitionsEqual(Integer numberOfPartitions)
	{
		return new BeanPredicate("Execution_Pool", "NUMBER_OF_PARTITIONS", numberOfPartitions, 0);
	}

	/**
	 * Returns a BeanPredicate Object with GreaterthanEqual comparison
	 *
	 * @param numberOfPartitions Integer Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate numberOfPartitionsGreaterThanOrEqual(Integer numberOfPartitions)
	{
		return new BeanPredicate("Execution_Pool", "NUMBER_OF_PARTITIONS", numberOfPartitions, 4);
	}

	/**
	 * Returns a BeanPredicate Object with Greaterthan comparison
	 *
	 * @param numberOfPartitions Integer Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate numberOfPartitionsGreaterThan(Integer numberOfPartitions)
	{
		return new BeanPredicate("Execution_Pool", "NUMBER_OF_PARTITIONS", numberOfPartitions, 5);
	}

	/**
	 * Returns a BeanPredicate Object with In comparison
	 *
	 * @param numberOfPartitions List of Integer values
	 * @return BeanPredicate
	*/

	public static BeanPredicate numberOfPartitionsIn(List<Integer> numberOfPartitions)
	{
		return new BeanPredicate("Execution_Pool", "NUMBER_OF_PARTITIONS", numberOfPartitions, 8);
	}

	/**
	 * Returns a BeanPredicate Object with LessThanEqual comparison
	 *
	 * @param numberOfPartitions Integer Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate numberOfPartitionsLessThanOrEqual(Integer numberOfPartitions)
	{
		return new BeanPredicate("Execution_Pool", "NUMBER_OF_PARTITIONS", numberOfPartitions, 6);
	}

	/**
	 * Returns a BeanPredicate Object with LessThan comparison
	 *
	 * @param numberOfPartitions Integer Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate numberOfPartitionsLessThan(Integer numberOfPartitions)
	{
		return new BeanPredicate("Execution_Pool", "NUMBER_OF_PARTITIONS", numberOfPartitions, 7);
	}

	/**
	 * Returns a BeanPredicate Object with NotEqual comparison
	 *
	 * @param numberOfPartitions Integer Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate numberOfPartitionsNotEqual(Integer numberOfPartitions)
	{
		return new BeanPredicate("Execution_Pool", "NUMBER_OF_PARTITIONS", numberOfPartitions, 1);
	}

	/**
	 * Returns a BeanPredicate Object with NotIn comparison
	 *
	 * @param numberOfPartitions List of Integer values
	 * @return BeanPredicate
	*/

	public static BeanPredicate numberOfPartitionsNotIn(List<Integer> numberOfPartitions)
	{
		return new BeanPredicate("Execution_Pool", "NUMBER_OF_PARTITIONS", numberOfPartitions, 9);
	}

	/**
	 * Returns a BeanPredicate Object with Equal comparison
	 *
	 * @param createdDatetime Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("Execution_Pool", "CREATED_DATETIME", createdDatetime, 0);
	}

	/**
	 * Returns a BeanPredicate Object with GreaterthanEqual comparison
	 *
	 * @param createdDatetime Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Execution_Pool", "CREATED_DATETIME", createdDatetime, 4);
	}

	/**
	 * Returns a BeanPredicate Object with Greaterthan comparison
	 *
	 * @param createdDatetime Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("Execution_Pool", "CREATED_DATETIME", createdDatetime, 5);
	}

	/**
	 * Returns a BeanPredicate Object with In comparison
	 *
	 * @param createdDatetime List of Long values
	 * @return BeanPredicate
	*/

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Execution_Pool", "CREATED_DATETIME", createdDatetime, 8);
	}

	/**
	 * Returns a BeanPredicate Object with LessThanEqual comparison
	 *
	 * @param createdDatetime Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Execution_Pool", "CREATED_DATETIME", createdDatetime, 6);
	}

	/**
	 * Returns a BeanPredicate Object with LessThan comparison
	 *
	 * @param createdDatetime Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("Execution_Pool", "CREATED_DATETIME", createdDatetime, 7);
	}

	/**
	 * Returns a BeanPredicate Object with NotEqual comparison
	 *
	 * @param createdDatetime Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("Execution_Pool", "CREATED_DATETIME", createdDatetime, 1);
	}

	/**
	 * Returns a BeanPredicate Object with NotIn comparison
	 *
	 * @param createdDatetime List of Long values
	 * @return BeanPredicate
	*/

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Execution_Pool", "CREATED_DATETIME", createdDatetime, 9);
	}

	/**
	 * Returns a BeanPredicate Object with Equal comparison
	 *
	 * @param modifiedDatetime Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Execution_Pool", "MODIFIED_DATETIME", modifiedDatetime, 0);
	}

	/**
	 * Returns a BeanPredicate Object with GreaterthanEqual comparison
	 *
	 * @param modifiedDatetime Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Execution_Pool", "MODIFIED_DATETIME", modifiedDatetime, 4);
	}

	/**
	 * Returns a BeanPredicate Object with Greaterthan comparison
	 *
	 * @param modifiedDatetime Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Execution_Pool", "MODIFIED_DATETIME", modifiedDatetime, 5);
	}

	/**
	 * Returns a BeanPredicate Object with In comparison
	 *
	 * @param modifiedDatetime List of Long values
	 * @return BeanPredicate
	*/

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Execution_Pool", "MODIFIED_DATETIME", modifiedDatetime, 8);
	}

	/**
	 * Returns a BeanPredicate Object with LessThanEqual comparison
	 *
	 * @param modifiedDatetime Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Execution_Pool", "MODIFIED_DATETIME", modifiedDatetime, 6);
	}

	/**
	 * Returns a BeanPredicate Object with LessThan comparison
	 *
	 * @param modifiedDatetime Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Execution_Pool", "MODIFIED_DATETIME", modifiedDatetime, 7);
	}

	/**
	 * Returns a BeanPredicate Object with NotEqual comparison
	 *
	 * @param modifiedDatetime Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Execution_Pool", "MODIFIED_DATETIME", modifiedDatetime, 1);
	}

	/**
	 * Returns a BeanPredicate Object with NotIn comparison
	 *
	 * @param modifiedDatetime List of Long values
	 * @return BeanPredicate
	*/

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Execution_Pool", "MODIFIED_DATETIME", modifiedDatetime, 9);
	}

	/**
	 * Returns a BeanPredicate Object with Equal comparison
	 *
	 * @param createdBy Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("Execution_Pool", "CREATED_BY", createdBy, 0);
	}

	/**
	 * Returns a BeanPredicate Object with GreaterthanEqual comparison
	 *
	 * @param createdBy Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Execution_Pool", "CREATED_BY", createdBy, 4);
	}

	/**
	 * Returns a BeanPredicate Object with Greaterthan comparison
	 *
	 * @param createdBy Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("Execution_Pool", "CREATED_BY", createdBy, 5);
	}

	/**
	 * Returns a BeanPredicate Object with In comparison
	 *
	 * @param createdBy List of Long values
	 * @return BeanPredicate
	*/

	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("Execution_Pool", "CREATED_BY", createdBy, 8);
	}

	/**
	 * Returns a BeanPredicate Object with LessThanEqual comparison
	 *
	 * @param createdBy Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Execution_Pool", "CREATED_BY", createdBy, 6);
	}

	/**
	 * Returns a BeanPredicate Object with LessThan comparison
	 *
	 * @param createdBy Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("Execution_Pool", "CREATED_BY", createdBy, 7);
	}

	/**
	 * Returns a BeanPredicate Object with NotEqual comparison
	 *
	 * @param createdBy Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("Execution_Pool", "CREATED_BY", createdBy, 1);
	}

	/**
	 * Returns a BeanPredicate Object with NotIn comparison
	 *
	 * @param createdBy List of Long values
	 * @return BeanPredicate
	*/

	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("Execution_Pool", "CREATED_BY", createdBy, 9);
	}

	/**
	 * Returns a BeanPredicate Object with Equal comparison
	 *
	 * @param modifiedBy Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		return new BeanPredicate("Execution_Pool", "MODIFIED_BY", modifiedBy, 0);
	}

	/**
	 * Returns a BeanPredicate Object with GreaterthanEqual comparison
	 *
	 * @param modifiedBy Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Execution_Pool", "MODIFIED_BY", modifiedBy, 4);
	}

	/**
	 * Returns a BeanPredicate Object with Greaterthan comparison
	 *
	 * @param modifiedBy Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		return new BeanPredicate("Execution_Pool", "MODIFIED_BY", modifiedBy, 5);
	}

	/**
	 * Returns a BeanPredicate Object with In comparison
	 *
	 * @param modifiedBy List of Long values
	 * @return BeanPredicate
	*/

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Execution_Pool", "MODIFIED_BY", modifiedBy, 8);
	}

	/**
	 * Returns a BeanPredicate Object with LessThanEqual comparison
	 *
	 * @param modifiedBy Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Execution_Pool", "MODIFIED_BY", modifiedBy, 6);
	}

	/**
	 * Returns a BeanPredicate Object with LessThan comparison
	 *
	 * @param modifiedBy Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		return new BeanPredicate("Execution_Pool", "MODIFIED_BY", modifiedBy, 7);
	}

	/**
	 * Returns a BeanPredicate Object with NotEqual comparison
	 *
	 * @param modifiedBy Long Object
	 * @return BeanPredicate
	*/

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		return new BeanPredicate("Execution_Pool", "MODIFIED_BY", modifiedBy, 1);
	}

	/**
	 * Returns a BeanPredicate Object with NotIn comparison
	 *
	 * @param modifiedBy List of Long values
	 * @return BeanPredicate
	*/

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Execution_Pool", "MODIFIED_BY", modifiedBy, 9);
	}

	/**
	 * Returns a Join Object with Execution_Pool table and ZC_Account table based on ZC_ACCOUNT_ID column with JoinType
	 *
	 * @param joinType Integer
	 * @return Join
	*/

	public static Join getZcAccountIdJoin(int joinType)
	{
		// ZC_Account is the first table named and Execution_Pool the second. baseColumns and
		// refColumns are paired by position, so the first entry of one joins the first entry of
		// the other.
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account", "Execution_Pool", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a Join Object with ZC_Account table and Execution_Pool table based on ZC_ACCOUNT_ID column with JoinType
	 *
	 * @param joinType Integer
	 * @return Join
	*/

	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		// Same column pairing as the method above with the table order swapped: Execution_Pool
		// comes first here, and baseColumns now names its column.
		return new Join("Execution_Pool", "ZC_Account", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a Join Object with Execution_Pool table and ZC_Account table based on ZC_ACCOUNT_ID column with JoinType and Table aliases
	 *
	 * @param joinType Integer
	 * @param baseTableAlias String
	 * @param refTableAlias String
	 * @return Join
	*/

	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		// A null or empty alias falls back to the plain table name. Here baseTableAlias applies to
		// ZC_Account and refTableAlias to Execution_Pool.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ZC_Account", baseTableAlias) : new Table("ZC_Account");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Execution_Pool", refTableAlias) : new Table("Execution_Pool");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a Join Object with ZC_Account table and Execution_Pool table based on ZC_ACCOUNT_ID column with JoinType and Table aliases
	 *
	 * @param joinType Integer
	 * @param baseTableAlias String
	 * @param refTableAlias String
	 * @return Join
	*/

	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		// In the reversed form the aliases swap tables: baseTableAlias now applies to
		// Execution_Pool and refTableAlias to ZC_Account.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("ZC_Account", refTableAlias) : new Table("ZC_Account");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Execution_Pool", baseTableAlias) : new Table("Execution_Pool");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a Join Object with Execution_Pool table and Zuids table based on CREATED_BY column with JoinType
	 *
	 * @param joinType Integer
	 * @return Join
	*/

	public static Join getCreatedByJoin(int joinType)
	{
		// Zuids.CREATOR_USER_ID is paired with Execution_Pool.CREATED_BY; unlike the ZC_ACCOUNT_ID
		// join, the two column names differ.
		String[] baseColumns = {"CREATOR_USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		return new Join("Zuids", "Execution_Pool", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a Join Object with Zuids table and Execution_Pool table based on CREATED_BY column with JoinType
	 *
	 * @param joinType Integer
	 * @return Join
	*/

	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] refColumns = {"CREATOR_USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		return new Join("Execution_Pool", "Zuids", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a Join Object with Execution_Pool table and Zuids table based on CREATED_BY column with JoinType and Table aliases
	 *
	 * @param joinType Integer
	 * @param baseTableAlias String
	 * @param refTableAlias String
	 * @return Join
	*/

	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"CREATOR_USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		// As with the ZC_Account joins, baseTableAlias applies to Zuids and refTableAlias to
		// Execution_Pool, and a null or empty alias falls back to the plain name.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Zuids", baseTableAlias) : new Table("Zuids");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Execution_Pool", refTableAlias) : new Table("Execution_Pool");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a Join Object with Zuids table and Execution_Pool table based on CREATED_BY column with JoinType and Table aliases
	 *
	 * @param joinType Integer
	 * @param baseTableAlias String
	 * @param refTableAlias String
	 * @return Join
	*/

	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"CREATOR_USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Zuids", refTableAlias) : new Table("Zuids");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Execution_Pool", baseTableAlias) : new Table("Execution_Pool");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a Join Object with Execution_Pool table and Zuids table based on MODIFIED_BY column with JoinType
	 *
	 * @param joinType Integer
	 * @return Join
	*/

	public static Join getModifiedByJoin(int joinType)
	{
		// Same Zuids column as the CREATED_BY join, paired with MODIFIED_BY instead. Using both
		// joins in one query means joining Zuids twice, which the alias overloads allow.
		String[] baseColumns = {"CREATOR_USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		return new Join("Zuids", "Execution_Pool", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a Join Object with Zuids table and Execution_Pool table based on MODIFIED_BY column with JoinType
	 *
	 * @param joinType Integer
	 * @return Join
	*/

	public static Join getReversedModifiedByJoin(int joinType)
	{
		String[] refColumns = {"CREATOR_USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		return new Join("Execution_Pool", "Zuids", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a Join Object with Execution_Pool table and Zuids table based on MODIFIED_BY column with JoinType and Table aliases
	 *
	 * @param joinType Integer
	 * @param baseTableAlias String
	 * @param refTableAlias String
	 * @return Join
	*/

	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"CREATOR_USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Zuids", baseTableAlias) : new Table("Zuids");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Execution_Pool", refTableAlias) : new Table("Execution_Pool");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a Join Object with Zuids table and Execution_Pool table based on MODIFIED_BY column with JoinType and Table aliases
	 *
	 * @param joinType Integer
	 * @param baseTableAlias String
	 * @param refTableAlias String
	 * @return Join
	*/

	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"CREATOR_USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		// Reversed again, so refTableAlias applies to Zuids and baseTableAlias to Execution_Pool.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Zuids", refTableAlias) : new Table("Zuids");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Execution_Pool", baseTableAlias) : new Table("Execution_Pool");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
