/*
 * Holds one row of the Time_TExpr_Opr_IExpr table: four nullable columns, with TIME_EXPRESSION_ID
 * as the primary key plus LEFT_EXPRESSION_ID, OPERATOR and RIGHT_EXPRESSION_ID, along with up to
 * three resolved bean references. Column values arrive through update from a Row or an EntityRow,
 * or through readExternal. After that, updateRelations must run with a parent EntityDataSet
 * attached; it looks up the Time_Expressions and Integral_Expressions entities that the three id
 * columns point at and registers those links in the data set. Identity (equals, hashCode, the
 * entity key and the key criteria) rests on TIME_EXPRESSION_ID alone. Static factories build
 * BeanPredicate filters, whose operator codes match the switch in evaluate, and Join objects that
 * link this table to its two referenced tables.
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

public class Time_TExpr_Opr_IExpr
implements Entity,Externalizable 
{

    /**
     * Java serialization compares this value between writer and reader, so changing it makes
     * streams written under the old value fail to deserialize.
     */
    static final long serialVersionUID=1670839764L ;


/**
 * Externalizable builds instances through this public no-arg constructor before calling
 * readExternal. parentDataSet stays null here, so setParentDataSet must run before updateRelations
 * whenever any id is non-null.
 */
public Time_TExpr_Opr_IExpr()
{
	// -1 marks the hash as not yet computed; hashCode() fills it in lazily on first use.
	hashCode = -1; 
}

public Time_TExpr_Opr_IExpr(EntityDataSet p_parentDataSet)
{
	parentDataSet = p_parentDataSet;
 	hashCode = -1; 
}

/**
 * Copies only the four column values. The resolved beans stay null and the hash cache is reset, so
 * the copy needs updateRelations against its new data set to rebuild its links.
 */
public Time_TExpr_Opr_IExpr(EntityDataSet p_parentDataSet,Time_TExpr_Opr_IExpr p_Time_TExpr_Opr_IExpr)
{
	parentDataSet = p_parentDataSet;
	hashCode = -1; 
	this.timeExpressionId =   p_Time_TExpr_Opr_IExpr.getTimeExpressionId();
	this.leftExpressionId =   p_Time_TExpr_Opr_IExpr.getLeftExpressionId();
	this.operator =   p_Time_TExpr_Opr_IExpr.getOperator();
	this.rightExpressionId =   p_Time_TExpr_Opr_IExpr.getRightExpressionId();
}

/**
 * Key for finding this entity inside a data set, built from the primary key alone. Its hash is
 * Long.hashCode of the id, computed once because the id is final. It differs from the entity's own
 * hashCode: for id 5 the key gives 5 and the entity gives 4.
 */
public static class TimeTExprOprIExprEntityKey implements EntityKey
{

	private  final long timeExpressionId;
	private final int hashCode;

	public TimeTExprOprIExprEntityKey(long p_timeExpressionId)
	{
	timeExpressionId = p_timeExpressionId;
	hashCode = Long.hashCode(p_timeExpressionId);
	}

	@Override
	public boolean equals(Object p_entityKey)
	{
		if(this == p_entityKey)
		{
			return true;
		}
		// The exact class check makes a key of any other class unequal, even one holding the same
		// id.
		if(p_entityKey==null || getClass() != p_entityKey.getClass()) 
		{
			return false;
		}
		TimeTExprOprIExprEntityKey passedEntityKey = (TimeTExprOprIExprEntityKey) p_entityKey;
		if(timeExpressionId != passedEntityKey.timeExpressionId) 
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

	@Override
	public String toString()
{
// Prints the id in brackets, so an id of 42 gives "[42]".
return "["+timeExpressionId+ "]";
}
	}
	/**
	 * Delegates to the copy constructor, so the copy belongs to the given data set and carries
	 * column values but no resolved beans.
	 */
	@Override
	public Entity getCopy(EntityDataSet p_entityDataSet)
	{
		return  new Time_TExpr_Opr_IExpr(p_entityDataSet,this);
	} 

	@Override
	public String getTableNameInDataBase()
	{
		return "Time_TExpr_Opr_IExpr";
	}
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	} 

	@Override
	public void setParentDataSet(EntityDataSet p_parentDataSet)
	{
		parentDataSet = p_parentDataSet;
	} 

	/**
	 * timeExpressionId is unboxed into the key's primitive long, so this throws
	 * NullPointerException while the id is null; the key column must be set first.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new TimeTExprOprIExprEntityKey(timeExpressionId);
	}

		/**
		 * The row carries only the key column. That is enough to identify the record but holds
		 * none of its other values.
		 */
		@Override
		public Row getRowWithPK() {
			Row row  = new Row("Time_TExpr_Opr_IExpr");
			row.set("TIME_EXPRESSION_ID",timeExpressionId);
			return row;
		}

	/**
	 * Builds an equality criterion on the key column; comparator 0 is the same code that the equal
	 * predicates further down pass.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null ;
		Column TIME_EXPRESSION_IDColumn =new Column("Time_TExpr_Opr_IExpr","TIME_EXPRESSION_ID");
		pkCriteria= new Criteria(TIME_EXPRESSION_IDColumn,timeExpressionId,0);
		return pkCriteria ;
	}

	private EntityDataSet parentDataSet;
	/**
	 * setTimeExpressionId does not reset this cache. Once hashCode() has run, a later key change
	 * leaves the cached value derived from the old id.
	 */
	private  int hashCode ;
	/**
	 * Key column names read by isPrimaryKey; this table has a single key column.
	 */
	private static String[] pkColumns=new String[]{"TIME_EXPRESSION_ID"};
	private Long timeExpressionId;
	private Long leftExpressionId;
	private Integer operator;
	private Long rightExpressionId;
	/**
	 * The three bean fields are filled by updateRelations from the id columns. Each one stays
	 * null, or keeps whatever it held before, when its referenced entity is not found.
	 */
	private Time_Expressions timeExpressionIdBean ;
	private Time_Expressions leftExpressionIdBean ;
	private Integral_Expressions rightExpressionIdBean ;

	/**
	 * Returns the static field itself rather than a copy; isPrimaryKey reads that same array.
	 */
	public static String[] getPKColumnDetails()
	{
		return ( String[]) pkColumns;
	}

	/**
	 * Returns true when every given name is a key column. ("TIME_EXPRESSION_ID") gives true.
	 * ("TIME_EXPRESSION_ID","OPERATOR") stops at OPERATOR and gives false. An empty argument list
	 * gives true, because the loop never runs.
	 */
	public static boolean isPrimaryKey(String...  columnsArray)
	{
		for (int i = 0; i < columnsArray.length; i++) 
		{
			if(!ArrayUtils.contains(pkColumns, columnsArray[i]))
			{
				return false ;
			}
		}
		return true;
	}

	/**
	 * Reads a column by its database name. An unknown name returns null, which looks the same as a
	 * known column whose value is null.
	 */
	@Override
	public  Object get(String column)
	{
		if("TIME_EXPRESSION_ID".equals(column))
		{
			return getTimeExpressionId();
		}
		if("LEFT_EXPRESSION_ID".equals(column))
		{
			return getLeftExpressionId();
		}
		if("OPERATOR".equals(column))
		{
			return getOperator();
		}
		if("RIGHT_EXPRESSION_ID".equals(column))
		{
			return getRightExpressionId();
		}
		return null ;
	}

	public void setTimeExpressionId(Long passedTimeExpressionId)
	{
	this.timeExpressionId =  passedTimeExpressionId;
	}

	public Long getTimeExpressionId()
	{
		return timeExpressionId;
	}

	public void setLeftExpressionId(Long passedLeftExpressionId)
	{
	this.leftExpressionId =  passedLeftExpressionId;
	}

	public Long getLeftExpressionId()
	{
		return leftExpressionId;
	}

	public void setOperator(Integer passedOperator)
	{
	this.operator =  passedOperator;
	}

	public Integer getOperator()
	{
		return operator;
	}

	public void setRightExpressionId(Long passedRightExpressionId)
	{
	this.rightExpressionId =  passedRightExpressionId;
	}

	public Long getRightExpressionId()
	{
		return rightExpressionId;
	}
	public void setTimeExpressionIdBean(Time_Expressions passedTime_Expressions)
	{
		timeExpressionIdBean = passedTime_Expressions;
	}
	public Time_Expressions getTimeExpressionIdBean()
	{
		return timeExpressionIdBean;
	}
	public void setLeftExpressionIdBean(Time_Expressions passedTime_Expressions)
	{
		leftExpressionIdBean = passedTime_Expressions;
	}
	public Time_Expressions getLeftExpressionIdBean()
	{
		return leftExpressionIdBean;
	}
	public void setRightExpressionIdBean(Integral_Expressions passedIntegral_Expressions)
	{
		rightExpressionIdBean = passedIntegral_Expressions;
	}
	public Integral_Expressions getRightExpressionIdBean()
	{
		return rightExpressionIdBean;
	}

	/**
	 * Wraps the single key-equality predicate in allPredicate; with one member, that combination
	 * is true exactly when the inner predicate is.
	 */
	public static Predicate getPKPredicate(Long p_timeExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{timeExpressionIdEqual(p_timeExpressionId)});
	}
	

	/**
	 * A null row is ignored and leaves the entity unchanged. A row from another table is rejected
	 * before any field is written.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Each value is cast to its field's type, so an Integer sitting in a Long column throws
		// ClassCastException. Fields are written one after another, so a failure part-way leaves
		// the earlier fields already updated.
		setTimeExpressionId((Long) row.get("TIME_EXPRESSION_ID"));
		setLeftExpressionId((Long) row.get("LEFT_EXPRESSION_ID"));
		setOperator((Integer) row.get("OPERATOR"));
		setRightExpressionId((Long) row.get("RIGHT_EXPRESSION_ID"));
	}

		/**
		 * Positional counterpart of update(Row): indexes 0 to 3 follow the order
		 * TIME_EXPRESSION_ID, LEFT_EXPRESSION_ID, OPERATOR, RIGHT_EXPRESSION_ID. These indexes
		 * must stay in step with that column order.
		 */
		@Override
		public void update(EntityRow entityRow) throws SQLException 
		{
			if(entityRow != null){
				// The mismatch is reported as an unchecked IllegalArgumentException, not as the
				// declared SQLException.
				if(!entityRow.getTableName().equals(getTableNameInDataBase())){
  					throw new IllegalArgumentException("Table names do not match");
				}
				// A full row writes all four fields. A partial row writes only the indexes it
				// holds, so absent columns keep their current values; a row holding only index 2
				// changes OPERATOR and nothing else.
				if(entityRow.allColumnValuesPresent())
				{
					setTimeExpressionId((Long) entityRow.get(0));
					setLeftExpressionId((Long) entityRow.get(1));
					setOperator((Integer) entityRow.get(2));
					setRightExpressionId((Long) entityRow.get(3));
				}
				else
				{
					if(entityRow.isColumnValuePresent(0)) 
					{
						setTimeExpressionId((Long) entityRow.get(0));
					}
					if(entityRow.isColumnValuePresent(1)) 
					{
						setLeftExpressionId((Long) entityRow.get(1));
					}
					if(entityRow.isColumnValuePresent(2)) 
					{
						setOperator((Integer) entityRow.get(2));
					}
					if(entityRow.isColumnValuePresent(3)) 
					{
						setRightExpressionId((Long) entityRow.get(3));
					}
				}
			}
		}

	/**
	 * Turns the three id columns into beans through parentDataSet. It reads the current ids, so it
	 * belongs after update or readExternal. A null id skips its lookup, and a null parentDataSet
	 * throws NullPointerException as soon as any id is non-null.
	 */
	@Override
	public void updateRelations()
	{
		Time_Expressions time_TExpr_Opr_IExprFKEntity = null; 

		if(timeExpressionId != null){
			// When the referenced column is the target table's primary key, a direct key lookup is
			// used; otherwise the lookup goes through an equality predicate over the data set.
			if(Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID")){
				Time_Expressions.TimeExpressionsEntityKey timeTexprOprIexprFkEntityKey = new Time_Expressions.TimeExpressionsEntityKey(timeExpressionId);
				time_TExpr_Opr_IExprFKEntity = (Time_Expressions) parentDataSet.getEntity("Time_Expressions",timeTexprOprIexprFkEntityKey);
			}
			else
			{
				BeanPredicate timeTexprOprIexprFkPredicate = Time_Expressions.timeExpressionIdEqual(timeExpressionId);
				time_TExpr_Opr_IExprFKEntity = (Time_Expressions) parentDataSet.getEntity(timeTexprOprIexprFkPredicate);
			}
		}
		// Only a found entity is linked. The bean is set, and the relation index records this
		// entity under the foreign-key column name, so the link is visible from the referenced
		// side.
		if(time_TExpr_Opr_IExprFKEntity != null)
		{
			setTimeExpressionIdBean(time_TExpr_Opr_IExprFKEntity);
			parentDataSet.updateRelationIndex(time_TExpr_Opr_IExprFKEntity,this, "TIME_EXPRESSION_ID");
		}
		Time_Expressions time_TExpr_Opr_IExprFkey1Entity = null; 

		// LEFT_EXPRESSION_ID also points at Time_Expressions and is matched against that table's
		// TIME_EXPRESSION_ID.
		if(leftExpressionId != null){
			if(Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID")){
				Time_Expressions.TimeExpressionsEntityKey timeTexprOprIexprFk1EntityKey = new Time_Expressions.TimeExpressionsEntityKey(leftExpressionId);
				time_TExpr_Opr_IExprFkey1Entity = (Time_Expressions) parentDataSet.getEntity("Time_Expressions",timeTexprOprIexprFk1EntityKey);
			}
			else
			{
				BeanPredicate timeTexprOprIexprFk1Predicate = Time_Expressions.timeExpressionIdEqual(leftExpressionId);
				time_TExpr_Opr_IExprFkey1Entity = (Time_Expressions) parentDataSet.getEntity(timeTexprOprIexprFk1Predicate);
			}
		}
		if(time_TExpr_Opr_IExprFkey1Entity != null)
		{
			setLeftExpressionIdBean(time_TExpr_Opr_IExprFkey1Entity);
			parentDataSet.updateRelationIndex(time_TExpr_Opr_IExprFkey1Entity,this, "LEFT_EXPRESSION_ID");
		}
		Integral_Expressions time_TExpr_Opr_IExprFkeyEntity = null; 

		// RIGHT_EXPRESSION_ID points at Integral_Expressions instead and is matched on
		// INTEGRAL_EXPRESSION_ID.
		if(rightExpressionId != null){
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")){
				Integral_Expressions.IntegralExpressionsEntityKey timeTexprOprIexprFk2EntityKey = new Integral_Expressions.IntegralExpressionsEntityKey(rightExpressionId);
				time_TExpr_Opr_IExprFkeyEntity = (Integral_Expressions) parentDataSet.getEntity("Integral_Expressions",timeTexprOprIexprFk2EntityKey);
			}
			else
			{
				BeanPredicate timeTexprOprIexprFk2Predicate = Integral_Expressions.integralExpressionIdEqual(rightExpressionId);
				time_TExpr_Opr_IExprFkeyEntity = (Integral_Expressions) parentDataSet.getEntity(timeTexprOprIexprFk2Predicate);
			}
		}
		if(time_TExpr_Opr_IExprFkeyEntity != null)
		{
			setRightExpressionIdBean(time_TExpr_Opr_IExprFkeyEntity);
			parentDataSet.updateRelationIndex(time_TExpr_Opr_IExprFkeyEntity,this, "RIGHT_EXPRESSION_ID");
		}
	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	@Override
	public  boolean evaluate(String fieldName,Object value,int operator)
	{
		// Tests one column against value using the codes listed above. An unknown field name, or a
		// code outside the list such as 2 or 3, falls out of every switch and returns false.
		// Ordering codes cast value to the column's type and in/not-in cast it to Collection, so a
		// value of the wrong type throws ClassCastException instead of returning false.
		if("TIME_EXPRESSION_ID".equals(fieldName))
		{
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getTimeExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getTimeExpressionId(),value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTimeExpressionId(),(Long)value) ; 
				case 5:
					return BeanPredicateUtil.greaterThan(getTimeExpressionId(),(Long)value) ; 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTimeExpressionId(),(Long)value) ; 
				case 7:
					return BeanPredicateUtil.lessThan(getTimeExpressionId(),(Long)value) ; 
				case 8:
					return BeanPredicateUtil.in(getTimeExpressionId(),((Collection)value)) ; 
				case 9:
					return BeanPredicateUtil.notIn(getTimeExpressionId(),((Collection)value)) ; 
			}
		}
		if("LEFT_EXPRESSION_ID".equals(fieldName))
		{
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getLeftExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getLeftExpressionId(),value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLeftExpressionId(),(Long)value) ; 
				case 5:
					return BeanPredicateUtil.greaterThan(getLeftExpressionId(),(Long)value) ; 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLeftExpressionId(),(Long)value) ; 
				case 7:
					return BeanPredicateUtil.lessThan(getLeftExpressionId(),(Long)value) ; 
				case 8:
					return BeanPredicateUtil.in(getLeftExpressionId(),((Collection)value)) ; 
				case 9:
					return BeanPredicateUtil.notIn(getLeftExpressionId(),((Collection)value)) ; 
			}
		}
		if("OPERATOR".equals(fieldName))
		{
			switch(operator){
				case 0:
					// OPERATOR is an Integer column, so its ordering comparisons need an Integer
					// value; passing a Long fails the cast.
					return BeanPredicateUtil.equal(getOperator(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getOperator(),value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getOperator(),(Integer)value) ; 
				case 5:
					return BeanPredicateUtil.greaterThan(getOperator(),(Integer)value) ; 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getOperator(),(Integer)value) ; 
				case 7:
					return BeanPredicateUtil.lessThan(getOperator(),(Integer)value) ; 
				case 8:
					return BeanPredicateUtil.in(getOperator(),((Collection)value)) ; 
				case 9:
					return BeanPredicateUtil.notIn(getOperator(),((Collection)value)) ; 
			}
		}
		if("RIGHT_EXPRESSION_ID".equals(fieldName))
		{
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getRightExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getRightExpressionId(),value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getRightExpressionId(),(Long)value) ; 
				case 5:
					return BeanPredicateUtil.greaterThan(getRightExpressionId(),(Long)value) ; 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getRightExpressionId(),(Long)value) ; 
				case 7:
					return BeanPredicateUtil.lessThan(getRightExpressionId(),(Long)value) ; 
				case 8:
					return BeanPredicateUtil.in(getRightExpressionId(),((Collection)value)) ; 
				case 9:
					return BeanPredicateUtil.notIn(getRightExpressionId(),((Collection)value)) ; 
			}
		}
	return false;
	}

	/**
	 * Equality follows the key alone. Two entities match when both ids are equal or both are null,
	 * whatever their other columns hold; id 7 with OPERATOR 1 equals id 7 with OPERATOR 2.
	 */
	@Override
	public boolean equals(Object p_Object)
	{
		if(p_Object == null)
		{
			return false;
		}
		if(this == p_Object)
		{
			return true;
		}

		if(!(p_Object instanceof Time_TExpr_Opr_IExpr))
		{
			return false;
		}

		Time_TExpr_Opr_IExpr passedTime_TExpr_Opr_IExpr = (Time_TExpr_Opr_IExpr) p_Object;

		 
		boolean isPassedTimeExpressionIdNull = (passedTime_TExpr_Opr_IExpr.getTimeExpressionId() == null);
		boolean isThistimeExpressionIdNull = (this.timeExpressionId == null);
		// When only one side's id is null, the else branch reports a mismatch. When both are null,
		// control falls through to true.
		if( (! isPassedTimeExpressionIdNull ) && (!isThistimeExpressionIdNull))
		{
			if(!passedTime_TExpr_Opr_IExpr.getTimeExpressionId().equals(this.timeExpressionId))
			{
				return false;
			}
		}
		else if (isPassedTimeExpressionIdNull !=  isThistimeExpressionIdNull) 
		{
				return false;
		}

		return true; 
	} 
	/**
	 * Computed once as -1 plus the id's hash, so id 5 yields 4. A null id yields -1, which keeps
	 * two null-key entities, equal under equals, at the same hash. For id 0 the sum stays -1, so
	 * the value is recomputed with the same result on every call.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode == -1 && timeExpressionId != null)
		{
			hashCode += timeExpressionId.hashCode();
		}
		return hashCode; 
	} 
	/**
	 * Dumps all four columns and prints nulls as "null", for example
	 * Time_TExpr_Opr_IExpr={TIME_EXPRESSION_ID=7,LEFT_EXPRESSION_ID=3,OPERATOR=null,RIGHT_EXPRESSION_ID=9}.
	 * Beans and the data set are left out.
	 */
	@Override
	public  String toString()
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
	 * Serializes the state of the entity to be stored in a persistent object store.
	 * @param out ObjectOutput to write
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field goes out as a marker byte, 'p' for null or 's' followed by the value, in a
		// fixed order that readExternal reads back the same way. With all fields set this takes 32
		// bytes (4 markers, three 8-byte longs, one 4-byte int); with all null it takes 4 bytes.
		// The data set, the beans and the cached hash are not written.
		if(timeExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(timeExpressionId);;
		}
		if(leftExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(leftExpressionId);;
		}
		if(operator == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(operator);;
		}
		if(rightExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(rightExpressionId);;
		}
	} 

	/**
	 * restores the state of the entity from an object store.
	 * @param in ObjectInput to read Object from
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Reads in the same order as writeExternal. Any marker other than 'p' counts as present,
		// and a 'p' leaves the field untouched, which is null on a freshly built instance. One
		// misread marker shifts every later read. Beans are not restored, so updateRelations is
		// needed afterwards.
		if(in.readByte() != 'p')
		{
			timeExpressionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			leftExpressionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			operator = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			rightExpressionId = in.readLong();
		}
	} 

	
	//BeanPredicate for TIME_EXPRESSION_ID
	public static BeanPredicate timeExpressionIdEqual(Long timeExpressionId)
	{
		// Each factory pairs this table and a column with a value and one of evaluate's codes,
		// here 0 for equal. The In and NotIn forms take a List, which evaluate reads as a
		// Collection.
		return new BeanPredicate("Time_TExpr_Opr_IExpr","TIME_EXPRESSION_ID",timeExpressionId,0);
	}

	public static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","TIME_EXPRESSION_ID",timeExpressionId,4);
	}

	public static BeanPredicate timeExpressionIdGreaterThan(Long timeExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","TIME_EXPRESSION_ID",timeExpressionId,5);
	}

	public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","TIME_EXPRESSION_ID",timeExpressionId,8);
	}

	public static BeanPredicate timeExpressionIdLessThanOrEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","TIME_EXPRESSION_ID",timeExpressionId,6);
	}

	public static BeanPredicate timeExpressionIdLessThan(Long timeExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","TIME_EXPRESSION_ID",timeExpressionId,7);
	}

	public static BeanPredicate timeExpressionIdNotEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","TIME_EXPRESSION_ID",timeExpressionId,1);
	}

	public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","TIME_EXPRESSION_ID",timeExpressionId,9);
	}
	//BeanPredicate for LEFT_EXPRESSION_ID
	public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","LEFT_EXPRESSION_ID",leftExpressionId,0);
	}

	public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","LEFT_EXPRESSION_ID",leftExpressionId,4);
	}

	public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","LEFT_EXPRESSION_ID",leftExpressionId,5);
	}

	public static BeanPredicate leftExpressionIdIn(List<Long> leftExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","LEFT_EXPRESSION_ID",leftExpressionId,8);
	}

	public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","LEFT_EXPRESSION_ID",leftExpressionId,6);
	}

	public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","LEFT_EXPRESSION_ID",leftExpressionId,7);
	}

	public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","LEFT_EXPRESSION_ID",leftExpressionId,1);
	}

	public static BeanPredicate leftExpressionIdNotIn(List<Long> leftExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","LEFT_EXPRESSION_ID",leftExpressionId,9);
	}
	//BeanPredicate for OPERATOR
	public static BeanPredicate operatorEqual(Integer operator)
	{
		// OPERATOR predicates take Integer values, matching the Integer casts in evaluate's
		// OPERATOR branch.
		return new BeanPredicate("Time_TExpr_Opr_IExpr","OPERATOR",operator,0);
	}

	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","OPERATOR",operator,4);
	}

	public static BeanPredicate operatorGreaterThan(Integer operator)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","OPERATOR",operator,5);
	}

	public static BeanPredicate operatorIn(List<Integer> operator)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","OPERATOR",operator,8);
	}

	public static BeanPredicate operatorLessThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","OPERATOR",operator,6);
	}

	public static BeanPredicate operatorLessThan(Integer operator)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","OPERATOR",operator,7);
	}

	public static BeanPredicate operatorNotEqual(Integer operator)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","OPERATOR",operator,1);
	}

	public static BeanPredicate operatorNotIn(List<Integer> operator)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","OPERATOR",operator,9);
	}
	//BeanPredicate for RIGHT_EXPRESSION_ID
	public static BeanPredicate rightExpressionIdEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","RIGHT_EXPRESSION_ID",rightExpressionId,0);
	}

	public static BeanPredicate rightExpressionIdGreaterThanOrEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","RIGHT_EXPRESSION_ID",rightExpressionId,4);
	}

	public static BeanPredicate rightExpressionIdGreaterThan(Long rightExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","RIGHT_EXPRESSION_ID",rightExpressionId,5);
	}

	public static BeanPredicate rightExpressionIdIn(List<Long> rightExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","RIGHT_EXPRESSION_ID",rightExpressionId,8);
	}

	public static BeanPredicate rightExpressionIdLessThanOrEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","RIGHT_EXPRESSION_ID",rightExpressionId,6);
	}

	public static BeanPredicate rightExpressionIdLessThan(Long rightExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","RIGHT_EXPRESSION_ID",rightExpressionId,7);
	}

	public static BeanPredicate rightExpressionIdNotEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","RIGHT_EXPRESSION_ID",rightExpressionId,1);
	}

	public static BeanPredicate rightExpressionIdNotIn(List<Long> rightExpressionId)
	{
		return new BeanPredicate("Time_TExpr_Opr_IExpr","RIGHT_EXPRESSION_ID",rightExpressionId,9);
	}

	//Join for TIME_EXPRESSION_ID
	public static Join getTimeExpressionIdJoin(int joinType)
	{
		// Joins Time_Expressions as the base table to this table as the referencing table, pairing
		// the two column arrays by position. TIME_EXPRESSION_ID is both this table's key and its
		// reference to Time_Expressions, so both sides use the same column name.
		String baseTableColumns[]={"TIME_EXPRESSION_ID"};
		String refTableColumns[]={"TIME_EXPRESSION_ID"};
		return new Join("Time_Expressions","Time_TExpr_Opr_IExpr",baseTableColumns,refTableColumns,joinType);
	}

	public static Join getReversedTimeExpressionIdJoin(int joinType)
	{
		// Reversed form: this table becomes the base and Time_Expressions the referenced table,
		// with the same column pair in swapped roles.
		String refTableColumns[]={"TIME_EXPRESSION_ID"};
		String baseTableColumns[]={"TIME_EXPRESSION_ID"};
		return new Join("Time_TExpr_Opr_IExpr","Time_Expressions",baseTableColumns,refTableColumns,joinType);
	}

	public static Join getTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseTableColumns[]={"TIME_EXPRESSION_ID"};
		String refTableColumns[]={"TIME_EXPRESSION_ID"};
		// A null or empty alias means the table is used under its own name.
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Time_Expressions",baseTableAlias):new Table("Time_Expressions");
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Time_TExpr_Opr_IExpr",refTableAlias):new Table("Time_TExpr_Opr_IExpr");
		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
	}

	public static Join getReversedTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refTableColumns[]={"TIME_EXPRESSION_ID"};
		String baseTableColumns[]={"TIME_EXPRESSION_ID"};
		// Aliases follow the role, not the table. In the reversed form, baseTableAlias names
		// Time_TExpr_Opr_IExpr and refTableAlias names Time_Expressions.
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Time_Expressions",refTableAlias):new Table("Time_Expressions");
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Time_TExpr_Opr_IExpr",baseTableAlias):new Table("Time_TExpr_Opr_IExpr");
		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
	}

	//Join for LEFT_EXPRESSION_ID
	public static Join getLeftExpressionIdJoin(int joinType)
	{
		// Matches this table's LEFT_EXPRESSION_ID against TIME_EXPRESSION_ID of Time_Expressions.
		// The alias overloads let Time_Expressions appear in one query both for this join and for
		// the key join, under different names.
		String baseTableColumns[]={"TIME_EXPRESSION_ID"};
		String refTableColumns[]={"LEFT_EXPRESSION_ID"};
		return new Join("Time_Expressions","Time_TExpr_Opr_IExpr",baseTableColumns,refTableColumns,joinType);
	}

	public static Join getReversedLeftExpressionIdJoin(int joinType)
	{
		String refTableColumns[]={"TIME_EXPRESSION_ID"};
		String baseTableColumns[]={"LEFT_EXPRESSION_ID"};
		return new Join("Time_TExpr_Opr_IExpr","Time_Expressions",baseTableColumns,refTableColumns,joinType);
	}

	public static Join getLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseTableColumns[]={"TIME_EXPRESSION_ID"};
		String refTableColumns[]={"LEFT_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Time_Expressions",baseTableAlias):new Table("Time_Expressions");
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Time_TExpr_Opr_IExpr",refTableAlias):new Table("Time_TExpr_Opr_IExpr");
		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
	}

	public static Join getReversedLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refTableColumns[]={"TIME_EXPRESSION_ID"};
		String baseTableColumns[]={"LEFT_EXPRESSION_ID"};
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Time_Expressions",refTableAlias):new Table("Time_Expressions");
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Time_TExpr_Opr_IExpr",baseTableAlias):new Table("Time_TExpr_Opr_IExpr");
		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
	}

	//Join for RIGHT_EXPRESSION_ID
	public static Join getRightExpressionIdJoin(int joinType)
	{
		// RIGHT_EXPRESSION_ID refers to Integral_Expressions, whose key column is
		// INTEGRAL_EXPRESSION_ID.
		String baseTableColumns[]={"INTEGRAL_EXPRESSION_ID"};
		String refTableColumns[]={"RIGHT_EXPRESSION_ID"};
		return new Join("Integral_Expressions","Time_TExpr_Opr_IExpr",baseTableColumns,refTableColumns,joinType);
	}

	public static Join getReversedRightExpressionIdJoin(int joinType)
	{
		String refTableColumns[]={"INTEGRAL_EXPRESSION_ID"};
		String baseTableColumns[]={"RIGHT_EXPRESSION_ID"};
		return new Join("Time_TExpr_Opr_IExpr","Integral_Expressions",baseTableColumns,refTableColumns,joinType);
	}

	public static Join getRightExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseTableColumns[]={"INTEGRAL_EXPRESSION_ID"};
		String refTableColumns[]={"RIGHT_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Integral_Expressions",baseTableAlias):new Table("Integral_Expressions");
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Time_TExpr_Opr_IExpr",refTableAlias):new Table("Time_TExpr_Opr_IExpr");
		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
	}

	public static Join getReversedRightExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refTableColumns[]={"INTEGRAL_EXPRESSION_ID"};
		String baseTableColumns[]={"RIGHT_EXPRESSION_ID"};
		// As in the other reversed forms, refTableAlias applies to Integral_Expressions and
		// baseTableAlias to this table.
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Integral_Expressions",refTableAlias):new Table("Integral_Expressions");
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Time_TExpr_Opr_IExpr",baseTableAlias):new Table("Time_TExpr_Opr_IExpr");
		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
	}

}
