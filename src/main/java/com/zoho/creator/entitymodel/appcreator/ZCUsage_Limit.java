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
import org.apache.commons.lang3.ArrayUtils;

public class ZCUsage_Limit implements Entity,Externalizable
{
	/**
	 * Creates an empty ZCUsage_Limit Instance
	 */
	public ZCUsage_Limit()
	{
		// -1 marks the hash code as not yet computed. This public no-arg constructor is also what
		// Externalizable uses to create the instance before readExternal fills it.
		hashCode=-1;
	}
	
	/**
	 * Creates an empty ZCUsage_Limit Instance for a parent dataset
	 * @param parentDataSet the dataset to which this instance is related to
	 */
	public ZCUsage_Limit(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Creates a copy of source ZCUsage_Limit instance
	 * @param parentDataSet the dataset to which this instance is related to
	 * @param source the original ZCUsage_Limit instance
	 */
	public ZCUsage_Limit(EntityDataSet parentDataSet,ZCUsage_Limit source)
	{
		// Copies only the six column values. The ZC_Account bean is not carried over and the hash
		// cache is reset, so the copy needs updateRelations in its new dataset to regain the
		// relation.
		this.parentDataSet=parentDataSet;
		this.hashCode = -1;
        usageId = source.getUsageId();
        zcAccountId = source.getZcAccountId();
        usageBucket = source.getUsageBucket();
        limitKey = source.getLimitKey();
        limitValue = source.getLimitValue();
        alertStatus = source.getAlertStatus();
	}	
	
	/**
	 * The Entity key class for ZCUsage_Limit
	 *
	 *
	 */
	public static class ZCUsageLimitEntityKey implements EntityKey
	{
		/**
		 * A primitive long, so a key can never stand for a null USAGE_ID.
		 */
		private final long usageId;
		
			
		private final int hashCode;
		
		/**
		 * Creates a entity key object with specified data
		 * @param usageId  USAGE_ID's value
		 */
		public ZCUsageLimitEntityKey(long usageId)
		{
		    this.usageId = usageId;
			
			// The field is final, so the hash is computed once here. It is Long.hashCode of the
			// id, e.g. 5 for id 5, which is one more than the entity's own hash for the same id.
			this.hashCode = Long.hashCode(usageId);
		
		}
		
		/**
		 * Tells whether the given keys are equal or not
		 * @param object the key which has to be compared with this ZCUsageLimitEntityKey instance
		 * @return true if all key properties are equal else false 
		 */
		public boolean equals(Object object)
		{
		    if(this == object)
			{
			    return true;
			}
			// The getClass comparison means a subclass of this key never equals a plain key, even
			// with the same usageId.
			if(object == null || this.getClass() != object.getClass())
			{
			    return false;
			}
			ZCUsageLimitEntityKey passedEntityKey = (ZCUsageLimitEntityKey)object;
			if ( this.usageId != passedEntityKey.usageId ) 
			{
			    return false;
			}
			return true;
		
		}
		
		/**
		 * Overriding hashCode method of java.lang.Object
		 */
		public int hashCode()
		{
		    return this.hashCode;
		}
		
		/**
		 * Overriding toString method of java.lang.Object
		 */
		public String toString()
		{
		    return "["+usageId+"]";
		}

	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new ZCUsage_Limit(parentDataSet,this);
	}
	
	public String getTableNameInDataBase(){
		return "ZCUsage_Limit";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	
	public EntityKey getPrimaryKey()
	{
	    
		// usageId is unboxed to the key's primitive long here, so calling this with a null usageId
		// throws NullPointerException.
		ZCUsageLimitEntityKey pkey= new ZCUsageLimitEntityKey(this.usageId);
		
			
		return pkey;
		
	}
	
	public Row getRowWithPK()
	{
		Row row = new Row("ZCUsage_Limit");
		
		// Only the key column is set, and a null usageId is written as it is.
		row.set("USAGE_ID", this.usageId);
		
		return row;
	}
	
	/**
	 * @return a criteria matching the primary key of this instance
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
			Column USAGE_IDColumn   	= new Column("ZCUsage_Limit", "USAGE_ID");
			// Operator 0 is the same code that evaluate treats as equality. A null usageId is
			// passed to the criteria as it is.
			pkCriteria	= new Criteria(USAGE_IDColumn, this.usageId, 0);
		
		return pkCriteria;
	}
	
	
	/**
	 * Must list the same columns that getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria use.
	 */
	private static String[] pkColumns={"USAGE_ID"};
	

    public static String[] getPKColumnDetails()
    {
        // Returns the shared array itself, so a caller writing into it changes what isPrimaryKey
        // accepts.
        return pkColumns;
    }
    
	/* Checks whether every passed column is a primary key column */
	public static boolean isPrimaryKey(String... columnName)
	{
		// An empty argument list returns true, since no column fails the check.
		for(int i=0; i<columnName.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnName[i]))
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Names must match exactly, including case. An unknown name returns null, which cannot be told
	 * apart from a null column value.
	 */
	public Object get(String columnName){
		
		if("USAGE_ID".equals(columnName))
		{
			return this.getUsageId();
		}
		if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return this.getZcAccountId();
		}
		if("USAGE_BUCKET".equals(columnName))
		{
			return this.getUsageBucket();
		}
		if("LIMIT_KEY".equals(columnName))
		{
			return this.getLimitKey();
		}
		if("LIMIT_VALUE".equals(columnName))
		{
			return this.getLimitValue();
		}
		if("ALERT_STATUS".equals(columnName))
		{
			return this.getAlertStatus();
		}
		
		return null;		
	}
	
	

	/**
	* Sets the value in USAGE_ID column
	* @param usageId  USAGE_ID's value
	**/
	
public void setUsageId(Long usageId)
{
	this.usageId=usageId;
	
}

/**
* Gets the value in USAGE_ID  column
* @return the USAGE_ID column's value
**/

public Long getUsageId()
{
return this.usageId;
}
	/**
	* Sets the value in ZC_ACCOUNT_ID column
	* @param zcAccountId ZC_ACCOUNT_ID's value
	**/
	
public void setZcAccountId(Long zcAccountId)
{
	this.zcAccountId=zcAccountId;
	
}

/**
* Gets the value in ZC_ACCOUNT_ID  column
* @return the ZC_ACCOUNT_ID column's value
**/

public Long getZcAccountId()
{
return this.zcAccountId;
}
	/**
	* Sets the value in USAGE_BUCKET column
	* @param usageBucket USAGE_BUCKET's value
	**/
	
public void setUsageBucket(Integer usageBucket)
{
	this.usageBucket=usageBucket;
	
}

/**
* Gets the value in USAGE_BUCKET  column
* @return the USAGE_BUCKET column's value
**/

public Integer getUsageBucket()
{
return this.usageBucket;
}
	/**
	* Sets the value in LIMIT_KEY column
	* @param limitKey LIMIT_KEY's value
	**/
	
public void setLimitKey(Integer limitKey)
{
	this.limitKey=limitKey;
	
}

/**
* Gets the value in LIMIT_KEY  column
* @return the LIMIT_KEY column's value
**/

public Integer getLimitKey()
{
return this.limitKey;
}
	/**
	* Sets the value in LIMIT_VALUE column
	* @param limitValue LIMIT_VALUE's value
	**/
	
public void setLimitValue(Long limitValue)
{
	this.limitValue=limitValue;
	
}

/**
* Gets the value in LIMIT_VALUE  column
* @return the LIMIT_VALUE column's value
**/

public Long getLimitValue()
{
return this.limitValue;
}
	/**
	* Sets the value in ALERT_STATUS column
	* @param alertStatus ALERT_STATUS's value
	**/
	
public void setAlertStatus(Boolean alertStatus)
{
	this.alertStatus=alertStatus;
	
}

/**
* Gets the value in ALERT_STATUS  column
* @return the ALERT_STATUS column's value
**/

public Boolean getAlertStatus()
{
return this.alertStatus;
}
		
	
	
	private java.lang.Long usageId;
	
	private java.lang.Long zcAccountId;
	
	private java.lang.Integer usageBucket;
	
	private java.lang.Integer limitKey;
	
	private java.lang.Long limitValue;
	
	private java.lang.Boolean alertStatus;
	
	private ZC_Account zcAccountIdBean;
	
	
	/**
	 * A reference to the dataset to which this entity is related to.
	 */
	private EntityDataSet parentDataSet;
	
	private int hashCode;
	
	
	/**
	* Sets the relation object for specified foreign key
	* @param zcAccountId the referenced ZC_Account entity
	**/
	public void setZcAccountIdBean(ZC_Account zcAccountId )
	{
		this.zcAccountIdBean = zcAccountId;
	}
	
	/**
	* Gets the referenced ZC_Account entity
	**/
	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}
	
	
	
	public static Predicate getPKPredicate(Long usageId)
	{
		// The single key predicate is wrapped in an all-predicate; any further key column would be
		// added to this array.
		return PredicateUtils.allPredicate(new Predicate[]{usageIdEqual(usageId)
								});
	}
	
	
	/**
	 * Overwrites all six columns from the row. A value of a type other than the column's wrapper
	 * type fails with ClassCastException. A null row leaves the instance unchanged.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row == null)return ;
		// A row from any other table is rejected with IllegalArgumentException before any field
		// changes.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		this.setUsageId((java.lang.Long)row.get("USAGE_ID"));
		
		this.setZcAccountId((java.lang.Long)row.get("ZC_ACCOUNT_ID"));
		
		this.setUsageBucket((java.lang.Integer)row.get("USAGE_BUCKET"));
		
		this.setLimitKey((java.lang.Integer)row.get("LIMIT_KEY"));
		
		this.setLimitValue((java.lang.Long)row.get("LIMIT_VALUE"));
		
		this.setAlertStatus((java.lang.Boolean)row.get("ALERT_STATUS"));
		
	}
	
	
	/**
	 * Column positions 0 to 5 follow the table order: USAGE_ID, ZC_ACCOUNT_ID, USAGE_BUCKET,
	 * LIMIT_KEY, LIMIT_VALUE, ALERT_STATUS. A null row leaves the instance unchanged.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)return ;
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		
		if(row.allColumnValuesPresent())
		{
			
				this.setUsageId((java.lang.Long)row.get(0));
			
				this.setZcAccountId((java.lang.Long)row.get(1));
			
				this.setUsageBucket((java.lang.Integer)row.get(2));
			
				this.setLimitKey((java.lang.Integer)row.get(3));
			
				this.setLimitValue((java.lang.Long)row.get(4));
			
				this.setAlertStatus((java.lang.Boolean)row.get(5));
			
		}
		else
		{
			// In a partial row only the present columns are overwritten; the others keep their
			// current values.
			if(row.isColumnValuePresent(0))
			{
				this.setUsageId((java.lang.Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setZcAccountId((java.lang.Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setUsageBucket((java.lang.Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setLimitKey((java.lang.Integer)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setLimitValue((java.lang.Long)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				this.setAlertStatus((java.lang.Boolean)row.get(5));
			}
			
		}
	}
	

	
	
	/**
	 * Resolves ZC_ACCOUNT_ID to the ZC_Account entity held in the parent dataset, so parentDataSet
	 * must be set whenever zcAccountId is non-null. When the id is null or no entity is found, any
	 * bean set earlier is left as it was and no relation index is updated.
	 */
	public void updateRelations()
	{
		ZC_Account zcusageLimitFkEntity = null;
		if(this.zcAccountId != null)
		{
			// A key lookup is used when ZC_ACCOUNT_ID is ZC_Account's primary key; otherwise the
			// dataset is searched with a column predicate.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				ZC_Account.ZCAccountEntityKey  key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
				zcusageLimitFkEntity = (ZC_Account)this.parentDataSet.getEntity("ZC_Account", key);
					
			}
			else 
			{
				BeanPredicate zcusageLimitFkPredicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
				zcusageLimitFkEntity = (ZC_Account)this.parentDataSet.getEntity(zcusageLimitFkPredicate);
			}
		}
		
		if( zcusageLimitFkEntity != null ){
			this.setZcAccountIdBean(zcusageLimitFkEntity );
			parentDataSet.updateRelationIndex(zcusageLimitFkEntity, this, "ZC_ACCOUNT_ID");
		}
	}
	
	
	
	/**
	 * @param columnName the column whose value is compared
	 * @param value the value to compare against
	 * @param operator the comparison operator code
	 * @return true if the column's value satisfies the comparison
	 */
	public boolean evaluate(String columnName , Object value , int operator)
	{
		// Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
		// 7 less, 8 in and 9 not in. For codes 4 to 7 the value must be the column's wrapper type,
		// and for 8 and 9 a Collection, or the cast throws ClassCastException.
		if("USAGE_ID".equals(columnName))
		{
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getUsageId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getUsageId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getUsageId(), (java.lang.Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getUsageId(), (java.lang.Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getUsageId(), (java.lang.Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getUsageId(), (java.lang.Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getUsageId(), (Collection<Long>)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getUsageId(), (Collection<Long>)value);
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getZcAccountId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getZcAccountId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (java.lang.Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (java.lang.Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (java.lang.Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getZcAccountId(), (java.lang.Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getZcAccountId(), (Collection<Long>)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection<Long>)value);
			}
		}
		else if("USAGE_BUCKET".equals(columnName))
		{
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getUsageBucket(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getUsageBucket(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getUsageBucket(), (java.lang.Integer)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getUsageBucket(), (java.lang.Integer)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getUsageBucket(), (java.lang.Integer)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getUsageBucket(), (java.lang.Integer)value);
			case 8:
				return BeanPredicateUtil.in(this.getUsageBucket(), (Collection<Integer>)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getUsageBucket(), (Collection<Integer>)value);
			}
		}
		else if("LIMIT_KEY".equals(columnName))
		{
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getLimitKey(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getLimitKey(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getLimitKey(), (java.lang.Integer)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getLimitKey(), (java.lang.Integer)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getLimitKey(), (java.lang.Integer)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getLimitKey(), (java.lang.Integer)value);
			case 8:
				return BeanPredicateUtil.in(this.getLimitKey(), (Collection<Integer>)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getLimitKey(), (Collection<Integer>)value);
			}
		}
		else if("LIMIT_VALUE".equals(columnName))
		{
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getLimitValue(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getLimitValue(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getLimitValue(), (java.lang.Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getLimitValue(), (java.lang.Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getLimitValue(), (java.lang.Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getLimitValue(), (java.lang.Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getLimitValue(), (Collection<Long>)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getLimitValue(), (Collection<Long>)value);
			}
		}
		else if("ALERT_STATUS".equals(columnName))
		{
			// ALERT_STATUS has no ordering, so codes 4 to 7 fall through to false here.
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getAlertStatus(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getAlertStatus(), value);
			case 8:
				return BeanPredicateUtil.in(this.getAlertStatus(), (Collection<Boolean>)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getAlertStatus(), (Collection<Boolean>)value);
			}
		}
		// Unknown columns and unsupported operator codes, such as 2 and 3, evaluate to false
		// rather than throwing.
		return false;
	}
	
	
	

    /**
     * Tells whether the passed object equals this ZCUsage_Limit instance
     * All primary key columns are verified for finding equality
     * @param object the Object which has to be compared.
     * @return true if all the primary key columns of both the objects are equal else false
     */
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
        
        // instanceof lets a subclass instance compare equal, whereas the key class requires
        // exactly the same class.
        if (!(object instanceof ZCUsage_Limit))
        {
            return false;
        }
        
        ZCUsage_Limit passedZCUsage_Limit = (ZCUsage_Limit) object;
		
        // Only USAGE_ID decides equality. Two instances whose USAGE_ID is null are equal, whatever
        // their other columns hold.
        boolean isPassedUsageIdNull = passedZCUsage_Limit.getUsageId() == null;
        boolean isThisUsageIdNull = this.usageId == null;		 
        
                if (!isPassedUsageIdNull && !isThisUsageIdNull) 
                {
                    if (!(passedZCUsage_Limit.getUsageId().equals(this.usageId)))
                    {
                        return false;
                    } 
                } else if (isPassedUsageIdNull != isThisUsageIdNull){
                    return false;
                }
       
        return true;
    }
    
    /**
     * Returns a hash code for primary key of this object.
     * @return a hash code for this object, based on the primary key of the object.
     */
    public int hashCode() 
    {
        // The value is computed once and setUsageId does not reset it, so the key should be set
        // before the instance goes into a hash-based collection. An instance whose usageId has
        // been null since creation hashes to -1.
        if ( this.hashCode == -1 )
        {
            if(this.usageId != null)
            {
                // The cache starts at -1 and the id's hash is added to it, so the stored value is
                // the id's hash minus one. For usageId 5 it is 4. For usageId 0 it stays -1 and is
                // recomputed on every call, with the same result.
                this.hashCode += this.usageId.hashCode();
            }
    		
        }
		
       return this.hashCode;
    }
	
	public String toString(){
		String equal ="=";
		String comma = ",";
		// Produces e.g. ZCUsage_Limit={USAGE_ID=5,ZC_ACCOUNT_ID=7,USAGE_BUCKET=null,...}, with
		// null columns printed as null.
		StringBuilder s = new StringBuilder();
		s.append(this.getTableNameInDataBase()).append(equal);
		s.append("{");
		s.append("USAGE_ID").append(equal).append(this.getUsageId()).append(comma);
		s.append("ZC_ACCOUNT_ID").append(equal).append(this.getZcAccountId()).append(comma);
		s.append("USAGE_BUCKET").append(equal).append(this.getUsageBucket()).append(comma);
		s.append("LIMIT_KEY").append(equal).append(this.getLimitKey()).append(comma);
		s.append("LIMIT_VALUE").append(equal).append(this.getLimitValue()).append(comma);
		s.append("ALERT_STATUS").append(equal).append(this.getAlertStatus()).append("}");
	    return s.toString();
	}
	
	
	static final long serialVersionUID=-321222240L;
	/**
	 * Writes the six columns in table order, each behind a one-byte marker: 's' followed by the
	 * value, or 'p' alone for null. The referenced ZC_Account bean and the parent dataset are not
	 * written, so a read instance has neither until setParentDataSet and updateRelations are
	 * called.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.usageId == null) 
			out.writeByte('p');
	else{
		out.writeByte('s');
		out.writeLong(this.usageId);
	}
	if(this.zcAccountId == null) 
			out.writeByte('p');
	else{
		out.writeByte('s');
		out.writeLong(this.zcAccountId);
	}
	if(this.usageBucket == null) 
			out.writeByte('p');
	else{
		out.writeByte('s');
		out.writeInt(this.usageBucket);
	}
	if(this.limitKey == null) 
			out.writeByte('p');
	else{
		out.writeByte('s');
		out.writeInt(this.limitKey);
	}
	if(this.limitValue == null) 
			out.writeByte('p');
	else{
		out.writeByte('s');
		out.writeLong(this.limitValue);
	}
	if(this.alertStatus == null) 
			out.writeByte('p');
	else{
		out.writeByte('s');
		out.writeBoolean(this.alertStatus);
	}
	}
	
	/**
	 * Fields must be read in exactly the order writeExternal writes them. Any marker byte other
	 * than 'p' is taken as a present value, so both methods must change together. A field whose
	 * marker is 'p' is left unassigned.
	 */
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException
	{
		//Each field is preceded by a marker byte; 'p' marks a null value
		byte usageIdType	= in.readByte();
		if(usageIdType !='p')
		this.usageId = in.readLong();
		byte zcAccountIdType	= in.readByte();
		if(zcAccountIdType !='p')
		this.zcAccountId = in.readLong();
		byte usageBucketType	= in.readByte();
		if(usageBucketType !='p')
		this.usageBucket = in.readInt();
		byte limitKeyType	= in.readByte();
		if(limitKeyType !='p')
		this.limitKey = in.readInt();
		byte limitValueType	= in.readByte();
		if(limitValueType !='p')
		this.limitValue = in.readLong();
		byte alertStatusType	= in.readByte();
		if(alertStatusType !='p')
		this.alertStatus = in.readBoolean();
	}
	/**
	 * The operator codes passed below are the ones evaluate interprets, e.g. 4 for greater or
	 * equal and 8 for in.
	 */
	public static BeanPredicate usageIdEqual(Long usageId)
	{
		return new BeanPredicate("ZCUsage_Limit", "USAGE_ID", usageId, 0);
	}

	public static BeanPredicate usageIdGreaterThanOrEqual(Long usageId)
	{
		return new BeanPredicate("ZCUsage_Limit", "USAGE_ID", usageId, 4);
	}

	public static BeanPredicate usageIdGreaterThan(Long usageId)
	{
		return new BeanPredicate("ZCUsage_Limit", "USAGE_ID", usageId, 5);
	}

	public static BeanPredicate usageIdIn(List<Long> usageId)
	{
		return new BeanPredicate("ZCUsage_Limit", "USAGE_ID", usageId, 8);
	}

	public static BeanPredicate usageIdLessThanOrEqual(Long usageId)
	{
		return new BeanPredicate("ZCUsage_Limit", "USAGE_ID", usageId, 6);
	}

	public static BeanPredicate usageIdLessThan(Long usageId)
	{
		return new BeanPredicate("ZCUsage_Limit", "USAGE_ID", usageId, 7);
	}

	public static BeanPredicate usageIdNotEqual(Long usageId)
	{
		return new BeanPredicate("ZCUsage_Limit", "USAGE_ID", usageId, 1);
	}

	public static BeanPredicate usageIdNotIn(List<Long> usageId)
	{
		return new BeanPredicate("ZCUsage_Limit", "USAGE_ID", usageId, 9);
	}

	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("ZCUsage_Limit", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("ZCUsage_Limit", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("ZCUsage_Limit", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("ZCUsage_Limit", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("ZCUsage_Limit", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("ZCUsage_Limit", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("ZCUsage_Limit", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("ZCUsage_Limit", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}

	public static BeanPredicate usageBucketEqual(Integer usageBucket)
	{
		return new BeanPredicate("ZCUsage_Limit", "USAGE_BUCKET", usageBucket, 0);
	}

	public static BeanPredicate usageBucketGreaterThanOrEqual(Integer usageBucket)
	{
		return new BeanPredicate("ZCUsage_Limit", "USAGE_BUCKET", usageBucket, 4);
	}

	public static BeanPredicate usageBucketGreaterThan(Integer usageBucket)
	{
		return new BeanPredicate("ZCUsage_Limit", "USAGE_BUCKET", usageBucket, 5);
	}

	public static BeanPredicate usageBucketIn(List<Integer> usageBucket)
	{
		return new BeanPredicate("ZCUsage_Limit", "USAGE_BUCKET", usageBucket, 8);
	}

	public static BeanPredicate usageBucketLessThanOrEqual(Integer usageBucket)
	{
		return new BeanPredicate("ZCUsage_Limit", "USAGE_BUCKET", usageBucket, 6);
	}

	public static BeanPredicate usageBucketLessThan(Integer usageBucket)
	{
		return new BeanPredicate("ZCUsage_Limit", "USAGE_BUCKET", usageBucket, 7);
	}

	public static BeanPredicate usageBucketNotEqual(Integer usageBucket)
	{
		return new BeanPredicate("ZCUsage_Limit", "USAGE_BUCKET", usageBucket, 1);
	}

	public static BeanPredicate usageBucketNotIn(List<Integer> usageBucket)
	{
		return new BeanPredicate("ZCUsage_Limit", "USAGE_BUCKET", usageBucket, 9);
	}

	public static BeanPredicate limitKeyEqual(Integer limitKey)
	{
		return new BeanPredicate("ZCUsage_Limit", "LIMIT_KEY", limitKey, 0);
	}

	public static BeanPredicate limitKeyGreaterThanOrEqual(Integer limitKey)
	{
		return new BeanPredicate("ZCUsage_Limit", "LIMIT_KEY", limitKey, 4);
	}

	public static BeanPredicate limitKeyGreaterThan(Integer limitKey)
	{
		return new BeanPredicate("ZCUsage_Limit", "LIMIT_KEY", limitKey, 5);
	}

	public static BeanPredicate limitKeyIn(List<Integer> limitKey)
	{
		return new BeanPredicate("ZCUsage_Limit", "LIMIT_KEY", limitKey, 8);
	}

	public static BeanPredicate limitKeyLessThanOrEqual(Integer limitKey)
	{
		return new BeanPredicate("ZCUsage_Limit", "LIMIT_KEY", limitKey, 6);
	}

	public static BeanPredicate limitKeyLessThan(Integer limitKey)
	{
		return new BeanPredicate("ZCUsage_Limit", "LIMIT_KEY", limitKey, 7);
	}

	public static BeanPredicate limitKeyNotEqual(Integer limitKey)
	{
		return new BeanPredicate("ZCUsage_Limit", "LIMIT_KEY", limitKey, 1);
	}

	public static BeanPredicate limitKeyNotIn(List<Integer> limitKey)
	{
		return new BeanPredicate("ZCUsage_Limit", "LIMIT_KEY", limitKey, 9);
	}

	public static BeanPredicate limitValueEqual(Long limitValue)
	{
		return new BeanPredicate("ZCUsage_Limit", "LIMIT_VALUE", limitValue, 0);
	}

	public static BeanPredicate limitValueGreaterThanOrEqual(Long limitValue)
	{
		return new BeanPredicate("ZCUsage_Limit", "LIMIT_VALUE", limitValue, 4);
	}

	public static BeanPredicate limitValueGreaterThan(Long limitValue)
	{
		return new BeanPredicate("ZCUsage_Limit", "LIMIT_VALUE", limitValue, 5);
	}

	public static BeanPredicate limitValueIn(List<Long> limitValue)
	{
		return new BeanPredicate("ZCUsage_Limit", "LIMIT_VALUE", limitValue, 8);
	}

	public static BeanPredicate limitValueLessThanOrEqual(Long limitValue)
	{
		return new BeanPredicate("ZCUsage_Limit", "LIMIT_VALUE", limitValue, 6);
	}

	public static BeanPredicate limitValueLessThan(Long limitValue)
	{
		return new BeanPredicate("ZCUsage_Limit", "LIMIT_VALUE", limitValue, 7);
	}

	public static BeanPredicate limitValueNotEqual(Long limitValue)
	{
		return new BeanPredicate("ZCUsage_Limit", "LIMIT_VALUE", limitValue, 1);
	}

	public static BeanPredicate limitValueNotIn(List<Long> limitValue)
	{
		return new BeanPredicate("ZCUsage_Limit", "LIMIT_VALUE", limitValue, 9);
	}

	public static BeanPredicate alertStatusEqual(Boolean alertStatus)
	{
		return new BeanPredicate("ZCUsage_Limit", "ALERT_STATUS", alertStatus, 0);
	}

	public static BeanPredicate alertStatusIn(List<Boolean> alertStatus)
	{
		return new BeanPredicate("ZCUsage_Limit", "ALERT_STATUS", alertStatus, 8);
	}

	public static BeanPredicate alertStatusNotEqual(Boolean alertStatus)
	{
		return new BeanPredicate("ZCUsage_Limit", "ALERT_STATUS", alertStatus, 1);
	}

	public static BeanPredicate alertStatusNotIn(List<Boolean> alertStatus)
	{
		return new BeanPredicate("ZCUsage_Limit", "ALERT_STATUS", alertStatus, 9);
	}
	/**
	 * Creates a join between ZC_Account and ZCUsage_Limit on ZC_ACCOUNT_ID
	 * @param joinType type of the join 
	 * @return a join object with ZC_Account as the base table
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		// Both sides join on the column of the same name; the reversed variant swaps which table
		// is the base.
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account", "ZCUsage_Limit", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Creates a join between ZCUsage_Limit and ZC_Account on ZC_ACCOUNT_ID
	 * @param joinType type of the join 
	 * @return a join object with ZCUsage_Limit as the base table
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		return new Join("ZCUsage_Limit", "ZC_Account", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Creates a join between ZC_Account and ZCUsage_Limit on ZC_ACCOUNT_ID
	 * @param joinType type of the join 
	 * @param baseTableAlias alias name for table ZC_Account
	 * @param refTableAlias alias name for table ZCUsage_Limit
	 * @return a join object with ZC_Account as the base table
	 */
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		Table baseTable = null;
		// A null or empty alias falls back to the bare table name.
		if((baseTableAlias != null) && (!baseTableAlias.isEmpty() ))
		{
			baseTable = new Table("ZC_Account", baseTableAlias);
		}
		else
		{
			baseTable = new Table("ZC_Account");
		}
		Table refTable = null;
		if((refTableAlias != null) && (!refTableAlias.isEmpty() ))
		{
			refTable = new Table("ZCUsage_Limit", refTableAlias);
		}
		else
		{
			refTable = new Table("ZCUsage_Limit");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Creates a join between ZCUsage_Limit and ZC_Account on ZC_ACCOUNT_ID
	 * @param joinType type of the join 
	 * @param baseTableAlias alias name for table ZCUsage_Limit
	 * @param refTableAlias alias name for table ZC_Account
	 * @return a join object with ZCUsage_Limit as the base table
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		Table refTable = null;
		// Here refTableAlias applies to ZC_Account and baseTableAlias to ZCUsage_Limit, the
		// reverse of getZcAccountIdJoin.
		if((refTableAlias != null) && (!refTableAlias.isEmpty() ))
		{
			refTable = new Table("ZC_Account", refTableAlias);
		}
		else
		{
			refTable = new Table("ZC_Account");
		}
		Table baseTable = null;
		if((baseTableAlias != null) && (!baseTableAlias.isEmpty() ))
		{
			baseTable = new Table("ZCUsage_Limit", baseTableAlias);
		}
		else
		{
			baseTable = new Table("ZCUsage_Limit");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
}
