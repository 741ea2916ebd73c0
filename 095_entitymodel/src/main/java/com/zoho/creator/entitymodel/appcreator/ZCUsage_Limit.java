/*
 * Holds one ZCUsage_Limit table row in memory as five nullable column values keyed by USAGE_ID,
 * and converts it to and from persistence rows, query criteria, joins and a compact binary form.
 * Values come in through the setters or the two update methods. updateRelations then resolves
 * ZC_ACCOUNT_ID to a ZC_Account entity in the same parent data set and records that link there.
 * The static BeanPredicate factories and evaluate use the same operation codes, so a predicate
 * built for a column matches what evaluate does with this instance's value. equals, hashCode and
 * the nested key class all rest on USAGE_ID alone.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;

public class ZCUsage_Limit implements Entity, Externalizable{
	
	static final long serialVersionUID = -321222240L;
	
	/**
	 * Cached hash, where -1 means not yet computed. hashCode() fills it in the first time it sees
	 * a non-null usageId.
	 */
	private int hashCode = -1;
	
	/**
	 * Data set this entity belongs to. updateRelations searches it for the referenced account and
	 * records the relation in it, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	
  	/**
  	 * Public no-argument constructor, which Externalizable needs so that readExternal can fill a
  	 * fresh instance.
  	 */
  	public ZCUsage_Limit(){
		hashCode = -1;
	}
  	
  	public ZCUsage_Limit(EntityDataSet parentDataSet){
		this.parentDataSet= parentDataSet;
		hashCode = -1;
	}
  	
  	/**
  	 * Copies the five column values from the given entity into a new one attached to the given
  	 * data set. The resolved account bean is not copied, so call updateRelations again to relink
  	 * it.
  	 */
  	public ZCUsage_Limit(EntityDataSet parentDataSet,ZCUsage_Limit zCUsage_LimitEntity){
		this.parentDataSet= parentDataSet;
		hashCode = -1;
		this.usageId=zCUsage_LimitEntity.getUsageId();
		this.zcAccountId=zCUsage_LimitEntity.getZcAccountId();
		this.usageBucket=zCUsage_LimitEntity.getUsageBucket();
		this.limitKey=zCUsage_LimitEntity.getLimitKey();
		this.limitValue=zCUsage_LimitEntity.getLimitValue();
		
	}
  	
  	/**
  	 * Value key made only from the usage id, used as the lookup key for this entity in a data set.
  	 * Two keys are equal exactly when their ids match.
  	 */
  	public static class ZCUsageLimitEntityKey implements Entity.EntityKey{
  		
  		private final int hashCode;
  		
  		private final long usageId;
  		
		/**
		 * The hash is fixed at construction from Long.hashCode, so a usage id of 5 gives hash 5.
		 */
		public ZCUsageLimitEntityKey(long usageId){
			this.usageId=usageId;
			this.hashCode=Long.hashCode(usageId);
		}
		
		/**
		 * Uses an exact class check, so a subclass key never equals this one even when the ids
		 * match.
		 */
		public boolean equals(Object passedObject){
			if(this==passedObject){
				return true;
			}
			if(passedObject==null||getClass()!=passedObject.getClass()){
				return false;
			}
			ZCUsageLimitEntityKey passedEntityKey=(ZCUsageLimitEntityKey)passedObject;
			if(usageId!=passedEntityKey.usageId){
				return false;
			}
			return true;
		} 	
		
		public int hashCode(){
			return hashCode;
		}
		
		public String toString(){
			return "["+usageId+"]";
		}
	}
	
	/**
	 * Builds the copy through the copying constructor, so it has the same column values but no
	 * linked account bean.
	 */
	public Entity getCopy(EntityDataSet parentEntityDataSet){
		return new ZCUsage_Limit(parentEntityDataSet,this);
	}

	public String getTableNameInDataBase(){
		return "ZCUsage_Limit";
	}

	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentEntityDataSet){
		parentDataSet=parentEntityDataSet;
	}

	/**
	 * Unboxes usageId into the key, so usageId must be set first; a null id throws
	 * NullPointerException here.
	 */
	public Entity.EntityKey getPrimaryKey(){
		return new ZCUsageLimitEntityKey(usageId);
	}

	/**
	 * Holds only the primary key column. That is enough to identify the stored row but carries
	 * none of the other values.
	 */
	public com.adventnet.persistence.Row getRowWithPK() {
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("ZCUsage_Limit");
		row.set("USAGE_ID",usageId);
		return row;
	}

	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
		com.adventnet.ds.query.Criteria pkCriteria = null; 
		com.adventnet.ds.query.Column USAGE_IDColumn = new com.adventnet.ds.query.Column ("ZCUsage_Limit","USAGE_ID");
		// Comparison code 0 is the same code that evaluate and the ...Equal factories use for
		// equality.
		pkCriteria = new com.adventnet.ds.query.Criteria(USAGE_IDColumn,usageId,0);

		return pkCriteria;
	}

	/**
	 * The only primary key column. isPrimaryKey checks names against this list.
	 */
	private static String[] pkColumns = {"USAGE_ID"};
	
    private Long usageId;
	private Long zcAccountId;
	private Integer usageBucket;
	private Integer limitKey;
	private Long limitValue;
	/**
	 * Account entity resolved from zcAccountId by updateRelations. It is not part of equals,
	 * hashCode, toString or serialization.
	 */
	private ZC_Account zcAccountIdBean;

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column. For example, ("USAGE_ID") gives true,
	 * ("USAGE_ID","LIMIT_KEY") gives false, and an empty argument list gives true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String ... columnNames){
		for(int i=0;i<columnNames.length;i++){
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns,columnNames[i])){

				return false;
			}
		}

		return true;
	}


  /**
   * Maps a database column name to its getter. An unknown name returns null, the same as a column
   * whose value is null.
   */
  public Object get(String columnName) {
    if ("USAGE_ID".equals(columnName)) {
      return (Object) getUsageId();
    } else if ("ZC_ACCOUNT_ID".equals(columnName)) {
      return (Object) getZcAccountId();
    } else if ("USAGE_BUCKET".equals(columnName)) {
      return (Object) getUsageBucket();
    } else if ("LIMIT_KEY".equals(columnName)) {
      return (Object) getLimitKey();
    } else if ("LIMIT_VALUE".equals(columnName)) {
      return (Object) getLimitValue();
    }
    return null;
  }

  public void setUsageId(Long usageId){
		this.usageId=usageId;
	}
	public Long getUsageId(){
		return usageId;
	}
  public void setZcAccountId(Long zcAccountId){
		this.zcAccountId=zcAccountId;
	}
	public Long getZcAccountId(){
		return zcAccountId;
	}
  public void setUsageBucket(Integer usageBucket){
		this.usageBucket=usageBucket;
	}
	public Integer getUsageBucket(){
		return usageBucket;
	}
  public void setLimitKey(Integer limitKey){
		this.limitKey=limitKey;
	}
	public Integer getLimitKey(){
		return limitKey;
	}
  public void setLimitValue(Long limitValue){
		this.limitValue=limitValue;
	}
	public Long getLimitValue(){
		return limitValue;
	}
  public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
		this.zcAccountIdBean=zcAccountIdBean;
	}
	public ZC_Account getZcAccountIdBean(){
		return zcAccountIdBean;
	}
/**
 * Builds a predicate that matches only entities whose usage id equals the given value.
 */
public static Predicate getPKPredicate(Long usageId)
{
	return PredicateUtils.allPredicate(new Predicate[]{usageIdEqual(usageId)});
}

/**
 * Copies all five columns by name from a persistence row. A null row leaves the entity unchanged.
 */
public void update(com.adventnet.persistence.Row row)throws DataAccessException,IllegalArgumentException
{
	if(row==null)return;
	// Rejects rows from any other table before reading columns. A column value of a different type
	// throws ClassCastException at the cast.
	if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
	{
		throw new IllegalArgumentException("Tablenames do not match");
	}
	setUsageId((Long)row.get("USAGE_ID"));
	setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
	setUsageBucket((Integer)row.get("USAGE_BUCKET"));
	setLimitKey((Integer)row.get("LIMIT_KEY"));
	setLimitValue((Long)row.get("LIMIT_VALUE"));
}

/**
 * Reads columns by position, in the order USAGE_ID, ZC_ACCOUNT_ID, USAGE_BUCKET, LIMIT_KEY,
 * LIMIT_VALUE. These positions must follow the table's column order.
 */
public void update(EntityRow row) throws SQLException
{
	if(row==null)return;
	if(!row.getTableName().equals(getTableNameInDataBase()))
	{
		throw new IllegalArgumentException("Table names do not match");
	}
	// When the row holds every column, all five are copied, including nulls.
	if(row.allColumnValuesPresent())
	{
		setUsageId((Long)row.get(0));
		setZcAccountId((Long)row.get(1));
		setUsageBucket((Integer)row.get(2));
		setLimitKey((Integer)row.get(3));
		setLimitValue((Long)row.get(4));
	}
	else
	{
		// For a partial row, only the columns present are copied. Any absent column keeps its
		// current value, so a row with only column 4 changes LIMIT_VALUE alone.
		if(row.isColumnValuePresent(0))
		setUsageId((Long)row.get(0));
		if(row.isColumnValuePresent(1))
		setZcAccountId((Long)row.get(1));
		if(row.isColumnValuePresent(2))
		setUsageBucket((Integer)row.get(2));
		if(row.isColumnValuePresent(3))
		setLimitKey((Integer)row.get(3));
		if(row.isColumnValuePresent(4))
		setLimitValue((Long)row.get(4));
	}
}

	/**
	 * Links this entity to its ZC_Account in the parent data set. With a null zcAccountId, or no
	 * match found, the existing bean and relation index are left as they are.
	 */
	public void updateRelations(){
		ZC_Account zcusageLimitFkEntity = null;
		if(zcAccountId != null){
			// When ZC_ACCOUNT_ID is the account table's primary key, a direct key lookup is used.
			// Otherwise the data set is searched with an equality predicate.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);//No I18n
				zcusageLimitFkEntity = (ZC_Account)parentDataSet.getEntity("ZC_Account",key);//No I18n
			}
			else{
				BeanPredicate zcusageLimitFkPredicate= ZC_Account.zcAccountIdEqual(zcAccountId);
				zcusageLimitFkEntity = (ZC_Account)parentDataSet.getEntity(zcusageLimitFkPredicate);
			}
		}
		if(zcusageLimitFkEntity != null){
			setZcAccountIdBean(zcusageLimitFkEntity);
			// Records the relation under the foreign key column name, in addition to setting the
			// bean on this entity.
			parentDataSet.updateRelationIndex(zcusageLimitFkEntity,this,"ZC_ACCOUNT_ID");
		}
	}

	// operation codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object bean,int operation)
	{
		// Picks the column by name, then the comparison by code. Ordering comparisons cast the
		// argument to the column's Long or Integer type, and in/not-in cast it to a Collection, so
		// an argument of the wrong type throws ClassCastException.
		if("USAGE_ID".equals(columnName))
    	{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getUsageId(),bean);
				case 1:
					return BeanPredicateUtil.notEqual(getUsageId(),bean);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getUsageId(),(Long)bean);
				case 7:
					return BeanPredicateUtil.lessThan(getUsageId(),(Long)bean);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getUsageId(),(Long)bean);
				case 5:
					return BeanPredicateUtil.greaterThan(getUsageId(),(Long)bean);
				case 8:
					return BeanPredicateUtil.in(getUsageId(),(java.util.Collection)bean);
				case 9:
					return BeanPredicateUtil.notIn(getUsageId(),(java.util.Collection)bean);
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
    	{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getZcAccountId(),bean);
				case 1:
					return BeanPredicateUtil.notEqual(getZcAccountId(),bean);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)bean);
				case 7:
					return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)bean);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)bean);
				case 5:
					return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)bean);
				case 8:
					return BeanPredicateUtil.in(getZcAccountId(),(java.util.Collection)bean);
				case 9:
					return BeanPredicateUtil.notIn(getZcAccountId(),(java.util.Collection)bean);
			}
		}
		else if("USAGE_BUCKET".equals(columnName))
    	{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getUsageBucket(),bean);
				case 1:
					return BeanPredicateUtil.notEqual(getUsageBucket(),bean);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getUsageBucket(),(Integer)bean);
				case 7:
					return BeanPredicateUtil.lessThan(getUsageBucket(),(Integer)bean);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getUsageBucket(),(Integer)bean);
				case 5:
					return BeanPredicateUtil.greaterThan(getUsageBucket(),(Integer)bean);
				case 8:
					return BeanPredicateUtil.in(getUsageBucket(),(java.util.Collection)bean);
				case 9:
					return BeanPredicateUtil.notIn(getUsageBucket(),(java.util.Collection)bean);
			}
		}
		else if("LIMIT_KEY".equals(columnName))
    	{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getLimitKey(),bean);
				case 1:
					return BeanPredicateUtil.notEqual(getLimitKey(),bean);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLimitKey(),(Integer)bean);
				case 7:
					return BeanPredicateUtil.lessThan(getLimitKey(),(Integer)bean);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLimitKey(),(Integer)bean);
				case 5:
					return BeanPredicateUtil.greaterThan(getLimitKey(),(Integer)bean);
				case 8:
					return BeanPredicateUtil.in(getLimitKey(),(java.util.Collection)bean);
				case 9:
					return BeanPredicateUtil.notIn(getLimitKey(),(java.util.Collection)bean);
			}
		}
		else if("LIMIT_VALUE".equals(columnName))
    	{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getLimitValue(),bean);
				case 1:
					return BeanPredicateUtil.notEqual(getLimitValue(),bean);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLimitValue(),(Long)bean);
				case 7:
					return BeanPredicateUtil.lessThan(getLimitValue(),(Long)bean);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLimitValue(),(Long)bean);
				case 5:
					return BeanPredicateUtil.greaterThan(getLimitValue(),(Long)bean);
				case 8:
					return BeanPredicateUtil.in(getLimitValue(),(java.util.Collection)bean);
				case 9:
					return BeanPredicateUtil.notIn(getLimitValue(),(java.util.Collection)bean);
			}
		}

		// Reached for an unknown column name or any code outside the listed eight (for example 2
		// or 3). Both cases count as not matching.
		return false;
	}

/**
 * Only usage ids are compared, so two rows with the same id but different limits are equal, and
 * two instances with null ids are also equal.
 */
public boolean equals(Object obj)
{
	if (obj == null)
	{
		return false;
	}
	if (this == obj)
	{
		return true;
	}
	// Uses instanceof, unlike the key class, so subclass instances can compare equal.
	if(! (obj instanceof ZCUsage_Limit))
	{
		return false;
	}
	ZCUsage_Limit temp = (ZCUsage_Limit) obj;
	if((temp.getUsageId() == null) &&
	 ( usageId != null))
	{
		return false;
	}
	else if((temp.getUsageId() != null) &&
	 (temp.getUsageId().equals(usageId) == false))
	{
		return false;
	}
	return true;
}

/**
 * Result is -1 plus the id's hash, so a usage id of 5 gives 4. While the id is null, the result
 * stays -1 and is recomputed on each call.
 */
public int hashCode()
{
	// The cached value is reused once it differs from -1, so later changes to usageId do not
	// change the result.
	if(hashCode == -1)
	{
		if(usageId != null)
		{
			hashCode = hashCode + usageId.hashCode() ;
		}
	}
	return hashCode;
}

/**
 * Gives the table name followed by every column as NAME=value pairs inside braces. Null values
 * print as "null".
 */
public String toString()
{
	final String equal="=";
	final String comma=",";
	StringBuilder builder= new StringBuilder();
	builder.append(getTableNameInDataBase());
	builder.append(equal).append("{");
	builder.append("USAGE_ID");
	builder.append(equal);
	builder.append(getUsageId());
	builder.append(comma);
	builder.append("ZC_ACCOUNT_ID");
	builder.append(equal);
	builder.append(getZcAccountId());
	builder.append(comma);
	builder.append("USAGE_BUCKET");
	builder.append(equal);
	builder.append(getUsageBucket());
	builder.append(comma);
	builder.append("LIMIT_KEY");
	builder.append(equal);
	builder.append(getLimitKey());
	builder.append(comma);
	builder.append("LIMIT_VALUE");
	builder.append(equal);
	builder.append(getLimitValue());
	
	builder.append("}");
	return builder.toString();
}
/**
 * Writes each column in fixed order as a marker byte, 'p' for null or 's' followed by the value.
 * With usageId 7 and the rest null, that is 's', eight bytes for 7, then four 'p' bytes, 13 bytes
 * in all.
 */
public void writeExternal(java.io.ObjectOutput out)throws java.io.IOException
{

	// readExternal must read the fields in exactly this order and with the same widths: long,
	// long, int, int, long.
	if(usageId == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeLong(usageId);
	}
	if(zcAccountId == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeLong(zcAccountId);
	}
	if(usageBucket == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeInt(usageBucket);
	}
	if(limitKey == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeInt(limitKey);
	}
	if(limitValue == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeLong(limitValue);
	}
}
/**
 * Reads the layout that writeExternal produces. Any marker other than 'p' means a value follows. A
 * null marker leaves the field as it was, which is null on a new instance.
 */
public void readExternal(java.io.ObjectInput in)throws java.io.IOException,ClassNotFoundException
{

	if(in.readByte() != 'p')
	{
		usageId=in.readLong();
	}
	if(in.readByte() != 'p')
	{
		zcAccountId=in.readLong();
	}
	if(in.readByte() != 'p')
	{
		usageBucket=in.readInt();
	}
	if(in.readByte() != 'p')
	{
		limitKey=in.readInt();
	}
	if(in.readByte() != 'p')
	{
		limitValue=in.readLong();
	}
}
/**
 * Each factory below tags its value with one operation code: 0 equal, 1 not equal, 4 greater or
 * equal, 5 greater, 6 less or equal, 7 less, 8 in a list, 9 not in a list.
 */
public static BeanPredicate usageIdEqual(Long mValue){
	return new BeanPredicate("ZCUsage_Limit", "USAGE_ID",mValue,0);//No I18N
}
public static BeanPredicate usageIdGreaterThanOrEqual(Long mValue){
	return new BeanPredicate("ZCUsage_Limit", "USAGE_ID",mValue,4);//No I18N
}
public static BeanPredicate usageIdGreaterThan(Long mValue){
	return new BeanPredicate("ZCUsage_Limit", "USAGE_ID",mValue,5);//No I18N
}
/**
 * The list form pairs with evaluate's in case, which reads the argument as a Collection.
 */
public static BeanPredicate usageIdIn(List<Long> mValue){
	return new BeanPredicate("ZCUsage_Limit", "USAGE_ID",mValue,8);//No I18N
}
public static BeanPredicate usageIdLessThanOrEqual(Long mValue){
	return new BeanPredicate("ZCUsage_Limit", "USAGE_ID",mValue,6);//No I18N
}
public static BeanPredicate usageIdLessThan(Long mValue){
	return new BeanPredicate("ZCUsage_Limit", "USAGE_ID",mValue,7);//No I18N
}
public static BeanPredicate usageIdNotEqual(Long mValue){
	return new BeanPredicate("ZCUsage_Limit", "USAGE_ID",mValue,1);//No I18N
}
public static BeanPredicate usageIdNotIn(List<Long> mValue){
	return new BeanPredicate("ZCUsage_Limit", "USAGE_ID",mValue,9);//No I18N
}
public static BeanPredicate zcAccountIdEqual(Long mValue){
	return new BeanPredicate("ZCUsage_Limit", "ZC_ACCOUNT_ID",mValue,0);//No I18N
}
public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long mValue){
	return new BeanPredicate("ZCUsage_Limit", "ZC_ACCOUNT_ID",mValue,4);//No I18N
}
public static BeanPredicate zcAccountIdGreaterThan(Long mValue){
	return new BeanPredicate("ZCUsage_Limit", "ZC_ACCOUNT_ID",mValue,5);//No I18N
}
public static BeanPredicate zcAccountIdIn(List<Long> mValue){
	return new BeanPredicate("ZCUsage_Limit", "ZC_ACCOUNT_ID",mValue,8);//No I18N
}
public static BeanPredicate zcAccountIdLessThanOrEqual(Long mValue){
	return new BeanPredicate("ZCUsage_Limit", "ZC_ACCOUNT_ID",mValue,6);//No I18N
}
public static BeanPredicate zcAccountIdLessThan(Long mValue){
	return new BeanPredicate("ZCUsage_Limit", "ZC_ACCOUNT_ID",mValue,7);//No I18N
}
public static BeanPredicate zcAccountIdNotEqual(Long mValue){
	return new BeanPredicate("ZCUsage_Limit", "ZC_ACCOUNT_ID",mValue,1);//No I18N
}
public static BeanPredicate zcAccountIdNotIn(List<Long> mValue){
	return new BeanPredicate("ZCUsage_Limit", "ZC_ACCOUNT_ID",mValue,9);//No I18N
}
public static BeanPredicate usageBucketEqual(Integer mValue){
	return new BeanPredicate("ZCUsage_Limit", "USAGE_BUCKET",mValue,0);//No I18N
}
public static BeanPredicate usageBucketGreaterThanOrEqual(Integer mValue){
	return new BeanPredicate("ZCUsage_Limit", "USAGE_BUCKET",mValue,4);//No I18N
}
public static BeanPredicate usageBucketGreaterThan(Integer mValue){
	return new BeanPredicate("ZCUsage_Limit", "USAGE_BUCKET",mValue,5);//No I18N
}
public static BeanPredicate usageBucketIn(List<Integer> mValue){
	return new BeanPredicate("ZCUsage_Limit", "USAGE_BUCKET",mValue,8);//No I18N
}
public static BeanPredicate usageBucketLessThanOrEqual(Integer mValue){
	return new BeanPredicate("ZCUsage_Limit", "USAGE_BUCKET",mValue,6);//No I18N
}
public static BeanPredicate usageBucketLessThan(Integer mValue){
	return new BeanPredicate("ZCUsage_Limit", "USAGE_BUCKET",mValue,7);//No I18N
}
public static BeanPredicate usageBucketNotEqual(Integer mValue){
	return new BeanPredicate("ZCUsage_Limit", "USAGE_BUCKET",mValue,1);//No I18N
}
public static BeanPredicate usageBucketNotIn(List<Integer> mValue){
	return new BeanPredicate("ZCUsage_Limit", "USAGE_BUCKET",mValue,9);//No I18N
}
public static BeanPredicate limitKeyEqual(Integer mValue){
	return new BeanPredicate("ZCUsage_Limit", "LIMIT_KEY",mValue,0);//No I18N
}
public static BeanPredicate limitKeyGreaterThanOrEqual(Integer mValue){
	return new BeanPredicate("ZCUsage_Limit", "LIMIT_KEY",mValue,4);//No I18N
}
public static BeanPredicate limitKeyGreaterThan(Integer mValue){
	return new BeanPredicate("ZCUsage_Limit", "LIMIT_KEY",mValue,5);//No I18N
}
public static BeanPredicate limitKeyIn(List<Integer> mValue){
	return new BeanPredicate("ZCUsage_Limit", "LIMIT_KEY",mValue,8);//No I18N
}
public static BeanPredicate limitKeyLessThanOrEqual(Integer mValue){
	return new BeanPredicate("ZCUsage_Limit", "LIMIT_KEY",mValue,6);//No I18N
}
public static BeanPredicate limitKeyLessThan(Integer mValue){
	return new BeanPredicate("ZCUsage_Limit", "LIMIT_KEY",mValue,7);//No I18N
}
public static BeanPredicate limitKeyNotEqual(Integer mValue){
	return new BeanPredicate("ZCUsage_Limit", "LIMIT_KEY",mValue,1);//No I18N
}
public static BeanPredicate limitKeyNotIn(List<Integer> mValue){
	return new BeanPredicate("ZCUsage_Limit", "LIMIT_KEY",mValue,9);//No I18N
}
public static BeanPredicate limitValueEqual(Long mValue){
	return new BeanPredicate("ZCUsage_Limit", "LIMIT_VALUE",mValue,0);//No I18N
}
public static BeanPredicate limitValueGreaterThanOrEqual(Long mValue){
	return new BeanPredicate("ZCUsage_Limit", "LIMIT_VALUE",mValue,4);//No I18N
}
public static BeanPredicate limitValueGreaterThan(Long mValue){
	return new BeanPredicate("ZCUsage_Limit", "LIMIT_VALUE",mValue,5);//No I18N
}
public static BeanPredicate limitValueIn(List<Long> mValue){
	return new BeanPredicate("ZCUsage_Limit", "LIMIT_VALUE",mValue,8);//No I18N
}
public static BeanPredicate limitValueLessThanOrEqual(Long mValue){
	return new BeanPredicate("ZCUsage_Limit", "LIMIT_VALUE",mValue,6);//No I18N
}
public static BeanPredicate limitValueLessThan(Long mValue){
	return new BeanPredicate("ZCUsage_Limit", "LIMIT_VALUE",mValue,7);//No I18N
}
public static BeanPredicate limitValueNotEqual(Long mValue){
	return new BeanPredicate("ZCUsage_Limit", "LIMIT_VALUE",mValue,1);//No I18N
}
public static BeanPredicate limitValueNotIn(List<Long> mValue){
	return new BeanPredicate("ZCUsage_Limit", "LIMIT_VALUE",mValue,9);//No I18N
}
/**
 * Join with ZC_Account as the base table and this table as the referencing one, matched on
 * ZC_ACCOUNT_ID in both.
 */
public static Join getZcAccountIdJoin(int joinType){
	String[] baseCol = {"ZC_ACCOUNT_ID"};
	String[] refCol = {"ZC_ACCOUNT_ID"};
	Join join = new Join("ZC_Account", "ZCUsage_Limit", baseCol, refCol ,joinType);//No I18N
	return join;
}
/**
 * Same column match with the table roles swapped, so this table is the base and ZC_Account is the
 * referenced one.
 */
public static Join getReversedZcAccountIdJoin(int joinType){
	String[] refCol = {"ZC_ACCOUNT_ID"};
	String[] baseCol = {"ZC_ACCOUNT_ID"};
	Join join = new Join("ZCUsage_Limit", "ZC_Account", baseCol, refCol ,joinType);//No I18N
	return join;
}
/**
 * Aliased version of the join above. A null or empty alias leaves that table unaliased.
 */
public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String[] baseCol = {"ZC_ACCOUNT_ID"};
	String[] refCol = {"ZC_ACCOUNT_ID"};
	Table baseTable= baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("ZC_Account", baseTableAlias) : new Table("ZC_Account");//No I18N
	Table refTable= refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("ZCUsage_Limit", refTableAlias) : new Table("ZCUsage_Limit");//No I18N
	Join join = new Join(baseTable, refTable, baseCol, refCol ,joinType);//No I18N
	return join;
}
/**
 * Aliased version of the reversed join. Here baseTableAlias applies to this table and
 * refTableAlias to ZC_Account.
 */
public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String[] refCol = {"ZC_ACCOUNT_ID"};
	String[] baseCol = {"ZC_ACCOUNT_ID"};
	Table refTable= refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("ZC_Account", refTableAlias) : new Table("ZC_Account");//No I18N
	Table baseTable= baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("ZCUsage_Limit", baseTableAlias) : new Table("ZCUsage_Limit");//No I18N
	Join join = new Join(baseTable, refTable, baseCol, refCol ,joinType);//No I18N
	return join;
}
}
