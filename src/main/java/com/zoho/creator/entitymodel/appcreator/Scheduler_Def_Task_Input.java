/*
 * Holds one row of the Scheduler_Def_Task_Input table (a schedule id plus a variable name, type
 * and value) as an in-memory entity inside an EntityDataSet. Rows are loaded through update(Row)
 * or update(EntityRow), and updateRelations then links the entity to its Scheduler_Task_Input
 * parent, found in the same data set by SCHEDULE_ID. The pair SCHEDULE_ID and VARIABLE_NAME is the
 * primary key and drives getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria, equals and hashCode.
 * evaluate and the static BeanPredicate factories share one set of integer comparator codes. The
 * static Join builders relate the two tables on SCHEDULE_ID for queries.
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
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Instances are mutable beans. writeExternal and readExternal carry only the four column values,
 * so the caller must restore the owning data set and the linked parent bean after deserialization.
 */
public class Scheduler_Def_Task_Input implements Entity, Externalizable
{
	
	static final long serialVersionUID = -641945406L;
	
	
	/**
	 * Cached hash; -1 means not yet computed, which is why every constructor sets it.
	 */
	private int hashCode = -1;
	/**
	 * The data set that owns this entity; updateRelations looks the parent row up in it, so it
	 * must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable needs; readExternal fills the fields
	 * afterwards.
	 */
	public Scheduler_Def_Task_Input()
	{
	
		
		hashCode = -1;
	
	}
	
	public Scheduler_Def_Task_Input(EntityDataSet parentDataSet)
	{
		
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	
	}
	
	/**
	 * Copies the four column values from bean into a new entity owned by parentDataSet. The linked
	 * scheduleIdBean is not copied, so the copy has no parent link until updateRelations runs.
	 * bean must not be null.
	 */
	public Scheduler_Def_Task_Input(EntityDataSet parentDataSet, Scheduler_Def_Task_Input bean)
	{
		
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	
	scheduleId =  bean.getScheduleId();
	variableName =  bean.getVariableName();
	variableType =  bean.getVariableType();
	variableValue =  bean.getVariableValue();
	
	
	}
	
	/**
	 * Immutable value key over the two primary-key columns. Because both fields are final, the
	 * hash is computed once in the constructor and reused.
	 */
	public static class SchedulerDefTaskInputEntityKey implements Entity.EntityKey
	{

		private final long scheduleId;
		private final String variableName;

		private final int hashcode;

		/**
		 * Takes the key values by position, scheduleId first and variableName second, as
		 * getPrimaryKey passes them. A wrong count throws, a null first value fails on unboxing,
		 * and a null name fails when it is hashed.
		 */
		protected SchedulerDefTaskInputEntityKey(Object... pkColArray)
		{

			if (pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			scheduleId = (Long)pkColArray[0];
			variableName = (String)pkColArray[1];

			// The hash starts at -1 and adds both parts, the same formula the entity's own
			// hashCode uses. For scheduleId 5 and name "a", both give -1 + 5 + 97 = 101.
			int hashValue = -1;
			hashValue += Long.hashCode(scheduleId);
			hashValue += variableName.hashCode();
			hashcode = hashValue;
		}

		public SchedulerDefTaskInputEntityKey(long scheduleId,String variableName)
		{

			this.scheduleId = scheduleId;
			this.variableName = variableName;

			int hashValue = -1;
			hashValue += Long.hashCode(scheduleId);
			hashValue += variableName.hashCode();
			hashcode = hashValue;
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
			if (!(object instanceof SchedulerDefTaskInputEntityKey))
			{
				return false;
			}
			SchedulerDefTaskInputEntityKey passedEntityKey = (SchedulerDefTaskInputEntityKey) object;
			if (scheduleId != passedEntityKey.scheduleId)
			{
				return false;
			}
			// Objects.equals tolerates a null name, though neither constructor can finish with
			// one.
			if (!Objects.equals(variableName, passedEntityKey.variableName))
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return hashcode;
		}

		/**
		 * Renders as [scheduleId,variableName], for example [5,a].
		 */
		@Override
		public String toString()
		{
			final StringBuilder sb = new StringBuilder();
			final String leftBrace = "[", rightBrace = "]", comma = ",";
			sb.append(leftBrace);
			sb.append(scheduleId);
			sb.append(comma);
			sb.append(variableName);
			sb.append(rightBrace);
			return sb.toString();
		}

	}
	
	/**
	 * Delegates to the copy constructor, so only the column values move to the new data set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
	
		return new Scheduler_Def_Task_Input(parentDataSet,this);
	
	}
	
	public String getTableNameInDataBase()
	{
	
		return "Scheduler_Def_Task_Input";
	
	}
	
	public EntityDataSet getParentDataSet()
	{
	
		return parentDataSet;
	
	}
	
	/**
	 * Reassigning the data set does not move the parent link; call updateRelations again to
	 * resolve it in the new set.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
	
		this.parentDataSet = parentDataSet;
	
	}
	
	/**
	 * Both key fields must be set first: a null scheduleId fails when the key constructor unboxes
	 * it.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		
	Entity.EntityKey primaryKey = null;
	
	
	Object[] pkValues = new Object[]{scheduleId,variableName};
		
		primaryKey = new SchedulerDefTaskInputEntityKey(pkValues);
		return primaryKey;
	}
	
	/**
	 * Returns a Row that holds only the two key columns, which is enough to identify the record
	 * without its other values.
	 */
	public Row getRowWithPK()
	{
	
		Row row = new Row("Scheduler_Def_Task_Input");

		row.set("SCHEDULE_ID",scheduleId);
		row.set("VARIABLE_NAME",variableName);

		return row;
	
	}
	
	/**
	 * Builds SCHEDULE_ID = scheduleId AND VARIABLE_NAME = variableName; the 0 passed to each
	 * Criteria selects equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
	
		Criteria pkCriteria=null;

		Predicate[] pkPredicates = new Predicate[2];
		Column SCHEDULE_ID_Column = new Column("Scheduler_Def_Task_Input","SCHEDULE_ID");
		pkCriteria = new Criteria(SCHEDULE_ID_Column,scheduleId,0);
		Column VARIABLE_NAME_Column = new Column("Scheduler_Def_Task_Input","VARIABLE_NAME");
		pkCriteria = pkCriteria.and(new Criteria(VARIABLE_NAME_Column,variableName,0));

		return pkCriteria;
	
	}
	
	
	
	/**
	 * Shared by getPKColumnDetails and isPrimaryKey; the getter returns this same array rather
	 * than a copy.
	 */
	private static String[] pkColumns = new String[]{"SCHEDULE_ID","VARIABLE_NAME"};
	
	private Long scheduleId;
	private String variableName;
	private String variableType;
	private String variableValue;
	/**
	 * Parent row linked by updateRelations. It takes no part in equals, hashCode or serialization.
	 */
	private Scheduler_Task_Input scheduleIdBean;


	public static String[] getPKColumnDetails()
	{

		return pkColumns;

	}

	/**
	 * True only when every given name is a key column. ("SCHEDULE_ID") gives true. ("SCHEDULE_ID",
	 * "VARIABLE_TYPE") stops at the second name and gives false. A call with no names gives true.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{

		boolean isPrimaryKey = true;
		for (int i=0; i< columnNames.length; i++)
		{
			isPrimaryKey = ArrayUtils.contains(pkColumns, columnNames[i]);
			if (!isPrimaryKey)
			{
				return isPrimaryKey;
			}
		}
		return isPrimaryKey;

	}
	
	/**
	 * Looks up a value by database column name. A name outside the four columns returns null, so
	 * does a column whose value is null.
	 */
	public Object get(String columnName)
	{

		if ("SCHEDULE_ID".equals(columnName))
		{
			return getScheduleId();
		}
		if ("VARIABLE_NAME".equals(columnName))
		{
			return getVariableName();
		}
		if ("VARIABLE_TYPE".equals(columnName))
		{
			return getVariableType();
		}
		if ("VARIABLE_VALUE".equals(columnName))
		{
			return getVariableValue();
		}
		return null;
	}
	
	public void setScheduleId(Long scheduleId)
	{
	
		this.scheduleId=scheduleId;
	
	}
	
	public Long getScheduleId()
	{
	
		return scheduleId;
	
	}
	
	public void setVariableName(String variableName)
	{
	
		this.variableName=variableName;
	
	}
	
	public String getVariableName()
	{
	
		return variableName;
	
	}
	
	public void setVariableType(String variableType)
	{
	
		this.variableType=variableType;
	
	}
	
	public String getVariableType()
	{
	
		return variableType;
	
	}
	
	public void setVariableValue(String variableValue)
	{
	
		this.variableValue=variableValue;
	
	}
	
	public String getVariableValue()
	{
	
		return variableValue;
	
	}
	
	/**
	 * Normally set by updateRelations; setting it by hand does not update the data set's relation
	 * index.
	 */
	public void setScheduleIdBean(Scheduler_Task_Input scheduleIdBean)
	{
	
		this.scheduleIdBean = scheduleIdBean;
	
	}
	
	public Scheduler_Task_Input getScheduleIdBean()
	{
	
		return scheduleIdBean;
	
	}
	
	/**
	 * Combines scheduleIdEqual and variableNameEqual, so the predicate matches only the entity
	 * with exactly this key.
	 */
	public static Predicate getPKPredicate(Long scheduleId,String variableName)
	{
		return PredicateUtils.allPredicate(new Predicate[]{scheduleIdEqual(scheduleId),variableNameEqual(variableName)});
	}
	
	
	/**
	 * Overwrites all four columns from a database Row. A null row is ignored, and a row from
	 * another table throws before any field changes. A value of the wrong Java type throws
	 * ClassCastException partway through, leaving the earlier fields already set.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}

		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setScheduleId((Long)row.get("SCHEDULE_ID"));
		setVariableName((String)row.get("VARIABLE_NAME"));
		setVariableType((String)row.get("VARIABLE_TYPE"));
		setVariableValue((String)row.get("VARIABLE_VALUE"));

	}
	
	
	/**
	 * Reads values by position, 0 to 3, in the order SCHEDULE_ID, VARIABLE_NAME, VARIABLE_TYPE,
	 * VARIABLE_VALUE. A null row is ignored, and a mismatched table name throws.
	 */
	public void update(EntityRow entityRow) throws SQLException
	{
		
		if (entityRow != null)
		{
			if (!entityRow.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if (entityRow.allColumnValuesPresent())
			{
				setScheduleId((Long)entityRow.get(0));
				setVariableName((String)entityRow.get(1));
				setVariableType((String)entityRow.get(2));
				setVariableValue((String)entityRow.get(3));
			}
			else
			{
				// For a partial row only the present columns are copied, so absent ones keep their
				// current values rather than being cleared.
				if (entityRow.isColumnValuePresent(0))
				{
				setScheduleId((Long)entityRow.get(0));
				}
				if (entityRow.isColumnValuePresent(1))
				{
				setVariableName((String)entityRow.get(1));
				}
				if (entityRow.isColumnValuePresent(2))
				{
				setVariableType((String)entityRow.get(2));
				}
				if (entityRow.isColumnValuePresent(3))
				{
				setVariableValue((String)entityRow.get(3));
				}
			}
		}
	
	}
	
	/**
	 * Finds the Scheduler_Task_Input row with the same SCHEDULE_ID and links it in two places: as
	 * scheduleIdBean here and in the data set's relation index. parentDataSet must be set whenever
	 * scheduleId is non-null. If no parent is found, or scheduleId is null, scheduleIdBean keeps
	 * whatever it held before.
	 */
	public void updateRelations()
	{
		Scheduler_Task_Input schedulerDefTaskInputFkEntity=null;
		if (scheduleId != null )
		{
			// Uses a key lookup when SCHEDULE_ID is a key column of the parent table; otherwise it
			// searches the data set with an equality predicate on that column.
			if( Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID") )
			{
				Scheduler_Task_Input.SchedulerTaskInputEntityKey key = new Scheduler_Task_Input.SchedulerTaskInputEntityKey(scheduleId);
				schedulerDefTaskInputFkEntity = (Scheduler_Task_Input)parentDataSet.getEntity("Scheduler_Task_Input",key);
			}
			else
			{
				BeanPredicate schedulerDefTaskInputFkPredicate = Scheduler_Task_Input.scheduleIdEqual(scheduleId);
				schedulerDefTaskInputFkEntity = (Scheduler_Task_Input)parentDataSet.getEntity(schedulerDefTaskInputFkPredicate);
			}
		}
		if (schedulerDefTaskInputFkEntity != null)
		{
			setScheduleIdBean(schedulerDefTaskInputFkEntity);
			// The index is given the parent, this child and the linking column name.
			parentDataSet.updateRelationIndex(schedulerDefTaskInputFkEntity,this,"SCHEDULE_ID");
		}

	}
	
	// comparator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 does not contain
	public boolean evaluate(String columnName,Object value,int comparator)
	{
		
		// Each column maps a comparator code to a BeanPredicateUtil test. A code with no case
		// leaves the switch, falls to the next column check and ends at false, so SCHEDULE_ID
		// accepts only 0, 1 and 4 to 9. For codes 4 to 7 value must be a Long, and for 8 and 9 a
		// Collection, or the cast throws.
		if ("SCHEDULE_ID".equals(columnName))
		{
			switch(comparator)
			{
		case 0 :
			{
				return BeanPredicateUtil.equal(getScheduleId(), value);
			}
		case 1 :
			{
				return BeanPredicateUtil.notEqual(getScheduleId(), value);
			}
		case 4 :
			{
				return BeanPredicateUtil.greaterThanOrEqual(getScheduleId(), (Long)value);
			}
		case 5 :
			{
				return BeanPredicateUtil.greaterThan(getScheduleId(), (Long)value);
			}
		case 6 :
			{
				return BeanPredicateUtil.lessThanOrEqual(getScheduleId(), (Long)value);
			}
		case 7 :
			{
				return BeanPredicateUtil.lessThan(getScheduleId(), (Long)value);
			}
		case 8 :
			{
				return BeanPredicateUtil.in(getScheduleId(), (Collection)value);
			}
		case 9 :
			{
				return BeanPredicateUtil.notIn(getScheduleId(), (Collection)value);
			}
		}
	}
	// String columns also accept the text codes 10 to 13, and their ordering codes cast value to
	// String.
	if ("VARIABLE_NAME".equals(columnName))
	{
		switch(comparator)
		{
	case 0 :
		{
			return BeanPredicateUtil.equal(getVariableName(), value);
		}
	case 1 :
		{
			return BeanPredicateUtil.notEqual(getVariableName(), value);
		}
	case 4 :
		{
			return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String)value);
		}
	case 5 :
		{
			return BeanPredicateUtil.greaterThan(getVariableName(), (String)value);
		}
	case 6 :
		{
			return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String)value);
		}
	case 7 :
		{
			return BeanPredicateUtil.lessThan(getVariableName(), (String)value);
		}
	case 8 :
		{
			return BeanPredicateUtil.in(getVariableName(), (Collection)value);
		}
	case 9 :
		{
			return BeanPredicateUtil.notIn(getVariableName(), (Collection)value);
		}
	case 10 :
		{
			return BeanPredicateUtil.startsWith(getVariableName(), (String)value);
		}
	case 11 :
		{
			return BeanPredicateUtil.endsWith(getVariableName(), (String)value);
		}
	case 12 :
		{
			return BeanPredicateUtil.contains(getVariableName(), (String)value);
		}
	case 13 :
		{
			return BeanPredicateUtil.notContains(getVariableName(), (String)value);
		}
	}
}
if ("VARIABLE_TYPE".equals(columnName))
{
	switch(comparator)
	{
case 0 :
	{
		return BeanPredicateUtil.equal(getVariableType(), value);
	}
case 1 :
	{
		return BeanPredicateUtil.notEqual(getVariableType(), value);
	}
case 4 :
	{
		return BeanPredicateUtil.greaterThanOrEqual(getVariableType(), (String)value);
	}
case 5 :
	{
		return BeanPredicateUtil.greaterThan(getVariableType(), (String)value);
	}
case 6 :
	{
		return BeanPredicateUtil.lessThanOrEqual(getVariableType(), (String)value);
	}
case 7 :
	{
		return BeanPredicateUtil.lessThan(getVariableType(), (String)value);
	}
case 8 :
	{
		return BeanPredicateUtil.in(getVariableType(), (Collection)value);
	}
case 9 :
	{
		return BeanPredicateUtil.notIn(getVariableType(), (Collection)value);
	}
case 10 :
	{
		return BeanPredicateUtil.startsWith(getVariableType(), (String)value);
	}
case 11 :
	{
		return BeanPredicateUtil.endsWith(getVariableType(), (String)value);
	}
case 12 :
	{
		return BeanPredicateUtil.contains(getVariableType(), (String)value);
	}
case 13 :
	{
		return BeanPredicateUtil.notContains(getVariableType(), (String)value);
	}
}
}
if ("VARIABLE_VALUE".equals(columnName))
{
	switch(comparator)
	{
case 0 :
	{
		return BeanPredicateUtil.equal(getVariableValue(), value);
	}
case 1 :
	{
		return BeanPredicateUtil.notEqual(getVariableValue(), value);
	}
case 4 :
	{
		return BeanPredicateUtil.greaterThanOrEqual(getVariableValue(), (String)value);
	}
case 5 :
	{
		return BeanPredicateUtil.greaterThan(getVariableValue(), (String)value);
	}
case 6 :
	{
		return BeanPredicateUtil.lessThanOrEqual(getVariableValue(), (String)value);
	}
case 7 :
	{
		return BeanPredicateUtil.lessThan(getVariableValue(), (String)value);
	}
case 8 :
	{
		return BeanPredicateUtil.in(getVariableValue(), (Collection)value);
	}
case 9 :
	{
		return BeanPredicateUtil.notIn(getVariableValue(), (Collection)value);
	}
case 10 :
	{
		return BeanPredicateUtil.startsWith(getVariableValue(), (String)value);
	}
case 11 :
	{
		return BeanPredicateUtil.endsWith(getVariableValue(), (String)value);
	}
case 12 :
	{
		return BeanPredicateUtil.contains(getVariableValue(), (String)value);
	}
case 13 :
	{
		return BeanPredicateUtil.notContains(getVariableValue(), (String)value);
	}
}
}
// Reached for an unknown column name or for a comparator that the column does not handle.
return false;
}
	
	/**
	 * Equality uses only the two key columns, so entities that differ only in type or value are
	 * equal. A null field matches only a null field in the same position.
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
		if (!(object instanceof Scheduler_Def_Task_Input))
		{
			return false;
		}
		Scheduler_Def_Task_Input passedScheduler_Def_Task_Input = (Scheduler_Def_Task_Input) object;
		
		boolean isPassedScheduleIdNull = passedScheduler_Def_Task_Input.getScheduleId() == null;
		boolean isThisScheduleIdNull = scheduleId == null;
		
		if(! (isPassedScheduleIdNull || isThisScheduleIdNull))
		{
			if(! passedScheduler_Def_Task_Input.getScheduleId().equals(scheduleId))
			{
				return false;
			}
		}
		else
		{
			if( isPassedScheduleIdNull != isThisScheduleIdNull)
			{
				return false;
			}
		}
		boolean isPassedVariableNameNull = passedScheduler_Def_Task_Input.getVariableName() == null;
		boolean isThisVariableNameNull = variableName == null;
		
		if(! (isPassedVariableNameNull || isThisVariableNameNull))
		{
			if(! passedScheduler_Def_Task_Input.getVariableName().equals(variableName))
			{
				return false;
			}
		}
		else
		{
			if( isPassedVariableNameNull != isThisVariableNameNull)
			{
				return false;
			}
		}
		
		return true;
	
	}
	
	/**
	 * Computed from the key columns and cached in hashCode; a null key field adds nothing. With
	 * both fields null the result stays -1, so it is recomputed on every call. With scheduleId 5
	 * and variableName "a" it returns 101, the same as the key object's hash.
	 */
	public int hashCode()
	{
		
		if (hashCode == -1)
		{
			if(scheduleId != null)
			{
				hashCode += scheduleId.hashCode();
			}
			if(variableName != null)
			{
				hashCode += variableName.hashCode();
			}
		}
		return hashCode;
	
	}
	
	/**
	 * Lists all four columns, with null values printed as null. For example:
	 * Scheduler_Def_Task_Input={SCHEDULE_ID=5,VARIABLE_NAME=a,VARIABLE_TYPE=null,VARIABLE_VALUE=null}.
	 */
	public String toString()
	{
		final String equal = "="; 
		final String comma = ","; 
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SCHEDULE_ID");
		sb.append(equal);
		sb.append(getScheduleId());
		sb.append(comma);
		sb.append("VARIABLE_NAME");
		sb.append(equal);
		sb.append(getVariableName());
		sb.append(comma);
		sb.append("VARIABLE_TYPE");
		sb.append(equal);
		sb.append(getVariableType());
		sb.append(comma);
		sb.append("VARIABLE_VALUE");
		sb.append(equal);
		sb.append(getVariableValue());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes the four columns in a fixed order. Each is a marker byte, followed by its value only
	 * when one is present: 'p' marks null and 's' marks a value. readExternal must read in this
	 * same order.
	 */
	public void writeExternal(ObjectOutput output) throws IOException
	{
	
		if ( scheduleId == null )
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeLong(scheduleId);
		}
		if ( variableName == null )
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			// writeUTF limits the encoded string to 65535 bytes and throws UTFDataFormatException
			// beyond that; the same applies to the two string columns below.
			output.writeUTF(variableName);
		}
		if ( variableType == null )
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeUTF(variableType);
		}
		if ( variableValue == null )
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeUTF(variableValue);
		}

	}
	
	/**
	 * Any marker other than 'p' is read as a present value. Absent fields are left untouched, so
	 * on the fresh instance from the no-argument constructor they stay null.
	 */
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
	{
	
		if (input.readByte() != 'p')
		{
			scheduleId = input.readLong();
		}
		if (input.readByte() != 'p')
		{
			variableName = input.readUTF();
		}
		if (input.readByte() != 'p')
		{
			variableType = input.readUTF();
		}
		if (input.readByte() != 'p')
		{
			variableValue = input.readUTF();
		}

	}
	
	/**
	 * Pairs SCHEDULE_ID with code 0, the equal case in evaluate; getPKPredicate combines this with
	 * variableNameEqual.
	 */
	public static BeanPredicate scheduleIdEqual(Long scheduleId)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","SCHEDULE_ID", scheduleId, 0);
	
	}
	
	public static BeanPredicate scheduleIdGreaterThanOrEqual(Long scheduleId)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","SCHEDULE_ID", scheduleId, 4);
	
	}
	
	public static BeanPredicate scheduleIdGreaterThan(Long scheduleId)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","SCHEDULE_ID", scheduleId, 5);
	
	}
	
	/**
	 * The In and NotIn factories take a List, which fits the Collection cast that evaluate applies
	 * for codes 8 and 9.
	 */
	public static BeanPredicate scheduleIdIn(List<Long> scheduleId)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","SCHEDULE_ID", scheduleId, 8);
	
	}
	
	public static BeanPredicate scheduleIdLessThanOrEqual(Long scheduleId)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","SCHEDULE_ID", scheduleId, 6);
	
	}
	
	public static BeanPredicate scheduleIdLessThan(Long scheduleId)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","SCHEDULE_ID", scheduleId, 7);
	
	}
	
	public static BeanPredicate scheduleIdNotEqual(Long scheduleId)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","SCHEDULE_ID", scheduleId, 1);
	
	}
	
	public static BeanPredicate scheduleIdNotIn(List<Long> scheduleId)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","SCHEDULE_ID", scheduleId, 9);
	
	}
	
	/**
	 * Text-matching factories, codes 10 to 13, exist only for the string columns; SCHEDULE_ID has
	 * none, just as evaluate has no such cases for it.
	 */
	public static BeanPredicate variableNameContains(String variableName)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_NAME", variableName, 12);
	
	}
	
	public static BeanPredicate variableNameEndsWith(String variableName)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_NAME", variableName, 11);
	
	}
	
	public static BeanPredicate variableNameNotContains(String variableName)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_NAME", variableName, 13);
	
	}
	
	public static BeanPredicate variableNameStartsWith(String variableName)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_NAME", variableName, 10);
	
	}
	
	public static BeanPredicate variableNameEqual(String variableName)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_NAME", variableName, 0);
	
	}
	
	public static BeanPredicate variableNameIn(List<String> variableName)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_NAME", variableName, 8);
	
	}
	
	public static BeanPredicate variableNameNotEqual(String variableName)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_NAME", variableName, 1);
	
	}
	
	public static BeanPredicate variableNameNotIn(List<String> variableName)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_NAME", variableName, 9);
	
	}
	
	public static BeanPredicate variableTypeContains(String variableType)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_TYPE", variableType, 12);
	
	}
	
	public static BeanPredicate variableTypeEndsWith(String variableType)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_TYPE", variableType, 11);
	
	}
	
	public static BeanPredicate variableTypeNotContains(String variableType)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_TYPE", variableType, 13);
	
	}
	
	public static BeanPredicate variableTypeStartsWith(String variableType)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_TYPE", variableType, 10);
	
	}
	
	public static BeanPredicate variableTypeEqual(String variableType)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_TYPE", variableType, 0);
	
	}
	
	public static BeanPredicate variableTypeIn(List<String> variableType)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_TYPE", variableType, 8);
	
	}
	
	public static BeanPredicate variableTypeNotEqual(String variableType)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_TYPE", variableType, 1);
	
	}
	
	public static BeanPredicate variableTypeNotIn(List<String> variableType)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_TYPE", variableType, 9);
	
	}
	
	public static BeanPredicate variableValueContains(String variableValue)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_VALUE", variableValue, 12);
	
	}
	
	public static BeanPredicate variableValueEndsWith(String variableValue)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_VALUE", variableValue, 11);
	
	}
	
	public static BeanPredicate variableValueNotContains(String variableValue)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_VALUE", variableValue, 13);
	
	}
	
	public static BeanPredicate variableValueStartsWith(String variableValue)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_VALUE", variableValue, 10);
	
	}
	
	public static BeanPredicate variableValueEqual(String variableValue)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_VALUE", variableValue, 0);
	
	}
	
	public static BeanPredicate variableValueIn(List<String> variableValue)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_VALUE", variableValue, 8);
	
	}
	
	public static BeanPredicate variableValueNotEqual(String variableValue)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_VALUE", variableValue, 1);
	
	}
	
	public static BeanPredicate variableValueNotIn(List<String> variableValue)
	{
	
		return new BeanPredicate("Scheduler_Def_Task_Input","VARIABLE_VALUE", variableValue, 9);
	
	}
	
	/**
	 * Joins Scheduler_Task_Input as the base table to this table on SCHEDULE_ID; joinType goes to
	 * Join unchanged.
	 */
	public static Join getScheduleIdJoin(int joinType)
	{
	
		String[] baseColumns = new String[]{"SCHEDULE_ID"};
		String[] refColumns = new String[]{"SCHEDULE_ID"};
		Join tempJoin = new Join("Scheduler_Task_Input", "Scheduler_Def_Task_Input", baseColumns, refColumns, joinType);
		return tempJoin;
	
	}
	
	/**
	 * Same column pair with the two tables swapped, so this table becomes the base.
	 */
	public static Join getReversedScheduleIdJoin(int joinType)
	{
	
		String[] refColumns = new String[]{"SCHEDULE_ID"};
		String[] baseColumns = new String[]{"SCHEDULE_ID"};
		Join tempJoin = new Join("Scheduler_Def_Task_Input", "Scheduler_Task_Input", baseColumns, refColumns, joinType);
		return tempJoin;
	
	}
	
	/**
	 * An alias that is null or empty gives the plain table, so a caller may alias one side only.
	 */
	public static Join getScheduleIdJoin(int joinType,String baseAliasName,String refAliasName)
	{
	
		String[] baseColumns = new String[]{"SCHEDULE_ID"};
		String[] refColumns = new String[]{"SCHEDULE_ID"};
		Table baseTable = baseAliasName != null && !baseAliasName.isEmpty() ? new Table("Scheduler_Task_Input", baseAliasName) : new Table("Scheduler_Task_Input");
		Table refTable = refAliasName != null && !refAliasName.isEmpty() ? new Table("Scheduler_Def_Task_Input", refAliasName) : new Table("Scheduler_Def_Task_Input");
		Join tempJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return tempJoin;
	
	}
	
	/**
	 * Aliases follow the reversed roles: baseAliasName names this table and refAliasName names
	 * Scheduler_Task_Input.
	 */
	public static Join getReversedScheduleIdJoin(int joinType,String baseAliasName,String refAliasName)
	{
	
		String[] refColumns = new String[]{"SCHEDULE_ID"};
		String[] baseColumns = new String[]{"SCHEDULE_ID"};
		Table refTable = refAliasName != null && !refAliasName.isEmpty() ? new Table("Scheduler_Task_Input", refAliasName) : new Table("Scheduler_Task_Input");
		Table baseTable = baseAliasName != null && !baseAliasName.isEmpty() ? new Table("Scheduler_Def_Task_Input", baseAliasName) : new Table("Scheduler_Def_Task_Input");
		Join tempJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return tempJoin;
	
	}
	
	
}
