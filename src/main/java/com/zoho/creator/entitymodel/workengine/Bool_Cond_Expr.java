/*
 * Wraps one row of the Bool_Cond_Expr table as a bean holding four Long ids: the table's key and
 * three more columns, each of which points at a Boolean_Expressions row. Values arrive through the
 * setters or the two update methods. updateRelations then looks up the referenced
 * Boolean_Expressions beans in the owning EntityDataSet and records each link there. Identity
 * rests on the key column alone: equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria all use booleanExpressionId. The ids travel through writeExternal and
 * readExternal, but the parent set and the resolved beans do not, and static helpers build
 * BeanPredicates and Joins over the same columns for queries.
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
 * This class represents a Entity bean for table Bool_Cond_Expr present in database.
 */

public class Bool_Cond_Expr implements Entity, Externalizable
{
    /**
     * Java serialization checks this value when an instance is read back, so changing it makes
     * streams written with the old value unreadable by this class.
     */
    static final long serialVersionUID = 145787849L;
    
    /**
     * Cache for hashCode(), where -1 marks a value not yet computed; every constructor resets it,
     * so a new or copied bean starts uncomputed.
     */
    private int hashCode = -1;
    /**
     * Owning data set; updateRelations uses it to find referenced Boolean_Expressions beans and to
     * record links. It stays null after the no-arg constructor until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Externalizable builds the instance through this public no-arg constructor before calling
     * readExternal, so a deserialized bean has no parent data set.
     */
    public Bool_Cond_Expr()
    {
        this.hashCode = -1;
    }
    
    public Bool_Cond_Expr(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    
    /**
     * Places the four id values of source in a bean owned by parentDataSet. The resolved beans and
     * the cached hash are not carried over, so updateRelations has to be called on the copy to
     * link it inside the new data set.
     */
    public Bool_Cond_Expr(EntityDataSet parentDataSet, Bool_Cond_Expr source)
    {
        Bool_Cond_Expr bool_Cond_Expr = source;
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        // Long values are immutable, so sharing them between source and copy is enough; later
        // setter calls on either bean do not affect the other.
        booleanExpressionId= bool_Cond_Expr.getBooleanExpressionId();
        conditionalExpressionId= bool_Cond_Expr.getConditionalExpressionId();
        trueExpressionId= bool_Cond_Expr.getTrueExpressionId();
        falseExpressionId= bool_Cond_Expr.getFalseExpressionId();
    }
    
    
    /**
     * Entity key of Bool_Cond_Expr bean
     */
    public static class BoolCondExprEntityKey implements EntityKey
    {
        /**
         * Primitive key value; since both fields are final, the hash is computed once in the
         * constructor and never goes stale.
         */
        private final long booleanExpressionId;
        private final int hashCode;
        
        /**
         * The parameter is a primitive long, so a caller holding a null Long gets a
         * NullPointerException from unboxing before this constructor runs.
         */
        public BoolCondExprEntityKey(long booleanExpressionId)
        {
            this.booleanExpressionId=booleanExpressionId;
            this.hashCode = Long.hashCode(booleanExpressionId);
        }
        
        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            // Requires the exact same class rather than instanceof, so a key of a subclass never
            // equals this key, even with the same id.
            if (object == null || getClass() != object.getClass())
            {
                return false;
            }
            
            BoolCondExprEntityKey passedEntityKey = (BoolCondExprEntityKey) object;
            if (booleanExpressionId != passedEntityKey.booleanExpressionId)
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
            // For example, id 42 prints as "[42]".
            return "[" + booleanExpressionId + "]";
        }
    }
    
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // Delegates to the copy constructor, so the copy keeps the ids, not the resolved beans.
        return new Bool_Cond_Expr(parentDataSet, this);
    }
    
    @Override
    public String getTableNameInDataBase()
    {
        return "Bool_Cond_Expr";
    }
    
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
    
    @Override
    public EntityKey getPrimaryKey()
    {
        // Unboxes booleanExpressionId into the key's long field, so calling this while the id is
        // still null throws NullPointerException.
        return new BoolCondExprEntityKey(booleanExpressionId);
    }
    
    @Override
    public Row getRowWithPK()
    {
        // The row carries only the key column, which is enough to name this record in the table
        // and no other.
        Row row = new Row("Bool_Cond_Expr");
        row.set("BOOLEAN_EXPRESSION_ID", this.booleanExpressionId);
        return row;
    }
    
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column BOOLEAN_EXPRESSION_IDColumn = new Column("Bool_Cond_Expr", "BOOLEAN_EXPRESSION_ID");
        // Operator code 0 is the code that evaluate treats as equality, so this criteria selects
        // the row whose BOOLEAN_EXPRESSION_ID equals this bean's id.
        pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn, this.booleanExpressionId, 0);
        return pkCriteria;
    }
    
	/**
	 * Key column names; isPrimaryKey reads this array and getPKColumnDetails hands it out.
	 */
	private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID"}; 
	/**
	 * Table key, and the only field used by equals, hashCode, getPrimaryKey and the row and
	 * criteria builders.
	 */
	private java.lang.Long booleanExpressionId;
	/**
	 * This id and the two after it each hold a value of Boolean_Expressions.BOOLEAN_EXPRESSION_ID,
	 * as the join helpers and updateRelations show; null means no reference.
	 */
	private java.lang.Long conditionalExpressionId;
	private java.lang.Long trueExpressionId;
	private java.lang.Long falseExpressionId;
	/**
	 * Beans resolved from the four ids, filled only by updateRelations or the bean setters; they
	 * are never written by writeExternal, carried by the copy constructor or compared by equals.
	 */
	private com.zoho.creator.entitymodel.workengine.Boolean_Expressions booleanExpressionIdBean;
	private com.zoho.creator.entitymodel.workengine.Boolean_Expressions conditionalExpressionIdBean;
	private com.zoho.creator.entitymodel.workengine.Boolean_Expressions trueExpressionIdBean;
	private com.zoho.creator.entitymodel.workengine.Boolean_Expressions falseExpressionIdBean;

	
	public static String[] getPKColumnDetails()
	{
		// Returns the static array itself, not a copy, so writing into it changes what
		// isPrimaryKey accepts for every caller.
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column; with no arguments the loop never
	 * runs and the result is true. For example, ("BOOLEAN_EXPRESSION_ID") gives true, and
	 * ("BOOLEAN_EXPRESSION_ID", "TRUE_EXPRESSION_ID") gives false at the second name.
	 */
	public static boolean isPrimaryKey(String ...keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a value by database column name. An unknown name returns null, which a caller
	 * cannot tell apart from a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if ("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
			return getBooleanExpressionId();
		}
		if ("CONDITIONAL_EXPRESSION_ID".equals(columnName))
		{
			return getConditionalExpressionId();
		}
		if ("TRUE_EXPRESSION_ID".equals(columnName))
		{
			return getTrueExpressionId();
		}
		if ("FALSE_EXPRESSION_ID".equals(columnName))
		{
			return getFalseExpressionId();
		}
		return null;
	}


	/**
	 * java.lang.Long
	 * @param booleanExpressionId
	 */
	public void setBooleanExpressionId(java.lang.Long booleanExpressionId)
	{
		this.booleanExpressionId  = booleanExpressionId;
	}
	
	/**
	 * java.lang.Long
	 * @return booleanExpressionId
	 */
	public java.lang.Long getBooleanExpressionId()
	{
		return booleanExpressionId;
	}


	/**
	 * java.lang.Long
	 * @param conditionalExpressionId
	 */
	public void setConditionalExpressionId(java.lang.Long conditionalExpressionId)
	{
		this.conditionalExpressionId  = conditionalExpressionId;
	}
	
	/**
	 * java.lang.Long
	 * @return conditionalExpressionId
	 */
	public java.lang.Long getConditionalExpressionId()
	{
		return conditionalExpressionId;
	}


	/**
	 * java.lang.Long
	 * @param trueExpressionId
	 */
	public void setTrueExpressionId(java.lang.Long trueExpressionId)
	{
		this.trueExpressionId  = trueExpressionId;
	}
	
	/**
	 * java.lang.Long
	 * @return trueExpressionId
	 */
	public java.lang.Long getTrueExpressionId()
	{
		return trueExpressionId;
	}


	/**
	 * java.lang.Long
	 * @param falseExpressionId
	 */
	public void setFalseExpressionId(java.lang.Long falseExpressionId)
	{
		this.falseExpressionId  = falseExpressionId;
	}
	
	/**
	 * java.lang.Long
	 * @return falseExpressionId
	 */
	public java.lang.Long getFalseExpressionId()
	{
		return falseExpressionId;
	}


	/**
	 * com.zoho.creator.entitymodel.workengine.Boolean_Expressions
	 * @param bean
	 */
	public void setBooleanExpressionIdBean(com.zoho.creator.entitymodel.workengine.Boolean_Expressions bean)
	{
		this.booleanExpressionIdBean = bean;
	}
	
	/**
	 * com.zoho.creator.entitymodel.workengine.Boolean_Expressions
	 * @return class com.zoho.creator.entitymodel.workengine.Boolean_Expressions
	 */
	public com.zoho.creator.entitymodel.workengine.Boolean_Expressions getBooleanExpressionIdBean()
	{
		return booleanExpressionIdBean;
	}


	/**
	 * com.zoho.creator.entitymodel.workengine.Boolean_Expressions
	 * @param bean
	 */
	public void setConditionalExpressionIdBean(com.zoho.creator.entitymodel.workengine.Boolean_Expressions bean)
	{
		this.conditionalExpressionIdBean = bean;
	}
	
	/**
	 * com.zoho.creator.entitymodel.workengine.Boolean_Expressions
	 * @return class com.zoho.creator.entitymodel.workengine.Boolean_Expressions
	 */
	public com.zoho.creator.entitymodel.workengine.Boolean_Expressions getConditionalExpressionIdBean()
	{
		return conditionalExpressionIdBean;
	}


	/**
	 * com.zoho.creator.entitymodel.workengine.Boolean_Expressions
	 * @param bean
	 */
	public void setTrueExpressionIdBean(com.zoho.creator.entitymodel.workengine.Boolean_Expressions bean)
	{
		this.trueExpressionIdBean = bean;
	}
	
	/**
	 * com.zoho.creator.entitymodel.workengine.Boolean_Expressions
	 * @return class com.zoho.creator.entitymodel.workengine.Boolean_Expressions
	 */
	public com.zoho.creator.entitymodel.workengine.Boolean_Expressions getTrueExpressionIdBean()
	{
		return trueExpressionIdBean;
	}


	/**
	 * com.zoho.creator.entitymodel.workengine.Boolean_Expressions
	 * @param bean
	 */
	public void setFalseExpressionIdBean(com.zoho.creator.entitymodel.workengine.Boolean_Expressions bean)
	{
		this.falseExpressionIdBean = bean;
	}
	
	/**
	 * com.zoho.creator.entitymodel.workengine.Boolean_Expressions
	 * @return class com.zoho.creator.entitymodel.workengine.Boolean_Expressions
	 */
	public com.zoho.creator.entitymodel.workengine.Boolean_Expressions getFalseExpressionIdBean()
	{
		return falseExpressionIdBean;
	}


	/**
	 * java.lang.Long
	 * @param booleanExpressionId
	 * @return Predicate
	 */
	public static Predicate getPKPredicate(java.lang.Long booleanExpressionId)
	{
		// Wraps the single key predicate in an all-of predicate, so the result matches only beans
		// whose BOOLEAN_EXPRESSION_ID equals the given id.
		return PredicateUtils.allPredicate(new Predicate[]{
		booleanExpressionIdEqual(booleanExpressionId)});
	}


	
	/**
	* Sets the entity property values set in the specified row
	* @param row - row is adventnet com.adventnet.persistence::Row object
	* @throws DataAccessException - 
	*/
	public void update(Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves every field as it was.
		if(row == null)
		{
			return;
		}
		// Compares against the row's original table name, so a row from any other table is refused
		// before any field is touched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Overwrites all four fields, writing null wherever the row holds no value; a column
		// holding something other than a Long fails the cast with ClassCastException.
		this.setBooleanExpressionId((java.lang.Long) row.get("BOOLEAN_EXPRESSION_ID"));
		this.setConditionalExpressionId((java.lang.Long) row.get("CONDITIONAL_EXPRESSION_ID"));
		this.setTrueExpressionId((java.lang.Long) row.get("TRUE_EXPRESSION_ID"));
		this.setFalseExpressionId((java.lang.Long) row.get("FALSE_EXPRESSION_ID"));
		
	}
	
	/**
	* Sets the entity property values set in the specified EntityRow
	* @param row - row is com.zoho.creator.entitymodel.EntityRow object
	* @throws SQLException - 
	*/
	public void update(EntityRow row) throws java.sql.SQLException
	{
		// As in the Row variant, a null row changes nothing.
		if(row == null)
		{
			return;
		}
		// A mismatched table name throws before any field is written, so the bean is never left
		// half updated by a wrong row.
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 3 follow the column order BOOLEAN_EXPRESSION_ID,
		// CONDITIONAL_EXPRESSION_ID, TRUE_EXPRESSION_ID, FALSE_EXPRESSION_ID, the same order used
		// by get, toString and writeExternal.
		if (row.allColumnValuesPresent())
		{
			this.setBooleanExpressionId((java.lang.Long) row.get(0));
			this.setConditionalExpressionId((java.lang.Long) row.get(1));
			this.setTrueExpressionId((java.lang.Long) row.get(2));
			this.setFalseExpressionId((java.lang.Long) row.get(3));

		}
		else
		{
			// For a partial row, only the columns present are copied, so fields for absent columns
			// keep their current values. For example, a row carrying only position 2 changes
			// trueExpressionId and nothing else.
			if (row.isColumnValuePresent(0))
			{
				this.setBooleanExpressionId((java.lang.Long) row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				this.setConditionalExpressionId((java.lang.Long) row.get(1));
			}
			if (row.isColumnValuePresent(2))
			{
				this.setTrueExpressionId((java.lang.Long) row.get(2));
			}
			if (row.isColumnValuePresent(3))
			{
				this.setFalseExpressionId((java.lang.Long) row.get(3));
			}
		}
	}
	
	/**
	 * Resolves each non-null id to the Boolean_Expressions bean held in parentDataSet, stores it
	 * in the matching bean field and registers the link with the data set under this table's
	 * column name. A parent data set is needed whenever any id is set. An id that is null or not
	 * found leaves the earlier bean field unchanged rather than clearing it.
	 */
	public void updateRelations()
	{
		Boolean_Expressions boolCondExprFkEntity = null;
		if(this.booleanExpressionId != null)
		{
			// When BOOLEAN_EXPRESSION_ID is the key of Boolean_Expressions, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if (Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey booleanExpressionIdKey = new Boolean_Expressions.BooleanExpressionsEntityKey(this.booleanExpressionId);
				boolCondExprFkEntity = (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", booleanExpressionIdKey);
			}
			else
			{
				BeanPredicate boolCondExprFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(this.booleanExpressionId);
				boolCondExprFkEntity = (Boolean_Expressions) parentDataSet.getEntity(boolCondExprFkPredicate);
			}
		}
		if(boolCondExprFkEntity != null)
		{
			setBooleanExpressionIdBean(boolCondExprFkEntity);
			// The column name passed here tells which of this bean's four links the registered
			// entry belongs to.
			parentDataSet.updateRelationIndex(boolCondExprFkEntity, this, "BOOLEAN_EXPRESSION_ID");
		}
		// Same lookup for the conditional id; the key is built from the conditional id's value,
		// because every link targets the key column of Boolean_Expressions.
		Boolean_Expressions boolCondExprFk2Entity = null;
		if(this.conditionalExpressionId != null)
		{
			if (Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey conditionalExpressionIdKey = new Boolean_Expressions.BooleanExpressionsEntityKey(this.conditionalExpressionId);
				boolCondExprFk2Entity = (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", conditionalExpressionIdKey);
			}
			else
			{
				BeanPredicate boolCondExprFk2Predicate = Boolean_Expressions.booleanExpressionIdEqual(this.conditionalExpressionId);
				boolCondExprFk2Entity = (Boolean_Expressions) parentDataSet.getEntity(boolCondExprFk2Predicate);
			}
		}
		if(boolCondExprFk2Entity != null)
		{
			setConditionalExpressionIdBean(boolCondExprFk2Entity);
			parentDataSet.updateRelationIndex(boolCondExprFk2Entity, this, "CONDITIONAL_EXPRESSION_ID");
		}
		// Same lookup for the true-branch id, registered under TRUE_EXPRESSION_ID.
		Boolean_Expressions boolCondExprFk3Entity = null;
		if(this.trueExpressionId != null)
		{
			if (Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey trueExpressionIdKey = new Boolean_Expressions.BooleanExpressionsEntityKey(this.trueExpressionId);
				boolCondExprFk3Entity = (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", trueExpressionIdKey);
			}
			else
			{
				BeanPredicate boolCondExprFk3Predicate = Boolean_Expressions.booleanExpressionIdEqual(this.trueExpressionId);
				boolCondExprFk3Entity = (Boolean_Expressions) parentDataSet.getEntity(boolCondExprFk3Predicate);
			}
		}
		if(boolCondExprFk3Entity != null)
		{
			setTrueExpressionIdBean(boolCondExprFk3Entity);
			parentDataSet.updateRelationIndex(boolCondExprFk3Entity, this, "TRUE_EXPRESSION_ID");
		}
		// Same lookup for the false-branch id, registered under FALSE_EXPRESSION_ID.
		Boolean_Expressions boolCondExprFk4Entity = null;
		if(this.falseExpressionId != null)
		{
			if (Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey falseExpressionIdKey = new Boolean_Expressions.BooleanExpressionsEntityKey(this.falseExpressionId);
				boolCondExprFk4Entity = (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", falseExpressionIdKey);
			}
			else
			{
				BeanPredicate boolCondExprFk4Predicate = Boolean_Expressions.booleanExpressionIdEqual(this.falseExpressionId);
				boolCondExprFk4Entity = (Boolean_Expressions) parentDataSet.getEntity(boolCondExprFk4Predicate);
			}
		}
		if(boolCondExprFk4Entity != null)
		{
			setFalseExpressionIdBean(boolCondExprFk4Entity);
			parentDataSet.updateRelationIndex(boolCondExprFk4Entity, this, "FALSE_EXPRESSION_ID");
		}
	}
	
	/**
	 * Evaluates the given column against a value using a query operator code
	 * (0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in).
	 * @param columnName
	 * @param value
	 * @param criteria
	 * @return whether the column value matches
	 */
	public boolean evaluate(String columnName, Object value, int criteria)
	{
		// Dispatches first on column name, then on operator code. Codes 2 and 3, any other code,
		// or an unknown column all fall through to the final return false.
		if("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
			switch(criteria)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getBooleanExpressionId(),value);
				}
				
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getBooleanExpressionId(),value);
				}
				
				case 4:
				{
					// The ordering codes 4 to 7 cast value to Long, so a value of any other type
					// throws ClassCastException; codes 0 and 1 accept any Object.
					return BeanPredicateUtil.greaterThanOrEqual(this.getBooleanExpressionId(),((java.lang.Long) value));
				}
				
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getBooleanExpressionId(),((java.lang.Long) value));
				}
				
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getBooleanExpressionId(),((java.lang.Long) value));
				}
				
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getBooleanExpressionId(),((java.lang.Long) value));
				}
				
				case 8 :
				{
					// Codes 8 and 9 cast value to Collection, so they need a collection of
					// candidate ids, not a single id.
					return BeanPredicateUtil.in(this.getBooleanExpressionId(),(Collection) value);
				}
				
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getBooleanExpressionId(),(Collection) value);
				}
				
			}
		}
		else if("CONDITIONAL_EXPRESSION_ID".equals(columnName))
		{
			// Same eight codes, applied to conditionalExpressionId.
			switch(criteria)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getConditionalExpressionId(),value);
				}
				
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getConditionalExpressionId(),value);
				}
				
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getConditionalExpressionId(),((java.lang.Long) value));
				}
				
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getConditionalExpressionId(),((java.lang.Long) value));
				}
				
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getConditionalExpressionId(),((java.lang.Long) value));
				}
				
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getConditionalExpressionId(),((java.lang.Long) value));
				}
				
				case 8 :
				{
					return BeanPredicateUtil.in(this.getConditionalExpressionId(),(Collection) value);
				}
				
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getConditionalExpressionId(),(Collection) value);
				}
				
			}
		}
		else if("TRUE_EXPRESSION_ID".equals(columnName))
		{
			// Same eight codes, applied to trueExpressionId.
			switch(criteria)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getTrueExpressionId(),value);
				}
				
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getTrueExpressionId(),value);
				}
				
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getTrueExpressionId(),((java.lang.Long) value));
				}
				
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getTrueExpressionId(),((java.lang.Long) value));
				}
				
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getTrueExpressionId(),((java.lang.Long) value));
				}
				
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getTrueExpressionId(),((java.lang.Long) value));
				}
				
				case 8 :
				{
					return BeanPredicateUtil.in(this.getTrueExpressionId(),(Collection) value);
				}
				
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getTrueExpressionId(),(Collection) value);
				}
				
			}
		}
		else if("FALSE_EXPRESSION_ID".equals(columnName))
		{
			// Same eight codes, applied to falseExpressionId.
			switch(criteria)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getFalseExpressionId(),value);
				}
				
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getFalseExpressionId(),value);
				}
				
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getFalseExpressionId(),((java.lang.Long) value));
				}
				
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getFalseExpressionId(),((java.lang.Long) value));
				}
				
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getFalseExpressionId(),((java.lang.Long) value));
				}
				
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getFalseExpressionId(),((java.lang.Long) value));
				}
				
				case 8 :
				{
					return BeanPredicateUtil.in(this.getFalseExpressionId(),(Collection) value);
				}
				
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getFalseExpressionId(),(Collection) value);
				}
				
			}
		}
		
		// Reached for an unknown column name or an unsupported operator code.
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
		// Uses instanceof, so an instance of a subclass can compare equal to this bean.
		if ( !(object instanceof Bool_Cond_Expr))
		{
			return false;
		}
    
    	Bool_Cond_Expr passedBool_Cond_Expr = (Bool_Cond_Expr) object;
    	// Only the key column is compared: two beans with equal keys are equal whatever their
    	// other three ids hold, and two beans whose keys are both null are also equal.
    	boolean isPassedBooleanExpressionIdNull = passedBool_Cond_Expr.getBooleanExpressionId() == null;
    	boolean isThisBooleanExpressionIdNull = this.booleanExpressionId == null;
    	if (!isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull)
    	{
    		if (!(passedBool_Cond_Expr.getBooleanExpressionId().equals(this.booleanExpressionId)))
    		{
    			return false;
    		}
    	}
    	else if (isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull)
    	{
    		// Exactly one side has a null key, so the beans differ.
    		return false;
    	}
    	return true;
		
	}
	
	@Override
	public int hashCode()
	{
		// Computed lazily as -1 plus the key's hash, then cached. For example, key 5 has Long hash
		// 5, giving 4. With a null key the field stays -1 and is returned as is. Once cached, a
		// later setBooleanExpressionId does not change the result, so the key should not change
		// while the bean sits in a hash-based collection.
		if (hashCode == -1)
		{
			if(this.booleanExpressionId != null)
			{
				this.hashCode += this.booleanExpressionId.hashCode();
			}
		}
		return hashCode;
	}
	
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		// Example output:
		// Bool_Cond_Expr={BOOLEAN_EXPRESSION_ID=7,CONDITIONAL_EXPRESSION_ID=3,TRUE_EXPRESSION_ID=null,FALSE_EXPRESSION_ID=9},
		// where null ids print as the word null.
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("BOOLEAN_EXPRESSION_ID").append(equal).append(getBooleanExpressionId()).append(comma);
		sb.append("CONDITIONAL_EXPRESSION_ID").append(equal).append(getConditionalExpressionId()).append(comma);
		sb.append("TRUE_EXPRESSION_ID").append(equal).append(getTrueExpressionId()).append(comma);
		sb.append("FALSE_EXPRESSION_ID").append(equal).append(getFalseExpressionId());
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as one marker byte: 'p' for null, or 's' followed by the 8-byte
		// long for a value. For example, ids 7, null, null, 9 take 1+8+1+1+1+8 = 20 bytes. The
		// field order here must match readExternal exactly.
		if(this.booleanExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.booleanExpressionId);
		}
		if(this.conditionalExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.conditionalExpressionId);
		}
		if(this.trueExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.trueExpressionId);
		}
		if(this.falseExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.falseExpressionId);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Reads the fields in the order writeExternal wrote them. Any marker other than 'p' is
		// taken as a value, and a 'p' leaves the field null as the constructor set it. The parent
		// data set, the beans and the hash cache are not restored.
		if (in.readByte() != 'p')
		{
			this.booleanExpressionId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.conditionalExpressionId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.trueExpressionId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.falseExpressionId = in.readLong();
		}
	}
	/**
	 * Each factory builds a BeanPredicate on one column with the operator codes that evaluate
	 * uses: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9
	 * not in.
	 */
	public static BeanPredicate booleanExpressionIdEqual(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","BOOLEAN_EXPRESSION_ID",value, 0);
	}
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","BOOLEAN_EXPRESSION_ID",value, 4);
	}
	
	public static BeanPredicate booleanExpressionIdGreaterThan(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","BOOLEAN_EXPRESSION_ID",value, 5);
	}
	
	/**
	 * The In and NotIn factories take a List of ids, which fits the Collection cast in evaluate
	 * codes 8 and 9.
	 */
	public static BeanPredicate booleanExpressionIdIn(List<java.lang.Long> value)
	{
		return new BeanPredicate("Bool_Cond_Expr","BOOLEAN_EXPRESSION_ID",value, 8);
	}
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","BOOLEAN_EXPRESSION_ID",value, 6);
	}
	
	public static BeanPredicate booleanExpressionIdLessThan(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","BOOLEAN_EXPRESSION_ID",value, 7);
	}
	public static BeanPredicate booleanExpressionIdNotEqual(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","BOOLEAN_EXPRESSION_ID",value, 1);
	}
	public static BeanPredicate booleanExpressionIdNotIn(List<java.lang.Long> value)
	{
		return new BeanPredicate("Bool_Cond_Expr","BOOLEAN_EXPRESSION_ID",value, 9);
	}
	/**
	 * Same operator set for CONDITIONAL_EXPRESSION_ID.
	 */
	public static BeanPredicate conditionalExpressionIdEqual(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","CONDITIONAL_EXPRESSION_ID",value, 0);
	}
	public static BeanPredicate conditionalExpressionIdGreaterThanOrEqual(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","CONDITIONAL_EXPRESSION_ID",value, 4);
	}
	
	public static BeanPredicate conditionalExpressionIdGreaterThan(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","CONDITIONAL_EXPRESSION_ID",value, 5);
	}
	
	public static BeanPredicate conditionalExpressionIdIn(List<java.lang.Long> value)
	{
		return new BeanPredicate("Bool_Cond_Expr","CONDITIONAL_EXPRESSION_ID",value, 8);
	}
	public static BeanPredicate conditionalExpressionIdLessThanOrEqual(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","CONDITIONAL_EXPRESSION_ID",value, 6);
	}
	
	public static BeanPredicate conditionalExpressionIdLessThan(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","CONDITIONAL_EXPRESSION_ID",value, 7);
	}
	public static BeanPredicate conditionalExpressionIdNotEqual(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","CONDITIONAL_EXPRESSION_ID",value, 1);
	}
	public static BeanPredicate conditionalExpressionIdNotIn(List<java.lang.Long> value)
	{
		return new BeanPredicate("Bool_Cond_Expr","CONDITIONAL_EXPRESSION_ID",value, 9);
	}
	/**
	 * Same operator set for TRUE_EXPRESSION_ID.
	 */
	public static BeanPredicate trueExpressionIdEqual(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","TRUE_EXPRESSION_ID",value, 0);
	}
	public static BeanPredicate trueExpressionIdGreaterThanOrEqual(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","TRUE_EXPRESSION_ID",value, 4);
	}
	
	public static BeanPredicate trueExpressionIdGreaterThan(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","TRUE_EXPRESSION_ID",value, 5);
	}
	
	public static BeanPredicate trueExpressionIdIn(List<java.lang.Long> value)
	{
		return new BeanPredicate("Bool_Cond_Expr","TRUE_EXPRESSION_ID",value, 8);
	}
	public static BeanPredicate trueExpressionIdLessThanOrEqual(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","TRUE_EXPRESSION_ID",value, 6);
	}
	
	public static BeanPredicate trueExpressionIdLessThan(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","TRUE_EXPRESSION_ID",value, 7);
	}
	public static BeanPredicate trueExpressionIdNotEqual(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","TRUE_EXPRESSION_ID",value, 1);
	}
	public static BeanPredicate trueExpressionIdNotIn(List<java.lang.Long> value)
	{
		return new BeanPredicate("Bool_Cond_Expr","TRUE_EXPRESSION_ID",value, 9);
	}
	/**
	 * Same operator set for FALSE_EXPRESSION_ID.
	 */
	public static BeanPredicate falseExpressionIdEqual(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","FALSE_EXPRESSION_ID",value, 0);
	}
	public static BeanPredicate falseExpressionIdGreaterThanOrEqual(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","FALSE_EXPRESSION_ID",value, 4);
	}
	
	public static BeanPredicate falseExpressionIdGreaterThan(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","FALSE_EXPRESSION_ID",value, 5);
	}
	
	public static BeanPredicate falseExpressionIdIn(List<java.lang.Long> value)
	{
		return new BeanPredicate("Bool_Cond_Expr","FALSE_EXPRESSION_ID",value, 8);
	}
	public static BeanPredicate falseExpressionIdLessThanOrEqual(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","FALSE_EXPRESSION_ID",value, 6);
	}
	
	public static BeanPredicate falseExpressionIdLessThan(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","FALSE_EXPRESSION_ID",value, 7);
	}
	public static BeanPredicate falseExpressionIdNotEqual(java.lang.Long value)
	{
		return new BeanPredicate("Bool_Cond_Expr","FALSE_EXPRESSION_ID",value, 1);
	}
	public static BeanPredicate falseExpressionIdNotIn(List<java.lang.Long> value)
	{
		return new BeanPredicate("Bool_Cond_Expr","FALSE_EXPRESSION_ID",value, 9);
	}

	/**
	 * Joins Boolean_Expressions as the base table to this table as the referencing one, on equal
	 * BOOLEAN_EXPRESSION_ID values; joinType is passed through unchanged.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Boolean_Expressions", "Bool_Cond_Expr", baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed form: this table becomes the base and Boolean_Expressions the referenced table,
	 * with the column arrays swapped to match.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Bool_Cond_Expr", "Boolean_Expressions",baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias gives the plain table; baseTableAlias names Boolean_Expressions and
	 * refTableAlias names this table.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Boolean_Expressions", baseTableAlias) : new Table("Boolean_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Bool_Cond_Expr", refTableAlias) : new Table("Bool_Cond_Expr");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed form, baseTableAlias names this table and refTableAlias names
	 * Boolean_Expressions, the opposite of the non-reversed method.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Boolean_Expressions", refTableAlias) : new Table("Boolean_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Bool_Cond_Expr", baseTableAlias) : new Table("Bool_Cond_Expr");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Matches the key column of Boolean_Expressions against this table's
	 * CONDITIONAL_EXPRESSION_ID.
	 */
	public static Join getConditionalExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"CONDITIONAL_EXPRESSION_ID"};
		return new Join("Boolean_Expressions", "Bool_Cond_Expr", baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed: this table's CONDITIONAL_EXPRESSION_ID is the base column and the
	 * Boolean_Expressions key is the referenced column.
	 */
	public static Join getReversedConditionalExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"CONDITIONAL_EXPRESSION_ID"};
		return new Join("Bool_Cond_Expr", "Boolean_Expressions",baseColumns, refColumns, joinType);
	}

	/**
	 * Aliases are applied as in the key-column join, with Boolean_Expressions taking
	 * baseTableAlias.
	 */
	public static Join getConditionalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"CONDITIONAL_EXPRESSION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Boolean_Expressions", baseTableAlias) : new Table("Boolean_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Bool_Cond_Expr", refTableAlias) : new Table("Bool_Cond_Expr");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here this table takes baseTableAlias and Boolean_Expressions takes refTableAlias.
	 */
	public static Join getReversedConditionalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"CONDITIONAL_EXPRESSION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Boolean_Expressions", refTableAlias) : new Table("Boolean_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Bool_Cond_Expr", baseTableAlias) : new Table("Bool_Cond_Expr");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Matches the key column of Boolean_Expressions against this table's TRUE_EXPRESSION_ID.
	 */
	public static Join getTrueExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"TRUE_EXPRESSION_ID"};
		return new Join("Boolean_Expressions", "Bool_Cond_Expr", baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed: TRUE_EXPRESSION_ID of this table is the base column.
	 */
	public static Join getReversedTrueExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"TRUE_EXPRESSION_ID"};
		return new Join("Bool_Cond_Expr", "Boolean_Expressions",baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the unaliased table on either side.
	 */
	public static Join getTrueExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"TRUE_EXPRESSION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Boolean_Expressions", baseTableAlias) : new Table("Boolean_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Bool_Cond_Expr", refTableAlias) : new Table("Bool_Cond_Expr");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * This table takes baseTableAlias here, unlike the non-reversed variant.
	 */
	public static Join getReversedTrueExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"TRUE_EXPRESSION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Boolean_Expressions", refTableAlias) : new Table("Boolean_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Bool_Cond_Expr", baseTableAlias) : new Table("Bool_Cond_Expr");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Matches the key column of Boolean_Expressions against this table's FALSE_EXPRESSION_ID.
	 */
	public static Join getFalseExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"FALSE_EXPRESSION_ID"};
		return new Join("Boolean_Expressions", "Bool_Cond_Expr", baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed: FALSE_EXPRESSION_ID of this table is the base column.
	 */
	public static Join getReversedFalseExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"FALSE_EXPRESSION_ID"};
		return new Join("Bool_Cond_Expr", "Boolean_Expressions",baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the unaliased table on either side.
	 */
	public static Join getFalseExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"FALSE_EXPRESSION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Boolean_Expressions", baseTableAlias) : new Table("Boolean_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Bool_Cond_Expr", refTableAlias) : new Table("Bool_Cond_Expr");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * This table takes baseTableAlias and Boolean_Expressions takes refTableAlias, as in the other
	 * reversed joins.
	 */
	public static Join getReversedFalseExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"FALSE_EXPRESSION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Boolean_Expressions", refTableAlias) : new Table("Boolean_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Bool_Cond_Expr", baseTableAlias) : new Table("Bool_Cond_Expr");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
}
