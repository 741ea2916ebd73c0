/*
 * Maps one row of the Bool_Num_Comp_Decimal table to a bean with four nullable column values, one
 * of which is the primary key BOOLEAN_EXPRESSION_ID. Values arrive through update(Row) or
 * update(EntityRow). updateRelations then looks up the Boolean_Expressions and Numeric_Expressions
 * beans that the two id columns point to in the shared parentDataSet. evaluate and the static
 * BeanPredicate factories use one set of operator codes (0, 1 and 4 to 9) for in-memory filtering.
 * The Join factories link this table to the two referenced tables. Identity, hashing and the
 * external byte form each follow a fixed column order.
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

@SuppressWarnings({ "rawtypes", "unused" })
public class Bool_Num_Comp_Decimal implements Entity,Externalizable {
	
	// Identifies the external form written by writeExternal, so a change to the byte layout below
	// would also need this value changed.
	static final long serialVersionUID = 114566051L;
	// Cache for hashCode(); -1 means not yet computed, and every constructor resets it to -1.
	private int	hashCode										=-1;
	// Data set used by updateRelations to find referenced beans; it is neither copied by getCopy's
	// source nor serialized.
	private EntityDataSet parentDataSet;

	// Public no-argument constructor, which Externalizable deserialization requires before
	// readExternal fills the fields.
	public Bool_Num_Comp_Decimal()
	{
		hashCode				= -1;
	}
	public Bool_Num_Comp_Decimal(EntityDataSet power)
	{
		parentDataSet			= power;
		hashCode				= -1;
	}
	// Copies only the four column values; the two resolved beans stay null until updateRelations
	// runs against the new data set.
	public Bool_Num_Comp_Decimal(EntityDataSet power,Bool_Num_Comp_Decimal other)
	{
		parentDataSet			= power;
		hashCode				= -1;
		booleanExpressionId		= other.getBooleanExpressionId();
		leftExpressionId		= other.getLeftExpressionId();
		operator							= other.getOperator();
		constant							= other.getConstant();
	}

	@Override
	public Entity getCopy(EntityDataSet power)
	{
		return new Bool_Num_Comp_Decimal(power, this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "Bool_Num_Comp_Decimal";
	}
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet power)
	{
		parentDataSet = power;
	}
	// Unboxes booleanExpressionId into the key's primitive long, so this throws
	// NullPointerException while the id is null.
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		return new Bool_Num_Comp_Decimal.BoolNumCompDecimalEntityKey(booleanExpressionId);
	}
	// The row carries only the key column, giving persistence just enough to identify this record.
	@Override
	public Row getRowWithPK()
	{
		Row r = new Row("Bool_Num_Comp_Decimal");
		r.set("BOOLEAN_EXPRESSION_ID",booleanExpressionId);
		return r;
	}
	
	// Uses comparator code 0, the same code the equal predicate factories below use.
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column BOOLEAN_EXPRESSION_IDColumn = new Column("Bool_Num_Comp_Decimal", "BOOLEAN_EXPRESSION_ID");
		pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn, booleanExpressionId, 0);
		
		return pkCriteria;
		
	}
	

	// Shared array holding the only primary-key column name.
	private static String[] pkColumns 							= {"BOOLEAN_EXPRESSION_ID"};
	private Long 					booleanExpressionId;
	private Long 					leftExpressionId;
	private Integer 					operator;
	private Double 					constant;
	// Referenced beans, filled only by updateRelations or the setters; they are not part of
	// equals, toString or the external form.
	private Boolean_Expressions 					booleanExpressionIdBean;
	private Numeric_Expressions 					leftExpressionIdBean;
	// Returns the shared static array rather than a copy, so callers must not write into it.
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	// True only when every given name is in pkColumns: ("BOOLEAN_EXPRESSION_ID") gives true,
	// ("BOOLEAN_EXPRESSION_ID", "OPERATOR") gives false. Calling with no names skips the loop and
	// gives true.
	public static boolean isPrimaryKey(String... columnNames)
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
	// Matches the exact upper-case column name; an unknown name returns null, which looks the same
	// as a column whose value is null.
	@Override
	public Object get(String columnName)
	{
		if("BOOLEAN_EXPRESSION_ID".equals(columnName))
			{
			return getBooleanExpressionId();
			}
		if("LEFT_EXPRESSION_ID".equals(columnName))
			{
			return getLeftExpressionId();
			}
		if("OPERATOR".equals(columnName))
			{
			return getOperator();
			}
		if("CONSTANT".equals(columnName))
			{
			return getConstant();
			}
		return null;
	}
	public void setBooleanExpressionId(Long booleanExpressionId)
	{
		this.booleanExpressionId = booleanExpressionId;
	}
	public Long getBooleanExpressionId()
	{
		return booleanExpressionId;
	}
	public void setLeftExpressionId(Long leftExpressionId)
	{
		this.leftExpressionId = leftExpressionId;
	}
	public Long getLeftExpressionId()
	{
		return leftExpressionId;
	}
	public void setOperator(Integer operator)
	{
		this.operator = operator;
	}
	public Integer getOperator()
	{
		return operator;
	}
	public void setConstant(Double constant)
	{
		this.constant = constant;
	}
	public Double getConstant()
	{
		return constant;
	}
	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean)
	{
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}
	public Boolean_Expressions getBooleanExpressionIdBean()
	{
		return booleanExpressionIdBean;
	
	}
	public void setLeftExpressionIdBean(Numeric_Expressions leftExpressionIdBean)
	{
		this.leftExpressionIdBean = leftExpressionIdBean;
	}
	public Numeric_Expressions getLeftExpressionIdBean()
	{
		return leftExpressionIdBean;
	
	}
	// Wraps the single equal predicate in an all-of predicate, so it matches exactly when
	// booleanExpressionId equals the given value.
	public static Predicate getPKPredicate(Long booleanExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{Bool_Num_Comp_Decimal.booleanExpressionIdEqual(booleanExpressionId)});
	
	}
	// A null row leaves the bean unchanged, while a row from another table is rejected before any
	// field is touched.
	@Override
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
		// Every column is overwritten, even with null. A value of another Java type fails the cast
		// with ClassCastException, and the fields before it stay updated.
		setBooleanExpressionId((Long) row.get("BOOLEAN_EXPRESSION_ID"));
		setLeftExpressionId((Long) row.get("LEFT_EXPRESSION_ID"));
		setOperator((Integer) row.get("OPERATOR"));
		setConstant((Double) row.get("CONSTANT"));
	}
	
	// Reads by position, with 0 to 3 in the order BOOLEAN_EXPRESSION_ID, LEFT_EXPRESSION_ID,
	// OPERATOR, CONSTANT, so this order must match the EntityRow's column order.
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// With a full row every field is replaced. Otherwise only the positions marked present
			// are copied, and the rest keep their current values.
			if(row.allColumnValuesPresent())
			{
				setBooleanExpressionId((Long) row.get(0));
				setLeftExpressionId((Long) row.get(1));
				setOperator((Integer) row.get(2));
				setConstant((Double) row.get(3));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setBooleanExpressionId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setLeftExpressionId((Long) row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setOperator((Integer) row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setConstant((Double) row.get(3));
				}
			}
		}
	}

	// Needs parentDataSet set whenever either id is non-null. When a lookup finds nothing, the
	// matching bean field keeps whatever it held before rather than being cleared.
	@Override
	public void updateRelations()
	{
		Boolean_Expressions boolNumCompDecimalFkEntity = null;
		if(booleanExpressionId != null)
		{
			// Uses the faster key lookup when the referenced table's primary key is exactly this
			// column. Otherwise it falls back to a predicate search over the data set.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey toBeFindKey = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
				boolNumCompDecimalFkEntity = (Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions" ,toBeFindKey);
			} 
			else
			{
				BeanPredicate boolNumCompDecimalFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
				boolNumCompDecimalFkEntity = (Boolean_Expressions)parentDataSet.getEntity(boolNumCompDecimalFkPredicate);	
			}
		}
		// Records the link in the data set's relation index under this column name, in addition to
		// setting the bean field.
		if(boolNumCompDecimalFkEntity != null)
		{
			setBooleanExpressionIdBean(boolNumCompDecimalFkEntity);
			parentDataSet.updateRelationIndex(boolNumCompDecimalFkEntity, this, "BOOLEAN_EXPRESSION_ID");
		}
		Numeric_Expressions boolNumCompDecimalFk1Entity = null;
		if(leftExpressionId != null)
		{
			// The referenced column here is NUMERIC_EXPRESSION_ID, while the local column holding
			// its value is LEFT_EXPRESSION_ID.
			if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID"))
			{
				Numeric_Expressions.NumericExpressionsEntityKey toBeFindKey = new Numeric_Expressions.NumericExpressionsEntityKey(leftExpressionId);
				boolNumCompDecimalFk1Entity = (Numeric_Expressions)parentDataSet.getEntity("Numeric_Expressions" ,toBeFindKey);
			} 
			else
			{
				BeanPredicate boolNumCompDecimalFk1Predicate = Numeric_Expressions.numericExpressionIdEqual(leftExpressionId);
				boolNumCompDecimalFk1Entity = (Numeric_Expressions)parentDataSet.getEntity(boolNumCompDecimalFk1Predicate);	
			}
		}
		// Same linking as for the first foreign key, indexed under LEFT_EXPRESSION_ID.
		if(boolNumCompDecimalFk1Entity != null)
		{
			setLeftExpressionIdBean(boolNumCompDecimalFk1Entity);
			parentDataSet.updateRelationIndex(boolNumCompDecimalFk1Entity, this, "LEFT_EXPRESSION_ID");
		}
	}
	
	
	// Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	// less, 8 in, 9 not in. The ordering codes cast criteriaValue to the column's type, and the
	// set codes cast it to Collection, so a wrong type throws ClassCastException. For example,
	// ("OPERATOR", 3, 5) calls greaterThan(getOperator(), 3).
	@Override
	
	public boolean evaluate(String columnName, Object criteriaValue, int operatorId)
	{
		if("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
			switch (operatorId) 
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getBooleanExpressionId(),criteriaValue);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getBooleanExpressionId(),criteriaValue);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(), (Long) criteriaValue);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getBooleanExpressionId(), (Long) criteriaValue);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(), (Long) criteriaValue);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getBooleanExpressionId(), (Long) criteriaValue);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getBooleanExpressionId(), (Collection) criteriaValue);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getBooleanExpressionId(), (Collection) criteriaValue);
				}
				// Codes 2, 3 and any other unlisted code drop out of the switch and end at the
				// final false.
				default:
					break;
			}
		}
		if("LEFT_EXPRESSION_ID".equals(columnName))
		{
			switch (operatorId) 
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getLeftExpressionId(),criteriaValue);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getLeftExpressionId(),criteriaValue);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getLeftExpressionId(), (Long) criteriaValue);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getLeftExpressionId(), (Long) criteriaValue);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getLeftExpressionId(), (Long) criteriaValue);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getLeftExpressionId(), (Long) criteriaValue);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getLeftExpressionId(), (Collection) criteriaValue);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getLeftExpressionId(), (Collection) criteriaValue);
				}
				default:
					break;
			}
		}
		if("OPERATOR".equals(columnName))
		{
			switch (operatorId) 
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getOperator(),criteriaValue);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getOperator(),criteriaValue);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (Integer) criteriaValue);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getOperator(), (Integer) criteriaValue);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getOperator(), (Integer) criteriaValue);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getOperator(), (Integer) criteriaValue);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getOperator(), (Collection) criteriaValue);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getOperator(), (Collection) criteriaValue);
				}
				default:
					break;
			}
		}
		if("CONSTANT".equals(columnName))
		{
			switch (operatorId) 
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getConstant(),criteriaValue);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getConstant(),criteriaValue);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getConstant(), (Double) criteriaValue);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getConstant(), (Double) criteriaValue);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getConstant(), (Double) criteriaValue);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getConstant(), (Double) criteriaValue);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getConstant(), (Collection) criteriaValue);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getConstant(), (Collection) criteriaValue);
				}
				default:
					break;
			}
		}
		// Reached for an unknown column name or an unsupported operator code.
		return false ;
	}
	// Equality depends only on the primary key; two beans whose booleanExpressionId is null both
	// count as equal, whatever their other columns hold.
	@Override
	public boolean equals(Object passedObj)
	{
		if (passedObj == null)
		{
			return false;
		}
		if(this == passedObj)
		{
			return true;
		}
		if (!(passedObj instanceof Bool_Num_Comp_Decimal))
		{
			return false;
		}
		Bool_Num_Comp_Decimal obj = (Bool_Num_Comp_Decimal) passedObj;
		// Both null counts as equal, one null counts as unequal, and two non-null ids are compared
		// with Long.equals.
		boolean isPassedBooleanExpressionIdNull = obj.getBooleanExpressionId()==null;
		boolean isThisBooleanExpressionIdNull = booleanExpressionId==null;
		if(isPassedBooleanExpressionIdNull || isThisBooleanExpressionIdNull)
		{
			if(isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull)
			{
				return false;
			}
		}
		else if(!obj.getBooleanExpressionId().equals(booleanExpressionId))
		{
			return false;
		}
		return true;
	}
	// Adds the id's hash to the starting -1, so an id of 10 gives 9 and a null id gives -1. The
	// result is cached after the first call, so the key must be set before the bean goes into a
	// hashed collection.
	@Override
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(booleanExpressionId!= null)
			{
				hashCode+=booleanExpressionId.hashCode();
			}
		}
		return hashCode;
	}

	// For example,
	// Bool_Num_Comp_Decimal={BOOLEAN_EXPRESSION_ID=5,LEFT_EXPRESSION_ID=null,OPERATOR=2,CONSTANT=1.5}.
	@Override
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getBooleanExpressionId());
		sb.append(comma);
		sb.append("LEFT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getLeftExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append(comma);
		sb.append("CONSTANT");
		sb.append(equal);
		sb.append(getConstant());
		
		sb.append("}");
		return sb.toString();
	}

	// Each field is written as one marker byte, 'p' when null or 's' followed by the value, in the
	// fixed order id, left id, operator, constant. An id of 7 with the rest null takes 12 bytes:
	// 's', an 8-byte long, then 'p' three times.
	@Override
	public void writeExternal(ObjectOutput oo) throws IOException
	{
		if(booleanExpressionId == null)
		{
			oo.writeByte('p');
		}
		else
		{
			oo.writeByte('s');
			oo.writeLong(booleanExpressionId);
		}
		if(leftExpressionId == null)
		{
			oo.writeByte('p');
		}
		else
		{
			oo.writeByte('s');
			oo.writeLong(leftExpressionId);
		}
		if(operator == null)
		{
			oo.writeByte('p');
		}
		else
		{
			oo.writeByte('s');
			oo.writeInt(operator);
		}
		if(constant == null)
		{
			oo.writeByte('p');
		}
		else
		{
			oo.writeByte('s');
			oo.writeDouble(constant);
		}
	}
	// Reads the markers in the same order writeExternal writes them. Any byte other than 'p' means
	// a value follows, and a field skipped by 'p' keeps the null set by the no-argument
	// constructor.
	@Override
	public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException
	{
		if(oi.readByte() != 'p')
		{
			this.booleanExpressionId = oi.readLong();
		}
		if(oi.readByte() != 'p')
		{
			this.leftExpressionId = oi.readLong();
		}
		if(oi.readByte() != 'p')
		{
			this.operator = oi.readInt();
		}
		if(oi.readByte() != 'p')
		{
			this.constant = oi.readDouble();
		}
	}
	
	// Immutable lookup key holding the primary key as a primitive long, with its hash computed
	// once in the constructor.
	static public class BoolNumCompDecimalEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long booleanExpressionId;
		public BoolNumCompDecimalEntityKey(long BOOLEAN_EXPRESSION_ID)
		{
			booleanExpressionId =BOOLEAN_EXPRESSION_ID;
			hashCode = Long.hashCode(booleanExpressionId);
		}
		@Override
		public boolean equals(Object passedObj)
		{
			if(this == passedObj)
			{
				return true;
			}
			// getClass comparison means only keys of exactly this class can be equal, so an id 5
			// key of another entity type never matches this one.
			if(passedObj == null || getClass() != passedObj.getClass())
			{
				return false;
			}
			BoolNumCompDecimalEntityKey passedEntityKey=(BoolNumCompDecimalEntityKey)passedObj;
			if(this.booleanExpressionId != passedEntityKey.booleanExpressionId)
			{
				return false;
			}
			return true;
		}
		@Override
		public int hashCode()
		{
			return hashCode;
		}
		
		/**
		 * Prints the bare id in brackets, such as [42].
		 */
		@Override
		public String toString()
		{
			return "["+booleanExpressionId+"]";
		}
	}
	// Each factory builds a BeanPredicate for one column, using the same operator codes that
	// evaluate switches on.
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0);
	}
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4);
	}
	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5);
	}
	// The list is passed as the criteria value, so evaluate treats it as a Collection for
	// membership under code 8.
	public static BeanPredicate booleanExpressionIdIn(List< Long > booleanExpressionId)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8);
	}
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6);
	}
	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7);
	}
	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1);
	}
	public static BeanPredicate booleanExpressionIdNotIn(List< Long > booleanExpressionId)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9);
	}

	// Factories for LEFT_EXPRESSION_ID, with the same operator codes as the key-column factories.
	public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "LEFT_EXPRESSION_ID", leftExpressionId, 0);
	}
	public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "LEFT_EXPRESSION_ID", leftExpressionId, 4);
	}
	public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "LEFT_EXPRESSION_ID", leftExpressionId, 5);
	}
	public static BeanPredicate leftExpressionIdIn(List< Long > leftExpressionId)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "LEFT_EXPRESSION_ID", leftExpressionId, 8);
	}
	public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "LEFT_EXPRESSION_ID", leftExpressionId, 6);
	}
	public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "LEFT_EXPRESSION_ID", leftExpressionId, 7);
	}
	public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "LEFT_EXPRESSION_ID", leftExpressionId, 1);
	}
	public static BeanPredicate leftExpressionIdNotIn(List< Long > leftExpressionId)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "LEFT_EXPRESSION_ID", leftExpressionId, 9);
	}

	// Factories for the OPERATOR column, typed Integer to match the cast evaluate applies for this
	// column.
	public static BeanPredicate operatorEqual(Integer operator)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "OPERATOR", operator, 0);
	}
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "OPERATOR", operator, 4);
	}
	public static BeanPredicate operatorGreaterThan(Integer operator)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "OPERATOR", operator, 5);
	}
	public static BeanPredicate operatorIn(List< Integer > operator)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "OPERATOR", operator, 8);
	}
	public static BeanPredicate operatorLessThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "OPERATOR", operator, 6);
	}
	public static BeanPredicate operatorLessThan(Integer operator)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "OPERATOR", operator, 7);
	}
	public static BeanPredicate operatorNotEqual(Integer operator)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "OPERATOR", operator, 1);
	}
	public static BeanPredicate operatorNotIn(List< Integer > operator)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "OPERATOR", operator, 9);
	}

	// Factories for CONSTANT, typed Double to match the cast evaluate applies for this column.
	public static BeanPredicate constantEqual(Double constant)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "CONSTANT", constant, 0);
	}
	public static BeanPredicate constantGreaterThanOrEqual(Double constant)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "CONSTANT", constant, 4);
	}
	public static BeanPredicate constantGreaterThan(Double constant)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "CONSTANT", constant, 5);
	}
	public static BeanPredicate constantIn(List< Double > constant)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "CONSTANT", constant, 8);
	}
	public static BeanPredicate constantLessThanOrEqual(Double constant)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "CONSTANT", constant, 6);
	}
	public static BeanPredicate constantLessThan(Double constant)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "CONSTANT", constant, 7);
	}
	public static BeanPredicate constantNotEqual(Double constant)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "CONSTANT", constant, 1);
	}
	public static BeanPredicate constantNotIn(List< Double > constant)
	{
		return new BeanPredicate("Bool_Num_Comp_Decimal", "CONSTANT", constant, 9);
	}

	// Boolean_Expressions is the base table and this table is the referenced side, joined on
	// BOOLEAN_EXPRESSION_ID in both.
	public static Join getBooleanExpressionIdJoin(int joinType)
	{
		String[] baseColumn = new String[]{"BOOLEAN_EXPRESSION_ID"};
		String[] refColumn = new String[]{"BOOLEAN_EXPRESSION_ID"};
		Join booleanExpressionIdJoin = new Join("Boolean_Expressions", "Bool_Num_Comp_Decimal", 
							baseColumn, refColumn, joinType);
		return booleanExpressionIdJoin;
	}
	// Swaps the two tables so this table becomes the base; the column name is the same on both
	// sides.
	public static Join getReversedBooleanExpressionIdJoin(int joinType)
	{
		String[] refColumn = new String[]{"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumn = new String[]{"BOOLEAN_EXPRESSION_ID"};
		Join booleanExpressionIdJoin = new Join("Bool_Num_Comp_Decimal", "Boolean_Expressions", 
							baseColumn, refColumn, joinType);
		return booleanExpressionIdJoin;
	}
		
	// A null or empty alias leaves that table unaliased. baseTableAlias applies to
	// Boolean_Expressions and refTableAlias to this table.
	public static Join getBooleanExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumn = new String[]{"BOOLEAN_EXPRESSION_ID"};
		String[] refColumn = new String[]{"BOOLEAN_EXPRESSION_ID"};
		Table baseTable;
		Table refTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Boolean_Expressions", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Boolean_Expressions");
		}

		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Bool_Num_Comp_Decimal", refTableAlias);
		}
		else
		{
			refTable = new Table("Bool_Num_Comp_Decimal");
		}

		Join booleanExpressionIdJoin = new Join(baseTable, refTable, 
							baseColumn, refColumn, joinType);
		return booleanExpressionIdJoin;
	}
	// In the reversed form baseTableAlias names this table and refTableAlias names
	// Boolean_Expressions, the opposite of the unreversed overload.
	public static Join getReversedBooleanExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumn = new String[]{"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumn = new String[]{"BOOLEAN_EXPRESSION_ID"};
		Table baseTable;
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Boolean_Expressions", refTableAlias);
		}
		else
		{
			refTable = new Table("Boolean_Expressions");
		}

		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Bool_Num_Comp_Decimal", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Bool_Num_Comp_Decimal");
		}

		Join booleanExpressionIdJoin = new Join(baseTable, refTable, 
							baseColumn, refColumn, joinType);
		return booleanExpressionIdJoin;
	}
	

	// Joins Numeric_Expressions.NUMERIC_EXPRESSION_ID as the base against this table's
	// LEFT_EXPRESSION_ID.
	public static Join getLeftExpressionIdJoin(int joinType)
	{
		String[] baseColumn = new String[]{"NUMERIC_EXPRESSION_ID"};
		String[] refColumn = new String[]{"LEFT_EXPRESSION_ID"};
		Join leftExpressionIdJoin = new Join("Numeric_Expressions", "Bool_Num_Comp_Decimal", 
							baseColumn, refColumn, joinType);
		return leftExpressionIdJoin;
	}
	// This table is the base here, so LEFT_EXPRESSION_ID is the base column and
	// NUMERIC_EXPRESSION_ID the referenced one.
	public static Join getReversedLeftExpressionIdJoin(int joinType)
	{
		String[] refColumn = new String[]{"NUMERIC_EXPRESSION_ID"};
		String[] baseColumn = new String[]{"LEFT_EXPRESSION_ID"};
		Join leftExpressionIdJoin = new Join("Bool_Num_Comp_Decimal", "Numeric_Expressions", 
							baseColumn, refColumn, joinType);
		return leftExpressionIdJoin;
	}
		
	// baseTableAlias applies to Numeric_Expressions and refTableAlias to this table; null or empty
	// gives an unaliased table.
	public static Join getLeftExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumn = new String[]{"NUMERIC_EXPRESSION_ID"};
		String[] refColumn = new String[]{"LEFT_EXPRESSION_ID"};
		Table baseTable;
		Table refTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Numeric_Expressions", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Numeric_Expressions");
		}

		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Bool_Num_Comp_Decimal", refTableAlias);
		}
		else
		{
			refTable = new Table("Bool_Num_Comp_Decimal");
		}

		Join leftExpressionIdJoin = new Join(baseTable, refTable, 
							baseColumn, refColumn, joinType);
		return leftExpressionIdJoin;
	}
	// baseTableAlias names this table and refTableAlias names Numeric_Expressions, mirroring the
	// unreversed overload.
	public static Join getReversedLeftExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumn = new String[]{"NUMERIC_EXPRESSION_ID"};
		String[] baseColumn = new String[]{"LEFT_EXPRESSION_ID"};
		Table baseTable;
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Numeric_Expressions", refTableAlias);
		}
		else
		{
			refTable = new Table("Numeric_Expressions");
		}

		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Bool_Num_Comp_Decimal", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Bool_Num_Comp_Decimal");
		}

		Join leftExpressionIdJoin = new Join(baseTable, refTable, 
							baseColumn, refColumn, joinType);
		return leftExpressionIdJoin;
	}
	

}
