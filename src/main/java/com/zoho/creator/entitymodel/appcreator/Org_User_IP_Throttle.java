/*
 * Maps one row of the Org_User_IP_Throttle table onto a Java object with three columns:
 * THROTTLE_ID as primary key, ORG_ID and USER_BUCKET. Rows are loaded through the two update
 * methods, either from a persistence Row by column name or from an EntityRow by column position.
 * Once parentDataSet is set, updateRelations links the row to its Throttle and Spaceids rows and
 * records those links in the data set's relation index. The static factories build BeanPredicate,
 * Criteria and Join objects. These describe the same columns for in-memory filtering and for SQL
 * queries. The Externalizable methods write and read the three column values in a fixed order.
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

/**
 * Implements Externalizable, so only writeExternal and readExternal decide what is stored;
 * parentDataSet and the two linked beans are never written.
 */
public class Org_User_IP_Throttle implements  Entity ,Externalizable
{
	static final long serialVersionUID = -1426448739L;
	
	/**
	 * The copy carries only the three column values and is bound to parentDs; the linked beans
	 * stay null until updateRelations runs on the copy.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDs )
	{
		return new Org_User_IP_Throttle( parentDs, this );
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Org_User_IP_Throttle";
	}

	/**
	 * Holds -1 to mean "not yet computed"; hashCode() fills it on first use, and the constructors
	 * reset it to -1.
	 */
	private int hashCode=-1;

	public Org_User_IP_Throttle()
	{
		hashCode=-1;
	}

	/**
	 * Supplies the entity lookups and the relation index used by updateRelations; it must be set
	 * before that method runs with a non-null id.
	 */
	private EntityDataSet parentDataSet;
	public Org_User_IP_Throttle( EntityDataSet parentDataSet )
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Column values are copied through the setters; the source's parentDataSet, cached hash and
	 * linked beans are not carried over.
	 */
	public Org_User_IP_Throttle( EntityDataSet parentDataSet,Org_User_IP_Throttle row)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.setThrottleId(row.getThrottleId());
		this.setOrgId(row.getOrgId());
		this.setUserBucket(row.getUserBucket());
		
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

	/**
	 * The key wraps only throttleId, and it is built even when throttleId is null.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		Object pkValue = throttleId;

		EntityKey primaryKey = new com.zoho.creator.entitymodel.EntityKey(  pkValue);
		return primaryKey;
	}

	/**
	 * Produces a Row for this table that holds only the primary-key column, suitable for
	 * identifying this record without its other values.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Org_User_IP_Throttle");

		row.set("THROTTLE_ID",throttleId );
	
		return row;
	}

	/**
	 * Compares THROTTLE_ID with the current throttleId using comparison code 0, the same code this
	 * file's equality predicates pass to BeanPredicate.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria criteria = null;
		Column col1 = new Column("Org_User_IP_Throttle", "THROTTLE_ID");
		criteria=new Criteria(col1,throttleId,0);
		return criteria;
	}


	/**
	 * Single-element list of the key columns, shared by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = {
		"THROTTLE_ID",
		};
    
	/**
	 * Returns the static array itself, so a caller that writes into it changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
    }
	/**
	 * True only when every name given is a key column: isPrimaryKey("THROTTLE_ID") is true,
	 * isPrimaryKey("THROTTLE_ID","ORG_ID") is false, and a call with no names returns true because
	 * the loop never runs.
	 */
	public static  boolean isPrimaryKey(String... columnNames)
    {
       for (int i=0;i<columnNames.length;i++)
	   {
		   if(!ArrayUtils.contains( pkColumns,columnNames[i]))
		   {
			  return false;
		   }

	   }
	   return true;
	}
	/**
	 * Matches column names exactly and case-sensitively; an unknown name such as "org_id" returns
	 * null, the same as a known column whose value is null.
	 */
	public Object get(String columnName)
    {
		if("THROTTLE_ID".equals(columnName))
		{
			return getThrottleId( );
		}
		else if("ORG_ID".equals(columnName))
		{
			return getOrgId( );
		}
		else if("USER_BUCKET".equals(columnName))
		{
			return getUserBucket( );
		}
        return null;
    }


	private  Long throttleId;

	/**
	*This method is used to set Long value to  throttleId
	*@param throttleId specifies the throttleId
	*/
	public  void setThrottleId(Long  throttleId)
	{
		this.throttleId=throttleId;
	}

	/**
	*This method is used to get the throttleId
	*@return  Long which represents the throttleId
	*/
	public  Long getThrottleId()
	{
		return throttleId;
	}

	private  Long orgId;

	/**
	*This method is used to set Long value to  orgId
	*@param orgId specifies the orgId
	*/
	public  void setOrgId(Long  orgId)
	{
		this.orgId=orgId;
	}

	/**
	*This method is used to get the orgId
	*@return  Long which represents the orgId
	*/
	public  Long getOrgId()
	{
		return orgId;
	}

	private  Integer userBucket;

	/**
	*This method is used to set Integer value to  userBucket
	*@param userBucket specifies the userBucket
	*/
	public  void setUserBucket(Integer  userBucket)
	{
		this.userBucket=userBucket;
	}

	/**
	*This method is used to get the userBucket
	*@return  Integer which represents the userBucket
	*/
	public  Integer getUserBucket()
	{
		return userBucket;
	}

	  /**
	   * Filled by updateRelations with the Throttle entity whose THROTTLE_ID matches this row; it
	   * is not copied or serialized.
	   */
	  private Throttle throttleIdBean=null;
	  public void setThrottleIdBean(Throttle throttleIdBean)
		{
		  this.throttleIdBean=throttleIdBean;
		}
	  public Throttle getThrottleIdBean()
	  {
		  return throttleIdBean;
	  }
	  /**
	   * Filled by updateRelations with the Spaceids entity whose CREATOR_USER_ID equals this row's
	   * orgId.
	   */
	  private Spaceids orgIdBean=null;
	  public void setOrgIdBean(Spaceids orgIdBean)
		{
		  this.orgIdBean=orgIdBean;
		}
	  public Spaceids getOrgIdBean()
	  {
		  return orgIdBean;
	  }
	/**
	 * Wraps the single equality predicate in an all-of predicate, so the result matches exactly
	 * the entities whose THROTTLE_ID equals the argument.
	 */
	public static Predicate getPKPredicate(Long throttleId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{throttleIdEqual(throttleId)});
	}

	/**
	 * A null row is ignored, a row from another table throws before any field changes, and every
	 * column is overwritten, with absent values becoming null.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts require the Row to hold a Long, a Long and an Integer; a value of another type
		// throws ClassCastException part way through, leaving the earlier columns already set.
		setThrottleId((Long)row.get("THROTTLE_ID"));
		setOrgId((Long)row.get("ORG_ID"));
		setUserBucket((Integer)row.get("USER_BUCKET"));
	}


	/**
	 * Reads columns by position, 0 for THROTTLE_ID, 1 for ORG_ID and 2 for USER_BUCKET, so the
	 * EntityRow must use that column order.
	 */
	public void update(EntityRow row) throws SQLException
    {
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// A full row overwrites all three fields, while a partial row sets only the positions it
		// has and keeps the current values elsewhere: a row with only position 2 present changes
		// userBucket alone.
		if (row.allColumnValuesPresent())
		{
			setThrottleId((Long)row.get(0));
			setOrgId((Long)row.get(1));
			setUserBucket((Integer)row.get(2));
		}
		else 
		{
			if(row.isColumnValuePresent(0))
			{
				setThrottleId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setOrgId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setUserBucket((Integer)row.get(2));
			}
		}
	}
	/**
	 * Resolves both foreign keys against parentDataSet; a null id or an entity not found leaves
	 * the existing bean untouched and adds no index entry.
	 */
	public void updateRelations()
	{
		Throttle orgUserIpThrottleFk1Entity=null;
		if(throttleId!=null)
        {
			// If THROTTLE_ID is Throttle's key, a direct key lookup is used; otherwise the data
			// set is searched with a predicate on that column.
			if(Throttle.isPrimaryKey("THROTTLE_ID"))
			{
				EntityKey eKey= new com.zoho.creator.entitymodel.EntityKey(throttleId);
				orgUserIpThrottleFk1Entity=(Throttle)parentDataSet.getEntity("Throttle",eKey);
			}
			else
			{
				BeanPredicate orgUserIpThrottleFk1Predicate=Throttle.throttleIdEqual(throttleId);
				orgUserIpThrottleFk1Entity=(Throttle)parentDataSet.getEntity(orgUserIpThrottleFk1Predicate);
			}
        }
		if(orgUserIpThrottleFk1Entity!=null) 
		{
			setThrottleIdBean(orgUserIpThrottleFk1Entity);
			// Records in the data set that this row references the Throttle entity through
			// THROTTLE_ID, after the bean link is set.
			parentDataSet.updateRelationIndex(orgUserIpThrottleFk1Entity,this,"THROTTLE_ID");
		}
		Spaceids orgUserIpThrottleFk2Entity=null;
		if(orgId!=null)
        {
			// ORG_ID refers to Spaceids.CREATOR_USER_ID, so orgId is looked up either as a
			// Spaceids key or through a predicate on that column.
			if(Spaceids.isPrimaryKey("CREATOR_USER_ID"))
			{
				EntityKey eKey= new com.zoho.creator.entitymodel.EntityKey(orgId);
				orgUserIpThrottleFk2Entity=(Spaceids)parentDataSet.getEntity("Spaceids",eKey);
			}
			else
			{
				BeanPredicate orgUserIpThrottleFk2Predicate=Spaceids.creatorUserIdEqual(orgId);
				orgUserIpThrottleFk2Entity=(Spaceids)parentDataSet.getEntity(orgUserIpThrottleFk2Predicate);
			}
        }
		if(orgUserIpThrottleFk2Entity!=null) 
		{
			setOrgIdBean(orgUserIpThrottleFk2Entity);
			parentDataSet.updateRelationIndex(orgUserIpThrottleFk2Entity,this,"ORG_ID");
		}
	}

	 // operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	 public boolean evaluate(String fieldName, Object fieldValue, int operator)
	 {
		 // Compares one column with fieldValue using the operator codes listed above; a column
		 // name not matched, or operator 2, 3 or any other unlisted code, falls through to false.
		 if("THROTTLE_ID".equals(fieldName))
		 {
	 		switch(operator)
	 		{
	 			case 0:
	 				return BeanPredicateUtil.equal(getThrottleId(), fieldValue);

	 			case 1:
	 				return BeanPredicateUtil.notEqual(getThrottleId(), fieldValue);

	 			// The ordering codes 4 to 7 cast fieldValue to the column's type, so for
	 			// THROTTLE_ID an Integer argument throws ClassCastException instead of comparing;
	 			// codes 8 and 9 need a Collection.
	 			case 4:
	 				return BeanPredicateUtil.greaterThanOrEqual(getThrottleId(), (Long)fieldValue);

	 			case 5:
	 				return BeanPredicateUtil.greaterThan(getThrottleId(), (Long)fieldValue);

	 			case 6:
	 				return BeanPredicateUtil.lessThanOrEqual(getThrottleId(), (Long)fieldValue);

	 			case 7:
	 				return BeanPredicateUtil.lessThan(getThrottleId(), (Long)fieldValue);

	 			case 8:
	 				return BeanPredicateUtil.in(getThrottleId(), (Collection)fieldValue);

	 			case 9:
	 				return BeanPredicateUtil.notIn(getThrottleId(), (Collection)fieldValue);

	 		}
	 	}
		 else if("ORG_ID".equals(fieldName))
		 {
	 		switch(operator)
	 		{
	 			case 0:
	 				return BeanPredicateUtil.equal(getOrgId(), fieldValue);

	 			case 1:
	 				return BeanPredicateUtil.notEqual(getOrgId(), fieldValue);

	 			// ORG_ID follows the same pattern: Long for the ordering codes, any Collection for
	 			// in and not-in.
	 			case 4:
	 				return BeanPredicateUtil.greaterThanOrEqual(getOrgId(), (Long)fieldValue);

	 			case 5:
	 				return BeanPredicateUtil.greaterThan(getOrgId(), (Long)fieldValue);

	 			case 6:
	 				return BeanPredicateUtil.lessThanOrEqual(getOrgId(), (Long)fieldValue);

	 			case 7:
	 				return BeanPredicateUtil.lessThan(getOrgId(), (Long)fieldValue);

	 			case 8:
	 				return BeanPredicateUtil.in(getOrgId(), (Collection)fieldValue);

	 			case 9:
	 				return BeanPredicateUtil.notIn(getOrgId(), (Collection)fieldValue);

	 		}
	 	}
		 else if("USER_BUCKET".equals(fieldName))
		 {
	 		switch(operator)
	 		{
	 			case 0:
	 				return BeanPredicateUtil.equal(getUserBucket(), fieldValue);

	 			case 1:
	 				return BeanPredicateUtil.notEqual(getUserBucket(), fieldValue);

	 			// USER_BUCKET is an Integer column, so the ordering codes need an Integer here,
	 			// not a Long.
	 			case 4:
	 				return BeanPredicateUtil.greaterThanOrEqual(getUserBucket(), (Integer)fieldValue);

	 			case 5:
	 				return BeanPredicateUtil.greaterThan(getUserBucket(), (Integer)fieldValue);

	 			case 6:
	 				return BeanPredicateUtil.lessThanOrEqual(getUserBucket(), (Integer)fieldValue);

	 			case 7:
	 				return BeanPredicateUtil.lessThan(getUserBucket(), (Integer)fieldValue);

	 			case 8:
	 				return BeanPredicateUtil.in(getUserBucket(), (Collection)fieldValue);

	 			case 9:
	 				return BeanPredicateUtil.notIn(getUserBucket(), (Collection)fieldValue);

	 		}
	 	}

		 // Reached for an unknown field and for any operator code without a case in the matching
		 // switch.
		 return false;
	 }


	/**
	 * Two instances are equal when their throttleIds are both null or equal; ORG_ID, USER_BUCKET
	 * and parentDataSet are ignored, matching getPrimaryKey.
	 */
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
	  if(!(object instanceof Org_User_IP_Throttle))
	  {
		  return false;
	  }

	  Org_User_IP_Throttle obj = (Org_User_IP_Throttle)object;
	  if(
		((obj.getThrottleId()==null)!=(this.throttleId==null)) || (obj.getThrottleId()!=null && !(obj.getThrottleId().equals(this.throttleId))) ) 
	  {
		  return false;
	  }
      return true;
    }

    /**
     * Computed once from throttleId and cached: throttleId 5 gives -1 + 5 = 4, and a null
     * throttleId leaves -1, which is recomputed on each call.
     */
    @Override
	public int hashCode()
    {
        if(hashCode==-1)
        {
		   if(this.throttleId!=null)
		   {
			hashCode += this.throttleId.hashCode();
		   }
		}
        return hashCode;
    }

    /**
     * Produces text like Org_User_IP_Throttle={THROTTLE_ID=5,ORG_ID=7,USER_BUCKET=null}, printing
     * null for unset values.
     */
    @Override
	public String toString()
    {
		String equal="=";
		String comma=",";
		StringBuilder stringBuilder= new StringBuilder();
		stringBuilder.append( this.getTableNameInDataBase() ).append( equal );
		stringBuilder.append( "{");
		stringBuilder.append("THROTTLE_ID").append( equal ).append( getThrottleId() ).append( comma );
		stringBuilder.append("ORG_ID").append( equal ).append( getOrgId() ).append( comma );
		stringBuilder.append("USER_BUCKET").append( equal ).append( getUserBucket() );
		stringBuilder.append( "}");
        return stringBuilder.toString();
    }


    /**
     * Each field is written as a marker byte, 'p' for null or 's' followed by the value, in the
     * order throttleId, orgId, userBucket; throttleId 5, orgId null, userBucket 3 gives 1+8, then
     * 1, then 1+4, for 15 bytes.
     */
    public void writeExternal(ObjectOutput out)
    throws IOException
    {
		if(this.throttleId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)this.throttleId);

		}
		if(this.orgId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)this.orgId);

		}
		if(this.userBucket==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt((int)this.userBucket);

		}

    }

    /**
     * Must read in exactly the order writeExternal wrote; any marker other than 'p' is taken to
     * mean a value follows, and a 'p' leaves the field at its current value.
     */
    public void readExternal(ObjectInput in)
    throws IOException,ClassNotFoundException
    {
        if(in.readByte()!='p')
        {
        this.throttleId = in.readLong();
       }
        if(in.readByte()!='p')
        {
        this.orgId = in.readLong();
       }
        if(in.readByte()!='p')
        {
        this.userBucket = in.readInt();
       }

    }

	/**
	 * Each factory fixes the table and column and passes the operator code from the list above
	 * evevaluate: 0 equal, 4 >=, 5 >, 6 <=, 7 <, 1 not equal.
	 */
	public static BeanPredicate throttleIdEqual(Long throttleId)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "THROTTLE_ID",throttleId,0);
		return predicate;
	}
	public static BeanPredicate throttleIdGreaterThanOrEqual(Long throttleId)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "THROTTLE_ID",throttleId,4);
		return predicate;
	}
	public static BeanPredicate throttleIdGreaterThan(Long throttleId)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "THROTTLE_ID",throttleId,5);
		return predicate;
	}
	/**
	 * The in and not-in variants, codes 8 and 9, take a List that evaluate later reads as a
	 * Collection.
	 */
	public static BeanPredicate throttleIdIn(List<Long> throttleId)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "THROTTLE_ID",throttleId,8);
		return predicate;
	}
	public static BeanPredicate throttleIdLessThanOrEqual(Long throttleId)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "THROTTLE_ID",throttleId,6);
		return predicate;
	}
	public static BeanPredicate throttleIdLessThan(Long throttleId)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "THROTTLE_ID",throttleId,7);
		return predicate;
	}
	public static BeanPredicate throttleIdNotEqual(Long throttleId)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "THROTTLE_ID",throttleId,1);
		return predicate;
	}
	public static BeanPredicate throttleIdNotIn(List<Long> throttleId)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "THROTTLE_ID",throttleId,9);
		return predicate;
	}
	/**
	 * ORG_ID predicates, matching the ORG_ID branch of evaluate with Long arguments.
	 */
	public static BeanPredicate orgIdEqual(Long orgId)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "ORG_ID",orgId,0);
		return predicate;
	}
	public static BeanPredicate orgIdGreaterThanOrEqual(Long orgId)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "ORG_ID",orgId,4);
		return predicate;
	}
	public static BeanPredicate orgIdGreaterThan(Long orgId)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "ORG_ID",orgId,5);
		return predicate;
	}
	public static BeanPredicate orgIdIn(List<Long> orgId)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "ORG_ID",orgId,8);
		return predicate;
	}
	public static BeanPredicate orgIdLessThanOrEqual(Long orgId)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "ORG_ID",orgId,6);
		return predicate;
	}
	public static BeanPredicate orgIdLessThan(Long orgId)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "ORG_ID",orgId,7);
		return predicate;
	}
	public static BeanPredicate orgIdNotEqual(Long orgId)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "ORG_ID",orgId,1);
		return predicate;
	}
	public static BeanPredicate orgIdNotIn(List<Long> orgId)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "ORG_ID",orgId,9);
		return predicate;
	}
	/**
	 * USER_BUCKET predicates take Integer values, matching the Integer casts in evaluate.
	 */
	public static BeanPredicate userBucketEqual(Integer userBucket)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "USER_BUCKET",userBucket,0);
		return predicate;
	}
	public static BeanPredicate userBucketGreaterThanOrEqual(Integer userBucket)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "USER_BUCKET",userBucket,4);
		return predicate;
	}
	public static BeanPredicate userBucketGreaterThan(Integer userBucket)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "USER_BUCKET",userBucket,5);
		return predicate;
	}
	public static BeanPredicate userBucketIn(List<Integer> userBucket)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "USER_BUCKET",userBucket,8);
		return predicate;
	}
	public static BeanPredicate userBucketLessThanOrEqual(Integer userBucket)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "USER_BUCKET",userBucket,6);
		return predicate;
	}
	public static BeanPredicate userBucketLessThan(Integer userBucket)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "USER_BUCKET",userBucket,7);
		return predicate;
	}
	public static BeanPredicate userBucketNotEqual(Integer userBucket)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "USER_BUCKET",userBucket,1);
		return predicate;
	}
	public static BeanPredicate userBucketNotIn(List<Integer> userBucket)
	{
		BeanPredicate predicate= new BeanPredicate("Org_User_IP_Throttle", "USER_BUCKET",userBucket,9);
		return predicate;
	}


    /**
     * Joins Throttle as the base table to this table, pairing THROTTLE_ID with THROTTLE_ID;
     * joinType is passed straight to Join.
     */
    public static Join getThrottleIdJoin(int joinType)
    {
		String[] baseColumnNames =
		{
			"THROTTLE_ID",
		};
		String[] refColumnNames =
		{
			"THROTTLE_ID",
		};
		Join join= new Join("Throttle","Org_User_IP_Throttle",baseColumnNames,refColumnNames, joinType);
		return join;
    }

    /**
     * Same column pairing with the tables swapped, so this table is the base and Throttle is
     * joined to it.
     */
    public static Join getReversedThrottleIdJoin(int joinType)
    {
		String[] baseColumnNames =
		{
			"THROTTLE_ID",
		};
		String[] refColumnNames =
		{
			"THROTTLE_ID",
		};
		Join join= new Join( "Org_User_IP_Throttle","Throttle",baseColumnNames,refColumnNames, joinType);
		return join;
    }
    /**
     * A null or empty alias leaves that table unaliased; passing "t" as baseTableAlias makes only
     * the Throttle side aliased.
     */
    public static Join getThrottleIdJoin(int joinType,String baseTableAlias, String refTableAlias)
    {
		String[] baseColumnNames =
		{
			"THROTTLE_ID",
		};
		String[] refColumnNames =
		{
			"THROTTLE_ID",
		};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
			baseTable=new Table("Throttle", baseTableAlias);
		else
			baseTable=new Table("Throttle");
		if(refTableAlias!=null && !refTableAlias.isEmpty())
			refTable=new Table("Org_User_IP_Throttle", refTableAlias);
		else
			refTable=new Table("Org_User_IP_Throttle");
		Join join= new Join(baseTable,refTable,baseColumnNames,refColumnNames, joinType);
		return join;
    }

    /**
     * baseTableAlias names this table and refTableAlias names Throttle, the reverse of the
     * non-reversed alias form.
     */
    public static Join getReversedThrottleIdJoin(int joinType,String baseTableAlias, String refTableAlias)
    {
		String[] baseColumnNames =
		{
			"THROTTLE_ID",
		};
		String[] refColumnNames =
		{
			"THROTTLE_ID",
		};
		Table refTable=null;
		Table baseTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
			refTable=new Table("Throttle", refTableAlias);
		else
			refTable=new Table("Throttle");
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
			baseTable=new Table("Org_User_IP_Throttle", baseTableAlias);
		else
			baseTable=new Table("Org_User_IP_Throttle");
		Join join= new Join(baseTable,refTable,baseColumnNames,refColumnNames, joinType);
		return join;
    }
    /**
     * Links Spaceids.CREATOR_USER_ID as the base column to this table's ORG_ID, the same pairing
     * updateRelations uses.
     */
    public static Join getOrgIdJoin(int joinType)
    {
		String[] baseColumnNames =
		{
			"CREATOR_USER_ID",
		};
		String[] refColumnNames =
		{
			"ORG_ID",
		};
		Join join= new Join("Spaceids","Org_User_IP_Throttle",baseColumnNames,refColumnNames, joinType);
		return join;
    }

    /**
     * The column arrays swap along with the tables, so ORG_ID becomes the base column and
     * CREATOR_USER_ID the referenced one.
     */
    public static Join getReversedOrgIdJoin(int joinType)
    {
		String[] baseColumnNames =
		{
			"ORG_ID",
		};
		String[] refColumnNames =
		{
			"CREATOR_USER_ID",
		};
		Join join= new Join( "Org_User_IP_Throttle","Spaceids",baseColumnNames,refColumnNames, joinType);
		return join;
    }
    /**
     * Aliasing follows the Throttle join: each side is aliased only when its alias is non-null and
     * non-empty.
     */
    public static Join getOrgIdJoin(int joinType,String baseTableAlias, String refTableAlias)
    {
		String[] baseColumnNames =
		{
			"CREATOR_USER_ID",
		};
		String[] refColumnNames =
		{
			"ORG_ID",
		};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
			baseTable=new Table("Spaceids", baseTableAlias);
		else
			baseTable=new Table("Spaceids");
		if(refTableAlias!=null && !refTableAlias.isEmpty())
			refTable=new Table("Org_User_IP_Throttle", refTableAlias);
		else
			refTable=new Table("Org_User_IP_Throttle");
		Join join= new Join(baseTable,refTable,baseColumnNames,refColumnNames, joinType);
		return join;
    }

    /**
     * baseTableAlias applies to this table and refTableAlias to Spaceids, with ORG_ID matched to
     * CREATOR_USER_ID.
     */
    public static Join getReversedOrgIdJoin(int joinType,String baseTableAlias, String refTableAlias)
    {
		String[] baseColumnNames =
		{
			"ORG_ID",
		};
		String[] refColumnNames =
		{
			"CREATOR_USER_ID",
		};
		Table refTable=null;
		Table baseTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
			refTable=new Table("Spaceids", refTableAlias);
		else
			refTable=new Table("Spaceids");
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
			baseTable=new Table("Org_User_IP_Throttle", baseTableAlias);
		else
			baseTable=new Table("Org_User_IP_Throttle");
		Join join= new Join(baseTable,refTable,baseColumnNames,refColumnNames, joinType);
		return join;
    }


}
