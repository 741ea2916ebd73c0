/*
 * Holds one row of the Decimal_DOAgg_Vars table as a mutable bean with seven column fields, keyed
 * by DECIMAL_EXPRESSION_ID. Values arrive through update(Row) or update(EntityRow), after which
 * updateRelations resolves DECIMAL_EXPRESSION_ID and PATH_ID to Decimal_Expressions and
 * Path_Definition entities held in the parent EntityDataSet and registers those links there.
 * evaluate answers column tests using the same numeric comparator codes that the static
 * BeanPredicate factories embed, and the static Join builders connect this table to the two
 * referenced tables. Identity rests on the id alone: equals, hashCode and the nested key compare
 * only DECIMAL_EXPRESSION_ID. writeExternal and readExternal stream the seven columns in a fixed
 * order with one marker byte per field.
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
 * Serialization goes through writeExternal and readExternal rather than default field
 * serialization, so parentDataSet and the two resolved beans are never written and come back null
 * after reading.
 */
public class Decimal_DOAgg_Vars implements Entity , Externalizable{

	   /**
	    * Checked against the stream's class descriptor on deserialization; changing it makes
	    * previously written streams unreadable.
	    */
	   static final long   serialVersionUID = 555340303L;

	   /**
	    * Cached hash where -1 means not yet computed; hashCode() adds the id's hash to this
	    * starting value, so the stored hash ends up one less than the id's own hash.
	    */
	   private int hashCode = -1;  
	   
	   /**
	    * Owning data set, used by updateRelations to look up referenced entities and record
	    * relation indexes; stays null after the no-arg constructor until setParentDataSet is
	    * called.
	    */
	   private EntityDataSet parentDataSet;
	   
	   /**
	    * Externalizable needs a public no-arg constructor, which is used to create the instance
	    * before readExternal fills it.
	    */
	   public Decimal_DOAgg_Vars(){
		   hashCode = -1;
	   }
	   
	   public Decimal_DOAgg_Vars(EntityDataSet parentDataSet)
	   {
		   // Binds the entity to its data set without setting any column, so every field stays
		   // null until an update method or the setters run.
		   this.parentDataSet = parentDataSet;
		   hashCode = -1;
	   }

	   /**
	    * Copies the seven column values from entity into a new instance owned by parentDataSet;
	    * the resolved beans are not copied, so updateRelations has to run again to link the copy,
	    * and its hash cache starts fresh at -1.
	    */
	   public Decimal_DOAgg_Vars(EntityDataSet parentDataSet,Decimal_DOAgg_Vars entity)
	   {	
		   	Decimal_DOAgg_Vars source = (Decimal_DOAgg_Vars )entity;
		   	this.parentDataSet = parentDataSet;  

		    hashCode = -1;

		this.decimalExpressionId = source.getDecimalExpressionId();
		this.ispersonality = source.getIspersonality();
		this.name = source.getName();
		this.tableName = source.getTableName();
		this.attributeName = source.getAttributeName();
		this.aggregateOperator = source.getAggregateOperator();
		this.pathId = source.getPathId();
	   }
	   
	   /**
	    * Produces a copy attached to the given data set through the copying constructor.
	    */
	   public Entity getCopy(EntityDataSet parentDataSet)
	   {
		  return new Decimal_DOAgg_Vars(parentDataSet, (Decimal_DOAgg_Vars)this);
	   }
	   
	   /**
	    * Physical table name; update(Row) and update(EntityRow) compare each incoming row's table
	    * name against it before reading any value.
	    */
	   public String getTableNameInDataBase()
	   {
		  return "Decimal_DOAgg_Vars";
	   }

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
		 * Key that identifies an entity by DECIMAL_EXPRESSION_ID alone, used for keyed lookups in
		 * an EntityDataSet; the id and its hash are fixed at construction.
		 */
		public static class DecimalDOAggVarsEntityKey implements EntityKey 
		{
			

    private final int hashCode;
    
    
    private final long decimalExpressionId;
	
    public DecimalDOAggVarsEntityKey( long decimalExpressionId){
	
	this.decimalExpressionId = decimalExpressionId;
	
	   // Hash is computed once since both fields are final; for id 5, Long.hashCode gives 5.
	   hashCode = Long.hashCode(decimalExpressionId);
	}
    
    public boolean equals( Object object ) 
    {
        if( this == object ) 
        {
            return true;
        }

        // Requires the exact same class, so a subclass key holding the same id is not equal to
        // this one.
        if( (object == null) || (getClass() != object.getClass()) )
        {
            return false;
        }

        DecimalDOAggVarsEntityKey passedEntityKey = (DecimalDOAggVarsEntityKey)object;    

	if( this.decimalExpressionId != passedEntityKey.decimalExpressionId )
	{
	    return false;
	}    

        return true;

    }

    public int hashCode(){
      
            return hashCode; 

    }
    
    /**
     * Renders the id in brackets, for example [5].
     */
    public String toString()
    {
		StringBuilder returnValue = new StringBuilder();    
		  
		returnValue.append("[");
		returnValue.append(decimalExpressionId);
		returnValue.append("]");
		return returnValue.toString();
    }
}

	   /**
	    * decimalExpressionId is a Long unboxed into the key's long parameter, so calling this
	    * before the id is set throws NullPointerException.
	    */
	   public EntityKey getPrimaryKey()
	   
	   {
		  return new DecimalDOAggVarsEntityKey(decimalExpressionId);
	   }
	   
		/**
		 * Builds a Row carrying only the primary key column, enough to identify the record but
		 * holding no other column value.
		 */
		public Row getRowWithPK()
		{
		    Row row = new Row("Decimal_DOAgg_Vars");

		row.set("DECIMAL_EXPRESSION_ID",getDecimalExpressionId());
		
		 	
		    return row;
		    
		}

	   /**
	    * Matches DECIMAL_EXPRESSION_ID against this entity's id with comparator code 0, the same
	    * code the equal predicate factories below pass.
	    */
	   public Criteria getPrimaryKeyCriteria()
	   {
		 Criteria pkCriteria = null;
		 Column DECIMAL_EXPRESSION_IDColumn  = new Column("Decimal_DOAgg_Vars","DECIMAL_EXPRESSION_ID");  	
		pkCriteria = new Criteria(DECIMAL_EXPRESSION_IDColumn ,decimalExpressionId, 0 );

		  
		 return pkCriteria;
	   }



/**
 * Key column list shared by isPrimaryKey and getPKColumnDetails; it holds one column, so the key
 * is a single id.
 */
private static String[] pkColumns = new String[]{"DECIMAL_EXPRESSION_ID"};

private Long decimalExpressionId;
private Boolean ispersonality;
private String name;
private String tableName;
private String attributeName;
private Integer aggregateOperator;
private Long pathId;

/**
 * Referenced entities that updateRelations resolves from decimalExpressionId and pathId; both stay
 * null until that runs and finds a match in the parent data set.
 */
private Decimal_Expressions decimalExpressionIdBean;
private Path_Definition pathIdBean;


/**
 * Returns the static array itself, so a caller that writes into it changes what isPrimaryKey
 * accepts for every instance.
 */
public static String[] getPKColumnDetails()
{
	return pkColumns;
}

   /**
    * True only if every given name is a key column; with no arguments the loop never runs and the
    * result is true. Example: isPrimaryKey("DECIMAL_EXPRESSION_ID") is true, while adding
    * "PATH_ID" as a second name returns false at that name.
    */
   public static boolean isPrimaryKey(String... keys)
   {
	for (int i = 0; i<keys.length; i++)
	{
		 // ArrayUtils.contains compares with equals, so names match case-sensitively, and a null
		 // name is not found because pkColumns holds no null.
		 if( !ArrayUtils.contains(pkColumns, keys [i]) )
		{
		        return false;
		}
	}
	return true;
   }
   
   /**
    * Looks up a value by its exact database column name; an unknown name returns null, which
    * cannot be told apart from a known column whose value is null.
    */
   public Object get(String columnName)
{

	if( "DECIMAL_EXPRESSION_ID".equals(columnName))
	{
		return getDecimalExpressionId();
	}
	
	if( "ISPERSONALITY".equals(columnName))
	{
		return getIspersonality();
	}
	
	if( "NAME".equals(columnName))
	{
		return getName();
	}
	
	if( "TABLE_NAME".equals(columnName))
	{
		return getTableName();
	}
	
	if( "ATTRIBUTE_NAME".equals(columnName))
	{
		return getAttributeName();
	}
	
	if( "AGGREGATE_OPERATOR".equals(columnName))
	{
		return getAggregateOperator();
	}
	
	if( "PATH_ID".equals(columnName))
	{
		return getPathId();
	}
	
	return null;	
}

public void setDecimalExpressionId(Long decimalExpressionId){
	this.decimalExpressionId = decimalExpressionId;
}

public Long getDecimalExpressionId(){
	return this.decimalExpressionId;
}
public void setIspersonality(Boolean ispersonality){
	this.ispersonality = ispersonality;
}

public Boolean getIspersonality(){
	return this.ispersonality;
}
public void setName(String name){
	this.name = name;
}

public String getName(){
	return this.name;
}
public void setTableName(String tableName){
	this.tableName = tableName;
}

public String getTableName(){
	return this.tableName;
}
public void setAttributeName(String attributeName){
	this.attributeName = attributeName;
}

public String getAttributeName(){
	return this.attributeName;
}
public void setAggregateOperator(Integer aggregateOperator){
	this.aggregateOperator = aggregateOperator;
}

public Integer getAggregateOperator(){
	return this.aggregateOperator;
}
public void setPathId(Long pathId){
	this.pathId = pathId;
}

public Long getPathId(){
	return this.pathId;
}

/**
 * Sets only the linked bean; decimalExpressionId is not updated from it, and the same holds for
 * setPathIdBean and pathId.
 */
public void setDecimalExpressionIdBean(Decimal_Expressions decimalExpressionIdBean)
{
    this.decimalExpressionIdBean = decimalExpressionIdBean;
}

public Decimal_Expressions getDecimalExpressionIdBean()
{
    return this.decimalExpressionIdBean;
}

public void setPathIdBean(Path_Definition pathIdBean)
{
    this.pathIdBean = pathIdBean;
}

public Path_Definition getPathIdBean()
{
    return this.pathIdBean;
}



/**
 * Wrapping the single equality predicate in allPredicate gives the same outcome as that predicate
 * alone, testing DECIMAL_EXPRESSION_ID only.
 */
public static Predicate getPKPredicate(Long decimalExpressionId)
{
	return PredicateUtils.allPredicate(new Predicate[]{decimalExpressionIdEqual(decimalExpressionId)});
}
   

/**
 * Overwrites all seven fields with whatever row.get returns for each column. A null row is
 * ignored, and a row from another table throws IllegalArgumentException before any field changes.
 * Each value is cast to the field's type, so a row holding a different type throws
 * ClassCastException partway, leaving earlier fields already set.
 */
public void update(Row row) throws DataAccessException,IllegalArgumentException
{
	if(row == null)
	{
		return;	
	}
	
	if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
	{
	throw new IllegalArgumentException("Tablenames do not match");	//No I18N
	}
	
setDecimalExpressionId((Long)row.get("DECIMAL_EXPRESSION_ID"));	
	
setIspersonality((Boolean)row.get("ISPERSONALITY"));	
	
setName((String)row.get("NAME"));	
	
setTableName((String)row.get("TABLE_NAME"));	
	
setAttributeName((String)row.get("ATTRIBUTE_NAME"));	
	
setAggregateOperator((Integer)row.get("AGGREGATE_OPERATOR"));	
	
setPathId((Long)row.get("PATH_ID"));	
}

/**
 * Reads by column position: 0 DECIMAL_EXPRESSION_ID, 1 ISPERSONALITY, 2 NAME, 3 TABLE_NAME, 4
 * ATTRIBUTE_NAME, 5 AGGREGATE_OPERATOR, 6 PATH_ID, the same order get() and toString use. A null
 * row is ignored and a mismatched table name throws IllegalArgumentException.
 */
public  void update(EntityRow row) throws SQLException
{
    if(row == null)
    {
        return; 
    }
    if(!row.getTableName().equals(getTableNameInDataBase()))
    {
		throw new IllegalArgumentException("Table names do not match"); //No I18N
    }
    // When the row carries every column, all seven fields are overwritten without per-column
    // checks.
    if(row.allColumnValuesPresent())
    {
		setDecimalExpressionId((Long)row.get(0));				
setIspersonality((Boolean)row.get(1));				
setName((String)row.get(2));				
setTableName((String)row.get(3));				
setAttributeName((String)row.get(4));				
setAggregateOperator((Integer)row.get(5));				
setPathId((Long)row.get(6));				
    }
    else
    {
		// Partial row: only positions the row reports as present are written, and absent ones keep
		// their current values. Example: a row with only positions 0 and 2 changes the id and the
		// name and leaves the other five fields untouched.
		if(row.isColumnValuePresent(0))
		{
			setDecimalExpressionId((Long)row.get(0));		
		}
		if(row.isColumnValuePresent(1))
		{
			setIspersonality((Boolean)row.get(1));		
		}
		if(row.isColumnValuePresent(2))
		{
			setName((String)row.get(2));		
		}
		if(row.isColumnValuePresent(3))
		{
			setTableName((String)row.get(3));		
		}
		if(row.isColumnValuePresent(4))
		{
			setAttributeName((String)row.get(4));		
		}
		if(row.isColumnValuePresent(5))
		{
			setAggregateOperator((Integer)row.get(5));		
		}
		if(row.isColumnValuePresent(6))
		{
			setPathId((Long)row.get(6));		
		}
    }
}

/**
 * Resolves both foreign keys against parentDataSet, which must be set whenever either id is
 * non-null. For each id it finds the referenced entity, stores it in the matching bean field and
 * registers the link with updateRelationIndex under the column name. When an id is null or nothing
 * is found, the bean field keeps its previous value and no index entry is added.
 */
public void updateRelations()
{
		Decimal_Expressions decimalDoaggVarsFkEntity = null;
		if(decimalExpressionId != null)
		{
		
			// Takes the keyed lookup when the column is the referenced table's primary key, and
			// otherwise falls back to a predicate lookup on that column.
			if(Decimal_Expressions.isPrimaryKey("DECIMAL_EXPRESSION_ID"))
			{
			Decimal_Expressions.DecimalExpressionsEntityKey key = new Decimal_Expressions.DecimalExpressionsEntityKey(decimalExpressionId);
			decimalDoaggVarsFkEntity  = (Decimal_Expressions) this.parentDataSet.getEntity("Decimal_Expressions", key);
			}
			else
			{
			BeanPredicate decimalDoaggVarsFkPredicate = Decimal_Expressions.decimalExpressionIdEqual(decimalExpressionId);
			decimalDoaggVarsFkEntity = (Decimal_Expressions)this.parentDataSet.getEntity(decimalDoaggVarsFkPredicate);
			}
		}
		
		if(decimalDoaggVarsFkEntity != null)
        {
		
			this.setDecimalExpressionIdBean(decimalDoaggVarsFkEntity);
		parentDataSet.updateRelationIndex(decimalDoaggVarsFkEntity,this,"DECIMAL_EXPRESSION_ID");
		}
		// Same two-way lookup for PATH_ID against Path_Definition, run after the first one and
		// independent of its result.
		Path_Definition decimalDoaggVarsFk2Entity = null;
		if(pathId != null)
		{
		
			if(Path_Definition.isPrimaryKey("PATH_ID"))
			{
			Path_Definition.PathDefinitionEntityKey key = new Path_Definition.PathDefinitionEntityKey(pathId);
			decimalDoaggVarsFk2Entity  = (Path_Definition) this.parentDataSet.getEntity("Path_Definition", key);
			}
			else
			{
			BeanPredicate decimalDoaggVarsFk2Predicate = Path_Definition.pathIdEqual(pathId);
			decimalDoaggVarsFk2Entity = (Path_Definition)this.parentDataSet.getEntity(decimalDoaggVarsFk2Predicate);
			}
		}
		
		if(decimalDoaggVarsFk2Entity != null)
        {
		
			this.setPathIdBean(decimalDoaggVarsFk2Entity);
		parentDataSet.updateRelationIndex(decimalDoaggVarsFk2Entity,this,"PATH_ID");
		}
}   
/**
 * Tests one column against value with a comparator code: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7
 * <, 8 in, 9 not in, and for the three text columns also 10 starts with, 11 ends with, 12
 * contains, 13 not contains. Any other code for a column, and any unknown column, falls through to
 * false. Ordering and text codes cast value to the field type and 8/9 cast it to Collection, so a
 * wrong type throws ClassCastException. Example: evaluate("PATH_ID", 7L, 5) returns
 * BeanPredicateUtil.greaterThan(pathId, 7L).
 */
public boolean evaluate(String columnName, Object value, int comparator)
{
	if ("DECIMAL_EXPRESSION_ID".equals(columnName)) //No I18N
	{
		switch(comparator)
		{
			case 0:
				return(BeanPredicateUtil.equal(this.getDecimalExpressionId(),value));
			case 1:  
				return(BeanPredicateUtil.notEqual(this.getDecimalExpressionId(),value));
			case 4:
				return(BeanPredicateUtil.greaterThanOrEqual(this.getDecimalExpressionId(),(Long)value));
			case 5:
				return(BeanPredicateUtil.greaterThan(this.getDecimalExpressionId(),(Long)value));
			case 6:
				return(BeanPredicateUtil.lessThanOrEqual(this.getDecimalExpressionId(),(Long)value));
			case 7:
				return(BeanPredicateUtil.lessThan(this.getDecimalExpressionId(),(Long)value));
			case 8:
				return(BeanPredicateUtil.in(this.getDecimalExpressionId(),(Collection)value));
			case 9:
				return(BeanPredicateUtil.notIn(this.getDecimalExpressionId(),(Collection)value));
		}
	}
	else if ("ISPERSONALITY".equals(columnName)) //No I18N
	{
		// ISPERSONALITY is Boolean, so only equality and membership codes are handled; codes 4 to
		// 7 and 10 to 13 return false.
		switch(comparator)
		{
			case 0:
				return(BeanPredicateUtil.equal(this.getIspersonality(),value));
			case 1:  
				return(BeanPredicateUtil.notEqual(this.getIspersonality(),value));
			case 8:
				return(BeanPredicateUtil.in(this.getIspersonality(),(Collection)value));
			case 9:
				return(BeanPredicateUtil.notIn(this.getIspersonality(),(Collection)value));
		}
	}
	else if ("NAME".equals(columnName)) //No I18N
	{
		switch(comparator)
		{
			case 0:
				return(BeanPredicateUtil.equal(this.getName(),value));
			case 1:  
				return(BeanPredicateUtil.notEqual(this.getName(),value));
			case 4:
				return(BeanPredicateUtil.greaterThanOrEqual(this.getName(),(String)value));
			case 5:
				return(BeanPredicateUtil.greaterThan(this.getName(),(String)value));
			case 6:
				return(BeanPredicateUtil.lessThanOrEqual(this.getName(),(String)value));
			case 7:
				return(BeanPredicateUtil.lessThan(this.getName(),(String)value));
			case 8:
				return(BeanPredicateUtil.in(this.getName(),(Collection)value));
			case 9:
				return(BeanPredicateUtil.notIn(this.getName(),(Collection)value));
			case 10:
				return(BeanPredicateUtil.startsWith(this.getName(),(String)value));
			case 11:
				return(BeanPredicateUtil.endsWith(this.getName(),(String)value));
			case 12:
				return(BeanPredicateUtil.contains(this.getName(),(String)value));
			case 13:
				return(BeanPredicateUtil.notContains(this.getName(),(String)value));
		}
	}
	else if ("TABLE_NAME".equals(columnName)) //No I18N
	{
		switch(comparator)
		{
			case 0:
				return(BeanPredicateUtil.equal(this.getTableName(),value));
			case 1:  
				return(BeanPredicateUtil.notEqual(this.getTableName(),value));
			case 4:
				return(BeanPredicateUtil.greaterThanOrEqual(this.getTableName(),(String)value));
			case 5:
				return(BeanPredicateUtil.greaterThan(this.getTableName(),(String)value));
			case 6:
				return(BeanPredicateUtil.lessThanOrEqual(this.getTableName(),(String)value));
			case 7:
				return(BeanPredicateUtil.lessThan(this.getTableName(),(String)value));
			case 8:
				return(BeanPredicateUtil.in(this.getTableName(),(Collection)value));
			case 9:
				return(BeanPredicateUtil.notIn(this.getTableName(),(Collection)value));
			case 10:
				return(BeanPredicateUtil.startsWith(this.getTableName(),(String)value));
			case 11:
				return(BeanPredicateUtil.endsWith(this.getTableName(),(String)value));
			case 12:
				return(BeanPredicateUtil.contains(this.getTableName(),(String)value));
			case 13:
				return(BeanPredicateUtil.notContains(this.getTableName(),(String)value));
		}
	}
	else if ("ATTRIBUTE_NAME".equals(columnName)) //No I18N
	{
		switch(comparator)
		{
			case 0:
				return(BeanPredicateUtil.equal(this.getAttributeName(),value));
			case 1:  
				return(BeanPredicateUtil.notEqual(this.getAttributeName(),value));
			case 4:
				return(BeanPredicateUtil.greaterThanOrEqual(this.getAttributeName(),(String)value));
			case 5:
				return(BeanPredicateUtil.greaterThan(this.getAttributeName(),(String)value));
			case 6:
				return(BeanPredicateUtil.lessThanOrEqual(this.getAttributeName(),(String)value));
			case 7:
				return(BeanPredicateUtil.lessThan(this.getAttributeName(),(String)value));
			case 8:
				return(BeanPredicateUtil.in(this.getAttributeName(),(Collection)value));
			case 9:
				return(BeanPredicateUtil.notIn(this.getAttributeName(),(Collection)value));
			case 10:
				return(BeanPredicateUtil.startsWith(this.getAttributeName(),(String)value));
			case 11:
				return(BeanPredicateUtil.endsWith(this.getAttributeName(),(String)value));
			case 12:
				return(BeanPredicateUtil.contains(this.getAttributeName(),(String)value));
			case 13:
				return(BeanPredicateUtil.notContains(this.getAttributeName(),(String)value));
		}
	}
	else if ("AGGREGATE_OPERATOR".equals(columnName)) //No I18N
	{
		// Numeric column: ordering codes 4 to 7 apply, while text codes 10 to 13 are not handled
		// and return false.
		switch(comparator)
		{
			case 0:
				return(BeanPredicateUtil.equal(this.getAggregateOperator(),value));
			case 1:  
				return(BeanPredicateUtil.notEqual(this.getAggregateOperator(),value));
			case 4:
				return(BeanPredicateUtil.greaterThanOrEqual(this.getAggregateOperator(),(Integer)value));
			case 5:
				return(BeanPredicateUtil.greaterThan(this.getAggregateOperator(),(Integer)value));
			case 6:
				return(BeanPredicateUtil.lessThanOrEqual(this.getAggregateOperator(),(Integer)value));
			case 7:
				return(BeanPredicateUtil.lessThan(this.getAggregateOperator(),(Integer)value));
			case 8:
				return(BeanPredicateUtil.in(this.getAggregateOperator(),(Collection)value));
			case 9:
				return(BeanPredicateUtil.notIn(this.getAggregateOperator(),(Collection)value));
		}
	}
	else if ("PATH_ID".equals(columnName)) //No I18N
	{
		switch(comparator)
		{
			case 0:
				return(BeanPredicateUtil.equal(this.getPathId(),value));
			case 1:  
				return(BeanPredicateUtil.notEqual(this.getPathId(),value));
			case 4:
				return(BeanPredicateUtil.greaterThanOrEqual(this.getPathId(),(Long)value));
			case 5:
				return(BeanPredicateUtil.greaterThan(this.getPathId(),(Long)value));
			case 6:
				return(BeanPredicateUtil.lessThanOrEqual(this.getPathId(),(Long)value));
			case 7:
				return(BeanPredicateUtil.lessThan(this.getPathId(),(Long)value));
			case 8:
				return(BeanPredicateUtil.in(this.getPathId(),(Collection)value));
			case 9:
				return(BeanPredicateUtil.notIn(this.getPathId(),(Collection)value));
		}
	}
	return false;
}

   
	/**
	 * Equality rests on DECIMAL_EXPRESSION_ID alone and ignores every other column: two instances
	 * with id 5 but different names are equal, and two with null ids are equal to each other.
	 */
	public boolean equals(Object object)
    {

		if(object == null) 
		{
	    	return false;
		}

		if( this == object ) 
		{
	    	return true;
		}

		if( !(object instanceof Decimal_DOAgg_Vars) ) 
		{
	    	return false;
		}

		Decimal_DOAgg_Vars passedDecimal_DOAgg_Vars = (Decimal_DOAgg_Vars)object;

		boolean isPassedDecimalExpressionIdNull = passedDecimal_DOAgg_Vars.getDecimalExpressionId() ==null;
		boolean isThisDecimalExpressionIdNull = this.decimalExpressionId ==null;

		// Both ids present compares their values; exactly one null means not equal; both null
		// falls through to true.
		if(!isPassedDecimalExpressionIdNull && !isThisDecimalExpressionIdNull)
		{
			if( !passedDecimal_DOAgg_Vars.getDecimalExpressionId().equals(this.decimalExpressionId) ) 
			{
				return false;
			}

		}
		else if(isPassedDecimalExpressionIdNull != isThisDecimalExpressionIdNull)
		{
			return false;
		}

		return true;

    }

    /**
     * Computes the hash lazily and caches it in the field. Starting from -1, an id of 5 gives -1 +
     * 5 = 4, which is stored and returned from then on. With a null id the field stays -1, so -1
     * is returned and the check repeats on each call. setDecimalExpressionId does not reset the
     * cached value.
     */
    public int hashCode(){

		if(this.hashCode == -1)
		{
	   		if(this.decimalExpressionId != null)
	    		{
	    
				this.hashCode += this.decimalExpressionId.hashCode();
			}
		}

		return this.hashCode; 

    }
		  
    /**
     * Lists the table name then every column in position order, for example
     * Decimal_DOAgg_Vars={DECIMAL_EXPRESSION_ID=5,ISPERSONALITY=true,...,PATH_ID=null}; null
     * fields print as null.
     */
    public String toString()
    {
		    String equal = "="; //No I18N
		    String comma = ",";  //No I18N

		    StringBuilder sb =new StringBuilder();
		    sb.append(getTableNameInDataBase());
		    sb.append(equal);
		    sb.append("{");

	sb.append("DECIMAL_EXPRESSION_ID").append(equal).append(getDecimalExpressionId());	
	sb.append(comma);
	sb.append("ISPERSONALITY").append(equal).append(getIspersonality());	
	sb.append(comma);
	sb.append("NAME").append(equal).append(getName());	
	sb.append(comma);
	sb.append("TABLE_NAME").append(equal).append(getTableName());	
	sb.append(comma);
	sb.append("ATTRIBUTE_NAME").append(equal).append(getAttributeName());	
	sb.append(comma);
	sb.append("AGGREGATE_OPERATOR").append(equal).append(getAggregateOperator());	
	sb.append(comma);
	sb.append("PATH_ID").append(equal).append(getPathId());	

		    sb.append("}");

		    return sb.toString();
		}
    
	 // Each field is preceded by a marker byte: 'p' for null, 's' for a written value.
	 public void writeExternal(ObjectOutput out)
   throws IOException
   {
		  // Fields go out in column position order, the same order readExternal reads them;
		  // changing one side without the other misaligns every later field.
		  if(decimalExpressionId == null)
		  {
			 	out.writeByte('p');
			  }
		  else
		  {
			 	out.writeByte('s');
			 	out.writeLong(decimalExpressionId);
			  }

		  if(ispersonality == null)
		  {
			 	out.writeByte('p');
			  }
		  else
		  {
			 	out.writeByte('s');
			 
out.writeBoolean(ispersonality);

			  }

		  if(name == null)
		  {
			 	out.writeByte('p');
			  }
		  else
		  {
			 	out.writeByte('s');
			 	// Strings are written with writeUTF, which readExternal reads back with readUTF.
			 	out.writeUTF(name);
			  }

		  if(tableName == null)
		  {
			 	out.writeByte('p');
			  }
		  else
		  {
			 	out.writeByte('s');
			 	out.writeUTF(tableName);
			  }

		  if(attributeName == null)
		  {
			 	out.writeByte('p');
			  }
		  else
		  {
			 	out.writeByte('s');
			 	out.writeUTF(attributeName);
			  }

		  if(aggregateOperator == null)
		  {
			 	out.writeByte('p');
			  }
		  else
		  {
			 	out.writeByte('s');
			 	// AGGREGATE_OPERATOR is unboxed to a four-byte int, while both ids go out as
			 	// eight-byte longs.
			 	out.writeInt(aggregateOperator);
			  }

		  if(pathId == null)
		  {
			 	out.writeByte('p');
			  }
		  else
		  {
			 	out.writeByte('s');
			 	out.writeLong(pathId);
			  }

	

	  }
	  
	  /**
	   * Reads the fields back in the order writeExternal wrote them. Any marker other than 'p'
	   * counts as a present value, so the 's' byte itself is not checked. A 'p' marker leaves the
	   * field untouched, which on an instance from the no-arg constructor means null;
	   * parentDataSet and the two beans are not read.
	   */
	  public void readExternal(ObjectInput in)
	  throws IOException, ClassNotFoundException
	  {
		  byte fieldState = 0;

		  fieldState = in.readByte();
		  if(fieldState != 'p')
		  {
			 	this.decimalExpressionId=in.readLong();	
			  }

		  fieldState = in.readByte();
		  if(fieldState != 'p')
		  {
			 
this.ispersonality=in.readBoolean();

			  }

		  fieldState = in.readByte();
		  if(fieldState != 'p')
		  {
			 	this.name=in.readUTF();	
			  }

		  fieldState = in.readByte();
		  if(fieldState != 'p')
		  {
			 	this.tableName=in.readUTF();	
			  }

		  fieldState = in.readByte();
		  if(fieldState != 'p')
		  {
			 	this.attributeName=in.readUTF();	
			  }

		  fieldState = in.readByte();
		  if(fieldState != 'p')
		  {
			 	this.aggregateOperator=in.readInt();	
			  }

		  fieldState = in.readByte();
		  if(fieldState != 'p')
		  {
			 	this.pathId=in.readLong();	
			  }

	

	 }
    

//Methods for BeanPredicate

		public static BeanPredicate decimalExpressionIdEqual(Long decimalExpressionId){
			// Each factory pairs this table, one column, the given value and the comparator code
			// that evaluate maps: 0 equal, 1 not equal, 4 to 7 ordering, 8 and 9 membership, 10 to
			// 13 text matching.
			return new BeanPredicate("Decimal_DOAgg_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 0); //No I18N
		}

		public static BeanPredicate decimalExpressionIdGreaterThanOrEqual(Long decimalExpressionId){
			return new BeanPredicate("Decimal_DOAgg_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 4); //No I18N
		}

		public static BeanPredicate decimalExpressionIdGreaterThan(Long decimalExpressionId){
			return new BeanPredicate("Decimal_DOAgg_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 5); //No I18N
		}

		public static BeanPredicate decimalExpressionIdIn(List<Long> decimalExpressionId){
			// List variants carry codes 8 and 9, and evaluate casts their value to Collection when
			// testing.
			return new BeanPredicate("Decimal_DOAgg_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 8); //No I18N
		}

		public static BeanPredicate decimalExpressionIdLessThanOrEqual(Long decimalExpressionId){
			return new BeanPredicate("Decimal_DOAgg_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 6); //No I18N
		}

		public static BeanPredicate decimalExpressionIdLessThan(Long decimalExpressionId){
			return new BeanPredicate("Decimal_DOAgg_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 7); //No I18N
		}

		public static BeanPredicate decimalExpressionIdNotEqual(Long decimalExpressionId){
			return new BeanPredicate("Decimal_DOAgg_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 1); //No I18N
		}

		public static BeanPredicate decimalExpressionIdNotIn(List<Long> decimalExpressionId){
			return new BeanPredicate("Decimal_DOAgg_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 9); //No I18N
		}

		public static BeanPredicate ispersonalityEqual(Boolean ispersonality){
			// ISPERSONALITY offers only equality and membership factories, matching the only codes
			// evaluate handles for that Boolean column.
			return new BeanPredicate("Decimal_DOAgg_Vars", "ISPERSONALITY", ispersonality, 0); //No I18N
		}

		public static BeanPredicate ispersonalityIn(List<Boolean> ispersonality){
			return new BeanPredicate("Decimal_DOAgg_Vars", "ISPERSONALITY", ispersonality, 8); //No I18N
		}

		public static BeanPredicate ispersonalityNotEqual(Boolean ispersonality){
			return new BeanPredicate("Decimal_DOAgg_Vars", "ISPERSONALITY", ispersonality, 1); //No I18N
		}

		public static BeanPredicate ispersonalityNotIn(List<Boolean> ispersonality){
			return new BeanPredicate("Decimal_DOAgg_Vars", "ISPERSONALITY", ispersonality, 9); //No I18N
		}

		public static BeanPredicate nameContains(String name){
			// Text factories use codes 10 to 13, which evaluate handles only for NAME, TABLE_NAME
			// and ATTRIBUTE_NAME.
			return new BeanPredicate("Decimal_DOAgg_Vars", "NAME", name, 12); //No I18N
		}

		public static BeanPredicate nameEndsWith(String name){
			return new BeanPredicate("Decimal_DOAgg_Vars", "NAME", name, 11); //No I18N
		}

		public static BeanPredicate nameNotContains(String name){
			return new BeanPredicate("Decimal_DOAgg_Vars", "NAME", name, 13); //No I18N
		}

		public static BeanPredicate nameStartsWith(String name){
			return new BeanPredicate("Decimal_DOAgg_Vars", "NAME", name, 10); //No I18N
		}

		public static BeanPredicate nameEqual(String name){
			return new BeanPredicate("Decimal_DOAgg_Vars", "NAME", name, 0); //No I18N
		}

		public static BeanPredicate nameIn(List<String> name){
			return new BeanPredicate("Decimal_DOAgg_Vars", "NAME", name, 8); //No I18N
		}

		public static BeanPredicate nameNotEqual(String name){
			return new BeanPredicate("Decimal_DOAgg_Vars", "NAME", name, 1); //No I18N
		}

		public static BeanPredicate nameNotIn(List<String> name){
			return new BeanPredicate("Decimal_DOAgg_Vars", "NAME", name, 9); //No I18N
		}

		public static BeanPredicate tableNameContains(String tableName){
			return new BeanPredicate("Decimal_DOAgg_Vars", "TABLE_NAME", tableName, 12); //No I18N
		}

		public static BeanPredicate tableNameEndsWith(String tableName){
			return new BeanPredicate("Decimal_DOAgg_Vars", "TABLE_NAME", tableName, 11); //No I18N
		}

		public static BeanPredicate tableNameNotContains(String tableName){
			return new BeanPredicate("Decimal_DOAgg_Vars", "TABLE_NAME", tableName, 13); //No I18N
		}

		public static BeanPredicate tableNameStartsWith(String tableName){
			return new BeanPredicate("Decimal_DOAgg_Vars", "TABLE_NAME", tableName, 10); //No I18N
		}

		public static BeanPredicate tableNameEqual(String tableName){
			return new BeanPredicate("Decimal_DOAgg_Vars", "TABLE_NAME", tableName, 0); //No I18N
		}

		public static BeanPredicate tableNameIn(List<String> tableName){
			return new BeanPredicate("Decimal_DOAgg_Vars", "TABLE_NAME", tableName, 8); //No I18N
		}

		public static BeanPredicate tableNameNotEqual(String tableName){
			return new BeanPredicate("Decimal_DOAgg_Vars", "TABLE_NAME", tableName, 1); //No I18N
		}

		public static BeanPredicate tableNameNotIn(List<String> tableName){
			return new BeanPredicate("Decimal_DOAgg_Vars", "TABLE_NAME", tableName, 9); //No I18N
		}

		public static BeanPredicate attributeNameContains(String attributeName){
			return new BeanPredicate("Decimal_DOAgg_Vars", "ATTRIBUTE_NAME", attributeName, 12); //No I18N
		}

		public static BeanPredicate attributeNameEndsWith(String attributeName){
			return new BeanPredicate("Decimal_DOAgg_Vars", "ATTRIBUTE_NAME", attributeName, 11); //No I18N
		}

		public static BeanPredicate attributeNameNotContains(String attributeName){
			return new BeanPredicate("Decimal_DOAgg_Vars", "ATTRIBUTE_NAME", attributeName, 13); //No I18N
		}

		public static BeanPredicate attributeNameStartsWith(String attributeName){
			return new BeanPredicate("Decimal_DOAgg_Vars", "ATTRIBUTE_NAME", attributeName, 10); //No I18N
		}

		public static BeanPredicate attributeNameEqual(String attributeName){
			return new BeanPredicate("Decimal_DOAgg_Vars", "ATTRIBUTE_NAME", attributeName, 0); //No I18N
		}

		public static BeanPredicate attributeNameIn(List<String> attributeName){
			return new BeanPredicate("Decimal_DOAgg_Vars", "ATTRIBUTE_NAME", attributeName, 8); //No I18N
		}

		public static BeanPredicate attributeNameNotEqual(String attributeName){
			return new BeanPredicate("Decimal_DOAgg_Vars", "ATTRIBUTE_NAME", attributeName, 1); //No I18N
		}

		public static BeanPredicate attributeNameNotIn(List<String> attributeName){
			return new BeanPredicate("Decimal_DOAgg_Vars", "ATTRIBUTE_NAME", attributeName, 9); //No I18N
		}

		public static BeanPredicate aggregateOperatorEqual(Integer aggregateOperator){
			return new BeanPredicate("Decimal_DOAgg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 0); //No I18N
		}

		public static BeanPredicate aggregateOperatorGreaterThanOrEqual(Integer aggregateOperator){
			return new BeanPredicate("Decimal_DOAgg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 4); //No I18N
		}

		public static BeanPredicate aggregateOperatorGreaterThan(Integer aggregateOperator){
			return new BeanPredicate("Decimal_DOAgg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 5); //No I18N
		}

		public static BeanPredicate aggregateOperatorIn(List<Integer> aggregateOperator){
			return new BeanPredicate("Decimal_DOAgg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 8); //No I18N
		}

		public static BeanPredicate aggregateOperatorLessThanOrEqual(Integer aggregateOperator){
			return new BeanPredicate("Decimal_DOAgg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 6); //No I18N
		}

		public static BeanPredicate aggregateOperatorLessThan(Integer aggregateOperator){
			return new BeanPredicate("Decimal_DOAgg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 7); //No I18N
		}

		public static BeanPredicate aggregateOperatorNotEqual(Integer aggregateOperator){
			return new BeanPredicate("Decimal_DOAgg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 1); //No I18N
		}

		public static BeanPredicate aggregateOperatorNotIn(List<Integer> aggregateOperator){
			return new BeanPredicate("Decimal_DOAgg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 9); //No I18N
		}

		public static BeanPredicate pathIdEqual(Long pathId){
			// These build predicates on this table; updateRelations uses Path_Definition's own
			// pathIdEqual for its fallback lookup instead.
			return new BeanPredicate("Decimal_DOAgg_Vars", "PATH_ID", pathId, 0); //No I18N
		}

		public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId){
			return new BeanPredicate("Decimal_DOAgg_Vars", "PATH_ID", pathId, 4); //No I18N
		}

		public static BeanPredicate pathIdGreaterThan(Long pathId){
			return new BeanPredicate("Decimal_DOAgg_Vars", "PATH_ID", pathId, 5); //No I18N
		}

		public static BeanPredicate pathIdIn(List<Long> pathId){
			return new BeanPredicate("Decimal_DOAgg_Vars", "PATH_ID", pathId, 8); //No I18N
		}

		public static BeanPredicate pathIdLessThanOrEqual(Long pathId){
			return new BeanPredicate("Decimal_DOAgg_Vars", "PATH_ID", pathId, 6); //No I18N
		}

		public static BeanPredicate pathIdLessThan(Long pathId){
			return new BeanPredicate("Decimal_DOAgg_Vars", "PATH_ID", pathId, 7); //No I18N
		}

		public static BeanPredicate pathIdNotEqual(Long pathId){
			return new BeanPredicate("Decimal_DOAgg_Vars", "PATH_ID", pathId, 1); //No I18N
		}

		public static BeanPredicate pathIdNotIn(List<Long> pathId){
			return new BeanPredicate("Decimal_DOAgg_Vars", "PATH_ID", pathId, 9); //No I18N
		}

//Methods for Join
						
						public static Join getDecimalExpressionIdJoin(int joinType) {
			                // Joins Decimal_Expressions as base to this table as reference on
			                // DECIMAL_EXPRESSION_ID, passing joinType straight through to Join.
			                String[] baseColumns = {"DECIMAL_EXPRESSION_ID"}; //No I18N
			                String[] refColumns = {"DECIMAL_EXPRESSION_ID"}; //No I18N
			                return new Join("Decimal_Expressions", "Decimal_DOAgg_Vars", //No I18N
													baseColumns, refColumns, joinType);
												}
						
						public static Join getReversedDecimalExpressionIdJoin(int joinType) {
			                // Reversed form: this table is the base and Decimal_Expressions the
			                // reference, with the same single column on both sides.
			                String[] refColumns = {"DECIMAL_EXPRESSION_ID"}; //No I18N
			                String[] baseColumns = {"DECIMAL_EXPRESSION_ID"}; //No I18N
			                return new Join("Decimal_DOAgg_Vars", "Decimal_Expressions", //No I18N
													baseColumns, refColumns, joinType);
												}
						
						public static Join getDecimalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
			                String[] baseColumns = {"DECIMAL_EXPRESSION_ID"}; //No I18N
			                String[] refColumns = {"DECIMAL_EXPRESSION_ID"}; //No I18N
			                // A null or empty alias falls back to the plain table, so passing ""
			                // behaves the same as passing null.
			                Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ?
													new Table("Decimal_Expressions") : //No I18N
													new Table("Decimal_Expressions", baseTableAlias); //No I18N

			                Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ?
													new Table("Decimal_DOAgg_Vars") : //No I18N
													new Table("Decimal_DOAgg_Vars", refTableAlias); //No I18N

			                return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
			            }

			            public static Join getReversedDecimalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
			                String[] refColumns = {"DECIMAL_EXPRESSION_ID"};
			                String[] baseColumns = {"DECIMAL_EXPRESSION_ID"};

			                // In the reversed overload refTableAlias names the Decimal_Expressions
			                // side and baseTableAlias this table, the opposite of the non-reversed
			                // overload.
			                Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ?
											new Table("Decimal_Expressions") :
											new Table("Decimal_Expressions", refTableAlias);

			                Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ?
											new Table("Decimal_DOAgg_Vars") : //No I18N
											new Table("Decimal_DOAgg_Vars", baseTableAlias); //No I18N

			                return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
						}					
						public static Join getPathIdJoin(int joinType) {
			                // Same pattern for PATH_ID: Path_Definition as base, this table as
			                // reference.
			                String[] baseColumns = {"PATH_ID"}; //No I18N
			                String[] refColumns = {"PATH_ID"}; //No I18N
			                return new Join("Path_Definition", "Decimal_DOAgg_Vars", //No I18N
													baseColumns, refColumns, joinType);
												}
						
						public static Join getReversedPathIdJoin(int joinType) {
			                // Reversed PATH_ID join: this table is the base and Path_Definition
			                // the reference.
			                String[] refColumns = {"PATH_ID"}; //No I18N
			                String[] baseColumns = {"PATH_ID"}; //No I18N
			                return new Join("Decimal_DOAgg_Vars", "Path_Definition", //No I18N
													baseColumns, refColumns, joinType);
												}
						
						public static Join getPathIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
			                String[] baseColumns = {"PATH_ID"}; //No I18N
			                String[] refColumns = {"PATH_ID"}; //No I18N
			                // Aliases follow the same rule as above, with a null or empty alias
			                // giving the unaliased table.
			                Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ?
													new Table("Path_Definition") : //No I18N
													new Table("Path_Definition", baseTableAlias); //No I18N

			                Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ?
													new Table("Decimal_DOAgg_Vars") : //No I18N
													new Table("Decimal_DOAgg_Vars", refTableAlias); //No I18N

			                return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
			            }

			            public static Join getReversedPathIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
			                String[] refColumns = {"PATH_ID"};
			                String[] baseColumns = {"PATH_ID"};

			                // refTableAlias applies to Path_Definition here and baseTableAlias to
			                // this table, mirroring the reversed Decimal_Expressions overload.
			                Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ?
											new Table("Path_Definition") :
											new Table("Path_Definition", refTableAlias);

			                Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ?
											new Table("Decimal_DOAgg_Vars") : //No I18N
											new Table("Decimal_DOAgg_Vars", baseTableAlias); //No I18N

			                return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
						}					

}
