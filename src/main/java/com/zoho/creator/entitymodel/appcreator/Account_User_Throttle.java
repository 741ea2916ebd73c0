/*
 * Holds one row of the Account_User_Throttle table as an in-memory entity with three nullable
 * columns. THROTTLE_ID alone is the key used for identity, equality, hashing and primary-key
 * lookups. Values arrive through the two update methods, from a persistence Row or an EntityRow,
 * and updateRelations then resolves the two foreign keys into Throttle and Spaceids beans through
 * the owning EntityDataSet. The static BeanPredicate factories and evaluate share one set of
 * integer operator codes, so predicates built here can be tested against an instance in memory.
 * The Join helpers build joins to the same two referenced tables, and writeExternal/readExternal
 * give a compact binary form of the column values only.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Account_User_Throttle implements Entity,Externalizable{

	static final long serialVersionUID = 823990136L; 
	
	/**
	 * Cached result of hashCode; -1 marks "not yet computed" and is also what a null key leaves
	 * behind.
	 */
	private int hashCode = -1;
	
	/**
	 * Data set that owns this entity; updateRelations reads and indexes through it, so it must be
	 * set before that call whenever a foreign key is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable creates instances through this constructor before readExternal fills them;
	 * parentDataSet stays null until setParentDataSet is called.
	 */
	public Account_User_Throttle()
	{
		hashCode = -1;
	}

	public Account_User_Throttle(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the three column values but not the Throttle and Spaceids beans, which stay null on
	 * the copy until updateRelations runs against the new data set.
	 */
	public Account_User_Throttle(EntityDataSet parentDataSet, Account_User_Throttle source) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.throttleId = source.getThrottleId();
		this.creatorUserId = source.getCreatorUserId();
		this.userBucket = source.getUserBucket();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Account_User_Throttle(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Account_User_Throttle";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps the single key column; a null throttleId yields a key around null rather than an
	 * exception.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		Object pkValue;

		pkValue = this.throttleId;		
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * The row carries only THROTTLE_ID, which is enough to address this record without its other
	 * columns.
	 */
	@Override
	public Row getRowWithPK() {
		Row row;

		row = new Row("Account_User_Throttle");
		row.set("THROTTLE_ID", throttleId);

		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria;
		Column THROTTLE_IDColumn;

		pkCriteria = null;
		THROTTLE_IDColumn = new Column("Account_User_Throttle", "THROTTLE_ID"); 
		// Operator 0 is the same code that evaluate and throttleIdEqual treat as equality.
		pkCriteria = new Criteria(THROTTLE_IDColumn, throttleId, 0);

		return pkCriteria;
	}


	/**
	 * Shared by every instance; the static block below fills it with the one key column name.
	 */
	private static String[] pkColumns = new String[1];
	private Long throttleId;
	private Long creatorUserId;
	private Integer userBucket;
	/**
	 * Resolved referenced entities, filled only by updateRelations; they are not serialized,
	 * copied or compared.
	 */
	private Throttle throttleIdBean;
	private Spaceids creatorUserIdBean;

	static
	{
		pkColumns = new String[1];
		pkColumns[0] = "THROTTLE_ID";

	}

	/**
	 * Returns the shared array itself, so writing into it changes what isPrimaryKey accepts for
	 * all instances.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every name given is a key column; with no arguments the loop never runs and the
	 * result is true. For example ("THROTTLE_ID") gives true and ("THROTTLE_ID", "USER_BUCKET")
	 * gives false.
	 */
	public static boolean isPrimaryKey(String ... keys)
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
	 * Unknown column names return null, which callers cannot tell apart from a stored null value.
	 */
	public Object get(String columnName)
	{
		if("THROTTLE_ID".equals(columnName))
		{return getThrottleId();}
		if("CREATOR_USER_ID".equals(columnName))
		{return getCreatorUserId();}
		if("USER_BUCKET".equals(columnName))
		{return getUserBucket();}
		
		return null;
	}

	public void setThrottleId(Long throttleId)
	{
		this.throttleId = throttleId;
	}

	public Long getThrottleId()
	{
		return throttleId;
	}

	public void setCreatorUserId(Long creatorUserId)
	{
		this.creatorUserId = creatorUserId;
	}

	public Long getCreatorUserId()
	{
		return creatorUserId;
	}

	public void setUserBucket(Integer userBucket)
	{
		this.userBucket = userBucket;
	}

	public Integer getUserBucket()
	{
		return userBucket;
	}


	public void setThrottleIdBean(Throttle throttleIdBean)
	{
		this.throttleIdBean = throttleIdBean;
	}

	public Throttle getThrottleIdBean()
	{
		return throttleIdBean;
	}

	public void setCreatorUserIdBean(Spaceids creatorUserIdBean)
	{
		this.creatorUserIdBean = creatorUserIdBean;
	}

	public Spaceids getCreatorUserIdBean()
	{
		return creatorUserIdBean;
	}


	/**
	 * Wraps the single key predicate in an all-of predicate, the same shape a key of several
	 * columns would take.
	 */
	public static Predicate getPKPredicate(Long throttleId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{throttleIdEqual(throttleId)});
	}

	/**
	 * A null row is ignored silently, but a row from another table throws. All three fields are
	 * overwritten from the row, and a value of the wrong type fails with ClassCastException.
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
		setThrottleId((Long)row.get("THROTTLE_ID"));
		setCreatorUserId((Long)row.get("CREATOR_USER_ID"));
		setUserBucket((Integer)row.get("USER_BUCKET"));
	}

	/**
	 * Reads by position: 0 is THROTTLE_ID, 1 is CREATOR_USER_ID and 2 is USER_BUCKET, so the row's
	 * column order must match. When some values are absent, only the present positions are written
	 * and the other fields keep their values. For example, a row holding only position 2 changes
	 * userBucket alone.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all three fields are set without checking each
			// position.
			if(row.allColumnValuesPresent())
			{
				setThrottleId((Long)row.get(0));
				setCreatorUserId((Long)row.get(1));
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
					setCreatorUserId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setUserBucket((Integer)row.get(2));
				}
			}
		}
	}

	/**
	 * Each foreign key is looked up only when it is non-null. A key with no match leaves the
	 * existing bean untouched rather than clearing it.
	 */
	public void updateRelations()
	{
		Throttle accountUserThrottleFk1Entity = null;
		if(throttleId!=null)
		{
		
			// If THROTTLE_ID is Throttle's key, the data set can fetch by EntityKey; otherwise the
			// code falls back to a predicate search over Throttle entities.
			if(Throttle.isPrimaryKey("THROTTLE_ID"))
			{
				EntityKey key;
				key = new com.zoho.creator.entitymodel.EntityKey(throttleId);
				accountUserThrottleFk1Entity = (Throttle)parentDataSet.getEntity("Throttle",key);
			}
			else
			{
				BeanPredicate accountUserThrottleFk1Predicate = Throttle.throttleIdEqual(throttleId);
				accountUserThrottleFk1Entity = (Throttle)parentDataSet.getEntity(accountUserThrottleFk1Predicate);
			}
		}
		if(accountUserThrottleFk1Entity!=null)
		{
			setThrottleIdBean((Throttle)accountUserThrottleFk1Entity);
			// Records the link in the data set's relation index under the column name, so the
			// referenced side can find this entity.
			this.parentDataSet.updateRelationIndex(accountUserThrottleFk1Entity, this, "THROTTLE_ID");

		}
		Spaceids accountUserThrottleFk2Entity = null;
		if(creatorUserId!=null)
		{
		
			// Same choice as above: a key lookup when CREATOR_USER_ID is the key of Spaceids, and
			// a predicate search otherwise.
			if(Spaceids.isPrimaryKey("CREATOR_USER_ID"))
			{
				EntityKey key;
				key = new com.zoho.creator.entitymodel.EntityKey(creatorUserId);
				accountUserThrottleFk2Entity = (Spaceids)parentDataSet.getEntity("Spaceids",key);
			}
			else
			{
				BeanPredicate accountUserThrottleFk2Predicate = Spaceids.creatorUserIdEqual(creatorUserId);
				accountUserThrottleFk2Entity = (Spaceids)parentDataSet.getEntity(accountUserThrottleFk2Predicate);
			}
		}
		if(accountUserThrottleFk2Entity!=null)
		{
			setCreatorUserIdBean((Spaceids)accountUserThrottleFk2Entity);
			this.parentDataSet.updateRelationIndex(accountUserThrottleFk2Entity, this, "CREATOR_USER_ID");

		}
	}

	/**
	 * Operator codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in and
	 * 9 not in. Any other code, or an unknown column, falls through to false. Range operators cast
	 * value to the column's type and in/not-in cast it to a Collection, so a value of the wrong
	 * type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("THROTTLE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0: return BeanPredicateUtil.equal(getThrottleId(),value);
				case 1:return BeanPredicateUtil.notEqual(getThrottleId(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getThrottleId(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(getThrottleId(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getThrottleId(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(getThrottleId(),(Long)value);
				case 8:return BeanPredicateUtil.in(getThrottleId(),(java.util.Collection)value);
				case 9:return BeanPredicateUtil.notIn(getThrottleId(),(java.util.Collection)value);
			}
		}
		if("CREATOR_USER_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0: return BeanPredicateUtil.equal(getCreatorUserId(),value);
				case 1:return BeanPredicateUtil.notEqual(getCreatorUserId(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getCreatorUserId(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(getCreatorUserId(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getCreatorUserId(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(getCreatorUserId(),(Long)value);
				case 8:return BeanPredicateUtil.in(getCreatorUserId(),(java.util.Collection)value);
				case 9:return BeanPredicateUtil.notIn(getCreatorUserId(),(java.util.Collection)value);
			}
		}
		if("USER_BUCKET".equals(columnName))
		{
			switch(operator)
			{
				case 0: return BeanPredicateUtil.equal(getUserBucket(),value);
				case 1:return BeanPredicateUtil.notEqual(getUserBucket(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getUserBucket(),(Integer)value);
				case 5:return BeanPredicateUtil.greaterThan(getUserBucket(),(Integer)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getUserBucket(),(Integer)value);
				case 7:return BeanPredicateUtil.lessThan(getUserBucket(),(Integer)value);
				case 8:return BeanPredicateUtil.in(getUserBucket(),(java.util.Collection)value);
				case 9:return BeanPredicateUtil.notIn(getUserBucket(),(java.util.Collection)value);
			}
		}
		return false;
	}
	/**
	 * Identity rests on throttleId alone: two instances with the same key, or both with null keys,
	 * are equal whatever their other columns hold.
	 */
	@Override
	public boolean equals(Object argObj)
	{
		Account_User_Throttle passedAccount_User_Throttle;

		if(argObj==null)
		{
			return false;
		}

		if(this==argObj)
		{
			return true;
		}

		if(!(argObj instanceof Account_User_Throttle))
		{
			return false;
		}
		passedAccount_User_Throttle = (Account_User_Throttle)argObj;

		{
			boolean isPassedThrottleIdNull = passedAccount_User_Throttle.getThrottleId()==null;
			boolean isThisThrottleIdNull = throttleId==null;

			if(!isPassedThrottleIdNull && !isThisThrottleIdNull)
			{
				if(!passedAccount_User_Throttle.getThrottleId().equals(throttleId))
				{
					return false;
				}
			}
			else if(isPassedThrottleIdNull!=isThisThrottleIdNull)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Adds the key's hash to the starting -1 and keeps the sum; for throttleId 5 the result is -1
	 * + 5 = 4. Once the sum differs from -1 it is reused, and a later setThrottleId does not
	 * change it. With a null key the value stays -1.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode==-1)
		{
			if(throttleId!=null)
			{
				hashCode += throttleId.hashCode();
			}
		}

		return hashCode;
	}

	/**
	 * Produces, for example,
	 * Account_User_Throttle={THROTTLE_ID=5,CREATOR_USER_ID=null,USER_BUCKET=2}; a null column
	 * prints as "null".
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("THROTTLE_ID").append(equal).append(getThrottleId()).append(comma);
		sb.append("CREATOR_USER_ID").append(equal).append(getCreatorUserId()).append(comma);
		sb.append("USER_BUCKET").append(equal).append(getUserBucket()).append("}");
		return sb.toString();
	}

	/**
	 * Writes each field in a fixed order as a marker byte: 112 for null, or 115 followed by the
	 * value, where a long takes 8 bytes and an int 4. For throttleId 7, creatorUserId null and
	 * userBucket 3, the output is 1+8, then 1, then 1+4, which makes 15 bytes. Only the column
	 * values are written, not the data set or the beans.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(throttleId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(throttleId);
		}
		if(creatorUserId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(creatorUserId);
		}
		if(userBucket==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(userBucket);
		}
	}

	/**
	 * Must read in the same order that writeExternal writes. Any marker other than 112 means a
	 * value follows. After a 112 the field is left as it was, which is null on an instance made by
	 * the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte()!=112)
		{
			this.throttleId = in.readLong();
		}
		if(in.readByte()!=112)
		{
			this.creatorUserId = in.readLong();
		}
		if(in.readByte()!=112)
		{
			this.userBucket = in.readInt();
		}
	}

	/**
	 * These factories build predicates on this table's columns using the operator codes listed at
	 * evaluate; the In and NotIn forms take a List as their value.
	 */
	public static BeanPredicate throttleIdEqual(Long argThrottleId){

		return new BeanPredicate("Account_User_Throttle", "THROTTLE_ID", argThrottleId, 0); 
	}
	public static BeanPredicate throttleIdGreaterThanOrEqual(Long argThrottleId){

		return new BeanPredicate("Account_User_Throttle", "THROTTLE_ID", argThrottleId, 4); 
	}
	public static BeanPredicate throttleIdGreaterThan(Long argThrottleId){

		return new BeanPredicate("Account_User_Throttle", "THROTTLE_ID", argThrottleId, 5); 
	}
	public static BeanPredicate throttleIdIn(List<Long> argThrottleId){

		return new BeanPredicate("Account_User_Throttle", "THROTTLE_ID", argThrottleId, 8); 
	}
	public static BeanPredicate throttleIdLessThanOrEqual(Long argThrottleId){

		return new BeanPredicate("Account_User_Throttle", "THROTTLE_ID", argThrottleId, 6); 
	}
	public static BeanPredicate throttleIdLessThan(Long argThrottleId){

		return new BeanPredicate("Account_User_Throttle", "THROTTLE_ID", argThrottleId, 7); 
	}
	public static BeanPredicate throttleIdNotEqual(Long argThrottleId){

		return new BeanPredicate("Account_User_Throttle", "THROTTLE_ID", argThrottleId, 1); 
	}
	public static BeanPredicate throttleIdNotIn(List<Long> argThrottleId){

		return new BeanPredicate("Account_User_Throttle", "THROTTLE_ID", argThrottleId, 9); 
	}

	public static BeanPredicate creatorUserIdEqual(Long argCreatorUserId){

		return new BeanPredicate("Account_User_Throttle", "CREATOR_USER_ID", argCreatorUserId, 0); 
	}
	public static BeanPredicate creatorUserIdGreaterThanOrEqual(Long argCreatorUserId){

		return new BeanPredicate("Account_User_Throttle", "CREATOR_USER_ID", argCreatorUserId, 4); 
	}
	public static BeanPredicate creatorUserIdGreaterThan(Long argCreatorUserId){

		return new BeanPredicate("Account_User_Throttle", "CREATOR_USER_ID", argCreatorUserId, 5); 
	}
	public static BeanPredicate creatorUserIdIn(List<Long> argCreatorUserId){

		return new BeanPredicate("Account_User_Throttle", "CREATOR_USER_ID", argCreatorUserId, 8); 
	}
	public static BeanPredicate creatorUserIdLessThanOrEqual(Long argCreatorUserId){

		return new BeanPredicate("Account_User_Throttle", "CREATOR_USER_ID", argCreatorUserId, 6); 
	}
	public static BeanPredicate creatorUserIdLessThan(Long argCreatorUserId){

		return new BeanPredicate("Account_User_Throttle", "CREATOR_USER_ID", argCreatorUserId, 7); 
	}
	public static BeanPredicate creatorUserIdNotEqual(Long argCreatorUserId){

		return new BeanPredicate("Account_User_Throttle", "CREATOR_USER_ID", argCreatorUserId, 1); 
	}
	public static BeanPredicate creatorUserIdNotIn(List<Long> argCreatorUserId){

		return new BeanPredicate("Account_User_Throttle", "CREATOR_USER_ID", argCreatorUserId, 9); 
	}

	public static BeanPredicate userBucketEqual(Integer argUserBucket){

		return new BeanPredicate("Account_User_Throttle", "USER_BUCKET", argUserBucket, 0); 
	}
	public static BeanPredicate userBucketGreaterThanOrEqual(Integer argUserBucket){

		return new BeanPredicate("Account_User_Throttle", "USER_BUCKET", argUserBucket, 4); 
	}
	public static BeanPredicate userBucketGreaterThan(Integer argUserBucket){

		return new BeanPredicate("Account_User_Throttle", "USER_BUCKET", argUserBucket, 5); 
	}
	public static BeanPredicate userBucketIn(List<Integer> argUserBucket){

		return new BeanPredicate("Account_User_Throttle", "USER_BUCKET", argUserBucket, 8); 
	}
	public static BeanPredicate userBucketLessThanOrEqual(Integer argUserBucket){

		return new BeanPredicate("Account_User_Throttle", "USER_BUCKET", argUserBucket, 6); 
	}
	public static BeanPredicate userBucketLessThan(Integer argUserBucket){

		return new BeanPredicate("Account_User_Throttle", "USER_BUCKET", argUserBucket, 7); 
	}
	public static BeanPredicate userBucketNotEqual(Integer argUserBucket){

		return new BeanPredicate("Account_User_Throttle", "USER_BUCKET", argUserBucket, 1); 
	}
	public static BeanPredicate userBucketNotIn(List<Integer> argUserBucket){

		return new BeanPredicate("Account_User_Throttle", "USER_BUCKET", argUserBucket, 9); 
	}

	/**
	 * The base table is the referenced Throttle and the joined table is this one, matching
	 * THROTTLE_ID to THROTTLE_ID.
	 */
	public static Join getThrottleIdJoin(int joinType){
		String[] baseColumns = {"THROTTLE_ID"};
		String[] refColumns = {"THROTTLE_ID"};
		return new Join("Throttle", "Account_User_Throttle", baseColumns, refColumns,joinType);
	}

	/**
	 * Uses the same columns with the two tables swapped, so this table is the base.
	 */
	public static Join getReversedThrottleIdJoin(int joinType){
		String[] refColumns = {"THROTTLE_ID"};
		String[] baseColumns = {"THROTTLE_ID"};
		return new Join("Account_User_Throttle", "Throttle", baseColumns, refColumns,joinType);

	}

	/**
	 * An alias that is null or empty gives the table its plain name; otherwise the alias is
	 * attached.
	 */
	public static Join getThrottleIdJoin(int joinType,String tableAlias , String refTableAlias){
		String[] baseColumns = {"THROTTLE_ID"};
		String[] refColumns = {"THROTTLE_ID"};
		Table table = (tableAlias != null && !(tableAlias.isEmpty()) ) ? new Table("Throttle",tableAlias):new Table("Throttle");
		Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("Account_User_Throttle",refTableAlias) : new Table("Account_User_Throttle");
		return new Join(table, refTable, baseColumns, refColumns,joinType);

	}

	public static Join getReversedThrottleIdJoin(int joinType,String tableAlias , String refTableAlias){
		String[] refColumns = {"THROTTLE_ID"};
		String[] baseColumns = {"THROTTLE_ID"};
		Table table = (tableAlias != null && !(tableAlias.isEmpty()) ) ? new Table("Account_User_Throttle",tableAlias):new Table("Account_User_Throttle");
		Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("Throttle",refTableAlias) : new Table("Throttle");
		return new Join(table, refTable, baseColumns, refColumns,joinType);

	}

	/**
	 * Follows the same pattern as the Throttle joins, linking Spaceids to this table on
	 * CREATOR_USER_ID.
	 */
	public static Join getCreatorUserIdJoin(int joinType){
		String[] baseColumns = {"CREATOR_USER_ID"};
		String[] refColumns = {"CREATOR_USER_ID"};
		return new Join("Spaceids", "Account_User_Throttle", baseColumns, refColumns,joinType);
	}

	public static Join getReversedCreatorUserIdJoin(int joinType){
		String[] refColumns = {"CREATOR_USER_ID"};
		String[] baseColumns = {"CREATOR_USER_ID"};
		return new Join("Account_User_Throttle", "Spaceids", baseColumns, refColumns,joinType);

	}

	public static Join getCreatorUserIdJoin(int joinType,String tableAlias , String refTableAlias){
		String[] baseColumns = {"CREATOR_USER_ID"};
		String[] refColumns = {"CREATOR_USER_ID"};
		Table table = (tableAlias != null && !(tableAlias.isEmpty()) ) ? new Table("Spaceids",tableAlias):new Table("Spaceids");
		Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("Account_User_Throttle",refTableAlias) : new Table("Account_User_Throttle");
		return new Join(table, refTable, baseColumns, refColumns,joinType);

	}

	/**
	 * In this reversed, aliased form this table is the base, and each null or empty alias falls
	 * back to the plain table name.
	 */
	public static Join getReversedCreatorUserIdJoin(int joinType,String tableAlias , String refTableAlias){
		String[] refColumns = {"CREATOR_USER_ID"};
		String[] baseColumns = {"CREATOR_USER_ID"};
		Table table = (tableAlias != null && !(tableAlias.isEmpty()) ) ? new Table("Account_User_Throttle",tableAlias):new Table("Account_User_Throttle");
		Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("Spaceids",refTableAlias) : new Table("Spaceids");
		return new Join(table, refTable, baseColumns, refColumns,joinType);

	}

}
