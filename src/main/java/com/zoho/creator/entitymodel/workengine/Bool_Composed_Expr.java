/*
 * Holds one row of the Bool_Composed_Expr table. The row ties a composed expression id to a left
 * expression id, an operator code and a right expression id, and each of the three ids can point
 * at a Boolean_Expressions row. Values come in through either update method, and updateRelations
 * links them to their Boolean_Expressions entities through the owning EntityDataSet. They go out
 * through getRowWithPK, getPrimaryKeyCriteria or Externalizable streaming. Identity rests on
 * booleanExpressionId alone, and the static factories build BeanPredicate filters and Join objects
 * over these columns.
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
 * Externalizable deserialization calls the public no-argument constructor first and then
 * readExternal, so that constructor must stay public.
 */
public class Bool_Composed_Expr implements Entity , Externalizable {

	static final long serialVersionUID = -1387135911L;

	/**
	 * Cached hash code, where -1 means not yet computed; hashCode fills it lazily.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for referenced Boolean_Expressions entities and where
	 * it records relation indexes. writeExternal does not write it, so a deserialized instance has
	 * it null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Leaves every column null and parentDataSet null; readExternal fills the columns afterwards.
	 */
	public Bool_Composed_Expr()
	{
		hashCode = -1;
	}
	  
	public  Bool_Composed_Expr(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the four column values from e but not its resolved beans, so the copy needs its own
	 * updateRelations call against the new data set. The hash cache starts over at -1.
	 */
	public  Bool_Composed_Expr(EntityDataSet parentDataSet,Bool_Composed_Expr e)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.booleanExpressionId = e.getBooleanExpressionId(); 
		this.leftExpressionId = e.getLeftExpressionId(); 
		this.operator = e.getOperator(); 
		this.rightExpressionId = e.getRightExpressionId(); 
		
	}
 
	/**
	 * Key used to find this entity inside an EntityDataSet, built from the single primary key
	 * column. The id is final, so the hash is computed once in the constructor.
	 */
	public static class BoolComposedExprEntityKey implements EntityKey
	{
		private final long booleanExpressionId;
		 
		private final int hashCode;

		 
		public BoolComposedExprEntityKey(long booleanExpressionId)
		{
			this.booleanExpressionId = booleanExpressionId;  
			hashCode = Long.hashCode(booleanExpressionId); 
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) return true;
			// Requires an exact class match, so a subclass key holding the same id is never equal.
			if (object == null || getClass() != object.getClass()) return false;
			BoolComposedExprEntityKey passedEntityKey = (BoolComposedExprEntityKey) object;
			if (booleanExpressionId != passedEntityKey.booleanExpressionId) return false;
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		 @Override
		public String toString() {
			// Example: id 42 prints as [42].
			return "["+booleanExpressionId+"]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Delegates to the copy constructor, which decides what state carries over to the new data
		// set.
		return new Bool_Composed_Expr(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Bool_Composed_Expr";
	}
	 
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		return new BoolComposedExprEntityKey(booleanExpressionId);
	}

	@Override
	public Row getRowWithPK() {

		// Only the primary key column is set; the other three columns are not placed in the row.
		Row row = new Row("Bool_Composed_Expr");
		row.set("BOOLEAN_EXPRESSION_ID", booleanExpressionId);

		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column BOOLEAN_EXPRESSION_IDColumn =  new Column("Bool_Composed_Expr", "BOOLEAN_EXPRESSION_ID");
		// The trailing 0 is the same operator code that booleanExpressionIdEqual passes below.
		pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn,this.booleanExpressionId,0);

		return pkCriteria;
	}

	/**
	 * Single-column primary key shared by getPKColumnDetails and isPrimaryKey. getPKColumnDetails
	 * returns the array itself, so every caller shares it with isPrimaryKey.
	 */
	private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID"};

	/**
	 * Column values for BOOLEAN_EXPRESSION_ID, LEFT_EXPRESSION_ID, OPERATOR and
	 * RIGHT_EXPRESSION_ID, boxed so an absent value stays null.
	 */
	private Long booleanExpressionId;
	private Long leftExpressionId;
	private Integer operator;
	private Long rightExpressionId;
	/**
	 * Resolved Boolean_Expressions entities for the three id columns, filled only by
	 * updateRelations or these setters. Neither writeExternal nor the copy constructor carries
	 * them over.
	 */
	private Boolean_Expressions booleanExpressionIdBean;
	private Boolean_Expressions leftExpressionIdBean;
	private Boolean_Expressions rightExpressionIdBean;
	
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a primary key column. ("BOOLEAN_EXPRESSION_ID")
	 * gives true, and ("BOOLEAN_EXPRESSION_ID", "OPERATOR") gives false at the second name. With
	 * no arguments the loop never runs, so the result is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i]))
				return false;
				
		}
		return true;
	}
	
	  @Override
	public Object get(String columnName)
	 {

	 	if("BOOLEAN_EXPRESSION_ID".equals(columnName))
	 	{
	 		return this.getBooleanExpressionId();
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

		    public void setBooleanExpressionId(Long booleanExpressionId)
			{
				this.booleanExpressionId = booleanExpressionId;
			 }

	public Long getBooleanExpressionId()
	{
		return this.booleanExpressionId;
	}

	public void setLeftExpressionId(Long leftExpressionId)
	{
		this.leftExpressionId = leftExpressionId;
	}

	public Long getLeftExpressionId()
	{
		return this.leftExpressionId;
	}

	public void setOperator(Integer operator)
	{
		this.operator = operator;
	}

	public Integer getOperator()
	{
		return this.operator;
	}

	public void setRightExpressionId(Long rightExpressionId)
	{
		this.rightExpressionId = rightExpressionId;
	}

	public Long getRightExpressionId()
	{
		return this.rightExpressionId;
	}


	/**
	 * Setting a bean here does not change the matching id column, so the two can disagree until
	 * updateRelations runs again.
	 */
	public void setBooleanExpressionIdBean(Boolean_Expressions boolComposedExprFkEntity)
	{
		this.booleanExpressionIdBean=boolComposedExprFkEntity;
	}
	public Boolean_Expressions getBooleanExpressionIdBean()
	{
		return this.booleanExpressionIdBean;
	}
	public void setLeftExpressionIdBean(Boolean_Expressions boolComposedExprFk1Entity)
	{
		this.leftExpressionIdBean=boolComposedExprFk1Entity;
	}
	public Boolean_Expressions getLeftExpressionIdBean()
	{
		return this.leftExpressionIdBean;
	}
	public void setRightExpressionIdBean(Boolean_Expressions boolComposedExprFk2Entity)
	{
		this.rightExpressionIdBean=boolComposedExprFk2Entity;
	}
	public Boolean_Expressions getRightExpressionIdBean()
	{
		return this.rightExpressionIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches exactly what
	 * booleanExpressionIdEqual matches.
	 */
	public static Predicate getPKPredicate(Long booleanExpressionId)
	{
		return  PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(booleanExpressionId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row ==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
		this.setLeftExpressionId((Long)row.get("LEFT_EXPRESSION_ID"));
		this.setOperator((Integer)row.get("OPERATOR"));
		this.setRightExpressionId((Long)row.get("RIGHT_EXPRESSION_ID"));
		
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				this.setBooleanExpressionId((Long)row.get(0));
				this.setLeftExpressionId((Long)row.get(1));
				this.setOperator((Integer)row.get(2));
				this.setRightExpressionId((Long)row.get(3));
			}
			else
			{
				if(row.isColumnValuePresent(0)) this.setBooleanExpressionId((Long)row.get(0));
				if(row.isColumnValuePresent(1)) this.setLeftExpressionId((Long)row.get(1));
				if(row.isColumnValuePresent(2)) this.setOperator((Integer)row.get(2));
				if(row.isColumnValuePresent(3)) this.setRightExpressionId((Long)row.get(3));
			}
		}
	}

	@Override
	public void updateRelations() {
		Boolean_Expressions boolComposedExprFkEntity = null;
		if(this.booleanExpressionId != null)
		{
			// If BOOLEAN_EXPRESSION_ID is the referenced table's key, this does a direct key
			// lookup. Otherwise it searches with an equality predicate on that column. Both forms
			// look for the same id value.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
				boolComposedExprFkEntity = (Boolean_Expressions) parentDataSet.getEntity(Boolean_Expressions.class.getSimpleName(),key);
			}
			else
			{
				BeanPredicate	boolComposedExprFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
				boolComposedExprFkEntity = (Boolean_Expressions)parentDataSet.getEntity(boolComposedExprFkPredicate);
			}
		}

		if(boolComposedExprFkEntity != null)
		{
			this.setBooleanExpressionIdBean(boolComposedExprFkEntity);
			// The column name tells the index which of the three foreign keys produced the link.
			// If two id columns hold the same value, the same entity is registered once under each
			// name.
			parentDataSet.updateRelationIndex(boolComposedExprFkEntity,this, "BOOLEAN_EXPRESSION_ID");
		}
		// Same lookup as above for leftExpressionId; only the id and the column name passed to
		// updateRelationIndex differ.
		Boolean_Expressions boolComposedExprFk1Entity = null;
		if(this.leftExpressionId != null)
		{
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(leftExpressionId);
				boolComposedExprFk1Entity = (Boolean_Expressions) parentDataSet.getEntity(Boolean_Expressions.class.getSimpleName(),key);
			}
			else
			{
				BeanPredicate	boolComposedExprFk1Predicate = Boolean_Expressions.booleanExpressionIdEqual(leftExpressionId);
				boolComposedExprFk1Entity = (Boolean_Expressions)parentDataSet.getEntity(boolComposedExprFk1Predicate);
			}
		}

		if(boolComposedExprFk1Entity != null)
		{
			this.setLeftExpressionIdBean(boolComposedExprFk1Entity);
			parentDataSet.updateRelationIndex(boolComposedExprFk1Entity,this, "LEFT_EXPRESSION_ID");
		}
		// Same lookup again for rightExpressionId, registered under RIGHT_EXPRESSION_ID.
		Boolean_Expressions boolComposedExprFk2Entity = null;
		if(this.rightExpressionId != null)
		{
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(rightExpressionId);
				boolComposedExprFk2Entity = (Boolean_Expressions) parentDataSet.getEntity(Boolean_Expressions.class.getSimpleName(),key);
			}
			else
			{
				BeanPredicate	boolComposedExprFk2Predicate = Boolean_Expressions.booleanExpressionIdEqual(rightExpressionId);
				boolComposedExprFk2Entity = (Boolean_Expressions)parentDataSet.getEntity(boolComposedExprFk2Predicate);
			}
		}

		if(boolComposedExprFk2Entity != null)
		{
			this.setRightExpressionIdBean(boolComposedExprFk2Entity);
			parentDataSet.updateRelationIndex(boolComposedExprFk2Entity,this, "RIGHT_EXPRESSION_ID");
		}
	}

	public boolean evaluate(String columnName, Object value, int operator)
	{

		if("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
			// For codes 4 to 7 value must be a Long, and for 8 and 9 a Collection, or the cast
			// throws ClassCastException. Example: with id 7, evaluate("BOOLEAN_EXPRESSION_ID", 5L,
			// 5) calls greaterThan(7, 5).
			switch(operator)
			{
				case 0: 
				{

					return BeanPredicateUtil.equal(this.getBooleanExpressionId(), value);
				}
				case 1: 
				{

					return BeanPredicateUtil.notEqual(this.getBooleanExpressionId(), value);
				}
				case 4: 
				{

					return BeanPredicateUtil.greaterThanOrEqual(this.getBooleanExpressionId(),(Long) value);
				}
				case 5: 
				{

					return BeanPredicateUtil.greaterThan(this.getBooleanExpressionId(),(Long) value);
				}
				case 6: 
				{

					return BeanPredicateUtil.lessThanOrEqual(this.getBooleanExpressionId(),(Long) value);
				}
				case 7: 
				{

					return BeanPredicateUtil.lessThan(this.getBooleanExpressionId(),(Long) value);
				}
				case 8: 
				{

					return BeanPredicateUtil.in(this.getBooleanExpressionId(), (Collection)value);
				}
				case 9: 
				{

					return BeanPredicateUtil.notIn(this.getBooleanExpressionId(),(Collection)value);
				}
				 
			}
		}
		else if("LEFT_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0: 
				{

					return BeanPredicateUtil.equal(this.getLeftExpressionId(), value);
				}
				case 1: 
				{

					return BeanPredicateUtil.notEqual(this.getLeftExpressionId(), value);
				}
				case 4: 
				{

					return BeanPredicateUtil.greaterThanOrEqual(this.getLeftExpressionId(),(Long) value);
				}
				case 5: 
				{

					return BeanPredicateUtil.greaterThan(this.getLeftExpressionId(),(Long) value);
				}
				case 6: 
				{

					return BeanPredicateUtil.lessThanOrEqual(this.getLeftExpressionId(),(Long) value);
				}
				case 7: 
				{

					return BeanPredicateUtil.lessThan(this.getLeftExpressionId(),(Long) value);
				}
				case 8: 
				{

					return BeanPredicateUtil.in(this.getLeftExpressionId(), (Collection)value);
				}
				case 9: 
				{

					return BeanPredicateUtil.notIn(this.getLeftExpressionId(),(Collection)value);
				}
				 
			}
		}
		else if("OPERATOR".equals(columnName))
		{
			// OPERATOR holds an Integer, so the ordering codes here cast value to Integer; a Long
			// value throws ClassCastException.
			switch(operator)
			{
				case 0: 
				{

					return BeanPredicateUtil.equal(this.getOperator(), value);
				}
				case 1: 
				{

					return BeanPredicateUtil.notEqual(this.getOperator(), value);
				}
				case 4: 
				{

					return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(),(Integer) value);
				}
				case 5: 
				{

					return BeanPredicateUtil.greaterThan(this.getOperator(),(Integer) value);
				}
				case 6: 
				{

					return BeanPredicateUtil.lessThanOrEqual(this.getOperator(),(Integer) value);
				}
				case 7: 
				{

					return BeanPredicateUtil.lessThan(this.getOperator(),(Integer) value);
				}
				case 8: 
				{

					return BeanPredicateUtil.in(this.getOperator(), (Collection)value);
				}
				case 9: 
				{

					return BeanPredicateUtil.notIn(this.getOperator(),(Collection)value);
				}
				 
			}
		}
		else if("RIGHT_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0: 
				{

					return BeanPredicateUtil.equal(this.getRightExpressionId(), value);
				}
				case 1: 
				{

					return BeanPredicateUtil.notEqual(this.getRightExpressionId(), value);
				}
				case 4: 
				{

					return BeanPredicateUtil.greaterThanOrEqual(this.getRightExpressionId(),(Long) value);
				}
				case 5: 
				{

					return BeanPredicateUtil.greaterThan(this.getRightExpressionId(),(Long) value);
				}
				case 6: 
				{

					return BeanPredicateUtil.lessThanOrEqual(this.getRightExpressionId(),(Long) value);
				}
				case 7: 
				{

					return BeanPredicateUtil.lessThan(this.getRightExpressionId(),(Long) value);
				}
				case 8: 
				{

					return BeanPredicateUtil.in(this.getRightExpressionId(), (Collection)value);
				}
				case 9: 
				{

					return BeanPredicateUtil.notIn(this.getRightExpressionId(),(Collection)value);
				}
				 
			}
		}
		// Reached for an unknown column and for an operator code with no case.
		return false;
	}

	@Override
	public boolean equals(Object object) {

		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof Bool_Composed_Expr))
		{
			return false;
		}

		Bool_Composed_Expr passedBool_Composed_Expr = (Bool_Composed_Expr) object;
		boolean isPassedBooleanExpressionIdNull = passedBool_Composed_Expr.getBooleanExpressionId() == null;
		boolean isThisBooleanExpressionIdNull = this.booleanExpressionId == null;
		if( !isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull)
		{
			if(!passedBool_Composed_Expr.getBooleanExpressionId().equals(this.booleanExpressionId))
			{
				return false;
			}
		}
		else if(isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull)
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		if(this.hashCode == -1)
		{
			if(this.booleanExpressionId != null)
			{
				this.hashCode += this.booleanExpressionId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getBooleanExpressionId());
		sb.append(comma);
		sb.append("LEFT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getLeftExpressionId());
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
	

	/**
	 * Writes each column as a marker byte: 'p' for null, or 's' followed by the value, a long for
	 * ids and an int for OPERATOR. Example: with only id 9 set, the output is 's', 9L, 'p', 'p',
	 * 'p'. parentDataSet, the beans and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(booleanExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(booleanExpressionId);
		}

		if(leftExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(leftExpressionId);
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

	 /**
	  * Reads the columns in the order writeExternal wrote them, and any marker other than 'p'
	  * means a value follows. Column order and value widths must stay in step with writeExternal.
	  * A 'p' marker leaves the field null, as the constructor set it.
	  */
	 public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException {

		if(in.readByte() != 'p')
		{
		 	booleanExpressionId = in.readLong();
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




	
	/**
	 * Each predicate factory pairs this table, one column and an operator code that matches a case
	 * in evaluate. The In and NotIn forms take a list instead of a single value.
	 */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,0);
	}
	
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,4);
	}
	
	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,5);
	}
	
	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,8);
	}
	
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,6);
	}
	
	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,7);
	}
	
	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,1);
	}
	
	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,9);
	}
	
	public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","LEFT_EXPRESSION_ID",leftExpressionId,0);
	}
	
	public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","LEFT_EXPRESSION_ID",leftExpressionId,4);
	}
	
	public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","LEFT_EXPRESSION_ID",leftExpressionId,5);
	}
	
	public static BeanPredicate leftExpressionIdIn(List<Long> leftExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","LEFT_EXPRESSION_ID",leftExpressionId,8);
	}
	
	public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","LEFT_EXPRESSION_ID",leftExpressionId,6);
	}
	
	public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","LEFT_EXPRESSION_ID",leftExpressionId,7);
	}
	
	public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","LEFT_EXPRESSION_ID",leftExpressionId,1);
	}
	
	public static BeanPredicate leftExpressionIdNotIn(List<Long> leftExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","LEFT_EXPRESSION_ID",leftExpressionId,9);
	}
	
	/**
	 * OPERATOR factories take Integer values, in line with the Integer casts evaluate applies to
	 * that column.
	 */
	public static BeanPredicate operatorEqual(Integer operator)
	{
		return new BeanPredicate("Bool_Composed_Expr","OPERATOR",operator,0);
	}
	
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Bool_Composed_Expr","OPERATOR",operator,4);
	}
	
	public static BeanPredicate operatorGreaterThan(Integer operator)
	{
		return new BeanPredicate("Bool_Composed_Expr","OPERATOR",operator,5);
	}
	
	public static BeanPredicate operatorIn(List<Integer> operator)
	{
		return new BeanPredicate("Bool_Composed_Expr","OPERATOR",operator,8);
	}
	
	public static BeanPredicate operatorLessThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Bool_Composed_Expr","OPERATOR",operator,6);
	}
	
	public static BeanPredicate operatorLessThan(Integer operator)
	{
		return new BeanPredicate("Bool_Composed_Expr","OPERATOR",operator,7);
	}
	
	public static BeanPredicate operatorNotEqual(Integer operator)
	{
		return new BeanPredicate("Bool_Composed_Expr","OPERATOR",operator,1);
	}
	
	public static BeanPredicate operatorNotIn(List<Integer> operator)
	{
		return new BeanPredicate("Bool_Composed_Expr","OPERATOR",operator,9);
	}
	
	public static BeanPredicate rightExpressionIdEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","RIGHT_EXPRESSION_ID",rightExpressionId,0);
	}
	
	public static BeanPredicate rightExpressionIdGreaterThanOrEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","RIGHT_EXPRESSION_ID",rightExpressionId,4);
	}
	
	public static BeanPredicate rightExpressionIdGreaterThan(Long rightExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","RIGHT_EXPRESSION_ID",rightExpressionId,5);
	}
	
	public static BeanPredicate rightExpressionIdIn(List<Long> rightExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","RIGHT_EXPRESSION_ID",rightExpressionId,8);
	}
	
	public static BeanPredicate rightExpressionIdLessThanOrEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","RIGHT_EXPRESSION_ID",rightExpressionId,6);
	}
	
	public static BeanPredicate rightExpressionIdLessThan(Long rightExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","RIGHT_EXPRESSION_ID",rightExpressionId,7);
	}
	
	public static BeanPredicate rightExpressionIdNotEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","RIGHT_EXPRESSION_ID",rightExpressionId,1);
	}
	
	public static BeanPredicate rightExpressionIdNotIn(List<Long> rightExpressionId)
	{
		return new BeanPredicate("Bool_Composed_Expr","RIGHT_EXPRESSION_ID",rightExpressionId,9);
	}

	/**
	 * Joins Boolean_Expressions as the base on BOOLEAN_EXPRESSION_ID to this table as the
	 * reference on BOOLEAN_EXPRESSION_ID, passing joinType through unchanged. Both table names
	 * come from class simple names, so each class must be named like its table, as
	 * getTableNameInDataBase shows for this one.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType)
	{
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		return new Join(Boolean_Expressions.class.getSimpleName(),Bool_Composed_Expr.class.getSimpleName(),baseColumns,refColumns,joinType);
	}

	/**
	 * Same link with the roles swapped: this table is the base side and Boolean_Expressions is the
	 * reference side.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType)
	{
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		return new Join(Bool_Composed_Expr.class.getSimpleName(),Boolean_Expressions.class.getSimpleName(),baseColumns,refColumns,joinType);
	}

	/**
	 * Aliased variant where a null or empty alias yields an unaliased table of the same name, so
	 * either alias may be omitted. The base alias applies to Boolean_Expressions and the reference
	 * alias to this table.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		
		Table

		baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?  new Table(Boolean_Expressions.class.getSimpleName(),baseTableAlias) :  new Table(Boolean_Expressions.class.getSimpleName());
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ?  new Table(Bool_Composed_Expr.class.getSimpleName(),refTableAlias) :  new Table(Bool_Composed_Expr.class.getSimpleName());
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	

	/**
	 * In the reversed form the base alias names this table and the reference alias names
	 * Boolean_Expressions.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		
				Table

		refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ?  new Table(Boolean_Expressions.class.getSimpleName(),refTableAlias) :  new Table(Boolean_Expressions.class.getSimpleName());
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?  new Table(Bool_Composed_Expr.class.getSimpleName(),baseTableAlias) :  new Table(Bool_Composed_Expr.class.getSimpleName());
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Left operand link that matches Boolean_Expressions.BOOLEAN_EXPRESSION_ID against this
	 * table's LEFT_EXPRESSION_ID; the column arrays pair by position.
	 */
	public static Join getLeftExpressionIdJoin(int joinType)
	{
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = { "LEFT_EXPRESSION_ID" };
		return new Join(Boolean_Expressions.class.getSimpleName(),Bool_Composed_Expr.class.getSimpleName(),baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed left link with LEFT_EXPRESSION_ID of this table as the base column and
	 * Boolean_Expressions.BOOLEAN_EXPRESSION_ID as the reference column.
	 */
	public static Join getReversedLeftExpressionIdJoin(int joinType)
	{
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = { "LEFT_EXPRESSION_ID" };
		return new Join(Bool_Composed_Expr.class.getSimpleName(),Boolean_Expressions.class.getSimpleName(),baseColumns,refColumns,joinType);
	}

	/**
	 * Aliases follow getBooleanExpressionIdJoin: the base alias goes to Boolean_Expressions and
	 * the reference alias to this table.
	 */
	public static Join getLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = { "LEFT_EXPRESSION_ID" };
		
		Table

		baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?  new Table(Boolean_Expressions.class.getSimpleName(),baseTableAlias) :  new Table(Boolean_Expressions.class.getSimpleName());
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ?  new Table(Bool_Composed_Expr.class.getSimpleName(),refTableAlias) :  new Table(Bool_Composed_Expr.class.getSimpleName());
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	

	/**
	 * The base alias names this table and the reference alias Boolean_Expressions, the reverse of
	 * the non-reversed overload.
	 */
	public static Join getReversedLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = { "LEFT_EXPRESSION_ID" };
		
				Table

		refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ?  new Table(Boolean_Expressions.class.getSimpleName(),refTableAlias) :  new Table(Boolean_Expressions.class.getSimpleName());
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?  new Table(Bool_Composed_Expr.class.getSimpleName(),baseTableAlias) :  new Table(Bool_Composed_Expr.class.getSimpleName());
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Right operand counterpart of getLeftExpressionIdJoin, matching on RIGHT_EXPRESSION_ID.
	 */
	public static Join getRightExpressionIdJoin(int joinType)
	{
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = { "RIGHT_EXPRESSION_ID" };
		return new Join(Boolean_Expressions.class.getSimpleName(),Bool_Composed_Expr.class.getSimpleName(),baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed right link with this table's RIGHT_EXPRESSION_ID on the base side.
	 */
	public static Join getReversedRightExpressionIdJoin(int joinType)
	{
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = { "RIGHT_EXPRESSION_ID" };
		return new Join(Bool_Composed_Expr.class.getSimpleName(),Boolean_Expressions.class.getSimpleName(),baseColumns,refColumns,joinType);
	}

	/**
	 * Alias handling is the same as in the other aliased overloads: a null or empty alias gives a
	 * plain table.
	 */
	public static Join getRightExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] refColumns = { "RIGHT_EXPRESSION_ID" };
		
		Table

		baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?  new Table(Boolean_Expressions.class.getSimpleName(),baseTableAlias) :  new Table(Boolean_Expressions.class.getSimpleName());
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ?  new Table(Bool_Composed_Expr.class.getSimpleName(),refTableAlias) :  new Table(Bool_Composed_Expr.class.getSimpleName());
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	

	/**
	 * Base alias names this table and the reference alias Boolean_Expressions, matching the other
	 * reversed aliased overloads.
	 */
	public static Join getReversedRightExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
		String[] baseColumns = { "RIGHT_EXPRESSION_ID" };
		
				Table

		refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ?  new Table(Boolean_Expressions.class.getSimpleName(),refTableAlias) :  new Table(Boolean_Expressions.class.getSimpleName());
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?  new Table(Bool_Composed_Expr.class.getSimpleName(),baseTableAlias) :  new Table(Bool_Composed_Expr.class.getSimpleName());
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
