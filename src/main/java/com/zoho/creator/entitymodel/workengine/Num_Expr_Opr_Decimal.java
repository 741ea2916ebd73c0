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
 * Bean class for <code>Num_Expr_Opr_Decimal</code> table.
 */
public class Num_Expr_Opr_Decimal  implements Entity  , Externalizable 
{
	/**
	 * Streams written under a different value fail to deserialize into this class.
	 */
	static final long serialVersionUID =228246750L;

	private EntityDataSet parentDataSet;

	/**
	 * This is default constructor.
	 * Sets parentDataSet as null.
	 */
	public Num_Expr_Opr_Decimal()
	{
		hashCode=-1;
	}
	
	/**
	 * Creates an entity with the given Parent EntityDataSet.
	 * @param parentDataSet
	 *            the specified EntityDataSet required.
	 */	
	public Num_Expr_Opr_Decimal(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
	/** Copy Constructor for Entity Object Cloning.
	* @param parentDataSet
	*            EntityDataSet Object.
	* @param num_expr_opr_decimal
	*            Entity Object.
	*/

	public Num_Expr_Opr_Decimal(EntityDataSet parentDataSet,Num_Expr_Opr_Decimal num_expr_opr_decimal)
	{
		// Only the four column values are copied. The bean references stay null and the hash is
		// recomputed lazily, so updateRelations on the new data set is needed to restore the
		// references.
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		numericExpressionId=num_expr_opr_decimal.getNumericExpressionId();
		leftExpressionId=num_expr_opr_decimal.getLeftExpressionId();
		operator=num_expr_opr_decimal.getOperator();
		constant=num_expr_opr_decimal.getConstant();
	}

	/**
	 * Primary Key class for this EntityBean.
	 * Fill up the params in the same order as in the columns of the primary key
	 * declared in the table in database.
	 */
	public static class NumExprOprDecimalEntityKey  implements EntityKey
	{
		private final long numericExpressionId ;

		/**
		 * Constructor for creating Object with all arguments.
		 * @param numericExpressionId
		 */
		public NumExprOprDecimalEntityKey(final long numericExpressionId)
		{
		this.numericExpressionId = numericExpressionId;
		// The hash is computed once from the final id; for example, 4294967296 gives 1. It is one
		// more than the hash the entity caches for the same id, so the two hashes are not
		// interchangeable.
		hashCode=Long.hashCode( numericExpressionId);

		}
		final private int hashCode;

		/**
		 * @inheritDoc
		 */	

		@Override
		public boolean equals(Object object) 
		{
			if (this == object) 
			{
				return true;
			}

			// The classes must match exactly, so a key of a subclass is never equal to this one.
			if (object == null || getClass() != object.getClass()) 
			{
				return false;
			}

			NumExprOprDecimalEntityKey passedEntityKey = (NumExprOprDecimalEntityKey) object;

			
				if(numericExpressionId!=passedEntityKey.numericExpressionId){return false;}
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
   		        return "[" + numericExpressionId + "]";

		}

	}


	 @Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		 
	    // The copy is tied to the given data set, not to this entity's own.
	    return new Num_Expr_Opr_Decimal(parentDataSet,this);
	}


	/**
	 * @inheritDoc
	 */	
	@Override
	public String getTableNameInDataBase()
	{
		return "Num_Expr_Opr_Decimal";
	}

	/**
	 * Returns the <code>EntityDataSet</code> Object to which this entity is associated.
	 * @return EntityDataSet the associated EntityDataSet Object
	 */
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/** @exclude
	 * Sets the parentDataSet Object to this Entity.
	 * @param parentDataSet the specified EntityDataSet Object.
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	/**
	 * Returns the Primary Key Object for this Entity.
	 *
	 * @return EntityKey the PK of this Entity
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		// The key takes a primitive long, so a null numericExpressionId is unboxed and throws
		// NullPointerException. The id must be set before this is called.
		return new NumExprOprDecimalEntityKey( numericExpressionId);

	}

	/**
	 * Returns a Row instance corresponding to the Primary Key of this entity
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Num_Expr_Opr_Decimal");
		row.set("NUMERIC_EXPRESSION_ID", this.numericExpressionId);

		return row;
	}

	/**
	 * Returns a complete Criteria which can be used to retrieve this entity from the Database.
	 * @return
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria =null;

		Column NUMERIC_EXPRESSION_IDColumn = new Column("Num_Expr_Opr_Decimal",  "NUMERIC_EXPRESSION_ID");
		pkCriteria = new Criteria(NUMERIC_EXPRESSION_IDColumn, this.numericExpressionId,0);

		return pkCriteria;
	}

	/**
	 * getPKColumnDetails returns this shared array itself, so writing into it would change
	 * isPrimaryKey for every caller.
	 */
	private static String []pkColumns=new String[]{"NUMERIC_EXPRESSION_ID"};
	/**
	 * Cached hash code; -1 until it has been computed from the primary key.
	 */
	private int hashCode = -1;

	/**
	 * This is a nullable field.
     */
	private Long numericExpressionId;
	/**
	 * This is a nullable field.
     */
	private Long leftExpressionId;
	/**
	 * This is a nullable field.
     */
	private Integer operator;
	/**
	 * This is a nullable field.
     */
	private Double constant;
	/**
	 * This is a nullable field.
     */
	private Numeric_Expressions numericExpressionIdBean;
	/**
	 * This is a nullable field.
     */
	private Numeric_Expressions leftExpressionIdBean;

	/**
	 * @inheritDoc
	 */	
	public static String[] getPKColumnDetails() 
	{
		return pkColumns;
	}

	/**
	 * @inheritDoc
	 */	
	public static boolean isPrimaryKey(String... columns) 
	{
		// Every given column must be a key column. An empty argument list returns true.
		for (int i = 0; i < columns.length; i++) 
		{
			if (!ArrayUtils.contains(pkColumns, columns[i])) 
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the field value for the given key.
	 *
	 * @param key a String Object
	 * @return Object the value Object
	 */
	@Override
	public Object get(String key)
	{
		// Keys are matched case-sensitively against the column names. An unknown key returns null,
		// the same result as a null column value.
		if("NUMERIC_EXPRESSION_ID".equals(key))
		{
			return this.getNumericExpressionId();
		}
		else if("LEFT_EXPRESSION_ID".equals(key))
		{
			return this.getLeftExpressionId();
		}
		else if("OPERATOR".equals(key))
		{
			return this.getOperator();
		}
		else if("CONSTANT".equals(key))
		{
			return this.getConstant();
		}

		else
		{
			return null;
		}
	}

	/**
	 * Sets the value for NUMERIC_EXPRESSION_ID
	 * @param numericExpressionId Long
	 */
public void setNumericExpressionId(Long numericExpressionId)
{
this.numericExpressionId=numericExpressionId;
}

/**
 * Retrieves the value for NUMERIC_EXPRESSION_ID
 * @return Long
 */
public Long getNumericExpressionId()
{
return numericExpressionId;
}

	/**
	 * Sets the value for LEFT_EXPRESSION_ID
	 * @param leftExpressionId Long
	 */
public void setLeftExpressionId(Long leftExpressionId)
{
this.leftExpressionId=leftExpressionId;
}

/**
 * Retrieves the value for LEFT_EXPRESSION_ID
 * @return Long
 */

public Long getLeftExpressionId()
{
return leftExpressionId;
}

	/**
	 * Sets the value for OPERATOR
	 * @param operator Integer
	 */
public void setOperator(Integer operator)
{
this.operator=operator;
}

/**
 * Retrieves the value for OPERATOR
 * @return Integer
 */

public Integer getOperator()
{
return operator;
}

	/**
	 * Sets the value for CONSTANT
	 * @param constant Double
	 */
public void setConstant(Double constant)
{
this.constant=constant;
}

/**
 * Retrieves the value for CONSTANT
 * @return Double
 */

public Double getConstant()
{
return constant;
}

	/**
	 * Sets the value for Numeric_Expressions class type field
	 * @param numericExpressionIdBean Numeric_Expressions
	 */
	public void setNumericExpressionIdBean(Numeric_Expressions numericExpressionIdBean)
	{
		this.numericExpressionIdBean=numericExpressionIdBean;
	}

	/**
	 * Retrieves Numeric_Expressions
	 * @return Numeric_Expressions
	 */
	public Numeric_Expressions getNumericExpressionIdBean()
	{
		return numericExpressionIdBean;
	}
	/**
	 * Sets the value for Numeric_Expressions class type field
	 * @param leftExpressionIdBean Numeric_Expressions
	 */
	public void setLeftExpressionIdBean(Numeric_Expressions leftExpressionIdBean)
	{
		this.leftExpressionIdBean=leftExpressionIdBean;
	}

	/**
	 * Retrieves Numeric_Expressions
	 * @return Numeric_Expressions
	 */
	public Numeric_Expressions getLeftExpressionIdBean()
	{
		return leftExpressionIdBean;
	}

/**
 * Returns the Predicate for primary keys
 * @param numericExpressionId
 * @return
 */

	public static Predicate getPKPredicate(  Long numericExpressionId)
	{

		// The key has a single column, so the combined predicate holds only the id equality. A
		// null id yields a predicate on a null value.
		return PredicateUtils.allPredicate(new Predicate[]{numericExpressionIdEqual( numericExpressionId)});
	}



	/**
	 * Update the <code>Num_Expr_Opr_Decimal</code> with the values in the <code>Row</code> Object
	 * specified.
	 *
	 * @param row Row Object
	 * @throws DataAccessException
	 * @throws IllegalArgumentException
	 */
	@Override
	public void update(Row row) throws DataAccessException , IllegalArgumentException
	{
		// A null row leaves the entity unchanged.
		if(row == null)
		{
			return;
		}
		// A row from any other table is rejected before any field is changed.
		if(! row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// All four fields are overwritten, so a null value in the row sets the field to null. Each
		// cast throws ClassCastException if the row holds another type.
		setNumericExpressionId((Long) row.get("NUMERIC_EXPRESSION_ID"));
		setLeftExpressionId((Long) row.get("LEFT_EXPRESSION_ID"));
		setOperator((Integer) row.get("OPERATOR"));
		setConstant((Double) row.get("CONSTANT"));
	}

	/**
	 * Update the Entity
	 * @param entityrow entityrow Object
	 * @throws SQLException
	 */
	@Override
	public void update(EntityRow entityrow) throws SQLException
	{
		// A null entityrow is ignored without error.
		if(entityrow != null)
		{
			if(! entityrow.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Indices 0 to 3 follow the column order NUMERIC_EXPRESSION_ID, LEFT_EXPRESSION_ID,
			// OPERATOR, CONSTANT. When every value is present, all four fields are overwritten,
			// nulls included. Otherwise only the present columns are written and the rest keep
			// their current values.
			if(entityrow.allColumnValuesPresent())
			{
				setNumericExpressionId((Long) entityrow.get(0));
				setLeftExpressionId((Long) entityrow.get(1));
				setOperator((Integer) entityrow.get(2));
				setConstant((Double) entityrow.get(3));
			}
			else
			{
				if(entityrow.isColumnValuePresent(0))
				{
					setNumericExpressionId((Long) entityrow.get(0));
				}
				if(entityrow.isColumnValuePresent(1))
				{
					setLeftExpressionId((Long) entityrow.get(1));
				}
				if(entityrow.isColumnValuePresent(2))
				{
					setOperator((Integer) entityrow.get(2));
				}
				if(entityrow.isColumnValuePresent(3))
				{
					setConstant((Double) entityrow.get(3));
				}
			}
		}
	}

	/**
	 * Updates the relations for this entity
	 *
	 */
	@Override
	public void updateRelations()
	{
		Numeric_Expressions numericExpressionIdBeanObj=null;

		// Both relations resolve against Numeric_Expressions by its NUMERIC_EXPRESSION_ID column:
		// this one with the row's own id, the second with leftExpressionId. parentDataSet must be
		// set whenever either id is not null.
		if(numericExpressionId!=null)
		{
		 // A key lookup is used when NUMERIC_EXPRESSION_ID is among the primary key columns of
		 // Numeric_Expressions; otherwise the data set is searched with an equality predicate.
		 if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID"))
		 {
		 EntityKey pk=new Numeric_Expressions.NumericExpressionsEntityKey(numericExpressionId);
		 numericExpressionIdBeanObj=(Numeric_Expressions)parentDataSet.getEntity("Numeric_Expressions", pk);
		 }
		 else
		 {
		 BeanPredicate numericExpressionIdpredicate=Numeric_Expressions.numericExpressionIdEqual(numericExpressionId);
		 numericExpressionIdBeanObj=(Numeric_Expressions)parentDataSet.getEntity(numericExpressionIdpredicate);
		 }
		}
		// When nothing is found, any bean set earlier and its relation index entry are left as
		// they were, not cleared.
		if(numericExpressionIdBeanObj!=null)
		{
			setNumericExpressionIdBean(numericExpressionIdBeanObj);

			parentDataSet.updateRelationIndex( numericExpressionIdBeanObj, this,  "NUMERIC_EXPRESSION_ID");
		}

		// The same variable is reused for the left lookup. Without this reset, a null
		// leftExpressionId would attach the first lookup's result as the left bean.
		numericExpressionIdBeanObj=null;
		if(leftExpressionId!=null)
		{
		 if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID"))
		 {
		 EntityKey pk=new Numeric_Expressions.NumericExpressionsEntityKey(leftExpressionId);
		 numericExpressionIdBeanObj=(Numeric_Expressions)parentDataSet.getEntity("Numeric_Expressions", pk);
		 }
		 else
		 {
		 BeanPredicate numericExpressionIdpredicate=Numeric_Expressions.numericExpressionIdEqual(leftExpressionId);
		 numericExpressionIdBeanObj=(Numeric_Expressions)parentDataSet.getEntity(numericExpressionIdpredicate);
		 }
		}
		if(numericExpressionIdBeanObj!=null)
		{
			setLeftExpressionIdBean(numericExpressionIdBeanObj);

			parentDataSet.updateRelationIndex( numericExpressionIdBeanObj, this,  "LEFT_EXPRESSION_ID");
		}
	}

	/**
	 * @inheritDoc
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
	 * 6 less or equal, 7 less than, 8 in, 9 not in.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("NUMERIC_EXPRESSION_ID".equals(columnName))
		{
			// The parameter operator is the comparison code and shadows the field of the same
			// name; the OPERATOR column is read through getOperator(). Codes 2 and 3, any other
			// unlisted code, and an unknown column name all fall through to false.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getNumericExpressionId(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getNumericExpressionId(), value);

				case 4:
					// The range codes 4 to 7 cast value to the column's own type, so passing
					// another type throws ClassCastException. Codes 8 and 9 expect a Collection.
					return BeanPredicateUtil.greaterThanOrEqual(this.getNumericExpressionId(), (Long) value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getNumericExpressionId(), (Long) value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getNumericExpressionId(), (Long) value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getNumericExpressionId(), (Long) value);

				case 8:
					return BeanPredicateUtil.in(this.getNumericExpressionId(), (Collection) value);

				case 9:
					return BeanPredicateUtil.notIn(this.getNumericExpressionId(), (Collection) value);

			}
		}
		else if("LEFT_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getLeftExpressionId(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getLeftExpressionId(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getLeftExpressionId(), (Long) value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getLeftExpressionId(), (Long) value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getLeftExpressionId(), (Long) value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getLeftExpressionId(), (Long) value);

				case 8:
					return BeanPredicateUtil.in(this.getLeftExpressionId(), (Collection) value);

				case 9:
					return BeanPredicateUtil.notIn(this.getLeftExpressionId(), (Collection) value);

			}
		}
		else if("OPERATOR".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getOperator(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getOperator(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(), (Integer) value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getOperator(), (Integer) value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getOperator(), (Integer) value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getOperator(), (Integer) value);

				case 8:
					return BeanPredicateUtil.in(this.getOperator(), (Collection) value);

				case 9:
					return BeanPredicateUtil.notIn(this.getOperator(), (Collection) value);

			}
		}
		else if("CONSTANT".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getConstant(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getConstant(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getConstant(), (Double) value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getConstant(), (Double) value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getConstant(), (Double) value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getConstant(), (Double) value);

				case 8:
					return BeanPredicateUtil.in(this.getConstant(), (Collection) value);

				case 9:
					return BeanPredicateUtil.notIn(this.getConstant(), (Collection) value);

			}
		}

		return false;
	}

	/**
	 * This method returns true if the specified entity Object holds the same primary key value as this Object else returns false.
	 * @param  object Object
	 */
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
		// Unlike the key class, instanceof lets a subclass instance compare equal.
		if (! ( object instanceof Num_Expr_Opr_Decimal ) )
		{
			return false;
		}

		Num_Expr_Opr_Decimal passedNum_Expr_Opr_Decimal = (Num_Expr_Opr_Decimal) object;
		boolean isPassedNumericExpressionIdNull = passedNum_Expr_Opr_Decimal.getNumericExpressionId()==null;
		boolean isThisNumericExpressionIdNull = this.numericExpressionId==null;

		// Only the id is compared, so two entities with the same id but a different operator or
		// constant are equal. Two null ids also count as equal, and hashCode returns -1 for both,
		// which keeps the pair consistent.
		if(!isPassedNumericExpressionIdNull && !isThisNumericExpressionIdNull)
		{
			if(!(passedNum_Expr_Opr_Decimal.getNumericExpressionId().equals(numericExpressionId)))
			{
				return false;
			}
		}
		else if(isPassedNumericExpressionIdNull != isThisNumericExpressionIdNull)
		{
			return false;
		}


		return true;
	}

	/**
	 * Returns the hashcode for this Object
	 */
	@Override
	public int hashCode() 
	{
		// The cached value is the id's hash minus one, because the sum starts from -1. For
		// example, id 5 gives 4, and id 4294967296 (Long.hashCode 1) gives 0. An id whose hash is
		// 0 leaves the field at -1, so the sum is redone on each call and still yields -1. Once
		// any other value is cached it is kept even if setNumericExpressionId changes the id
		// later. The id should therefore be set before the entity is placed in a hash-based
		// collection.
		if(hashCode == -1 && this.numericExpressionId!=null)
		{
			hashCode += this.numericExpressionId.hashCode();
		}

		return this.hashCode;
	}

	/**
	 * This method returns the String representation of the fields in this Object.
	 *
	 * All the values are returned in the following format.
	 * <tablename>={<columnname(propertyname)>=<value>,}
	 */
	@Override
	public String toString()
	{
		String equal="=";
		String comma=",";

		StringBuilder strbldr_tostring=new StringBuilder();
		// With id 5, left id null, operator 2 and constant 1.5, this gives
		// Num_Expr_Opr_Decimal={NUMERIC_EXPRESSION_ID=5,LEFT_EXPRESSION_ID=null,OPERATOR=2,CONSTANT=1.5}.
		strbldr_tostring.append(this.getTableNameInDataBase()).append(equal).append("{");
		strbldr_tostring.append("NUMERIC_EXPRESSION_ID").append(equal).append(this.getNumericExpressionId()).append(comma);
		strbldr_tostring.append("LEFT_EXPRESSION_ID").append(equal).append(this.getLeftExpressionId()).append(comma);
		strbldr_tostring.append("OPERATOR").append(equal).append(this.getOperator()).append(comma);
		strbldr_tostring.append("CONSTANT").append(equal).append(this.getConstant()).append("}");

		return strbldr_tostring.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as a one-byte marker, 'p' for null or 's' followed by the value,
		// always in the order id, left id, operator, constant. For example, id 7 with the other
		// fields null writes 's', 8 bytes, then 'p', 'p', 'p', which is 12 bytes in all.
		// readExternal reads in the same order, so adding, removing or reordering a field means
		// changing both methods together.
		if(this.numericExpressionId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.numericExpressionId.longValue());
		}
		if(this.leftExpressionId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.leftExpressionId.longValue());
		}
		if(this.operator==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.operator.intValue());
		}
		if(this.constant==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeDouble(this.constant.doubleValue());
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is read as a value. A field marked 'p' is not assigned, so it
		// keeps what the instance already held, which is null on an instance made by the
		// no-argument constructor. The parent data set and the two bean references are not in the
		// stream and stay unset until setParentDataSet and updateRelations are called.
		if(in.readByte()!='p')
		{
			this.numericExpressionId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.leftExpressionId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.operator=in.readInt();
		}
		if(in.readByte()!='p')
		{
			this.constant=in.readDouble();
		}
	}

	/**
	 * Returns the Predicate for NumericExpressionId column
	 * @param numericExpressionId Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate numericExpressionIdEqual(Long numericExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","NUMERIC_EXPRESSION_ID",numericExpressionId,0);
	}

	/**
	 * Returns the Predicate for NumericExpressionId column
	 * @param numericExpressionId Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate numericExpressionIdGreaterThanOrEqual(Long numericExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","NUMERIC_EXPRESSION_ID",numericExpressionId,4);
	}

	/**
	 * Returns the Predicate for NumericExpressionId column
	 * @param numericExpressionId Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate numericExpressionIdGreaterThan(Long numericExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","NUMERIC_EXPRESSION_ID",numericExpressionId,5);
	}

	/**
	 * Returns the Predicate for NumericExpressionId column
	 * @param numericExpressionId Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate numericExpressionIdIn(List<Long>  numericExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","NUMERIC_EXPRESSION_ID",numericExpressionId,8);
	}

	/**
	 * Returns the Predicate for NumericExpressionId column
	 * @param numericExpressionId Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate numericExpressionIdLessThanOrEqual(Long numericExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","NUMERIC_EXPRESSION_ID",numericExpressionId,6);
	}

	/**
	 * Returns the Predicate for NumericExpressionId column
	 * @param numericExpressionId Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate numericExpressionIdLessThan(Long numericExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","NUMERIC_EXPRESSION_ID",numericExpressionId,7);
	}

	/**
	 * Returns the Predicate for NumericExpressionId column
	 * @param numericExpressionId Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate numericExpressionIdNotEqual(Long numericExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","NUMERIC_EXPRESSION_ID",numericExpressionId,1);
	}

	/**
	 * Returns the Predicate for NumericExpressionId column
	 * @param numericExpressionId Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate numericExpressionIdNotIn(List<Long>  numericExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","NUMERIC_EXPRESSION_ID",numericExpressionId,9);
	}

	/**
	 * Returns the Predicate for LeftExpressionId column
	 * @param leftExpressionId Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","LEFT_EXPRESSION_ID",leftExpressionId,0);
	}

	/**
	 * Returns the Predicate for LeftExpressionId column
	 * @param leftExpressionId Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","LEFT_EXPRESSION_ID",leftExpressionId,4);
	}

	/**
	 * Returns the Predicate for LeftExpressionId column
	 * @param leftExpressionId Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","LEFT_EXPRESSION_ID",leftExpressionId,5);
	}

	/**
	 * Returns the Predicate for LeftExpressionId column
	 * @param leftExpressionId Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate leftExpressionIdIn(List<Long>  leftExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","LEFT_EXPRESSION_ID",leftExpressionId,8);
	}

	/**
	 * Returns the Predicate for LeftExpressionId column
	 * @param leftExpressionId Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","LEFT_EXPRESSION_ID",leftExpressionId,6);
	}

	/**
	 * Returns the Predicate for LeftExpressionId column
	 * @param leftExpressionId Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","LEFT_EXPRESSION_ID",leftExpressionId,7);
	}

	/**
	 * Returns the Predicate for LeftExpressionId column
	 * @param leftExpressionId Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","LEFT_EXPRESSION_ID",leftExpressionId,1);
	}

	/**
	 * Returns the Predicate for LeftExpressionId column
	 * @param leftExpressionId Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate leftExpressionIdNotIn(List<Long>  leftExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","LEFT_EXPRESSION_ID",leftExpressionId,9);
	}

	/**
	 * Returns the Predicate for Operator column
	 * @param operator Integer
	 * @return BeanPredicate
	 */
	public static BeanPredicate operatorEqual(Integer operator)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","OPERATOR",operator,0);
	}

	/**
	 * Returns the Predicate for Operator column
	 * @param operator Integer
	 * @return BeanPredicate
	 */
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","OPERATOR",operator,4);
	}

	/**
	 * Returns the Predicate for Operator column
	 * @param operator Integer
	 * @return BeanPredicate
	 */
	public static BeanPredicate operatorGreaterThan(Integer operator)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","OPERATOR",operator,5);
	}

	/**
	 * Returns the Predicate for Operator column
	 * @param operator Integer
	 * @return BeanPredicate
	 */
	public static BeanPredicate operatorIn(List<Integer>  operator)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","OPERATOR",operator,8);
	}

	/**
	 * Returns the Predicate for Operator column
	 * @param operator Integer
	 * @return BeanPredicate
	 */
	public static BeanPredicate operatorLessThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","OPERATOR",operator,6);
	}

	/**
	 * Returns the Predicate for Operator column
	 * @param operator Integer
	 * @return BeanPredicate
	 */
	public static BeanPredicate operatorLessThan(Integer operator)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","OPERATOR",operator,7);
	}

	/**
	 * Returns the Predicate for Operator column
	 * @param operator Integer
	 * @return BeanPredicate
	 */
	public static BeanPredicate operatorNotEqual(Integer operator)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","OPERATOR",operator,1);
	}

	/**
	 * Returns the Predicate for Operator column
	 * @param operator Integer
	 * @return BeanPredicate
	 */
	public static BeanPredicate operatorNotIn(List<Integer>  operator)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","OPERATOR",operator,9);
	}

	/**
	 * Returns the Predicate for Constant column
	 * @param constant Double
	 * @return BeanPredicate
	 */
	public static BeanPredicate constantEqual(Double constant)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","CONSTANT",constant,0);
	}

	/**
	 * Returns the Predicate for Constant column
	 * @param constant Double
	 * @return BeanPredicate
	 */
	public static BeanPredicate constantGreaterThanOrEqual(Double constant)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","CONSTANT",constant,4);
	}

	/**
	 * Returns the Predicate for Constant column
	 * @param constant Double
	 * @return BeanPredicate
	 */
	public static BeanPredicate constantGreaterThan(Double constant)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","CONSTANT",constant,5);
	}

	/**
	 * Returns the Predicate for Constant column
	 * @param constant Double
	 * @return BeanPredicate
	 */
	public static BeanPredicate constantIn(List<Double>  constant)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","CONSTANT",constant,8);
	}

	/**
	 * Returns the Predicate for Constant column
	 * @param constant Double
	 * @return BeanPredicate
	 */
	public static BeanPredicate constantLessThanOrEqual(Double constant)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","CONSTANT",constant,6);
	}

	/**
	 * Returns the Predicate for Constant column
	 * @param constant Double
	 * @return BeanPredicate
	 */
	public static BeanPredicate constantLessThan(Double constant)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","CONSTANT",constant,7);
	}

	/**
	 * Returns the Predicate for Constant column
	 * @param constant Double
	 * @return BeanPredicate
	 */
	public static BeanPredicate constantNotEqual(Double constant)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","CONSTANT",constant,1);
	}

	/**
	 * Returns the Predicate for Constant column
	 * @param constant Double
	 * @return BeanPredicate
	 */
	public static BeanPredicate constantNotIn(List<Double>  constant)
	{
		return new BeanPredicate("Num_Expr_Opr_Decimal","CONSTANT",constant,9);
	}

	/**
	* Returns the Join for query
	* @param joinType integer type
	* @return join object
	*/
	public static Join getNumericExpressionIdJoin(int joinType)
	{
		String[] baseColumns=new String[]{"NUMERIC_EXPRESSION_ID"};
		String[] refColumns=new String[]{"NUMERIC_EXPRESSION_ID"};
		// Numeric_Expressions is the base table and this table is the referencing one, joined on
		// NUMERIC_EXPRESSION_ID on both sides.
		Join join=new Join ("Numeric_Expressions","Num_Expr_Opr_Decimal",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	* Returns the reverse Join for query
	* @param joinType integer value
	* @return join object
	*/
	public static Join getReversedNumericExpressionIdJoin(int joinType)
	{
		String[] refColumns=new String[]{"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns=new String[]{"NUMERIC_EXPRESSION_ID"};
		// The reversed form swaps the two tables. The column arrays stay paired base to reference,
		// so the same columns are matched.
		Join join=new Join ("Num_Expr_Opr_Decimal","Numeric_Expressions",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	* Returns the Join for query
	* @param joinType integer type
	* @param baseTableAlias table alias
	* @param refTableAlias table alias
	* @return join object
	*/
	public static Join getNumericExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns=new String[]{"NUMERIC_EXPRESSION_ID"};
		String[] refColumns=new String[]{"NUMERIC_EXPRESSION_ID"};
		// A null or empty alias gives the unaliased table.
		Table baseTable=baseTableAlias!= null && ! baseTableAlias.isEmpty()? new Table("Numeric_Expressions",baseTableAlias):new Table("Numeric_Expressions");
		Table refTable=refTableAlias!= null && !refTableAlias.isEmpty()? new Table("Num_Expr_Opr_Decimal",refTableAlias):new Table("Num_Expr_Opr_Decimal");

		Join join=new Join ( baseTable , refTable , baseColumns , refColumns , joinType) ;
		return join;
	}

	/**
	 * Returns the reverse Join for query
	 * @param joinType integer value
	 * @param baseTableAlias table alias
	 * @param refTableAlias table alias
	 * @return join object
	 */
	public static Join getReversedNumericExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns=new String[]{"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns=new String[]{"NUMERIC_EXPRESSION_ID"};
		Table refTable=refTableAlias!= null && !refTableAlias.isEmpty()? new Table("Numeric_Expressions",refTableAlias):new Table("Numeric_Expressions");
		Table baseTable=baseTableAlias!= null && !baseTableAlias.isEmpty()? new Table("Num_Expr_Opr_Decimal",baseTableAlias):new Table("Num_Expr_Opr_Decimal");

		Join join=new Join ( baseTable , refTable , baseColumns , refColumns , joinType) ;
		return join;
	}
	/**
	* Returns the Join for query
	* @param joinType integer type
	* @return join object
	*/
	public static Join getLeftExpressionIdJoin(int joinType)
	{
		String[] baseColumns=new String[]{"NUMERIC_EXPRESSION_ID"};
		// Numeric_Expressions.NUMERIC_EXPRESSION_ID is matched against this table's
		// LEFT_EXPRESSION_ID.
		String[] refColumns=new String[]{"LEFT_EXPRESSION_ID"};
		Join join=new Join ("Numeric_Expressions","Num_Expr_Opr_Decimal",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	* Returns the reverse Join for query
	* @param joinType integer value
	* @return join object
	*/
	public static Join getReversedLeftExpressionIdJoin(int joinType)
	{
		String[] refColumns=new String[]{"NUMERIC_EXPRESSION_ID"};
		// In the reversed form this table is the base, so LEFT_EXPRESSION_ID moves to the base
		// column array.
		String[] baseColumns=new String[]{"LEFT_EXPRESSION_ID"};
		Join join=new Join ("Num_Expr_Opr_Decimal","Numeric_Expressions",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	* Returns the Join for query
	* @param joinType integer type
	* @param baseTableAlias table alias
	* @param refTableAlias table alias
	* @return join object
	*/
	public static Join getLeftExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns=new String[]{"NUMERIC_EXPRESSION_ID"};
		String[] refColumns=new String[]{"LEFT_EXPRESSION_ID"};
		Table baseTable=baseTableAlias!= null && ! baseTableAlias.isEmpty()? new Table("Numeric_Expressions",baseTableAlias):new Table("Numeric_Expressions");
		Table refTable=refTableAlias!= null && !refTableAlias.isEmpty()? new Table("Num_Expr_Opr_Decimal",refTableAlias):new Table("Num_Expr_Opr_Decimal");

		Join join=new Join ( baseTable , refTable , baseColumns , refColumns , joinType) ;
		return join;
	}

	/**
	 * Returns the reverse Join for query
	 * @param joinType integer value
	 * @param baseTableAlias table alias
	 * @param refTableAlias table alias
	 * @return join object
	 */
	public static Join getReversedLeftExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns=new String[]{"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns=new String[]{"LEFT_EXPRESSION_ID"};
		// The alias rules match the forward join, but refTableAlias now names Numeric_Expressions
		// and baseTableAlias names this table.
		Table refTable=refTableAlias!= null && !refTableAlias.isEmpty()? new Table("Numeric_Expressions",refTableAlias):new Table("Numeric_Expressions");
		Table baseTable=baseTableAlias!= null && !baseTableAlias.isEmpty()? new Table("Num_Expr_Opr_Decimal",baseTableAlias):new Table("Num_Expr_Opr_Decimal");

		Join join=new Join ( baseTable , refTable , baseColumns , refColumns , joinType) ;
		return join;
	}

}
