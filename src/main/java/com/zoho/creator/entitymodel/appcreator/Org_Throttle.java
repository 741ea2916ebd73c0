/*
 * Holds one row of the Org_Throttle table as an entity with three nullable columns: THROTTLE_ID
 * (the primary key), ORG_ID and USER_BUCKET. Values enter through update from a persistence Row or
 * an EntityRow, or through readExternal, and leave through get, writeExternal and toString. The
 * entity belongs to an EntityDataSet, which updateRelations uses to find the matching Throttle and
 * Spaceids entities and record the links, so the data set must be set before that call. Static
 * helpers build BeanPredicate filters, a primary-key Criteria and query Joins toward Throttle (on
 * THROTTLE_ID) and Spaceids (CREATOR_USER_ID to ORG_ID).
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

public class Org_Throttle implements Entity,Externalizable
{
	static final long serialVersionUID = 2099209177L;
	/**
	 * Cached hash; -1 means not yet computed. It is not written by writeExternal, and every
	 * constructor resets it to -1.
	 */
	private int hashCode=-1;

	@Override
	public String getTableNameInDataBase()
	{
		return "Org_Throttle";
	}	
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet eds)
	{
		parentDataSet=eds;
	}
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// Only THROTTLE_ID forms the key, so two instances with the same id share the same
		// EntityKey.
		Object pkObj=throttleId;
		return new com.zoho.creator.entitymodel.EntityKey(pkObj);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// The returned Row carries only the key column, which is enough to identify this record
		// without its other values.
		Row thisRow=new Row("Org_Throttle");
		thisRow.set("THROTTLE_ID", throttleId);
		return thisRow;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria thisCriteria=null;
		Column THROTTLE_IDColumn=new Column("Org_Throttle", "THROTTLE_ID");
		thisCriteria=new Criteria(THROTTLE_IDColumn, throttleId, 0);
		return thisCriteria;
	}
	
	/**
	 * Owning data set, consulted by updateRelations. It is not serialized, so a deserialized
	 * instance has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	
	/**
	 * No-argument constructor required for deserialization
	 */
	public Org_Throttle()
	{
		hashCode=-1;
	}
	
	public Org_Throttle(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies only the three column values into an instance attached to the given data set; the
	 * Throttle and Spaceids bean links are not copied and stay null until updateRelations runs
	 * against the new set.
	 */
	public Org_Throttle(EntityDataSet parentDataSet,Org_Throttle org_throttleInstance)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		throttleId=org_throttleInstance.getThrottleId();
		orgId=org_throttleInstance.getOrgId();
		userBucket=org_throttleInstance.getUserBucket();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Org_Throttle(parentDataSet, this);
	}	
	
	/**
	 * Columns that make up the primary key, checked by isPrimaryKey and returned by
	 * getPKColumnDetails.
	 */
	private static String[] pkColumns = { "THROTTLE_ID" };
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column, so ("THROTTLE_ID") gives true and
	 * ("THROTTLE_ID","ORG_ID") gives false; with no arguments the loop never runs and the result
	 * is true.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for(int i=0;i<columnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	private Long throttleId;
	private Long orgId;
	private Integer userBucket;
	
	/**
	 * Linked entities filled by updateRelations; they stay null when no matching entity is found
	 * in the data set.
	 */
	private Throttle throttleIdBean;
	private Spaceids orgIdBean;
	
	/**
	 * Maps a column name to its value; an unknown name also returns null, so a null result does
	 * not tell a missing column from a null value.
	 */
	@Override
	public Object get(String columnName)
	{
		if("THROTTLE_ID".equals(columnName))
		{
			return getThrottleId();
		}
		else if("ORG_ID".equals(columnName))
		{
			return getOrgId();
		}
		else if("USER_BUCKET".equals(columnName))
		{
			return getUserBucket();
		}
		return null;
	}
	
	public void setThrottleId(Long throttleId)
	{
		this.throttleId=throttleId;
	}
	
	public Long getThrottleId()
	{
		return throttleId;
	}
	
	public void setOrgId(Long orgId)
	{
		this.orgId=orgId;
	}
	
	public Long getOrgId()
	{
		return orgId;
	}
	
	public void setUserBucket(Integer userBucket)
	{
		this.userBucket=userBucket;
	}
	
	public Integer getUserBucket()
	{
		return userBucket;
	}
	
	public void setThrottleIdBean(Throttle throttleIdBean)
	{
		this.throttleIdBean=throttleIdBean;
	}
	
	public Throttle getThrottleIdBean()
	{
		return throttleIdBean;
	}
	
	public void setOrgIdBean(Spaceids orgIdBean)
	{
		this.orgIdBean=orgIdBean;
	}
	
	public Spaceids getOrgIdBean()
	{
		return orgIdBean;
	}
	
	/**
	 * Wraps the single THROTTLE_ID equality test in an all-predicate, so it matches exactly the
	 * entities that throttleIdEqual(throttleId) matches.
	 */
	public static Predicate getPKPredicate(Long throttleId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{throttleIdEqual(throttleId)});
	}
	
	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes.
	 * Each column is cast to its field type, so a value of another type throws ClassCastException
	 * and leaves the earlier fields already set.
	 */
	@Override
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
		setThrottleId((Long)row.get("THROTTLE_ID"));
		setOrgId((Long)row.get("ORG_ID"));
		setUserBucket((Integer)row.get("USER_BUCKET"));
	}
		
	/**
	 * Indices 0, 1 and 2 are THROTTLE_ID, ORG_ID and USER_BUCKET, the same order used by get and
	 * toString.
	 */
	@Override
	public void update(EntityRow entityRow) throws SQLException
	{
		if(entityRow==null)
		{
			return;
		}
		if(!entityRow.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(entityRow.allColumnValuesPresent())
		{
			setThrottleId((Long)entityRow.get(0));
			setOrgId((Long)entityRow.get(1));
			setUserBucket((Integer)entityRow.get(2));
		}
		else
		{
			if(entityRow.isColumnValuePresent(0))
			{
				setThrottleId((Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1))
			{
				setOrgId((Long)entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2))
			{
				setUserBucket((Integer)entityRow.get(2));
			}
		}
	}
	
	/**
	 * Resolves both foreign keys against parentDataSet. A null id skips its lookup, and a lookup
	 * that finds nothing leaves the existing bean as it was.
	 */
	@Override
	public void updateRelations()
	{
		Throttle orgThrottleFk1Entity=null;
		if(throttleId!=null)
		{
			// When THROTTLE_ID is a primary key column of Throttle, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Throttle.isPrimaryKey("THROTTLE_ID"))
			{
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(throttleId);
				orgThrottleFk1Entity=(Throttle)parentDataSet.getEntity("Throttle", key);
			}
			else
			{
				BeanPredicate orgThrottleFk1Predicate=Throttle.throttleIdEqual(throttleId);
				orgThrottleFk1Entity=(Throttle)parentDataSet.getEntity(orgThrottleFk1Predicate);
			}
		}
		if(orgThrottleFk1Entity!=null)
		{
			setThrottleIdBean(orgThrottleFk1Entity);
			// Records the link under the foreign-key column name, so the data set can later go
			// from the Throttle entity to this row.
			parentDataSet.updateRelationIndex(orgThrottleFk1Entity, this, "THROTTLE_ID");
		}
		Spaceids orgThrottleFk2Entity=null;
		if(orgId!=null)
		{
			// Same choice as above: a key lookup on Spaceids when CREATOR_USER_ID is its key, else
			// a predicate search matching CREATOR_USER_ID to this ORG_ID.
			if(Spaceids.isPrimaryKey("CREATOR_USER_ID"))
			{
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(orgId);
				orgThrottleFk2Entity=(Spaceids)parentDataSet.getEntity("Spaceids", key);
			}
			else
			{
				BeanPredicate orgThrottleFk2Predicate=Spaceids.creatorUserIdEqual(orgId);
				orgThrottleFk2Entity=(Spaceids)parentDataSet.getEntity(orgThrottleFk2Predicate);
			}
		}
		if(orgThrottleFk2Entity!=null)
		{
			setOrgIdBean(orgThrottleFk2Entity);
			parentDataSet.updateRelationIndex(orgThrottleFk2Entity, this, "ORG_ID");
		}
	}
	
	/**
	 * Comparator codes handled: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
	 * equal, 7 less, 8 in, 9 not in. Any other code, or an unknown field name, ends at the final
	 * return and yields false.
	 */
	@Override
	public boolean evaluate(String fieldName,Object value,int comparator)
	{
		if("THROTTLE_ID".equals(fieldName))
		{
			switch(comparator)
			{
				case 0:
						return BeanPredicateUtil.equal(getThrottleId(), value);
				case 1:
						return BeanPredicateUtil.notEqual(getThrottleId(), value);
				case 4:
						// Range comparators cast value to the column type, so passing an Integer
						// for THROTTLE_ID throws ClassCastException; equal and not-equal take the
						// value uncast.
						return BeanPredicateUtil.greaterThanOrEqual(getThrottleId(), (Long)value);
				case 5:
						return BeanPredicateUtil.greaterThan(getThrottleId(), (Long)value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(getThrottleId(), (Long)value);
				case 7:
						return BeanPredicateUtil.lessThan(getThrottleId(), (Long)value);
				case 8:
						// In and not-in expect value to be a Collection of candidate values.
						return BeanPredicateUtil.in(getThrottleId(), (Collection)value);
				case 9:
						return BeanPredicateUtil.notIn(getThrottleId(), (Collection)value);
			}
		}
		else if("ORG_ID".equals(fieldName))
		{
			switch(comparator)
			{
				case 0:
						return BeanPredicateUtil.equal(getOrgId(), value);
				case 1:
						return BeanPredicateUtil.notEqual(getOrgId(), value);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getOrgId(), (Long)value);
				case 5:
						return BeanPredicateUtil.greaterThan(getOrgId(), (Long)value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(getOrgId(), (Long)value);
				case 7:
						return BeanPredicateUtil.lessThan(getOrgId(), (Long)value);
				case 8:
						return BeanPredicateUtil.in(getOrgId(), (Collection)value);
				case 9:
						return BeanPredicateUtil.notIn(getOrgId(), (Collection)value);
			}
		}
		else if("USER_BUCKET".equals(fieldName))
		{
			switch(comparator)
			{
				case 0:
						return BeanPredicateUtil.equal(getUserBucket(), value);
				case 1:
						return BeanPredicateUtil.notEqual(getUserBucket(), value);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getUserBucket(), (Integer)value);
				case 5:
						return BeanPredicateUtil.greaterThan(getUserBucket(), (Integer)value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(getUserBucket(), (Integer)value);
				case 7:
						return BeanPredicateUtil.lessThan(getUserBucket(), (Integer)value);
				case 8:
						return BeanPredicateUtil.in(getUserBucket(), (Collection)value);
				case 9:
						return BeanPredicateUtil.notIn(getUserBucket(), (Collection)value);
			}
		}
		return false;
	}
	
	/**
	 * Identity rests only on THROTTLE_ID: two instances with different ORG_ID or USER_BUCKET are
	 * equal when their ids match, and two instances whose ids are both null are also equal.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if(obj==null)
		{
			return false;
		}
		if(this==obj)
		{
			return true;
		}
		if(!(obj instanceof Org_Throttle))
		{
			return false;
		}
		Org_Throttle thisOrg_Throttle=(Org_Throttle)obj;
		boolean isThisThrottleIdNull=(thisOrg_Throttle.getThrottleId()==null);
		boolean isInstanceThrottleIdNull=(throttleId==null);
		if(isThisThrottleIdNull ||isInstanceThrottleIdNull)
		{
			if(isThisThrottleIdNull!=isInstanceThrottleIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!thisOrg_Throttle.getThrottleId().equals(throttleId))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Adds the id's hash to the -1 starting value and keeps the sum. For throttleId 5L,
	 * Long.hashCode gives 5 and the result is 4. With a null id, or an id whose hash is 0 such as
	 * 0L, the sum stays -1 and is worked out again on each call with the same answer, which keeps
	 * it consistent with equals.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode==-1)
		{
			if(throttleId!=null)
			{
				hashCode+=throttleId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces a form such as Org_Throttle={THROTTLE_ID=5,ORG_ID=null,USER_BUCKET=3}; null fields
	 * print as "null".
	 */
	@Override
	public String toString()
	{
		String equal="=",coma=",";
		StringBuilder strBuf=new StringBuilder();
		strBuf.append(getTableNameInDataBase());
		strBuf.append(equal);
		strBuf.append("{");
		strBuf.append("THROTTLE_ID");
		strBuf.append(equal);
		strBuf.append(getThrottleId());
		strBuf.append(coma);
		strBuf.append("ORG_ID");
		strBuf.append(equal);
		strBuf.append(getOrgId());
		strBuf.append(coma);
		strBuf.append("USER_BUCKET");
		strBuf.append(equal);
		strBuf.append(getUserBucket());
		strBuf.append("}");
		return strBuf.toString();
	}
	
	/**
	 * Each field is written as a marker byte, 'p' for null, or 's' followed by a long or int
	 * value. The field order must match readExternal exactly, or every value after the first
	 * mismatch is read from the wrong bytes.
	 */
	@Override
	public void writeExternal(ObjectOutput ous) throws IOException
	{
		if(throttleId==null)
		{
			ous.writeByte('p');
		}
		else
		{
			ous.writeByte('s');
			ous.writeLong(throttleId);
		}
		if(orgId==null)
		{
			ous.writeByte('p');
		}
		else
		{
			ous.writeByte('s');
			ous.writeLong(orgId);
		}
		if(userBucket==null)
		{
			ous.writeByte('p');
		}
		else
		{
			ous.writeByte('s');
			ous.writeInt(userBucket);
		}
	}
	
	/**
	 * Any marker other than 'p' is taken to mean a value follows. Fields whose marker is 'p' are
	 * left untouched, which gives null on an instance made by the no-argument constructor.
	 */
	@Override
	public void readExternal(ObjectInput ois) throws IOException,ClassNotFoundException
	{
		if(ois.readByte()!='p')
		{
			throttleId=ois.readLong();
		}
		if(ois.readByte()!='p')
		{
			orgId=ois.readLong();
		}
		if(ois.readByte()!='p')
		{
			userBucket=ois.readInt();
		}
	}
	
	/**
	 * Each factory encodes its comparison with the same codes evaluate handles: 0 equal, 1 not
	 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 */
	public static BeanPredicate throttleIdEqual(Long throttleId)
	{
		return new BeanPredicate("Org_Throttle", "THROTTLE_ID", throttleId, 0);
	}
	
	public static BeanPredicate throttleIdGreaterThanOrEqual(Long throttleId)
	{
		return new BeanPredicate("Org_Throttle", "THROTTLE_ID", throttleId, 4);
	}
	
	public static BeanPredicate throttleIdGreaterThan(Long throttleId)
	{
		return new BeanPredicate("Org_Throttle", "THROTTLE_ID", throttleId, 5);
	}
	
	/**
	 * The In and NotIn forms take a List of candidate values, matched against the Collection cast
	 * in evaluate.
	 */
	public static BeanPredicate throttleIdIn(List<Long> throttleId)
	{
		return new BeanPredicate("Org_Throttle", "THROTTLE_ID", throttleId, 8);
	}
	
	public static BeanPredicate throttleIdLessThanOrEqual(Long throttleId)
	{
		return new BeanPredicate("Org_Throttle", "THROTTLE_ID", throttleId, 6);
	}
	
	public static BeanPredicate throttleIdLessThan(Long throttleId)
	{
		return new BeanPredicate("Org_Throttle", "THROTTLE_ID", throttleId, 7);
	}
	
	public static BeanPredicate throttleIdNotEqual(Long throttleId)
	{
		return new BeanPredicate("Org_Throttle", "THROTTLE_ID", throttleId, 1);
	}
	
	public static BeanPredicate throttleIdNotIn(List<Long> throttleId)
	{
		return new BeanPredicate("Org_Throttle", "THROTTLE_ID", throttleId, 9);
	}
	
	public static BeanPredicate orgIdEqual(Long orgId)
	{
		return new BeanPredicate("Org_Throttle", "ORG_ID", orgId, 0);
	}
	
	public static BeanPredicate orgIdGreaterThanOrEqual(Long orgId)
	{
		return new BeanPredicate("Org_Throttle", "ORG_ID", orgId, 4);
	}
	
	public static BeanPredicate orgIdGreaterThan(Long orgId)
	{
		return new BeanPredicate("Org_Throttle", "ORG_ID", orgId, 5);
	}
	
	public static BeanPredicate orgIdIn(List<Long> orgId)
	{
		return new BeanPredicate("Org_Throttle", "ORG_ID", orgId, 8);
	}
	
	public static BeanPredicate orgIdLessThanOrEqual(Long orgId)
	{
		return new BeanPredicate("Org_Throttle", "ORG_ID", orgId, 6);
	}
	
	public static BeanPredicate orgIdLessThan(Long orgId)
	{
		return new BeanPredicate("Org_Throttle", "ORG_ID", orgId, 7);
	}
	
	public static BeanPredicate orgIdNotEqual(Long orgId)
	{
		return new BeanPredicate("Org_Throttle", "ORG_ID", orgId, 1);
	}
	
	public static BeanPredicate orgIdNotIn(List<Long> orgId)
	{
		return new BeanPredicate("Org_Throttle", "ORG_ID", orgId, 9);
	}
	
	public static BeanPredicate userBucketEqual(Integer userBucket)
	{
		return new BeanPredicate("Org_Throttle", "USER_BUCKET", userBucket, 0);
	}
	
	public static BeanPredicate userBucketGreaterThanOrEqual(Integer userBucket)
	{
		return new BeanPredicate("Org_Throttle", "USER_BUCKET", userBucket, 4);
	}
	
	public static BeanPredicate userBucketGreaterThan(Integer userBucket)
	{
		return new BeanPredicate("Org_Throttle", "USER_BUCKET", userBucket, 5);
	}
	
	public static BeanPredicate userBucketIn(List<Integer> userBucket)
	{
		return new BeanPredicate("Org_Throttle", "USER_BUCKET", userBucket, 8);
	}
	
	public static BeanPredicate userBucketLessThanOrEqual(Integer userBucket)
	{
		return new BeanPredicate("Org_Throttle", "USER_BUCKET", userBucket, 6);
	}
	
	public static BeanPredicate userBucketLessThan(Integer userBucket)
	{
		return new BeanPredicate("Org_Throttle", "USER_BUCKET", userBucket, 7);
	}
	
	public static BeanPredicate userBucketNotEqual(Integer userBucket)
	{
		return new BeanPredicate("Org_Throttle", "USER_BUCKET", userBucket, 1);
	}
	
	public static BeanPredicate userBucketNotIn(List<Integer> userBucket)
	{
		return new BeanPredicate("Org_Throttle", "USER_BUCKET", userBucket, 9);
	}
	
	/**
	 * Joins Throttle as base to Org_Throttle as reference on THROTTLE_ID in both tables; the
	 * reversed form swaps which table is the base.
	 */
	public static Join getThrottleIdJoin(int joinType)
	{
		String[] baseColumns={"THROTTLE_ID"};
		String[] refColumns={"THROTTLE_ID"};
		Join thisJoin=new Join("Throttle", "Org_Throttle", baseColumns, refColumns, joinType);
		return thisJoin; 
	}
	
	public static Join getReversedThrottleIdJoin(int joinType)
	{
		String[] refColumns={"THROTTLE_ID"};
		String[] baseColumns={"THROTTLE_ID"};
		Join thisJoin=new Join("Org_Throttle", "Throttle", baseColumns, refColumns, joinType);
		return thisJoin; 
	}
	
	/**
	 * A null or empty alias leaves that table unaliased. Here tableAliasName1 names Throttle and
	 * tableAliasName2 names Org_Throttle.
	 */
	public static Join getThrottleIdJoin(int joinType,String tableAliasName1,String tableAliasName2)
	{
		String[] baseColumns={"THROTTLE_ID"};
		String[] refColumns={"THROTTLE_ID"};
		Table baseTable=(tableAliasName1 != null && !tableAliasName1.isEmpty())?new Table("Throttle", tableAliasName1):new Table("Throttle");
		Table refTable=(tableAliasName2 != null && !tableAliasName2.isEmpty())?new Table("Org_Throttle", tableAliasName2):new Table("Org_Throttle");
		Join thisJoin=new Join(baseTable,refTable, baseColumns, refColumns, joinType);
		return thisJoin; 
	}
	
	/**
	 * Unlike the forward form, tableAliasName1 here aliases Org_Throttle, now the base table, and
	 * tableAliasName2 aliases Throttle.
	 */
	public static Join getReversedThrottleIdJoin(int joinType,String tableAliasName1,String tableAliasName2)
	{
		String[] refColumns={"THROTTLE_ID"};
		String[] baseColumns={"THROTTLE_ID"};
		Table refTable=(tableAliasName2 != null && !tableAliasName2.isEmpty())?new Table("Throttle", tableAliasName2):new Table("Throttle");
		Table baseTable=(tableAliasName1 != null && !tableAliasName1.isEmpty())?new Table("Org_Throttle", tableAliasName1):new Table("Org_Throttle");
		Join thisJoin=new Join(baseTable,refTable, baseColumns, refColumns, joinType);
		return thisJoin; 
	}
	
	/**
	 * Links Spaceids.CREATOR_USER_ID as base to Org_Throttle.ORG_ID as reference, the same pairing
	 * updateRelations uses to find the Spaceids entity.
	 */
	public static Join getOrgIdJoin(int joinType)
	{
		String[] baseColumns={"CREATOR_USER_ID"};
		String[] refColumns={"ORG_ID"};
		Join thisJoin=new Join("Spaceids", "Org_Throttle", baseColumns, refColumns, joinType);
		return thisJoin; 
	}
	
	public static Join getReversedOrgIdJoin(int joinType)
	{
		String[] refColumns={"CREATOR_USER_ID"};
		String[] baseColumns={"ORG_ID"};
		Join thisJoin=new Join("Org_Throttle", "Spaceids", baseColumns, refColumns, joinType);
		return thisJoin; 
	}
	
	/**
	 * tableAliasName1 aliases Spaceids and tableAliasName2 aliases Org_Throttle; a null or empty
	 * alias uses the plain table.
	 */
	public static Join getOrgIdJoin(int joinType,String tableAliasName1,String tableAliasName2)
	{
		String[] baseColumns={"CREATOR_USER_ID"};
		String[] refColumns={"ORG_ID"};
		Table baseTable=(tableAliasName1 != null && !tableAliasName1.isEmpty())?new Table("Spaceids", tableAliasName1):new Table("Spaceids");
		Table refTable=(tableAliasName2 != null && !tableAliasName2.isEmpty())?new Table("Org_Throttle", tableAliasName2):new Table("Org_Throttle");
		Join thisJoin=new Join(baseTable,refTable, baseColumns, refColumns, joinType);
		return thisJoin; 
	}
	
	/**
	 * In the reversed form tableAliasName1 aliases Org_Throttle, the base holding ORG_ID, and
	 * tableAliasName2 aliases Spaceids.
	 */
	public static Join getReversedOrgIdJoin(int joinType,String tableAliasName1,String tableAliasName2)
	{
		String[] refColumns={"CREATOR_USER_ID"};
		String[] baseColumns={"ORG_ID"};
		Table refTable=(tableAliasName2 != null && !tableAliasName2.isEmpty())?new Table("Spaceids", tableAliasName2):new Table("Spaceids");
		Table baseTable=(tableAliasName1 != null && !tableAliasName1.isEmpty())?new Table("Org_Throttle", tableAliasName1):new Table("Org_Throttle");
		Join thisJoin=new Join(baseTable,refTable, baseColumns, refColumns, joinType);
		return thisJoin; 
	}
	
}
