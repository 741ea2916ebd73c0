/*
 * Holds one row of the Cr_DataObj_Limit table in memory, keyed by TASK_TEMPLATE_ID, with
 * START_RANGE and END_RANGE holding ids that are matched against
 * Numeric_Expressions.NUMERIC_EXPRESSION_ID. Column values arrive through update(Row) or
 * update(EntityRow), and updateRelations then resolves the three ids into referenced entities held
 * by the shared parentDataSet. evaluate and the static BeanPredicate factories use the same column
 * names and numeric comparison codes, so in-memory filtering and predicate building agree. Static
 * Join builders link this table to Cr_DataObj_Task and Numeric_Expressions, and the Externalizable
 * methods move only the three column values. Equality, hashing and the primary key all depend on
 * taskTemplateId alone.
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
 * Externalizable needs the public no-arg constructor below for readback; parentDataSet and the
 * resolved reference beans are not written, so a deserialized object must be given a data set and
 * have updateRelations run again before its beans are usable.
 */
public class Cr_DataObj_Limit implements Entity, Externalizable
	{
		static final long serialVersionUID = 175640773L;
/**
 * -1 means the hash has not been computed yet; hashCode() fills it lazily, and every constructor
 * resets it.
 */
private int hashCode = -1;
/**
 * Data set that updateRelations searches for referenced entities and whose relation index it
 * updates; it must be non-null before updateRelations runs with any non-null reference column.
 */
private EntityDataSet parentDataSet;


public Cr_DataObj_Limit()
{
	this.hashCode = -1;
}
	public Cr_DataObj_Limit(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

/**
 * Copies the three column values but not the resolved reference beans, so the copy's beans stay
 * null until updateRelations is called on it; the hash is reset and will be recomputed from the
 * copied taskTemplateId.
 */
public Cr_DataObj_Limit(EntityDataSet parentDataSet,Cr_DataObj_Limit Cr_DataObj_LimitObj)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.taskTemplateId = Cr_DataObj_LimitObj.getTaskTemplateId();
		this.startRange = Cr_DataObj_LimitObj.getStartRange();
		this.endRange = Cr_DataObj_LimitObj.getEndRange();
	}

/**
 * Lookup key for the data set, built only from taskTemplateId, so its equality and hash match
 * those of the owning entity.
 */
public static class CrDataObjLimitEntityKey implements EntityKey
{
	private final long taskTemplateId;
	private final int hashCode;

	public CrDataObjLimitEntityKey(long taskTemplateId)
	{
		this.taskTemplateId = taskTemplateId;
		// The hash is computed once at construction; for taskTemplateId 42, Long.hashCode gives
		// 42.
		hashCode = Long.hashCode(taskTemplateId);
	}

	public boolean equals(Object crDataObjLimitEntityObj)
	{
		if(this == crDataObjLimitEntityObj)
			{
				return true;
			}

		// The exact class comparison means a key of any other type, including a subclass, never
		// equals this one even when the id matches.
		if(crDataObjLimitEntityObj == null || getClass() != crDataObjLimitEntityObj.getClass())
			{
				return false;
			}

		CrDataObjLimitEntityKey crDataObjLimitEntityKey = (CrDataObjLimitEntityKey) crDataObjLimitEntityObj;

		if(this.taskTemplateId != crDataObjLimitEntityKey.taskTemplateId)
			{
				return false;
			}


		return true;
	}

	public int hashCode()
	{
		return this.hashCode;
	}

	public String toString()
	{
		// For id 42 this produces "[42]".
		return "[" + this.taskTemplateId + "]";
	}
}

	/**
	 * Gives the same column values to a new entity attached to the supplied data set; the
	 * reference beans are not carried over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Cr_DataObj_Limit(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Cr_DataObj_Limit";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * taskTemplateId must be non-null here, because unboxing a null Long into the key's long
	 * parameter throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new CrDataObjLimitEntityKey(this.taskTemplateId);
	}

	/**
	 * Only the primary-key column is set, so this row identifies the record and carries none of
	 * its range values.
	 */
	public Row getRowWithPK()
	{
		Row rowObject = new Row("Cr_DataObj_Limit");
		rowObject.set("TASK_TEMPLATE_ID",this.taskTemplateId);
		return rowObject;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria Cr_DataObj_LimitPrimaryKeyCriteria = null;
		Column TASK_TEMPLATE_IDColumn = new Column("Cr_DataObj_Limit", "TASK_TEMPLATE_ID");
		// Comparison code 0 is the same code taskTemplateIdEqual and evaluate use for equality, so
		// this criteria selects the single row with this id.
		Cr_DataObj_LimitPrimaryKeyCriteria = new Criteria(TASK_TEMPLATE_IDColumn, this.taskTemplateId, 0);
		return Cr_DataObj_LimitPrimaryKeyCriteria;
	}

/**
 * Lists the table's only primary-key column; isPrimaryKey and getPKColumnDetails both read this
 * one static array.
 */
private static String[] pkColumns = { "TASK_TEMPLATE_ID" };

/* Properties starts */
private Long taskTemplateId ;
/**
 * START_RANGE and END_RANGE hold ids of Numeric_Expressions rows; updateRelations and the range
 * joins pair them with NUMERIC_EXPRESSION_ID.
 */
private Long startRange ;
private Long endRange ;
/* Properties ends */


/* Reference Property starts */
private Cr_DataObj_Task taskTemplateIdBean ;

/**
 * Filled only by updateRelations or the bean setters, never by update, so it can be stale until
 * updateRelations runs again after the id changes.
 */
private Numeric_Expressions startRangeBean ;

private Numeric_Expressions endRangeBean ;


/* Reference Property ends */


public static String[] getPKColumnDetails()
	{
		// Returns the same array instance isPrimaryKey reads, not a copy, so writing into it
		// changes what isPrimaryKey accepts.
		return Cr_DataObj_Limit.pkColumns;
	}


/**
 * True only when every given name is a primary-key column: ("TASK_TEMPLATE_ID") gives true,
 * ("TASK_TEMPLATE_ID","END_RANGE") gives false, and an empty argument list gives true because the
 * loop never runs.
 */
public static boolean isPrimaryKey(String... columnName)
	{
		for(int i = 0; i < columnName.length; i++)
		{
			if(!ArrayUtils.contains(Cr_DataObj_Limit.pkColumns, columnName[i]))
			{
				return false;
			}
		}
		return true;
	}

/**
 * An unknown column name and a known column holding null both return null, so callers cannot tell
 * them apart from the result.
 */
public Object get(String columnName)
	{
		if("TASK_TEMPLATE_ID".equals(columnName))
			{
				return this.getTaskTemplateId();
			}

		if("START_RANGE".equals(columnName))
			{
				return this.getStartRange();
			}

		if("END_RANGE".equals(columnName))
			{
				return this.getEndRange();
			}

		return null;
	}

/* Getters and Setters starts */

	public void setTaskTemplateId(Long taskTemplateId)
		{
			// Changing the id after hashCode() has cached a value does not refresh that value, so
			// change it before the entity goes into any hash-based collection.
			this.taskTemplateId = taskTemplateId;
		}
	public Long getTaskTemplateId()
		{
			return this.taskTemplateId;
		}

	public void setStartRange(Long startRange)
		{
			this.startRange = startRange;
		}
	public Long getStartRange()
		{
			return this.startRange;
		}

	public void setEndRange(Long endRange)
		{
			this.endRange = endRange;
		}
	public Long getEndRange()
		{
			return this.endRange;
		}

	/**
	 * The bean setters only store the reference; they do not touch taskTemplateId, startRange,
	 * endRange or the data set's relation index.
	 */
	public void setTaskTemplateIdBean(Cr_DataObj_Task taskTemplateIdBean)
	{
		this.taskTemplateIdBean = taskTemplateIdBean;
	}

	public Cr_DataObj_Task getTaskTemplateIdBean()
	{
		return this.taskTemplateIdBean;
	}

	public void setStartRangeBean(Numeric_Expressions startRangeBean)
	{
		this.startRangeBean = startRangeBean;
	}

	public Numeric_Expressions getStartRangeBean()
	{
		return this.startRangeBean;
	}

	public void setEndRangeBean(Numeric_Expressions endRangeBean)
	{
		this.endRangeBean = endRangeBean;
	}

	public Numeric_Expressions getEndRangeBean()
	{
		return this.endRangeBean;
	}


/* Getters and Setters ends */


public static Predicate getPKPredicate(Long taskTemplateId)
	{
		// Wraps the single equality predicate in an all-of predicate, which matches exactly when
		// the id equals taskTemplateId.
		Predicate passedPredicate = Cr_DataObj_Limit.taskTemplateIdEqual(taskTemplateId);
		return PredicateUtils.allPredicate(new Predicate[]{passedPredicate});
	}

/**
 * A null row is ignored and leaves the entity unchanged; a row from another table is rejected
 * before any field is written.
 */
public void update(Row calledFromRowObject) throws DataAccessException,IllegalArgumentException
	{

		if(calledFromRowObject == null)
		{
			return;
		}

		if(!(calledFromRowObject.getOriginalTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is copied, including nulls, so a value missing from the row clears the
		// field; a non-Long value makes the cast throw ClassCastException.
		this.setTaskTemplateId((Long) calledFromRowObject.get("TASK_TEMPLATE_ID"));
		this.setStartRange((Long) calledFromRowObject.get("START_RANGE"));
		this.setEndRange((Long) calledFromRowObject.get("END_RANGE"));




	}


/* Update EntityRow starts */

public void update(EntityRow calledFromRowObject) throws SQLException
	{
		// A null EntityRow is ignored, like the null Row in the other update.
		if(calledFromRowObject != null)
		{
			if(!calledFromRowObject.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Indices 0, 1 and 2 are read positionally as TASK_TEMPLATE_ID, START_RANGE and
			// END_RANGE, so this mapping depends on the row's column order for this table.
			if(calledFromRowObject.allColumnValuesPresent())
			{
				this.setTaskTemplateId((Long) calledFromRowObject.get(0));
				this.setStartRange((Long) calledFromRowObject.get(1));
				this.setEndRange((Long) calledFromRowObject.get(2));
			}
			else
			{
				// With a partial row only the present columns are overwritten, so fields for
				// absent columns keep their earlier values instead of becoming null.
				if(calledFromRowObject.isColumnValuePresent(0))
				{
					this.setTaskTemplateId((Long) calledFromRowObject.get(0));
				}
				if(calledFromRowObject.isColumnValuePresent(1))
				{
					this.setStartRange((Long) calledFromRowObject.get(1));
				}
				if(calledFromRowObject.isColumnValuePresent(2))
				{
					this.setEndRange((Long) calledFromRowObject.get(2));
				}
			}
		}
	}

/* Update EntityRow ends */


	public void updateRelations()
	{
		// Each of the three reference columns is handled the same way: skip it when null,
		// otherwise find the referenced entity in parentDataSet, store it as the bean, and record
		// the link in the data set's relation index under this table's column name.
		Cr_DataObj_Task crDataobjLimitFkEntity = null;
		if(this.taskTemplateId != null)
			{
				// When the referenced column is the target table's whole primary key, a direct key
				// lookup is used; otherwise the data set is searched with an equality predicate on
				// that column.
				if(Cr_DataObj_Task.isPrimaryKey(new String[]{"TASK_TEMPLATE_ID"}))
					{
						Cr_DataObj_Task.CrDataObjTaskEntityKey crDataobjLimitFkEntityKey = new Cr_DataObj_Task.CrDataObjTaskEntityKey(this.taskTemplateId);
						crDataobjLimitFkEntity = (Cr_DataObj_Task) this.parentDataSet.getEntity("Cr_DataObj_Task", crDataobjLimitFkEntityKey);
					}
				else
					{
						BeanPredicate crDataobjLimitFkPredicate = Cr_DataObj_Task.taskTemplateIdEqual(this.taskTemplateId);
						crDataobjLimitFkEntity = (Cr_DataObj_Task) this.parentDataSet.getEntity(crDataobjLimitFkPredicate);
					}
			}

			// When nothing is found, the previously stored bean is left as it was and no relation
			// index entry is added.
			if(crDataobjLimitFkEntity != null)
			{
				this.setTaskTemplateIdBean(crDataobjLimitFkEntity);
				this.parentDataSet.updateRelationIndex(crDataobjLimitFkEntity,this,"TASK_TEMPLATE_ID");
			}

		Numeric_Expressions crDataobjLimitFk2Entity = null;
		// START_RANGE is resolved against Numeric_Expressions using NUMERIC_EXPRESSION_ID as the
		// target column.
		if(this.startRange != null)
			{
				if(Numeric_Expressions.isPrimaryKey(new String[]{"NUMERIC_EXPRESSION_ID"}))
					{
						Numeric_Expressions.NumericExpressionsEntityKey crDataobjLimitFk2EntityKey = new Numeric_Expressions.NumericExpressionsEntityKey(this.startRange);
						crDataobjLimitFk2Entity = (Numeric_Expressions) this.parentDataSet.getEntity("Numeric_Expressions", crDataobjLimitFk2EntityKey);
					}
				else
					{
						BeanPredicate crDataobjLimitFk2Predicate = Numeric_Expressions.numericExpressionIdEqual(this.startRange);
						crDataobjLimitFk2Entity = (Numeric_Expressions) this.parentDataSet.getEntity(crDataobjLimitFk2Predicate);
					}
			}

			if(crDataobjLimitFk2Entity != null)
			{
				this.setStartRangeBean(crDataobjLimitFk2Entity);
				this.parentDataSet.updateRelationIndex(crDataobjLimitFk2Entity,this,"START_RANGE");
			}

		Numeric_Expressions crDataobjLimitFk3Entity = null;
		// END_RANGE uses the same target table and column as START_RANGE, so both can point at the
		// same Numeric_Expressions entity.
		if(this.endRange != null)
			{
				if(Numeric_Expressions.isPrimaryKey(new String[]{"NUMERIC_EXPRESSION_ID"}))
					{
						Numeric_Expressions.NumericExpressionsEntityKey crDataobjLimitFk3EntityKey = new Numeric_Expressions.NumericExpressionsEntityKey(this.endRange);
						crDataobjLimitFk3Entity = (Numeric_Expressions) this.parentDataSet.getEntity("Numeric_Expressions", crDataobjLimitFk3EntityKey);
					}
				else
					{
						BeanPredicate crDataobjLimitFk3Predicate = Numeric_Expressions.numericExpressionIdEqual(this.endRange);
						crDataobjLimitFk3Entity = (Numeric_Expressions) this.parentDataSet.getEntity(crDataobjLimitFk3Predicate);
					}
			}

			if(crDataobjLimitFk3Entity != null)
			{
				this.setEndRangeBean(crDataobjLimitFk3Entity);
				this.parentDataSet.updateRelationIndex(crDataobjLimitFk3Entity,this,"END_RANGE");
			}

	}

	/**
	 * The unchecked warning comes from casting value to Collection<Long> for the in and not-in
	 * codes.
	 */
	@SuppressWarnings("unchecked")
	public boolean evaluate(String columnName,Object value,int logicType)
	{
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			// Codes handled are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
			// equal, 7 less, 8 in, 9 not in; any other code leaves the switch and the method ends
			// with false.
			switch (logicType)
 			{
 				case 0:
 					return BeanPredicateUtil.equal(this.getTaskTemplateId(), value);

 				case 1:
 					return BeanPredicateUtil.notEqual(this.getTaskTemplateId(), value);

 				case 4:
 					// Ordering comparisons cast value to Long, so passing another type throws
 					// ClassCastException instead of returning false.
 					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(), (Long)value);

 				case 5:
 					return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(), (Long)value);

 				case 6:
 					return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(), (Long)value);

 				case 7:
 					return BeanPredicateUtil.lessThan(this.getTaskTemplateId(), (Long)value);

 				case 8:
 					// For codes 8 and 9 value must be a Collection of Long values, as built by the
 					// In and NotIn factories below.
 					return BeanPredicateUtil.in(this.getTaskTemplateId(), (Collection<Long>)value);

 				case 9:
 					return BeanPredicateUtil.notIn(this.getTaskTemplateId(), (Collection<Long>)value);
 			}
		}

		if("START_RANGE".equals(columnName))
		{
			switch (logicType)
 			{
 				case 0:
 					return BeanPredicateUtil.equal(this.getStartRange(), value);

 				case 1:
 					return BeanPredicateUtil.notEqual(this.getStartRange(), value);

 				case 4:
 					return BeanPredicateUtil.greaterThanOrEqual(this.getStartRange(), (Long)value);

 				case 5:
 					return BeanPredicateUtil.greaterThan(this.getStartRange(), (Long)value);

 				case 6:
 					return BeanPredicateUtil.lessThanOrEqual(this.getStartRange(), (Long)value);

 				case 7:
 					return BeanPredicateUtil.lessThan(this.getStartRange(), (Long)value);

 				case 8:
 					return BeanPredicateUtil.in(this.getStartRange(), (Collection<Long>)value);

 				case 9:
 					return BeanPredicateUtil.notIn(this.getStartRange(), (Collection<Long>)value);
 			}
		}

		if("END_RANGE".equals(columnName))
		{
			switch (logicType)
 			{
 				case 0:
 					return BeanPredicateUtil.equal(this.getEndRange(), value);

 				case 1:
 					return BeanPredicateUtil.notEqual(this.getEndRange(), value);

 				case 4:
 					return BeanPredicateUtil.greaterThanOrEqual(this.getEndRange(), (Long)value);

 				case 5:
 					return BeanPredicateUtil.greaterThan(this.getEndRange(), (Long)value);

 				case 6:
 					return BeanPredicateUtil.lessThanOrEqual(this.getEndRange(), (Long)value);

 				case 7:
 					return BeanPredicateUtil.lessThan(this.getEndRange(), (Long)value);

 				case 8:
 					return BeanPredicateUtil.in(this.getEndRange(), (Collection<Long>)value);

 				case 9:
 					return BeanPredicateUtil.notIn(this.getEndRange(), (Collection<Long>)value);
 			}
		}

		// Reached for an unknown column name or an unhandled comparison code; both are reported as
		// false.
		return false;
	}

/* equals and hashCode starts */
public boolean equals(Object object)
	{
		// Two entities are equal exactly when their taskTemplateId values are equal or both null;
		// the range columns and beans are ignored, matching hashCode and the primary key.
		if(object == null)
		{
			return false;
		}

		if(this == object)
		{
			return true;
		}

		if(!(object instanceof Cr_DataObj_Limit))
		{
			return false;
		}
		
		Cr_DataObj_Limit passedCr_DataObj_Limit = (Cr_DataObj_Limit) object;

		//Checking for Equality
		boolean isPassedTaskTemplateIdNull = passedCr_DataObj_Limit.getTaskTemplateId() == null;
		boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
		// Both ids present are compared by value; exactly one null means unequal; both null falls
		// through and counts as equal.
		if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)
		{
			if(!passedCr_DataObj_Limit.getTaskTemplateId().equals(this.taskTemplateId))
				{
					return false;
				}
		}
		else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
		{
			return false;
		}
		
		return true;
		
	}

/**
 * Lazily caches -1 plus the id's hash; a null id leaves -1, so all entities without an id share
 * that hash.
 */
public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.taskTemplateId != null)
				{
					// For taskTemplateId 5, Long.hashCode(5) is 5, so the cached hash becomes -1 +
					// 5 = 4.
					this.hashCode += this.taskTemplateId.hashCode();
				}
		}
		return this.hashCode;
	}


/* equals and hashCode ends */

	public String toString()
	{
		// With id 7, no start range and end range 3 the result is
		// "Cr_DataObj_Limit={TASK_TEMPLATE_ID=7,START_RANGE=null,END_RANGE=3}".
		String equal = "=";
		String comma = ",";

		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(getTableNameInDataBase());
		strBuilder.append(equal);
		strBuilder.append("{");
		strBuilder.append("TASK_TEMPLATE_ID");
		strBuilder.append(equal);
		strBuilder.append(this.getTaskTemplateId());
		strBuilder.append(comma);
		strBuilder.append("START_RANGE");
		strBuilder.append(equal);
		strBuilder.append(this.getStartRange());
		strBuilder.append(comma);
		strBuilder.append("END_RANGE");
		strBuilder.append(equal);
		strBuilder.append(this.getEndRange());
		strBuilder.append("}");

		return strBuilder.toString();
	}

/* Externalizable implementation starts */

	// Each value is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput oo) throws IOException
	{

		// Fields are written in the order TASK_TEMPLATE_ID, START_RANGE, END_RANGE, and
		// readExternal must read them back in the same order.
		if(this.taskTemplateId == null)
		{
			oo.writeByte(112);
		}
		else
		{
			oo.writeByte(115);
			oo.writeLong(this.taskTemplateId);
		}
		if(this.startRange == null)
		{
			oo.writeByte(112);
		}
		else
		{
			oo.writeByte(115);
			oo.writeLong(this.startRange);
		}
		if(this.endRange == null)
		{
			oo.writeByte(112);
		}
		else
		{
			oo.writeByte(115);
			oo.writeLong(this.endRange);
		}

	}

	/**
	 * A field whose marker reads as null is not assigned, so it keeps whatever value the
	 * constructor left, which is null for the no-arg constructor.
	 */
	public void readExternal(ObjectInput oi) throws IOException ,ClassNotFoundException
	{
		int next;
		next = oi.readByte();
		// Any marker other than 112 is read as a present value and followed by an eight-byte long.
		if(next != 112)
		{
			this.taskTemplateId = (long) oi.readLong();
		}
		next = oi.readByte();
		if(next != 112)
		{
			this.startRange = (long) oi.readLong();
		}
		next = oi.readByte();
		if(next != 112)
		{
			this.endRange = (long) oi.readLong();
		}

	}

/* Externalizable implementation ends */

/*Property based Predicates starts*/

	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
	{
		// Each factory pairs a column with the same comparison code evaluate switches on: 0 equal,
		// 1 not equal, 4 to 7 ordering, 8 in, 9 not in.
		return new BeanPredicate("Cr_DataObj_Limit", "TASK_TEMPLATE_ID", taskTemplateId, 0);
	}
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "TASK_TEMPLATE_ID", taskTemplateId, 4);
	}
	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "TASK_TEMPLATE_ID", taskTemplateId, 5);
	}
	/**
	 * The In and NotIn factories take a List, which evaluate later reads through the Collection
	 * cast for codes 8 and 9.
	 */
	public static BeanPredicate taskTemplateIdIn(List <Long>taskTemplateId)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "TASK_TEMPLATE_ID", taskTemplateId, 8);
	}
	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "TASK_TEMPLATE_ID", taskTemplateId, 6);
	}
	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "TASK_TEMPLATE_ID", taskTemplateId, 7);
	}
	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "TASK_TEMPLATE_ID", taskTemplateId, 1);
	}
	public static BeanPredicate taskTemplateIdNotIn(List <Long>taskTemplateId)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "TASK_TEMPLATE_ID", taskTemplateId, 9);
	}
	public static BeanPredicate startRangeEqual(Long startRange)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "START_RANGE", startRange, 0);
	}
	public static BeanPredicate startRangeGreaterThanOrEqual(Long startRange)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "START_RANGE", startRange, 4);
	}
	public static BeanPredicate startRangeGreaterThan(Long startRange)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "START_RANGE", startRange, 5);
	}
	public static BeanPredicate startRangeIn(List <Long>startRange)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "START_RANGE", startRange, 8);
	}
	public static BeanPredicate startRangeLessThanOrEqual(Long startRange)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "START_RANGE", startRange, 6);
	}
	public static BeanPredicate startRangeLessThan(Long startRange)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "START_RANGE", startRange, 7);
	}
	public static BeanPredicate startRangeNotEqual(Long startRange)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "START_RANGE", startRange, 1);
	}
	public static BeanPredicate startRangeNotIn(List <Long>startRange)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "START_RANGE", startRange, 9);
	}
	public static BeanPredicate endRangeEqual(Long endRange)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "END_RANGE", endRange, 0);
	}
	public static BeanPredicate endRangeGreaterThanOrEqual(Long endRange)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "END_RANGE", endRange, 4);
	}
	public static BeanPredicate endRangeGreaterThan(Long endRange)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "END_RANGE", endRange, 5);
	}
	public static BeanPredicate endRangeIn(List <Long>endRange)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "END_RANGE", endRange, 8);
	}
	public static BeanPredicate endRangeLessThanOrEqual(Long endRange)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "END_RANGE", endRange, 6);
	}
	public static BeanPredicate endRangeLessThan(Long endRange)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "END_RANGE", endRange, 7);
	}
	public static BeanPredicate endRangeNotEqual(Long endRange)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "END_RANGE", endRange, 1);
	}
	public static BeanPredicate endRangeNotIn(List <Long>endRange)
	{
		return new BeanPredicate("Cr_DataObj_Limit", "END_RANGE", endRange, 9);
	}
/*Property Based Predicates ends*/

/*Join method definitions starts*/

	public static Join getTaskTemplateIdJoin(int joinType)
	{
		// Cr_DataObj_Task is the base table and this table the referencing one, joined on
		// TASK_TEMPLATE_ID on both sides.
		String[] baseTableColumns = {"TASK_TEMPLATE_ID"};
		String[] refTableColumns = {"TASK_TEMPLATE_ID"};
		return new Join("Cr_DataObj_Task","Cr_DataObj_Limit",baseTableColumns,refTableColumns,joinType);
	}

	/**
	 * Swaps the roles, making this table the base and Cr_DataObj_Task the referenced table, joined
	 * on the same column.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType)
	{
		String[] refTableColumns = {"TASK_TEMPLATE_ID"};
		String[] baseTableColumns = {"TASK_TEMPLATE_ID"};
		return new Join("Cr_DataObj_Limit","Cr_DataObj_Task",baseTableColumns,refTableColumns,joinType);
	}

	/**
	 * A null or empty alias gives the plain table name; otherwise the alias is attached, which is
	 * needed to join the same table twice in one query.
	 */
	public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseTableColumns = {"TASK_TEMPLATE_ID"};
		String[] refTableColumns = {"TASK_TEMPLATE_ID"};

		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Cr_DataObj_Task",baseTableAlias) : new Table("Cr_DataObj_Task");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Cr_DataObj_Limit",refTableAlias) : new Table("Cr_DataObj_Limit");

		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
	}

	/**
	 * In the reversed form baseTableAlias applies to this table and refTableAlias to
	 * Cr_DataObj_Task, because the roles are swapped while the parameter names stay the same.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refTableColumns = {"TASK_TEMPLATE_ID"};
		String[] baseTableColumns = {"TASK_TEMPLATE_ID"};

		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Cr_DataObj_Task",refTableAlias) : new Table("Cr_DataObj_Task");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Cr_DataObj_Limit",baseTableAlias) : new Table("Cr_DataObj_Limit");

		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
	}


	/**
	 * Numeric_Expressions is the base table, with its NUMERIC_EXPRESSION_ID matched to this
	 * table's START_RANGE.
	 */
	public static Join getStartRangeJoin(int joinType)
	{
		String[] baseTableColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refTableColumns = {"START_RANGE"};
		return new Join("Numeric_Expressions","Cr_DataObj_Limit",baseTableColumns,refTableColumns,joinType);
	}

	public static Join getReversedStartRangeJoin(int joinType)
	{
		String[] refTableColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] baseTableColumns = {"START_RANGE"};
		return new Join("Cr_DataObj_Limit","Numeric_Expressions",baseTableColumns,refTableColumns,joinType);
	}

	public static Join getStartRangeJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseTableColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refTableColumns = {"START_RANGE"};

		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Numeric_Expressions",baseTableAlias) : new Table("Numeric_Expressions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Cr_DataObj_Limit",refTableAlias) : new Table("Cr_DataObj_Limit");

		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
	}

	public static Join getReversedStartRangeJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refTableColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] baseTableColumns = {"START_RANGE"};

		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Numeric_Expressions",refTableAlias) : new Table("Numeric_Expressions");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Cr_DataObj_Limit",baseTableAlias) : new Table("Cr_DataObj_Limit");

		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
	}


	/**
	 * Like the start-range join but on END_RANGE; using both joins in one query needs distinct
	 * aliases for the two Numeric_Expressions tables.
	 */
	public static Join getEndRangeJoin(int joinType)
	{
		String[] baseTableColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refTableColumns = {"END_RANGE"};
		return new Join("Numeric_Expressions","Cr_DataObj_Limit",baseTableColumns,refTableColumns,joinType);
	}

	public static Join getReversedEndRangeJoin(int joinType)
	{
		String[] refTableColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] baseTableColumns = {"END_RANGE"};
		return new Join("Cr_DataObj_Limit","Numeric_Expressions",baseTableColumns,refTableColumns,joinType);
	}

	public static Join getEndRangeJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseTableColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refTableColumns = {"END_RANGE"};

		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Numeric_Expressions",baseTableAlias) : new Table("Numeric_Expressions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Cr_DataObj_Limit",refTableAlias) : new Table("Cr_DataObj_Limit");

		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
	}

	/**
	 * Aliases follow the same swapped roles as the other reversed builders: baseTableAlias names
	 * this table, refTableAlias names Numeric_Expressions.
	 */
	public static Join getReversedEndRangeJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refTableColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] baseTableColumns = {"END_RANGE"};

		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Numeric_Expressions",refTableAlias) : new Table("Numeric_Expressions");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Cr_DataObj_Limit",baseTableAlias) : new Table("Cr_DataObj_Limit");

		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
	}


/*Join method definitions ends*/

	
}
