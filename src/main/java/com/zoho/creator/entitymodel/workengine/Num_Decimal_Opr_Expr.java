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
 * Entity for one row of Num_Decimal_Opr_Expr, identified by NUMERIC_EXPRESSION_ID. Both
 * NUMERIC_EXPRESSION_ID and RIGHT_EXPRESSION_ID refer to rows of Numeric_Expressions, and those
 * rows are resolved into the two bean fields by updateRelations.
 */
public class Num_Decimal_Opr_Expr  implements Entity,Externalizable
{
	/**
	 * Serialization checks this value even for Externalizable classes, so changing it makes
	 * streams already written unreadable.
	 */
	static final long serialVersionUID = 1725495510L;
	private int hashCode = -1;
	/**
	 * Primary-key value for this table. The hash is computed once in the constructor, which is
	 * sound because the id is final. equals requires exactly this class, so a key of another type
	 * never matches, even with the same number.
	 */
	static public class NumDecimalOprExprEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long numericExpressionId;

		public NumDecimalOprExprEntityKey(long numericExpressionId)
		{
			this.numericExpressionId = numericExpressionId;
			hashCode = Long.hashCode(numericExpressionId);
		}
		@Override
		public boolean equals(Object object)
		{
			if(this == object){
				return true;
			}
			if(object == null || getClass()!= object.getClass()){
				return false;
			}
			NumDecimalOprExprEntityKey passedEntityKey = (NumDecimalOprExprEntityKey)object;
			if(this.numericExpressionId != passedEntityKey.numericExpressionId){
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
			return "[" + numericExpressionId+ "]";

		}
	}
	@Override
	public Entity getCopy(final EntityDataSet parentDataSet)
	{
		// The copy belongs to the data set passed in, not to this entity's own data set.
		return new Num_Decimal_Opr_Expr(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Num_Decimal_Opr_Expr";
	}
	private EntityDataSet parentDataSet;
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
	/**
	 * Externalizable needs a public no-argument constructor to create the instance before
	 * readExternal fills it.
	 */
	public Num_Decimal_Opr_Expr()
	{
		super();
		this.hashCode = -1;
	}
	public Num_Decimal_Opr_Expr(EntityDataSet parentDataSet)
	{
		super();
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Only the four column values are copied. The resolved beans stay null until updateRelations
	 * runs against the new data set, and the hash cache starts over.
	 */
	public Num_Decimal_Opr_Expr(EntityDataSet parentDataSet,Num_Decimal_Opr_Expr numDecimalOprExprEntity)
	{
		super();
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.numericExpressionId = numDecimalOprExprEntity.getNumericExpressionId();
		this.constant = numDecimalOprExprEntity.getConstant();
		this.operator = numDecimalOprExprEntity.getOperator();
		this.rightExpressionId = numDecimalOprExprEntity.getRightExpressionId();
	}
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// The key holds a primitive long, so a null numericExpressionId throws a
		// NullPointerException when it is unboxed here. The id must be set before this is called.
		return new Num_Decimal_Opr_Expr.NumDecimalOprExprEntityKey(numericExpressionId);
	}
	@Override
	public Row getRowWithPK()
	{
		// Only the key column is set, which is all that is needed to identify the row.
		Row temp = new Row("Num_Decimal_Opr_Expr");
		temp.set("NUMERIC_EXPRESSION_ID", this.numericExpressionId);
		return temp;
	}
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column NUMERIC_EXPRESSION_IDColumn = new Column("Num_Decimal_Opr_Expr", "NUMERIC_EXPRESSION_ID");
		// The criteria is on the single key column with this entity's current id.
		pkCriteria = new Criteria(NUMERIC_EXPRESSION_IDColumn, numericExpressionId, 0);

		return pkCriteria;
	}
	private static String[] pkColumns = new String[]{"NUMERIC_EXPRESSION_ID"};
	private Long numericExpressionId;
	private Double constant;
	private Integer operator;
	private Long rightExpressionId;
	private Numeric_Expressions numericExpressionIdBean;
	private Numeric_Expressions rightExpressionIdBean;

	/**
	 * Returns the shared array itself, so changing its contents also changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is a primary-key column, and an empty argument list
	 * also returns true. For example, ("NUMERIC_EXPRESSION_ID") is true, while
	 * ("NUMERIC_EXPRESSION_ID", "CONSTANT") is false.
	 */
	public static boolean isPrimaryKey(String ... keys)
	{
		for (int i=0;i<keys.length;i++)
		{
			if(ArrayUtils.contains(pkColumns, keys[i]) == false)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName)
	{
		if("NUMERIC_EXPRESSION_ID".equals(columnName))
		{
			return getNumericExpressionId();
		}
		else if("CONSTANT".equals(columnName))
		{
			return getConstant();
		}
		else if("OPERATOR".equals(columnName))
		{
			return getOperator();
		}
		else if("RIGHT_EXPRESSION_ID".equals(columnName))
		{
			return getRightExpressionId();
		}
		return null;
	}
	public void setNumericExpressionId(Long numericExpressionId)
	{
		this.numericExpressionId = numericExpressionId;
	}
	public Long getNumericExpressionId()
	{
		return numericExpressionId;
	}
	public void setConstant(Double constant)
	{
		this.constant = constant;
	}
	public Double getConstant()
	{
		return constant;
	}
	public void setOperator(Integer operator)
	{
		this.operator = operator;
	}
	public Integer getOperator()
	{
		return operator;
	}
	public void setRightExpressionId(Long rightExpressionId)
	{
		this.rightExpressionId = rightExpressionId;
	}
	public Long getRightExpressionId()
	{
		return rightExpressionId;
	}
	public void setNumericExpressionIdBean(Numeric_Expressions numericExpressionIdBean)
	{
		this.numericExpressionIdBean = numericExpressionIdBean;
	}
	public Numeric_Expressions getNumericExpressionIdBean()
	{
		return numericExpressionIdBean;
	}
	public void setRightExpressionIdBean(Numeric_Expressions rightExpressionIdBean)
	{
		this.rightExpressionIdBean = rightExpressionIdBean;
	}
	public Numeric_Expressions getRightExpressionIdBean()
	{
		return rightExpressionIdBean;
	}
	/**
	 * The all-predicate matches only when every key-column predicate matches. With one key column,
	 * that is just the id test.
	 */
	public static Predicate getPKPredicate(Long numericExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{Num_Decimal_Opr_Expr.numericExpressionIdEqual(numericExpressionId)});
	}
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// A row from another table is rejected before any field changes, so a mismatch leaves this
		// entity unchanged.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four columns are overwritten, so a null value in the row clears the field. Each
		// value must already have the field's boxed type, or the cast throws ClassCastException.
		this.setNumericExpressionId((Long )row.get("NUMERIC_EXPRESSION_ID"));
		this.setConstant((Double )row.get("CONSTANT"));
		this.setOperator((Integer )row.get("OPERATOR"));
		this.setRightExpressionId((Long )row.get("RIGHT_EXPRESSION_ID"));
		return;
	}
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		else if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		else if(row.allColumnValuesPresent())
		{
			// Positions 0 to 3 follow the order NUMERIC_EXPRESSION_ID, CONSTANT, OPERATOR,
			// RIGHT_EXPRESSION_ID, which is the same order get and toString use.
			this.setNumericExpressionId((Long)row.get(0));
			this.setConstant((Double)row.get(1));
			this.setOperator((Integer)row.get(2));
			this.setRightExpressionId((Long)row.get(3));
		}
		else 
		{
			// For a partial row only the columns present are written, and the rest keep their
			// current values.
			if(row.isColumnValuePresent(0))
			{
				this.setNumericExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setConstant((Double)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setOperator((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setRightExpressionId((Long)row.get(3));
			}
		}
	}
	@Override
	public void updateRelations()
	{
		// Both foreign keys refer to Numeric_Expressions.NUMERIC_EXPRESSION_ID. parentDataSet must
		// be set whenever either id is non-null, or the lookup throws a NullPointerException. When
		// the referenced entity is not in the data set, the bean field keeps its earlier value and
		// no relation index entry is added.
		Numeric_Expressions num_expressionsFkEntity  = null;
		if(numericExpressionId != null)
		{
		  // A direct key lookup is used when NUMERIC_EXPRESSION_ID alone is the primary key of
		  // Numeric_Expressions; otherwise a predicate search is used.
		  if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID"))
		  {
			    Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey(numericExpressionId);
			    num_expressionsFkEntity = (Numeric_Expressions)parentDataSet.getEntity("Numeric_Expressions", key);
		  }
		  else
		   {
			   BeanPredicate num_expressionsFkPredicate = Numeric_Expressions.numericExpressionIdEqual(numericExpressionId);
			   num_expressionsFkEntity = (Numeric_Expressions)parentDataSet.getEntity(num_expressionsFkPredicate);
		   }
		 }
		 if(num_expressionsFkEntity != null)
		 {
			setNumericExpressionIdBean(num_expressionsFkEntity);
			this.parentDataSet.updateRelationIndex(num_expressionsFkEntity, this,"NUMERIC_EXPRESSION_ID");
		 }
		Numeric_Expressions num_expressionsFk1Entity  = null;
		// RIGHT_EXPRESSION_ID is matched against the NUMERIC_EXPRESSION_ID column of
		// Numeric_Expressions, not against a column of the same name.
		if(rightExpressionId != null)
		{
		  if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID"))
		  {
			    Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey(rightExpressionId);
			    num_expressionsFk1Entity = (Numeric_Expressions)parentDataSet.getEntity("Numeric_Expressions", key);
		  }
		  else
		   {
			   BeanPredicate num_expressionsFk1Predicate = Numeric_Expressions.numericExpressionIdEqual(rightExpressionId);
			   num_expressionsFk1Entity = (Numeric_Expressions)parentDataSet.getEntity(num_expressionsFk1Predicate);
		   }
		 }
		 if(num_expressionsFk1Entity != null)
		 {
			setRightExpressionIdBean(num_expressionsFk1Entity);
			this.parentDataSet.updateRelationIndex(num_expressionsFk1Entity, this,"RIGHT_EXPRESSION_ID");
		 }
	}
	@Override
	@SuppressWarnings("unchecked")
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("NUMERIC_EXPRESSION_ID".equals(columnName))
		{
			// Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
			// equal, 7 less, 8 in and 9 not in, the same codes the predicate factories below pass.
			// Codes 2 and 3, any other code, and unknown column names all fall through to false.
			// For codes 4 to 7 the value must be a Long, or the cast throws ClassCastException.
			// For 8 and 9 it must be a Collection.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getNumericExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getNumericExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getNumericExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getNumericExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getNumericExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getNumericExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getNumericExpressionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getNumericExpressionId(), (Collection)value);
			}
		}
		else if("CONSTANT".equals(columnName))
		{
			// Here codes 4 to 7 need a Double value.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getConstant(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getConstant(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getConstant(), (Double)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getConstant(), (Double)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getConstant(), (Double)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getConstant(), (Double)value);
				case 8:
					return BeanPredicateUtil.in(this.getConstant(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getConstant(), (Collection)value);
			}
		}
		else if("OPERATOR".equals(columnName))
		{
			// Here codes 4 to 7 need an Integer value.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getOperator(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getOperator(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getOperator(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getOperator(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getOperator(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getOperator(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getOperator(), (Collection)value);
			}
		}
		else if("RIGHT_EXPRESSION_ID".equals(columnName))
		{
			// Here codes 4 to 7 need a Long value.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getRightExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getRightExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getRightExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getRightExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getRightExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getRightExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getRightExpressionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getRightExpressionId(), (Collection)value);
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
		if(!(object instanceof Num_Decimal_Opr_Expr))
		{
			return false;
		}
		Num_Decimal_Opr_Expr passedNum_Decimal_Opr_Expr = (Num_Decimal_Opr_Expr)object;
		// Equality rests on NUMERIC_EXPRESSION_ID alone, and two instances with null ids are
		// equal. CONSTANT, OPERATOR and RIGHT_EXPRESSION_ID are ignored, which keeps this
		// consistent with hashCode, since that also reads only the id.
		boolean isPassedNumericExpressionIdNull = passedNum_Decimal_Opr_Expr.getNumericExpressionId() == null;
		boolean isThisNumericExpressionIdNull = this.numericExpressionId == null;
		if(isPassedNumericExpressionIdNull == false && isThisNumericExpressionIdNull == false)
		{
			if(passedNum_Decimal_Opr_Expr.getNumericExpressionId().equals(this.numericExpressionId) == false)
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
	@Override 
	public int hashCode()
	{
		// The hash is cached on the first call and is not recomputed once it has moved off -1. The
		// id must therefore be set before the object goes into a hashed collection, because a
		// later setNumericExpressionId leaves the old hash in place. The cached value is the id's
		// hash minus one, so id 5 gives 4. With a null id it stays -1, which matches every other
		// null-id instance, as equals requires.
		if(this.hashCode==-1)
		{
			if(this.numericExpressionId != null)
			{
				this.hashCode += this.numericExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}
	@Override
	public String toString()
	{
		// Output looks like
		// Num_Decimal_Opr_Expr={NUMERIC_EXPRESSION_ID=7,CONSTANT=2.5,OPERATOR=1,RIGHT_EXPRESSION_ID=null},
		// with null fields printed as "null".
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("NUMERIC_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getNumericExpressionId());
		sb.append(comma);
		sb.append("CONSTANT");
		sb.append(equal);
		sb.append(this.getConstant());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(this.getOperator());
		sb.append(comma);
		sb.append("RIGHT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getRightExpressionId());
		sb.append("}");

		return sb.toString();
	}
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each column is written as a marker byte followed by its value: 'p' when null, or 's' and
		// then the value. The order is fixed as id, constant, operator, right id, and readExternal
		// depends on it, so both methods must change together. Only the four column values are
		// written; parentDataSet, the resolved beans and the cached hash are not.
		if(numericExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(numericExpressionId);
		}
		if(constant == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeDouble(constant);
		}
		if(operator == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(operator);
		}
		if(rightExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(rightExpressionId);
		}
	}
	@Override
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is read as a present value. A 'p' leaves the field untouched
		// rather than setting it to null, so nulls come through correctly only into a fresh
		// instance built by the no-argument constructor.
		if(in.readByte()!='p')
		{
			numericExpressionId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			constant=in.readDouble();
		}
		if(in.readByte()!='p')
		{
			operator=in.readInt();
		}
		if(in.readByte()!='p')
		{
			rightExpressionId=in.readLong();
		}
	}

	/**
	 * This method will return BeanPredicate object for an eq(Equal) operation on numericExpressionId property
	 * @param numericExpressionId numericExpressionId property of type Long
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate numericExpressionIdEqual(Long numericExpressionId)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr","NUMERIC_EXPRESSION_ID" , numericExpressionId, 0);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for gte(is greater than or equal to) operation on numericExpressionId property
	 * @param numericExpressionId numericExpressionId property of type Long
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate numericExpressionIdGreaterThanOrEqual(Long numericExpressionId)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr","NUMERIC_EXPRESSION_ID" , numericExpressionId, 4);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for gt(is greater than) operation on numericExpressionId property
	 * @param numericExpressionId numericExpressionId property of type Long
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate numericExpressionIdGreaterThan(Long numericExpressionId)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 5);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for in operation on numericExpressionId property
	 * @param numericExpressionId numericExpressionId property of type List<Long>
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate numericExpressionIdIn(List<Long> numericExpressionId)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr","NUMERIC_EXPRESSION_ID" , numericExpressionId, 8);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for lte(is less than or equal to) operation on numericExpressionId property
	 * @param numericExpressionId numericExpressionId property of type Long
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate numericExpressionIdLessThanOrEqual(Long numericExpressionId)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr","NUMERIC_EXPRESSION_ID" , numericExpressionId, 6);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for lt(is less than) operation on numericExpressionId property
	 * @param numericExpressionId numericExpressionId property of type Long
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate numericExpressionIdLessThan(Long numericExpressionId)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 7);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for ne(Not Equal) operation on numericExpressionId property
	 * @param numericExpressionId numericExpressionId property of type Long
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate numericExpressionIdNotEqual(Long numericExpressionId)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 1);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for nin(Not In) operation on numericExpressionId property
	 * @param numericExpressionId numericExpressionId property of type List<Long>
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate numericExpressionIdNotIn(List<Long> numericExpressionId)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 9);
		return predicate;
	}

	/**
	 * This method will return BeanPredicate object for an eq(Equal) operation on constant property
	 * @param constant constant property of type Double
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate constantEqual(Double constant)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr","CONSTANT" , constant, 0);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for gte(is greater than or equal to) operation on constant property
	 * @param constant constant property of type Double
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate constantGreaterThanOrEqual(Double constant)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr","CONSTANT" , constant, 4);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for gt(is greater than) operation on constant property
	 * @param constant constant property of type Double
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate constantGreaterThan(Double constant)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr", "CONSTANT", constant, 5);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for in operation on constant property
	 * @param constant constant property of type List<Double>
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate constantIn(List<Double> constant)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr","CONSTANT" , constant, 8);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for lte(is less than or equal to) operation on constant property
	 * @param constant constant property of type Double
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate constantLessThanOrEqual(Double constant)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr","CONSTANT" , constant, 6);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for lt(is less than) operation on constant property
	 * @param constant constant property of type Double
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate constantLessThan(Double constant)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr", "CONSTANT", constant, 7);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for ne(Not Equal) operation on constant property
	 * @param constant constant property of type Double
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate constantNotEqual(Double constant)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr", "CONSTANT", constant, 1);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for nin(Not In) operation on constant property
	 * @param constant constant property of type List<Double>
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate constantNotIn(List<Double> constant)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr", "CONSTANT", constant, 9);
		return predicate;
	}

	/**
	 * This method will return BeanPredicate object for an eq(Equal) operation on operator property
	 * @param operator operator property of type Integer
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate operatorEqual(Integer operator)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr","OPERATOR" , operator, 0);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for gte(is greater than or equal to) operation on operator property
	 * @param operator operator property of type Integer
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr","OPERATOR" , operator, 4);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for gt(is greater than) operation on operator property
	 * @param operator operator property of type Integer
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate operatorGreaterThan(Integer operator)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr", "OPERATOR", operator, 5);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for in operation on operator property
	 * @param operator operator property of type List<Integer>
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate operatorIn(List<Integer> operator)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr","OPERATOR" , operator, 8);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for lte(is less than or equal to) operation on operator property
	 * @param operator operator property of type Integer
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate operatorLessThanOrEqual(Integer operator)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr","OPERATOR" , operator, 6);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for lt(is less than) operation on operator property
	 * @param operator operator property of type Integer
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate operatorLessThan(Integer operator)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr", "OPERATOR", operator, 7);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for ne(Not Equal) operation on operator property
	 * @param operator operator property of type Integer
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate operatorNotEqual(Integer operator)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr", "OPERATOR", operator, 1);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for nin(Not In) operation on operator property
	 * @param operator operator property of type List<Integer>
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate operatorNotIn(List<Integer> operator)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr", "OPERATOR", operator, 9);
		return predicate;
	}

	/**
	 * This method will return BeanPredicate object for an eq(Equal) operation on rightExpressionId property
	 * @param rightExpressionId rightExpressionId property of type Long
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate rightExpressionIdEqual(Long rightExpressionId)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr","RIGHT_EXPRESSION_ID" , rightExpressionId, 0);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for gte(is greater than or equal to) operation on rightExpressionId property
	 * @param rightExpressionId rightExpressionId property of type Long
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate rightExpressionIdGreaterThanOrEqual(Long rightExpressionId)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr","RIGHT_EXPRESSION_ID" , rightExpressionId, 4);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for gt(is greater than) operation on rightExpressionId property
	 * @param rightExpressionId rightExpressionId property of type Long
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate rightExpressionIdGreaterThan(Long rightExpressionId)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 5);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for in operation on rightExpressionId property
	 * @param rightExpressionId rightExpressionId property of type List<Long>
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate rightExpressionIdIn(List<Long> rightExpressionId)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr","RIGHT_EXPRESSION_ID" , rightExpressionId, 8);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for lte(is less than or equal to) operation on rightExpressionId property
	 * @param rightExpressionId rightExpressionId property of type Long
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate rightExpressionIdLessThanOrEqual(Long rightExpressionId)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr","RIGHT_EXPRESSION_ID" , rightExpressionId, 6);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for lt(is less than) operation on rightExpressionId property
	 * @param rightExpressionId rightExpressionId property of type Long
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate rightExpressionIdLessThan(Long rightExpressionId)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 7);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for ne(Not Equal) operation on rightExpressionId property
	 * @param rightExpressionId rightExpressionId property of type Long
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate rightExpressionIdNotEqual(Long rightExpressionId)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 1);
		return predicate;
	}
	/**
	 * This method will return BeanPredicate object for nin(Not In) operation on rightExpressionId property
	 * @param rightExpressionId rightExpressionId property of type List<Long>
	 * @return BeanPredicate Object
	 */
	public static BeanPredicate rightExpressionIdNotIn(List<Long> rightExpressionId)
	{
		BeanPredicate predicate = new BeanPredicate("Num_Decimal_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 9);
		return predicate;
	}

	/**
	 * This method will return fkJoin for NUMERIC_EXPRESSION_ID
	 * @return Join fkJoin
	 */
	public static Join getNumericExpressionIdJoin(int joinType)
	{
		// In the non-reversed joins Numeric_Expressions is the first table and this table the
		// second, and each column array belongs to the table in the same position.
		String baseTable = "Numeric_Expressions";
		String refTable = "Num_Decimal_Opr_Expr";
		String baseColumnNames[] = {"NUMERIC_EXPRESSION_ID"};
		String refColumnNames[] = {"NUMERIC_EXPRESSION_ID"};
		Join join = new Join(baseTable, refTable, baseColumnNames, refColumnNames, joinType);
		return join;
	}
	/**
	 * This method will return fkJoin for NUMERIC_EXPRESSION_ID
	 * @return Join fkJoin
	 */
	public static Join getReversedNumericExpressionIdJoin(int joinType)
	{
		String baseTable = "Num_Decimal_Opr_Expr";
		String refTable = "Numeric_Expressions";
		String baseColumnNames[] = {"NUMERIC_EXPRESSION_ID"};
		String refColumnNames[] = {"NUMERIC_EXPRESSION_ID"};
		// The column arrays are passed swapped because the tables are swapped, so each column name
		// stays with the table that owns it.
		Join join = new Join(baseTable, refTable, refColumnNames, baseColumnNames, joinType);
		return join;
	}
	/**
	 * This method will return fkJoin for NUMERIC_EXPRESSION_ID
	 * @return Join fkJoin
	 */
	public static Join getNumericExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseTable = "Numeric_Expressions";
		String refTable = "Num_Decimal_Opr_Expr";
		String baseColumnNames[] = {"NUMERIC_EXPRESSION_ID"};
		String refColumnNames[] = {"NUMERIC_EXPRESSION_ID"};
		Table table1 = null;
		// A null or empty alias gives an unaliased table. Here baseTableAlias applies to
		// Numeric_Expressions and refTableAlias to this table.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			table1 = new Table(baseTable, baseTableAlias);
		}
		else
		{
			table1 = new Table(baseTable);
		}
		Table table2 = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			table2 = new Table(refTable, refTableAlias);
		}
		else
		{
			table2 = new Table(refTable);
		}
		Join join = new Join(table1, table2, baseColumnNames, refColumnNames, joinType);
		return join;
	}
	/**
	 * This method will return fkJoin for NUMERIC_EXPRESSION_ID
	 * @return Join fkJoin
	 */
	public static Join getReversedNumericExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseTable = "Num_Decimal_Opr_Expr";
		String refTable = "Numeric_Expressions";
		String baseColumnNames[] = {"NUMERIC_EXPRESSION_ID"};
		String refColumnNames[] = {"NUMERIC_EXPRESSION_ID"};
		Table table1 = null;
		// In the reversed form refTableAlias still names Numeric_Expressions and baseTableAlias
		// this table, even though this table comes first in the join.
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			table1 = new Table(refTable, refTableAlias);
		}
		else
		{
			table1 = new Table(refTable);
		}
		Table table2 = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			table2 = new Table(baseTable, baseTableAlias);
		}
		else
		{
			table2 = new Table(baseTable);
		}
		Join join = new Join(table2, table1, refColumnNames, baseColumnNames, joinType);
		return join;
	}
	/**
	 * This method will return fkJoin for RIGHT_EXPRESSION_ID
	 * @return Join fkJoin
	 */
	public static Join getRightExpressionIdJoin(int joinType)
	{
		String baseTable = "Numeric_Expressions";
		String refTable = "Num_Decimal_Opr_Expr";
		String baseColumnNames[] = {"NUMERIC_EXPRESSION_ID"};
		// RIGHT_EXPRESSION_ID of this table joins to NUMERIC_EXPRESSION_ID of Numeric_Expressions.
		String refColumnNames[] = {"RIGHT_EXPRESSION_ID"};
		Join join = new Join(baseTable, refTable, baseColumnNames, refColumnNames, joinType);
		return join;
	}
	/**
	 * This method will return fkJoin for RIGHT_EXPRESSION_ID
	 * @return Join fkJoin
	 */
	public static Join getReversedRightExpressionIdJoin(int joinType)
	{
		String baseTable = "Num_Decimal_Opr_Expr";
		String refTable = "Numeric_Expressions";
		String baseColumnNames[] = {"NUMERIC_EXPRESSION_ID"};
		String refColumnNames[] = {"RIGHT_EXPRESSION_ID"};
		// The swapped arrays keep RIGHT_EXPRESSION_ID with this table, which is the first table in
		// this join.
		Join join = new Join(baseTable, refTable, refColumnNames, baseColumnNames, joinType);
		return join;
	}
	/**
	 * This method will return fkJoin for RIGHT_EXPRESSION_ID
	 * @return Join fkJoin
	 */
	public static Join getRightExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseTable = "Numeric_Expressions";
		String refTable = "Num_Decimal_Opr_Expr";
		String baseColumnNames[] = {"NUMERIC_EXPRESSION_ID"};
		String refColumnNames[] = {"RIGHT_EXPRESSION_ID"};
		Table table1 = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			table1 = new Table(baseTable, baseTableAlias);
		}
		else
		{
			table1 = new Table(baseTable);
		}
		Table table2 = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			table2 = new Table(refTable, refTableAlias);
		}
		else
		{
			table2 = new Table(refTable);
		}
		Join join = new Join(table1, table2, baseColumnNames, refColumnNames, joinType);
		return join;
	}
	/**
	 * This method will return fkJoin for RIGHT_EXPRESSION_ID
	 * @return Join fkJoin
	 */
	public static Join getReversedRightExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseTable = "Num_Decimal_Opr_Expr";
		String refTable = "Numeric_Expressions";
		String baseColumnNames[] = {"NUMERIC_EXPRESSION_ID"};
		String refColumnNames[] = {"RIGHT_EXPRESSION_ID"};
		Table table1 = null;
		// As in the other reversed join, refTableAlias names Numeric_Expressions and
		// baseTableAlias this table.
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			table1 = new Table(refTable, refTableAlias);
		}
		else
		{
			table1 = new Table(refTable);
		}
		Table table2 = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			table2 = new Table(baseTable, baseTableAlias);
		}
		else
		{
			table2 = new Table(baseTable);
		}
		Join join = new Join(table2, table1, refColumnNames, baseColumnNames, joinType);
		return join;
	}
}
