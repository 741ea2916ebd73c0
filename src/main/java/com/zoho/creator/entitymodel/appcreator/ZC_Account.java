/*
 * Maps one row of the ZC_Account table, with two nullable Long columns: ZC_ACCOUNT_ID, the sole
 * key column, and ZOHO_ACCOUNT_ID. Values come in through either update overload or the setters.
 * They go out by column name through get, are tested in memory through evaluate, and are turned
 * into persistence rows, criteria or predicates on the key. Entity equality and the cached hash
 * depend only on zcAccountId, which is why only its setter resets the cache. writeExternal and
 * readExternal must keep the same field order and marker bytes.
 */
package com.zoho.creator.entitymodel.appcreator;

import java.sql.SQLException;

import org.apache.commons.lang.ArrayUtils;

public  class ZC_Account implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable  
{

	static final long serialVersionUID = 1436910955L;
	/**
	 * Holds -1 while the hash is not yet computed; hashCode() fills it lazily and setZcAccountId
	 * clears it back to -1.
	 */
	private int hashCode = -1;
	
	/**
	 * The owning data set is set by the constructors or setParentDataSet. It plays no part in
	 * equality, hashing or serialization.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
	public ZC_Account()
	{
		this.hashCode = -1;
	}
	public ZC_Account(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	this.hashCode = -1;
	}
	/**
	 * Copies both column values from e but attaches the copy to the given data set, so getCopy can
	 * move an entity into another set.
	 */
	public ZC_Account(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, ZC_Account e)
	{
		this.parentDataSet = parentDataSet;
	this.hashCode = -1;
			zcAccountId = e.getZcAccountId();
			zohoAccountId = e.getZohoAccountId();
	}

	/**
	 * Immutable key whose equality and hash depend only on the key value, so it can stand in for
	 * the entity when entities are matched by key.
	 */
	public static  class ZCAccountEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey{
		private final int hashCode;
		
		
		// primary key column values
		private final long zcAccountId;
		/**
		 * Takes a primitive long, so getPrimaryKey throws NullPointerException on unboxing while
		 * the entity's zcAccountId is null.
		 */
		public ZCAccountEntityKey( long zcAccountId)
		{
					this.zcAccountId = zcAccountId;
					// Long.hashCode XORs the high and low 32 bits; for example, a key of 5 hashes
					// to 5.
					this.hashCode = Long.hashCode(zcAccountId);
		}
		
		public boolean equals(Object passedObject)
		{
			if(this==passedObject)
			{
				return true;
			}
			// Comparing classes instead of using instanceof means a key never equals an instance
			// of a subclass.
			if((passedObject==null) || (getClass()!=passedObject.getClass()))
			{
				return false;
			}
			ZCAccountEntityKey passedEntityKey=(ZCAccountEntityKey)passedObject;

			if(this.zcAccountId != passedEntityKey.zcAccountId)
				return false;

			return true;
	}
		public int hashCode()
		{
			
			return hashCode;
		}

		public String toString()
		{
		// Prints the key in brackets; for example, a key of 42 gives "[42]".
		return "["+zcAccountId+"]";
		}
}

public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		return new ZC_Account(parentDataSet, this);
	}

	public String getTableNameInDataBase() 
	{
		return "ZC_Account";
	}
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	 public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		   this.parentDataSet = parentDataSet;
	}
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
	{
		return new ZCAccountEntityKey(zcAccountId); 
	}
	public com.adventnet.persistence.Row getRowWithPK()
	{

		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("ZC_Account");
		row.set("ZC_ACCOUNT_ID", zcAccountId);
		return row;

	}
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column ZC_ACCOUNT_IDColumn = new com.adventnet.ds.query.Column("ZC_Account", "ZC_ACCOUNT_ID");
		// Operator 0 is the equality code, the same numbering that evaluate and the BeanPredicate
		// factories use.
		pkCriteria = new com.adventnet.ds.query.Criteria(ZC_ACCOUNT_IDColumn, zcAccountId, 0);
		return pkCriteria;
	}

	/**
	 * This array is returned directly by getPKColumnDetails, so changing it through that reference
	 * also changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = { "ZC_ACCOUNT_ID"};

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	private Long zcAccountId;
	private Long zohoAccountId;

	/**
	 * Returns true only when every given name is a key column, compared case-sensitively.
	 * ("ZC_ACCOUNT_ID") gives true, adding "ZOHO_ACCOUNT_ID" gives false, and an empty argument
	 * list gives true.
	 */
	public static boolean isPrimaryKey(String... columns) 
	{
		for(int i=0;i<columns.length;i++)
		{
			if (!ArrayUtils.contains(pkColumns,columns[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * An unknown column name and a null column value both yield null, so callers cannot tell them
	 * apart from the result alone.
	 */
	public Object get( String columnName) 
	{
		if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return getZcAccountId();
		}
		if("ZOHO_ACCOUNT_ID".equals(columnName))
		{
			return getZohoAccountId();
		}
		return null;
	}

	  /**
	   * The cached hash is derived from zcAccountId, so it must be reset here. setZohoAccountId
	   * leaves it alone because that column is not part of equality.
	   */
	  public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId=zcAccountId;
		this.hashCode = -1;
	}

	public Long getZcAccountId()
	{
		return zcAccountId;
	}

	  public void setZohoAccountId(Long zohoAccountId)
	{
		this.zohoAccountId=zohoAccountId;
	}

	public Long getZohoAccountId()
	{
		return zohoAccountId;
	}

	/**
	 * Wraps the single key predicate in an all-of predicate, so it matches exactly when
	 * zcAccountIdEqual does.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(Long zcAccountId)
	{
		org.apache.commons.collections.Predicate[] predicates = new org.apache.commons.collections.Predicate[1];
		predicates[0] = zcAccountIdEqual(zcAccountId);

		org.apache.commons.collections.Predicate pkPredicate = org.apache.commons.collections.PredicateUtils.allPredicate(predicates);
		return pkPredicate;
	}

	/**
	 * A null row is ignored. Both columns are always assigned, including nulls, and a value that
	 * is not a Long fails with ClassCastException.
	 */
	public void update(com.adventnet.persistence.Row row)throws com.adventnet.persistence.DataAccessException , java.lang.IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
		{
			throw new java.lang.IllegalArgumentException("Tablenames do not match" );
		}
		this.setZcAccountId( (Long)row.get("ZC_ACCOUNT_ID"));
		this.setZohoAccountId( (Long)row.get("ZOHO_ACCOUNT_ID"));
	}

  	/**
  	 * Reads by position, where index 0 is ZC_ACCOUNT_ID and index 1 is ZOHO_ACCOUNT_ID. When the
  	 * row is partial, only the columns it carries are written and the others keep their current
  	 * values.
  	 */
  	public void update(com.zoho.creator.entitymodel.EntityRow row) throws SQLException
	{
				if(row==null)
			{
				return;
			}
			if(!(row.getTableName().equals(this.getTableNameInDataBase())))
			{
				throw new java.lang.IllegalArgumentException("Table names do not match" );
			}
				if(row.allColumnValuesPresent())
				{
					this.setZcAccountId( (Long)row.get(0));
					this.setZohoAccountId( (Long)row.get(1));
				}
				else
				{
					if(row.isColumnValuePresent(0))
					{
						this.setZcAccountId( (Long)row.get(0));
					}
					if(row.isColumnValuePresent(1))
					{
						this.setZohoAccountId( (Long)row.get(1));
					}
				}
	}

	/**
	 * No related entities exist for this table, so there is nothing to refresh.
	 */
	public void updateRelations()
	{
	
	}

	/***
	@param columnName :
	This is the column name to be evaluated
	@param value :
	This is the value to be evaluated
	@param operator : can have any of the following values

	EQUAL =0;
	NOT_EQUAL = 1;
	GREATER_OR_EQUAL = 4;
	GREATER_THAN = 5;
	LESS_OR_EQUAL = 6;
	LESS_THAN = 7;
	IN=8;
	NOT_IN=9;
	 ****/
	public boolean evaluate( String columnName, Object value, int operator)
	{
		// EQUAL and NOT_EQUAL pass the value through unchanged. Range operators cast it to Long,
		// and IN/NOT_IN cast it to Collection, so a mismatched type throws ClassCastException.
		// Codes 2, 3 or any unlisted code return false, as does an unknown column name.
		if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(operator)
			{
			case 0 :
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getZcAccountId(), value);
			case 1 :
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getZcAccountId(), value);
			case 4 :
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);
			case 5 :
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);
			case 6 :
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);
			case 7 :
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);
			case 8 :
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getZcAccountId(), (java.util.Collection)value);
			case 9 :
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getZcAccountId(), (java.util.Collection)value);
				default:
						return false;

			}

		}
		// Same operator handling as above, applied to ZOHO_ACCOUNT_ID.
		if("ZOHO_ACCOUNT_ID".equals(columnName))
		{
			switch(operator)
			{
			case 0 :
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getZohoAccountId(), value);
			case 1 :
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getZohoAccountId(), value);
			case 4 :
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getZohoAccountId(), (Long)value);
			case 5 :
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getZohoAccountId(), (Long)value);
			case 6 :
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getZohoAccountId(), (Long)value);
			case 7 :
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getZohoAccountId(), (Long)value);
			case 8 :
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getZohoAccountId(), (java.util.Collection)value);
			case 9 :
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getZohoAccountId(), (java.util.Collection)value);
				default:
						return false;

			}

		}
				return false;
	}

	/**
	 * Only zcAccountId is compared, so two entities with the same id but different ZOHO_ACCOUNT_ID
	 * values are equal, and two entities whose ids are both null are also equal.
	 */
	public boolean equals(Object passedObject)
	{
		if(passedObject==null)
		{
			return false;
		}
		if (this == passedObject) 
		{
			return true;
		}
	 
		if((passedObject instanceof ZC_Account))
		{
		ZC_Account passedZC_Account = (ZC_Account)passedObject;
		boolean isPassedZcAccountIdNull = (passedZC_Account.getZcAccountId()== null);
		boolean isThisZcAccountIdNull = (this.zcAccountId== null);
		if(isPassedZcAccountIdNull|| isThisZcAccountIdNull )
		{
			if(isPassedZcAccountIdNull!=isThisZcAccountIdNull)
			{
				return false;
			}

		}
		else if(!passedZC_Account.getZcAccountId().equals(this.zcAccountId)){  
			return false;
		}
		return true;
		}
		return false;
  }

  public int hashCode()
  {

		// Starts from -1 and adds the id's hash; for example, id 5 caches 4. A null id returns -1
		// without caching, and an id hashing to 0 leaves -1, which simply recomputes to the same
		// value.
		if(hashCode == -1 && this.zcAccountId != null)
		{
			hashCode+= zcAccountId.hashCode();
		}
		return hashCode;
  }
  public String toString()
  {

		// Produces output such as ZC_Account={ZC_ACCOUNT_ID=7,ZOHO_ACCOUNT_ID=null}.
		String EQUAL="=";
		String COMMA =",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
		sb.append("ZC_ACCOUNT_ID");
		sb.append(EQUAL);
		sb.append(this.getZcAccountId());
		sb.append(COMMA);
		sb.append("ZOHO_ACCOUNT_ID");
		sb.append(EQUAL);
		sb.append(this.getZohoAccountId());
		sb.append("}");
		return sb.toString();
  }
  /**
   * Each column is written as marker byte 'p' when null, or as 's' followed by an 8-byte long, so
   * one column takes 1 or 9 bytes.
   */
  public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
  {
		if(zcAccountId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		if(zohoAccountId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zohoAccountId);
		}
  }

  public void  readExternal(java.io.ObjectInput in) throws java.io.IOException,java.lang.ClassNotFoundException
  {
		// Any byte other than 'p' is taken to mean a long follows, and fields are read in the
		// order they were written. zcAccountId changes here without a hash reset, which relies on
		// the no-arg constructor having set hashCode to -1.
		if (in.readByte()!='p')
		{
			zcAccountId= in.readLong();
		}
		if (in.readByte()!='p')
		{
			zohoAccountId= in.readLong();
		}
  }
/**
 * Each factory pairs the table, column and value with the operator code from the evaluate list.
 * The In and NotIn variants take a List of ids instead of a single value.
 */
public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ZC_Account", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ZC_Account", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ZC_Account", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdIn(java.util.List<Long> zcAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ZC_Account", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ZC_Account", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ZC_Account", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ZC_Account", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdNotIn(java.util.List<Long> zcAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ZC_Account", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}
				/**
				 * These mirror the zcAccountId factories, using the same operator codes on
				 * ZOHO_ACCOUNT_ID.
				 */
				public static com.zoho.creator.entitymodel.BeanPredicate zohoAccountIdEqual(Long zohoAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ZC_Account", "ZOHO_ACCOUNT_ID", zohoAccountId, 0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate zohoAccountIdGreaterThanOrEqual(Long zohoAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ZC_Account", "ZOHO_ACCOUNT_ID", zohoAccountId, 4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate zohoAccountIdGreaterThan(Long zohoAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ZC_Account", "ZOHO_ACCOUNT_ID", zohoAccountId, 5);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate zohoAccountIdIn(java.util.List<Long> zohoAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ZC_Account", "ZOHO_ACCOUNT_ID", zohoAccountId, 8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate zohoAccountIdLessThanOrEqual(Long zohoAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ZC_Account", "ZOHO_ACCOUNT_ID", zohoAccountId, 6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate zohoAccountIdLessThan(Long zohoAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ZC_Account", "ZOHO_ACCOUNT_ID", zohoAccountId, 7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate zohoAccountIdNotEqual(Long zohoAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ZC_Account", "ZOHO_ACCOUNT_ID", zohoAccountId, 1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate zohoAccountIdNotIn(java.util.List<Long> zohoAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ZC_Account", "ZOHO_ACCOUNT_ID", zohoAccountId, 9);
	}

}
