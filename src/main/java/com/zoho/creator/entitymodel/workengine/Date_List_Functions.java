/*
 * Holds one row of the Date_List_Functions table as an in-memory entity: four column values keyed
 * by TIME_EXPRESSION_ID, plus references to the related Time_Expressions, List_Expressions and
 * Parameter_List entities. Column values arrive through update(Row), update(EntityRow) or the
 * setters. updateRelations then resolves the three foreign keys against the owning EntityDataSet
 * and records each link there. Static factories build BeanPredicate filters and Join descriptors
 * over the same columns, using the numeric comparison codes that evaluate dispatches on. Identity,
 * hashing, getPrimaryKey and the nested key class all rest on TIME_EXPRESSION_ID alone, and
 * writeExternal/readExternal stream only the four column values.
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
 * An instance belongs to one EntityDataSet at a time, held in parentDataSet; equality and the
 * cached hash depend only on timeExpressionId, never on the other columns or the related beans.
 */
public class Date_List_Functions implements Entity, Externalizable
{
	static final long serialVersionUID = 1609055103L;

	/**
	 * Owning data set, used by updateRelations to look up related entities and record relation
	 * indexes. It is not streamed by writeExternal, so a deserialized instance has it null until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Cached hash, where -1 means not yet computed; see hashCode for how this sentinel behaves
	 * when the key hashes to 0.
	 */
	private int hashCode = -1;

	/**
	 * No-argument constructor that Externalizable requires for readExternal; it leaves
	 * parentDataSet and every column value null.
	 */
	public Date_List_Functions()
	{
		hashCode = -1;
	}
	/**
	 * Attaches the entity to a data set with every column null; fill the values through the
	 * setters or an update call before getPrimaryKey is used.
	 */
	public Date_List_Functions(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the four column values of source into a new entity attached to parentDataSet. The
	 * related beans are not copied, so updateRelations must run against the new data set to fill
	 * them, and the hash cache starts over at -1.
	 */
	public Date_List_Functions(EntityDataSet parentDataSet, Date_List_Functions source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		setTimeExpressionId(source.getTimeExpressionId());
		setListExpressionId(source.getListExpressionId());
		setOperator(source.getOperator());
		setParameterId(source.getParameterId());
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Date_List_Functions(parentDataSet, this);
	}

	/**
	 * Lookup key for this entity inside an EntityDataSet, built from TIME_EXPRESSION_ID alone. The
	 * hash is computed once in the constructor because the id is final. equals requires the exact
	 * same class, so a subclass key never matches. toString renders the id in brackets, so id 42
	 * gives [42].
	 */
	public static class DateListFunctionsEntityKey implements EntityKey
	{
		private final long timeExpressionId;
		private final int hashCode;

		public DateListFunctionsEntityKey(long timeExpressionId)
		{
			this.timeExpressionId = timeExpressionId;
			this.hashCode = Long.hashCode(timeExpressionId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || (this.getClass() != object.getClass())) {
				return false;
			}
			DateListFunctionsEntityKey passedEntityKey = (DateListFunctionsEntityKey) object;

			if (this.timeExpressionId != passedEntityKey.timeExpressionId) {
				return false;
			}
			return  true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}
		@Override
		public String toString() {
			return "[" + timeExpressionId + "]";
		}
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Date_List_Functions";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// Unboxes timeExpressionId into the key's long, so calling this while the id is null
		// throws NullPointerException.
		return new DateListFunctionsEntityKey (timeExpressionId);
	}

	/**
	 * Builds a bare Row that carries only the primary key column, which is enough to identify this
	 * record.
	 */
	public Row getRowWithPK() 
	{
		Row row = new Row("Date_List_Functions");
		row.set("TIME_EXPRESSION_ID", timeExpressionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		// Uses comparison code 0 on TIME_EXPRESSION_ID, the same code the Equal predicate
		// factories below pass.
		Criteria pkCriteria = null;
		Column TIME_EXPRESSION_IDColumn = new Column("Date_List_Functions", "TIME_EXPRESSION_ID");
		pkCriteria = new Criteria(TIME_EXPRESSION_IDColumn, this.timeExpressionId, 0);
		return pkCriteria;
	}

	/**
	 * Single-column primary key; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {"TIME_EXPRESSION_ID"};
	private Long timeExpressionId;
	private Long listExpressionId;
	private Integer operator;
	private Long parameterId;
	/**
	 * Related entities are filled by updateRelations from the matching id fields. They stay null
	 * until then and are not cleared when a later lookup finds nothing.
	 */
	private Time_Expressions timeExpressionIdBean ;
	private List_Expressions listExpressionIdBean ;
	private Parameter_List parameterIdBean ;

	/**
	 * Returns the shared array itself, so callers must not modify it; a change would alter what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every name passed is a primary key column, compared case-sensitively. For
	 * example ("TIME_EXPRESSION_ID") gives true and ("TIME_EXPRESSION_ID", "OPERATOR") gives
	 * false. A call with no arguments gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads a column by its database name. An unknown name and a column whose value is null both
	 * return null, so the result alone cannot tell the two apart.
	 */
	@Override
	public Object get(String columnName)
	{
		if ("TIME_EXPRESSION_ID".equals(columnName))
		{
			return getTimeExpressionId();
		}
		if ("LIST_EXPRESSION_ID".equals(columnName))
		{
			return getListExpressionId();
		}
		if ("OPERATOR".equals(columnName))
		{
			return getOperator();
		}
		if ("PARAMETER_ID".equals(columnName))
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
		return timeExpressionId;
	}


	public void setListExpressionId(Long listExpressionId)
	{
		this.listExpressionId = listExpressionId;
	}


	public Long getListExpressionId()
	{
		return listExpressionId;
	}


	public void setOperator(Integer operator)
	{
		this.operator = operator;
	}


	public Integer getOperator()
	{
		return operator;
	}


	public void setParameterId(Long parameterId)
	{
		this.parameterId = parameterId;
	}


	public Long getParameterId()
	{
		return parameterId;
	}


	public void setTimeExpressionIdBean(Time_Expressions timeExpressionIdBean)
	{
		this.timeExpressionIdBean = timeExpressionIdBean;
	}


	public Time_Expressions getTimeExpressionIdBean()
	{
		return timeExpressionIdBean;
	}


	public void setListExpressionIdBean(List_Expressions listExpressionIdBean)
	{
		this.listExpressionIdBean = listExpressionIdBean;
	}


	public List_Expressions getListExpressionIdBean()
	{
		return listExpressionIdBean;
	}


	public void setParameterIdBean(Parameter_List parameterIdBean)
	{
		this.parameterIdBean = parameterIdBean;
	}


	public Parameter_List getParameterIdBean()
	{
		return parameterIdBean;
	}


	/**
	 * Wraps the key predicate in an all-of predicate with a single member, so it matches exactly
	 * when that TIME_EXPRESSION_ID predicate does.
	 */
	public static Predicate getPKPredicate(Long timeExpressionId)

	{
		return PredicateUtils.allPredicate(new Predicate[]{timeExpressionIdEqual(timeExpressionId)});
	}

	/**
	 * Copies all four columns from a persistence Row by column name. A null row is ignored. A row
	 * from another table is rejected before any field changes, so a mismatch leaves this entity
	 * untouched. The casts assume the row holds Long and Integer values and throw
	 * ClassCastException otherwise.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setTimeExpressionId((Long)row.get("TIME_EXPRESSION_ID"));
		setListExpressionId((Long)row.get("LIST_EXPRESSION_ID"));
		setOperator((Integer)row.get("OPERATOR"));
		setParameterId((Long)row.get("PARAMETER_ID"));
	}

	/**
	 * Works like update(Row) but reads an EntityRow by position: 0 TIME_EXPRESSION_ID, 1
	 * LIST_EXPRESSION_ID, 2 OPERATOR, 3 PARAMETER_ID. This is the same order that get, toString
	 * and the stream format use, so the indexes and those methods must change together.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Assigns all columns directly when every value is loaded. Otherwise only the present
			// columns are assigned and the rest keep their current values, so a partial row acts
			// as a patch.
			if(row.allColumnValuesPresent())
			{
				setTimeExpressionId((Long)row.get(0));
				setListExpressionId((Long)row.get(1));
				setOperator((Integer)row.get(2));
				setParameterId((Long)row.get(3));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				setTimeExpressionId((Long)row.get(0));
				if(row.isColumnValuePresent(1))
				setListExpressionId((Long)row.get(1));
				if(row.isColumnValuePresent(2))
				setOperator((Integer)row.get(2));
				if(row.isColumnValuePresent(3))
				setParameterId((Long)row.get(3));
			}
		}
	}

	/**
	 * Resolves each of the three foreign-key ids to an entity in parentDataSet, stores it in the
	 * matching bean field and registers the link with updateRelationIndex under the column name.
	 * Call it after the id fields are set, and with parentDataSet non-null whenever any id is
	 * non-null. A null or unmatched id skips that relation and leaves any earlier bean in place.
	 */
	public void updateRelations()
	{
		Time_Expressions dateListFunctionsFkEntity = null;
		if (this.timeExpressionId != null) {
			// If the referenced table keys on this column, a direct key lookup is used. Otherwise
			// the data set is searched with an equality predicate built by the referenced class;
			// the same choice is repeated for the other two relations below.
			if (Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID")) {
				Time_Expressions.TimeExpressionsEntityKey key = new Time_Expressions.TimeExpressionsEntityKey(timeExpressionId);
				dateListFunctionsFkEntity = (Time_Expressions) parentDataSet.getEntity("Time_Expressions", key);
			} else {
				BeanPredicate dateListFunctionsFkPredicate =  Time_Expressions.timeExpressionIdEqual(timeExpressionId);
				dateListFunctionsFkEntity = (Time_Expressions) parentDataSet.getEntity(dateListFunctionsFkPredicate);
			}
		}
		if(dateListFunctionsFkEntity != null) {
			setTimeExpressionIdBean(dateListFunctionsFkEntity);
			parentDataSet .updateRelationIndex(dateListFunctionsFkEntity, this, "TIME_EXPRESSION_ID");
		}
		List_Expressions dateListFunctionsFk1Entity = null;
		if (this.listExpressionId != null) {
			if (List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")) {
				List_Expressions.ListExpressionsEntityKey key = new List_Expressions.ListExpressionsEntityKey(listExpressionId);
				dateListFunctionsFk1Entity = (List_Expressions) parentDataSet.getEntity("List_Expressions", key);
			} else {
				BeanPredicate dateListFunctionsFk1Predicate =  List_Expressions.listExpressionIdEqual(listExpressionId);
				dateListFunctionsFk1Entity = (List_Expressions) parentDataSet.getEntity(dateListFunctionsFk1Predicate);
			}
		}
		if(dateListFunctionsFk1Entity != null) {
			setListExpressionIdBean(dateListFunctionsFk1Entity);
			parentDataSet .updateRelationIndex(dateListFunctionsFk1Entity, this, "LIST_EXPRESSION_ID");
		}
		Parameter_List dateListFunctionsFk2Entity = null;
		if (this.parameterId != null) {
			if (Parameter_List.isPrimaryKey("PARAMETER_ID")) {
				Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(parameterId);
				dateListFunctionsFk2Entity = (Parameter_List) parentDataSet.getEntity("Parameter_List", key);
			} else {
				BeanPredicate dateListFunctionsFk2Predicate =  Parameter_List.parameterIdEqual(parameterId);
				dateListFunctionsFk2Entity = (Parameter_List) parentDataSet.getEntity(dateListFunctionsFk2Predicate);
			}
		}
		if(dateListFunctionsFk2Entity != null) {
			setParameterIdBean(dateListFunctionsFk2Entity);
			parentDataSet .updateRelationIndex(dateListFunctionsFk2Entity, this, "PARAMETER_ID");
		}
	}
	/**
	 * Tests one column against value using the codes shared with the predicate factories: 0 equal,
	 * 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Each
	 * code goes to the BeanPredicateUtil method of that name. Ordering codes need a Long value
	 * (Integer for OPERATOR) and codes 8 and 9 need a Collection, else the cast throws
	 * ClassCastException. For example, a stored TIME_EXPRESSION_ID of 10 with value 5L and code 5
	 * calls greaterThan(10L, 5L).
	 */
	@SuppressWarnings("unchecked")
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("TIME_EXPRESSION_ID".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getTimeExpressionId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getTimeExpressionId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getTimeExpressionId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getTimeExpressionId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getTimeExpressionId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getTimeExpressionId(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getTimeExpressionId(),(Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getTimeExpressionId(),(Collection<Long>)value);
				}
			}
		}
		if ("LIST_EXPRESSION_ID".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getListExpressionId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getListExpressionId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getListExpressionId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getListExpressionId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getListExpressionId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getListExpressionId(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getListExpressionId(),(Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getListExpressionId(),(Collection<Long>)value);
				}
			}
		}
		// OPERATOR is the only Integer column, so its ordering and set branches cast value to
		// Integer and Collection<Integer> instead of Long.
		if ("OPERATOR".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getOperator(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getOperator(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getOperator(),(Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getOperator(),(Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getOperator(),(Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getOperator(),(Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getOperator(),(Collection<Integer>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getOperator(),(Collection<Integer>)value);
				}
			}
		}
		if ("PARAMETER_ID".equals(columnName))
		{
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getParameterId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getParameterId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getParameterId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getParameterId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getParameterId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getParameterId(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getParameterId(),(Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getParameterId(),(Collection<Long>)value);
				}
			}
		}
		// Reached for an unknown column, and also when a known column gets an unhandled code such
		// as 2: the switch then ends without returning and none of the later name checks match.
		return false;
	}


	/**
	 * Two entities are equal when their TIME_EXPRESSION_ID values are equal or both null; the
	 * other columns and the related beans are ignored, which keeps equals consistent with hashCode
	 * and the primary key.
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

		if(!(object instanceof Date_List_Functions))
		{
			return false;
		}

		Date_List_Functions passedDate_List_Functions = (Date_List_Functions) object;

		boolean isPassedTimeExpressionIdNull = passedDate_List_Functions.getTimeExpressionId() == null;
		boolean isThisTimeExpressionIdNull = timeExpressionId == null;
		if (!isPassedTimeExpressionIdNull  && !isThisTimeExpressionIdNull) {
			if (!passedDate_List_Functions.getTimeExpressionId().equals(timeExpressionId)) {
				return false;
			}
		}
		else 
		{
			if (isPassedTimeExpressionIdNull != isThisTimeExpressionIdNull) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Computes the hash lazily as -1 plus the id's hash, so id 5 gives -1 + 5 = 4, and keeps
	 * returning that stored value. A null id leaves -1. An id of 0 hashes to 0 and also yields -1,
	 * so the sum is redone on each call but the result never changes. setTimeExpressionId does not
	 * reset the stored value, so the hash reflects the id seen on the first call.
	 */
	public int hashCode()
	{
		if ( this.hashCode ==  -1) {
			if (timeExpressionId != null) {
				hashCode += timeExpressionId.hashCode();
			}
		}
		return hashCode;
	}


	/**
	 * Renders all four columns in stored order with null written as null, for example
	 * Date_List_Functions={TIME_EXPRESSION_ID=7,LIST_EXPRESSION_ID=3,OPERATOR=null,PARAMETER_ID=null}.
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
		sb.append("LIST_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getListExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append(comma);
		sb.append("PARAMETER_ID");
		sb.append(equal);
		sb.append(getParameterId());
		sb.append("}");

		return new String(sb);
	}


	/**
	 * Writes the four columns in a fixed order, each as a marker byte and then its value. A null
	 * writes 'p' alone; a set value writes 's' followed by 8 bytes for a Long or 4 bytes for the
	 * Integer operator. A row with only TIME_EXPRESSION_ID set takes 9 + 1 + 1 + 1 = 12 bytes.
	 * readExternal must read in the same order and widths.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{		if (timeExpressionId == null) {
		out.writeByte('p');
	} else if (timeExpressionId instanceof Long) {
		out.writeByte('s');
		out.writeLong(timeExpressionId);
	}
		if (listExpressionId == null) {
			out.writeByte('p');
		} else if (listExpressionId instanceof Long) {
			out.writeByte('s');
			out.writeLong(listExpressionId);
		}
		if (operator == null) {
			out.writeByte('p');
		} else if (operator instanceof Integer) {
			out.writeByte('s');
			out.writeInt(operator);
		}
		if (parameterId == null) {
			out.writeByte('p');
		} else if (parameterId instanceof Long) {
			out.writeByte('s');
			out.writeLong(parameterId);
		}
	}


	/**
	 * Mirrors writeExternal, treating any marker other than 'p' as a value that follows; a 'p'
	 * marker leaves the field null. The data set, the related beans and the hash cache are not
	 * restored, so setParentDataSet and then updateRelations are needed before the bean getters
	 * return anything.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{		if (in.readByte() != 'p') {
		timeExpressionId = in.readLong();
	}
		if (in.readByte() != 'p') {
			listExpressionId = in.readLong();
		}
		if (in.readByte() != 'p') {
			operator = in.readInt();
		}
		if (in.readByte() != 'p') {
			parameterId = in.readLong();
		}
	}


	/**
	 * Predicate factories for each column. Each one encodes its comparison with the numeric code
	 * that evaluate dispatches on, so a factory and the matching evaluate branch must stay in
	 * step. The In and NotIn variants take a List, which evaluate reads back as a Collection.
	 */
	public static BeanPredicate timeExpressionIdEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Date_List_Functions", "TIME_EXPRESSION_ID", timeExpressionId, 0);
	}


	public static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Date_List_Functions", "TIME_EXPRESSION_ID", timeExpressionId, 4);
	}


	public static BeanPredicate timeExpressionIdGreaterThan(Long timeExpressionId)
	{
		return new BeanPredicate("Date_List_Functions", "TIME_EXPRESSION_ID", timeExpressionId, 5);
	}


	public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId)
	{
		return new BeanPredicate("Date_List_Functions", "TIME_EXPRESSION_ID", timeExpressionId, 8);
	}


	public static BeanPredicate timeExpressionIdLessThanOrEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Date_List_Functions", "TIME_EXPRESSION_ID", timeExpressionId, 6);
	}


	public static BeanPredicate timeExpressionIdLessThan(Long timeExpressionId)
	{
		return new BeanPredicate("Date_List_Functions", "TIME_EXPRESSION_ID", timeExpressionId, 7);
	}


	public static BeanPredicate timeExpressionIdNotEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Date_List_Functions", "TIME_EXPRESSION_ID", timeExpressionId, 1);
	}


	public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId)
	{
		return new BeanPredicate("Date_List_Functions", "TIME_EXPRESSION_ID", timeExpressionId, 9);
	}


	public static BeanPredicate listExpressionIdEqual(Long listExpressionId)
	{
		return new BeanPredicate("Date_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 0);
	}


	public static BeanPredicate listExpressionIdGreaterThanOrEqual(Long listExpressionId)
	{
		return new BeanPredicate("Date_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 4);
	}


	public static BeanPredicate listExpressionIdGreaterThan(Long listExpressionId)
	{
		return new BeanPredicate("Date_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 5);
	}


	public static BeanPredicate listExpressionIdIn(List<Long> listExpressionId)
	{
		return new BeanPredicate("Date_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 8);
	}


	public static BeanPredicate listExpressionIdLessThanOrEqual(Long listExpressionId)
	{
		return new BeanPredicate("Date_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 6);
	}


	public static BeanPredicate listExpressionIdLessThan(Long listExpressionId)
	{
		return new BeanPredicate("Date_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 7);
	}


	public static BeanPredicate listExpressionIdNotEqual(Long listExpressionId)
	{
		return new BeanPredicate("Date_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 1);
	}


	public static BeanPredicate listExpressionIdNotIn(List<Long> listExpressionId)
	{
		return new BeanPredicate("Date_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 9);
	}


	public static BeanPredicate operatorEqual(Integer operator)
	{
		return new BeanPredicate("Date_List_Functions", "OPERATOR", operator, 0);
	}


	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Date_List_Functions", "OPERATOR", operator, 4);
	}


	public static BeanPredicate operatorGreaterThan(Integer operator)
	{
		return new BeanPredicate("Date_List_Functions", "OPERATOR", operator, 5);
	}


	public static BeanPredicate operatorIn(List<Integer> operator)
	{
		return new BeanPredicate("Date_List_Functions", "OPERATOR", operator, 8);
	}


	public static BeanPredicate operatorLessThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Date_List_Functions", "OPERATOR", operator, 6);
	}


	public static BeanPredicate operatorLessThan(Integer operator)
	{
		return new BeanPredicate("Date_List_Functions", "OPERATOR", operator, 7);
	}


	public static BeanPredicate operatorNotEqual(Integer operator)
	{
		return new BeanPredicate("Date_List_Functions", "OPERATOR", operator, 1);
	}


	public static BeanPredicate operatorNotIn(List<Integer> operator)
	{
		return new BeanPredicate("Date_List_Functions", "OPERATOR", operator, 9);
	}


	public static BeanPredicate parameterIdEqual(Long parameterId)
	{
		return new BeanPredicate("Date_List_Functions", "PARAMETER_ID", parameterId, 0);
	}


	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("Date_List_Functions", "PARAMETER_ID", parameterId, 4);
	}


	public static BeanPredicate parameterIdGreaterThan(Long parameterId)
	{
		return new BeanPredicate("Date_List_Functions", "PARAMETER_ID", parameterId, 5);
	}


	public static BeanPredicate parameterIdIn(List<Long> parameterId)
	{
		return new BeanPredicate("Date_List_Functions", "PARAMETER_ID", parameterId, 8);
	}


	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("Date_List_Functions", "PARAMETER_ID", parameterId, 6);
	}


	public static BeanPredicate parameterIdLessThan(Long parameterId)
	{
		return new BeanPredicate("Date_List_Functions", "PARAMETER_ID", parameterId, 7);
	}


	public static BeanPredicate parameterIdNotEqual(Long parameterId)
	{
		return new BeanPredicate("Date_List_Functions", "PARAMETER_ID", parameterId, 1);
	}


	public static BeanPredicate parameterIdNotIn(List<Long> parameterId)
	{
		return new BeanPredicate("Date_List_Functions", "PARAMETER_ID", parameterId, 9);
	}


	/**
	 * Builds a join with the referenced Time_Expressions table as base and this table as the
	 * referencing side, matched on TIME_EXPRESSION_ID; joinType is passed through unchanged. The
	 * Reversed variant swaps the two tables but keeps the column pairing.
	 */
	public static Join getTimeExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		return new Join("Time_Expressions", "Date_List_Functions", baseColumns, refColumns, joinType);

	}


	public static Join getReversedTimeExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		return new Join("Date_List_Functions", "Time_Expressions", baseColumns, refColumns, joinType);
	}


	/**
	 * A null or empty alias falls back to the plain table name, so (type, null, "d") aliases only
	 * this table. baseTableAlias always names the base side of the Join, which here is
	 * Time_Expressions.
	 */
	public static Join getTimeExpressionIdJoin(int joinType, String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Time_Expressions") : new Table("Time_Expressions", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Date_List_Functions") : new Table("Date_List_Functions", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

	}


	/**
	 * In the reversed form the base side is this table, so baseTableAlias names
	 * Date_List_Functions and refTableAlias names Time_Expressions.
	 */
	public static Join getReversedTimeExpressionIdJoin(int joinType, String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Time_Expressions") : new Table("Time_Expressions", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Date_List_Functions") : new Table("Date_List_Functions", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


	/**
	 * Follows the same pattern for LIST_EXPRESSION_ID: the plain form puts List_Expressions as
	 * base, and the Reversed form puts this table as base.
	 */
	public static Join getListExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		return new Join("List_Expressions", "Date_List_Functions", baseColumns, refColumns, joinType);

	}


	public static Join getReversedListExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		return new Join("Date_List_Functions", "List_Expressions", baseColumns, refColumns, joinType);
	}


	public static Join getListExpressionIdJoin(int joinType, String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("List_Expressions") : new Table("List_Expressions", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Date_List_Functions") : new Table("Date_List_Functions", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

	}


	public static Join getReversedListExpressionIdJoin(int joinType, String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("List_Expressions") : new Table("List_Expressions", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Date_List_Functions") : new Table("Date_List_Functions", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


	/**
	 * Follows the same pattern for PARAMETER_ID against Parameter_List; the alias overloads below
	 * apply the same null-or-empty fallback to each side.
	 */
	public static Join getParameterIdJoin(int joinType)
	{
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		return new Join("Parameter_List", "Date_List_Functions", baseColumns, refColumns, joinType);

	}


	public static Join getReversedParameterIdJoin(int joinType)
	{
		String[] refColumns = {"PARAMETER_ID"};
		String[] baseColumns = {"PARAMETER_ID"};
		return new Join("Date_List_Functions", "Parameter_List", baseColumns, refColumns, joinType);
	}


	public static Join getParameterIdJoin(int joinType, String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Parameter_List") : new Table("Parameter_List", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Date_List_Functions") : new Table("Date_List_Functions", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

	}


	public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"PARAMETER_ID"};
		String[] baseColumns = {"PARAMETER_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Parameter_List") : new Table("Parameter_List", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Date_List_Functions") : new Table("Date_List_Functions", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
