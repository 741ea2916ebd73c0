/*
 * Holds one row of the Num_Expr_Opr_IExpr table in memory: a numeric expression id that serves as
 * primary key, a left expression id, an integer operator code and a right expression id. Rows come
 * in through one of the update methods, and updateRelations then links the three ids to
 * Numeric_Expressions and Integral_Expressions entities found in the parent data set. Because of
 * that, the ids must be loaded and the parent data set set before updateRelations runs. The
 * primary key, equals and hashCode depend only on the numeric expression id. Static helpers build
 * predicates, criteria and joins for this table, evaluate tests the current column values in
 * memory, and writeExternal/readExternal give a compact binary form.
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

public class Num_Expr_Opr_IExpr implements Entity,Externalizable 
{	
	/**
	 * With Externalizable the stream still checks this UID, so changing it makes instances written
	 * before the change unreadable.
	 */
	static final long serialVersionUID = -2105572661l;

	/**
	 * -1 means the hash has not been computed yet; hashCode() fills it in lazily from the numeric
	 * expression id.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity belongs to; updateRelations looks up referenced entities through
	 * it, so it must be set before that call. It is not written by writeExternal, so a
	 * deserialized instance starts with null here.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable needs a public no-argument constructor to rebuild instances before
	 * readExternal fills the columns; parentDataSet stays null until setParentDataSet is called.
	 */
	public Num_Expr_Opr_IExpr() 
	{
		hashCode = -1;
	}

	public Num_Expr_Opr_IExpr(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the four column values into an entity owned by the given data set; the referenced
	 * beans are not copied, so the copy needs its own updateRelations call to get them.
	 */
	public Num_Expr_Opr_IExpr(EntityDataSet parentDataSet, Num_Expr_Opr_IExpr copyObject)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		this.numericExpressionId = copyObject.getNumericExpressionId();

		this.leftExpressionId = copyObject.getLeftExpressionId();

		this.operator = copyObject.getOperator();

		this.rightExpressionId = copyObject.getRightExpressionId();

	}

	/**
	 * Value object for looking up this entity by key in a data set: it holds only the numeric
	 * expression id and keeps its hash precomputed, for example id 10 gives hash 10 and the text
	 * "[10]".
	 */
	public static class NumExprOprIExprEntityKey implements EntityKey
	{
		private final int hashCode;

		private final long numericExpressionId;

		public NumExprOprIExprEntityKey(long numericExpressionId) 
		{
			this.numericExpressionId = numericExpressionId;

			hashCode = Long.hashCode(numericExpressionId);
		}

		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// The exact class check means a subclass key is never equal to this one, even with the
			// same id.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}

			NumExprOprIExprEntityKey passedEntityKey = (NumExprOprIExprEntityKey)object;

			if(numericExpressionId!=passedEntityKey.numericExpressionId)
			{
				return false;
			}

			return true;
		}

		public int hashCode()
		{
			return hashCode;
		}

		public String toString()
		{
			return "["+numericExpressionId+"]";
		}
	}

	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new Num_Expr_Opr_IExpr(parentDataSet,this);
	}

	public String getTableNameInDataBase() 
	{
		return "Num_Expr_Opr_IExpr";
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
	 * The Long id is unboxed into the key's long constructor argument, so numericExpressionId must
	 * be set first or a NullPointerException follows.
	 */
	public EntityKey getPrimaryKey() 
	{
		return new NumExprOprIExprEntityKey(numericExpressionId);
	}


	/**
	 * Builds a row carrying only the primary key column, enough to identify this record without
	 * its other values.
	 */
	public Row getRowWithPK() 
	{
		Row row = new Row("Num_Expr_Opr_IExpr");
		row.set("NUMERIC_EXPRESSION_ID",this.numericExpressionId);

		return row;
	}

	/**
	 * Criteria on Num_Expr_Opr_IExpr.NUMERIC_EXPRESSION_ID against this entity's current id; it
	 * reads the field at call time, so set the id first.
	 */
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria=null;

		Column NUMERIC_EXPRESSION_IDColumn = new Column("Num_Expr_Opr_IExpr","NUMERIC_EXPRESSION_ID");

		pkCriteria=new Criteria(NUMERIC_EXPRESSION_IDColumn,numericExpressionId,0);

		return pkCriteria;
	}

	/**
	 * The one primary key column; getPKColumnDetails hands out this same array, so writing into it
	 * changes what isPrimaryKey reports.
	 */
	private static String[] pkColumns = {"NUMERIC_EXPRESSION_ID"};

	/**
	 * Primary key; updateRelations also resolves it to a Numeric_Expressions entity, so it doubles
	 * as a reference to that table.
	 */
	private Long numericExpressionId;

	/**
	 * Refers to a Numeric_Expressions entity by its NUMERIC_EXPRESSION_ID, as
	 * getLeftExpressionIdJoin pairs it.
	 */
	private Long leftExpressionId;

	/**
	 * Stored as an Integer and serialized with writeInt, unlike the three long id columns.
	 */
	private Integer operator;

	/**
	 * Refers to an Integral_Expressions entity by its INTEGRAL_EXPRESSION_ID.
	 */
	private Long rightExpressionId;

	/**
	 * Referenced entities filled by updateRelations or the bean setters; they take no part in
	 * equals, hashCode, toString or serialization.
	 */
	private Numeric_Expressions numericExpressionIdBean;

	private Numeric_Expressions leftExpressionIdBean;

	private Integral_Expressions rightExpressionIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column: ("NUMERIC_EXPRESSION_ID") gives true,
	 * ("NUMERIC_EXPRESSION_ID","OPERATOR") gives false at the second name, and a call with no
	 * names gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ... columnNames)
	{
		for(int i=0;i<columnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns a column value by its database name; an unknown name also yields null, so a null
	 * result does not tell a missing column from an unset value.
	 */
	public Object get(String columnName)
	{
		if("NUMERIC_EXPRESSION_ID".equals(columnName))
		{
			return this.getNumericExpressionId();
		}
		if("LEFT_EXPRESSION_ID".equals(columnName))
		{
			return this.getLeftExpressionId();
		}
		if("OPERATOR".equals(columnName))
		{
			return this.getOperator();
		}
		if("RIGHT_EXPRESSION_ID".equals(columnName))
		{
			return this.getRightExpressionId();
		}
		return null;
	}

    /**
     * This is the setter for the NUMERIC_EXPRESSION_ID column
     *
     */

	public void setNumericExpressionId(Long numericExpressionId)
	{
		this.numericExpressionId = numericExpressionId;
	}

    /**
     * This is the getter for the NUMERIC_EXPRESSION_ID column
     *
     */

	public Long getNumericExpressionId()
	{
		return numericExpressionId;
	}

    /**
     * This is the setter for the LEFT_EXPRESSION_ID column
     *
     */

	public void setLeftExpressionId(Long leftExpressionId)
	{
		this.leftExpressionId = leftExpressionId;
	}

    /**
     * This is the getter for the LEFT_EXPRESSION_ID column
     *
     */

	public Long getLeftExpressionId()
	{
		return leftExpressionId;
	}

    /**
     * This is the setter for the OPERATOR column
     *
     */

	public void setOperator(Integer operator)
	{
		this.operator = operator;
	}

    /**
     * This is the getter for the OPERATOR column
     *
     */

	public Integer getOperator()
	{
		return operator;
	}

    /**
     * This is the setter for the RIGHT_EXPRESSION_ID column
     *
     */

	public void setRightExpressionId(Long rightExpressionId)
	{
		this.rightExpressionId = rightExpressionId;
	}

    /**
     * This is the getter for the RIGHT_EXPRESSION_ID column
     *
     */

	public Long getRightExpressionId()
	{
		return rightExpressionId;
	}

    /**
     * This is the setter for the entity referenced by the NUMERIC_EXPRESSION_ID column
     */

	public void setNumericExpressionIdBean(Numeric_Expressions numericExpressionId)
	{
		this.numericExpressionIdBean = numericExpressionId;
	}

    /**
     * This is the getter for the entity referenced by the NUMERIC_EXPRESSION_ID column
     */

	public Numeric_Expressions getNumericExpressionIdBean()
	{
		return numericExpressionIdBean;
	}

    /**
     * This is the setter for the entity referenced by the LEFT_EXPRESSION_ID column
     */

	public void setLeftExpressionIdBean(Numeric_Expressions leftExpressionId)
	{
		this.leftExpressionIdBean = leftExpressionId;
	}

    /**
     * This is the getter for the entity referenced by the LEFT_EXPRESSION_ID column
     */

	public Numeric_Expressions getLeftExpressionIdBean()
	{
		return leftExpressionIdBean;
	}

    /**
     * This is the setter for the entity referenced by the RIGHT_EXPRESSION_ID column
     */

	public void setRightExpressionIdBean(Integral_Expressions rightExpressionId)
	{
		this.rightExpressionIdBean = rightExpressionId;
	}

    /**
     * This is the getter for the entity referenced by the RIGHT_EXPRESSION_ID column
     */

	public Integral_Expressions getRightExpressionIdBean()
	{
		return rightExpressionIdBean;
	}

    /**
     * Wraps the single id predicate in an all-of predicate, so it matches exactly when
     * numericExpressionIdEqual(numericExpressionId) matches.
     */
    public static Predicate getPKPredicate(Long numericExpressionId)
    {
        return PredicateUtils.allPredicate(new Predicate[]{numericExpressionIdEqual(numericExpressionId)});
    }

	/**
	 * Replaces all four column values from a persistence row; a null row is ignored, and a value
	 * of the wrong type fails with ClassCastException at the casts.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// Compares against the row's original table name, so a row from any other table is
		// rejected before any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setNumericExpressionId((Long)(row.get("NUMERIC_EXPRESSION_ID")));
		
		setLeftExpressionId((Long)(row.get("LEFT_EXPRESSION_ID")));
		
		setOperator((Integer)(row.get("OPERATOR")));
		
		setRightExpressionId((Long)(row.get("RIGHT_EXPRESSION_ID")));
		
	}

	/**
	 * Loads by column position in the order NUMERIC_EXPRESSION_ID, LEFT_EXPRESSION_ID, OPERATOR,
	 * RIGHT_EXPRESSION_ID; reordering the table's columns requires changing these indexes.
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

		// When the row carries every column, all four fields are overwritten without per-column
		// checks.
		if(row.allColumnValuesPresent())
		{
			setNumericExpressionId((Long)row.get(0));
			setLeftExpressionId((Long)row.get(1));
			setOperator((Integer)row.get(2));
			setRightExpressionId((Long)row.get(3));
		}
		else
		{

			// Partial row: only the columns present are written, so absent ones keep their earlier
			// values and a partial update can merge into an existing entity.
			if(row.isColumnValuePresent(0))
			{
				setNumericExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setLeftExpressionId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setOperator((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setRightExpressionId((Long)row.get(3));
			}
		}
	}

	/**
	 * Resolves each non-null id to its referenced entity in parentDataSet, stores it as a bean and
	 * records the link in the data set's relation index under the column name. A null id or a
	 * failed lookup leaves that bean untouched, so an earlier bean is not cleared.
	 */
	public void updateRelations()
	{
		Numeric_Expressions numExprOprIexprFkEntity = null;

		if(numericExpressionId != null )
		{
			// If NUMERIC_EXPRESSION_ID is the referenced entity's key, the lookup goes by key;
			// otherwise it falls back to matching with an equality predicate.
			if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID"))
			{
				Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey(numericExpressionId);
				numExprOprIexprFkEntity = (Numeric_Expressions)parentDataSet.getEntity("Numeric_Expressions",key);
			}
			else
			{
				BeanPredicate numExprOprIexprFkPredicate = Numeric_Expressions.numericExpressionIdEqual(numericExpressionId);
				numExprOprIexprFkEntity = (Numeric_Expressions)parentDataSet.getEntity(numExprOprIexprFkPredicate);
			}
		}
		if(numExprOprIexprFkEntity != null) 
		{
			setNumericExpressionIdBean(numExprOprIexprFkEntity);
			parentDataSet.updateRelationIndex(numExprOprIexprFkEntity, this, "NUMERIC_EXPRESSION_ID");
		}

		// Same lookup for LEFT_EXPRESSION_ID, which also points into Numeric_Expressions and so
		// uses that table's key column.
		Numeric_Expressions numExprOprIexprFk1Entity = null;

		if(leftExpressionId != null )
		{
			if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID"))
			{
				Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey(leftExpressionId);
				numExprOprIexprFk1Entity = (Numeric_Expressions)parentDataSet.getEntity("Numeric_Expressions",key);
			}
			else
			{
				BeanPredicate numExprOprIexprFk1Predicate = Numeric_Expressions.numericExpressionIdEqual(leftExpressionId);
				numExprOprIexprFk1Entity = (Numeric_Expressions)parentDataSet.getEntity(numExprOprIexprFk1Predicate);
			}
		}
		if(numExprOprIexprFk1Entity != null) 
		{
			setLeftExpressionIdBean(numExprOprIexprFk1Entity);
			parentDataSet.updateRelationIndex(numExprOprIexprFk1Entity, this, "LEFT_EXPRESSION_ID");
		}

		// RIGHT_EXPRESSION_ID is resolved in Integral_Expressions through its
		// INTEGRAL_EXPRESSION_ID key instead.
		Integral_Expressions numExprOprIexprFk2Entity = null;

		if(rightExpressionId != null )
		{
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID"))
			{
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(rightExpressionId);
				numExprOprIexprFk2Entity = (Integral_Expressions)parentDataSet.getEntity("Integral_Expressions",key);
			}
			else
			{
				BeanPredicate numExprOprIexprFk2Predicate = Integral_Expressions.integralExpressionIdEqual(rightExpressionId);
				numExprOprIexprFk2Entity = (Integral_Expressions)parentDataSet.getEntity(numExprOprIexprFk2Predicate);
			}
		}
		if(numExprOprIexprFk2Entity != null) 
		{
			setRightExpressionIdBean(numExprOprIexprFk2Entity);
			parentDataSet.updateRelationIndex(numExprOprIexprFk2Entity, this, "RIGHT_EXPRESSION_ID");
		}

	}

	// operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in
	public boolean evaluate(String columnName,Object value,int operator)
	{
		// Picks the column by name and compares its current value with the given value; an unknown
		// column, or codes 2, 3 and above 9, yield false. Range codes cast both sides, so value
		// must be a Long (an Integer for OPERATOR), while codes 8 and 9 need a Collection, or a
		// ClassCastException is thrown.
		if("NUMERIC_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getNumericExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getNumericExpressionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual((Long)getNumericExpressionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan((Long)getNumericExpressionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((Long)getNumericExpressionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan((Long)getNumericExpressionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getNumericExpressionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getNumericExpressionId(),(Collection)value);
				default:
					return false;
			}
		}
		else if("LEFT_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getLeftExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getLeftExpressionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual((Long)getLeftExpressionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan((Long)getLeftExpressionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((Long)getLeftExpressionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan((Long)getLeftExpressionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getLeftExpressionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getLeftExpressionId(),(Collection)value);
				default:
					return false;
			}
		}
		else if("OPERATOR".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getOperator(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getOperator(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual((Integer)getOperator(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan((Integer)getOperator(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((Integer)getOperator(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan((Integer)getOperator(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(getOperator(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getOperator(),(Collection)value);
				default:
					return false;
			}
		}
		else if("RIGHT_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getRightExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getRightExpressionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual((Long)getRightExpressionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan((Long)getRightExpressionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((Long)getRightExpressionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan((Long)getRightExpressionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getRightExpressionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getRightExpressionId(),(Collection)value);
				default:
					return false;
			}
		}
		return false;
	}


	/**
	 * Identity rests on the numeric expression id alone: two entities with id 10 but different
	 * operators are equal, and two with null ids are also equal.
	 */
	public boolean equals(Object object) 
	{
		if(object==null)
		{
			return false;
		}

		if(this==object)
		{
			return true;
		}

		if(!(object instanceof Num_Expr_Opr_IExpr))
		{
			return false;
		}

		Num_Expr_Opr_IExpr passedNum_Expr_Opr_IExpr = (Num_Expr_Opr_IExpr)object;

		// Null flags are taken first so that equals is never called on a null id.
		boolean isPassedNumericExpressionIdNull = passedNum_Expr_Opr_IExpr.getNumericExpressionId()==null;
		boolean isThisNumericExpressionIdNull = numericExpressionId==null;
		if(isPassedNumericExpressionIdNull==false && isThisNumericExpressionIdNull==false)
		{
			if(passedNum_Expr_Opr_IExpr.getNumericExpressionId().equals(this.numericExpressionId)==false)
			{
				return false;
			}
		}
		else
		{
			// Reached when at least one id is null; the objects are equal only if both are null.
			if(isPassedNumericExpressionIdNull!= isThisNumericExpressionIdNull)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Computed once from the id and then cached: id 10 gives Long hash 10, so the result is -1 +
	 * 10 = 9, and a null id leaves -1. Changing the id after the first call does not update the
	 * cached value, so set it before placing the entity in a hash-based collection.
	 */
	public int hashCode() 
	{
		if(this.hashCode==-1)
		{
			if(numericExpressionId!= null)
			{
				hashCode+=numericExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Prints every column in table order, null ones as "null", for example
	 * Num_Expr_Opr_IExpr={NUMERIC_EXPRESSION_ID=10,LEFT_EXPRESSION_ID=null,OPERATOR=2,RIGHT_EXPRESSION_ID=7}.
	 */
	public String toString() 
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("NUMERIC_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getNumericExpressionId());
		sb.append(comma);

		sb.append("LEFT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getLeftExpressionId());
		sb.append(comma);

		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append(comma);

		sb.append("RIGHT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getRightExpressionId());
		sb.append("}");

		return sb.toString();
	}


	/**
	 * Each column is written as a marker byte, 'p' when null or 's' followed by the value. With id
	 * 10 and the other columns null the output is 's', the long 10, then 'p', 'p', 'p', which is
	 * 12 bytes; with all four set it is 4 markers plus 8+8+4+8 bytes, 32 in total.
	 */
	public void writeExternal(ObjectOutput out)throws IOException
	{
		if(this.numericExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.numericExpressionId);
		}
		if(this.leftExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.leftExpressionId);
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
		if(this.rightExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.rightExpressionId);
		}

	}

	/**
	 * Must read columns in the same order and widths as writeExternal. Any marker other than 'p'
	 * counts as present, and a field whose marker is 'p' keeps its current value, which is null on
	 * a freshly constructed instance.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			this.numericExpressionId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.leftExpressionId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.operator = in.readInt();
		}
		if(in.readByte()!='p')
		{
			this.rightExpressionId = in.readLong();
		}

	}

	/**
	 * Each factory pairs this table and one column with a value and an operator code, using the
	 * same codes that evaluate handles.
	 */
	public static BeanPredicate numericExpressionIdEqual(Long numericExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","NUMERIC_EXPRESSION_ID",numericExpressionId,0);
	}

	public static BeanPredicate numericExpressionIdGreaterThanOrEqual(Long numericExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","NUMERIC_EXPRESSION_ID",numericExpressionId,4);
	}

	public static BeanPredicate numericExpressionIdGreaterThan(Long numericExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","NUMERIC_EXPRESSION_ID",numericExpressionId,5);
	}

	/**
	 * The In and NotIn variants take a list of values instead of one value and use codes 8 and 9.
	 */
	public static BeanPredicate numericExpressionIdIn(List<Long> numericExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","NUMERIC_EXPRESSION_ID",numericExpressionId,8);
	}

	public static BeanPredicate numericExpressionIdLessThanOrEqual(Long numericExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","NUMERIC_EXPRESSION_ID",numericExpressionId,6);
	}

	public static BeanPredicate numericExpressionIdLessThan(Long numericExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","NUMERIC_EXPRESSION_ID",numericExpressionId,7);
	}

	public static BeanPredicate numericExpressionIdNotEqual(Long numericExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","NUMERIC_EXPRESSION_ID",numericExpressionId,1);
	}

	public static BeanPredicate numericExpressionIdNotIn(List<Long> numericExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","NUMERIC_EXPRESSION_ID",numericExpressionId,9);
	}

	/**
	 * Predicates on LEFT_EXPRESSION_ID, built the same way as the numeric expression id ones.
	 */
	public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","LEFT_EXPRESSION_ID",leftExpressionId,0);
	}

	public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","LEFT_EXPRESSION_ID",leftExpressionId,4);
	}

	public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","LEFT_EXPRESSION_ID",leftExpressionId,5);
	}

	public static BeanPredicate leftExpressionIdIn(List<Long> leftExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","LEFT_EXPRESSION_ID",leftExpressionId,8);
	}

	public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","LEFT_EXPRESSION_ID",leftExpressionId,6);
	}

	public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","LEFT_EXPRESSION_ID",leftExpressionId,7);
	}

	public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","LEFT_EXPRESSION_ID",leftExpressionId,1);
	}

	public static BeanPredicate leftExpressionIdNotIn(List<Long> leftExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","LEFT_EXPRESSION_ID",leftExpressionId,9);
	}

	/**
	 * Operator predicates take Integer values, matching the column's type and the Integer casts in
	 * evaluate.
	 */
	public static BeanPredicate operatorEqual(Integer operator)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","OPERATOR",operator,0);
	}

	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","OPERATOR",operator,4);
	}

	public static BeanPredicate operatorGreaterThan(Integer operator)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","OPERATOR",operator,5);
	}

	public static BeanPredicate operatorIn(List<Integer> operator)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","OPERATOR",operator,8);
	}

	public static BeanPredicate operatorLessThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","OPERATOR",operator,6);
	}

	public static BeanPredicate operatorLessThan(Integer operator)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","OPERATOR",operator,7);
	}

	public static BeanPredicate operatorNotEqual(Integer operator)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","OPERATOR",operator,1);
	}

	public static BeanPredicate operatorNotIn(List<Integer> operator)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","OPERATOR",operator,9);
	}

	/**
	 * Predicates on RIGHT_EXPRESSION_ID, built the same way as the other columns' predicates.
	 */
	public static BeanPredicate rightExpressionIdEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","RIGHT_EXPRESSION_ID",rightExpressionId,0);
	}

	public static BeanPredicate rightExpressionIdGreaterThanOrEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","RIGHT_EXPRESSION_ID",rightExpressionId,4);
	}

	public static BeanPredicate rightExpressionIdGreaterThan(Long rightExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","RIGHT_EXPRESSION_ID",rightExpressionId,5);
	}

	public static BeanPredicate rightExpressionIdIn(List<Long> rightExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","RIGHT_EXPRESSION_ID",rightExpressionId,8);
	}

	public static BeanPredicate rightExpressionIdLessThanOrEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","RIGHT_EXPRESSION_ID",rightExpressionId,6);
	}

	public static BeanPredicate rightExpressionIdLessThan(Long rightExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","RIGHT_EXPRESSION_ID",rightExpressionId,7);
	}

	public static BeanPredicate rightExpressionIdNotEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","RIGHT_EXPRESSION_ID",rightExpressionId,1);
	}

	public static BeanPredicate rightExpressionIdNotIn(List<Long> rightExpressionId)
	{
		return new BeanPredicate("Num_Expr_Opr_IExpr","RIGHT_EXPRESSION_ID",rightExpressionId,9);
	}

	/**
	 * Join with Numeric_Expressions as the base table and this table as the referencing table,
	 * pairing NUMERIC_EXPRESSION_ID on both sides by array position.
	 */
	public static Join getNumericExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};

		Join numberExpOperatIntegralJoin = new Join("Numeric_Expressions","Num_Expr_Opr_IExpr",baseColumns,refColumns,joinType);

		return numberExpOperatIntegralJoin;
	}

	/**
	 * Same column pairing as getNumericExpressionIdJoin with the roles swapped: this table becomes
	 * the base and Numeric_Expressions the referenced table.
	 */
	public static Join getReversedNumericExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};

		Join reversedNumericExpressionIdJoin = new Join("Num_Expr_Opr_IExpr","Numeric_Expressions",baseColumns,refColumns,joinType);

		return reversedNumericExpressionIdJoin;
	}

	/**
	 * A null or empty alias falls back to the plain table name, so callers can alias just one side
	 * of the join.
	 */
	public static Join getNumericExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};

		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() == true ? new Table("Numeric_Expressions") : new Table("Numeric_Expressions",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() == true ? new Table("Num_Expr_Opr_IExpr") : new Table("Num_Expr_Opr_IExpr",refTableAlias);

		Join numberExpOperatIntegralJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return numberExpOperatIntegralJoin;
	}

	/**
	 * Aliased form of the reversed join; each alias is applied only when non-empty.
	 */
	public static Join getReversedNumericExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};

		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() == true ? new Table("Num_Expr_Opr_IExpr") : new Table("Num_Expr_Opr_IExpr",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() == true ? new Table("Numeric_Expressions") : new Table("Numeric_Expressions",refTableAlias);

		Join reversedNumericExpressionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return reversedNumericExpressionIdJoin;
	}

	/**
	 * Pairs Numeric_Expressions.NUMERIC_EXPRESSION_ID with this table's LEFT_EXPRESSION_ID, the
	 * same link that updateRelations follows for the left bean.
	 */
	public static Join getLeftExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refColumns = {"LEFT_EXPRESSION_ID"};

		Join expOperatExpNumericExpressionsJoin = new Join("Numeric_Expressions","Num_Expr_Opr_IExpr",baseColumns,refColumns,joinType);

		return expOperatExpNumericExpressionsJoin;
	}

	/**
	 * Reversed left join: base and referenced columns trade places along with the tables, so
	 * LEFT_EXPRESSION_ID is now on the base side.
	 */
	public static Join getReversedLeftExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns = {"LEFT_EXPRESSION_ID"};

		Join reversedLeftExpressionIdJoin = new Join("Num_Expr_Opr_IExpr","Numeric_Expressions",baseColumns,refColumns,joinType);

		return reversedLeftExpressionIdJoin;
	}

	/**
	 * Aliased left join; the column pairing is unchanged, only the table references may carry
	 * aliases.
	 */
	public static Join getLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] refColumns = {"LEFT_EXPRESSION_ID"};

		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() == true ? new Table("Numeric_Expressions") : new Table("Numeric_Expressions",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() == true ? new Table("Num_Expr_Opr_IExpr") : new Table("Num_Expr_Opr_IExpr",refTableAlias);

		Join expOperatExpNumericExpressionsJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return expOperatExpNumericExpressionsJoin;
	}

	/**
	 * Aliased reversed left join, with the same empty-alias fallback as the other aliased joins.
	 */
	public static Join getReversedLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns = {"LEFT_EXPRESSION_ID"};

		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() == true ? new Table("Num_Expr_Opr_IExpr") : new Table("Num_Expr_Opr_IExpr",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() == true ? new Table("Numeric_Expressions") : new Table("Numeric_Expressions",refTableAlias);

		Join reversedLeftExpressionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return reversedLeftExpressionIdJoin;
	}

	/**
	 * Pairs Integral_Expressions.INTEGRAL_EXPRESSION_ID with this table's RIGHT_EXPRESSION_ID, the
	 * link that updateRelations resolves for the right bean.
	 */
	public static Join getRightExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"RIGHT_EXPRESSION_ID"};

		Join expOperatExpIntegralExprJoin = new Join("Integral_Expressions","Num_Expr_Opr_IExpr",baseColumns,refColumns,joinType);

		return expOperatExpIntegralExprJoin;
	}

	/**
	 * Reversed right join with this table on the base side and Integral_Expressions as the
	 * referenced table.
	 */
	public static Join getReversedRightExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"RIGHT_EXPRESSION_ID"};

		Join reversedRightExpressionIdJoin = new Join("Num_Expr_Opr_IExpr","Integral_Expressions",baseColumns,refColumns,joinType);

		return reversedRightExpressionIdJoin;
	}

	/**
	 * Aliased right join; a null or empty alias means that side uses its plain table name.
	 */
	public static Join getRightExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"RIGHT_EXPRESSION_ID"};

		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() == true ? new Table("Integral_Expressions") : new Table("Integral_Expressions",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() == true ? new Table("Num_Expr_Opr_IExpr") : new Table("Num_Expr_Opr_IExpr",refTableAlias);

		Join expOperatExpIntegralExprJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return expOperatExpIntegralExprJoin;
	}

	/**
	 * Aliased reversed right join, keeping RIGHT_EXPRESSION_ID paired with INTEGRAL_EXPRESSION_ID.
	 */
	public static Join getReversedRightExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"RIGHT_EXPRESSION_ID"};

		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() == true ? new Table("Num_Expr_Opr_IExpr") : new Table("Num_Expr_Opr_IExpr",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() == true ? new Table("Integral_Expressions") : new Table("Integral_Expressions",refTableAlias);

		Join reversedRightExpressionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return reversedRightExpressionIdJoin;
	}
}
