/*
 * Holds one row of the Dec_Cond_Expr table in memory: a key id that also points into
 * Decimal_Expressions, a conditional id into Boolean_Expressions, and true and false ids into
 * Numeric_Expressions. Values come in through update from a persistence Row or an EntityRow, or
 * through the setters. They go out through get, toString and writeExternal, and readExternal must
 * read the same four marker-and-value pairs in the same order. Once the row sits in its parent
 * data set, updateRelations turns the ids into related entity objects and registers each link with
 * that data set. Static factories build BeanPredicate filters using the same operator codes that
 * evaluate switches on, and Join builders link this table to each referenced table in either
 * direction.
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
 * Entity row with four Long columns. Only decimalExpressionId takes part in equality, hashing and
 * the primary key; the other three feed get, evaluate, toString and serialization.
 */
public class  Dec_Cond_Expr implements Entity,Externalizable
{
	static final long serialVersionUID=1082588553L;
	/**
	 * Cached hash, where -1 means not yet computed. Every constructor resets it to -1, and
	 * hashCode fills it on its first call.
	 */
	private int hashCode=-1;
	/**
	 * Data set this row belongs to. updateRelations looks up related entities through it, so it
	 * must be set before that call whenever any id is non-null, or a NullPointerException follows.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor, which Externalizable needs to create an instance before
	 * readExternal fills its fields. parentDataSet stays null until setParentDataSet is called.
	 */
	public Dec_Cond_Expr()
	{
		hashCode=-1;
	}
	public Dec_Cond_Expr(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Value key that identifies a row by its primary key alone and is returned by getPrimaryKey.
	 * Two keys are equal exactly when their ids are equal, whatever rows they came from.
	 */
	public static class DecCondExprEntityKey implements Entity.EntityKey
	{
		/**
		 * Computed once in the constructor because the id is final. Long.hashCode folds the high
		 * and low 32 bits together, so an id of 5 hashes to 5.
		 */
		private final int hashCode;
		private final long decimalExpressionId;
		
		public DecCondExprEntityKey(long decimalExpressionId)
		{
			this.decimalExpressionId=decimalExpressionId;
			hashCode=Long.hashCode(decimalExpressionId);
		}
		
		public boolean equals(Object object) 
		{
	        if (this == object)
	        {
	            return true;
	    	}
	        // Compares exact classes rather than using instanceof, so an instance of a subclass
	        // with the same id never compares equal.
	        if (object == null || getClass() != object.getClass())
	        {
	        	return false;
	    	}
	        DecCondExprEntityKey passedEntityKey = (DecCondExprEntityKey) object;
	        if (decimalExpressionId != passedEntityKey.decimalExpressionId)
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
			// Renders the bare id in brackets, for example [5] for id 5.
			return "["+decimalExpressionId+"]";
		}
	}



	/**
	 * Copy constructor behind getCopy: it copies the four ids from source and attaches the copy to
	 * the given data set. The relation beans are not copied and stay null, so updateRelations has
	 * to run again on the copy. source must not be null.
	 */
	public Dec_Cond_Expr(EntityDataSet parentDataSet,Dec_Cond_Expr source)
	{
		Dec_Cond_Expr dec_Cond_Expr=source;
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.decimalExpressionId=dec_Cond_Expr.getDecimalExpressionId();
		this.conditionalExpressionId=dec_Cond_Expr.getConditionalExpressionId();
		this.trueExpressionId=dec_Cond_Expr.getTrueExpressionId();
		this.falseExpressionId=dec_Cond_Expr.getFalseExpressionId();
	}

	/**
	 * Builds a copy bound to another data set; the copy constructor shows what is and is not
	 * carried over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Dec_Cond_Expr(parentDataSet,this);
	}
	public String getTableNameInDataBase()
	{
		return "Dec_Cond_Expr";
	}
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	/**
	 * Wraps the id in a new key on each call. decimalExpressionId is unboxed into the key's long,
	 * so calling this while the id is null throws NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new Dec_Cond_Expr.DecCondExprEntityKey(decimalExpressionId);
	}

	/**
	 * Row holding only the key column, which is enough to identify this record without the other
	 * three values.
	 */
	public Row getRowWithPK()
	{
		Row row=new Row("Dec_Cond_Expr");
		row.set("DECIMAL_EXPRESSION_ID",this.decimalExpressionId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column DECIMAL_EXPRESSION_IDColumn=new Column("Dec_Cond_Expr","DECIMAL_EXPRESSION_ID");
		// Operator code 0 is the code that the equal predicates and evaluate use for equality, so
		// this criteria selects rows whose key equals this id.
		pkCriteria=new Criteria(DECIMAL_EXPRESSION_IDColumn,this.decimalExpressionId,0);
		return pkCriteria;
	}


	/**
	 * Names of the key columns, with a single entry. isPrimaryKey and getPKColumnDetails both read
	 * this array.
	 */
	private static String[] pkColumns={"DECIMAL_EXPRESSION_ID"};

	/**
	 * Column values, each of which may be null. writeExternal writes a null as a lone 'p' marker,
	 * and readExternal then leaves the field untouched.
	 */
	private Long decimalExpressionId;
	private Long conditionalExpressionId;
	private Long trueExpressionId;
	private Long falseExpressionId;

	/**
	 * Resolved related entities, filled only by updateRelations or the setters. They are not
	 * serialized, copied, compared or hashed.
	 */
	private Decimal_Expressions decimalExpressionIdBean;//fk
	private Boolean_Expressions conditionalExpressionIdBean;//fk
	private Numeric_Expressions trueExpressionIdBean;//fk
	private Numeric_Expressions falseExpressionIdBean;//fk

	
	/**
	 * Returns the shared static array itself, not a copy, so a caller that writes into it changes
	 * the key columns that isPrimaryKey sees.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is a key column. isPrimaryKey("DECIMAL_EXPRESSION_ID")
	 * is true, adding "TRUE_EXPRESSION_ID" makes it false, and a call with no names returns true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}





	/**
	 * Looks up a value by database column name with exact, case-sensitive matching. An unknown
	 * name returns null, the same result as a known column whose value is null.
	 */
	public Object get(String columnName)
	{

		if("DECIMAL_EXPRESSION_ID".equals(columnName))
		{
			return this.getDecimalExpressionId();
		}
		else if("CONDITIONAL_EXPRESSION_ID".equals(columnName))
		{
			return this.getConditionalExpressionId();
		}
		else if("TRUE_EXPRESSION_ID".equals(columnName))
		{
			return this.getTrueExpressionId();
		}
		else if("FALSE_EXPRESSION_ID".equals(columnName))
		{
			return this.getFalseExpressionId();
		}
		return null;
	}

	public void setDecimalExpressionId(Long decimalExpressionId)
	{
		this.decimalExpressionId=decimalExpressionId;
	}

	public Long getDecimalExpressionId()
	{
		return decimalExpressionId;
	}

	public void setConditionalExpressionId(Long conditionalExpressionId)
	{
		this.conditionalExpressionId=conditionalExpressionId;
	}

	public Long getConditionalExpressionId()
	{
		return conditionalExpressionId;
	}

	public void setTrueExpressionId(Long trueExpressionId)
	{
		this.trueExpressionId=trueExpressionId;
	}

	public Long getTrueExpressionId()
	{
		return trueExpressionId;
	}

	public void setFalseExpressionId(Long falseExpressionId)
	{
		this.falseExpressionId=falseExpressionId;
	}

	public Long getFalseExpressionId()
	{
		return falseExpressionId;
	}

	public void setDecimalExpressionIdBean(Decimal_Expressions decimalExpressionIdBean)
	{
		this.decimalExpressionIdBean=decimalExpressionIdBean;
	}
	public Decimal_Expressions getDecimalExpressionIdBean()
	{
		return this.decimalExpressionIdBean;
	}

	public void setConditionalExpressionIdBean(Boolean_Expressions conditionalExpressionIdBean)
	{
		this.conditionalExpressionIdBean=conditionalExpressionIdBean;
	}
	public Boolean_Expressions getConditionalExpressionIdBean()
	{
		return this.conditionalExpressionIdBean;
	}

	public void setTrueExpressionIdBean(Numeric_Expressions trueExpressionIdBean)
	{
		this.trueExpressionIdBean=trueExpressionIdBean;
	}
	public Numeric_Expressions getTrueExpressionIdBean()
	{
		return this.trueExpressionIdBean;
	}

	public void setFalseExpressionIdBean(Numeric_Expressions falseExpressionIdBean)
	{
		this.falseExpressionIdBean=falseExpressionIdBean;
	}
	public Numeric_Expressions getFalseExpressionIdBean()
	{
		return this.falseExpressionIdBean;
	}
	
	/**
	 * Wraps the single key predicate in an all-of predicate, so the result matches when the key
	 * equals the given id.
	 */
	public static Predicate getPKPredicate(Long decimalExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{decimalExpressionIdEqual(decimalExpressionId)});
	}

	/**
	 * Copies the four values from a persistence row by column name. A null row is ignored, and a
	 * row from another table throws IllegalArgumentException before any field changes. Each value
	 * is cast to Long, so a value of another type throws ClassCastException partway through, with
	 * the earlier fields already overwritten.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

			this.setDecimalExpressionId((Long)row.get("DECIMAL_EXPRESSION_ID"));
			this.setConditionalExpressionId((Long)row.get("CONDITIONAL_EXPRESSION_ID"));
			this.setTrueExpressionId((Long)row.get("TRUE_EXPRESSION_ID"));
			this.setFalseExpressionId((Long)row.get("FALSE_EXPRESSION_ID"));
	}

	/**
	 * Reads values by position in column order: 0 is the key, 1 conditional, 2 true, 3 false. When
	 * all columns are present, all four fields are overwritten, nulls included. Otherwise only the
	 * present positions are set and the rest keep their current values, so a partial row merges
	 * into this object.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			this.setDecimalExpressionId((Long)row.get(0));
			this.setConditionalExpressionId((Long)row.get(1));
			this.setTrueExpressionId((Long)row.get(2));
			this.setFalseExpressionId((Long)row.get(3));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setDecimalExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setConditionalExpressionId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setTrueExpressionId((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setFalseExpressionId((Long)row.get(3));
			}
		}
	}


	/**
	 * Resolves each non-null id into the matching entity from parentDataSet, stores it as the
	 * bean, and passes the link to updateRelationIndex. A null id, or an entity the data set does
	 * not return, leaves that bean unchanged rather than setting it to null. The four blocks do
	 * not depend on each other, and the true and false ids both resolve against
	 * Numeric_Expressions.
	 */
	public void updateRelations()
	{
		Decimal_Expressions decCondExprFkEntity=null;
		if(decimalExpressionId!=null)
		{
			// When the referenced column is the target table's primary key, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			// The same two-way choice repeats for the other three ids.
			if(Decimal_Expressions.isPrimaryKey("DECIMAL_EXPRESSION_ID"))
			{
				Decimal_Expressions.DecimalExpressionsEntityKey key=new Decimal_Expressions.DecimalExpressionsEntityKey(decimalExpressionId);
				decCondExprFkEntity=(Decimal_Expressions)parentDataSet.getEntity("Decimal_Expressions",key);
			}
			else
			{
				BeanPredicate decCondExprFkPredicate=Decimal_Expressions.decimalExpressionIdEqual(decimalExpressionId);
				decCondExprFkEntity=(Decimal_Expressions)parentDataSet.getEntity(decCondExprFkPredicate);
			}
		}
		
		if(decCondExprFkEntity!=null)
		{
			this.setDecimalExpressionIdBean(decCondExprFkEntity);
			// The column name passed is this table's column, not the target's. That is what tells
			// the true and false links apart, since both point at Numeric_Expressions.
			parentDataSet.updateRelationIndex(decCondExprFkEntity,this,"DECIMAL_EXPRESSION_ID");
		}
		Boolean_Expressions decCondExprFk2Entity=null;
		if(conditionalExpressionId!=null)
		{
			// Boolean_Expressions is keyed on BOOLEAN_EXPRESSION_ID, which holds the values stored
			// in this row's CONDITIONAL_EXPRESSION_ID, the same pairing that
			// getConditionalExpressionIdJoin uses.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey key=new Boolean_Expressions.BooleanExpressionsEntityKey(conditionalExpressionId);
				decCondExprFk2Entity=(Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions",key);
			}
			else
			{
				BeanPredicate decCondExprFk2Predicate=Boolean_Expressions.booleanExpressionIdEqual(conditionalExpressionId);
				decCondExprFk2Entity=(Boolean_Expressions)parentDataSet.getEntity(decCondExprFk2Predicate);
			}
		}
		
		if(decCondExprFk2Entity!=null)
		{
			this.setConditionalExpressionIdBean(decCondExprFk2Entity);
			parentDataSet.updateRelationIndex(decCondExprFk2Entity,this,"CONDITIONAL_EXPRESSION_ID");
		}
		Numeric_Expressions decCondExprFk3Entity=null;
		if(trueExpressionId!=null)
		{
			if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID"))
			{
				Numeric_Expressions.NumericExpressionsEntityKey key=new Numeric_Expressions.NumericExpressionsEntityKey(trueExpressionId);
				decCondExprFk3Entity=(Numeric_Expressions)parentDataSet.getEntity("Numeric_Expressions",key);
			}
			else
			{
				BeanPredicate decCondExprFk3Predicate=Numeric_Expressions.numericExpressionIdEqual(trueExpressionId);
				decCondExprFk3Entity=(Numeric_Expressions)parentDataSet.getEntity(decCondExprFk3Predicate);
			}
		}
		
		if(decCondExprFk3Entity!=null)
		{
			this.setTrueExpressionIdBean(decCondExprFk3Entity);
			parentDataSet.updateRelationIndex(decCondExprFk3Entity,this,"TRUE_EXPRESSION_ID");
		}
		// Resolved into its own variable, separately from the true link, so a false entity that
		// cannot be found never reuses the true one.
		Numeric_Expressions decCondExprFk4Entity=null;
		if(falseExpressionId!=null)
		{
			if(Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID"))
			{
				Numeric_Expressions.NumericExpressionsEntityKey key=new Numeric_Expressions.NumericExpressionsEntityKey(falseExpressionId);
				decCondExprFk4Entity=(Numeric_Expressions)parentDataSet.getEntity("Numeric_Expressions",key);
			}
			else
			{
				BeanPredicate decCondExprFk4Predicate=Numeric_Expressions.numericExpressionIdEqual(falseExpressionId);
				decCondExprFk4Entity=(Numeric_Expressions)parentDataSet.getEntity(decCondExprFk4Predicate);
			}
		}
		
		if(decCondExprFk4Entity!=null)
		{
			this.setFalseExpressionIdBean(decCondExprFk4Entity);
			parentDataSet.updateRelationIndex(decCondExprFk4Entity,this,"FALSE_EXPRESSION_ID");
		}
	}



	/**
	 * Tests one column against a value using the operator code shared with the predicate
	 * factories: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in.
	 * Codes 2, 3 or any other value, and unknown column names, return false. The ordered
	 * comparisons cast value to Long and the in tests cast it to Collection, so a mismatched type
	 * throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("DECIMAL_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getDecimalExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getDecimalExpressionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDecimalExpressionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDecimalExpressionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDecimalExpressionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDecimalExpressionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getDecimalExpressionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getDecimalExpressionId(),(Collection)value);
				default:
					return false;
			}
		}
		else if("CONDITIONAL_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getConditionalExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getConditionalExpressionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getConditionalExpressionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getConditionalExpressionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getConditionalExpressionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getConditionalExpressionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getConditionalExpressionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getConditionalExpressionId(),(Collection)value);
				default:
					return false;
			}
		}
		else if("TRUE_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTrueExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTrueExpressionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTrueExpressionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTrueExpressionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTrueExpressionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTrueExpressionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getTrueExpressionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTrueExpressionId(),(Collection)value);
				default:
					return false;
			}
		}
		else if("FALSE_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFalseExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFalseExpressionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFalseExpressionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFalseExpressionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFalseExpressionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFalseExpressionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getFalseExpressionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFalseExpressionId(),(Collection)value);
				default:
					return false;
			}
		}
		return false;
	}




	/**
	 * Compares only the key id. Two rows with equal ids are equal even if their other three values
	 * differ, two rows whose ids are both null are equal, and a null id never equals a non-null
	 * one. Uses instanceof, so a subclass instance can match.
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
		if(!(object instanceof Dec_Cond_Expr))
		{
			return false;
		}
		Dec_Cond_Expr passedDec_Cond_Expr=(Dec_Cond_Expr)object;
		// When both ids are non-null the values are compared; otherwise the branch below fails
		// only when exactly one side is null.
		if(!((passedDec_Cond_Expr.getDecimalExpressionId()==null)||(decimalExpressionId==null)))
		{
			if(!passedDec_Cond_Expr.getDecimalExpressionId().equals(this.decimalExpressionId))
			{
				return false;
			}
		}
		else if((passedDec_Cond_Expr.getDecimalExpressionId()==null)!=(this.decimalExpressionId==null))
		{
			return false;
		}
		return true;
	}
	/**
	 * Computed on the first call from the key id at that moment and then cached, so a later
	 * setDecimalExpressionId does not change it; set the key before placing the row in a
	 * hash-based collection. The sum starts from the -1 marker, so an id of 5 gives -1 + 5 = 4. A
	 * null id leaves -1, so the hash is recomputed on every call and stays -1.
	 */
	public int hashCode()
	{
		if(hashCode==-1)
		{
		if(decimalExpressionId!=null)
		{
			hashCode=hashCode+decimalExpressionId.hashCode();
		}
		}
		return hashCode;
	}
	/**
	 * Produces text such as
	 * Dec_Cond_Expr={DECIMAL_EXPRESSION_ID=5,CONDITIONAL_EXPRESSION_ID=7,TRUE_EXPRESSION_ID=null,FALSE_EXPRESSION_ID=9},
	 * in which null values print as null.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DECIMAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getDecimalExpressionId());
		sb.append(comma);
		sb.append("CONDITIONAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getConditionalExpressionId());
		sb.append(comma);
		sb.append("TRUE_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getTrueExpressionId());
		sb.append(comma);
		sb.append("FALSE_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getFalseExpressionId());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes the four ids in fixed order, each as a one-byte marker: a lone 'p' for null, or 's'
	 * followed by the eight-byte long. A row with all four ids set takes 4 × 9 = 36 bytes, and a
	 * row with all four null takes 4 bytes. parentDataSet, the beans and the cached hash are not
	 * written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(decimalExpressionId==null)
		{
			out.writeByte('p');//No I18N
		}
		else
		{
			out.writeByte('s');
			out.writeLong(decimalExpressionId);
		}
		if(conditionalExpressionId==null)
		{
			out.writeByte('p');//No I18N
		}
		else
		{
			out.writeByte('s');
			out.writeLong(conditionalExpressionId);
		}
		if(trueExpressionId==null)
		{
			out.writeByte('p');//No I18N
		}
		else
		{
			out.writeByte('s');
			out.writeLong(trueExpressionId);
		}
		if(falseExpressionId==null)
		{
			out.writeByte('p');//No I18N
		}
		else
		{
			out.writeByte('s');
			out.writeLong(falseExpressionId);
		}
		}


	/**
	 * Must read the fields in the same order writeExternal wrote them. Any marker other than 'p'
	 * counts as a value, so the long is read next. On 'p' the field is left as it was, which on a
	 * freshly constructed instance is null.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			decimalExpressionId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			conditionalExpressionId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			trueExpressionId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			falseExpressionId=in.readLong();
		}
		}
		/**
		 * Each predicate factory pairs this table and one column with a value and the operator
		 * code that evaluate switches on: 0 equal, 1 not equal, 4 to 7 the ordered comparisons,
		 * and 8 and 9 in and not in, which take a list.
		 */
		public static BeanPredicate decimalExpressionIdEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","DECIMAL_EXPRESSION_ID",decimalExpressionId,0);
	}
	public static BeanPredicate decimalExpressionIdGreaterThanOrEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","DECIMAL_EXPRESSION_ID",decimalExpressionId,4);
	}
	public static BeanPredicate decimalExpressionIdGreaterThan(Long decimalExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","DECIMAL_EXPRESSION_ID",decimalExpressionId,5);
	}
	public static BeanPredicate decimalExpressionIdIn(List<Long> decimalExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","DECIMAL_EXPRESSION_ID",decimalExpressionId,8);
	}
	public static BeanPredicate decimalExpressionIdLessThanOrEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","DECIMAL_EXPRESSION_ID",decimalExpressionId,6);
	}
	public static BeanPredicate decimalExpressionIdLessThan(Long decimalExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","DECIMAL_EXPRESSION_ID",decimalExpressionId,7);
	}
	public static BeanPredicate decimalExpressionIdNotEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","DECIMAL_EXPRESSION_ID",decimalExpressionId,1);
	}
	public static BeanPredicate decimalExpressionIdNotIn(List<Long> decimalExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","DECIMAL_EXPRESSION_ID",decimalExpressionId,9);
	}
	/**
	 * These filter on CONDITIONAL_EXPRESSION_ID, the reference into Boolean_Expressions, and use
	 * the same operator codes as the key predicates above.
	 */
	public static BeanPredicate conditionalExpressionIdEqual(Long conditionalExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,0);
	}
	public static BeanPredicate conditionalExpressionIdGreaterThanOrEqual(Long conditionalExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,4);
	}
	public static BeanPredicate conditionalExpressionIdGreaterThan(Long conditionalExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,5);
	}
	public static BeanPredicate conditionalExpressionIdIn(List<Long> conditionalExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,8);
	}
	public static BeanPredicate conditionalExpressionIdLessThanOrEqual(Long conditionalExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,6);
	}
	public static BeanPredicate conditionalExpressionIdLessThan(Long conditionalExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,7);
	}
	public static BeanPredicate conditionalExpressionIdNotEqual(Long conditionalExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,1);
	}
	public static BeanPredicate conditionalExpressionIdNotIn(List<Long> conditionalExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,9);
	}
	/**
	 * The true and false id predicates below differ only in column name. Their list-taking In and
	 * NotIn variants use codes 8 and 9, the codes for which evaluate casts the value to
	 * Collection.
	 */
	public static BeanPredicate trueExpressionIdEqual(Long trueExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,0);
	}
	public static BeanPredicate trueExpressionIdGreaterThanOrEqual(Long trueExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,4);
	}
	public static BeanPredicate trueExpressionIdGreaterThan(Long trueExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,5);
	}
	public static BeanPredicate trueExpressionIdIn(List<Long> trueExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,8);
	}
	public static BeanPredicate trueExpressionIdLessThanOrEqual(Long trueExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,6);
	}
	public static BeanPredicate trueExpressionIdLessThan(Long trueExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,7);
	}
	public static BeanPredicate trueExpressionIdNotEqual(Long trueExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,1);
	}
	public static BeanPredicate trueExpressionIdNotIn(List<Long> trueExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,9);
	}
	public static BeanPredicate falseExpressionIdEqual(Long falseExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,0);
	}
	public static BeanPredicate falseExpressionIdGreaterThanOrEqual(Long falseExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,4);
	}
	public static BeanPredicate falseExpressionIdGreaterThan(Long falseExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,5);
	}
	public static BeanPredicate falseExpressionIdIn(List<Long> falseExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,8);
	}
	public static BeanPredicate falseExpressionIdLessThanOrEqual(Long falseExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,6);
	}
	public static BeanPredicate falseExpressionIdLessThan(Long falseExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,7);
	}
	public static BeanPredicate falseExpressionIdNotEqual(Long falseExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,1);
	}
	public static BeanPredicate falseExpressionIdNotIn(List<Long> falseExpressionId)
	{
		return new BeanPredicate("Dec_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,9);
	}
	/**
	 * Join with Decimal_Expressions as the base table and this table as the referenced one,
	 * matching DECIMAL_EXPRESSION_ID on both sides. The reversed form swaps the tables so that
	 * this table is the base. joinType is passed through unchanged.
	 */
	public static Join getDecimalExpressionIdJoin(int joinType)
	{
		String[] baseColumns={"DECIMAL_EXPRESSION_ID"};
		String[] refColumns={"DECIMAL_EXPRESSION_ID"};
		return new Join("Decimal_Expressions","Dec_Cond_Expr",baseColumns,refColumns,joinType);
	}
	public static Join getReversedDecimalExpressionIdJoin(int joinType)
	{
		String[] refColumns={"DECIMAL_EXPRESSION_ID"};
		String[] baseColumns={"DECIMAL_EXPRESSION_ID"};
		return new Join("Dec_Cond_Expr","Decimal_Expressions",baseColumns,refColumns,joinType);
	}
	/**
	 * In the alias variants, a null or empty alias gives the plain table and any other string
	 * gives an aliased table, so the same table can appear more than once in a query.
	 */
	public static Join getDecimalExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"DECIMAL_EXPRESSION_ID"};
		String[] refColumns={"DECIMAL_EXPRESSION_ID"};
		Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Decimal_Expressions",baseTableAlias):new Table("Decimal_Expressions"));
		Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Dec_Cond_Expr",refTableAlias):new Table("Dec_Cond_Expr"));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Here baseTableAlias applies to this table and refTableAlias to Decimal_Expressions, the
	 * opposite of the non-reversed method. The aliases follow the role, not the table, so callers
	 * must swap what they pass when they switch forms.
	 */
	public static Join getReversedDecimalExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"DECIMAL_EXPRESSION_ID"};
		String[] baseColumns={"DECIMAL_EXPRESSION_ID"};
		Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Decimal_Expressions",refTableAlias):new Table("Decimal_Expressions"));
		Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Dec_Cond_Expr",baseTableAlias):new Table("Dec_Cond_Expr"));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * BOOLEAN_EXPRESSION_ID in Boolean_Expressions is matched to CONDITIONAL_EXPRESSION_ID here.
	 * The column arrays pair up by position, and the reversed form keeps that pairing while
	 * swapping which table is the base.
	 */
	public static Join getConditionalExpressionIdJoin(int joinType)
	{
		String[] baseColumns={"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns={"CONDITIONAL_EXPRESSION_ID"};
		return new Join("Boolean_Expressions","Dec_Cond_Expr",baseColumns,refColumns,joinType);
	}
	public static Join getReversedConditionalExpressionIdJoin(int joinType)
	{
		String[] refColumns={"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns={"CONDITIONAL_EXPRESSION_ID"};
		return new Join("Dec_Cond_Expr","Boolean_Expressions",baseColumns,refColumns,joinType);
	}
	public static Join getConditionalExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns={"CONDITIONAL_EXPRESSION_ID"};
		Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Boolean_Expressions",baseTableAlias):new Table("Boolean_Expressions"));
		Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Dec_Cond_Expr",refTableAlias):new Table("Dec_Cond_Expr"));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedConditionalExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns={"CONDITIONAL_EXPRESSION_ID"};
		Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Boolean_Expressions",refTableAlias):new Table("Boolean_Expressions"));
		Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Dec_Cond_Expr",baseTableAlias):new Table("Dec_Cond_Expr"));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Links TRUE_EXPRESSION_ID in this table to NUMERIC_EXPRESSION_ID in Numeric_Expressions, with
	 * the same base and reversed roles as the key join.
	 */
	public static Join getTrueExpressionIdJoin(int joinType)
	{
		String[] baseColumns={"NUMERIC_EXPRESSION_ID"};
		String[] refColumns={"TRUE_EXPRESSION_ID"};
		return new Join("Numeric_Expressions","Dec_Cond_Expr",baseColumns,refColumns,joinType);
	}
	public static Join getReversedTrueExpressionIdJoin(int joinType)
	{
		String[] refColumns={"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns={"TRUE_EXPRESSION_ID"};
		return new Join("Dec_Cond_Expr","Numeric_Expressions",baseColumns,refColumns,joinType);
	}
	public static Join getTrueExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"NUMERIC_EXPRESSION_ID"};
		String[] refColumns={"TRUE_EXPRESSION_ID"};
		Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Numeric_Expressions",baseTableAlias):new Table("Numeric_Expressions"));
		Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Dec_Cond_Expr",refTableAlias):new Table("Dec_Cond_Expr"));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedTrueExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns={"TRUE_EXPRESSION_ID"};
		Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Numeric_Expressions",refTableAlias):new Table("Numeric_Expressions"));
		Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Dec_Cond_Expr",baseTableAlias):new Table("Dec_Cond_Expr"));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Joins the same Numeric_Expressions table as the true-id join, but through
	 * FALSE_EXPRESSION_ID. A query that needs both links should use the alias variants with
	 * distinct aliases for Numeric_Expressions.
	 */
	public static Join getFalseExpressionIdJoin(int joinType)
	{
		String[] baseColumns={"NUMERIC_EXPRESSION_ID"};
		String[] refColumns={"FALSE_EXPRESSION_ID"};
		return new Join("Numeric_Expressions","Dec_Cond_Expr",baseColumns,refColumns,joinType);
	}
	public static Join getReversedFalseExpressionIdJoin(int joinType)
	{
		String[] refColumns={"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns={"FALSE_EXPRESSION_ID"};
		return new Join("Dec_Cond_Expr","Numeric_Expressions",baseColumns,refColumns,joinType);
	}
	public static Join getFalseExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"NUMERIC_EXPRESSION_ID"};
		String[] refColumns={"FALSE_EXPRESSION_ID"};
		Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Numeric_Expressions",baseTableAlias):new Table("Numeric_Expressions"));
		Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Dec_Cond_Expr",refTableAlias):new Table("Dec_Cond_Expr"));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * The aliases again follow the role: baseTableAlias names this table and refTableAlias names
	 * Numeric_Expressions.
	 */
	public static Join getReversedFalseExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"NUMERIC_EXPRESSION_ID"};
		String[] baseColumns={"FALSE_EXPRESSION_ID"};
		Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Numeric_Expressions",refTableAlias):new Table("Numeric_Expressions"));
		Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Dec_Cond_Expr",baseTableAlias):new Table("Dec_Cond_Expr"));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
