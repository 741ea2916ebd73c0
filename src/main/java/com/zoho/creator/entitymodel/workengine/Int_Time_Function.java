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
 * Class definition for the table Int_Time_Function
 */
public class Int_Time_Function implements Entity, Externalizable
{
	/**
	 * Externalizable classes still have this value checked on read, so changing it makes earlier
	 * serialized instances unreadable.
	 */
	static final long serialVersionUID = -932885682L;
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	/**
	 * Initialize this an empty entity
	 */
	public Int_Time_Function()
	{
		// -1 marks the hash as not yet computed, and hashCode relies on this value.
		this.hashCode = -1;
	}
	
	/**
	 * Initialize this as an entity which is present in <code>parentDataSet</code>
	 * @param parentDataSetArg
	 */
	public Int_Time_Function(EntityDataSet parentDataSetArg)
	{
		this.parentDataSet = parentDataSetArg;
		this.hashCode = -1;
	}
	
	/**
	 * Initialize this as an entity which is present in <code>parentDataSet</code> from <code>Int_Time_Function</code>
	 * @param parentDataSetArg
	 * @param Int_Time_FunctionArg
	 */
	public Int_Time_Function(EntityDataSet parentDataSetArg, Int_Time_Function Int_Time_FunctionArg)
	{
		this.parentDataSet = parentDataSetArg;
		this.hashCode = -1;
		// Only the four column values are copied. The related beans are not, and the hash cache
		// starts again at -1.
		this.integralExpressionId = Int_Time_FunctionArg.getIntegralExpressionId();
		this.inputExpressionId = Int_Time_FunctionArg.getInputExpressionId();
		this.operator = Int_Time_FunctionArg.getOperator();
		this.parameterId = Int_Time_FunctionArg.getParameterId();
	}
	
	/**
	 * EntityKey for the entity
	 *
	 */
	public static class IntTimeFunctionEntityKey implements EntityKey
	{
		/**
		 * The hash is precomputed once because the id is final.
		 */
		private final int hashCode;
		private final long integralExpressionId;
		
		/**
		 * Create an entity key for the entity from <code>integralExpressionIdArg</code>
		 * @param integralExpressionIdArg
		 */
		public IntTimeFunctionEntityKey(long integralExpressionIdArg)
		{
			this.integralExpressionId = integralExpressionIdArg;
			// The key's hash is Long.hashCode of the id, which is one more than the entity's own
			// hashCode for the same id. For id 5 the key hashes to 5 and the entity to 4.
			this.hashCode = Long.hashCode(integralExpressionIdArg);
		}
		
		@Override
		public boolean equals(Object passedObject)
		{
			if(this == passedObject)
			{
				return true;
			}
			// Comparing getClass means only keys of exactly this class match, so a key never
			// equals another table's key holding the same id.
			if(passedObject == null || getClass() != passedObject.getClass())
			{
				return false;
			}
			IntTimeFunctionEntityKey passedEntityKey = (IntTimeFunctionEntityKey)passedObject;
			if(this.integralExpressionId != passedEntityKey.integralExpressionId)
			{
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return this.hashCode;
		}
		
		@Override
		public String toString()
		{
			// Prints the id in brackets, for example [5].
			return "[" + this.integralExpressionId + "]";
		}
	}

	/**
	 * @param parentDataSet
	 * @return {@link Entity}
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy belongs to the given dataset and has no related beans set.
		return new Int_Time_Function(parentDataSet, this);
	}
	
	/**
	 * Get the name of the table in database corresponding to this class
	 * @return String
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Int_Time_Function";
	}

	/**
	 * @return {@link EntityDataSet} the parent dataSet
	 */
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	/**
	 * @param parentDataSet the parentDataSet to set
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * @return {@link EntityKey}
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		// The id is unboxed into the key's long, so calling this while integralExpressionId is
		// null throws NullPointerException.
		return new IntTimeFunctionEntityKey(this.integralExpressionId);
	}

	/**
	 * Get a Persistence {@link Row} object containing the table name and primary key to get the row from database
	 * @return {@link Row}
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Int_Time_Function");
		row.set("INTEGRAL_EXPRESSION_ID", this.integralExpressionId);
		return row;
	}

	/**
	 * @return {@link Criteria}
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column INTEGRAL_EXPRESSION_IDColumn = new Column("Int_Time_Function", "INTEGRAL_EXPRESSION_ID");
		// 0 is the same operator code that integralExpressionIdEqual passes for equality.
		pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn, this.integralExpressionId, 0);
		return pkCriteria;
	}
	
	private static String[] pkColumns =
	{
		"INTEGRAL_EXPRESSION_ID"
	};
	
	/**
	 * Boxed types let null stand for an unset column. Serialization and equality both handle null
	 * explicitly.
	 */
	private Long integralExpressionId;
	private Long inputExpressionId;
	private Integer operator;
	private Long parameterId;

	/**
	 * These are the related entities resolved by updateRelations. They take no part in equality,
	 * serialization or copies.
	 */
	private Integral_Expressions integralExpressionIdBean;
	private Time_Expressions inputExpressionIdBean;
	private Parameter_List parameterIdBean;

	/**Get all the primary key columns of this table
	 * @return {@link String[]} 
	 */
	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself, so changing its contents changes what
		// isPrimaryKey accepts.
		return pkColumns;
	}

	/**Checks whether the passed column name/names is/are a primary key of this table
	 * @param arguments
	 * The column name/column names which needs to be checked
	 * @return {@link boolean}
	 */
	public static boolean isPrimaryKey(String... arguments)
	{
		// Every name given must be a primary-key column, matched case-sensitively. An empty
		// argument list returns true.
		for (int i = 0; i < arguments.length; i++)
		{
			if(!ArrayUtils.contains(Int_Time_Function.pkColumns, arguments[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**Get the value of a column for a record present in this object.
	 * @return {@link Object} object containing the column value
	 * @param columnName {@link String} name of the column, for which the value must be returned
	 */
	@Override
	public Object get(String columnName)
	{
		// An unknown column name returns null, the same as a column whose value is null.
		if("INTEGRAL_EXPRESSION_ID".equals(columnName))
		{
			return this.getIntegralExpressionId();
		}
		else if("INPUT_EXPRESSION_ID".equals(columnName))
		{
			return this.getInputExpressionId();
		}
		else if("OPERATOR".equals(columnName))
		{
			return this.getOperator();
		}
		else if("PARAMETER_ID".equals(columnName))
		{
			return this.getParameterId();
		}
		return null;
	}

	/**Sets the value for integralExpressionId
	 * @param integralExpressionIdArg
	 */
	public void setIntegralExpressionId(Long integralExpressionIdArg)
	{
		this.integralExpressionId = integralExpressionIdArg;
	}
	/**Get the value of integralExpressionId
	 * @return {@link Long} object containing the column value
	 */
	public Long getIntegralExpressionId()
	{
		return this.integralExpressionId;
	}

	/**Sets the value for inputExpressionId
	 * @param inputExpressionIdArg
	 */
	public void setInputExpressionId(Long inputExpressionIdArg)
	{
		this.inputExpressionId = inputExpressionIdArg;
	}
	/**Get the value of inputExpressionId
	 * @return {@link Long} object containing the column value
	 */
	public Long getInputExpressionId()
	{
		return this.inputExpressionId;
	}

	/**Sets the value for operator
	 * @param operatorArg
	 */
	public void setOperator(Integer operatorArg)
	{
		this.operator = operatorArg;
	}
	/**Get the value of operator
	 * @return {@link Integer} object containing the column value
	 */
	public Integer getOperator()
	{
		return this.operator;
	}

	/**Sets the value for parameterId
	 * @param parameterIdArg
	 */
	public void setParameterId(Long parameterIdArg)
	{
		this.parameterId = parameterIdArg;
	}
	/**Get the value of parameterId
	 * @return {@link Long} object containing the column value
	 */
	public Long getParameterId()
	{
		return this.parameterId;
	}

	/**Sets integralExpressionIdBean value for Int_Time_Function
	 * @param integralExpressionIdBeanArg Integral_Expressions
	 */
	public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBeanArg)
	{
		this.integralExpressionIdBean = integralExpressionIdBeanArg;
	}
	/**Get value of integralExpressionIdBean for Int_Time_Function
	 * @return {@link Integral_Expressions }
	 */
	public Integral_Expressions getIntegralExpressionIdBean()
	{
		return this.integralExpressionIdBean;
	}

	/**Sets inputExpressionIdBean value for Int_Time_Function
	 * @param inputExpressionIdBeanArg Time_Expressions
	 */
	public void setInputExpressionIdBean(Time_Expressions inputExpressionIdBeanArg)
	{
		this.inputExpressionIdBean = inputExpressionIdBeanArg;
	}
	/**Get value of inputExpressionIdBean for Int_Time_Function
	 * @return {@link Time_Expressions }
	 */
	public Time_Expressions getInputExpressionIdBean()
	{
		return this.inputExpressionIdBean;
	}

	/**Sets parameterIdBean value for Int_Time_Function
	 * @param parameterIdBeanArg Parameter_List
	 */
	public void setParameterIdBean(Parameter_List parameterIdBeanArg)
	{
		this.parameterIdBean = parameterIdBeanArg;
	}
	/**Get value of parameterIdBean for Int_Time_Function
	 * @return {@link Parameter_List }
	 */
	public Parameter_List getParameterIdBean()
	{
		return this.parameterIdBean;
	}

	/**Returns a {@link Predicate} object which can query to get this {@link Int_Time_Function} entity from a {@link EntityDataSet}
	 * @param integralExpressionId
	 * @return Predicate
	 */
	public static Predicate getPKPredicate(Long integralExpressionId)
	{
		// An all-predicate over a single element, so it matches exactly when
		// integralExpressionIdEqual does.
		return PredicateUtils.allPredicate(new Predicate[]
												{integralExpressionIdEqual(integralExpressionId)});
	}
	
	/**
	 * This method accepts row object and will update the column values of this entity
	 * @param row will be {@link Row}
	 * @throws DataAccessException 
	 * @throws IllegalArgumentException
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored. Every field is replaced from the row, and a value of another type
		// than the cast below throws ClassCastException. Neither the cached hash nor the related
		// beans are refreshed here.
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setIntegralExpressionId((Long)row.get("INTEGRAL_EXPRESSION_ID"));
		this.setInputExpressionId((Long)row.get("INPUT_EXPRESSION_ID"));
		this.setOperator((Integer)row.get("OPERATOR"));
		this.setParameterId((Long)row.get("PARAMETER_ID"));
	}
	
	/**
	 * This method accepts row object and will update the column values present in it
	 * @param row will be {@link EntityRow}
	 * @throws SQLException
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored. A row for another table throws IllegalArgumentException, which is
		// unchecked and so not declared. Neither the cached hash nor the related beans are
		// refreshed here.
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 3 are INTEGRAL_EXPRESSION_ID, INPUT_EXPRESSION_ID, OPERATOR and
		// PARAMETER_ID, in that order. A change of column order must be made in both branches.
		if(row.allColumnValuesPresent())
		{
			this.setIntegralExpressionId((Long)row.get(0));
			this.setInputExpressionId((Long)row.get(1));
			this.setOperator((Integer)row.get(2));
			this.setParameterId((Long)row.get(3));
		}
		else
		{
			// With a partial row only the columns it carries are set and the rest keep their
			// current values, unlike update(Row), which overwrites all four.
			if(row.isColumnValuePresent(0))
			{
				this.setIntegralExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setInputExpressionId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setOperator((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setParameterId((Long)row.get(3));
			}
		}
	}
	
	
	/**
	 * Updates the relation variables for this bean with corresponding
	 * bean objects from the entity datastore
	 */
	@Override
	public void updateRelations()
	{
		// For each foreign key, a null column value or a target not found in the dataset leaves
		// the existing related bean in place rather than clearing it. parentDataSet must be set
		// whenever any of the three ids is non-null, since it is dereferenced for the lookup.
		Integral_Expressions intTimeFunctionFkEntity = null;
		if(this.integralExpressionId != null)
		{
			// A direct key lookup is used when INTEGRAL_EXPRESSION_ID is the whole primary key of
			// Integral_Expressions; otherwise the dataset is searched with an equality predicate.
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID"))
			{
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(this.integralExpressionId);
				intTimeFunctionFkEntity = (Integral_Expressions)this.parentDataSet.getEntity("Integral_Expressions", key);
			}
			else
			{
				BeanPredicate intTimeFunctionFkPredicate = Integral_Expressions.integralExpressionIdEqual(this.integralExpressionId);
				intTimeFunctionFkEntity = (Integral_Expressions)this.parentDataSet.getEntity(intTimeFunctionFkPredicate);
			}
		}
		if(intTimeFunctionFkEntity != null)
		{
			this.setIntegralExpressionIdBean(intTimeFunctionFkEntity);
			// Registers this entity against the related one under the foreign-key column name of
			// this table.
			this.parentDataSet.updateRelationIndex(intTimeFunctionFkEntity, this, "INTEGRAL_EXPRESSION_ID");
		}
		Time_Expressions intTimeFunctionFk2Entity = null;
		if(this.inputExpressionId != null)
		{
			// INPUT_EXPRESSION_ID refers to TIME_EXPRESSION_ID in Time_Expressions. The column
			// names differ, so the target's own column name is the one checked and matched here.
			if(Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID"))
			{
				Time_Expressions.TimeExpressionsEntityKey key = new Time_Expressions.TimeExpressionsEntityKey(this.inputExpressionId);
				intTimeFunctionFk2Entity = (Time_Expressions)this.parentDataSet.getEntity("Time_Expressions", key);
			}
			else
			{
				BeanPredicate intTimeFunctionFk2Predicate = Time_Expressions.timeExpressionIdEqual(this.inputExpressionId);
				intTimeFunctionFk2Entity = (Time_Expressions)this.parentDataSet.getEntity(intTimeFunctionFk2Predicate);
			}
		}
		if(intTimeFunctionFk2Entity != null)
		{
			this.setInputExpressionIdBean(intTimeFunctionFk2Entity);
			this.parentDataSet.updateRelationIndex(intTimeFunctionFk2Entity, this, "INPUT_EXPRESSION_ID");
		}
		Parameter_List intTimeFunctionFk3Entity = null;
		if(this.parameterId != null)
		{
			if(Parameter_List.isPrimaryKey("PARAMETER_ID"))
			{
				Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(this.parameterId);
				intTimeFunctionFk3Entity = (Parameter_List)this.parentDataSet.getEntity("Parameter_List", key);
			}
			else
			{
				BeanPredicate intTimeFunctionFk3Predicate = Parameter_List.parameterIdEqual(this.parameterId);
				intTimeFunctionFk3Entity = (Parameter_List)this.parentDataSet.getEntity(intTimeFunctionFk3Predicate);
			}
		}
		if(intTimeFunctionFk3Entity != null)
		{
			this.setParameterIdBean(intTimeFunctionFk3Entity);
			this.parentDataSet.updateRelationIndex(intTimeFunctionFk3Entity, this, "PARAMETER_ID");
		}
	}
	
	/**Compares the columnValue object with corresponding value in this bean with the after applying the operator
	 * @param columnName - name of the column in the table {@link String}
	 * @param columnValue - value of the column to check against {@link Object}
	 * @param operator - {@link Integer}
	 * @return {@link Boolean}
	 */
	@Override
	public boolean evaluate(String columnName, Object columnValue, int operator)
	{
		// Operator codes follow the predicate factories below: 0 equal, 1 not equal, 4 greater or
		// equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, or an unknown
		// column name, yields false. The ordered comparisons cast columnValue to the column's type
		// and the in and not-in ones cast it to Collection, so a value of another type throws
		// ClassCastException. Equal and not equal accept any object.
		if("INTEGRAL_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIntegralExpressionId(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIntegralExpressionId(), columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getIntegralExpressionId(), (Long)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getIntegralExpressionId(), (Long)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getIntegralExpressionId(), (Long)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getIntegralExpressionId(), (Long)columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getIntegralExpressionId(), (Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getIntegralExpressionId(), (Collection)columnValue);
				default:
					break;
			}
		}
		else if("INPUT_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getInputExpressionId(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getInputExpressionId(), columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getInputExpressionId(), (Long)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getInputExpressionId(), (Long)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getInputExpressionId(), (Long)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getInputExpressionId(), (Long)columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getInputExpressionId(), (Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getInputExpressionId(), (Collection)columnValue);
				default:
					break;
			}
		}
		else if("OPERATOR".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getOperator(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getOperator(), columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(), (Integer)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getOperator(), (Integer)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getOperator(), (Integer)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getOperator(), (Integer)columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getOperator(), (Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getOperator(), (Collection)columnValue);
				default:
					break;
			}
		}
		else if("PARAMETER_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getParameterId(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getParameterId(), columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(), (Long)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getParameterId(), (Long)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(), (Long)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getParameterId(), (Long)columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getParameterId(), (Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getParameterId(), (Collection)columnValue);
				default:
					break;
			}
		}
		return false;
	}

	@Override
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
		if(!(object instanceof Int_Time_Function)) 
		{
			return false;
		}
		// Equality depends only on integralExpressionId; the other columns are ignored. Two
		// entities whose ids are both null are equal. Because of instanceof, an instance of a
		// subclass can equal this one.
		Int_Time_Function passedInt_Time_Function = (Int_Time_Function) object;
		boolean isPassedIntegralExpressionIdNull = passedInt_Time_Function.getIntegralExpressionId() == null;
		boolean isThisIntegralExpressionIdNull = this.integralExpressionId == null;
		if(isPassedIntegralExpressionIdNull || isThisIntegralExpressionIdNull)
		{
			if(isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull)
			{
				return false;
			}
		}
		else if(!passedInt_Time_Function.getIntegralExpressionId().equals(this.integralExpressionId))
		{
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode()
	{
		// The hash is computed lazily and then cached. Starting from -1 it adds the id's hash
		// once, so an id of 5 gives -1 + 5 = 4, and a null id gives -1. Once cached, later changes
		// to integralExpressionId do not change the returned value, so the key should be set
		// before this entity is put in a hashed collection. An id whose hash is 0 leaves the field
		// at -1, so the sum is redone on each call with the same result.
		if(this.hashCode == -1 && this.integralExpressionId != null)
		{
			this.hashCode += this.integralExpressionId.hashCode();
		}
		return this.hashCode;
	}

	@Override
	public String toString()
	{
		// The output has the form
		// Int_Time_Function={INTEGRAL_EXPRESSION_ID=5,INPUT_EXPRESSION_ID=null,OPERATOR=2,PARAMETER_ID=7},
		// and unset values print as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("INTEGRAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getIntegralExpressionId());
		sb.append(comma);
		sb.append("INPUT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getInputExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(this.getOperator());
		sb.append(comma);
		sb.append("PARAMETER_ID");
		sb.append(equal);
		sb.append(this.getParameterId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Only the four column values are written. parentDataSet, the related beans and the cached
	 * hash are not, so a deserialized entity has no parent dataset until setParentDataSet is
	 * called.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value. The
		// order is fixed: integralExpressionId, inputExpressionId, operator, parameterId.
		// readExternal reads in the same order, so the two methods must change together. A fully
		// set entity takes 4 marker bytes plus 8 + 8 + 4 + 8 value bytes, 32 in all; an all-null
		// one takes 4.
		if(this.integralExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.integralExpressionId);
		}
		if(this.inputExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.inputExpressionId);
		}
		if(this.operator == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.operator);
		}
		if(this.parameterId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.parameterId);
		}
	}

	/**
	 * Deserialization goes through the public no-argument constructor, which leaves the hash cache
	 * at -1.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is read as a present value. A field whose marker is 'p' is
		// left as it is, which is null on an instance made by the no-argument constructor.
		if(in.readByte() != 'p')
		{
			this.integralExpressionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.inputExpressionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.operator = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.parameterId = in.readLong();
		}
	}

	/**
	 * Return the equal part of a BeanPredicate object corresponding to the column INTEGRAL_EXPRESSION_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param integralExpressionId {@link Long}
	 */
	public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId)
	{
		// The operator codes passed by these factories must stay in step with the switch in
		// evaluate.
		return new BeanPredicate("Int_Time_Function", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 0);
	}

	/**
	 * Return the greater than or equal part of a BeanPredicate object corresponding to the column INTEGRAL_EXPRESSION_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param integralExpressionId {@link Long}
	 */
	public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId)
	{
		return new BeanPredicate("Int_Time_Function", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 4);
	}

	/**
	 * Return the greater than part of a BeanPredicate object corresponding to the column INTEGRAL_EXPRESSION_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param integralExpressionId {@link Long}
	 */
	public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId)
	{
		return new BeanPredicate("Int_Time_Function", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 5);
	}

	/**
	 * Return the In part of a BeanPredicate object corresponding to the column INTEGRAL_EXPRESSION_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param integralExpressionId {@link List}
	 */
	public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId)
	{
		// The In and Not In factories take a list. evaluate reads that value as a Collection for
		// codes 8 and 9.
		return new BeanPredicate("Int_Time_Function", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 8);
	}

	/**
	 * Return the less than or equal part of a BeanPredicate object corresponding to the column INTEGRAL_EXPRESSION_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param integralExpressionId {@link Long}
	 */
	public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId)
	{
		return new BeanPredicate("Int_Time_Function", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 6);
	}

	/**
	 * Return the less than part of a BeanPredicate object corresponding to the column INTEGRAL_EXPRESSION_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param integralExpressionId {@link Long}
	 */
	public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId)
	{
		return new BeanPredicate("Int_Time_Function", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 7);
	}

	/**
	 * Return the not equal part of a BeanPredicate object corresponding to the column INTEGRAL_EXPRESSION_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param integralExpressionId {@link Long}
	 */
	public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId)
	{
		return new BeanPredicate("Int_Time_Function", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 1);
	}

	/**
	 * Return the Not In part of a BeanPredicate object corresponding to the column INTEGRAL_EXPRESSION_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param integralExpressionId {@link List}
	 */
	public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId)
	{
		return new BeanPredicate("Int_Time_Function", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 9);
	}

	/**
	 * Return the equal part of a BeanPredicate object corresponding to the column INPUT_EXPRESSION_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param inputExpressionId {@link Long}
	 */
	public static BeanPredicate inputExpressionIdEqual(Long inputExpressionId)
	{
		return new BeanPredicate("Int_Time_Function", "INPUT_EXPRESSION_ID", inputExpressionId, 0);
	}

	/**
	 * Return the greater than or equal part of a BeanPredicate object corresponding to the column INPUT_EXPRESSION_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param inputExpressionId {@link Long}
	 */
	public static BeanPredicate inputExpressionIdGreaterThanOrEqual(Long inputExpressionId)
	{
		return new BeanPredicate("Int_Time_Function", "INPUT_EXPRESSION_ID", inputExpressionId, 4);
	}

	/**
	 * Return the greater than part of a BeanPredicate object corresponding to the column INPUT_EXPRESSION_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param inputExpressionId {@link Long}
	 */
	public static BeanPredicate inputExpressionIdGreaterThan(Long inputExpressionId)
	{
		return new BeanPredicate("Int_Time_Function", "INPUT_EXPRESSION_ID", inputExpressionId, 5);
	}

	/**
	 * Return the In part of a BeanPredicate object corresponding to the column INPUT_EXPRESSION_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param inputExpressionId {@link List}
	 */
	public static BeanPredicate inputExpressionIdIn(List<Long> inputExpressionId)
	{
		return new BeanPredicate("Int_Time_Function", "INPUT_EXPRESSION_ID", inputExpressionId, 8);
	}

	/**
	 * Return the less than or equal part of a BeanPredicate object corresponding to the column INPUT_EXPRESSION_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param inputExpressionId {@link Long}
	 */
	public static BeanPredicate inputExpressionIdLessThanOrEqual(Long inputExpressionId)
	{
		return new BeanPredicate("Int_Time_Function", "INPUT_EXPRESSION_ID", inputExpressionId, 6);
	}

	/**
	 * Return the less than part of a BeanPredicate object corresponding to the column INPUT_EXPRESSION_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param inputExpressionId {@link Long}
	 */
	public static BeanPredicate inputExpressionIdLessThan(Long inputExpressionId)
	{
		return new BeanPredicate("Int_Time_Function", "INPUT_EXPRESSION_ID", inputExpressionId, 7);
	}

	/**
	 * Return the not equal part of a BeanPredicate object corresponding to the column INPUT_EXPRESSION_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param inputExpressionId {@link Long}
	 */
	public static BeanPredicate inputExpressionIdNotEqual(Long inputExpressionId)
	{
		return new BeanPredicate("Int_Time_Function", "INPUT_EXPRESSION_ID", inputExpressionId, 1);
	}

	/**
	 * Return the Not In part of a BeanPredicate object corresponding to the column INPUT_EXPRESSION_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param inputExpressionId {@link List}
	 */
	public static BeanPredicate inputExpressionIdNotIn(List<Long> inputExpressionId)
	{
		return new BeanPredicate("Int_Time_Function", "INPUT_EXPRESSION_ID", inputExpressionId, 9);
	}

	/**
	 * Return the equal part of a BeanPredicate object corresponding to the column OPERATOR in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param operator {@link Integer}
	 */
	public static BeanPredicate operatorEqual(Integer operator)
	{
		return new BeanPredicate("Int_Time_Function", "OPERATOR", operator, 0);
	}

	/**
	 * Return the greater than or equal part of a BeanPredicate object corresponding to the column OPERATOR in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param operator {@link Integer}
	 */
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Int_Time_Function", "OPERATOR", operator, 4);
	}

	/**
	 * Return the greater than part of a BeanPredicate object corresponding to the column OPERATOR in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param operator {@link Integer}
	 */
	public static BeanPredicate operatorGreaterThan(Integer operator)
	{
		return new BeanPredicate("Int_Time_Function", "OPERATOR", operator, 5);
	}

	/**
	 * Return the In part of a BeanPredicate object corresponding to the column OPERATOR in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param operator {@link List}
	 */
	public static BeanPredicate operatorIn(List<Integer> operator)
	{
		return new BeanPredicate("Int_Time_Function", "OPERATOR", operator, 8);
	}

	/**
	 * Return the less than or equal part of a BeanPredicate object corresponding to the column OPERATOR in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param operator {@link Integer}
	 */
	public static BeanPredicate operatorLessThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Int_Time_Function", "OPERATOR", operator, 6);
	}

	/**
	 * Return the less than part of a BeanPredicate object corresponding to the column OPERATOR in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param operator {@link Integer}
	 */
	public static BeanPredicate operatorLessThan(Integer operator)
	{
		return new BeanPredicate("Int_Time_Function", "OPERATOR", operator, 7);
	}

	/**
	 * Return the not equal part of a BeanPredicate object corresponding to the column OPERATOR in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param operator {@link Integer}
	 */
	public static BeanPredicate operatorNotEqual(Integer operator)
	{
		return new BeanPredicate("Int_Time_Function", "OPERATOR", operator, 1);
	}

	/**
	 * Return the Not In part of a BeanPredicate object corresponding to the column OPERATOR in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param operator {@link List}
	 */
	public static BeanPredicate operatorNotIn(List<Integer> operator)
	{
		return new BeanPredicate("Int_Time_Function", "OPERATOR", operator, 9);
	}

	/**
	 * Return the equal part of a BeanPredicate object corresponding to the column PARAMETER_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param parameterId {@link Long}
	 */
	public static BeanPredicate parameterIdEqual(Long parameterId)
	{
		return new BeanPredicate("Int_Time_Function", "PARAMETER_ID", parameterId, 0);
	}

	/**
	 * Return the greater than or equal part of a BeanPredicate object corresponding to the column PARAMETER_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param parameterId {@link Long}
	 */
	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("Int_Time_Function", "PARAMETER_ID", parameterId, 4);
	}

	/**
	 * Return the greater than part of a BeanPredicate object corresponding to the column PARAMETER_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param parameterId {@link Long}
	 */
	public static BeanPredicate parameterIdGreaterThan(Long parameterId)
	{
		return new BeanPredicate("Int_Time_Function", "PARAMETER_ID", parameterId, 5);
	}

	/**
	 * Return the In part of a BeanPredicate object corresponding to the column PARAMETER_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param parameterId {@link List}
	 */
	public static BeanPredicate parameterIdIn(List<Long> parameterId)
	{
		return new BeanPredicate("Int_Time_Function", "PARAMETER_ID", parameterId, 8);
	}

	/**
	 * Return the less than or equal part of a BeanPredicate object corresponding to the column PARAMETER_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param parameterId {@link Long}
	 */
	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("Int_Time_Function", "PARAMETER_ID", parameterId, 6);
	}

	/**
	 * Return the less than part of a BeanPredicate object corresponding to the column PARAMETER_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param parameterId {@link Long}
	 */
	public static BeanPredicate parameterIdLessThan(Long parameterId)
	{
		return new BeanPredicate("Int_Time_Function", "PARAMETER_ID", parameterId, 7);
	}

	/**
	 * Return the not equal part of a BeanPredicate object corresponding to the column PARAMETER_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param parameterId {@link Long}
	 */
	public static BeanPredicate parameterIdNotEqual(Long parameterId)
	{
		return new BeanPredicate("Int_Time_Function", "PARAMETER_ID", parameterId, 1);
	}

	/**
	 * Return the Not In part of a BeanPredicate object corresponding to the column PARAMETER_ID in entity type {@link Int_Time_Function}
	 * @return {@link BeanPredicate}
	 * @param parameterId {@link List}
	 */
	public static BeanPredicate parameterIdNotIn(List<Long> parameterId)
	{
		return new BeanPredicate("Int_Time_Function", "PARAMETER_ID", parameterId, 9);
	}

	/**
	 * Return a join condition of the given type corresponding to the foreign key INTEGRAL_EXPRESSION_ID
	 * @return {@link Join}
	 * @param joinType {@link int}
	 */
	public static Join getIntegralExpressionIdJoin(int joinType)
	{
		String[] baseColumns =
		{
			"INTEGRAL_EXPRESSION_ID"
		};
		String[] refColumns =
		{
			"INTEGRAL_EXPRESSION_ID"
		};
		// The referenced table Integral_Expressions is the base and this table is the referencing
		// one. Base and ref columns pair by position.
		Join joinObj = new Join("Integral_Expressions", "Int_Time_Function", baseColumns, refColumns, joinType);
		return joinObj;
	}

	/**
	 * Return a join condition of the given type corresponding to the foreign key INTEGRAL_EXPRESSION_ID
	 * @return {@link Join}
	 * @param joinType {@link int}
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType)
	{
		String[] refColumns =
		{
			"INTEGRAL_EXPRESSION_ID"
		};
		String[] baseColumns =
		{
			"INTEGRAL_EXPRESSION_ID"
		};
		// Here this table is the base, so the same column pair is joined from the other side.
		Join joinObj = new Join("Int_Time_Function", "Integral_Expressions", baseColumns, refColumns, joinType);
		return joinObj;
	}

	/**
	 * Return a join style join condition corresponding to the foreign key INTEGRAL_EXPRESSION_ID
	 * @return {@link Join}
	 * @param joinType {@link int}
	 * @param baseTableAlias {@link String}
	 * @param refTableAlias {@link String}
	 */
	public static Join getIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns =
		{
			"INTEGRAL_EXPRESSION_ID"
		};
		String[] refColumns =
		{
			"INTEGRAL_EXPRESSION_ID"
		};
		Table baseTable;
		Table refTable;
		// A null or empty alias means the table is used under its own name.
		if(baseTableAlias != null && ! baseTableAlias.isEmpty())
		{
			baseTable = new Table("Integral_Expressions", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Integral_Expressions");
		}
		if(refTableAlias != null && ! refTableAlias.isEmpty())
		{
			refTable = new Table("Int_Time_Function", refTableAlias);
		}
		else
		{
			refTable = new Table("Int_Time_Function");
		}
		Join joinObj = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return joinObj;
	}

	/**
	 * Return a join style join condition corresponding to the foreign key INTEGRAL_EXPRESSION_ID
	 * @return {@link Join}
	 * @param joinType {@link int}
	 * @param baseTableAlias {@link String}
	 * @param refTableAlias {@link String}
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns =
		{
			"INTEGRAL_EXPRESSION_ID"
		};
		String[] baseColumns =
		{
			"INTEGRAL_EXPRESSION_ID"
		};
		Table refTable;
		Table baseTable;
		if(refTableAlias != null && ! refTableAlias.isEmpty())
		{
			refTable = new Table("Integral_Expressions", refTableAlias);
		}
		else
		{
			refTable = new Table("Integral_Expressions");
		}
		if(baseTableAlias != null && ! baseTableAlias.isEmpty())
		{
			baseTable = new Table("Int_Time_Function", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Int_Time_Function");
		}
		Join joinObj = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return joinObj;
	}

	/**
	 * Return a join condition of the given type corresponding to the foreign key INPUT_EXPRESSION_ID
	 * @return {@link Join}
	 * @param joinType {@link int}
	 */
	public static Join getInputExpressionIdJoin(int joinType)
	{
		String[] baseColumns =
		{
			"TIME_EXPRESSION_ID"
		};
		String[] refColumns =
		{
			"INPUT_EXPRESSION_ID"
		};
		// Joins Time_Expressions.TIME_EXPRESSION_ID to this table's INPUT_EXPRESSION_ID. The
		// column names differ, unlike the other two foreign keys.
		Join joinObj = new Join("Time_Expressions", "Int_Time_Function", baseColumns, refColumns, joinType);
		return joinObj;
	}

	/**
	 * Return a join condition of the given type corresponding to the foreign key INPUT_EXPRESSION_ID
	 * @return {@link Join}
	 * @param joinType {@link int}
	 */
	public static Join getReversedInputExpressionIdJoin(int joinType)
	{
		String[] refColumns =
		{
			"TIME_EXPRESSION_ID"
		};
		String[] baseColumns =
		{
			"INPUT_EXPRESSION_ID"
		};
		// This table is the base here, so INPUT_EXPRESSION_ID is now the base column and
		// TIME_EXPRESSION_ID the ref column.
		Join joinObj = new Join("Int_Time_Function", "Time_Expressions", baseColumns, refColumns, joinType);
		return joinObj;
	}

	/**
	 * Return a join style join condition corresponding to the foreign key INPUT_EXPRESSION_ID
	 * @return {@link Join}
	 * @param joinType {@link int}
	 * @param baseTableAlias {@link String}
	 * @param refTableAlias {@link String}
	 */
	public static Join getInputExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns =
		{
			"TIME_EXPRESSION_ID"
		};
		String[] refColumns =
		{
			"INPUT_EXPRESSION_ID"
		};
		Table baseTable;
		Table refTable;
		if(baseTableAlias != null && ! baseTableAlias.isEmpty())
		{
			baseTable = new Table("Time_Expressions", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Time_Expressions");
		}
		if(refTableAlias != null && ! refTableAlias.isEmpty())
		{
			refTable = new Table("Int_Time_Function", refTableAlias);
		}
		else
		{
			refTable = new Table("Int_Time_Function");
		}
		Join joinObj = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return joinObj;
	}

	/**
	 * Return a join style join condition corresponding to the foreign key INPUT_EXPRESSION_ID
	 * @return {@link Join}
	 * @param joinType {@link int}
	 * @param baseTableAlias {@link String}
	 * @param refTableAlias {@link String}
	 */
	public static Join getReversedInputExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns =
		{
			"TIME_EXPRESSION_ID"
		};
		String[] baseColumns =
		{
			"INPUT_EXPRESSION_ID"
		};
		Table refTable;
		Table baseTable;
		if(refTableAlias != null && ! refTableAlias.isEmpty())
		{
			refTable = new Table("Time_Expressions", refTableAlias);
		}
		else
		{
			refTable = new Table("Time_Expressions");
		}
		if(baseTableAlias != null && ! baseTableAlias.isEmpty())
		{
			baseTable = new Table("Int_Time_Function", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Int_Time_Function");
		}
		Join joinObj = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return joinObj;
	}

	/**
	 * Return a join condition of the given type corresponding to the foreign key PARAMETER_ID
	 * @return {@link Join}
	 * @param joinType {@link int}
	 */
	public static Join getParameterIdJoin(int joinType)
	{
		String[] baseColumns =
		{
			"PARAMETER_ID"
		};
		String[] refColumns =
		{
			"PARAMETER_ID"
		};
		Join joinObj = new Join("Parameter_List", "Int_Time_Function", baseColumns, refColumns, joinType);
		return joinObj;
	}

	/**
	 * Return a join condition of the given type corresponding to the foreign key PARAMETER_ID
	 * @return {@link Join}
	 * @param joinType {@link int}
	 */
	public static Join getReversedParameterIdJoin(int joinType)
	{
		String[] refColumns =
		{
			"PARAMETER_ID"
		};
		String[] baseColumns =
		{
			"PARAMETER_ID"
		};
		Join joinObj = new Join("Int_Time_Function", "Parameter_List", baseColumns, refColumns, joinType);
		return joinObj;
	}

	/**
	 * Return a join style join condition corresponding to the foreign key PARAMETER_ID
	 * @return {@link Join}
	 * @param joinType {@link int}
	 * @param baseTableAlias {@link String}
	 * @param refTableAlias {@link String}
	 */
	public static Join getParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns =
		{
			"PARAMETER_ID"
		};
		String[] refColumns =
		{
			"PARAMETER_ID"
		};
		Table baseTable;
		Table refTable;
		if(baseTableAlias != null && ! baseTableAlias.isEmpty())
		{
			baseTable = new Table("Parameter_List", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Parameter_List");
		}
		if(refTableAlias != null && ! refTableAlias.isEmpty())
		{
			refTable = new Table("Int_Time_Function", refTableAlias);
		}
		else
		{
			refTable = new Table("Int_Time_Function");
		}
		Join joinObj = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return joinObj;
	}

	/**
	 * Return a join style join condition corresponding to the foreign key PARAMETER_ID
	 * @return {@link Join}
	 * @param joinType {@link int}
	 * @param baseTableAlias {@link String}
	 * @param refTableAlias {@link String}
	 */
	public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns =
		{
			"PARAMETER_ID"
		};
		String[] baseColumns =
		{
			"PARAMETER_ID"
		};
		Table refTable;
		Table baseTable;
		if(refTableAlias != null && ! refTableAlias.isEmpty())
		{
			refTable = new Table("Parameter_List", refTableAlias);
		}
		else
		{
			refTable = new Table("Parameter_List");
		}
		if(baseTableAlias != null && ! baseTableAlias.isEmpty())
		{
			baseTable = new Table("Int_Time_Function", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Int_Time_Function");
		}
		Join joinObj = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return joinObj;
	}

}
