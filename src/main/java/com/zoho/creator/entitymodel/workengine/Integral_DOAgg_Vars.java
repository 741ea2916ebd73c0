/*
 * Holds one row of the Integral_DOAgg_Vars table as an in-memory entity inside an EntityDataSet,
 * identified only by INTEGRAL_EXPRESSION_ID. Column values come in through update, either from a
 * full Row or from a possibly partial EntityRow. They are read back by column name with get and
 * tested in memory by evaluate, using the same numeric operator codes that the static
 * BeanPredicate factories carry. updateRelations then resolves INTEGRAL_EXPRESSION_ID and PATH_ID
 * against the parent data set to attach Integral_Expressions and Path_Definition objects, so the
 * data set must be set and those entities loaded before it runs. Equality and hashing depend only
 * on the id, writeExternal and readExternal stream the seven column values in a fixed order, and
 * static Join builders connect this table to the two related tables.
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
 * Because the class is Externalizable, Java serialization goes through writeExternal/readExternal
 * and the public no-arg constructor instead of default field-by-field serialization, so only the
 * seven column values travel.
 */
public class Integral_DOAgg_Vars implements Entity, Externalizable
{
	static final long serialVersionUID = -1057466756L;

        /**
         * Lookup key that carries just the id. Two keys are equal exactly when their ids match,
         * and the hash is taken once in the constructor from Long.hashCode, so id 5 gives hash 5.
         */
        public static class IntegralDOAggVarsEntityKey implements EntityKey 
    	{
    		private final long integralExpressionId;
    		private final int hashCode;

    		
    		public IntegralDOAggVarsEntityKey(long integralExpressionId)
    		{
    			this.integralExpressionId = integralExpressionId;
    			hashCode = Long.hashCode(integralExpressionId);
    			
    			
    		}
    		
    		@Override
    		public boolean equals(Object object)
    		{
    			if(this == object)
    			{
    				return true;
    			}
    			// Comparing getClass rather than using instanceof means an instance of a subclass
    			// never equals a plain key, even when the ids match.
    			if(object ==null || getClass() != object.getClass())
    			{
    				return false;
    			}
    			
    			IntegralDOAggVarsEntityKey passedEntityKey = (IntegralDOAggVarsEntityKey) object;
    			if (this.integralExpressionId != passedEntityKey.integralExpressionId)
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
    		 * Prints the id in brackets, e.g. id 5 prints as [5].
    		 */
    		public String toString()
    		{
    			return "[" 
    					+ integralExpressionId
    				+ "]";
    		}
    	}

    	/**
    	 * Cached entity hash, where -1 means not yet computed. hashCode() fills it on first use
    	 * and the constructors reset it.
    	 */
    	private int hashCode = -1;
        /**
         * The data set that owns this entity. updateRelations looks related entities up here, and
         * it is not serialized, so it must be set again after readExternal.
         */
        private EntityDataSet parentDataSet ;
        
        /**
         * This public no-arg constructor is what Externalizable deserialization uses. It leaves
         * parentDataSet null, so setParentDataSet must be called before updateRelations if either
         * foreign-key id is set.
         */
        public Integral_DOAgg_Vars()
        {
        	this.hashCode = -1;
        }
    
        /**
         * Copies the seven column values from e into a new entity owned by the given data set. The
         * related Integral_Expressions and Path_Definition objects are not copied, so the copy has
         * none until updateRelations runs against the new data set.
         */
        public Integral_DOAgg_Vars(EntityDataSet parentDataSet,Integral_DOAgg_Vars e)
    	{
    		this.parentDataSet = parentDataSet;
    		this.hashCode = -1;
    		integralExpressionId = e.getIntegralExpressionId();
    		ispersonality = e.getIspersonality();
    		name = e.getName();
    		tableName = e.getTableName();
    		attributeName = e.getAttributeName();
    		aggregateOperator = e.getAggregateOperator();
    		pathId = e.getPathId();
    	}

    	public Integral_DOAgg_Vars(EntityDataSet parentDataSet)
    	{
    		this.parentDataSet = parentDataSet ;
    		this.hashCode = -1;
    	}
	
    	@Override
    	public Entity getCopy(EntityDataSet parentDataSet)
    	{
		// Delegates to the copy constructor, so the returned entity shares column values with this
		// one, belongs to parentDataSet and has no related objects attached.
		return new Integral_DOAgg_Vars(parentDataSet,this);
    	}
    
    	@Override
    	public String getTableNameInDataBase()
    	{
    		return "Integral_DOAgg_Vars";
    	}
    
    	@Override
    	public EntityDataSet getParentDataSet()
    	{
    		return parentDataSet ;
    	}
    
        @Override
    	public void setParentDataSet(EntityDataSet parentDataSet)
    	{
    		this.parentDataSet = parentDataSet ;
    	}
    
        @Override
    	public Entity.EntityKey getPrimaryKey()
    	{
    		// The key constructor takes a primitive long, so the Long id is unboxed here and this
    		// throws NullPointerException while the id is still null.
    		return new IntegralDOAggVarsEntityKey(this.integralExpressionId);
    	}
    
        @Override
        public Row getRowWithPK()
    	{
    		// Only the primary-key column is set, so the Row identifies the stored record without
    		// carrying any of the other column values.
    		Row row = new Row("Integral_DOAgg_Vars");
    		row.set("INTEGRAL_EXPRESSION_ID", this.integralExpressionId);
    		return row;
    	}
 
    	@Override
    	public Criteria getPrimaryKeyCriteria()
    	{
    		Criteria pkCriteria = null;
    		Column INTEGRAL_EXPRESSION_IDColumn = new Column("Integral_DOAgg_Vars", "INTEGRAL_EXPRESSION_ID");
    		// Builds a criterion on the INTEGRAL_EXPRESSION_ID column with this entity's current
    		// id, using comparison code 0, so it selects the stored row for this entity.
    		pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn, this.integralExpressionId, 0);
    		return pkCriteria;
    	}
    
    	/**
    	 * INTEGRAL_EXPRESSION_ID is the single primary-key column. isPrimaryKey and
    	 * getPKColumnDetails both read this one shared array.
    	 */
    	private static String[] pkColumns = { "INTEGRAL_EXPRESSION_ID"};

    	/**
    	 * Column values in table order. update(EntityRow) reads them by position 0 to 6 in exactly
    	 * this order: id, ispersonality, name, tableName, attributeName, aggregateOperator,
    	 * pathId.
    	 */
    	private Long integralExpressionId;
    	private Boolean ispersonality;
    	private String name;
    	private String tableName;
    	private String attributeName;
    	private Integer aggregateOperator;
    	private Long pathId;
    	/**
    	 * Related objects resolved by updateRelations from integralExpressionId and pathId.
    	 * update, the copy constructor and serialization never fill them.
    	 */
    	private Integral_Expressions integralExpressionIdBean;
    	private Path_Definition pathIdBean;
    	
    	/**
    	 * Returns the shared static array itself on every call, so any change a caller makes to it
    	 * also changes what isPrimaryKey accepts.
    	 */
    	public static String[] getPKColumnDetails()
    	{
    		return pkColumns;
    	}
    
    	/**
    	 * Returns true only when every given name is a primary-key column. With no arguments the
    	 * loop never runs and the result is true, and ("INTEGRAL_EXPRESSION_ID", "NAME") returns
    	 * false at the second name.
    	 */
    	public static boolean isPrimaryKey(String... columnName)
    	{
    		for (int i =0 ;i<columnName.length;i++)
    		{
    			if(!ArrayUtils.contains(pkColumns, columnName[i]))
    			{
    				return false;
    			}
    		}
    		return true;
    	}
    	
    	 /**
    	  * Looks up a column value by its exact, case-sensitive column name. An unknown name or
    	  * null returns null, which cannot be told apart from a column whose value is null.
    	  */
    	 public Object get(String columnName)
  	{
  	if("INTEGRAL_EXPRESSION_ID".equals(columnName)) 
  	 {
  	 return this.getIntegralExpressionId();
  	 }
  	if("ISPERSONALITY".equals(columnName)) 
  	 {
  	 return this.getIspersonality();
  	 }
  	if("NAME".equals(columnName)) 
  	 {
  	 return this.getName();
  	 }
  	if("TABLE_NAME".equals(columnName)) 
  	 {
  	 return this.getTableName();
  	 }
  	if("ATTRIBUTE_NAME".equals(columnName)) 
  	 {
  	 return this.getAttributeName();
  	 }
  	if("AGGREGATE_OPERATOR".equals(columnName)) 
  	 {
  	 return this.getAggregateOperator();
  	 }
  	if("PATH_ID".equals(columnName)) 
  	 {
  	 return this.getPathId();
  	 }
  		return null;
  	}
  		
  		public void  setIntegralExpressionId(Long integralExpressionId)
    	{
    		this.integralExpressionId = integralExpressionId;
    	}
    	
    	public Long getIntegralExpressionId()
    	{
    		return integralExpressionId;
    	}
    	public void  setIspersonality(Boolean ispersonality)
    	{
    		this.ispersonality = ispersonality;
    	}
    	
    	public Boolean getIspersonality()
    	{
    		return ispersonality;
    	}
    	public void  setName(String name)
    	{
    		this.name = name;
    	}
    	
    	public String getName()
    	{
    		return name;
    	}
    	public void  setTableName(String tableName)
    	{
    		this.tableName = tableName;
    	}
    	
    	public String getTableName()
    	{
    		return tableName;
    	}
    	public void  setAttributeName(String attributeName)
    	{
    		this.attributeName = attributeName;
    	}
    	
    	public String getAttributeName()
    	{
    		return attributeName;
    	}
    	public void  setAggregateOperator(Integer aggregateOperator)
    	{
    		this.aggregateOperator = aggregateOperator;
    	}
    	
    	public Integer getAggregateOperator()
    	{
    		return aggregateOperator;
    	}
    	public void  setPathId(Long pathId)
    	{
    		this.pathId = pathId;
    	}
    	
    	public Long getPathId()
    	{
    		return pathId;
    	}
		
    	public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean)
    	{
    		this.integralExpressionIdBean = integralExpressionIdBean;
    	}
    
        public Integral_Expressions getIntegralExpressionIdBean()
    	{
    		return integralExpressionIdBean;
    	}
    	public void setPathIdBean(Path_Definition pathIdBean)
    	{
    		this.pathIdBean = pathIdBean;
    	}
    
        public Path_Definition getPathIdBean()
    	{
    		return pathIdBean;
    	}
    	
    	
    	/**
    	 * Wraps the single id predicate in allPredicate. With only one predicate in the array, the
    	 * result holds exactly when the id predicate holds.
    	 */
    	public static Predicate getPKPredicate(Long p_integralExpressionId)
    	{
    		return PredicateUtils.allPredicate(new Predicate[]{integralExpressionIdEqual(p_integralExpressionId)});
    	}

    
    	
    	@Override
    	public void update(Row row) throws DataAccessException, IllegalArgumentException
        {	
    		
    		// A null row is ignored and every field keeps its current value.
    		if (row == null)
    		{
    			return;
    		}
    		// A Row from any other table is rejected before anything is assigned, so a mismatch
    		// leaves this entity unchanged.
    		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    		{
    			throw new IllegalArgumentException("Tablenames do not match");
    		}
    		// All seven fields are overwritten, including with null when the Row holds no value. A
    		// column whose Java type differs from the cast fails with ClassCastException, leaving
    		// the fields set before it already changed.
    		this.setIntegralExpressionId((Long) row.get("INTEGRAL_EXPRESSION_ID"));
    		this.setIspersonality((Boolean) row.get("ISPERSONALITY"));
    		this.setName((String) row.get("NAME"));
    		this.setTableName((String) row.get("TABLE_NAME"));
    		this.setAttributeName((String) row.get("ATTRIBUTE_NAME"));
    		this.setAggregateOperator((Integer) row.get("AGGREGATE_OPERATOR"));
    		this.setPathId((Long) row.get("PATH_ID"));
    		
    	}
    	
    	/**
    	 * Unlike update(Row), this reads values by position rather than by name, so the EntityRow
    	 * columns must follow the field order above. A null row does nothing.
    	 */
    	public void update(EntityRow row) throws SQLException {
    	    if(row != null)
    	    {
    	    	if (!row.getTableName().equals(this.getTableNameInDataBase()))
    			{
    				throw new IllegalArgumentException("Table names do not match");
    			}
    		
    	    	// When every column is present, all seven fields are replaced in one pass.
    	    	// Otherwise each field is replaced only if its column is present, so a row
    	    	// carrying just columns 2 and 6 changes name and pathId and leaves the rest as
    	    	// they were.
    	    	if (row.allColumnValuesPresent()) 
    	    	{
    	    		this.setIntegralExpressionId((Long) row.get(0));
    			this.setIspersonality((Boolean) row.get(1));
    			this.setName((String) row.get(2));
    			this.setTableName((String) row.get(3));
    			this.setAttributeName((String) row.get(4));
    			this.setAggregateOperator((Integer) row.get(5));
    			this.setPathId((Long) row.get(6));
    		    } 
    		    else 
    		    {
    		    	if (row.isColumnValuePresent(0)) 
    		    	{
    		    		this.setIntegralExpressionId((Long) row.get(0));
    		    	}
    		    	if (row.isColumnValuePresent(1)) 
    		    	{
    		    		this.setIspersonality((Boolean) row.get(1));
    		    	}
    		    	if (row.isColumnValuePresent(2)) 
    		    	{
    		    		this.setName((String) row.get(2));
    		    	}
    		    	if (row.isColumnValuePresent(3)) 
    		    	{
    		    		this.setTableName((String) row.get(3));
    		    	}
    		    	if (row.isColumnValuePresent(4)) 
    		    	{
    		    		this.setAttributeName((String) row.get(4));
    		    	}
    		    	if (row.isColumnValuePresent(5)) 
    		    	{
    		    		this.setAggregateOperator((Integer) row.get(5));
    		    	}
    		    	if (row.isColumnValuePresent(6)) 
    		    	{
    		    		this.setPathId((Long) row.get(6));
    		    	}
    		    }
    		}
    		
    	}
    	
    	/**
    	 * Resolves both foreign keys against parentDataSet, stores each found entity in its bean
    	 * field and registers the link with updateRelationIndex. The column values must already be
    	 * set, and parentDataSet must be non-null whenever either id is non-null.
    	 */
    	public void updateRelations()
    	{
    		Entity integralDoaggVarsFkEntity = null;
    		if (this.integralExpressionId !=null)
    		{
    			// When INTEGRAL_EXPRESSION_ID is the target table's primary key, the entity is
    			// fetched directly by key. Otherwise the data set is searched with an equality
    			// predicate on that column.
    			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID"))
    			{
    	    			EntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(this.integralExpressionId);
    				integralDoaggVarsFkEntity = parentDataSet.getEntity("Integral_Expressions",key);
    			}
    			else
    			{
    				BeanPredicate integralDoaggVarsFkPredicate = Integral_Expressions.integralExpressionIdEqual(this.integralExpressionId);	
    				integralDoaggVarsFkEntity = parentDataSet.getEntity(integralDoaggVarsFkPredicate);
    			}
    		}
    		// If nothing matches, or the id is null, the existing bean is left as it was rather
    		// than cleared, and no relation index entry is added.
    		if (integralDoaggVarsFkEntity != null)
    		{
    			this.setIntegralExpressionIdBean((Integral_Expressions) integralDoaggVarsFkEntity);
    			// Passes the column name so the data set records which foreign-key column links
    			// this entity to the found Integral_Expressions entity.
    			parentDataSet.updateRelationIndex(integralDoaggVarsFkEntity,this,"INTEGRAL_EXPRESSION_ID");
    		}
    		Entity integralDoaggVarsFk2Entity = null;
    		if (this.pathId !=null)
    		{
    			// Same key-or-predicate choice as above, this time for PATH_ID against
    			// Path_Definition.
    			if(Path_Definition.isPrimaryKey("PATH_ID"))
    			{
    	    			EntityKey key = new Path_Definition.PathDefinitionEntityKey(this.pathId);
    				integralDoaggVarsFk2Entity = parentDataSet.getEntity("Path_Definition",key);
    			}
    			else
    			{
    				BeanPredicate integralDoaggVarsFk2Predicate = Path_Definition.pathIdEqual(this.pathId);	
    				integralDoaggVarsFk2Entity = parentDataSet.getEntity(integralDoaggVarsFk2Predicate);
    			}
    		}
    		// A missing Path_Definition likewise leaves pathIdBean unchanged and adds no relation
    		// index entry.
    		if (integralDoaggVarsFk2Entity != null)
    		{
    			this.setPathIdBean((Path_Definition) integralDoaggVarsFk2Entity);
    			parentDataSet.updateRelationIndex(integralDoaggVarsFk2Entity,this,"PATH_ID");
    		}
    		
    	}
    	
    	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
    	// 10 starts with, 11 ends with, 12 contains, 13 not contains
    	public boolean evaluate(String columnName,Object value,int operator)
    	{
    		// Tests one column of this entity in memory against value. The casts need value to be
    		// a Long, String or Integer to match the column for ordering tests and a Collection
    		// for codes 8 and 9, otherwise a ClassCastException is thrown. Codes 2 and 3 are not
    		// handled for any column.
    		if("INTEGRAL_EXPRESSION_ID".equals(columnName)) 
    		{
    			// The id column supports equality, ordering and membership only. Text codes 10 to
    			// 13 fall out of the switch and give false.
    			switch(operator)
    			{
    				case 0:
    					return BeanPredicateUtil.equal(this.getIntegralExpressionId(), value);
    				case 1:
    					return BeanPredicateUtil.notEqual(this.getIntegralExpressionId(), value);
    				case 4:
    					return BeanPredicateUtil.greaterThanOrEqual(this.getIntegralExpressionId(), (Long)value);
    				case 5:
    					return BeanPredicateUtil.greaterThan(this.getIntegralExpressionId(), (Long)value);
    				case 6:
    					return BeanPredicateUtil.lessThanOrEqual(this.getIntegralExpressionId(), (Long)value);
    				case 7:
    					return BeanPredicateUtil.lessThan(this.getIntegralExpressionId(), (Long)value);
    				case 8:
    					return BeanPredicateUtil.in(this.getIntegralExpressionId(), (Collection)value);
    				case 9:
    					return BeanPredicateUtil.notIn(this.getIntegralExpressionId(), (Collection)value);
    			}
    		}
    		else if("ISPERSONALITY".equals(columnName)) 
    		{
    			// ISPERSONALITY accepts only codes 0, 1, 8 and 9, so, for example,
    			// evaluate("ISPERSONALITY", true, 5) returns false.
    			switch(operator)
    			{
    				case 0:
    					return BeanPredicateUtil.equal(this.getIspersonality(), value);
    				case 1:
    					return BeanPredicateUtil.notEqual(this.getIspersonality(), value);
    				case 8:
    					return BeanPredicateUtil.in(this.getIspersonality(), (Collection)value);
    				case 9:
    					return BeanPredicateUtil.notIn(this.getIspersonality(), (Collection)value);
    			}
    		}
    		else if("NAME".equals(columnName)) 
    		{
    			// NAME, TABLE_NAME and ATTRIBUTE_NAME are the only columns that support the text
    			// codes 10 to 13, each passing value as a String.
    			switch(operator)
    			{
    				case 0:
    					return BeanPredicateUtil.equal(this.getName(), value);
    				case 1:
    					return BeanPredicateUtil.notEqual(this.getName(), value);
    				case 4:
    					return BeanPredicateUtil.greaterThanOrEqual(this.getName(), (String)value);
    				case 5:
    					return BeanPredicateUtil.greaterThan(this.getName(), (String)value);
    				case 6:
    					return BeanPredicateUtil.lessThanOrEqual(this.getName(), (String)value);
    				case 7:
    					return BeanPredicateUtil.lessThan(this.getName(), (String)value);
    				case 8:
    					return BeanPredicateUtil.in(this.getName(), (Collection)value);
    				case 9:
    					return BeanPredicateUtil.notIn(this.getName(), (Collection)value);
    				case 10:
    					return BeanPredicateUtil.startsWith(this.getName(), (String)value);
    				case 11:
    					return BeanPredicateUtil.endsWith(this.getName(), (String)value);
    				case 12:
    					return BeanPredicateUtil.contains(this.getName(), (String)value);
    				case 13:
    					return BeanPredicateUtil.notContains(this.getName(), (String)value);
    			}
    		}
    		else if("TABLE_NAME".equals(columnName)) 
    		{
    			switch(operator)
    			{
    				case 0:
    					return BeanPredicateUtil.equal(this.getTableName(), value);
    				case 1:
    					return BeanPredicateUtil.notEqual(this.getTableName(), value);
    				case 4:
    					return BeanPredicateUtil.greaterThanOrEqual(this.getTableName(), (String)value);
    				case 5:
    					return BeanPredicateUtil.greaterThan(this.getTableName(), (String)value);
    				case 6:
    					return BeanPredicateUtil.lessThanOrEqual(this.getTableName(), (String)value);
    				case 7:
    					return BeanPredicateUtil.lessThan(this.getTableName(), (String)value);
    				case 8:
    					return BeanPredicateUtil.in(this.getTableName(), (Collection)value);
    				case 9:
    					return BeanPredicateUtil.notIn(this.getTableName(), (Collection)value);
    				case 10:
    					return BeanPredicateUtil.startsWith(this.getTableName(), (String)value);
    				case 11:
    					return BeanPredicateUtil.endsWith(this.getTableName(), (String)value);
    				case 12:
    					return BeanPredicateUtil.contains(this.getTableName(), (String)value);
    				case 13:
    					return BeanPredicateUtil.notContains(this.getTableName(), (String)value);
    			}
    		}
    		else if("ATTRIBUTE_NAME".equals(columnName)) 
    		{
    			switch(operator)
    			{
    				case 0:
    					return BeanPredicateUtil.equal(this.getAttributeName(), value);
    				case 1:
    					return BeanPredicateUtil.notEqual(this.getAttributeName(), value);
    				case 4:
    					return BeanPredicateUtil.greaterThanOrEqual(this.getAttributeName(), (String)value);
    				case 5:
    					return BeanPredicateUtil.greaterThan(this.getAttributeName(), (String)value);
    				case 6:
    					return BeanPredicateUtil.lessThanOrEqual(this.getAttributeName(), (String)value);
    				case 7:
    					return BeanPredicateUtil.lessThan(this.getAttributeName(), (String)value);
    				case 8:
    					return BeanPredicateUtil.in(this.getAttributeName(), (Collection)value);
    				case 9:
    					return BeanPredicateUtil.notIn(this.getAttributeName(), (Collection)value);
    				case 10:
    					return BeanPredicateUtil.startsWith(this.getAttributeName(), (String)value);
    				case 11:
    					return BeanPredicateUtil.endsWith(this.getAttributeName(), (String)value);
    				case 12:
    					return BeanPredicateUtil.contains(this.getAttributeName(), (String)value);
    				case 13:
    					return BeanPredicateUtil.notContains(this.getAttributeName(), (String)value);
    			}
    		}
    		else if("AGGREGATE_OPERATOR".equals(columnName)) 
    		{
    			// AGGREGATE_OPERATOR compares against an Integer value, so passing a Long here for
    			// codes 4 to 7 fails the cast.
    			switch(operator)
    			{
    				case 0:
    					return BeanPredicateUtil.equal(this.getAggregateOperator(), value);
    				case 1:
    					return BeanPredicateUtil.notEqual(this.getAggregateOperator(), value);
    				case 4:
    					return BeanPredicateUtil.greaterThanOrEqual(this.getAggregateOperator(), (Integer)value);
    				case 5:
    					return BeanPredicateUtil.greaterThan(this.getAggregateOperator(), (Integer)value);
    				case 6:
    					return BeanPredicateUtil.lessThanOrEqual(this.getAggregateOperator(), (Integer)value);
    				case 7:
    					return BeanPredicateUtil.lessThan(this.getAggregateOperator(), (Integer)value);
    				case 8:
    					return BeanPredicateUtil.in(this.getAggregateOperator(), (Collection)value);
    				case 9:
    					return BeanPredicateUtil.notIn(this.getAggregateOperator(), (Collection)value);
    			}
    		}
    		else if("PATH_ID".equals(columnName)) 
    		{
    			switch(operator)
    			{
    				case 0:
    					return BeanPredicateUtil.equal(this.getPathId(), value);
    				case 1:
    					return BeanPredicateUtil.notEqual(this.getPathId(), value);
    				case 4:
    					return BeanPredicateUtil.greaterThanOrEqual(this.getPathId(), (Long)value);
    				case 5:
    					return BeanPredicateUtil.greaterThan(this.getPathId(), (Long)value);
    				case 6:
    					return BeanPredicateUtil.lessThanOrEqual(this.getPathId(), (Long)value);
    				case 7:
    					return BeanPredicateUtil.lessThan(this.getPathId(), (Long)value);
    				case 8:
    					return BeanPredicateUtil.in(this.getPathId(), (Collection)value);
    				case 9:
    					return BeanPredicateUtil.notIn(this.getPathId(), (Collection)value);
    			}
    		}
    		// Reached for an unknown or null column name, or for an operator the matched column
    		// does not support.
    		return false;
    	}
    	
    	/**
    	 * Two entities are equal when their ids are equal or both null, and every other column is
    	 * ignored. So two unsaved entities with null ids compare equal even if their names differ.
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
    		if(!(object instanceof Integral_DOAgg_Vars))
    		{
    			return false;
    		}
    		Integral_DOAgg_Vars passedIntegral_DOAgg_Vars = (Integral_DOAgg_Vars) object; 
    		boolean isPassedIntegralExpressionIdNull = passedIntegral_DOAgg_Vars.getIntegralExpressionId() == null;
    		boolean isThisIntegralExpressionIdNull = this.integralExpressionId == null;
    		// Long.equals compares values, so ids 5 and 5 held in separate Long objects still
    		// match.
    		if(!isPassedIntegralExpressionIdNull && !isThisIntegralExpressionIdNull)
    		{
    			if(!passedIntegral_DOAgg_Vars.getIntegralExpressionId().equals(this.integralExpressionId))
    			{
    				return false;
    			}
    		}
    		else if(isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull)
    		{
    			// Exactly one id is null, so the entities differ.
    			return false;
    		}

    		return true;
    	}
    
    	@Override
    	public int hashCode()
    	{
    		// Computed on the first call and kept afterwards, so changing the id later does not
    		// change the hash. The sum starts from -1: id 5 gives 4, and a null id gives -1, which
    		// is returned again on every call.
    		if(this.hashCode == -1)
    		{
    			if ( this.integralExpressionId != null )
			{
				// Because the result is -1 plus the Long hash, an id of 0 leaves the value at -1
				// and it is recomputed, still -1, on each call.
				this.hashCode += this.integralExpressionId.hashCode();
			}
    		}
    		return this.hashCode;
    	}
    
        @Override
    	public String toString()
    	{
    		// Builds TABLE={COLUMN=value,...} with the columns in table order, and null values
    		// print as the text null. For example, id 5 with only NAME set to a prints
    		// Integral_DOAgg_Vars={INTEGRAL_EXPRESSION_ID=5,ISPERSONALITY=null,NAME=a,TABLE_NAME=null,ATTRIBUTE_NAME=null,AGGREGATE_OPERATOR=null,PATH_ID=null}.
    		String equal = "=";
    		String comma = ",";
    		StringBuilder sb = new StringBuilder();
    		sb.append(getTableNameInDataBase());
    		sb.append(equal);
    		sb.append("{");
    		sb.append("INTEGRAL_EXPRESSION_ID"); 
    		sb.append(equal);
    		sb.append(this.getIntegralExpressionId());
    		sb.append(comma);
    		sb.append("ISPERSONALITY"); 
    		sb.append(equal);
    		sb.append(this.getIspersonality());
    		sb.append(comma);
    		sb.append("NAME"); 
    		sb.append(equal);
    		sb.append(this.getName());
    		sb.append(comma);
    		sb.append("TABLE_NAME"); 
    		sb.append(equal);
    		sb.append(this.getTableName());
    		sb.append(comma);
    		sb.append("ATTRIBUTE_NAME"); 
    		sb.append(equal);
    		sb.append(this.getAttributeName());
    		sb.append(comma);
    		sb.append("AGGREGATE_OPERATOR"); 
    		sb.append(equal);
    		sb.append(this.getAggregateOperator());
    		sb.append(comma);
    		sb.append("PATH_ID"); 
    		sb.append(equal);
    		sb.append(this.getPathId());
    		sb.append("}");
    		return sb.toString();
    	}
    
    	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
    	@Override
    	public void writeExternal(ObjectOutput out) throws IOException
    	{
    		 // The seven fields are written in table order, and readExternal must read them in the
    		 // same order. Adding, removing or reordering a field here without the same change
    		 // there misaligns every later field in the stream.
    		 if (this.integralExpressionId == null)
                 {
                     out.writeByte(112);
                 }
                 else
                 {
                     out.writeByte(115);
                     out.writeLong(this.integralExpressionId);
                 }
            if (this.ispersonality == null)
                 {
                     out.writeByte(112);
                 }
                 else
                 {
                     out.writeByte(115);
                     out.writeBoolean(this.ispersonality);
                 }
            if (this.name == null)
                 {
                     out.writeByte(112);
                 }
                 else
                 {
                     out.writeByte(115);
                     // writeUTF throws UTFDataFormatException when a string's modified UTF-8 form
                     // is longer than 65535 bytes, which applies to name, tableName and
                     // attributeName.
                     out.writeUTF(this.name);
                 }
            if (this.tableName == null)
                 {
                     out.writeByte(112);
                 }
                 else
                 {
                     out.writeByte(115);
                     out.writeUTF(this.tableName);
                 }
            if (this.attributeName == null)
                 {
                     out.writeByte(112);
                 }
                 else
                 {
                     out.writeByte(115);
                     out.writeUTF(this.attributeName);
                 }
            if (this.aggregateOperator == null)
                 {
                     out.writeByte(112);
                 }
                 else
                 {
                     out.writeByte(115);
                     out.writeInt(this.aggregateOperator);
                 }
            if (this.pathId == null)
                 {
                     out.writeByte(112);
                 }
                 else
                 {
                     out.writeByte(115);
                     out.writeLong(this.pathId);
                 }
        }
    
    	/**
    	 * Reads the seven fields back in the order writeExternal wrote them. parentDataSet, the
    	 * related beans and the cached hash are not part of the stream and keep whatever this
    	 * instance already held.
    	 */
    	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
    	{
    		// Any marker byte other than 112 is treated as present and followed by a value. A
    		// field whose marker is 112 is skipped and keeps its previous value, which is null on
    		// an instance made by the no-arg constructor.
    		if (in.readByte() != 112)
                 {
                     this.integralExpressionId = in.readLong();
                 }
            if (in.readByte() != 112)
                 {
                     this.ispersonality = in.readBoolean();
                 }
            if (in.readByte() != 112)
                 {
                     this.name = in.readUTF();
                 }
            if (in.readByte() != 112)
                 {
                     this.tableName = in.readUTF();
                 }
            if (in.readByte() != 112)
                 {
                     this.attributeName = in.readUTF();
                 }
            if (in.readByte() != 112)
                 {
                     this.aggregateOperator = in.readInt();
                 }
            if (in.readByte() != 112)
                 {
                     this.pathId = in.readLong();
                 }
        }
    
    	/**
    	 * These static factories build BeanPredicate objects naming this table, a column, a
    	 * comparison value and an operator code from the list above evaluate. For example,
    	 * integralExpressionIdEqual(5L) carries code 0, and the In and NotIn forms take a List for
    	 * codes 8 and 9.
    	 */
    	public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId,0);
    	}
    	
    	public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId,4);
    	}
    	public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId,5);
    	}
    	public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId,8);
    	}
    	public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId,6);
    	}
    	public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId,7);
    	}
    	public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId,1);
    	}
    	public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId,9);
    	}
    	/**
    	 * Only equality and membership factories exist for ISPERSONALITY, matching the codes
    	 * evaluate accepts for that column.
    	 */
    	public static BeanPredicate ispersonalityEqual(Boolean ispersonality)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","ISPERSONALITY",ispersonality,0);
    	}
    	
    	public static BeanPredicate ispersonalityIn(List<Boolean> ispersonality)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","ISPERSONALITY",ispersonality,8);
    	}
    	public static BeanPredicate ispersonalityNotEqual(Boolean ispersonality)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","ISPERSONALITY",ispersonality,1);
    	}
    	public static BeanPredicate ispersonalityNotIn(List<Boolean> ispersonality)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","ISPERSONALITY",ispersonality,9);
    	}
    	/**
    	 * NAME has both text-matching factories (codes 10 to 13) and equality/membership
    	 * factories. The String argument is passed unchanged to the predicate.
    	 */
    	public static BeanPredicate nameContains(String name)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","NAME",name,12);
    	}
    	public static BeanPredicate nameEndsWith(String name)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","NAME",name,11);
    	}
    	public static BeanPredicate nameNotContains(String name)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","NAME",name,13);
    	}
    	public static BeanPredicate nameStartsWith(String name)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","NAME",name,10);
    	}
    	
    	public static BeanPredicate nameEqual(String name)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","NAME",name,0);
    	}
    	
    	public static BeanPredicate nameIn(List<String> name)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","NAME",name,8);
    	}
    	public static BeanPredicate nameNotEqual(String name)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","NAME",name,1);
    	}
    	public static BeanPredicate nameNotIn(List<String> name)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","NAME",name,9);
    	}
    	public static BeanPredicate tableNameContains(String tableName)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","TABLE_NAME",tableName,12);
    	}
    	public static BeanPredicate tableNameEndsWith(String tableName)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","TABLE_NAME",tableName,11);
    	}
    	public static BeanPredicate tableNameNotContains(String tableName)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","TABLE_NAME",tableName,13);
    	}
    	public static BeanPredicate tableNameStartsWith(String tableName)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","TABLE_NAME",tableName,10);
    	}
    	
    	public static BeanPredicate tableNameEqual(String tableName)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","TABLE_NAME",tableName,0);
    	}
    	
    	public static BeanPredicate tableNameIn(List<String> tableName)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","TABLE_NAME",tableName,8);
    	}
    	public static BeanPredicate tableNameNotEqual(String tableName)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","TABLE_NAME",tableName,1);
    	}
    	public static BeanPredicate tableNameNotIn(List<String> tableName)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","TABLE_NAME",tableName,9);
    	}
    	public static BeanPredicate attributeNameContains(String attributeName)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","ATTRIBUTE_NAME",attributeName,12);
    	}
    	public static BeanPredicate attributeNameEndsWith(String attributeName)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","ATTRIBUTE_NAME",attributeName,11);
    	}
    	public static BeanPredicate attributeNameNotContains(String attributeName)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","ATTRIBUTE_NAME",attributeName,13);
    	}
    	public static BeanPredicate attributeNameStartsWith(String attributeName)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","ATTRIBUTE_NAME",attributeName,10);
    	}
    	
    	public static BeanPredicate attributeNameEqual(String attributeName)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","ATTRIBUTE_NAME",attributeName,0);
    	}
    	
    	public static BeanPredicate attributeNameIn(List<String> attributeName)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","ATTRIBUTE_NAME",attributeName,8);
    	}
    	public static BeanPredicate attributeNameNotEqual(String attributeName)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","ATTRIBUTE_NAME",attributeName,1);
    	}
    	public static BeanPredicate attributeNameNotIn(List<String> attributeName)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","ATTRIBUTE_NAME",attributeName,9);
    	}
    	/**
    	 * AGGREGATE_OPERATOR factories cover equality, ordering (codes 4 to 7) and membership, all
    	 * with Integer values.
    	 */
    	public static BeanPredicate aggregateOperatorEqual(Integer aggregateOperator)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","AGGREGATE_OPERATOR",aggregateOperator,0);
    	}
    	public static BeanPredicate aggregateOperatorGreaterThanOrEqual(Integer aggregateOperator)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","AGGREGATE_OPERATOR",aggregateOperator,4);
    	}
    	public static BeanPredicate aggregateOperatorGreaterThan(Integer aggregateOperator)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","AGGREGATE_OPERATOR",aggregateOperator,5);
    	}
    	public static BeanPredicate aggregateOperatorIn(List<Integer> aggregateOperator)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","AGGREGATE_OPERATOR",aggregateOperator,8);
    	}
    	public static BeanPredicate aggregateOperatorLessThanOrEqual(Integer aggregateOperator)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","AGGREGATE_OPERATOR",aggregateOperator,6);
    	}
    	public static BeanPredicate aggregateOperatorLessThan(Integer aggregateOperator)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","AGGREGATE_OPERATOR",aggregateOperator,7);
    	}
    	public static BeanPredicate aggregateOperatorNotEqual(Integer aggregateOperator)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","AGGREGATE_OPERATOR",aggregateOperator,1);
    	}
    	public static BeanPredicate aggregateOperatorNotIn(List<Integer> aggregateOperator)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","AGGREGATE_OPERATOR",aggregateOperator,9);
    	}
    	/**
    	 * PATH_ID factories mirror the id factories, including ordering codes 4 to 7 on Long
    	 * values.
    	 */
    	public static BeanPredicate pathIdEqual(Long pathId)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","PATH_ID",pathId,0);
    	}
    	
    	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","PATH_ID",pathId,4);
    	}
    	public static BeanPredicate pathIdGreaterThan(Long pathId)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","PATH_ID",pathId,5);
    	}
    	public static BeanPredicate pathIdIn(List<Long> pathId)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","PATH_ID",pathId,8);
    	}
    	public static BeanPredicate pathIdLessThanOrEqual(Long pathId)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","PATH_ID",pathId,6);
    	}
    	public static BeanPredicate pathIdLessThan(Long pathId)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","PATH_ID",pathId,7);
    	}
    	public static BeanPredicate pathIdNotEqual(Long pathId)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","PATH_ID",pathId,1);
    	}
    	public static BeanPredicate pathIdNotIn(List<Long> pathId)
    	{
    		return new BeanPredicate("Integral_DOAgg_Vars","PATH_ID",pathId,9);
    	}
    

    	
    	/**
    	 * Links the two tables on INTEGRAL_EXPRESSION_ID, which both share, so the base and
    	 * referenced column arrays are identical. Integral_Expressions goes in the first table
    	 * position and this table second.
    	 */
    	public static Join getIntegralExpressionIdJoin(int joinType)
    	{
    		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
    		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
    		return new Join("Integral_Expressions","Integral_DOAgg_Vars",baseColumns,refColumns,joinType);
    	}
    	/**
    	 * Same column pairing as getIntegralExpressionIdJoin, but this table is placed first and
    	 * Integral_Expressions second.
    	 */
    	public static Join getReversedIntegralExpressionIdJoin(int joinType)
    	{
    		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
    		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
    		return new Join("Integral_DOAgg_Vars","Integral_Expressions",baseColumns,refColumns,joinType);
    	}

    	public static Join getIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    	{
    		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
    		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
    		// A null or empty alias falls back to the plain table name, so passing (type, null,
    		// "x") aliases only this table as x.
    		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Integral_Expressions") : new Table("Integral_Expressions",baseTableAlias);
    		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Integral_DOAgg_Vars") : new Table("Integral_DOAgg_Vars",refTableAlias);
    		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    	}
    	public static Join getReversedIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    	{
    		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
    		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
    		// In the reversed form, refTableAlias applies to Integral_Expressions and
    		// baseTableAlias to this table, which is the opposite of the non-reversed method.
    		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Integral_Expressions") : new Table("Integral_Expressions",refTableAlias);
    		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Integral_DOAgg_Vars") : new Table("Integral_DOAgg_Vars",baseTableAlias);
    		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    	}

    	/**
    	 * Links on PATH_ID with Path_Definition in the first table position and this table second,
    	 * and the same column name is used on both sides.
    	 */
    	public static Join getPathIdJoin(int joinType)
    	{
    		String[] baseColumns = {"PATH_ID"};
    		String[] refColumns = {"PATH_ID"};
    		return new Join("Path_Definition","Integral_DOAgg_Vars",baseColumns,refColumns,joinType);
    	}
    	/**
    	 * Swaps the order so this table comes first and Path_Definition second.
    	 */
    	public static Join getReversedPathIdJoin(int joinType)
    	{
    		String[] refColumns = {"PATH_ID"};
    		String[] baseColumns = {"PATH_ID"};
    		return new Join("Integral_DOAgg_Vars","Path_Definition",baseColumns,refColumns,joinType);
    	}

    	public static Join getPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    	{
    		String[] baseColumns = {"PATH_ID"};
    		String[] refColumns = {"PATH_ID"};
    		// As with the id join, a null or empty alias leaves that table unaliased.
    		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Path_Definition") : new Table("Path_Definition",baseTableAlias);
    		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Integral_DOAgg_Vars") : new Table("Integral_DOAgg_Vars",refTableAlias);
    		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    	}
    	public static Join getReversedPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    	{
    		String[] refColumns = {"PATH_ID"};
    		String[] baseColumns = {"PATH_ID"};
    		// In the reversed form, refTableAlias names Path_Definition and baseTableAlias names
    		// this table.
    		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Path_Definition") : new Table("Path_Definition",refTableAlias);
    		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Integral_DOAgg_Vars") : new Table("Integral_DOAgg_Vars",baseTableAlias);
    		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    	}
}
