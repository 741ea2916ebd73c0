/*
 * Holds one row of the Str_FieldValue_Functions table as an entity with three nullable Long
 * columns, where STRING_EXPRESSION_ID alone is the primary key. Values come in through update(Row)
 * or update(EntityRow). updateRelations then resolves the two foreign ids against the parent data
 * set, caches the referenced String_Expressions and Parameter_List beans and records each link in
 * that data set's relation index. evaluate and the static BeanPredicate factories share one set of
 * operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8
 * in, 9 not in. Equality and hashing look only at the primary key, and externalization writes one
 * flag byte per column.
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

public class Str_FieldValue_Functions implements Entity, Externalizable
{
	
	/**
	 * Java serialization compares this value when it reads a stream, so changing it makes streams
	 * written earlier unreadable.
	 */
	static final long serialVersionUID = -1002920403L;
	
	/**
	 * Externalizable needs a public no-argument constructor to rebuild the object before
	 * readExternal runs; parentDataSet stays null here, and updateRelations dereferences it
	 * whenever an id is set.
	 */
	public Str_FieldValue_Functions()
	{
		// -1 is the marker hashCode() checks to decide whether the cached hash still has to be
		// computed.
		hashCode = -1;
	}
	
	public Str_FieldValue_Functions(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the three column values; the cached beans are left null until updateRelations
	 * runs against the new parent data set.
	 */
	public Str_FieldValue_Functions(EntityDataSet parentDataSet, Str_FieldValue_Functions source)
	{
		this.parentDataSet = parentDataSet;				
		hashCode = -1;				
		this.stringExpressionId = source.getStringExpressionId();
		this.formdataOperator = source.getFormdataOperator();
		this.parameterId = source.getParameterId();
	}
	/**
	 * Data set this entity lives in; updateRelations looks up referenced entities here and
	 * registers relations in its index.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * 
     * @see Entity#getCopy(EntityDataSet)
     */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Str_FieldValue_Functions(parentDataSet, this);		
	}
	/**
	 * Lookup key for this entity in a data set; two keys match exactly when their
	 * stringExpressionId values are equal.
	 */
	public static class StrFieldValueFunctionsEntityKey implements EntityKey
	{
		private final long stringExpressionId;
		private final int hashCode;
		/**
		 * Takes a primitive long, so a caller passing a null Long gets a NullPointerException from
		 * unboxing before the key exists.
		 */
		public StrFieldValueFunctionsEntityKey(long stringExpressionId)
		{
			this.stringExpressionId = stringExpressionId;
			// Hash is fixed at construction and equals Long.valueOf(id).hashCode(); for id 5 it is
			// 5.
			this.hashCode = Long.hashCode(stringExpressionId);
		}
		/**
		 * 
		 * @see EntityKey#equals(Object)
		 */
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			else if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			else
			{
				StrFieldValueFunctionsEntityKey passedEntityKey = (StrFieldValueFunctionsEntityKey) object;
				if(stringExpressionId != passedEntityKey.stringExpressionId)
				{
					return false;
				}
				return true;
			}
		}
		/**
		 * 
		 * @see EntityKey#hashCode()
		 */
		public int hashCode()
		{
			return hashCode;
		}
		/**
		 * Shows only the id in brackets; id 42 gives "[42]".
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			sb.append('[');
			sb.append(stringExpressionId);
			sb.append(']');
			return sb.toString();
		}
	}
	
	/**
	 * Both update methods compare an incoming row's table name against this literal and reject
	 * rows from any other table.
	 */
	public String getTableNameInDataBase()
	{
		return "Str_FieldValue_Functions";
	}
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Builds a new key on every call; the Long field is unboxed, so this throws
	 * NullPointerException while stringExpressionId is null.
	 */
	public EntityKey getPrimaryKey()
	{
		return new StrFieldValueFunctionsEntityKey(stringExpressionId);
	}
	/**
	 * Only the primary key column is set on the returned row, which is enough to identify the
	 * database row.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Str_FieldValue_Functions");
		row.set("STRING_EXPRESSION_ID", stringExpressionId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Column STRING_EXPRESSION_IDColumn = new Column("Str_FieldValue_Functions", "STRING_EXPRESSION_ID");
		// Comparator code 0 is the same code the equal predicates below use, so this criteria
		// matches the row whose id equals the current value.
		pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn, stringExpressionId, 0);
		return pkCriteria;
	}
	/**
	 * Single-entry list of key columns; getPKColumnDetails hands out this array itself, so it is
	 * shared with isPrimaryKey.
	 */
	private static String[] pkColumns = new String[]
	{
		"STRING_EXPRESSION_ID"
	};

	private	Long stringExpressionId;
	private	Long formdataOperator;
	private	Long parameterId;
	/**
	 * Referenced String_Expressions entity, filled only by updateRelations; it is neither copied
	 * nor externalized.
	 */
	private String_Expressions stringExpressionIdBean;
	/**
	 * Referenced Parameter_List entity, filled only by updateRelations; it is neither copied nor
	 * externalized.
	 */
	private Parameter_List parameterIdBean;
	/**
	 * Cached hash with -1 meaning not yet computed; see hashCode().
	 */
	private int hashCode = -1;
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is in pkColumns: ("STRING_EXPRESSION_ID") gives true,
	 * while adding "PARAMETER_ID" gives false. With no arguments the loop never runs, so the
	 * result is true.
	 */
	public static boolean isPrimaryKey(String...columnNames)
	{
		for(int i=0; i<columnNames.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Lookup is by exact, case-sensitive column name; an unknown or null name returns null, the
	 * same as a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("STRING_EXPRESSION_ID".equals(columnName))
		{
			return getStringExpressionId();
		}
		if("FORMDATA_OPERATOR".equals(columnName))
		{
			return getFormdataOperator();
		}
		if("PARAMETER_ID".equals(columnName))
		{
			return getParameterId();
		}
		return null;
	}
	public void setStringExpressionId(Long stringExpressionId)
	{
		this.stringExpressionId = stringExpressionId;
	}
	public Long getStringExpressionId()
	{
		return stringExpressionId;
	}
	public void setFormdataOperator(Long formdataOperator)
	{
		this.formdataOperator = formdataOperator;
	}
	public Long getFormdataOperator()
	{
		return formdataOperator;
	}
	public void setParameterId(Long parameterId)
	{
		this.parameterId = parameterId;
	}
	public Long getParameterId()
	{
		return parameterId;
	}
	public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean)
	{
		this.stringExpressionIdBean = stringExpressionIdBean;
	}
	public String_Expressions getStringExpressionIdBean()
	{
		return stringExpressionIdBean;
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
	 * Wraps the single equality predicate in an all-of predicate, which matches exactly when the
	 * id equals the given value.
	 */
	public static Predicate getPKPredicate(Long stringExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[] {stringExpressionIdEqual(stringExpressionId)});
	}
	/**
	 * 
	 * @see Entity#update(Row)
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged.
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to Long, so a row holding another type in these columns throws
		// ClassCastException partway through, after earlier setters have already run.
		setStringExpressionId((Long) row.get("STRING_EXPRESSION_ID"));
		setFormdataOperator((Long) row.get("FORMDATA_OPERATOR"));
		setParameterId((Long) row.get("PARAMETER_ID"));
	}
	/**
	 * 
	 * @see Entity#update(EntityRow)
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0, 1 and 2 map to STRING_EXPRESSION_ID, FORMDATA_OPERATOR and PARAMETER_ID in
		// that order; keep this order in step with the row layout.
		if(row.allColumnValuesPresent())
		{
			setStringExpressionId((Long) row.get(0));
			setFormdataOperator((Long) row.get(1));
			setParameterId((Long) row.get(2));
		}
		else
		{
			// For a partial row, only the columns present are overwritten and the others keep
			// their current values.
			if(row.isColumnValuePresent(0))
			{
				setStringExpressionId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setFormdataOperator((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setParameterId((Long) row.get(2));
			}
		}
	}
	/**
	 * 
	 * @see Entity#updateRelations()
	 */
	public void updateRelations()
	{
				
		// Resolves the String_Expressions reference. If STRING_EXPRESSION_ID is that entity's
		// primary key, it uses a direct key lookup; otherwise it matches with a predicate. A null
		// id or a failed lookup leaves the cached bean unchanged rather than clearing it.
		String_Expressions strFieldvalueFunctionsFkEntity = null;
		if(stringExpressionId != null)
		{
			if(com.zoho.creator.entitymodel.workengine.String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
			{
				com.zoho.creator.entitymodel.workengine.String_Expressions.StringExpressionsEntityKey key = new com.zoho.creator.entitymodel.workengine.String_Expressions.StringExpressionsEntityKey(stringExpressionId);
				strFieldvalueFunctionsFkEntity = (String_Expressions) parentDataSet.getEntity("String_Expressions", key);
			}
			else
			{
				BeanPredicate strFieldvalueFunctionsFkPredicate = com.zoho.creator.entitymodel.workengine.String_Expressions.stringExpressionIdEqual(stringExpressionId);
				strFieldvalueFunctionsFkEntity = (String_Expressions) parentDataSet.getEntity(strFieldvalueFunctionsFkPredicate);
			}
		}
		if(strFieldvalueFunctionsFkEntity != null)
		{
			setStringExpressionIdBean(strFieldvalueFunctionsFkEntity);
			// Records the link under the column name, so the data set can find this entity from
			// the referenced one.
			parentDataSet.updateRelationIndex(strFieldvalueFunctionsFkEntity, this, "STRING_EXPRESSION_ID");
		}
		
		// Same resolution for Parameter_List: a key lookup when PARAMETER_ID is its primary key, a
		// predicate match otherwise, and no change when the id is null or nothing is found.
		Parameter_List strFieldvalueFunctionsFk1Entity = null;
		if(parameterId != null)
		{
			if(com.zoho.creator.entitymodel.workengine.Parameter_List.isPrimaryKey("PARAMETER_ID"))
			{
				com.zoho.creator.entitymodel.workengine.Parameter_List.ParameterListEntityKey key = new com.zoho.creator.entitymodel.workengine.Parameter_List.ParameterListEntityKey(parameterId);
				strFieldvalueFunctionsFk1Entity = (Parameter_List) parentDataSet.getEntity("Parameter_List", key);
			}
			else
			{
				BeanPredicate strFieldvalueFunctionsFk1Predicate = com.zoho.creator.entitymodel.workengine.Parameter_List.parameterIdEqual(parameterId);
				strFieldvalueFunctionsFk1Entity = (Parameter_List) parentDataSet.getEntity(strFieldvalueFunctionsFk1Predicate);
			}
		}
		if(strFieldvalueFunctionsFk1Entity != null)
		{
			setParameterIdBean(strFieldvalueFunctionsFk1Entity);
			parentDataSet.updateRelationIndex(strFieldvalueFunctionsFk1Entity, this, "PARAMETER_ID");
		}
	}
	/**
	 * 
	 * @see Entity#evaluate(String, Object, int)
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("STRING_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getStringExpressionId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getStringExpressionId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getStringExpressionId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getStringExpressionId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getStringExpressionId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getStringExpressionId(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getStringExpressionId(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getStringExpressionId(), (Collection) value);
				}
			}
		}
		else if("FORMDATA_OPERATOR".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getFormdataOperator(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getFormdataOperator(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getFormdataOperator(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getFormdataOperator(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getFormdataOperator(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getFormdataOperator(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getFormdataOperator(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getFormdataOperator(), (Collection) value);
				}
			}
		}
		else if("PARAMETER_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getParameterId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getParameterId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getParameterId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getParameterId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getParameterId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getParameterId(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getParameterId(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getParameterId(), (Collection) value);
				}
			}
		}
		return false;
	}
	/**
	 * Compares only stringExpressionId, so rows with different operator or parameter values are
	 * equal when their keys match. Two entities whose ids are both null are also equal. instanceof
	 * lets subclass instances compare equal.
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
		if(!(object instanceof Str_FieldValue_Functions))
		{
			return false;
		}
		Str_FieldValue_Functions passedStr_FieldValue_Functions = (Str_FieldValue_Functions) object;
		boolean isPassedStringExpressionIdNull = passedStr_FieldValue_Functions.getStringExpressionId() == null;
		boolean isThisStringExpressionIdNull = stringExpressionId == null;
		if(isPassedStringExpressionIdNull || isThisStringExpressionIdNull)
		{
			if(isPassedStringExpressionIdNull != isThisStringExpressionIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!(passedStr_FieldValue_Functions.getStringExpressionId().equals(stringExpressionId)))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Adds the id's hash to the -1 seed; id 10 gives 9. The result is cached, so set the key
	 * before the entity goes into a hashed collection, because later key changes are not
	 * reflected. A null id, or an id 0, leaves the value at -1, so it is recomputed with the same
	 * result on every call.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(stringExpressionId != null)
			{
				hashCode += stringExpressionId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * With ids 7 and 3 and a null operator, this gives
	 * "Str_FieldValue_Functions={STRING_EXPRESSION_ID=7,FORMDATA_OPERATOR=null,PARAMETER_ID=3}".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("STRING_EXPRESSION_ID").append(equal).append(getStringExpressionId());
		sb.append(comma);
		sb.append("FORMDATA_OPERATOR").append(equal).append(getFormdataOperator());
		sb.append(comma);
		sb.append("PARAMETER_ID").append(equal).append(getParameterId());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes each column in a fixed order as a flag byte: 'p' for null, or 's' followed by the
	 * 8-byte long. For values 7, null and 3 that is 1+8+1+1+8 = 19 bytes. readExternal must read
	 * the same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		
		if(stringExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(stringExpressionId);
		}
		if(formdataOperator == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formdataOperator);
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
		
		// Any flag other than 'p' is taken to mean a long follows. A 'p' leaves the field as it
		// was, which is null on a freshly constructed instance. parentDataSet and the cached beans
		// are not restored.
		if(in.readByte() != 'p')
		{
			stringExpressionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			formdataOperator = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			parameterId = in.readLong();
		}
	}
	/**
	 * Each factory binds this table, one column, the argument and an operator code. evaluate
	 * interprets the same code, so predicates and evaluate agree.
	 */
	public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "STRING_EXPRESSION_ID", stringExpressionId, 0);
	}
	public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "STRING_EXPRESSION_ID", stringExpressionId, 4);
	}
	public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "STRING_EXPRESSION_ID", stringExpressionId, 5);
	}
	/**
	 * In and not-in factories take a List, which satisfies the Collection cast evaluate applies
	 * for codes 8 and 9.
	 */
	public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "STRING_EXPRESSION_ID", stringExpressionId, 8);
	}
	public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "STRING_EXPRESSION_ID", stringExpressionId, 6);
	}
	public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "STRING_EXPRESSION_ID", stringExpressionId, 7);
	}
	public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "STRING_EXPRESSION_ID", stringExpressionId, 1);
	}
	public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "STRING_EXPRESSION_ID", stringExpressionId, 9);
	}
	public static BeanPredicate formdataOperatorEqual(Long formdataOperator)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "FORMDATA_OPERATOR", formdataOperator, 0);
	}
	public static BeanPredicate formdataOperatorGreaterThanOrEqual(Long formdataOperator)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "FORMDATA_OPERATOR", formdataOperator, 4);
	}
	public static BeanPredicate formdataOperatorGreaterThan(Long formdataOperator)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "FORMDATA_OPERATOR", formdataOperator, 5);
	}
	public static BeanPredicate formdataOperatorIn(List<Long> formdataOperator)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "FORMDATA_OPERATOR", formdataOperator, 8);
	}
	public static BeanPredicate formdataOperatorLessThanOrEqual(Long formdataOperator)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "FORMDATA_OPERATOR", formdataOperator, 6);
	}
	public static BeanPredicate formdataOperatorLessThan(Long formdataOperator)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "FORMDATA_OPERATOR", formdataOperator, 7);
	}
	public static BeanPredicate formdataOperatorNotEqual(Long formdataOperator)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "FORMDATA_OPERATOR", formdataOperator, 1);
	}
	public static BeanPredicate formdataOperatorNotIn(List<Long> formdataOperator)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "FORMDATA_OPERATOR", formdataOperator, 9);
	}
	public static BeanPredicate parameterIdEqual(Long parameterId)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "PARAMETER_ID", parameterId, 0);
	}
	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "PARAMETER_ID", parameterId, 4);
	}
	public static BeanPredicate parameterIdGreaterThan(Long parameterId)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "PARAMETER_ID", parameterId, 5);
	}
	public static BeanPredicate parameterIdIn(List<Long> parameterId)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "PARAMETER_ID", parameterId, 8);
	}
	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "PARAMETER_ID", parameterId, 6);
	}
	public static BeanPredicate parameterIdLessThan(Long parameterId)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "PARAMETER_ID", parameterId, 7);
	}
	public static BeanPredicate parameterIdNotEqual(Long parameterId)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "PARAMETER_ID", parameterId, 1);
	}
	public static BeanPredicate parameterIdNotIn(List<Long> parameterId)
	{
		return new BeanPredicate("Str_FieldValue_Functions", "PARAMETER_ID", parameterId, 9);
	}
	/**
	 * Builds a join with String_Expressions as the base table and this table as the referenced
	 * one, matched on STRING_EXPRESSION_ID; joinType is passed through unchanged.
	 */
	public static Join getStringExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		Join join = new Join("String_Expressions", "Str_FieldValue_Functions", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Same columns as getStringExpressionIdJoin, with the two tables swapped so this table is the
	 * base.
	 */
	public static Join getReversedStringExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		Join join = new Join("Str_FieldValue_Functions", "String_Expressions", baseColumns, refColumns, joinType);
		return join;
	}
	public static Join getStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		// An alias is applied only when it is non-null and non-empty; otherwise the plain table
		// name is used.
		Table baseTable = baseTableAlias != null && baseTableAlias.isEmpty() == false ? new Table("String_Expressions", baseTableAlias) : new Table("String_Expressions");
		Table refTable = refTableAlias != null && refTableAlias.isEmpty() == false ? new Table("Str_FieldValue_Functions", refTableAlias) : new Table("Str_FieldValue_Functions");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * In the reversed form, baseTableAlias applies to this table and refTableAlias to
	 * String_Expressions.
	 */
	public static Join getReversedStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		Table refTable = refTableAlias != null && refTableAlias.isEmpty() == false ? new Table("String_Expressions", refTableAlias) : new Table("String_Expressions");
		Table baseTable = baseTableAlias != null && baseTableAlias.isEmpty() == false ? new Table("Str_FieldValue_Functions", baseTableAlias) : new Table("Str_FieldValue_Functions");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Join with Parameter_List as the base and this table as the referenced table, matched on
	 * PARAMETER_ID.
	 */
	public static Join getParameterIdJoin(int joinType)
	{
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		Join join = new Join("Parameter_List", "Str_FieldValue_Functions", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Swaps the tables so this table is the base and Parameter_List is referenced.
	 */
	public static Join getReversedParameterIdJoin(int joinType)
	{
		String[] refColumns = {"PARAMETER_ID"};
		String[] baseColumns = {"PARAMETER_ID"};
		Join join = new Join("Str_FieldValue_Functions", "Parameter_List", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Null or empty aliases fall back to the plain table names.
	 */
	public static Join getParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		Table baseTable = baseTableAlias != null && baseTableAlias.isEmpty() == false ? new Table("Parameter_List", baseTableAlias) : new Table("Parameter_List");
		Table refTable = refTableAlias != null && refTableAlias.isEmpty() == false ? new Table("Str_FieldValue_Functions", refTableAlias) : new Table("Str_FieldValue_Functions");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * baseTableAlias names this table and refTableAlias names Parameter_List, the opposite of the
	 * non-reversed overload.
	 */
	public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"PARAMETER_ID"};
		String[] baseColumns = {"PARAMETER_ID"};
		Table refTable = refTableAlias != null && refTableAlias.isEmpty() == false ? new Table("Parameter_List", refTableAlias) : new Table("Parameter_List");
		Table baseTable = baseTableAlias != null && baseTableAlias.isEmpty() == false ? new Table("Str_FieldValue_Functions", baseTableAlias) : new Table("Str_FieldValue_Functions");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
}
