/*
 * Maps one Time_Constants table row, a timestamp keyed by TIME_EXPRESSION_ID, to an in-memory
 * entity that belongs to an EntityDataSet. Values come in through update(Row) or
 * update(EntityRow), are read back through get, evaluate and toString, and travel through
 * writeExternal and readExternal. updateRelations then uses parentDataSet to find the
 * Time_Expressions entity with the same id and links it, so the parent data set and the id must be
 * set first. Equality, hashing and the primary key depend only on timeExpressionId. Static helpers
 * build BeanPredicates and Joins on that column.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Time_Constants implements Entity,Externalizable
{
	static final long serialVersionUID = 1281333289L;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode() adds the id's hash onto this -1
	 * start value.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	{
		// Runs for every constructor, including the no-arg one that Externalizable deserialization
		// calls, so each instance starts with the hash uncomputed.
		hashCode = -1;
	}

	/**
	 * Externalizable needs this public no-arg constructor to rebuild instances before readExternal
	 * fills the fields.
	 */
	public Time_Constants()
	{
	}

	public Time_Constants(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Copies the id and the timestamp reference (the same Timestamp object is shared) but not
	 * timeExpressionIdBean, so a copy has to be linked again through updateRelations against its
	 * new data set.
	 */
	public Time_Constants(EntityDataSet parentDataSet,Time_Constants source)
	{
		this.parentDataSet = parentDataSet;
		this.timeExpressionId = source.getTimeExpressionId();
		this.timeConstant = source.getTimeConstant();
	}

	/**
	 * Key holding the single primary-key value. The hash is computed once in the constructor
	 * because the field is final.
	 */
	public static class TimeConstantsEntityKey implements Entity.EntityKey
	{
		private final long timeExpressionId;
		private final int hashCode;

		/**
		 * Takes a primitive long, so callers passing a null Long, as getPrimaryKey does when the
		 * id is unset, get a NullPointerException from unboxing.
		 */
		public TimeConstantsEntityKey(long timeExpressionId)
		{
			this.timeExpressionId = timeExpressionId;
			this.hashCode = Long.hashCode(timeExpressionId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// Compares exact classes, so an instance of a subclass never equals a plain key.
			if (object == null || this.getClass() != object.getClass())
			{
				return false;
			}

			TimeConstantsEntityKey passedEntityKey = (TimeConstantsEntityKey) object;
			if (timeExpressionId != passedEntityKey.timeExpressionId)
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
			// For id 42 this yields "[42]".
			return "[" + timeExpressionId + "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Time_Constants(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Time_Constants";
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
		// Requires timeExpressionId to be set. A null id fails while unboxing into the key
		// constructor.
		return new TimeConstantsEntityKey(timeExpressionId);
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Time_Constants");
		row.set("TIME_EXPRESSION_ID", timeExpressionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TIME_EXPRESSION_IDColumn = new Column("Time_Constants", "TIME_EXPRESSION_ID");
		// Uses operator code 0, the same code that evaluate and timeExpressionIdEqual treat as
		// equality.
		pkCriteria = new Criteria(TIME_EXPRESSION_IDColumn, timeExpressionId, 0);
		return pkCriteria;
	}

	private static String pkColumns[] = { "TIME_EXPRESSION_ID" };
	private Long timeExpressionId;
	private Timestamp timeConstant;
	private Time_Expressions timeExpressionIdBean;

	/**
	 * Returns the shared static array itself, so a caller that changes it changes the key columns
	 * for every caller.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True when every given name is a key column. With no arguments the loop never runs and the
	 * result is true. For example, ("TIME_EXPRESSION_ID", "TIME_CONSTANT") gives false on the
	 * second name.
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
		if ("TIME_EXPRESSION_ID".equals(columnName))
		{
			return getTimeExpressionId();
		}
		if ("TIME_CONSTANT".equals(columnName))
		{
			return getTimeConstant();
		}
		// Unknown column names and unset values both come back as null, so the result alone cannot
		// tell them apart.
		return null;
	}

	public void setTimeExpressionId(Long timeExpressionId)
	{
		this.timeExpressionId = timeExpressionId;
	}

	public Long getTimeExpressionId()
	{
		return timeExpressionId;
	}


	public void setTimeConstant(Timestamp timeConstant)
	{
		this.timeConstant = timeConstant;
	}

	public Timestamp getTimeConstant()
	{
		return timeConstant;
	}

	public void setTimeExpressionIdBean(Time_Expressions timeExpressionIdBean)
	{
		this.timeExpressionIdBean = timeExpressionIdBean;
	}

	public Time_Expressions getTimeExpressionIdBean()
	{
		return timeExpressionIdBean;
	}

	/**
	 * Wraps the single key predicate in allPredicate, so it matches exactly when the id equals the
	 * given value.
	 */
	public static Predicate getPKPredicate(Long timeExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[] {
			timeExpressionIdEqual(timeExpressionId)
			});
	}

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and the entity is left as it was.
		if (row == null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both columns are overwritten, with null when the row has no value. A value of another
		// type throws ClassCastException.
		setTimeExpressionId((Long) row.get("TIME_EXPRESSION_ID"));
		setTimeConstant((Timestamp) row.get("TIME_CONSTANT"));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}

		if (!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// Position 0 is TIME_EXPRESSION_ID and position 1 is TIME_CONSTANT. When only some values
		// are present, only those are set, so values from an earlier update stay in place.
		if (row.allColumnValuesPresent())
		{
			setTimeExpressionId((Long) row.get(0));
			setTimeConstant((Timestamp) row.get(1));
		}
		else
		{
			if (row.isColumnValuePresent(0))
			{
				setTimeExpressionId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				setTimeConstant((Timestamp) row.get(1));
			}
		}
	}

	@Override
	public void updateRelations()
	{
		Time_Expressions timeConstantsFkEntity = null;
		// With no id there is nothing to look up, and the current bean link is left unchanged.
		if (timeExpressionId != null)
		{
			// When TIME_EXPRESSION_ID is the key of Time_Expressions, a direct key lookup is used.
			// Otherwise the data set is searched with an equality predicate.
			if(Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID"))
			{
				Time_Expressions.TimeExpressionsEntityKey key =new Time_Expressions.TimeExpressionsEntityKey(timeExpressionId) ;
				timeConstantsFkEntity = (Time_Expressions) parentDataSet.getEntity("Time_Expressions", key);
			}
			else
			{
				BeanPredicate timeConstantsFkPredicate =  Time_Expressions.timeExpressionIdEqual(timeExpressionId);
				timeConstantsFkEntity = (Time_Expressions) parentDataSet.getEntity(timeConstantsFkPredicate);
			}
		}
		// Links both ways only when a parent is found: this bean points at its parent, and the
		// data set records this child under the parent's relation index for the column.
		if (timeConstantsFkEntity != null)
		{
			setTimeExpressionIdBean(timeConstantsFkEntity);
			parentDataSet.updateRelationIndex(timeConstantsFkEntity,this,"TIME_EXPRESSION_ID");
		}
	}	

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Any other code
	 * or column name gives false. The value must be a Long or Timestamp, or a Collection of them
	 * for 8 and 9, or the cast throws.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if ("TIME_EXPRESSION_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0 :
				return BeanPredicateUtil.equal(getTimeExpressionId(),value);
				case 1 :
				return BeanPredicateUtil.notEqual(getTimeExpressionId(),value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getTimeExpressionId(),(Long)value);				
				case 5 :
				return BeanPredicateUtil.greaterThan(getTimeExpressionId(),(Long)value);				
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getTimeExpressionId(),(Long)value);				
				case 7 :
				return BeanPredicateUtil.lessThan(getTimeExpressionId(),(Long)value);				
				case 8 :
				return BeanPredicateUtil.in(getTimeExpressionId(),(Collection<Long>)value);				
				case 9 :
				return BeanPredicateUtil.notIn(getTimeExpressionId(),(Collection<Long>)value);			

			}
		}
		else if ("TIME_CONSTANT".equals(columnName))
		{
			switch (operator)
			{
				case 0 :
				return BeanPredicateUtil.equal(getTimeConstant(),value);
				case 1 :
				return BeanPredicateUtil.notEqual(getTimeConstant(),value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getTimeConstant(),(Timestamp)value);				
				case 5 :
				return BeanPredicateUtil.greaterThan(getTimeConstant(),(Timestamp)value);				
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getTimeConstant(),(Timestamp)value);				
				case 7 :
				return BeanPredicateUtil.lessThan(getTimeConstant(),(Timestamp)value);				
				case 8 :
				return BeanPredicateUtil.in(getTimeConstant(),(Collection<Timestamp>)value);				
				case 9 :
				return BeanPredicateUtil.notIn(getTimeConstant(),(Collection<Timestamp>)value);			

			}
		}
		return false;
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
		if (!(object instanceof Time_Constants))
		{
			return false;
		}
		
		Time_Constants passedTime_Constants = (Time_Constants)object;
		// Only the id is compared. Two instances whose ids are both null count as equal, and an
		// instance with a null id never equals one with an id set.
		boolean isPassedTimeExpressionIdNull = passedTime_Constants.getTimeExpressionId() == null;
		boolean isThisTimeExpressionIdNull = this.timeExpressionId == null;
		if (!isPassedTimeExpressionIdNull && !isThisTimeExpressionIdNull)
		{
			if (!(passedTime_Constants.getTimeExpressionId().equals(this.timeExpressionId)))
			{
				return false;
			}
		}
		else if(isPassedTimeExpressionIdNull != isThisTimeExpressionIdNull)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Computed on first call and then kept, so changing the id afterwards does not change the
		// hash. For example, id 5 gives -1 + 5 = 4. With a null id the value stays -1 and this
		// block runs again on each call.
		if (hashCode == -1)
		{
			if (timeExpressionId != null)
			{
				hashCode += timeExpressionId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		// For id 42 with no timestamp this builds
		// "Time_Constants={TIME_EXPRESSION_ID=42,TIME_CONSTANT=null}".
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
		sb.append("TIME_CONSTANT");
		sb.append(equal);
		sb.append(getTimeConstant());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value.
		// readExternal must read them back in this same order. The parent data set and the linked
		// bean are not written.
		if (this.timeExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.timeExpressionId);
		}
		if (this.timeConstant == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeObject(this.timeConstant);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Any byte other than 'p' means a value follows. When the marker is 'p', the field keeps
		// its current value, which is null on a freshly built instance.
		if(in.readByte() != 'p')
		{
			this.timeExpressionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.timeConstant = (Timestamp)in.readObject();
		}
	}
   	
	/**
	 * Each factory below uses the same operator codes that evaluate switches on, for example 8 for
	 * in and 9 for not in.
	 */
	public static BeanPredicate timeExpressionIdEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Time_Constants", "TIME_EXPRESSION_ID",timeExpressionId,0);
	}

	public static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Time_Constants", "TIME_EXPRESSION_ID",timeExpressionId,4);
	}

	public static BeanPredicate timeExpressionIdGreaterThan(Long timeExpressionId)
	{
		return new BeanPredicate("Time_Constants", "TIME_EXPRESSION_ID",timeExpressionId,5);
	}

	public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId)
	{
		return new BeanPredicate("Time_Constants", "TIME_EXPRESSION_ID",timeExpressionId,8);
	}

	public static BeanPredicate timeExpressionIdLessThanOrEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Time_Constants", "TIME_EXPRESSION_ID",timeExpressionId,6);
	}

	public static BeanPredicate timeExpressionIdLessThan(Long timeExpressionId)
	{
		return new BeanPredicate("Time_Constants", "TIME_EXPRESSION_ID",timeExpressionId,7);
	}

	public static BeanPredicate timeExpressionIdNotEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Time_Constants", "TIME_EXPRESSION_ID",timeExpressionId,1);
	}

	public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId)
	{
		return new BeanPredicate("Time_Constants", "TIME_EXPRESSION_ID",timeExpressionId,9);
	}

	public static BeanPredicate timeConstantEqual(Timestamp timeConstant)
	{
		return new BeanPredicate("Time_Constants", "TIME_CONSTANT",timeConstant,0);
	}

	public static BeanPredicate timeConstantGreaterThanOrEqual(Timestamp timeConstant)
	{
		return new BeanPredicate("Time_Constants", "TIME_CONSTANT",timeConstant,4);
	}

	public static BeanPredicate timeConstantGreaterThan(Timestamp timeConstant)
	{
		return new BeanPredicate("Time_Constants", "TIME_CONSTANT",timeConstant,5);
	}

	public static BeanPredicate timeConstantIn(List<Timestamp> timeConstant)
	{
		return new BeanPredicate("Time_Constants", "TIME_CONSTANT",timeConstant,8);
	}

	public static BeanPredicate timeConstantLessThanOrEqual(Timestamp timeConstant)
	{
		return new BeanPredicate("Time_Constants", "TIME_CONSTANT",timeConstant,6);
	}

	public static BeanPredicate timeConstantLessThan(Timestamp timeConstant)
	{
		return new BeanPredicate("Time_Constants", "TIME_CONSTANT",timeConstant,7);
	}

	public static BeanPredicate timeConstantNotEqual(Timestamp timeConstant)
	{
		return new BeanPredicate("Time_Constants", "TIME_CONSTANT",timeConstant,1);
	}

	public static BeanPredicate timeConstantNotIn(List<Timestamp> timeConstant)
	{
		return new BeanPredicate("Time_Constants", "TIME_CONSTANT",timeConstant,9);
	}

	/**
	 * Joins Time_Expressions as the base table to Time_Constants on TIME_EXPRESSION_ID. The
	 * reversed variant swaps which table is the base.
	 */
	public static Join getTimeExpressionIdJoin(int joinType)
	{
		String[] baseColumns = { "TIME_EXPRESSION_ID" };
		String[] refColumns  = { "TIME_EXPRESSION_ID" };
		return new Join("Time_Expressions", "Time_Constants", baseColumns, refColumns, joinType);
	}

	public static Join getReversedTimeExpressionIdJoin(int joinType)
	{
		String[] refColumns  = { "TIME_EXPRESSION_ID" };
		String[] baseColumns = { "TIME_EXPRESSION_ID" };
		return new Join("Time_Constants", "Time_Expressions", baseColumns, refColumns, joinType);
	}

	public static Join getTimeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "TIME_EXPRESSION_ID" };
		String[] refColumns  = { "TIME_EXPRESSION_ID" };
		// A null or empty alias falls back to the plain table name.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Time_Expressions", baseTableAlias) : new Table("Time_Expressions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Time_Constants", refTableAlias) : new Table("Time_Constants");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns  = { "TIME_EXPRESSION_ID" };
		String[] baseColumns = { "TIME_EXPRESSION_ID" };
		// Here the base alias applies to Time_Constants and the ref alias to Time_Expressions, the
		// opposite of the non-reversed overload.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Time_Expressions", refTableAlias) : new Table("Time_Expressions");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Time_Constants", baseTableAlias) : new Table("Time_Constants");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
