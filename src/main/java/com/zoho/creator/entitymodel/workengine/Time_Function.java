/*
 * Holds one row of the Time_Function table as an in-memory entity with three nullable columns,
 * keyed by TIME_EXPRESSION_ID. Values arrive through update(Row) or update(EntityRow).
 * updateRelations then resolves the TIME_EXPRESSION_ID and PARAMETER_ID foreign keys against the
 * owning EntityDataSet and records the links in that set's relation index, so the parent set must
 * be assigned before it runs. The static BeanPredicate factories and evaluate use the same integer
 * operator codes, so predicates built here can be tested against instances. writeExternal and
 * readExternal carry only the three column values, each behind a marker byte; the related beans
 * and the parent set are not written.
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
 * Identity for equals, hashCode and the entity key rests on timeExpressionId alone;
 * functionConstant and parameterId never take part.
 */
public class Time_Function implements Entity , Externalizable
{
	static final long serialVersionUID = -365221442L;

	/**
	 * Cached hash; -1 means not yet computed, and hashCode() adds the id's hash onto this starting
	 * value.
	 */
	private  int hashCode = -1;

	/**
	 * Owning data set; updateRelations looks related entities up here, so with a non-null foreign
	 * key and no parent set it throws NullPointerException.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-arg constructor, required for Externalizable; readExternal fills the fields
	 * afterwards.
	 */
	public Time_Function()
	{
		hashCode = -1;
	}

	public Time_Function(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values; the related beans stay null on the copy until
	 * updateRelations runs against the new parent set.
	 */
	public Time_Function(EntityDataSet parentDataSet, Time_Function timeFunction)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.timeExpressionId = timeFunction.getTimeExpressionId();
		this.functionConstant = timeFunction.getFunctionConstant();
		this.parameterId = timeFunction.getParameterId();
	}

	public static class TimeFunctionEntityKey implements Entity.EntityKey
	{
		/**
		 * Precomputed once because timeExpressionId is final; it equals Long.hashCode of the id,
		 * for example 42 for id 42.
		 */
		private final int hashCode;

		private final long timeExpressionId;

		/**
		 * Takes a primitive long, so getPrimaryKey unboxes timeExpressionId and throws
		 * NullPointerException when the id is null.
		 */
		public TimeFunctionEntityKey(long timeExpressionId) {
			this.timeExpressionId = timeExpressionId;
			hashCode = Long.hashCode(timeExpressionId);
		}
		public boolean equals(Object object) {
			if(this == object) { return true; }
			// Uses exact class comparison, so a subclass key with the same id is not equal.
			if(object == null || getClass() != object.getClass()) { return false; }
			TimeFunctionEntityKey passedEntityKey = (TimeFunctionEntityKey)object;
			if(this.timeExpressionId != passedEntityKey.timeExpressionId) return false;
			return true;
		}

		public int hashCode() {
			return hashCode;
		}

		public String toString() {
			// For id 42 this yields "[42]".
			return "[" + timeExpressionId + "]";
		}
	}

	public Entity getCopy(EntityDataSet parentDataSet){
		return new Time_Function(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Time_Function";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet dataSet)
	{
		this.parentDataSet = dataSet;
	}

	public EntityKey getPrimaryKey()
	{
		// A new key object is built on each call; callers compare keys with equals, not identity.
		return new TimeFunctionEntityKey( timeExpressionId);
	}

	/**
	 * Sets only the primary-key column, so the row identifies the record but carries no
	 * FUNCTION_CONSTANT or PARAMETER_ID values.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Time_Function");
		row.set("TIME_EXPRESSION_ID", timeExpressionId);

		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TIME_EXPRESSION_IDColumn = new Column("Time_Function", "TIME_EXPRESSION_ID");
		// Operator 0 is the equality code, the same one timeExpressionIdEqual passes to
		// BeanPredicate.
		pkCriteria = new Criteria(TIME_EXPRESSION_IDColumn, timeExpressionId, 0);
		return pkCriteria;
	}

	/**
	 * The single primary-key column; getPKColumnDetails hands out this same array, so changing it
	 * changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {
		"TIME_EXPRESSION_ID"
	};
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	public static boolean isPrimaryKey(String... columnNames){
		// Returns true only if every name is a key column, matched case-sensitively; an empty
		// argument list returns true, and ("TIME_EXPRESSION_ID", "PARAMETER_ID") returns false at
		// the second name.
		for (int i = 0 ; i < columnNames.length ; i++){
			if ( ! ArrayUtils.contains ( pkColumns , columnNames[i] ) ){
				return false;
			}
		}
		return true;
	}

	/**
	 * Boxed column values; null stands for an absent column value and is serialized with the 'p'
	 * marker.
	 */
	private Long timeExpressionId;
	private Integer functionConstant;
	private Long parameterId;
	/**
	 * Related beans resolved by updateRelations; they are not part of equals, hashCode, toString
	 * or serialization.
	 */
	private Time_Expressions timeExpressionIdBean;
	private Parameter_List parameterIdBean;

	/*
	 * This method returns the values of fields in
	 * this Bean corresponding to the passed in columnName
	 * @param columnName of the field
	 * @return value of the field
	*/
	public Object get(String columnName)
	{
		// Names must match the database column names exactly; any other name returns null, the
		// same result as a column whose value is null.
		if("TIME_EXPRESSION_ID".equals(columnName))
		{
			return getTimeExpressionId();
		}
		else if("FUNCTION_CONSTANT".equals(columnName))
		{
			return getFunctionConstant();
		}
		else if("PARAMETER_ID".equals(columnName))
		{
			return getParameterId();
		}
		return null;
	}

	public void setTimeExpressionId(Long timeExpressionId)
	{
		this.timeExpressionId = timeExpressionId;
	}
	public Long getTimeExpressionId()
	{
		return this.timeExpressionId;
	}
	public void setFunctionConstant(Integer functionConstant)
	{
		this.functionConstant = functionConstant;
	}
	public Integer getFunctionConstant()
	{
		return this.functionConstant;
	}
	public void setParameterId(Long parameterId)
	{
		this.parameterId = parameterId;
	}
	public Long getParameterId()
	{
		return this.parameterId;
	}

	public void setTimeExpressionIdBean(Time_Expressions timeExpressionIdBean){
		this.timeExpressionIdBean = timeExpressionIdBean;
	}
	public Time_Expressions getTimeExpressionIdBean(){
		return this.timeExpressionIdBean;
	}
	public void setParameterIdBean(Parameter_List parameterIdBean){
		this.parameterIdBean = parameterIdBean;
	}
	public Parameter_List getParameterIdBean(){
		return this.parameterIdBean;
	}

	public static Predicate getPKPredicate(Long timeExpressionId)
	{
		// Wraps the single equality predicate in an all-of predicate, so a bean matches only when
		// its id equals the given one.
		return PredicateUtils.allPredicate(new Predicate[]{timeExpressionIdEqual(timeExpressionId)});
	}

	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the fields unchanged.
		if(row == null)
		{
			return;
		}
		// The row's original table name must be Time_Function; any other table throws before any
		// field is touched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts throw ClassCastException if a column holds a value of another type, and they
		// leave fields already set before the failing one changed.
		setTimeExpressionId((Long)row.get("TIME_EXPRESSION_ID"));
		setFunctionConstant((Integer)row.get("FUNCTION_CONSTANT"));
		setParameterId((Long)row.get("PARAMETER_ID"));
	}

	/**
	 * Reads values by position: index 0 is TIME_EXPRESSION_ID, 1 is FUNCTION_CONSTANT and 2 is
	 * PARAMETER_ID, the same order as toString and serialization.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// A full row overwrites all three fields; a partial row updates only the indices
			// present and keeps the current values of the rest, so it merges into the bean.
			if(row.allColumnValuesPresent())
			{
				setTimeExpressionId((Long)row.get(0));
				setFunctionConstant((Integer)row.get(1));
				setParameterId((Long)row.get(2));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setTimeExpressionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setFunctionConstant((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setParameterId((Long)row.get(2));
				}
			}
		}
	}

	public void updateRelations()
	{
		Time_Expressions timeFunctionFkEntity = null;
		if(timeExpressionId != null)
		{
			// When the referenced column is the primary key of Time_Expressions, a direct key
			// lookup is used; otherwise the set is searched with an equality predicate on that
			// column.
			if(Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID"))
			{
				Time_Expressions.TimeExpressionsEntityKey key = new Time_Expressions.TimeExpressionsEntityKey(timeExpressionId);
				timeFunctionFkEntity = (Time_Expressions)parentDataSet.getEntity("Time_Expressions", key);
			}
			else
			{
				BeanPredicate timeFunctionFkPredicate = Time_Expressions.timeExpressionIdEqual(timeExpressionId);
				timeFunctionFkEntity = (Time_Expressions)parentDataSet.getEntity(timeFunctionFkPredicate);
			}
		}
		// If the id is null or no matching entity is in the set, the existing bean and the
		// relation index are left as they were.
		if(timeFunctionFkEntity != null)
		{
			setTimeExpressionIdBean(timeFunctionFkEntity);
			// Records this entity as referencing the found Time_Expressions under the
			// TIME_EXPRESSION_ID column, so the parent set can find the link from the other side.
			parentDataSet.updateRelationIndex(timeFunctionFkEntity, this, "TIME_EXPRESSION_ID");
		}
		Parameter_List timeFunctionFk1Entity = null;
		if(parameterId != null)
		{
			// Same choice between key lookup and predicate search as above, this time for the
			// Parameter_List relation.
			if(Parameter_List.isPrimaryKey("PARAMETER_ID"))
			{
				Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(parameterId);
				timeFunctionFk1Entity = (Parameter_List)parentDataSet.getEntity("Parameter_List", key);
			}
			else
			{
				BeanPredicate timeFunctionFk1Predicate = Parameter_List.parameterIdEqual(parameterId);
				timeFunctionFk1Entity = (Parameter_List)parentDataSet.getEntity(timeFunctionFk1Predicate);
			}
		}
		if(timeFunctionFk1Entity != null)
		{
			setParameterIdBean(timeFunctionFk1Entity);
			// Records the PARAMETER_ID link in the relation index, mirroring the Time_Expressions
			// step above.
			parentDataSet.updateRelationIndex(timeFunctionFk1Entity, this, "PARAMETER_ID");
		}
	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Dispatches on column name, then on operator code; an unknown column or any code not
		// handled, such as 2 or 3, falls through to false. Ordering codes cast value to the
		// column's type and codes 8 and 9 cast it to Collection, so a value of the wrong type
		// throws ClassCastException. For example, ("FUNCTION_CONSTANT", 3, 5) on a bean holding 5
		// calls greaterThan(5, 3).
		if("TIME_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getTimeExpressionId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getTimeExpressionId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getTimeExpressionId(), (Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getTimeExpressionId(), (Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getTimeExpressionId(), (Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getTimeExpressionId(), (Long)value);
				case 8:
				return BeanPredicateUtil.in(this.getTimeExpressionId(), (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(this.getTimeExpressionId(), (Collection)value);
			}
		}
		else if("FUNCTION_CONSTANT".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getFunctionConstant(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getFunctionConstant(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getFunctionConstant(), (Integer)value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getFunctionConstant(), (Integer)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getFunctionConstant(), (Integer)value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getFunctionConstant(), (Integer)value);
				case 8:
				return BeanPredicateUtil.in(this.getFunctionConstant(), (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(this.getFunctionConstant(), (Collection)value);
			}
		}
		else if("PARAMETER_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getParameterId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getParameterId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(), (Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getParameterId(), (Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(), (Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getParameterId(), (Long)value);
				case 8:
				return BeanPredicateUtil.in(this.getParameterId(), (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(this.getParameterId(), (Collection)value);
			}
		}
		return false;
	}
	/**
	 * Compares only timeExpressionId, so beans with ids 7 and 7 but different FUNCTION_CONSTANT
	 * values are equal, and two beans whose ids are both null are equal too.
	 */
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
		// instanceof accepts subclasses here, unlike the getClass check in the key class.
		if(!(object instanceof Time_Function))
		{
			return false;
		}
		Time_Function passedTime_Function = (Time_Function)object;
		boolean isPassedTimeExpressionIdNull = passedTime_Function.getTimeExpressionId() == null;
		boolean isThisTimeExpressionIdNull = this.timeExpressionId == null;
		if(!isPassedTimeExpressionIdNull && !isThisTimeExpressionIdNull)
		{
			if(!passedTime_Function.getTimeExpressionId().equals(this.timeExpressionId))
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

	public int hashCode()
	{
		// The first call computes -1 plus the id's hash and caches it, so id 10 gives 9; a null id
		// leaves -1, consistent with equals treating two null ids as equal.
		if(hashCode == -1)
		{
			if(timeExpressionId != null)
			{
				hashCode += timeExpressionId.hashCode();
			}
		}
		return hashCode;
	}

	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TIME_EXPRESSION_ID"); sb.append(equal); sb.append(getTimeExpressionId()); sb.append(comma);
		sb.append("FUNCTION_CONSTANT"); sb.append(equal); sb.append(getFunctionConstant()); sb.append(comma);
		sb.append("PARAMETER_ID"); sb.append(equal); sb.append(getParameterId()); 
		sb.append("}");
		return sb.toString();
	} 

	/**
	 * Writes each field in a fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value. For id 5, a null constant and parameter 9, this gives 's' plus 8 bytes, 'p', then 's'
	 * plus 8 bytes, 19 bytes in all.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(timeExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(timeExpressionId);
		}
		if(functionConstant == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(functionConstant);
		}
		if(parameterId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(parameterId);
		}
	}
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Reads in the same order as writeExternal. Any marker other than 'p' is read as a present
		// value, and on 'p' the field is left as it is, which is null on an instance built with
		// the no-arg constructor.
		if(in.readByte() != 'p')
		{
			timeExpressionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			functionConstant = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			parameterId = in.readLong();
		}
	}

	/**
	 * Each factory builds a predicate on one column with the operator code that evaluate
	 * dispatches on, here 0 for equality.
	 */
	public static BeanPredicate timeExpressionIdEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Time_Function", "TIME_EXPRESSION_ID", timeExpressionId, 0);
	}

	public static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Time_Function", "TIME_EXPRESSION_ID", timeExpressionId, 4);
	}

	public static BeanPredicate timeExpressionIdGreaterThan(Long timeExpressionId)
	{
		return new BeanPredicate("Time_Function", "TIME_EXPRESSION_ID", timeExpressionId, 5);
	}

	/**
	 * The in and not-in factories take a List, which evaluate receives as the Collection it casts
	 * to for codes 8 and 9.
	 */
	public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId)
	{
		return new BeanPredicate("Time_Function", "TIME_EXPRESSION_ID", timeExpressionId, 8);
	}

	public static BeanPredicate timeExpressionIdLessThanOrEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Time_Function", "TIME_EXPRESSION_ID", timeExpressionId, 6);
	}

	public static BeanPredicate timeExpressionIdLessThan(Long timeExpressionId)
	{
		return new BeanPredicate("Time_Function", "TIME_EXPRESSION_ID", timeExpressionId, 7);
	}

	public static BeanPredicate timeExpressionIdNotEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Time_Function", "TIME_EXPRESSION_ID", timeExpressionId, 1);
	}

	public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId)
	{
		return new BeanPredicate("Time_Function", "TIME_EXPRESSION_ID", timeExpressionId, 9);
	}

	/**
	 * The FUNCTION_CONSTANT factories mirror the TIME_EXPRESSION_ID ones with Integer values,
	 * using the same operator codes.
	 */
	public static BeanPredicate functionConstantEqual(Integer functionConstant)
	{
		return new BeanPredicate("Time_Function", "FUNCTION_CONSTANT", functionConstant, 0);
	}

	public static BeanPredicate functionConstantGreaterThanOrEqual(Integer functionConstant)
	{
		return new BeanPredicate("Time_Function", "FUNCTION_CONSTANT", functionConstant, 4);
	}

	public static BeanPredicate functionConstantGreaterThan(Integer functionConstant)
	{
		return new BeanPredicate("Time_Function", "FUNCTION_CONSTANT", functionConstant, 5);
	}

	public static BeanPredicate functionConstantIn(List<Integer> functionConstant)
	{
		return new BeanPredicate("Time_Function", "FUNCTION_CONSTANT", functionConstant, 8);
	}

	public static BeanPredicate functionConstantLessThanOrEqual(Integer functionConstant)
	{
		return new BeanPredicate("Time_Function", "FUNCTION_CONSTANT", functionConstant, 6);
	}

	public static BeanPredicate functionConstantLessThan(Integer functionConstant)
	{
		return new BeanPredicate("Time_Function", "FUNCTION_CONSTANT", functionConstant, 7);
	}

	public static BeanPredicate functionConstantNotEqual(Integer functionConstant)
	{
		return new BeanPredicate("Time_Function", "FUNCTION_CONSTANT", functionConstant, 1);
	}

	public static BeanPredicate functionConstantNotIn(List<Integer> functionConstant)
	{
		return new BeanPredicate("Time_Function", "FUNCTION_CONSTANT", functionConstant, 9);
	}

	/**
	 * The PARAMETER_ID factories mirror the TIME_EXPRESSION_ID ones with Long values.
	 */
	public static BeanPredicate parameterIdEqual(Long parameterId)
	{
		return new BeanPredicate("Time_Function", "PARAMETER_ID", parameterId, 0);
	}

	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("Time_Function", "PARAMETER_ID", parameterId, 4);
	}

	public static BeanPredicate parameterIdGreaterThan(Long parameterId)
	{
		return new BeanPredicate("Time_Function", "PARAMETER_ID", parameterId, 5);
	}

	public static BeanPredicate parameterIdIn(List<Long> parameterId)
	{
		return new BeanPredicate("Time_Function", "PARAMETER_ID", parameterId, 8);
	}

	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("Time_Function", "PARAMETER_ID", parameterId, 6);
	}

	public static BeanPredicate parameterIdLessThan(Long parameterId)
	{
		return new BeanPredicate("Time_Function", "PARAMETER_ID", parameterId, 7);
	}

	public static BeanPredicate parameterIdNotEqual(Long parameterId)
	{
		return new BeanPredicate("Time_Function", "PARAMETER_ID", parameterId, 1);
	}

	public static BeanPredicate parameterIdNotIn(List<Long> parameterId)
	{
		return new BeanPredicate("Time_Function", "PARAMETER_ID", parameterId, 9);
	}

	public static Join getTimeExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {
			"TIME_EXPRESSION_ID",
		};
		String[] refColumns = {
			"TIME_EXPRESSION_ID",
		};
		// Time_Expressions is the base table and Time_Function the referencing table, joined on
		// the column of the same name on both sides.
		return new Join("Time_Expressions", "Time_Function", baseColumns, refColumns, joinType);
	}

	public static Join getReversedTimeExpressionIdJoin(int joinType)
	{
		String[] refColumns = {
			"TIME_EXPRESSION_ID",
		};
		String[] baseColumns = {
			"TIME_EXPRESSION_ID",
		};
		// Reverses the direction, so Time_Function becomes the base table and Time_Expressions the
		// referenced one.
		return new Join("Time_Function", "Time_Expressions", baseColumns, refColumns, joinType);
	}

	public static Join getTimeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {
			"TIME_EXPRESSION_ID",
		};
		String[] refColumns = {
			"TIME_EXPRESSION_ID",
		};
		// A null or empty alias produces an unaliased table, so callers pass an alias only when
		// the same table appears more than once in a query.
		Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Time_Expressions", baseTableAlias) : new Table("Time_Expressions");
		Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Time_Function", refTableAlias) : new Table("Time_Function");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedTimeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {
			"TIME_EXPRESSION_ID",
		};
		String[] baseColumns = {
			"TIME_EXPRESSION_ID",
		};
		// The alias parameters follow the reversed roles: baseTableAlias names Time_Function and
		// refTableAlias names Time_Expressions.
		Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Time_Expressions", refTableAlias) : new Table("Time_Expressions");
		Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Time_Function", baseTableAlias) : new Table("Time_Function");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getParameterIdJoin(int joinType)
	{
		String[] baseColumns = {
			"PARAMETER_ID",
		};
		String[] refColumns = {
			"PARAMETER_ID",
		};
		// Same pattern for the PARAMETER_ID relation, with Parameter_List as the base table.
		return new Join("Parameter_List", "Time_Function", baseColumns, refColumns, joinType);
	}

	public static Join getReversedParameterIdJoin(int joinType)
	{
		String[] refColumns = {
			"PARAMETER_ID",
		};
		String[] baseColumns = {
			"PARAMETER_ID",
		};
		return new Join("Time_Function", "Parameter_List", baseColumns, refColumns, joinType);
	}

	public static Join getParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {
			"PARAMETER_ID",
		};
		String[] refColumns = {
			"PARAMETER_ID",
		};
		Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Parameter_List", baseTableAlias) : new Table("Parameter_List");
		Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Time_Function", refTableAlias) : new Table("Time_Function");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {
			"PARAMETER_ID",
		};
		String[] baseColumns = {
			"PARAMETER_ID",
		};
		// As in the reversed Time_Expressions join, baseTableAlias applies to Time_Function and
		// refTableAlias applies to Parameter_List.
		Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Parameter_List", refTableAlias) : new Table("Parameter_List");
		Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Time_Function", baseTableAlias) : new Table("Time_Function");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
