/*
 * Holds one row of the Str_Const_Opr_Expr table as a mutable bean with six nullable columns, keyed
 * by STRING_EXPRESSION_ID, and lets that row be loaded, compared, filtered, serialized and joined.
 * Column values come in through the setters or through update from a Row or an EntityRow.
 * updateRelations then resolves STRING_EXPRESSION_ID and RIGHT_EXPRESSION_ID to String_Expressions
 * entities held in the parent EntityDataSet and records both links there. The static predicate
 * factories build BeanPredicate objects whose operator codes are the same codes evaluate switches
 * on, and the static join builders describe the two foreign keys to String_Expressions for
 * queries. Identity in equals, hashCode and the nested key class rests on STRING_EXPRESSION_ID
 * alone, while writeExternal and readExternal carry all six column values in one fixed order, each
 * behind a one-byte null marker.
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
 * Equality and hashing ignore every column except STRING_EXPRESSION_ID, so two instances with the
 * same id but different constants or operators replace each other in sets and act as the same key
 * in maps.
 */
public class Str_Const_Opr_Expr implements Entity, Externalizable {

	/**
	 * Changing this value makes streams written under the old value fail to deserialize with an
	 * InvalidClassException.
	 */
	static final long serialVersionUID=1909395513 ;
	/**
	 * Cache for hashCode(); -1 means not yet computed. Constructors set it to -1, but no setter
	 * resets it.
	 */
	private int hashCode=-1;

	/**
	 * Data set that owns this entity. updateRelations reads and writes it, so it must be set
	 * before that call whenever either id is non-null. It is neither copied by writeExternal nor
	 * restored by readExternal.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable deserialization instantiates through this public no-argument constructor
	 * before readExternal fills the columns, so such an instance has no parent data set until
	 * setParentDataSet is called.
	 */
	public Str_Const_Opr_Expr()
	{
		this.hashCode=-1;
	}
	/**
	 * Creates an empty entity attached to a data set; all six columns stay null until setters or
	 * update fill them.
	 */
	public Str_Const_Opr_Expr(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Copies the six column values from source, but not the resolved String_Expressions beans, so
	 * updateRelations must run again on the copy to link it inside the new data set. source must
	 * be non-null.
	 */
	public Str_Const_Opr_Expr(EntityDataSet parentDataSet,Str_Const_Opr_Expr source)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode = -1;
		this.setStringExpressionId(source.getStringExpressionId());
		this.setStringConstant(source.getStringConstant());
		this.setLeadingSpace(source.getLeadingSpace());
		this.setTrailingSpace(source.getTrailingSpace());
		this.setOperator(source.getOperator());
		this.setRightExpressionId(source.getRightExpressionId());
	}
	/**
	 * Immutable key for this entity type, passed to data set lookups by primary key. Its hash is
	 * fixed at construction from the primitive id, so it never changes after creation.
	 */
	public static class StrConstOprExprEntityKey implements EntityKey {

		
		private final int hashCode;
		/**
		 * Primary key on the single Long column STRING_EXPRESSION_ID.
		 */ 
	    private final long stringExpressionId;
		/**
		 * Takes a primitive long, so passing a null Long here throws NullPointerException while
		 * unboxing. Long.hashCode XORs the high and low 32 bits; for id 5 the hash is 5.
		 */
		public StrConstOprExprEntityKey( 
			long stringExpressionId) {
			this.stringExpressionId= stringExpressionId;
			this.hashCode = Long.hashCode(stringExpressionId);
		}
		 //hashCode() and equals() should be consistent.
		@Override
		public boolean equals(Object object) {
		if (this == object) { return true; }
		// Uses an exact class check rather than instanceof, so an instance of a subclass never
		// equals a key of this class.
		if (object == null || getClass() != object.getClass()) { return false; }
		StrConstOprExprEntityKey passedEntityKey = (StrConstOprExprEntityKey) object;
		
			        if(stringExpressionId != passedEntityKey.stringExpressionId) return false;
		       
		      			return true;
		}
		/**
		 * Returns the value computed in the constructor, which depends only on the id, as equals
		 * does.
		 */
		public int hashCode() {
	        return hashCode;
	    }
	
	    /**
	     * For id 42 this gives "[42]".
	     */
	    public String toString() {
	    	return "["+stringExpressionId+"]";
	    }
	}
	/**
	 * The copy starts with no resolved relation beans, because the copy constructor transfers only
	 * the column values.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		Entity entity=new Str_Const_Opr_Expr(parentDataSet,this);
		return entity;
	}

	/**
	 * This literal also names the table in getRowWithPK, getPrimaryKeyCriteria, the predicate
	 * factories and the joins; update compares incoming rows against the value returned here.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Str_Const_Opr_Expr";
	}
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	/**
	 * Replaces the owning data set without touching the resolved beans, which still refer to
	 * entities found through the previous data set until updateRelations runs again.
	 */
	public void setParentDataSet(EntityDataSet entityDataSet)
	{
		this.parentDataSet=entityDataSet;
	}

	/**
	 * Unboxes stringExpressionId into the key's long parameter, so calling this while the id is
	 * null throws NullPointerException. Each call builds a new key, but keys built from equal ids
	 * are equal and hash alike.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new StrConstOprExprEntityKey( 
			 stringExpressionId);
	}
	/**
	 * Builds a Row for this table carrying only the primary key column, enough to identify the
	 * stored row without its other values.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Str_Const_Opr_Expr");

		row.set("STRING_EXPRESSION_ID", stringExpressionId);

		return row;
	}
	/**
	 * Builds a criteria on STRING_EXPRESSION_ID with this entity's current id and comparator code
	 * 0. A new Criteria is built on every call, so later id changes are not reflected in one
	 * already returned.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
	
		Criteria pkCriteria = null;
			
		Column STRING_EXPRESSION_IDColumn = new Column("Str_Const_Opr_Expr", "STRING_EXPRESSION_ID");
	
		pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn,stringExpressionId,0);
	
		return pkCriteria;
	}

		/**
		 * Shared array of primary key column names. getPKColumnDetails hands out this same array
		 * rather than a copy, so writing into it changes what isPrimaryKey accepts for every
		 * caller.
		 */
		private static String[] pkColumns = new String[]{"STRING_EXPRESSION_ID"};
		/**
		 * Column fields, listed in the positional order 0 to 5 that update(EntityRow) relies on;
		 * get, toString, writeExternal and readExternal keep the same order.
		 */
		private Long     stringExpressionId;
		private String     stringConstant;
		private Integer     leadingSpace;
		private Integer     trailingSpace;
		private Integer     operator;
		private Long     rightExpressionId;
		/**
		 * Resolved String_Expressions for STRING_EXPRESSION_ID. Only updateRelations or its setter
		 * fills it, and it is not serialized or copied.
		 */
		private String_Expressions stringExpressionIdBean;
		/**
		 * Resolved String_Expressions for RIGHT_EXPRESSION_ID, filled, serialized and copied under
		 * the same rules as stringExpressionIdBean.
		 */
		private String_Expressions rightExpressionIdBean;
		public static String[] getPKColumnDetails()
		{
			return pkColumns;
		}
		/**
		 * True only when every given name is a primary key column, compared case-sensitively
		 * through equals. With no arguments the loop never runs and the result is true. Example:
		 * (STRING_EXPRESSION_ID) gives true, while (STRING_EXPRESSION_ID, OPERATOR) returns false
		 * at the second name.
		 */
		public static boolean isPrimaryKey(String ...columns)
		{
			for (int i = 0; i < columns.length; i++)
			{
				if (!ArrayUtils.contains(pkColumns, columns[i]))
					return false;
			}
			return true;
		}
		
	
		/**
		 * Returns the value of the specified column in this entity.
		 * @param columnName (Case Sensitive)
		 */
		public Object get(String columnName)
		{
			// Names are tested one after another; an unknown name returns null, which a caller
			// cannot tell apart from a known column whose value is null.
			if("STRING_EXPRESSION_ID".equals(columnName))
			{
				return getStringExpressionId();
			}
			if("STRING_CONSTANT".equals(columnName))
			{
				return getStringConstant();
			}
			if("LEADING_SPACE".equals(columnName))
			{
				return getLeadingSpace();
			}
			if("TRAILING_SPACE".equals(columnName))
			{
				return getTrailingSpace();
			}
			if("OPERATOR".equals(columnName))
			{
				return getOperator();
			}
			if("RIGHT_EXPRESSION_ID".equals(columnName))
			{
				return getRightExpressionId();
			}
			return null;
		}
		/**
		 * Set the id before the entity is hashed or placed in a hash-based collection, because
		 * hashCode keeps the first value it computes.
		 */
		public void setStringExpressionId( Long stringExpressionId) {
			this.stringExpressionId= stringExpressionId;
		}
		
		public Long getStringExpressionId( ) {
			return stringExpressionId;
		}
		
		
		public void setStringConstant( String stringConstant) {
			this.stringConstant= stringConstant;
		}
		
		public String getStringConstant( ) {
			return stringConstant;
		}
		
		
		public void setLeadingSpace( Integer leadingSpace) {
			this.leadingSpace= leadingSpace;
		}
		
		public Integer getLeadingSpace( ) {
			return leadingSpace;
		}
		
		
		public void setTrailingSpace( Integer trailingSpace) {
			this.trailingSpace= trailingSpace;
		}
		
		public Integer getTrailingSpace( ) {
			return trailingSpace;
		}
		
		
		public void setOperator( Integer operator) {
			this.operator= operator;
		}
		
		public Integer getOperator( ) {
			return operator;
		}
		
		
		public void setRightExpressionId( Long rightExpressionId) {
			this.rightExpressionId= rightExpressionId;
		}
		
		public Long getRightExpressionId( ) {
			return rightExpressionId;
		}
		
		
		public void setStringExpressionIdBean( String_Expressions  stringExpressionIdBean) {
			this.stringExpressionIdBean= stringExpressionIdBean;
		}
		
		public String_Expressions getStringExpressionIdBean( ) {
			return stringExpressionIdBean;
		}
		
		
		public void setRightExpressionIdBean( String_Expressions  rightExpressionIdBean) {
			this.rightExpressionIdBean= rightExpressionIdBean;
		}
		
		public String_Expressions getRightExpressionIdBean( ) {
			return rightExpressionIdBean;
		}
		/**
		 * The single equality predicate is wrapped in an all-of predicate, so the result matches
		 * exactly what stringExpressionIdEqual matches. The call resolves to this class's own
		 * static factory, not the one on String_Expressions.
		 */
		public static Predicate getPKPredicate(Long stringExpressionId) {
			return PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[] {stringExpressionIdEqual(stringExpressionId)});
		}
		/**
		 * Overwrites all six columns from a Row of the same table. A null row is ignored. A table
		 * name mismatch throws IllegalArgumentException before any field changes. A value of the
		 * wrong Java type throws ClassCastException part way through, leaving the columns before
		 * it already set.
		 */
		public void update(Row row) throws IllegalArgumentException,DataAccessException {
			if(row == null ) {
				return ;
			}
			// The table name is compared case-sensitively with the literal from
			// getTableNameInDataBase.
			if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Tablenames do not match");
			}
			setStringExpressionId( (Long)row.get("STRING_EXPRESSION_ID"));
			setStringConstant( (String)row.get("STRING_CONSTANT"));
			setLeadingSpace( (Integer)row.get("LEADING_SPACE"));
			setTrailingSpace( (Integer)row.get("TRAILING_SPACE"));
			setOperator( (Integer)row.get("OPERATOR"));
			setRightExpressionId( (Long)row.get("RIGHT_EXPRESSION_ID"));
		}
		/**
		 * Reads values by position 0 to 5 in field order. A null entityRow is ignored, and a table
		 * name mismatch throws IllegalArgumentException. When every column value is present, all
		 * six are copied. Otherwise only the positions that are present are copied, and the rest
		 * keep their current values.
		 */
		public void update(EntityRow entityRow) throws SQLException {
			if(entityRow == null ) {
				return ;
			}
			if(!entityRow.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if (entityRow.allColumnValuesPresent())
			{
				setStringExpressionId( (Long)entityRow.get(0));
				setStringConstant( (String)entityRow.get(1));
				setLeadingSpace( (Integer)entityRow.get(2));
				setTrailingSpace( (Integer)entityRow.get(3));
				setOperator( (Integer)entityRow.get(4));
				setRightExpressionId( (Long)entityRow.get(5));
			}
			else
			{
				// Example: a row carrying only positions 0 and 4 updates the id and the operator
				// and leaves the constant and both spaces as they were.
				if(entityRow.isColumnValuePresent(0))
				{
					setStringExpressionId( (Long)entityRow.get(0));
				}
				if(entityRow.isColumnValuePresent(1))
				{
					setStringConstant( (String)entityRow.get(1));
				}
				if(entityRow.isColumnValuePresent(2))
				{
					setLeadingSpace( (Integer)entityRow.get(2));
				}
				if(entityRow.isColumnValuePresent(3))
				{
					setTrailingSpace( (Integer)entityRow.get(3));
				}
				if(entityRow.isColumnValuePresent(4))
				{
					setOperator( (Integer)entityRow.get(4));
				}
				if(entityRow.isColumnValuePresent(5))
				{
					setRightExpressionId( (Long)entityRow.get(5));
				}
			}
		}
		/**
		 * Links this entity to the String_Expressions rows named by its two id columns, looking
		 * them up in the parent data set. Run it after the ids are loaded. A lookup that finds
		 * nothing leaves the matching bean and the relation index unchanged, including any bean
		 * set earlier, and a null id skips its lookup entirely.
		 */
		public void updateRelations() {
		//Start for StrConstOprExpr mapping
			String_Expressions strConstOprExprFkEntity=null;
			if(stringExpressionId != null)
			{
				// When STRING_EXPRESSION_ID is the primary key of String_Expressions, the lookup
				// goes through a key object. Otherwise it falls back to a predicate search over
				// the data set.
				if (String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
				{
					String_Expressions.StringExpressionsEntityKey key = 
					new String_Expressions.StringExpressionsEntityKey( stringExpressionId);
					strConstOprExprFkEntity = (String_Expressions) parentDataSet.getEntity("String_Expressions", key );
				}
				else
				{
					BeanPredicate strConstOprExprFkPredicate = 
						String_Expressions.stringExpressionIdEqual(stringExpressionId);
					strConstOprExprFkEntity = (String_Expressions) parentDataSet.getEntity(strConstOprExprFkPredicate);
				}
			}
			if(strConstOprExprFkEntity != null)
			{
				setStringExpressionIdBean(strConstOprExprFkEntity);
				// The column name passed here keeps this link apart from the RIGHT_EXPRESSION_ID
				// link below, since both point at the same String_Expressions type.
				parentDataSet.updateRelationIndex(strConstOprExprFkEntity, this, "STRING_EXPRESSION_ID");
			}
			//End for StrConstOprExpr mapping
			//Start for StrConstOprExpr1 mapping
			String_Expressions strConstOprExprFk1Entity=null;
			// Same lookup keyed by rightExpressionId. Both foreign keys refer to the
			// STRING_EXPRESSION_ID column of String_Expressions, so one row can be linked twice if
			// both ids hold the same value.
			if(rightExpressionId != null)
			{
				if (String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
				{
					String_Expressions.StringExpressionsEntityKey key = 
					new String_Expressions.StringExpressionsEntityKey( rightExpressionId);
					strConstOprExprFk1Entity = (String_Expressions) parentDataSet.getEntity("String_Expressions", key );
				}
				else
				{
					BeanPredicate strConstOprExprFk1Predicate = 
						String_Expressions.stringExpressionIdEqual(rightExpressionId);
					strConstOprExprFk1Entity = (String_Expressions) parentDataSet.getEntity(strConstOprExprFk1Predicate);
				}
			}
			if(strConstOprExprFk1Entity != null)
			{
				setRightExpressionIdBean(strConstOprExprFk1Entity);
				parentDataSet.updateRelationIndex(strConstOprExprFk1Entity, this, "RIGHT_EXPRESSION_ID");
			}
			//End for StrConstOprExpr1 mapping
			}
		/**
		 * Tests one column of this entity against value, using the codes the static factories pass
		 * to BeanPredicate: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
		 * 7 less, 8 in, 9 not in. For STRING_CONSTANT only, it also uses 10 starts with, 11 ends
		 * with, 12 contains and 13 not contains. Any other code, including 2 and 3, leaves its
		 * switch and falls through to false, as does an unknown column name.
		 */
		public boolean evaluate(String column,Object value,int predicateOperator)
		{
			// For codes 4 to 7, value must be a Long, and for 8 and 9 a Collection, or the cast
			// throws ClassCastException. Codes 0 and 1 take any object.
			if("STRING_EXPRESSION_ID".equals(column))
			{
				switch (predicateOperator) {
				case 0:
					return BeanPredicateUtil.equal(this.getStringExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getStringExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getStringExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getStringExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStringExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getStringExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getStringExpressionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getStringExpressionId(), (Collection)value);
				}
			}
			// The text operators 10 to 13 exist only in this block, so asking them of a numeric
			// column returns false instead of throwing. For codes 4 to 7, value must be a String.
			if("STRING_CONSTANT".equals(column))
			{
				switch (predicateOperator) {
				case 0:
					return BeanPredicateUtil.equal(this.getStringConstant(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getStringConstant(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getStringConstant(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getStringConstant(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStringConstant(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getStringConstant(), (String)value);
				case 8:
					return BeanPredicateUtil.in(this.getStringConstant(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getStringConstant(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getStringConstant(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getStringConstant(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getStringConstant(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getStringConstant(), (String)value);
				}
			}
			// For codes 4 to 7 on this and the next two Integer columns, value must be an Integer.
			if("LEADING_SPACE".equals(column))
			{
				switch (predicateOperator) {
				case 0:
					return BeanPredicateUtil.equal(this.getLeadingSpace(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getLeadingSpace(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getLeadingSpace(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getLeadingSpace(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getLeadingSpace(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getLeadingSpace(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getLeadingSpace(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getLeadingSpace(), (Collection)value);
				}
			}
			if("TRAILING_SPACE".equals(column))
			{
				switch (predicateOperator) {
				case 0:
					return BeanPredicateUtil.equal(this.getTrailingSpace(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTrailingSpace(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTrailingSpace(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTrailingSpace(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTrailingSpace(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTrailingSpace(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getTrailingSpace(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTrailingSpace(), (Collection)value);
				}
			}
			if("OPERATOR".equals(column))
			{
				switch (predicateOperator) {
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
			// Handled like STRING_EXPRESSION_ID: Long operands for codes 4 to 7 and a Collection
			// for 8 and 9.
			if("RIGHT_EXPRESSION_ID".equals(column))
			{
				switch (predicateOperator) {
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
			// Reached for an unknown column, or for an operator code that the matched column's
			// switch does not list.
			return false;

		}
	/**
	 * Compares STRING_EXPRESSION_ID only. Two entities whose ids are both null are equal, and one
	 * null with one non-null are not. Because the check uses instanceof, a subclass instance can
	 * compare equal to this class.
	 */
	@Override
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof Str_Const_Opr_Expr))
		{
			return false;
		}

		boolean isPassedStringExpressionIdNull;
		boolean isThisStringExpressionIdNull;

		Str_Const_Opr_Expr passedStr_Const_Opr_Expr = (Str_Const_Opr_Expr) object;
		isPassedStringExpressionIdNull = (passedStr_Const_Opr_Expr.getStringExpressionId() == null);
		isThisStringExpressionIdNull = (this.stringExpressionId == null);
		// When both ids are present they are compared with Long.equals. Example: two entities with
		// id 7 are equal even if their constants differ.
		if (!isPassedStringExpressionIdNull && !isThisStringExpressionIdNull)
		{
			if (!(passedStr_Const_Opr_Expr.getStringExpressionId()).equals(this.stringExpressionId))
			{
				return false;
			}
		}
		else if (isPassedStringExpressionIdNull != isThisStringExpressionIdNull)
		{
			return false;
		}


		return true;
	}

	/**
	 * Adds the id's hash to the starting -1 and stores the sum, so the result is id.hashCode() -
	 * 1; for id 5 that is 4. A null id returns -1, which keeps all null-id entities, equal under
	 * equals, hashing alike. The addition wraps: a hash of Integer.MIN_VALUE gives
	 * Integer.MAX_VALUE. For id 0 the sum stays -1, so it is recomputed on each call with the same
	 * result.
	 */
	@Override
	public int hashCode()
	{
		if( (hashCode == -1) && (stringExpressionId != null))
		{
			hashCode += this.stringExpressionId.hashCode();
		}

		return hashCode;
	}
	/**
	 * Prints the table name, then each column as NAME=value in field order, with null columns
	 * shown as null. Example:
	 * Str_Const_Opr_Expr={STRING_EXPRESSION_ID=5,STRING_CONSTANT=null,LEADING_SPACE=1,TRAILING_SPACE=0,OPERATOR=2,RIGHT_EXPRESSION_ID=9}.
	 */
	@Override
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("STRING_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getStringExpressionId());
		sb.append(comma);
		sb.append("STRING_CONSTANT");
		sb.append(equal);
		sb.append(this.getStringConstant());
		sb.append(comma);
		sb.append("LEADING_SPACE");
		sb.append(equal);
		sb.append(this.getLeadingSpace());
		sb.append(comma);
		sb.append("TRAILING_SPACE");
		sb.append(equal);
		sb.append(this.getTrailingSpace());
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
	 * Writes the six columns in field order. Each column is written as one marker byte, 'p' for
	 * null or 's' for a value, and the value follows only after 's'. The resolved beans and
	 * parentDataSet are not written. writeUTF throws UTFDataFormatException when the modified
	 * UTF-8 form of stringConstant exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(stringExpressionId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(stringExpressionId);
			}
		
		if(stringConstant == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(stringConstant);
			}
		
		if(leadingSpace == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(leadingSpace);
			}
		
		if(trailingSpace == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(trailingSpace);
			}
		
		if(operator == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(operator);
			}
		
		if(rightExpressionId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(rightExpressionId);
			}
		
		}
	/**
	 * Must read the columns in the same order that writeExternal writes them. Any marker other
	 * than 'p' is taken to mean a value follows. On 'p' the field keeps whatever it already held,
	 * which is null on a freshly constructed instance. The cached hash is still -1 there, so it is
	 * computed later from the id read here.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		
		if(in.readByte() != 'p'){
			stringExpressionId = in.readLong();
		}
		
		if(in.readByte() != 'p'){
			stringConstant = in.readUTF();
		}
		
		if(in.readByte() != 'p'){
			leadingSpace = in.readInt();
		}
		
		if(in.readByte() != 'p'){
			trailingSpace = in.readInt();
		}
		
		if(in.readByte() != 'p'){
			operator = in.readInt();
		}
		
		if(in.readByte() != 'p'){
			rightExpressionId = in.readLong();
		}
		
		}
	/**
	 * Predicate factories follow. Each one fixes the table, the column and an operator code, and
	 * evaluate interprets the same codes. The In and NotIn variants take a List, which evaluate
	 * casts to Collection.
	 */
	public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "STRING_EXPRESSION_ID",stringExpressionId, 0);
	}	
	public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "STRING_EXPRESSION_ID",stringExpressionId, 4);
	}	
	public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "STRING_EXPRESSION_ID",stringExpressionId, 5);
	}	
	public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "STRING_EXPRESSION_ID",stringExpressionId, 8);
	}	
	public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "STRING_EXPRESSION_ID",stringExpressionId, 6);
	}	
	public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "STRING_EXPRESSION_ID",stringExpressionId, 7);
	}	
	public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "STRING_EXPRESSION_ID",stringExpressionId, 1);
	}	
	public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "STRING_EXPRESSION_ID",stringExpressionId, 9);
	}
	/**
	 * These four text operators use codes 10 to 13, which evaluate handles for STRING_CONSTANT
	 * alone.
	 */
	public static BeanPredicate stringConstantContains(String stringConstant )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "STRING_CONSTANT",stringConstant, 12);
	}	
	public static BeanPredicate stringConstantEndsWith(String stringConstant )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "STRING_CONSTANT",stringConstant, 11);
	}	
	public static BeanPredicate stringConstantNotContains(String stringConstant )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "STRING_CONSTANT",stringConstant, 13);
	}	
	public static BeanPredicate stringConstantStartsWith(String stringConstant )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "STRING_CONSTANT",stringConstant, 10);
	}	
	public static BeanPredicate stringConstantEqual(String stringConstant )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "STRING_CONSTANT",stringConstant, 0);
	}	
	public static BeanPredicate stringConstantIn(List<String> stringConstant )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "STRING_CONSTANT",stringConstant, 8);
	}	
	public static BeanPredicate stringConstantNotEqual(String stringConstant )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "STRING_CONSTANT",stringConstant, 1);
	}	
	public static BeanPredicate stringConstantNotIn(List<String> stringConstant )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "STRING_CONSTANT",stringConstant, 9);
	}
	/**
	 * The Integer columns LEADING_SPACE, TRAILING_SPACE and OPERATOR offer the eight comparison
	 * operators but no text operators.
	 */
	public static BeanPredicate leadingSpaceEqual(Integer leadingSpace )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "LEADING_SPACE",leadingSpace, 0);
	}	
	public static BeanPredicate leadingSpaceGreaterThanOrEqual(Integer leadingSpace )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "LEADING_SPACE",leadingSpace, 4);
	}	
	public static BeanPredicate leadingSpaceGreaterThan(Integer leadingSpace )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "LEADING_SPACE",leadingSpace, 5);
	}	
	public static BeanPredicate leadingSpaceIn(List<Integer> leadingSpace )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "LEADING_SPACE",leadingSpace, 8);
	}	
	public static BeanPredicate leadingSpaceLessThanOrEqual(Integer leadingSpace )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "LEADING_SPACE",leadingSpace, 6);
	}	
	public static BeanPredicate leadingSpaceLessThan(Integer leadingSpace )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "LEADING_SPACE",leadingSpace, 7);
	}	
	public static BeanPredicate leadingSpaceNotEqual(Integer leadingSpace )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "LEADING_SPACE",leadingSpace, 1);
	}	
	public static BeanPredicate leadingSpaceNotIn(List<Integer> leadingSpace )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "LEADING_SPACE",leadingSpace, 9);
	}
	public static BeanPredicate trailingSpaceEqual(Integer trailingSpace )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "TRAILING_SPACE",trailingSpace, 0);
	}	
	public static BeanPredicate trailingSpaceGreaterThanOrEqual(Integer trailingSpace )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "TRAILING_SPACE",trailingSpace, 4);
	}	
	public static BeanPredicate trailingSpaceGreaterThan(Integer trailingSpace )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "TRAILING_SPACE",trailingSpace, 5);
	}	
	public static BeanPredicate trailingSpaceIn(List<Integer> trailingSpace )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "TRAILING_SPACE",trailingSpace, 8);
	}	
	public static BeanPredicate trailingSpaceLessThanOrEqual(Integer trailingSpace )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "TRAILING_SPACE",trailingSpace, 6);
	}	
	public static BeanPredicate trailingSpaceLessThan(Integer trailingSpace )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "TRAILING_SPACE",trailingSpace, 7);
	}	
	public static BeanPredicate trailingSpaceNotEqual(Integer trailingSpace )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "TRAILING_SPACE",trailingSpace, 1);
	}	
	public static BeanPredicate trailingSpaceNotIn(List<Integer> trailingSpace )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "TRAILING_SPACE",trailingSpace, 9);
	}
	public static BeanPredicate operatorEqual(Integer operator )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "OPERATOR",operator, 0);
	}	
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "OPERATOR",operator, 4);
	}	
	public static BeanPredicate operatorGreaterThan(Integer operator )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "OPERATOR",operator, 5);
	}	
	public static BeanPredicate operatorIn(List<Integer> operator )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "OPERATOR",operator, 8);
	}	
	public static BeanPredicate operatorLessThanOrEqual(Integer operator )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "OPERATOR",operator, 6);
	}	
	public static BeanPredicate operatorLessThan(Integer operator )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "OPERATOR",operator, 7);
	}	
	public static BeanPredicate operatorNotEqual(Integer operator )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "OPERATOR",operator, 1);
	}	
	public static BeanPredicate operatorNotIn(List<Integer> operator )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "OPERATOR",operator, 9);
	}
	/**
	 * Factories for the second foreign key column use the same codes as the STRING_EXPRESSION_ID
	 * factories.
	 */
	public static BeanPredicate rightExpressionIdEqual(Long rightExpressionId )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "RIGHT_EXPRESSION_ID",rightExpressionId, 0);
	}	
	public static BeanPredicate rightExpressionIdGreaterThanOrEqual(Long rightExpressionId )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "RIGHT_EXPRESSION_ID",rightExpressionId, 4);
	}	
	public static BeanPredicate rightExpressionIdGreaterThan(Long rightExpressionId )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "RIGHT_EXPRESSION_ID",rightExpressionId, 5);
	}	
	public static BeanPredicate rightExpressionIdIn(List<Long> rightExpressionId )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "RIGHT_EXPRESSION_ID",rightExpressionId, 8);
	}	
	public static BeanPredicate rightExpressionIdLessThanOrEqual(Long rightExpressionId )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "RIGHT_EXPRESSION_ID",rightExpressionId, 6);
	}	
	public static BeanPredicate rightExpressionIdLessThan(Long rightExpressionId )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "RIGHT_EXPRESSION_ID",rightExpressionId, 7);
	}	
	public static BeanPredicate rightExpressionIdNotEqual(Long rightExpressionId )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "RIGHT_EXPRESSION_ID",rightExpressionId, 1);
	}	
	public static BeanPredicate rightExpressionIdNotIn(List<Long> rightExpressionId )
	{
		return new BeanPredicate("Str_Const_Opr_Expr", "RIGHT_EXPRESSION_ID",rightExpressionId, 9);
	}

	//Fk Join For StrConstOprExpr
	public static Join getStringExpressionIdJoin( int joinType)
	{
		// Joins String_Expressions as the base table to Str_Const_Opr_Expr, pairing
		// STRING_EXPRESSION_ID on both sides; in this table that one column is both the primary
		// key and the foreign key.
		String[] sourceColumns ={"STRING_EXPRESSION_ID"};
		String[] referredColumns = {"STRING_EXPRESSION_ID"};
		Join join = new Join("String_Expressions","Str_Const_Opr_Expr",sourceColumns ,referredColumns,joinType);
		return join;
	}
	/**
	 * Same link with the tables swapped, so Str_Const_Opr_Expr becomes the base. The column arrays
	 * swap along with the tables, so each column stays with its own table.
	 */
	public static Join getReversedStringExpressionIdJoin( int joinType)
	{
		String[] sourceColumns ={"STRING_EXPRESSION_ID"};
		String[] referredColumns = {"STRING_EXPRESSION_ID"};
		Join join = new Join("Str_Const_Opr_Expr","String_Expressions",referredColumns ,sourceColumns,joinType);
		return join;
	}
	/**
	 * A null or empty alias produces a Table without an alias, making this overload behave like
	 * the one-argument form for that side.
	 */
	public static Join getStringExpressionIdJoin( int joinType ,String baseTableAlias,String referredTableAlias)
	{
		String[] sourceColumns ={"STRING_EXPRESSION_ID"};
		String[] referredColumns = {"STRING_EXPRESSION_ID"};
		Table baseTb = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("String_Expressions",baseTableAlias):new Table("String_Expressions");
		Table referredTb = referredTableAlias != null && !referredTableAlias.isEmpty() ? new Table("Str_Const_Opr_Expr",referredTableAlias):new Table("Str_Const_Opr_Expr");
		Join join = new Join( baseTb,referredTb ,sourceColumns, referredColumns,joinType);
		return join;
	}
	/**
	 * Here baseTableAlias applies to the Str_Const_Opr_Expr side and referredTableAlias to the
	 * String_Expressions side, the opposite of the forward overload.
	 */
	public static Join getReversedStringExpressionIdJoin( int joinType ,String baseTableAlias,String referredTableAlias)
	{
		String[] referredColumns = {"STRING_EXPRESSION_ID"};
		String[] sourceColumns = {"STRING_EXPRESSION_ID"};
		Table referredTb = referredTableAlias != null && !referredTableAlias.isEmpty() ? new Table("String_Expressions",referredTableAlias):new Table("String_Expressions");
		Table baseTb = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Str_Const_Opr_Expr",baseTableAlias):new Table("Str_Const_Opr_Expr");
		Join join = new Join( baseTb,referredTb ,sourceColumns, referredColumns,joinType);
		return join;
	}
	//Fk Join For StrConstOprExpr1
	public static Join getRightExpressionIdJoin( int joinType)
	{
		// Joins String_Expressions.STRING_EXPRESSION_ID to this table's RIGHT_EXPRESSION_ID, so,
		// unlike the first foreign key, the column names differ between the two sides.
		String[] sourceColumns ={"STRING_EXPRESSION_ID"};
		String[] referredColumns = {"RIGHT_EXPRESSION_ID"};
		Join join = new Join("String_Expressions","Str_Const_Opr_Expr",sourceColumns ,referredColumns,joinType);
		return join;
	}
	/**
	 * Swapping tables and column arrays together gives Str_Const_Opr_Expr.RIGHT_EXPRESSION_ID as
	 * the source column and String_Expressions.STRING_EXPRESSION_ID as the referred one.
	 */
	public static Join getReversedRightExpressionIdJoin( int joinType)
	{
		String[] sourceColumns ={"STRING_EXPRESSION_ID"};
		String[] referredColumns = {"RIGHT_EXPRESSION_ID"};
		Join join = new Join("Str_Const_Opr_Expr","String_Expressions",referredColumns ,sourceColumns,joinType);
		return join;
	}
	/**
	 * Aliases follow the same null-or-empty rule as the STRING_EXPRESSION_ID overload, with
	 * baseTableAlias on String_Expressions.
	 */
	public static Join getRightExpressionIdJoin( int joinType ,String baseTableAlias,String referredTableAlias)
	{
		String[] sourceColumns ={"STRING_EXPRESSION_ID"};
		String[] referredColumns = {"RIGHT_EXPRESSION_ID"};
		Table baseTb = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("String_Expressions",baseTableAlias):new Table("String_Expressions");
		Table referredTb = referredTableAlias != null && !referredTableAlias.isEmpty() ? new Table("Str_Const_Opr_Expr",referredTableAlias):new Table("Str_Const_Opr_Expr");
		Join join = new Join( baseTb,referredTb ,sourceColumns, referredColumns,joinType);
		return join;
	}
	/**
	 * As in the other reversed alias overload, baseTableAlias names the Str_Const_Opr_Expr side,
	 * which joins on RIGHT_EXPRESSION_ID.
	 */
	public static Join getReversedRightExpressionIdJoin( int joinType ,String baseTableAlias,String referredTableAlias)
	{
		String[] referredColumns = {"STRING_EXPRESSION_ID"};
		String[] sourceColumns = {"RIGHT_EXPRESSION_ID"};
		Table referredTb = referredTableAlias != null && !referredTableAlias.isEmpty() ? new Table("String_Expressions",referredTableAlias):new Table("String_Expressions");
		Table baseTb = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Str_Const_Opr_Expr",baseTableAlias):new Table("Str_Const_Opr_Expr");
		Join join = new Join( baseTb,referredTb ,sourceColumns, referredColumns,joinType);
		return join;
	}
	}
