/*
 * Maps one row of the Arguments table, keyed only by its ARGUMENT_ID, to an entity object inside
 * an EntityDataSet. Rows from the persistence layer flow in through the two update methods, and
 * the id flows back out as a Row, a Criteria, an EntityKey or BeanPredicate filters. evaluate
 * applies the same operation codes in memory that the static predicate factories put into
 * BeanPredicate. The id is also the only state that writeExternal and readExternal carry, and
 * equals and the cached hashCode depend on it alone.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Arguments implements Entity, Externalizable
{
	static final long serialVersionUID = -1995407382L;
	/**
	 * Cached hash, where -1 means not yet computed; setArgumentId resets it so a changed id is
	 * rehashed.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	public Arguments()
	{
		this.hashCode = -1;
	}

	public Arguments(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the id from source, so the copy starts with a fresh hash cache and belongs to
	 * the given data set rather than the source's.
	 */
	public Arguments(EntityDataSet parentDataSet, Arguments source)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		argumentId = source.getArgumentId();	}

	/**
	 * Value key built from a primitive id, so two keys are equal exactly when their ids match, and
	 * the hash is fixed at construction.
	 */
	public static class ArgumentsEntityKey implements EntityKey {

		private final int hashCode;

		private final long argumentId;

		public ArgumentsEntityKey(long argumentId) {
			this.argumentId = argumentId;
			this.hashCode = Long.hashCode(argumentId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object)
				return true;
			if (object == null || getClass() != object.getClass())
				return false;

			ArgumentsEntityKey passedEntityKey = (ArgumentsEntityKey) object;

			if (this.argumentId != passedEntityKey.argumentId)
				return false;

			return true;
		}

		public int hashCode() {
			return this.hashCode;
		}

		public String toString() {
			return "[" + this.argumentId + "]";
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Arguments(parentDataSet, this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "Arguments";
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
	 * Unboxes argumentId into the key, so the id must be set first; a null id throws
	 * NullPointerException here.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new ArgumentsEntityKey(argumentId);	}
	
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Arguments");
		row.set("ARGUMENT_ID", argumentId);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column ARGUMENT_IDColumn = new Column("Arguments", "ARGUMENT_ID");
		pkCriteria = new Criteria(ARGUMENT_IDColumn, argumentId, 0);
		return pkCriteria;
	}
	
	private static String[] pkColumns;
	
	static {
	 pkColumns = new String[]{"ARGUMENT_ID"};
	}
	
	private Long argumentId;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is in pkColumns, so "ARGUMENT_ID" gives true, any
	 * other name gives false, and an empty call gives true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for(int i=0; i<keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName) {
		
		if("ARGUMENT_ID".equals(columnName)) {
			return getArgumentId();
		}
		return null;
	}
	
	public void setArgumentId(Long argumentId) {
		this.argumentId = argumentId;
		this.hashCode = -1;
	}
	
	public Long getArgumentId() {
	return argumentId;}
	
	public static Predicate getPKPredicate(Long argumentId) 
	{
		// Wraps the single equality predicate in an all-of predicate, so it matches the same beans
		// as argumentIdEqual alone.
		return PredicateUtils.allPredicate(new Predicate[]{argumentIdEqual(argumentId)});
	}
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		// The table-name check runs before any value is read, so a row from another table throws
		// and leaves the id unchanged.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// A missing column yields null here and clears the id; a value that is not a Long fails
		// the cast.
		setArgumentId( (Long) row.get("ARGUMENT_ID"));
	}
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Column index 0 holds ARGUMENT_ID; when the row carries only some columns and index 0 is
		// absent, the current id is kept.
		if(row.allColumnValuesPresent())
		{
			setArgumentId((Long)row.get(0));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setArgumentId((Long)row.get(0));
			}
		}
	}
	
	@Override
	public void updateRelations()
	{
	}
	@Override
	public boolean evaluate(String columnName, Object value, int operation) {
		
		if("ARGUMENT_ID".equals(columnName))
		{
			// These codes match the ones the static factories at the end of the class pass to
			// BeanPredicate, so a predicate and this in-memory test agree; codes 2 and 3 and any
			// unknown code give false.
			switch (operation) {
				
				case 0:
				{
					return BeanPredicateUtil.equal(this.getArgumentId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getArgumentId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getArgumentId(), (java.lang.Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getArgumentId(), (java.lang.Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getArgumentId(), (java.lang.Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getArgumentId(), (java.lang.Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getArgumentId(), (java.util.Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getArgumentId(), (java.util.Collection) value);
				}
				default:
				{
					return false;
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if(!(object instanceof Arguments)) {
			return false;
		}
		Arguments passedArguments = (Arguments)object;
		// Two entities with null ids count as equal, which matches hashCode returning -1 for both.
		boolean isPassedArgumentIdNull = passedArguments.getArgumentId() == null;
			boolean isThisArgumentIdNull = argumentId == null;
			if (!isPassedArgumentIdNull && !isThisArgumentIdNull) {
				if (!passedArguments.getArgumentId().equals(argumentId)) {
					return false;
				}
			} else if (isPassedArgumentIdNull != isThisArgumentIdNull) {
				return false;
			}
		return true;
	}
	@Override
	public int hashCode()
	{
		// Adds the id's hash to the -1 start, so an id of 5 caches 4; a null id leaves -1 and is
		// retried on every call.
		if((this.hashCode==-1) && (argumentId != null))
		{
			this.hashCode += argumentId.hashCode();
		}
		return this.hashCode;
	}
	
	@Override
	public String toString()
	{
		final String equal="=";
		final String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("ARGUMENT_ID").append(equal).append(getArgumentId());
		sb.append("}");
		return sb.toString();
	}
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Writes a marker byte and, only for a non-null id, the long after it, so readExternal
		// must read in the same order.
		if (this.argumentId == null)
{
out.writeByte(112);
}
else
{
out.writeByte(115);
out.writeLong(argumentId);
}
		
}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		// Any byte other than the null marker is followed by a long; with the null marker the id
		// keeps its current value, null after the no-argument constructor. The parent data set is
		// never written, so a read object has none until setParentDataSet is called.
		if (in.readByte() != 112)
{
this.argumentId = in.readLong();
			
}
		
	}
	
	public static BeanPredicate argumentIdEqual(Long argumentId) 
{
	return new BeanPredicate("Arguments", "ARGUMENT_ID", argumentId, 0);}
	public static BeanPredicate argumentIdGreaterThanOrEqual(Long argumentId) 
{
	return new BeanPredicate("Arguments", "ARGUMENT_ID", argumentId, 4);}
	public static BeanPredicate argumentIdGreaterThan(Long argumentId) 
{
	return new BeanPredicate("Arguments", "ARGUMENT_ID", argumentId, 5);}
	/**
	 * Takes a list because code 8 makes evaluate cast the value to a Collection and test
	 * membership; argumentIdNotIn does the same with code 9.
	 */
	public static BeanPredicate argumentIdIn(List<Long> argumentId) 
{
	return new BeanPredicate("Arguments", "ARGUMENT_ID", argumentId, 8);}
	public static BeanPredicate argumentIdLessThanOrEqual(Long argumentId) 
{
	return new BeanPredicate("Arguments", "ARGUMENT_ID", argumentId, 6);}
	public static BeanPredicate argumentIdLessThan(Long argumentId) 
{
	return new BeanPredicate("Arguments", "ARGUMENT_ID", argumentId, 7);}
	public static BeanPredicate argumentIdNotEqual(Long argumentId) 
{
	return new BeanPredicate("Arguments", "ARGUMENT_ID", argumentId, 1);}
	public static BeanPredicate argumentIdNotIn(List<Long> argumentId) 
{
	return new BeanPredicate("Arguments", "ARGUMENT_ID", argumentId, 9);}
}
