/*
 * Holds one row of the Time_Operator_Delta table as a bean with five nullable column values, keyed
 * by TIME_EXPRESSION_ID, and lets an EntityDataSet load, match, link and serialize it. Values
 * arrive through either update overload. They are read back by column name through get and
 * evaluate, and are written and restored in a fixed field order by writeExternal and readExternal.
 * updateRelations uses the owning data set to resolve TIME_EXPRESSION_ID and
 * BASE_TIME_EXPRESSION_ID to Time_Expressions beans, so the parent data set must be set before it
 * runs. The static predicate and Join factories let callers build in-memory filters and query
 * joins on the same columns without an instance.
 */
package com.zoho.creator.entitymodel.workengine;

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
 * Identity rests on the single key column TIME_EXPRESSION_ID: equals, hashCode, getPrimaryKey,
 * getRowWithPK and getPrimaryKeyCriteria read only timeExpressionId, so two instances that differ
 * in other columns still compare equal.
 */
public class Time_Operator_Delta implements Entity,java.io.Externalizable
{
	/**
	 * Because the class is Externalizable, the byte layout comes from writeExternal and
	 * readExternal; this value only has to agree between the writing and the reading class.
	 */
	static final long serialVersionUID =-1478656605L;
	/**
	 * Cached result of hashCode, with -1 meaning not yet computed; every constructor resets it so
	 * a copy never inherits the source's cached hash.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, used by updateRelations for lookups and relation indexing; the no-arg
	 * constructor leaves it null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	public Time_Operator_Delta()
	{
		// Externalizable deserialization builds the object through this no-arg constructor before
		// readExternal fills in the column fields.
		hashCode = -1;
	}

	public Time_Operator_Delta(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the five column values from entity into a new bean attached to the given data set;
	 * the resolved Time_Expressions beans are not copied, so updateRelations must run again on the
	 * copy to link them.
	 */
	public Time_Operator_Delta(EntityDataSet parentDataSet, Time_Operator_Delta entity)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.timeExpressionId = entity.getTimeExpressionId();
		this.baseTimeExpressionId = entity.getBaseTimeExpressionId();
		this.operator = entity.getOperator();
		this.deltaTime = entity.getDeltaTime();
		this.timeUnit = entity.getTimeUnit();
	}

	/**
	 * Hashable key wrapping the primary-key value so the data set can find this entity by id; the
	 * hash is computed once in the constructor, which is sound because the id field is final.
	 */
	public static class TimeOperatorDeltaEntityKey implements Entity.EntityKey
	{
		private final long timeExpressionId;

		private final int hashCode;
		public TimeOperatorDeltaEntityKey(long timeExpressionId)
		{
			this.timeExpressionId = timeExpressionId;

			// The key hashes with Long.hashCode directly, so for id 5 it gives 5, while the
			// entity's own hashCode for the same id gives 4; the two hashes are not meant to be
			// interchangeable.
			this.hashCode = Long.hashCode(timeExpressionId);
		}

		@Override
		public boolean equals(Object object){
			if( this == object ){
				return true;
			}
			// Comparing getClass rather than using instanceof means an object of a subclass with
			// the same id is never equal to this key.
			if (object == null || getClass() != object.getClass() ){
				return false;
			}
			TimeOperatorDeltaEntityKey passedEntityKey = (TimeOperatorDeltaEntityKey) object;
			if (this.timeExpressionId != passedEntityKey.timeExpressionId)
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
		return this.hashCode;
		}

		public String toString()
		{
			// Renders the id in square brackets, e.g. id 42 gives "[42]".
			return "[" + this.timeExpressionId + "]";
		}
	}

	/**
	 * Returns a copy through the copy constructor; see that constructor for what is carried over
	 * and what is not.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Time_Operator_Delta(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Time_Operator_Delta";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	public Entity.EntityKey getPrimaryKey()
	{
		// Unboxes timeExpressionId into the key's long, so calling this while the id is null
		// throws NullPointerException.
		return new TimeOperatorDeltaEntityKey(this.timeExpressionId);
	}

	public Row getRowWithPK()
	{
		// Builds a row holding just the key column, which is enough for the persistence layer to
		// identify this record.
		Row row = new Row("Time_Operator_Delta");
		row.set("TIME_EXPRESSION_ID",this.timeExpressionId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TIME_EXPRESSION_IDColumn = new Column("Time_Operator_Delta", "TIME_EXPRESSION_ID");
		// Uses comparison code 0, the same code timeExpressionIdEqual passes to BeanPredicate and
		// that evaluate handles as equality.
		pkCriteria = new Criteria(TIME_EXPRESSION_IDColumn, this.timeExpressionId, 0);
		return pkCriteria;
	}


	/**
	 * Shared by getPKColumnDetails and isPrimaryKey; the getter returns this very array, so a
	 * caller that writes into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"TIME_EXPRESSION_ID"};

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * check whether given column args are primary key of this entity or not
	 */
	public static boolean isPrimaryKey(String...args)
	{
		// Returns true only if every given name is a key column; e.g. ("TIME_EXPRESSION_ID") gives
		// true while ("TIME_EXPRESSION_ID","OPERATOR") returns false at the second name. Passing
		// no names returns true because the loop never runs.
		for(int i=0; i<args.length; i++){
			if(!ArrayUtils.contains(pkColumns,args[i])){
				return false;
			}
		}
		return true;
	}


	/**
	 * Produces the table name plus column=value pairs, e.g.
	 * Time_Operator_Delta={TIME_EXPRESSION_ID=7,BASE_TIME_EXPRESSION_ID=3,OPERATOR=1,DELTA_TIME=30,TIME_UNIT=2};
	 * a null column prints as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TIME_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getTimeExpressionId());
		sb.append(comma);
		sb.append("BASE_TIME_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getBaseTimeExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append(comma);
		sb.append("DELTA_TIME");
		sb.append(equal);
		sb.append(getDeltaTime());
		sb.append(comma);
		sb.append("TIME_UNIT");
		sb.append(equal);
		sb.append(getTimeUnit());
		sb.append("}");
		return sb.toString();
	}


	/**
	 * Column values are boxed so that a missing database value stays null instead of turning into
	 * zero; their order here matches the positions 0 to 4 used by update(EntityRow) and the order
	 * written by writeExternal.
	 */
	private Long timeExpressionId;
	private Long baseTimeExpressionId;
	private Integer operator;
	private Integer deltaTime;
	private Integer timeUnit;
	/**
	 * Related Time_Expressions beans filled in by updateRelations from timeExpressionId and
	 * baseTimeExpressionId; they stay null until that runs and finds a match.
	 */
	private Time_Expressions timeExpressionIdBean;
	private Time_Expressions baseTimeExpressionIdBean;


	/**
	 * Maps a column name to its getter; an unknown name returns null, the same as a known column
	 * with no value, so a caller can't tell the two cases apart.
	 */
	public Object get(String columnName)
	{
		if("TIME_EXPRESSION_ID".equals(columnName))
		{
			return getTimeExpressionId();
		}
		if("BASE_TIME_EXPRESSION_ID".equals(columnName))
		{
			return getBaseTimeExpressionId();
		}
		if("OPERATOR".equals(columnName))
		{
			return getOperator();
		}
		if("DELTA_TIME".equals(columnName))
		{
			return getDeltaTime();
		}
		if("TIME_UNIT".equals(columnName))
		{
			return getTimeUnit();
		}
		return null;
	}

	/**
	 * This method sets the value of the field
	 * @param timeExpressionId
	 */
	public void setTimeExpressionId(Long timeExpressionId)
	{
		this.timeExpressionId = timeExpressionId;
	}
	/**
	 * This method returns the value for field
	 */
	public Long getTimeExpressionId()
	{
		return this.timeExpressionId;
	}

	/**
	 * This method sets the value of the field
	 * @param baseTimeExpressionId
	 */
	public void setBaseTimeExpressionId(Long baseTimeExpressionId)
	{
		this.baseTimeExpressionId = baseTimeExpressionId;
	}
	/**
	 * This method returns the value for field
	 */
	public Long getBaseTimeExpressionId()
	{
		return this.baseTimeExpressionId;
	}

	/**
	 * This method sets the value of the field
	 * @param operator
	 */
	public void setOperator(Integer operator)
	{
		this.operator = operator;
	}
	/**
	 * This method returns the value for field
	 */
	public Integer getOperator()
	{
		return this.operator;
	}

	/**
	 * This method sets the value of the field
	 * @param deltaTime
	 */
	public void setDeltaTime(Integer deltaTime)
	{
		this.deltaTime = deltaTime;
	}
	/**
	 * This method returns the value for field
	 */
	public Integer getDeltaTime()
	{
		return this.deltaTime;
	}

	/**
	 * This method sets the value of the field
	 * @param timeUnit
	 */
	public void setTimeUnit(Integer timeUnit)
	{
		this.timeUnit = timeUnit;
	}
	/**
	 * This method returns the value for field
	 */
	public Integer getTimeUnit()
	{
		return this.timeUnit;
	}


	/**
	 * Setting a bean does not change timeExpressionId or baseTimeExpressionId; the ids and beans
	 * are brought into step only by updateRelations.
	 */
	public void setTimeExpressionIdBean(Time_Expressions timeExpressionIdBean)
	{
		this.timeExpressionIdBean = timeExpressionIdBean;
	}
	public Time_Expressions getTimeExpressionIdBean()
	{
		return this.timeExpressionIdBean;
	}

	public void setBaseTimeExpressionIdBean(Time_Expressions baseTimeExpressionIdBean)
	{
		this.baseTimeExpressionIdBean = baseTimeExpressionIdBean;
	}
	public Time_Expressions getBaseTimeExpressionIdBean()
	{
		return this.baseTimeExpressionIdBean;
	}

	public static Predicate getPKPredicate(Long timeExpressionId)
	{
		// Wraps the single equality predicate in an all-of predicate, so the result matches
		// exactly the beans whose TIME_EXPRESSION_ID equals the given value.
		return PredicateUtils.allPredicate(new Predicate[]{timeExpressionIdEqual(timeExpressionId)});
	}

	/**
	 * Overwrites all five columns from a persistence Row, writing null wherever the row has no
	 * value. A null row is ignored, and a row from another table throws IllegalArgumentException
	 * before any field changes.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to the field's boxed type, so the id columns must hold a Long and the
		// others an Integer; a mismatch throws ClassCastException partway through, leaving the
		// fields set before it already changed.
		this.setTimeExpressionId((Long)row.get("TIME_EXPRESSION_ID"));
		this.setBaseTimeExpressionId((Long)row.get("BASE_TIME_EXPRESSION_ID"));
		this.setOperator((Integer)row.get("OPERATOR"));
		this.setDeltaTime((Integer)row.get("DELTA_TIME"));
		this.setTimeUnit((Integer)row.get("TIME_UNIT"));
	}

	/**
	 * Reads by position, not by name: index 0 is TIME_EXPRESSION_ID and so on up to 4 for
	 * TIME_UNIT, the same order used in toString and writeExternal.
	 */
	public void update(EntityRow row)throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present all five are copied in one pass. Otherwise only the present
		// columns are overwritten and the rest keep their current values, so a partial row can
		// update an existing bean without blanking its other fields.
		if(row.allColumnValuesPresent())
		{
			this.setTimeExpressionId((Long)row.get(0));
			this.setBaseTimeExpressionId((Long)row.get(1));
			this.setOperator((Integer)row.get(2));
			this.setDeltaTime((Integer)row.get(3));
			this.setTimeUnit((Integer)row.get(4));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setTimeExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setBaseTimeExpressionId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setOperator((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setDeltaTime((Integer)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setTimeUnit((Integer)row.get(4));
			}
		}
	}

	/**
	 * Resolves both foreign keys to Time_Expressions beans in parentDataSet and records each link
	 * in the data set's relation index under the local column name. A null id skips that lookup,
	 * and a lookup that finds nothing leaves the existing bean reference as it was instead of
	 * clearing it.
	 */
	public void updateRelations()
	{
		Time_Expressions timeOperatorDeltaFkEntity = null;
		if(timeExpressionId != null ){
			// If TIME_EXPRESSION_ID is the key of Time_Expressions the bean is fetched by key;
			// otherwise the data set is searched with an equality predicate. parentDataSet must be
			// non-null here, or a NullPointerException follows.
			if(Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID"))
			{
				Time_Expressions.TimeExpressionsEntityKey key = new Time_Expressions.TimeExpressionsEntityKey(timeExpressionId);
				timeOperatorDeltaFkEntity = (Time_Expressions)parentDataSet.getEntity("Time_Expressions",key);
			}
			else
			{
				BeanPredicate timeOperatorDeltaFkPredicate =  Time_Expressions.timeExpressionIdEqual(timeExpressionId);
				timeOperatorDeltaFkEntity = (Time_Expressions)parentDataSet.getEntity(timeOperatorDeltaFkPredicate);
			}
		}
		if(timeOperatorDeltaFkEntity != null)
		{
			this.setTimeExpressionIdBean(timeOperatorDeltaFkEntity);
			parentDataSet.updateRelationIndex(timeOperatorDeltaFkEntity,this,"TIME_EXPRESSION_ID");
		}
		Time_Expressions timeOperatorDeltaFk2Entity = null;
		// BASE_TIME_EXPRESSION_ID points at the same Time_Expressions key column, so this lookup
		// mirrors the one above with only the id and the indexed column name changed.
		if(baseTimeExpressionId != null ){
			if(Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID"))
			{
				Time_Expressions.TimeExpressionsEntityKey key = new Time_Expressions.TimeExpressionsEntityKey(baseTimeExpressionId);
				timeOperatorDeltaFk2Entity = (Time_Expressions)parentDataSet.getEntity("Time_Expressions",key);
			}
			else
			{
				BeanPredicate timeOperatorDeltaFk2Predicate =  Time_Expressions.timeExpressionIdEqual(baseTimeExpressionId);
				timeOperatorDeltaFk2Entity = (Time_Expressions)parentDataSet.getEntity(timeOperatorDeltaFk2Predicate);
			}
		}
		if(timeOperatorDeltaFk2Entity != null)
		{
			this.setBaseTimeExpressionIdBean(timeOperatorDeltaFk2Entity);
			parentDataSet.updateRelationIndex(timeOperatorDeltaFk2Entity,this,"BASE_TIME_EXPRESSION_ID");
		}

	}

	/**
	 * Tests one column against value under a condition code. Codes 0 and 1 compare for equality
	 * and inequality with value passed as is, 4 to 7 cast value to the column's boxed type for
	 * ordering, and 8 and 9 cast it to a Collection for membership. An unknown column or any other
	 * code, including 2 and 3, falls through to false, while a value of the wrong type throws
	 * ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int condition)
	{

		if("TIME_EXPRESSION_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getTimeExpressionId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getTimeExpressionId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getTimeExpressionId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getTimeExpressionId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getTimeExpressionId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getTimeExpressionId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getTimeExpressionId(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getTimeExpressionId(),(Collection)value);
			}
		}
		else if("BASE_TIME_EXPRESSION_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getBaseTimeExpressionId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getBaseTimeExpressionId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getBaseTimeExpressionId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getBaseTimeExpressionId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getBaseTimeExpressionId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getBaseTimeExpressionId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getBaseTimeExpressionId(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getBaseTimeExpressionId(),(Collection)value);
			}
		}
		else if("OPERATOR".equals(columnName))
		{
			switch(condition)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getOperator(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getOperator(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(),(Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getOperator(),(Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getOperator(),(Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getOperator(),(Integer)value);
				case 8 :
					return BeanPredicateUtil.in(this.getOperator(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getOperator(),(Collection)value);
			}
		}
		else if("DELTA_TIME".equals(columnName))
		{
			switch(condition)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getDeltaTime(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getDeltaTime(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getDeltaTime(),(Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getDeltaTime(),(Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getDeltaTime(),(Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getDeltaTime(),(Integer)value);
				case 8 :
					return BeanPredicateUtil.in(this.getDeltaTime(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getDeltaTime(),(Collection)value);
			}
		}
		else if("TIME_UNIT".equals(columnName))
		{
			switch(condition)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getTimeUnit(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getTimeUnit(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getTimeUnit(),(Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getTimeUnit(),(Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getTimeUnit(),(Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getTimeUnit(),(Integer)value);
				case 8 :
					return BeanPredicateUtil.in(this.getTimeUnit(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getTimeUnit(),(Collection)value);
			}
		}
		return false;
	}

	/**
	 * Equality rests only on timeExpressionId: both ids null counts as equal, exactly one null as
	 * unequal, and otherwise Long.equals decides; e.g. two beans with id 7 but different OPERATOR
	 * values are equal.
	 */
	public boolean equals(Object obj){
		if(obj == null){
			return false;
		}
		if(this == obj)
		{
			return true;
		}
		if(!(obj instanceof Time_Operator_Delta)){
			return false;
		}
		Time_Operator_Delta passedTime_Operator_Delta = (Time_Operator_Delta) obj;
		boolean isPassedTimeExpressionIdNull = passedTime_Operator_Delta.getTimeExpressionId() == null;
		boolean isThisTimeExpressionIdNull = this.timeExpressionId == null;
		if(!isPassedTimeExpressionIdNull && !isThisTimeExpressionIdNull){
			if(!passedTime_Operator_Delta.getTimeExpressionId().equals(this.timeExpressionId)){
				return false;
			}
		}
		else if(isPassedTimeExpressionIdNull != isThisTimeExpressionIdNull){
			return false;
		}
		return true;
	}

	/**
	 * Computed lazily as -1 plus the id's hash, e.g. id 5 gives -1 + 5 = 4. A null id leaves -1,
	 * so the check runs again on each call until an id exists. Once a value other than -1 is
	 * cached it stays, even if timeExpressionId later changes, so the id needs to be set before
	 * the bean goes into a hashed collection.
	 */
	public int hashCode(){
		if(this.hashCode == -1 ){
			if(this.timeExpressionId != null)
			{
				this.hashCode += this.timeExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Writes each column as a one-byte marker, 112 when null or 115 followed by the value, in
	 * field order; e.g. a null OPERATOR takes one byte, while a present TIME_EXPRESSION_ID takes
	 * nine (marker plus an eight-byte long).
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(timeExpressionId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(timeExpressionId);
		}
		if(baseTimeExpressionId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(baseTimeExpressionId);
		}
		if(operator == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(operator);
		}
		if(deltaTime == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(deltaTime);
		}
		if(timeUnit == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(timeUnit);
		}
	}

	/**
	 * Reads markers in the same order writeExternal wrote them, and treats any marker other than
	 * 112 as a sign that a value follows. A null marker leaves the field unchanged, which is null
	 * on an instance made by the no-arg constructor. Changing the order or a type in one method
	 * but not the other misreads every field after it.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		if( in.readByte() != 112){
			this.timeExpressionId = (Long)in.readLong();
		}
		if( in.readByte() != 112){
			this.baseTimeExpressionId = (Long)in.readLong();
		}
		if( in.readByte() != 112){
			this.operator = (Integer)in.readInt();
		}
		if( in.readByte() != 112){
			this.deltaTime = (Integer)in.readInt();
		}
		if( in.readByte() != 112){
			this.timeUnit = (Integer)in.readInt();
		}
	}

	/**
	 * Each factory below pairs one column with one condition code, and the codes match those
	 * handled in evaluate: 0 equal, 1 not equal, 4 to 7 the order comparisons, and 8 and 9 in and
	 * not in with a List.
	 */
	public static BeanPredicate timeExpressionIdEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Time_Operator_Delta","TIME_EXPRESSION_ID",timeExpressionId,0);
	}

	public static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Time_Operator_Delta","TIME_EXPRESSION_ID",timeExpressionId,4);
	}

	public static BeanPredicate timeExpressionIdGreaterThan(Long timeExpressionId)
	{
		return new BeanPredicate("Time_Operator_Delta","TIME_EXPRESSION_ID",timeExpressionId,5);
	}

	public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId)
	{
		return new BeanPredicate("Time_Operator_Delta","TIME_EXPRESSION_ID",timeExpressionId,8);
	}

	public static BeanPredicate timeExpressionIdLessThanOrEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Time_Operator_Delta","TIME_EXPRESSION_ID",timeExpressionId,6);
	}

	public static BeanPredicate timeExpressionIdLessThan(Long timeExpressionId)
	{
		return new BeanPredicate("Time_Operator_Delta","TIME_EXPRESSION_ID",timeExpressionId,7);
	}

	public static BeanPredicate timeExpressionIdNotEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Time_Operator_Delta","TIME_EXPRESSION_ID",timeExpressionId,1);
	}

	public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId)
	{
		return new BeanPredicate("Time_Operator_Delta","TIME_EXPRESSION_ID",timeExpressionId,9);
	}

	public static BeanPredicate baseTimeExpressionIdEqual(Long baseTimeExpressionId)
	{
		return new BeanPredicate("Time_Operator_Delta","BASE_TIME_EXPRESSION_ID",baseTimeExpressionId,0);
	}

	public static BeanPredicate baseTimeExpressionIdGreaterThanOrEqual(Long baseTimeExpressionId)
	{
		return new BeanPredicate("Time_Operator_Delta","BASE_TIME_EXPRESSION_ID",baseTimeExpressionId,4);
	}

	public static BeanPredicate baseTimeExpressionIdGreaterThan(Long baseTimeExpressionId)
	{
		return new BeanPredicate("Time_Operator_Delta","BASE_TIME_EXPRESSION_ID",baseTimeExpressionId,5);
	}

	public static BeanPredicate baseTimeExpressionIdIn(List<Long> baseTimeExpressionId)
	{
		return new BeanPredicate("Time_Operator_Delta","BASE_TIME_EXPRESSION_ID",baseTimeExpressionId,8);
	}

	public static BeanPredicate baseTimeExpressionIdLessThanOrEqual(Long baseTimeExpressionId)
	{
		return new BeanPredicate("Time_Operator_Delta","BASE_TIME_EXPRESSION_ID",baseTimeExpressionId,6);
	}

	public static BeanPredicate baseTimeExpressionIdLessThan(Long baseTimeExpressionId)
	{
		return new BeanPredicate("Time_Operator_Delta","BASE_TIME_EXPRESSION_ID",baseTimeExpressionId,7);
	}

	public static BeanPredicate baseTimeExpressionIdNotEqual(Long baseTimeExpressionId)
	{
		return new BeanPredicate("Time_Operator_Delta","BASE_TIME_EXPRESSION_ID",baseTimeExpressionId,1);
	}

	public static BeanPredicate baseTimeExpressionIdNotIn(List<Long> baseTimeExpressionId)
	{
		return new BeanPredicate("Time_Operator_Delta","BASE_TIME_EXPRESSION_ID",baseTimeExpressionId,9);
	}

	public static BeanPredicate operatorEqual(Integer operator)
	{
		return new BeanPredicate("Time_Operator_Delta","OPERATOR",operator,0);
	}

	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Time_Operator_Delta","OPERATOR",operator,4);
	}

	public static BeanPredicate operatorGreaterThan(Integer operator)
	{
		return new BeanPredicate("Time_Operator_Delta","OPERATOR",operator,5);
	}

	public static BeanPredicate operatorIn(List<Integer> operator)
	{
		return new BeanPredicate("Time_Operator_Delta","OPERATOR",operator,8);
	}

	public static BeanPredicate operatorLessThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Time_Operator_Delta","OPERATOR",operator,6);
	}

	public static BeanPredicate operatorLessThan(Integer operator)
	{
		return new BeanPredicate("Time_Operator_Delta","OPERATOR",operator,7);
	}

	public static BeanPredicate operatorNotEqual(Integer operator)
	{
		return new BeanPredicate("Time_Operator_Delta","OPERATOR",operator,1);
	}

	public static BeanPredicate operatorNotIn(List<Integer> operator)
	{
		return new BeanPredicate("Time_Operator_Delta","OPERATOR",operator,9);
	}

	public static BeanPredicate deltaTimeEqual(Integer deltaTime)
	{
		return new BeanPredicate("Time_Operator_Delta","DELTA_TIME",deltaTime,0);
	}

	public static BeanPredicate deltaTimeGreaterThanOrEqual(Integer deltaTime)
	{
		return new BeanPredicate("Time_Operator_Delta","DELTA_TIME",deltaTime,4);
	}

	public static BeanPredicate deltaTimeGreaterThan(Integer deltaTime)
	{
		return new BeanPredicate("Time_Operator_Delta","DELTA_TIME",deltaTime,5);
	}

	public static BeanPredicate deltaTimeIn(List<Integer> deltaTime)
	{
		return new BeanPredicate("Time_Operator_Delta","DELTA_TIME",deltaTime,8);
	}

	public static BeanPredicate deltaTimeLessThanOrEqual(Integer deltaTime)
	{
		return new BeanPredicate("Time_Operator_Delta","DELTA_TIME",deltaTime,6);
	}

	public static BeanPredicate deltaTimeLessThan(Integer deltaTime)
	{
		return new BeanPredicate("Time_Operator_Delta","DELTA_TIME",deltaTime,7);
	}

	public static BeanPredicate deltaTimeNotEqual(Integer deltaTime)
	{
		return new BeanPredicate("Time_Operator_Delta","DELTA_TIME",deltaTime,1);
	}

	public static BeanPredicate deltaTimeNotIn(List<Integer> deltaTime)
	{
		return new BeanPredicate("Time_Operator_Delta","DELTA_TIME",deltaTime,9);
	}

	public static BeanPredicate timeUnitEqual(Integer timeUnit)
	{
		return new BeanPredicate("Time_Operator_Delta","TIME_UNIT",timeUnit,0);
	}

	public static BeanPredicate timeUnitGreaterThanOrEqual(Integer timeUnit)
	{
		return new BeanPredicate("Time_Operator_Delta","TIME_UNIT",timeUnit,4);
	}

	public static BeanPredicate timeUnitGreaterThan(Integer timeUnit)
	{
		return new BeanPredicate("Time_Operator_Delta","TIME_UNIT",timeUnit,5);
	}

	public static BeanPredicate timeUnitIn(List<Integer> timeUnit)
	{
		return new BeanPredicate("Time_Operator_Delta","TIME_UNIT",timeUnit,8);
	}

	public static BeanPredicate timeUnitLessThanOrEqual(Integer timeUnit)
	{
		return new BeanPredicate("Time_Operator_Delta","TIME_UNIT",timeUnit,6);
	}

	public static BeanPredicate timeUnitLessThan(Integer timeUnit)
	{
		return new BeanPredicate("Time_Operator_Delta","TIME_UNIT",timeUnit,7);
	}

	public static BeanPredicate timeUnitNotEqual(Integer timeUnit)
	{
		return new BeanPredicate("Time_Operator_Delta","TIME_UNIT",timeUnit,1);
	}

	public static BeanPredicate timeUnitNotIn(List<Integer> timeUnit)
	{
		return new BeanPredicate("Time_Operator_Delta","TIME_UNIT",timeUnit,9);
	}

	/**
	 * Joins Time_Expressions as the base table to Time_Operator_Delta as the referenced table,
	 * with TIME_EXPRESSION_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getTimeExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		Join join = new Join("Time_Expressions","Time_Operator_Delta",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Same columns with the table roles swapped, so Time_Operator_Delta becomes the base table.
	 */
	public static Join getReversedTimeExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		Join join = new Join("Time_Operator_Delta","Time_Expressions",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * A null or empty alias leaves that table unaliased; baseTableAlias always applies to
	 * Time_Expressions and refTableAlias to Time_Operator_Delta in this form.
	 */
	public static Join getTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Time_Expressions",baseTableAlias);
		}
		else{
			baseTable = new Table("Time_Expressions");
		}
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Time_Operator_Delta",refTableAlias);
		}
		else{
			refTable = new Table("Time_Operator_Delta");
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * With the roles swapped, baseTableAlias now names Time_Operator_Delta and refTableAlias names
	 * Time_Expressions.
	 */
	public static Join getReversedTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Time_Expressions", refTableAlias);
		}
		else
		{
			refTable = new Table("Time_Expressions");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Time_Operator_Delta",baseTableAlias);
		}
		else{
			baseTable = new Table("Time_Operator_Delta");
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Links Time_Expressions.TIME_EXPRESSION_ID to Time_Operator_Delta.BASE_TIME_EXPRESSION_ID,
	 * the second foreign key, so unlike the TIME_EXPRESSION_ID joins the base and referenced
	 * column names differ.
	 */
	public static Join getBaseTimeExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		String[] refColumns = {"BASE_TIME_EXPRESSION_ID"};
		Join join = new Join("Time_Expressions","Time_Operator_Delta",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Reversed form: the base column is BASE_TIME_EXPRESSION_ID on Time_Operator_Delta and the
	 * referenced column is TIME_EXPRESSION_ID on Time_Expressions.
	 */
	public static Join getReversedBaseTimeExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		String[] baseColumns = {"BASE_TIME_EXPRESSION_ID"};
		Join join = new Join("Time_Operator_Delta","Time_Expressions",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Alias handling matches the TIME_EXPRESSION_ID join: an empty string is treated like null,
	 * and each alias goes with its role's table.
	 */
	public static Join getBaseTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		String[] refColumns = {"BASE_TIME_EXPRESSION_ID"};
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Time_Expressions",baseTableAlias);
		}
		else{
			baseTable = new Table("Time_Expressions");
		}
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Time_Operator_Delta",refTableAlias);
		}
		else{
			refTable = new Table("Time_Operator_Delta");
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Aliases follow the role, not the table: baseTableAlias goes to Time_Operator_Delta and
	 * refTableAlias to Time_Expressions.
	 */
	public static Join getReversedBaseTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		String[] baseColumns = {"BASE_TIME_EXPRESSION_ID"};
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Time_Expressions", refTableAlias);
		}
		else
		{
			refTable = new Table("Time_Expressions");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Time_Operator_Delta",baseTableAlias);
		}
		else{
			baseTable = new Table("Time_Operator_Delta");
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
}
