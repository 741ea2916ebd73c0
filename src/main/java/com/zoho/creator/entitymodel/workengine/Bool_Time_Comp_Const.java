/*
 * Holds one row of the Bool_Time_Comp_Const table as a mutable bean: a Long key, a Long reference
 * to a Time_Expressions row, an Integer operator and a Timestamp constant. Values come in through
 * update from a persistence Row or an EntityRow. They go out through get, toString and the
 * Externalizable stream, and evaluate compares them in memory using the same numeric codes that
 * the static condition builders put into BeanPredicate objects. updateRelations uses the parent
 * EntityDataSet to resolve the two id columns into linked Boolean_Expressions and Time_Expressions
 * beans, so the data set must be set before it is called. Equality, hashing and the entity key all
 * rest on BOOLEAN_EXPRESSION_ID alone, and static Join factories link this table to the two
 * referenced tables.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.ArrayUtils;

@SuppressWarnings({"unused", "rawtypes", "unchecked"})
public class Bool_Time_Comp_Const implements Entity, java.io.Externalizable
{
	static final long serialVersionUID = -87775140L;
	// Cached hash, where -1 means not yet computed; every constructor resets it to -1.
	private int hashCode = -1;
	// Owning data set; updateRelations dereferences it whenever either id is non-null, so it must
	// be set before that call.
	private EntityDataSet parentDataSet;

	// Builds a new bean under the given data set holding the four column values of this one; the
	// two linked beans are not carried over, so updateRelations must run again on the copy to fill
	// them.
	public Entity getCopy(EntityDataSet parentDataSet1)
	{
		return (new Bool_Time_Comp_Const(parentDataSet1,this));
	}
	public String getTableNameInDataBase()
	{
		return "Bool_Time_Comp_Const";
	}
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet1)
	{
		parentDataSet = parentDataSet1;
	}
	// Unboxes booleanExpressionId into the key's primitive long, so calling this while the id is
	// null throws NullPointerException.
	public EntityKey getPrimaryKey()
	{
		return new BoolTimeCompConstEntityKey(booleanExpressionId);
	}
	// The row carries only the key column, which is enough to identify the stored row without the
	// other values.
	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row=new com.adventnet.persistence.Row("Bool_Time_Comp_Const");
		row.set("BOOLEAN_EXPRESSION_ID",booleanExpressionId);
		return row;
	}
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria=null;
		com.adventnet.ds.query.Column BOOLEAN_EXPRESSION_IDColumn=new com.adventnet.ds.query.Column("Bool_Time_Comp_Const","BOOLEAN_EXPRESSION_ID");
		pkCriteria=new com.adventnet.ds.query.Criteria(BOOLEAN_EXPRESSION_IDColumn,booleanExpressionId,0);
		return pkCriteria;
	}

	// Single-entry list of key columns, shared by getPKColumnDetails and isPrimaryKey.
	private static String pkColumns[]={"BOOLEAN_EXPRESSION_ID"};
	private Long booleanExpressionId;
	private Long leftTimeExpressionId;
	private Integer operator;
	private java.sql.Timestamp constant;

	// Resolved foreign-key targets, filled only by updateRelations or the setters; writeExternal
	// does not write them and the copy constructor does not copy them.
	private Boolean_Expressions booleanExpressionIdBean;
	private Time_Expressions leftTimeExpressionIdBean;
	public Bool_Time_Comp_Const()
	{
		hashCode = -1;
	}

	// Externalizable deserialization needs the public no-argument constructor above; this one also
	// attaches the owning data set.
	public Bool_Time_Comp_Const(EntityDataSet parentDataSet_)
	{
		parentDataSet=parentDataSet_;
		hashCode = -1;
	}

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	// Returns true only when every given name is in pkColumns. For example,
	// ("BOOLEAN_EXPRESSION_ID", "OPERATOR") fails on the second name, and a call with no names
	// returns true because the loop never runs.
	public static boolean isPrimaryKey(String... columnNames){

		for(int i=0;i<columnNames.length;i++){
			if(!ArrayUtils.contains(pkColumns,columnNames[i])){
				return false;
			}
	 	}
		return true;
	}

	public Bool_Time_Comp_Const(EntityDataSet parentDataSet_, Bool_Time_Comp_Const entityBean)
	{
		parentDataSet=parentDataSet_;
		hashCode = -1;

		booleanExpressionId=entityBean.getBooleanExpressionId();
		leftTimeExpressionId=entityBean.getLeftTimeExpressionId();
		operator=entityBean.getOperator();
		constant=entityBean.getConstant();
	}
	// Column names are matched exactly and case-sensitively; any other name, including null, gives
	// null, the same result as a known column whose value is null.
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
		if("CONSTANT".equals(columnName))
		{
			return getConstant();
		}
		return null;
	}
	public void setBooleanExpressionId(Long value)
	{
		booleanExpressionId=value;
	}
	public Long getBooleanExpressionId()
	{
		return booleanExpressionId;
	}
	public void setLeftTimeExpressionId(Long value)
	{
		leftTimeExpressionId=value;
	}
	public Long getLeftTimeExpressionId()
	{
		return leftTimeExpressionId;
	}
	public void setOperator(Integer value)
	{
		operator=value;
	}
	public Integer getOperator()
	{
		return operator;
	}
	public void setConstant(java.sql.Timestamp value)
	{
		constant=value;
	}
	public java.sql.Timestamp getConstant()
	{
		return constant;
	}
	public void setBooleanExpressionIdBean(Boolean_Expressions entityBean)
	{
		booleanExpressionIdBean=entityBean;
	}
	public Boolean_Expressions getBooleanExpressionIdBean()
	{
		return booleanExpressionIdBean;
	}
	public void setLeftTimeExpressionIdBean(Time_Expressions entityBean)
	{
		leftTimeExpressionIdBean=entityBean;
	}
	public Time_Expressions getLeftTimeExpressionIdBean()
	{
		return leftTimeExpressionIdBean;
	}
	// Wraps the single key predicate in an all-of predicate, so the result matches only beans
	// whose BOOLEAN_EXPRESSION_ID equals the argument.
	public static org.apache.commons.collections.Predicate  getPKPredicate(Long booleanExpressionId)
	{
		return  org.apache.commons.collections.PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(booleanExpressionId)});
	}

	public void update(com.adventnet.persistence.Row row)throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the bean unchanged, while a row from another table is
		// rejected before any field is touched.
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts require the row to hold exactly these Java types; a value of another type
		// throws ClassCastException after the earlier setters have already run.
		setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
		setLeftTimeExpressionId((Long)row.get("LEFT_TIME_EXPRESSION_ID"));
		setOperator((Integer)row.get("OPERATOR"));
		setConstant((java.sql.Timestamp)row.get("CONSTANT"));
	}

	public void update(EntityRow row)throws java.sql.SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 3 follow the column order BOOLEAN_EXPRESSION_ID, LEFT_TIME_EXPRESSION_ID,
		// OPERATOR, CONSTANT. A partial row overwrites only the columns it carries: with only
		// position 2 present, just operator changes and the other fields keep their values.
		if(row.allColumnValuesPresent())
		{
			setBooleanExpressionId((Long)row.get(0));
			setLeftTimeExpressionId((Long)row.get(1));
			setOperator((Integer)row.get(2));
			setConstant((java.sql.Timestamp)row.get(3));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setBooleanExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setLeftTimeExpressionId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setOperator((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setConstant((java.sql.Timestamp)row.get(3));
			}
		}
	}
	public void updateRelations()
	{
		Boolean_Expressions boolTimeCompConstFkEntity  =  null ;
		// Each link is looked up by entity key when the referenced column is the target's primary
		// key, and by a predicate scan otherwise; a null id skips the lookup entirely.
		if(booleanExpressionId!=null)
		{
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey boolTimeCompConstFkKey = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
		 		// The found entity is cast without a check, so the data set must hold
		 		// Boolean_Expressions beans under that table name.
		 		boolTimeCompConstFkEntity  = (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", boolTimeCompConstFkKey);
			}
			else
			{
				BeanPredicate boolTimeCompConstFkPredicate  =  Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
				boolTimeCompConstFkEntity  = (Boolean_Expressions) parentDataSet.getEntity(boolTimeCompConstFkPredicate);
			}
		}
		// When no target is found, the bean set earlier is left in place rather than cleared. When
		// one is found, the data set also records the reverse link under this column name.
		if( boolTimeCompConstFkEntity != null)
		{
			this.setBooleanExpressionIdBean(boolTimeCompConstFkEntity);
			this.parentDataSet.updateRelationIndex( boolTimeCompConstFkEntity, this, "BOOLEAN_EXPRESSION_ID");
		}
		// The time-expression link repeats the same steps, matching LEFT_TIME_EXPRESSION_ID here
		// against TIME_EXPRESSION_ID in Time_Expressions.
		Time_Expressions boolTimeCompConstFk1Entity  =  null ;
		if(leftTimeExpressionId!=null)
		{
			if(Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID"))
			{
				Time_Expressions.TimeExpressionsEntityKey boolTimeCompConstFk1Key = new Time_Expressions.TimeExpressionsEntityKey(leftTimeExpressionId);
		 		boolTimeCompConstFk1Entity  = (Time_Expressions) parentDataSet.getEntity("Time_Expressions", boolTimeCompConstFk1Key);
			}
			else
			{
				BeanPredicate boolTimeCompConstFk1Predicate  =  Time_Expressions.timeExpressionIdEqual(leftTimeExpressionId);
				boolTimeCompConstFk1Entity  = (Time_Expressions) parentDataSet.getEntity(boolTimeCompConstFk1Predicate);
			}
		}
		if( boolTimeCompConstFk1Entity != null)
		{
			this.setLeftTimeExpressionIdBean(boolTimeCompConstFk1Entity);
			this.parentDataSet.updateRelationIndex( boolTimeCompConstFk1Entity, this, "LEFT_TIME_EXPRESSION_ID");
		}
	}
	// Compares one named column against value using the code predicateType. Codes 0, 1 and 4 to 9
	// each call the BeanPredicateUtil method of the matching kind, the same codes the condition
	// builders below store. Codes 2 and 3, any other code, and unknown column names all fall past
	// every switch to the final false.
	public boolean evaluate(String columnName,Object value,int predicateType)
	{
		if("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal( getBooleanExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual( getBooleanExpressionId(), value);
				case 4:
					// The range codes cast value to the column's type, so a value of another type
					// throws ClassCastException; codes 8 and 9 expect a Collection instead.
					return BeanPredicateUtil.greaterThanOrEqual( getBooleanExpressionId(), (Long)value );
				case 5:
					return BeanPredicateUtil.greaterThan( getBooleanExpressionId(), (Long)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getBooleanExpressionId(), (Long)value );
				case 7:
					return BeanPredicateUtil.lessThan( getBooleanExpressionId(), (Long)value );
				case 8:
					return BeanPredicateUtil.in( getBooleanExpressionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn( getBooleanExpressionId(), (Collection)value);
			}
		}
		if("LEFT_TIME_EXPRESSION_ID".equals(columnName))
		{
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal( getLeftTimeExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual( getLeftTimeExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getLeftTimeExpressionId(), (Long)value );
				case 5:
					return BeanPredicateUtil.greaterThan( getLeftTimeExpressionId(), (Long)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getLeftTimeExpressionId(), (Long)value );
				case 7:
					return BeanPredicateUtil.lessThan( getLeftTimeExpressionId(), (Long)value );
				case 8:
					return BeanPredicateUtil.in( getLeftTimeExpressionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn( getLeftTimeExpressionId(), (Collection)value);
			}
		}
		if("OPERATOR".equals(columnName))
		{
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal( getOperator(), value);
				case 1:
					return BeanPredicateUtil.notEqual( getOperator(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getOperator(), (Integer)value );
				case 5:
					return BeanPredicateUtil.greaterThan( getOperator(), (Integer)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getOperator(), (Integer)value );
				case 7:
					return BeanPredicateUtil.lessThan( getOperator(), (Integer)value );
				case 8:
					return BeanPredicateUtil.in( getOperator(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn( getOperator(), (Collection)value);
			}
		}
		if("CONSTANT".equals(columnName))
		{
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal( getConstant(), value);
				case 1:
					return BeanPredicateUtil.notEqual( getConstant(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getConstant(), (java.sql.Timestamp)value );
				case 5:
					return BeanPredicateUtil.greaterThan( getConstant(), (java.sql.Timestamp)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getConstant(), (java.sql.Timestamp)value );
				case 7:
					return BeanPredicateUtil.lessThan( getConstant(), (java.sql.Timestamp)value );
				case 8:
					return BeanPredicateUtil.in( getConstant(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn( getConstant(), (Collection)value);
			}
		}
		return false;
	}
	public boolean equals(Object arg0)
	{
		Bool_Time_Comp_Const passedBool_Time_Comp_Const = null;
		if(arg0==null)
		{
			return false;
		}
		if(this==arg0)
		{
			return true;
		}
		if(!(arg0 instanceof com.zoho.creator.entitymodel.workengine.Bool_Time_Comp_Const))
		{
			return false;
		}
		passedBool_Time_Comp_Const = (Bool_Time_Comp_Const)arg0;
		// Only the key column decides equality: two beans with the same id are equal whatever
		// their other columns hold, and two beans with null ids are equal as well.
		boolean isPassedBooleanExpressionIdNull = passedBool_Time_Comp_Const.getBooleanExpressionId() ==null;
		boolean isThisBooleanExpressionIdNull   = booleanExpressionId ==null;
		if(!(isPassedBooleanExpressionIdNull || isThisBooleanExpressionIdNull))
		{
			if(!passedBool_Time_Comp_Const.getBooleanExpressionId().equals(booleanExpressionId))
			{
				return false;
			}
		}
		else
		{
			if(!(isPassedBooleanExpressionIdNull == isThisBooleanExpressionIdNull))
			{
				return false;
			}
		}
		return true;
	}

	public int hashCode()
	{
		// The hash is computed on the first call from the id held at that time, and that value is
		// kept afterwards. Starting from -1, an id of 5 gives -1 + 5 = 4. A null id leaves the
		// field at -1, and so does an id of 0 (-1 + 0 = -1); in both cases the sum is recomputed
		// on the next call.
		if(hashCode==-1)
		{
			if(booleanExpressionId!=null)
			{
				hashCode=hashCode + booleanExpressionId.hashCode();
			}
		}
		return hashCode;
	}
	public String toString()
	{
		// Produces, for example,
		// Bool_Time_Comp_Const={BOOLEAN_EXPRESSION_ID=7,LEFT_TIME_EXPRESSION_ID=null,OPERATOR=2,CONSTANT=null},
		// with null fields printed as the word null.
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
 		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getBooleanExpressionId());
		sb.append(comma);

 		sb.append("LEFT_TIME_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getLeftTimeExpressionId());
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
	// Map key for looking this entity up in a data set. It holds the id as a primitive long and
	// precomputes its hash, so two keys are equal exactly when their ids are equal.
	public static class BoolTimeCompConstEntityKey implements EntityKey
	{

		private final long booleanExpressionId;
		private final int hashCode;
		public BoolTimeCompConstEntityKey(long booleanExpressionId)
		{
			this.booleanExpressionId = booleanExpressionId;
			this.hashCode = Long.hashCode(booleanExpressionId);
		}
		public boolean equals(Object passedObject)
		{
			if(this==passedObject)
			{
				return true;
			}
			// Comparing with getClass rather than instanceof means an instance of a subclass never
			// equals a key of this class.
			if(passedObject==null || getClass()!=passedObject.getClass())
			{
				return false;
			}
			else
			{
				BoolTimeCompConstEntityKey passedEntityKey =(BoolTimeCompConstEntityKey) passedObject;
				if(!(this.booleanExpressionId==passedEntityKey.booleanExpressionId))
				{
					return false;
				}
			}
			return true;
		}
		public int hashCode()
		{
			return hashCode;
		}
		public String toString()
		{
			StringBuilder builder = new StringBuilder();
			builder.append("[");
			builder.append(this.booleanExpressionId);
			builder.append("]");
			return builder.toString();
		}
	}

	// Each column is written as a marker byte, followed by its payload only when the value is
	// non-null. The stream carries no column names, so the column order here must stay identical
	// to readExternal.
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(booleanExpressionId==null)
		{
			out.writeByte('p'); //indicates null object
		}
		else
		{
			out.writeByte('s'); //indicates that object is serialized object.
			out.writeLong(booleanExpressionId);
		}
		if(leftTimeExpressionId==null)
		{
			out.writeByte('p'); //indicates null object
		}
		else
		{
			out.writeByte('s'); //indicates that object is serialized object.
			out.writeLong(leftTimeExpressionId);
		}
		if(operator==null)
		{
			out.writeByte('p'); //indicates null object
		}
		else
		{
			out.writeByte('s'); //indicates that object is serialized object.
			out.writeInt(operator);
		}
		if(constant==null)
		{
			out.writeByte('p'); //indicates null object
		}
		else
		{
			out.writeByte('s'); //indicates that object is serialized object.
			// The timestamp goes through writeObject, so it uses standard object serialization
			// inside this otherwise primitive layout.
			out.writeObject(constant);
		}
	}
	// Reads the fields in the order they were written. Any marker other than 'p' is taken as
	// present, and a 'p' marker leaves the field at the value it already had, which is null on a
	// freshly constructed bean.
	public void readExternal(ObjectInput in) throws IOException ,ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			booleanExpressionId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			leftTimeExpressionId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			operator = in.readInt();
		}
		if(in.readByte()!='p')
		{
			constant = (java.sql.Timestamp)in.readObject();
		}
	}
	 /*
	 * CONDITION BUILDERS
	 */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
	{
		// Every builder pairs this table and one column with a value and a code. The codes 0, 1
		// and 4 to 9 are the same ones evaluate dispatches on, so a builder and evaluate agree on
		// the comparison.
		return  new BeanPredicate("Bool_Time_Comp_Const","BOOLEAN_EXPRESSION_ID",booleanExpressionId,0);
	}
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","BOOLEAN_EXPRESSION_ID",booleanExpressionId,4);
	}
	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","BOOLEAN_EXPRESSION_ID",booleanExpressionId,5);
	}
	// The In and NotIn builders take a List, which evaluate reads back through its Collection cast
	// for codes 8 and 9.
	public static BeanPredicate booleanExpressionIdIn(List < Long > booleanExpressionId)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","BOOLEAN_EXPRESSION_ID",booleanExpressionId,8);
	}
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","BOOLEAN_EXPRESSION_ID",booleanExpressionId,6);
	}
	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","BOOLEAN_EXPRESSION_ID",booleanExpressionId,7);
	}
	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","BOOLEAN_EXPRESSION_ID",booleanExpressionId,1);
	}
	public static BeanPredicate booleanExpressionIdNotIn(List < Long > booleanExpressionId)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","BOOLEAN_EXPRESSION_ID",booleanExpressionId,9);
	}
	public static BeanPredicate leftTimeExpressionIdEqual(Long leftTimeExpressionId)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","LEFT_TIME_EXPRESSION_ID",leftTimeExpressionId,0);
	}
	public static BeanPredicate leftTimeExpressionIdGreaterThanOrEqual(Long leftTimeExpressionId)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","LEFT_TIME_EXPRESSION_ID",leftTimeExpressionId,4);
	}
	public static BeanPredicate leftTimeExpressionIdGreaterThan(Long leftTimeExpressionId)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","LEFT_TIME_EXPRESSION_ID",leftTimeExpressionId,5);
	}
	public static BeanPredicate leftTimeExpressionIdIn(List < Long > leftTimeExpressionId)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","LEFT_TIME_EXPRESSION_ID",leftTimeExpressionId,8);
	}
	public static BeanPredicate leftTimeExpressionIdLessThanOrEqual(Long leftTimeExpressionId)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","LEFT_TIME_EXPRESSION_ID",leftTimeExpressionId,6);
	}
	public static BeanPredicate leftTimeExpressionIdLessThan(Long leftTimeExpressionId)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","LEFT_TIME_EXPRESSION_ID",leftTimeExpressionId,7);
	}
	public static BeanPredicate leftTimeExpressionIdNotEqual(Long leftTimeExpressionId)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","LEFT_TIME_EXPRESSION_ID",leftTimeExpressionId,1);
	}
	public static BeanPredicate leftTimeExpressionIdNotIn(List < Long > leftTimeExpressionId)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","LEFT_TIME_EXPRESSION_ID",leftTimeExpressionId,9);
	}
	public static BeanPredicate operatorEqual(Integer operator)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","OPERATOR",operator,0);
	}
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","OPERATOR",operator,4);
	}
	public static BeanPredicate operatorGreaterThan(Integer operator)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","OPERATOR",operator,5);
	}
	public static BeanPredicate operatorIn(List < Integer > operator)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","OPERATOR",operator,8);
	}
	public static BeanPredicate operatorLessThanOrEqual(Integer operator)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","OPERATOR",operator,6);
	}
	public static BeanPredicate operatorLessThan(Integer operator)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","OPERATOR",operator,7);
	}
	public static BeanPredicate operatorNotEqual(Integer operator)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","OPERATOR",operator,1);
	}
	public static BeanPredicate operatorNotIn(List < Integer > operator)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","OPERATOR",operator,9);
	}
	public static BeanPredicate constantEqual(java.sql.Timestamp constant)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","CONSTANT",constant,0);
	}
	public static BeanPredicate constantGreaterThanOrEqual(java.sql.Timestamp constant)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","CONSTANT",constant,4);
	}
	public static BeanPredicate constantGreaterThan(java.sql.Timestamp constant)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","CONSTANT",constant,5);
	}
	public static BeanPredicate constantIn(List < java.sql.Timestamp > constant)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","CONSTANT",constant,8);
	}
	public static BeanPredicate constantLessThanOrEqual(java.sql.Timestamp constant)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","CONSTANT",constant,6);
	}
	public static BeanPredicate constantLessThan(java.sql.Timestamp constant)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","CONSTANT",constant,7);
	}
	public static BeanPredicate constantNotEqual(java.sql.Timestamp constant)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","CONSTANT",constant,1);
	}
	public static BeanPredicate constantNotIn(List < java.sql.Timestamp > constant)
	{
		return  new BeanPredicate("Bool_Time_Comp_Const","CONSTANT",constant,9);
	}
    public static Join getBooleanExpressionIdJoin(int JoinType)
    {
		// The base side is the referenced Boolean_Expressions table and the reference side is this
		// table, both keyed on the identically named BOOLEAN_EXPRESSION_ID column.
		String baseColumns[] = {"BOOLEAN_EXPRESSION_ID"};
		String refColumns[] = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Boolean_Expressions","Bool_Time_Comp_Const",baseColumns,refColumns,JoinType);
    }
    public static Join getReversedBooleanExpressionIdJoin(int JoinType)
    {
		// Swaps the two tables of the join above, making this table the base side while keeping
		// the same column pairing.
		String refColumns[] = {"BOOLEAN_EXPRESSION_ID"};
		String baseColumns[] = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Bool_Time_Comp_Const","Boolean_Expressions",baseColumns,refColumns,JoinType);
    }
    public static Join getBooleanExpressionIdJoin(int JoinType, String baseTableAlias, String refTableAlias)
    {
		String baseColumns[] = {"BOOLEAN_EXPRESSION_ID"};
		String refColumns[] = {"BOOLEAN_EXPRESSION_ID"};
		Table baseTable;
		Table refTable;
		// A null or empty alias falls back to the bare table name, so a caller can alias one side
		// only.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Boolean_Expressions",baseTableAlias) ;
		}
		else
		{
			baseTable = new Table("Boolean_Expressions");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Bool_Time_Comp_Const",refTableAlias);
		}
		else
		{
			refTable = new Table("Bool_Time_Comp_Const");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,JoinType);
    }
    public static Join getReversedBooleanExpressionIdJoin(int JoinType, String baseTableAlias, String refTableAlias)
    {
		String refColumns[] = {"BOOLEAN_EXPRESSION_ID"};
		String baseColumns[] = {"BOOLEAN_EXPRESSION_ID"};
		Table refTable;
		Table baseTable;
		// In the reversed form, refTableAlias names Boolean_Expressions and baseTableAlias names
		// this table, the opposite of the non-reversed overload.
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Boolean_Expressions",refTableAlias) ;
		}
		else
		{
			refTable = new Table("Boolean_Expressions");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Bool_Time_Comp_Const",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Bool_Time_Comp_Const");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,JoinType);
    }
    public static Join getLeftTimeExpressionIdJoin(int JoinType)
    {
		// Pairs TIME_EXPRESSION_ID of Time_Expressions with LEFT_TIME_EXPRESSION_ID here; columns
		// are matched by array position, so both arrays must keep the same order.
		String baseColumns[] = {"TIME_EXPRESSION_ID"};
		String refColumns[] = {"LEFT_TIME_EXPRESSION_ID"};
		return new Join("Time_Expressions","Bool_Time_Comp_Const",baseColumns,refColumns,JoinType);
    }
    public static Join getReversedLeftTimeExpressionIdJoin(int JoinType)
    {
		// The reversed form puts this table and its LEFT_TIME_EXPRESSION_ID column on the base
		// side.
		String refColumns[] = {"TIME_EXPRESSION_ID"};
		String baseColumns[] = {"LEFT_TIME_EXPRESSION_ID"};
		return new Join("Bool_Time_Comp_Const","Time_Expressions",baseColumns,refColumns,JoinType);
    }
    public static Join getLeftTimeExpressionIdJoin(int JoinType, String baseTableAlias, String refTableAlias)
    {
		String baseColumns[] = {"TIME_EXPRESSION_ID"};
		String refColumns[] = {"LEFT_TIME_EXPRESSION_ID"};
		Table baseTable;
		Table refTable;
		// As in the Boolean_Expressions overload, a null or empty alias gives an unaliased table.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Time_Expressions",baseTableAlias) ;
		}
		else
		{
			baseTable = new Table("Time_Expressions");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Bool_Time_Comp_Const",refTableAlias);
		}
		else
		{
			refTable = new Table("Bool_Time_Comp_Const");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,JoinType);
    }
    public static Join getReversedLeftTimeExpressionIdJoin(int JoinType, String baseTableAlias, String refTableAlias)
    {
		String refColumns[] = {"TIME_EXPRESSION_ID"};
		String baseColumns[] = {"LEFT_TIME_EXPRESSION_ID"};
		Table refTable;
		Table baseTable;
		// As in the other reversed overload, refTableAlias applies to Time_Expressions and
		// baseTableAlias applies to this table.
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Time_Expressions",refTableAlias) ;
		}
		else
		{
			refTable = new Table("Time_Expressions");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Bool_Time_Comp_Const",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Bool_Time_Comp_Const");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,JoinType);
    }
}
