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

public class Bool_Time_Comp_TimeConst implements Entity, Externalizable
{
	// Serial Version UID
	static final long serialVersionUID = 1463613711L;
	// Hash Code
	private int hashCode = -1;
	// Parent DataSet
	private EntityDataSet parentDataSet;
	
	/**
	 * Default constructor which creates Bool_Time_Comp_TimeConst entity.
	 */
	public Bool_Time_Comp_TimeConst()
	{
		super();
		// A public no-arg constructor is required for Externalizable, since readExternal fills a
		// fresh instance built through it.
		hashCode = -1;
	}
	
	/**
	 * Constructor to create Bool_Time_Comp_TimeConst entity for specified parent data set.
	 * @param parentDataSet parent data set for the entity
	 */
	public Bool_Time_Comp_TimeConst(EntityDataSet parentDataSet)
	{
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}	
	
	/**
	 * Constructor to create entity for the specified parent data set. 
	 * This constructor copies the values of the passed entity to this entity 
	 * @param parentDataSet - parent data set for the entity 
	 * @param bool_Time_Comp_TimeConst - Bool_Time_Comp_TimeConst entity whose values are copied to this entity.
	 */
	public Bool_Time_Comp_TimeConst(EntityDataSet parentDataSet, Bool_Time_Comp_TimeConst bool_Time_Comp_TimeConst)
	{
		super();
		this.parentDataSet = parentDataSet;
		// The cache is reset so the copy computes its own hash from its own id.
		hashCode = -1;
		// Only the four column values are copied. The related beans are not copied and stay null
		// until updateRelations runs against the new parent data set. The Timestamp object is
		// shared with the source entity, not cloned.
		this.booleanExpressionId = bool_Time_Comp_TimeConst.getBooleanExpressionId();
		this.leftTimeExpressionId = bool_Time_Comp_TimeConst.getLeftTimeExpressionId();
		this.operator = bool_Time_Comp_TimeConst.getOperator();
		this.dateTimeConstant = bool_Time_Comp_TimeConst.getDateTimeConstant();
	}

	/**
	 * Primary key Class to identify unique Bool_Time_Comp_TimeConst.
	 */
	public static class BoolTimeCompTimeConstEntityKey implements EntityKey
	{
		// Primary keys of entity
		private final long booleanExpressionId;
		
		// Hash code to support object comparisons.
		private final int hashCode;
		
		/**
		 * Constructor to create key object 
		 * @param booleanExpressionId booleanExpressionId
		 */
		public BoolTimeCompTimeConstEntityKey(long booleanExpressionId)
		{
			this.booleanExpressionId = booleanExpressionId;
			// The hash is computed once because the id is final. Long.hashCode folds the two
			// 32-bit halves with XOR, so 42 hashes to 42.
			this.hashCode = Long.hashCode(booleanExpressionId);
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// getClass is used instead of instanceof, so a key never equals an instance of a
			// subclass.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			
			BoolTimeCompTimeConstEntityKey passedEntityKey = (BoolTimeCompTimeConstEntityKey)object;
			
			if (this.booleanExpressionId != passedEntityKey.booleanExpressionId)
			{
				return false;
			}
			
			return true;
		}
		/**
		 * {@inheritDoc}
		 */
		@Override
		public int hashCode()
		{
			return this.hashCode;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override		
		public String toString() {
			return "["+this.booleanExpressionId+"]"; 
		}  	 
	}
	
	
	/**
	 * Copy of the Bool_Time_Comp_TimeConst for the specified parent data set.
	 * @param parentDataSet parent data set of the copy
	 * @return copy of the Bool_Time_Comp_TimeConst entity with the specified parent data set
	 */
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new Bool_Time_Comp_TimeConst(parentDataSet, this);
	}
	
	/**
	 * Returns the table name of the entity Bool_Time_Comp_TimeConst in the database
	 * @return table name as String
	 */
	public String getTableNameInDataBase()
	{
		// This name must match the table name checked in both update methods and used in every
		// Row, Column, Join and BeanPredicate here.
		return "Bool_Time_Comp_TimeConst";
	}

	/**
	 * Returns the parent data set
	 * @return EntityDataSet The parent data set
	 */
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	/**
	 * Set the parent data set.
	 * @param parentDataSet The parent data set to set
	 */
	public void setParentDataSet(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Returns the EntityKey which is created using primary key columns of the entity.
	 * @return EntityKey for the entity
	 */
	public EntityKey getPrimaryKey()
	{
		// The key takes a primitive long, so a null booleanExpressionId throws
		// NullPointerException on unboxing. The id must be set before asking for the key.
		return new BoolTimeCompTimeConstEntityKey(booleanExpressionId); 
	}

	/**
	 * Returns row object with primary key columns in it.
	 * @return Row containing primary key columns
	 */
	public Row getRowWithPK()
	{ 
		Row row = new Row("Bool_Time_Comp_TimeConst");
		row.set("BOOLEAN_EXPRESSION_ID", this.booleanExpressionId);
		
		return row;
	}
	
	/**
	 * Returns the criteria required to fetch the entity using primary key.
	 * @return criteria to fetch the entity from DB
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		
		Criteria pkCriteria = null;
		Column BOOLEAN_EXPRESSION_IDColumn = new Column("Bool_Time_Comp_TimeConst", "BOOLEAN_EXPRESSION_ID");
		// The last argument 0 selects equality, the same code used by evaluate and the predicate
		// factories.
		pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn, this.booleanExpressionId, 0);
		return pkCriteria;
	}
	
	/**
	 * The order here is the primary key column order. It holds a single column, which is why the
	 * key class wraps a single long.
	 */
	private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID",};
	private Long booleanExpressionId;
	private Long leftTimeExpressionId;
	private Integer operator;
	private Timestamp dateTimeConstant;
	private Boolean_Expressions booleanExpressionIdBean;
	private Time_Expressions leftTimeExpressionIdBean;
	
	/**
	 * Returns list of primary key column names.
	 * @return primary key column names
	 */
	public static String[] getPKColumnDetails()
	{
		// The shared array itself is returned, and isPrimaryKey reads the same array, so callers
		// must not modify it.
		return pkColumns;
	}
	/**
	 * Checks whether the given column names are primary key or not.
	 * @param keys columns to check
	 * @return true if passed all columns are primary keys , otherwise false
	 */
	public static boolean isPrimaryKey(String ...keys)
	{
		// With no arguments the loop never runs and true is returned. A single non-key name makes
		// the whole call false.
		for(int i=0; i< keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Returns the column value of the passed column name
	 * @param columnName name of the column whose value is required
	 * @return Object column value
	 */
	public Object get(String columnName)
	{
		if("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
			return getBooleanExpressionId();
		}
		if("LEFT_TIME_EXPRESSION_ID".equals(columnName))
		{
			return getLeftTimeExpressionId();
		}
		if("OPERATOR".equals(columnName))
		{
			return getOperator();
		}
		if("DATE_TIME_CONSTANT".equals(columnName))
		{
			return getDateTimeConstant();
		}
		return null;
	}
	/**
	 * Sets booleanExpressionId using the passed Long object.
	 * @param booleanExpressionId BOOLEAN_EXPRESSION_ID
	 */
	public void setBooleanExpressionId(Long booleanExpressionId)
	{
		this.booleanExpressionId = booleanExpressionId;
	}
	
	/**
	 * Returns BooleanExpressionId
	 * @return Long BooleanExpressionId
	 */
	public Long getBooleanExpressionId()
	{
		return booleanExpressionId;
	}
	/**
	 * Sets leftTimeExpressionId using the passed Long object.
	 * @param leftTimeExpressionId LEFT_TIME_EXPRESSION_ID
	 */
	public void setLeftTimeExpressionId(Long leftTimeExpressionId)
	{
		this.leftTimeExpressionId = leftTimeExpressionId;
	}
	
	/**
	 * Returns LeftTimeExpressionId
	 * @return Long LeftTimeExpressionId
	 */
	public Long getLeftTimeExpressionId()
	{
		return leftTimeExpressionId;
	}
	/**
	 * Sets operator using the passed Integer object.
	 * @param operator OPERATOR
	 */
	public void setOperator(Integer operator)
	{
		this.operator = operator;
	}
	
	/**
	 * Returns Operator
	 * @return Integer Operator
	 */
	public Integer getOperator()
	{
		return operator;
	}
	/**
	 * Sets dateTimeConstant using the passed Timestamp object.
	 * @param dateTimeConstant DATE_TIME_CONSTANT
	 */
	public void setDateTimeConstant(Timestamp dateTimeConstant)
	{
		this.dateTimeConstant = dateTimeConstant;
	}
	
	/**
	 * Returns DateTimeConstant
	 * @return Timestamp DateTimeConstant
	 */
	public Timestamp getDateTimeConstant()
	{
		return dateTimeConstant;
	}
	/**
	 * Sets booleanExpressionIdBean using the passed Boolean_Expressions object.
	 * @param booleanExpressionIdBean Bean associated with BOOLEAN_EXPRESSION_ID
	 */
	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean)
	{
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}
	
	/**
	 * Returns BooleanExpressionIdBean
	 * @return BooleanExpressionIdBean for BOOLEAN_EXPRESSION_ID 
	 */
	public Boolean_Expressions getBooleanExpressionIdBean()
	{
		return booleanExpressionIdBean;
	}
	/**
	 * Sets leftTimeExpressionIdBean using the passed Time_Expressions object.
	 * @param leftTimeExpressionIdBean Bean associated with LEFT_TIME_EXPRESSION_ID
	 */
	public void setLeftTimeExpressionIdBean(Time_Expressions leftTimeExpressionIdBean)
	{
		this.leftTimeExpressionIdBean = leftTimeExpressionIdBean;
	}
	
	/**
	 * Returns LeftTimeExpressionIdBean
	 * @return LeftTimeExpressionIdBean for LEFT_TIME_EXPRESSION_ID 
	 */
	public Time_Expressions getLeftTimeExpressionIdBean()
	{
		return leftTimeExpressionIdBean;
	}
	
	/**
	 * Returns Predicate using the passed parameters to fetch Bool_Time_Comp_TimeConst from parent data set
	 * @param booleanExpressionId booleanExpressionId
	 * @return Predicate with specified search criteria
	 */
	public static Predicate getPKPredicate(Long booleanExpressionId)
	{
		// allPredicate over a one-element array matches exactly when the single id predicate
		// matches.
		return PredicateUtils.allPredicate(new Predicate[] 
		{
			booleanExpressionIdEqual(booleanExpressionId),
		});
	}
	/**
	 * Updates the attribute values of Bool_Time_Comp_TimeConst entity using row object.
	 * @param row Row containing entity attribute values
	 * @throws DataAccessException if value of any of the columns could not be set from row object.
	 * @throws IllegalArgumentException if table names of the row object doesn't match with the entity's table name
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row leaves the entity unchanged rather than failing.
		if(row == null)
		{
			return;
		}
		else if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{

			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four columns are overwritten from the row on every call, with no partial-update path
		// as there is for EntityRow. A value of another type at any column fails the cast.
		this.setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
		this.setLeftTimeExpressionId((Long)row.get("LEFT_TIME_EXPRESSION_ID"));
		this.setOperator((Integer)row.get("OPERATOR"));
		this.setDateTimeConstant((Timestamp)row.get("DATE_TIME_CONSTANT"));
	}
	
	/**
	 * Update value of the entity from the given EntityRow.
	 * @param row which contains column name and value.
	 * @throws SQLException if the column name of the EntityRow is invalid
	 * @throws IllegalArgumentException if the EntityRow's table name is not same as this entity's table name
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		else if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			// These positions are fixed at 0 BOOLEAN_EXPRESSION_ID, 1 LEFT_TIME_EXPRESSION_ID, 2
			// OPERATOR and 3 DATE_TIME_CONSTANT. Each cast fails with ClassCastException if the
			// row holds a different type at that position.
			this.setBooleanExpressionId((Long)row.get(0));
			this.setLeftTimeExpressionId((Long)row.get(1));
			this.setOperator((Integer)row.get(2));
			this.setDateTimeConstant((Timestamp)row.get(3));
		}
		else
		{
			// On a partial row, only the columns marked present are overwritten, and the others
			// keep their current values.
			if(row.isColumnValuePresent(0))
			{
				this.setBooleanExpressionId((Long)row.get(0));		
			}
			if(row.isColumnValuePresent(1))
			{
				this.setLeftTimeExpressionId((Long)row.get(1));		
			}
			if(row.isColumnValuePresent(2))
			{
				this.setOperator((Integer)row.get(2));		
			}
			if(row.isColumnValuePresent(3))
			{
				this.setDateTimeConstant((Timestamp)row.get(3));		
			}
		}
	}
	/**
	 * Update the relations that the 
	 * entity has
	 */ 
	public void updateRelations()
	{
		Boolean_Expressions boolTimeCompTimeconstFkEntity = null;
		// A non-null id here needs a non-null parent data set, since the lookup goes through it.
		// When no matching entity is found, the bean set by an earlier call stays in place and the
		// relation index is not touched.
		if(booleanExpressionId != null)
		{
			// A lookup by primary key is used when the referenced column is that table's primary
			// key. Otherwise the code falls back to a predicate match on the parent data set.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
				boolTimeCompTimeconstFkEntity = (Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions", key);
			}
			else
			{
				BeanPredicate boolTimeCompTimeconstFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
				boolTimeCompTimeconstFkEntity = (Boolean_Expressions)parentDataSet.getEntity(boolTimeCompTimeconstFkPredicate);
			}
		}
		if(boolTimeCompTimeconstFkEntity !=null) 
		{
			this.setBooleanExpressionIdBean(boolTimeCompTimeconstFkEntity);
			parentDataSet.updateRelationIndex(boolTimeCompTimeconstFkEntity, this, "BOOLEAN_EXPRESSION_ID");
		}
		
		Time_Expressions boolTimeCompTimeconstFk1Entity = null;
		if(leftTimeExpressionId != null)
		{
			// The referenced column is TIME_EXPRESSION_ID in Time_Expressions, not
			// LEFT_TIME_EXPRESSION_ID, as the join methods below also show.
			if(Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID"))
			{
				Time_Expressions.TimeExpressionsEntityKey key = new Time_Expressions.TimeExpressionsEntityKey(leftTimeExpressionId);
				boolTimeCompTimeconstFk1Entity = (Time_Expressions)parentDataSet.getEntity("Time_Expressions", key);
			}
			else
			{
				BeanPredicate boolTimeCompTimeconstFk1Predicate = Time_Expressions.timeExpressionIdEqual(leftTimeExpressionId);
				boolTimeCompTimeconstFk1Entity = (Time_Expressions)parentDataSet.getEntity(boolTimeCompTimeconstFk1Predicate);
			}
		}
		if(boolTimeCompTimeconstFk1Entity !=null) 
		{
			this.setLeftTimeExpressionIdBean(boolTimeCompTimeconstFk1Entity);
			parentDataSet.updateRelationIndex(boolTimeCompTimeconstFk1Entity, this, "LEFT_TIME_EXPRESSION_ID");
		}
	}
	
	/**
	 * evaluate the entity with the specified search condition
	 * @param columnName - column to be evaluated
	 * @param value column value
	 * @param operator search condition operation value
	 * @return boolean whether search criteria met or not
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
		if("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
			// Codes 2 and 3 have no case, so they fall through to return false, as does any column
			// name not listed here. The range codes 4 to 7 cast the value to the column's exact
			// type, and codes 8 and 9 need a Collection.
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getBooleanExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getBooleanExpressionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getBooleanExpressionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getBooleanExpressionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getBooleanExpressionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getBooleanExpressionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getBooleanExpressionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getBooleanExpressionId(),(Collection)value);
			}
		}
		else if("LEFT_TIME_EXPRESSION_ID".equals(columnName))
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getLeftTimeExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getLeftTimeExpressionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getLeftTimeExpressionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getLeftTimeExpressionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getLeftTimeExpressionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getLeftTimeExpressionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getLeftTimeExpressionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getLeftTimeExpressionId(),(Collection)value);
			}
		}
		else if("OPERATOR".equals(columnName))
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getOperator(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getOperator(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getOperator(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getOperator(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getOperator(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getOperator(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getOperator(),(Collection)value);
			}
		}
		else if("DATE_TIME_CONSTANT".equals(columnName))
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getDateTimeConstant(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getDateTimeConstant(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDateTimeConstant(),(Timestamp)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDateTimeConstant(),(Timestamp)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDateTimeConstant(),(Timestamp)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDateTimeConstant(),(Timestamp)value);
				case 8:
					return BeanPredicateUtil.in(this.getDateTimeConstant(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getDateTimeConstant(),(Collection)value);
			}
		}
		// Reached for an unknown column or an unhandled operator code.
		return false;
	}
	/**
	 * Checks the object is same as this object
	 * @param object to be compared
	 * @return true, if the objects are same, otherwise false
	 */
	public boolean equals(Object object)
	{
		if(object == null)
			return false;		
		if (this == object) 
		  return true;		
		if (!(object instanceof Bool_Time_Comp_TimeConst)) 
			return false;
		Bool_Time_Comp_TimeConst passedBool_Time_Comp_TimeConst = (Bool_Time_Comp_TimeConst) object;
		boolean isPassedBooleanExpressionIdNull = passedBool_Time_Comp_TimeConst.getBooleanExpressionId() == null;
		boolean isThisBooleanExpressionIdNull = this.booleanExpressionId == null;
		// Only BOOLEAN_EXPRESSION_ID takes part in equality. Two entities whose ids are both null
		// count as equal, while a null id never equals a non-null one. The other columns and the
		// related beans are ignored, which keeps this consistent with hashCode.
		if(!isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull)
		{
			if(!passedBool_Time_Comp_TimeConst.getBooleanExpressionId().equals(this.booleanExpressionId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull)
			{
				return false;
			}
		}
		return true;
		
	}
	
	/**
	 * Gives the Hashcode of the entity
	 * @return Hashcode of this object
	 */
	public int hashCode()
	{
		// The field doubles as a cache whose -1 value means "not computed". The result is the id's
		// hash minus one, because the sum starts from -1. For example, id 42 gives Long hash 42,
		// so 41 is cached. Once cached, the value stays fixed even if setBooleanExpressionId later
		// changes the id, so set the id before the entity goes into a hashed collection. While the
		// id is null, -1 is returned and nothing is cached.
		if(hashCode == -1 && this.booleanExpressionId != null)
		{
			hashCode += booleanExpressionId.hashCode();
		}
		return hashCode;
		
	}
	
	/**
	 * Returns String representation of this entity
	 */
	public String toString()
	{
		// The output looks like
		// Bool_Time_Comp_TimeConst={BOOLEAN_EXPRESSION_ID=42,LEFT_TIME_EXPRESSION_ID=7,OPERATOR=null,DATE_TIME_CONSTANT=null},
		// with null fields printed as "null".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getBooleanExpressionId());
		sb.append(comma);
		sb.append("LEFT_TIME_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getLeftTimeExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(this.getOperator());
		sb.append(comma);
		sb.append("DATE_TIME_CONSTANT");
		sb.append(equal);
		sb.append(this.getDateTimeConstant());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes the entity into serialized format.
	 * @param out ObjectOutput in serialized format
	 * @exception IOException
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as a marker byte, 'p' for null or 's' for present, followed by the
		// value only when present. readExternal reads the fields in exactly this order, so adding,
		// removing or reordering a field here must be mirrored there, or every later field is read
		// from the wrong bytes.
		if(this.booleanExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(booleanExpressionId);				
		}
		if(this.leftTimeExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(leftTimeExpressionId);				
		}
		if(this.operator == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(operator);				
		}
		if(this.dateTimeConstant == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeObject(dateTimeConstant);				
		}
		
	}
	
	/**
	 * Read the entity from the input stream
	 * @param in ObjectInput from where the values of the entity is deserialized
	 * @exception IOException and ClassNotFoundException
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is treated as a present value. A null field is simply left
		// unassigned, which relies on the fresh instance built through the no-arg constructor
		// still holding null.
		if(in.readByte() != 'p')
		{
			this.booleanExpressionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.leftTimeExpressionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.operator = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			// The Timestamp goes through writeObject rather than a long, so its nanosecond part
			// survives the round trip.
			this.dateTimeConstant = (java.sql.Timestamp)in.readObject();
		}
		
	}
	
	/**
	 * Each factory passes the same operator codes that evaluate handles: 0 equal, 1 not equal, 4
	 * to 7 the range checks, and 8 and 9 in and not in. The In and NotIn variants take a List,
	 * which evaluate then reads as a Collection.
	 */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0);
	}
	
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4);
	}
	
	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5);
	}
	
	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8);
	}
	
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6);
	}
	
	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7);
	}
	
	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1);
	}
	
	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9);
	}
	
	public static BeanPredicate leftTimeExpressionIdEqual(Long leftTimeExpressionId)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 0);
	}
	
	public static BeanPredicate leftTimeExpressionIdGreaterThanOrEqual(Long leftTimeExpressionId)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 4);
	}
	
	public static BeanPredicate leftTimeExpressionIdGreaterThan(Long leftTimeExpressionId)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 5);
	}
	
	public static BeanPredicate leftTimeExpressionIdIn(List<Long> leftTimeExpressionId)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 8);
	}
	
	public static BeanPredicate leftTimeExpressionIdLessThanOrEqual(Long leftTimeExpressionId)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 6);
	}
	
	public static BeanPredicate leftTimeExpressionIdLessThan(Long leftTimeExpressionId)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 7);
	}
	
	public static BeanPredicate leftTimeExpressionIdNotEqual(Long leftTimeExpressionId)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 1);
	}
	
	public static BeanPredicate leftTimeExpressionIdNotIn(List<Long> leftTimeExpressionId)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 9);
	}
	
	public static BeanPredicate operatorEqual(Integer operator)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "OPERATOR", operator, 0);
	}
	
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "OPERATOR", operator, 4);
	}
	
	public static BeanPredicate operatorGreaterThan(Integer operator)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "OPERATOR", operator, 5);
	}
	
	public static BeanPredicate operatorIn(List<Integer> operator)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "OPERATOR", operator, 8);
	}
	
	public static BeanPredicate operatorLessThanOrEqual(Integer operator)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "OPERATOR", operator, 6);
	}
	
	public static BeanPredicate operatorLessThan(Integer operator)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "OPERATOR", operator, 7);
	}
	
	public static BeanPredicate operatorNotEqual(Integer operator)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "OPERATOR", operator, 1);
	}
	
	public static BeanPredicate operatorNotIn(List<Integer> operator)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "OPERATOR", operator, 9);
	}
	
	public static BeanPredicate dateTimeConstantEqual(Timestamp dateTimeConstant)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "DATE_TIME_CONSTANT", dateTimeConstant, 0);
	}
	
	public static BeanPredicate dateTimeConstantGreaterThanOrEqual(Timestamp dateTimeConstant)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "DATE_TIME_CONSTANT", dateTimeConstant, 4);
	}
	
	public static BeanPredicate dateTimeConstantGreaterThan(Timestamp dateTimeConstant)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "DATE_TIME_CONSTANT", dateTimeConstant, 5);
	}
	
	public static BeanPredicate dateTimeConstantIn(List<Timestamp> dateTimeConstant)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "DATE_TIME_CONSTANT", dateTimeConstant, 8);
	}
	
	public static BeanPredicate dateTimeConstantLessThanOrEqual(Timestamp dateTimeConstant)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "DATE_TIME_CONSTANT", dateTimeConstant, 6);
	}
	
	public static BeanPredicate dateTimeConstantLessThan(Timestamp dateTimeConstant)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "DATE_TIME_CONSTANT", dateTimeConstant, 7);
	}
	
	public static BeanPredicate dateTimeConstantNotEqual(Timestamp dateTimeConstant)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "DATE_TIME_CONSTANT", dateTimeConstant, 1);
	}
	
	public static BeanPredicate dateTimeConstantNotIn(List<Timestamp> dateTimeConstant)  
	{ 
		return new BeanPredicate("Bool_Time_Comp_TimeConst", "DATE_TIME_CONSTANT", dateTimeConstant, 9);
	}
	
	/**
	 * Boolean_Expressions is the base table and this table the referencing one, and the reversed
	 * variant swaps the two roles. The base and reference column arrays pair up by position.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		return new Join("Boolean_Expressions", "Bool_Time_Comp_TimeConst", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedBooleanExpressionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		return new Join("Bool_Time_Comp_TimeConst", "Boolean_Expressions", baseColumns, refColumns, joinType);
	}
	
	public static Join getBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		// A null or empty alias yields the plain table, so callers can pass either to mean "no
		// alias".
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Boolean_Expressions", baseTableAlias) : new Table("Boolean_Expressions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Bool_Time_Comp_TimeConst", refTableAlias) : new Table("Bool_Time_Comp_TimeConst");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Boolean_Expressions", refTableAlias) : new Table("Boolean_Expressions");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Bool_Time_Comp_TimeConst", baseTableAlias) : new Table("Bool_Time_Comp_TimeConst");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getLeftTimeExpressionIdJoin(int joinType)
	{
		// The column names differ on the two sides. TIME_EXPRESSION_ID in Time_Expressions is
		// matched with LEFT_TIME_EXPRESSION_ID in this table.
		String[] baseColumns = new String[]{"TIME_EXPRESSION_ID"};
		String[] refColumns = new String[]{"LEFT_TIME_EXPRESSION_ID"};
		return new Join("Time_Expressions", "Bool_Time_Comp_TimeConst", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedLeftTimeExpressionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"TIME_EXPRESSION_ID"};
		// In the reversed join this table is the base, so its LEFT_TIME_EXPRESSION_ID becomes the
		// base column.
		String[] baseColumns = new String[]{"LEFT_TIME_EXPRESSION_ID"};
		return new Join("Bool_Time_Comp_TimeConst", "Time_Expressions", baseColumns, refColumns, joinType);
	}
	
	public static Join getLeftTimeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"TIME_EXPRESSION_ID"};
		String[] refColumns = new String[]{"LEFT_TIME_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Time_Expressions", baseTableAlias) : new Table("Time_Expressions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Bool_Time_Comp_TimeConst", refTableAlias) : new Table("Bool_Time_Comp_TimeConst");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedLeftTimeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"TIME_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"LEFT_TIME_EXPRESSION_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Time_Expressions", refTableAlias) : new Table("Time_Expressions");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Bool_Time_Comp_TimeConst", baseTableAlias) : new Table("Bool_Time_Comp_TimeConst");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
}
