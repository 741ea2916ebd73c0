/*
 * Maps one row of the Time_DataObj_Vars table to a Java object keyed by TIME_EXPRESSION_ID and
 * holding seven nullable column values. Rows come in through update(Row) or update(EntityRow).
 * After that, updateRelations resolves the three references through the owning EntityDataSet and
 * records them in its relation index: Time_Expressions by one column, Template_Data by two and
 * Path_Definition by one. In-memory filtering goes through evaluate, which reads the column name,
 * value and comparator code that the static BeanPredicate factories carry. The static Join
 * builders express the same three references for queries, and writeExternal and readExternal
 * stream the columns in one fixed order that both must keep.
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
 * Equality and hashing use only the primary key, so two instances with the same TIME_EXPRESSION_ID
 * are interchangeable in sets and maps even if every other column differs.
 */
public class Time_DataObj_Vars implements Entity , Externalizable
{
	static final long serialVersionUID = 30965060L;

	/**
	 * Cached hash, where -1 means not yet computed; hashCode explains why some keys keep landing
	 * on -1 and are recomputed each call.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set that updateRelations uses to look up referenced entities and register
	 * relation indexes; it is not streamed, so it is null after readExternal until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable deserialization requires; all columns
	 * and the parent data set start null.
	 */
	public Time_DataObj_Vars()
	{
		hashCode = -1;
	}
	
	public Time_DataObj_Vars(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the seven column values from e into a new instance bound to the given data set. The
	 * resolved beans are not copied and the hash cache starts again at -1, so a caller that needs
	 * references on the copy must run updateRelations on it.
	 */
	public Time_DataObj_Vars(EntityDataSet parentDataSet,Time_DataObj_Vars e)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.timeExpressionId 				= e.getTimeExpressionId(); 		
		this.templateId 					= e.getTemplateId(); 		
		this.variableName 					= e.getVariableName(); 		
		this.tableName 						= e.getTableName(); 		
		this.tableArrayIndex 				= e.getTableArrayIndex(); 		
		this.columnName 					= e.getColumnName(); 		
		this.pathId 						= e.getPathId(); 		
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Time_DataObj_Vars(parentDataSet,this);
	}
	
	/**
	 * This name is checked against incoming rows in both update methods, and the same literal
	 * names the table in the predicates and joins built below.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Time_DataObj_Vars";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Lightweight identity for an entity, compared by TIME_EXPRESSION_ID alone; the hash is
	 * computed once in the constructor because the id is final.
	 */
	public static class TimeDataObjVarsEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long timeExpressionId; 
	
		public TimeDataObjVarsEntityKey(long timeExpressionId)
		{
			this.timeExpressionId = timeExpressionId; 
			this.hashCode = Long.hashCode(timeExpressionId);
		}
	
		/**
		 * Uses an exact class match rather than instanceof, so an instance of a subclass never
		 * equals this key even with the same id.
		 */
		public boolean equals(Object object)
		{
			if (this == object) 
			{
				return true;
			} 
			if (object == null || this.getClass() != object.getClass()) 
			{
				return false;
			}
		
			TimeDataObjVarsEntityKey passedEntityKey 			= (TimeDataObjVarsEntityKey)object;

			if(this.timeExpressionId != passedEntityKey.timeExpressionId)
			{
				return false;
			}
			return true;
		}
	
		public int hashCode()
		{
			return this.hashCode;
		}
	
		/**
		 * Prints the id in brackets, for example [42].
		 */
		public String toString()
		{
			return "["+timeExpressionId+"]";
		}
	}
	
	/**
	 * Unboxes timeExpressionId into the key's long, so this throws NullPointerException when the
	 * id has not been set.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new TimeDataObjVarsEntityKey(this.timeExpressionId);
	}
	
	/**
	 * Returns a row carrying only the primary key column, enough to identify the record without
	 * its other values.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Time_DataObj_Vars");
		row.set("TIME_EXPRESSION_ID", this.timeExpressionId);
		return row;
	}
	
	@Override
    public Criteria getPrimaryKeyCriteria()
	{
		// The cast to Object below keeps the Long boxed, so a null id is passed on as a value
		// instead of being unboxed here.
		Criteria pkCriteria 		= null;
		Column TIME_EXPRESSION_IDColumn = new Column("Time_DataObj_Vars", "TIME_EXPRESSION_ID");
		pkCriteria = new Criteria( TIME_EXPRESSION_IDColumn, (Object)this.timeExpressionId , 0);
		return pkCriteria;
	}
	/**
	 * Only primary key column; shared by getPKColumnDetails and isPrimaryKey.
	 */
	private static String pkColumns[] 	= {"TIME_EXPRESSION_ID"};

	
	/**
	 * Primary key of this table, and also the column that updateRelations uses to find the
	 * Time_Expressions entity.
	 */
	private Long timeExpressionId; 

	

	/**
	 * Together with variableName, forms the two-column reference to Template_Data; both must be
	 * non-null before that lookup runs.
	 */
	private Long templateId; 

	

	private String variableName; 

	

	/**
	 * String column; like variableName and columnName, it supports the text comparators 10 to 13
	 * in evaluate.
	 */
	private String tableName; 

	

	/**
	 * Integer column; the ordering comparators in evaluate cast the compared value to Integer, so
	 * a Long passed there throws ClassCastException.
	 */
	private Integer tableArrayIndex; 

	

	private String columnName; 

	

	/**
	 * Reference to Path_Definition, resolved in updateRelations.
	 */
	private Long pathId; 

	
	/**
	 * Referenced entities filled by updateRelations or by the setters; they are not compared,
	 * hashed, copied or streamed.
	 */
	private Time_Expressions timeExpressionIdBean; 
	private Template_Data templateIdVariableNameBean; 
	private Path_Definition pathIdBean; 

	/**
	 * Returns the shared static array itself, so a caller writing into it changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True when every given name is a primary key column: ("TIME_EXPRESSION_ID") is true, while
	 * ("TIME_EXPRESSION_ID", "PATH_ID") is false at the second name. An empty argument list skips
	 * the loop and returns true. updateRelations calls the same-named helper on other entities to
	 * choose between a key lookup and a predicate search.
	 */
	public static boolean isPrimaryKey(String...columns)
	{
		for(int i=0; i<columns.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,columns[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns a value by its database column name; null comes back both for an unknown name and
	 * for a column whose value is null, so callers cannot tell the two apart.
	 */
	public Object get(String columnName) 
    {
        if ( "TIME_EXPRESSION_ID".equals(columnName) )
        {
            return this.getTimeExpressionId();
        }

        if ( "TEMPLATE_ID".equals(columnName) )
        {
            return this.getTemplateId();
        }

        if ( "VARIABLE_NAME".equals(columnName) )
        {
            return this.getVariableName();
        }

        if ( "TABLE_NAME".equals(columnName) )
        {
            return this.getTableName();
        }

        if ( "TABLE_ARRAY_INDEX".equals(columnName) )
        {
            return this.getTableArrayIndex();
        }

        if ( "COLUMN_NAME".equals(columnName) )
        {
            return this.getColumnName();
        }

        if ( "PATH_ID".equals(columnName) )
        {
            return this.getPathId();
        }

        return null;
    }

	
    /**
     * Changing the id after hashCode has run leaves the cached hash at the old value, so the id
     * must not change while the instance sits in a hash-based collection.
     */
    public void setTimeExpressionId(Long timeExpressionId)
    {
        this.timeExpressionId = timeExpressionId;
    }

    public Long getTimeExpressionId()
    {
        return this.timeExpressionId;
    }

	

    public void setTemplateId(Long templateId)
    {
        this.templateId = templateId;
    }

    public Long getTemplateId()
    {
        return this.templateId;
    }

	

    public void setVariableName(String variableName)
    {
        this.variableName = variableName;
    }

    public String getVariableName()
    {
        return this.variableName;
    }

	

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    public String getTableName()
    {
        return this.tableName;
    }

	

    public void setTableArrayIndex(Integer tableArrayIndex)
    {
        this.tableArrayIndex = tableArrayIndex;
    }

    public Integer getTableArrayIndex()
    {
        return this.tableArrayIndex;
    }

	

    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    public String getColumnName()
    {
        return this.columnName;
    }

	

    public void setPathId(Long pathId)
    {
        this.pathId = pathId;
    }

    public Long getPathId()
    {
        return this.pathId;
    }

	
    /**
     * Normally set by updateRelations once a Time_Expressions entity with this id is found in the
     * parent data set.
     */
    public void setTimeExpressionIdBean( Time_Expressions timeExpressionIdBean )
    {
        this.timeExpressionIdBean = timeExpressionIdBean;
    }

    public Time_Expressions getTimeExpressionIdBean()
    {
        return this.timeExpressionIdBean;
    }

    /**
     * Normally set by updateRelations after a lookup on both TEMPLATE_ID and VARIABLE_NAME.
     */
    public void setTemplateIdVariableNameBean( Template_Data templateIdVariableNameBean )
    {
        this.templateIdVariableNameBean = templateIdVariableNameBean;
    }

    public Template_Data getTemplateIdVariableNameBean()
    {
        return this.templateIdVariableNameBean;
    }

    /**
     * Normally set by updateRelations after a lookup on PATH_ID.
     */
    public void setPathIdBean( Path_Definition pathIdBean )
    {
        this.pathIdBean = pathIdBean;
    }

    public Path_Definition getPathIdBean()
    {
        return this.pathIdBean;
    }

	

	/**
	 * Wraps the single key predicate in a Commons Collections all-of predicate; with one element,
	 * it matches the same objects as timeExpressionIdEqual alone.
	 */
	public static Predicate getPKPredicate(Long timeExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{timeExpressionIdEqual(timeExpressionId)});
	}
	
    

    @Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
    	// A null row is ignored and leaves every field unchanged.
    	if(row == null)
    	{
    		return;
    	}
    
    	// Rejects rows of any other table before any field is written, so a mismatch leaves the
    	// object untouched.
    	if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    	{
    		throw new IllegalArgumentException("Tablenames do not match");
    	}

        // Every column is assigned, nulls included, so a null in the row clears the field. Each
        // cast throws ClassCastException if the row holds another type, and fields assigned before
        // the failing cast keep their new values.
        this.setTimeExpressionId( (Long) row.get("TIME_EXPRESSION_ID") );
		
        this.setTemplateId( (Long) row.get("TEMPLATE_ID") );
		
        this.setVariableName( (String) row.get("VARIABLE_NAME") );
		
        this.setTableName( (String) row.get("TABLE_NAME") );
		
        this.setTableArrayIndex( (Integer) row.get("TABLE_ARRAY_INDEX") );
		
        this.setColumnName( (String) row.get("COLUMN_NAME") );
		
        this.setPathId( (Long) row.get("PATH_ID") );
		
    }

    /**
     * Reads values by position, 0 to 6, in the order TIME_EXPRESSION_ID, TEMPLATE_ID,
     * VARIABLE_NAME, TABLE_NAME, TABLE_ARRAY_INDEX, COLUMN_NAME, PATH_ID; reordering the columns
     * means changing every index here.
     */
    @Override
	public void update(EntityRow row) throws SQLException
    {
    	if(row == null)
    	{
    		return;
    	}
    
    	// Throws IllegalArgumentException on a table mismatch even though only SQLException is
    	// declared, which compiles because the exception is unchecked.
    	if(!row.getTableName().equals(this.getTableNameInDataBase()))
    	{
    		throw new IllegalArgumentException("Table names do not match");
    	}
    	
    	// When every column is present, all seven fields are assigned, nulls included.
    	if(row.allColumnValuesPresent())
    	{
    		this.setTimeExpressionId((Long)row.get(0) );
		
    		this.setTemplateId((Long)row.get(1) );
		
    		this.setVariableName((String)row.get(2) );
		
    		this.setTableName((String)row.get(3) );
		
    		this.setTableArrayIndex((Integer)row.get(4) );
		
    		this.setColumnName((String)row.get(5) );
		
    		this.setPathId((Long)row.get(6) );
		
    	}
    	else
    	{
			// A partial row updates only the columns it carries. For example, a row with only
			// positions 0 and 6 present changes timeExpressionId and pathId and keeps the other
			// five fields.
			if(row.isColumnValuePresent(0))
			{
	    		this.setTimeExpressionId((Long)row.get(0) );
			}
			
			if(row.isColumnValuePresent(1))
			{
	    		this.setTemplateId((Long)row.get(1) );
			}
			
			if(row.isColumnValuePresent(2))
			{
	    		this.setVariableName((String)row.get(2) );
			}
			
			if(row.isColumnValuePresent(3))
			{
	    		this.setTableName((String)row.get(3) );
			}
			
			if(row.isColumnValuePresent(4))
			{
	    		this.setTableArrayIndex((Integer)row.get(4) );
			}
			
			if(row.isColumnValuePresent(5))
			{
	    		this.setColumnName((String)row.get(5) );
			}
			
			if(row.isColumnValuePresent(6))
			{
	    		this.setPathId((Long)row.get(6) );
			}
			
    	}
	}

    /**
     * Resolves the three references in turn, each by the same steps. A reference whose columns are
     * null, or whose target is not found, leaves its bean field as it was instead of clearing it.
     * parentDataSet must be set whenever any joining column is non-null, since every lookup goes
     * through it.
     */
    @Override
	public void updateRelations()
    {
    		Time_Expressions timeDataobjVarsFkEntity = null;
    		// Skips the lookup when the id is null, which also avoids unboxing null into the key.
    		if(this.timeExpressionId != null)
    		{
	       	 	// If Time_Expressions reports TIME_EXPRESSION_ID as its primary key, the entity is
	       	 	// fetched by table name and key; otherwise a BeanPredicate search over the data
	       	 	// set is used.
	       	 	if(Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID"))
	       	 	{
	       	 		Time_Expressions.TimeExpressionsEntityKey key = new Time_Expressions.TimeExpressionsEntityKey(this.timeExpressionId);
	       	 		timeDataobjVarsFkEntity = (Time_Expressions)this.parentDataSet.getEntity("Time_Expressions",key);
	       	 	}
	       	 	else
	       	 	{
	       	 		BeanPredicate timeDataobjVarsFkPredicate = Time_Expressions.timeExpressionIdEqual(this.timeExpressionId);
	       	 		timeDataobjVarsFkEntity = (Time_Expressions)this.parentDataSet.getEntity(timeDataobjVarsFkPredicate);
	       	 	}
	       	}
	       	// Stores the bean and registers the pair with the data set's relation index under the
	       	// joining column name.
	       	if(timeDataobjVarsFkEntity != null)
	       	{
	       	 	this.setTimeExpressionIdBean(timeDataobjVarsFkEntity);
	       	 	this.parentDataSet.updateRelationIndex(timeDataobjVarsFkEntity, this, "TIME_EXPRESSION_ID");
	       	}
	       	 
    		Template_Data timeDataobjVarsFk1Entity = null;
    		// Both parts of the composite reference must be non-null; with either missing, no
    		// lookup is made.
    		if(this.templateId != null&&this.variableName != null)
    		{
	       	 	// Falls back to an all-of predicate on both columns when they are not reported as
	       	 	// Template_Data's primary key.
	       	 	if(Template_Data.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME"))
	       	 	{
	       	 		Template_Data.TemplateDataEntityKey key = new Template_Data.TemplateDataEntityKey(this.templateId,this.variableName);
	       	 		timeDataobjVarsFk1Entity = (Template_Data)this.parentDataSet.getEntity("Template_Data",key);
	       	 	}
	       	 	else
	       	 	{
	       	 		BeanPredicate timeDataobjVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(this.templateId),Template_Data.variableNameEqual(this.variableName)});
	       	 		timeDataobjVarsFk1Entity = (Template_Data)this.parentDataSet.getEntity(timeDataobjVarsFk1Predicate);
	       	 	}
	       	}
	       	if(timeDataobjVarsFk1Entity != null)
	       	{
	       	 	this.setTemplateIdVariableNameBean(timeDataobjVarsFk1Entity);
	       	 	// Registers the relation under both joining column names, in the same order as the
	       	 	// lookup.
	       	 	this.parentDataSet.updateRelationIndex(timeDataobjVarsFk1Entity, this, "TEMPLATE_ID","VARIABLE_NAME");
	       	}
	       	 
    		Path_Definition timeDataobjVarsFk2Entity = null;
    		// Same pattern for the Path_Definition reference through PATH_ID.
    		if(this.pathId != null)
    		{
	       	 	if(Path_Definition.isPrimaryKey("PATH_ID"))
	       	 	{
	       	 		Path_Definition.PathDefinitionEntityKey key = new Path_Definition.PathDefinitionEntityKey(this.pathId);
	       	 		timeDataobjVarsFk2Entity = (Path_Definition)this.parentDataSet.getEntity("Path_Definition",key);
	       	 	}
	       	 	else
	       	 	{
	       	 		BeanPredicate timeDataobjVarsFk2Predicate = Path_Definition.pathIdEqual(this.pathId);
	       	 		timeDataobjVarsFk2Entity = (Path_Definition)this.parentDataSet.getEntity(timeDataobjVarsFk2Predicate);
	       	 	}
	       	}
	       	if(timeDataobjVarsFk2Entity != null)
	       	{
	       	 	this.setPathIdBean(timeDataobjVarsFk2Entity);
	       	 	this.parentDataSet.updateRelationIndex(timeDataobjVarsFk2Entity, this, "PATH_ID");
	       	}
	       	 
    }

    /**
     * Tests one column against value by comparator code: 0 equal, 1 not equal, 4 greater or equal,
     * 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. The four string columns also take 10
     * starts with, 11 ends with, 12 contains and 13 not contains. A code with no case falls out of
     * its switch, and since no later column name can match too, control reaches return false. For
     * example, evaluate("PATH_ID", 3L, 5) is true when pathId is 4.
     */
    public boolean evaluate(String columnName,Object value,int comparator) 
    {
       	if ( "TIME_EXPRESSION_ID".equals(columnName))
        {
        	switch(comparator)
        	{
            	case 0 :
            	{
            		// Equality takes value uncast. The ordering cases below cast it to Long and
            		// throw ClassCastException for any other type, and cases 8 and 9 require a
            		// Collection.
            		return BeanPredicateUtil.equal(this.getTimeExpressionId(),value);		
            	}
			
            	case 1 :
            	{
            		return BeanPredicateUtil.notEqual(this.getTimeExpressionId(),value);		
            	}
			
            	case 4 :
            	{
            		return BeanPredicateUtil.greaterThanOrEqual(this.getTimeExpressionId(),(Long)value);		
            	}
			
            	case 5 :
            	{
            		return BeanPredicateUtil.greaterThan(this.getTimeExpressionId(),(Long)value);		
            	}
			
            	case 6 :
            	{
            		return BeanPredicateUtil.lessThanOrEqual(this.getTimeExpressionId(),(Long)value);		
            	}
			
            	case 7 :
            	{
            		return BeanPredicateUtil.lessThan(this.getTimeExpressionId(),(Long)value);		
            	}
			
            	case 8 :
            	{
            		return BeanPredicateUtil.in(this.getTimeExpressionId(),(Collection)value);		
            	}
			
            	case 9 :
            	{
            		return BeanPredicateUtil.notIn(this.getTimeExpressionId(),(Collection)value);		
            	}
			
			}
		
        }

        // TEMPLATE_ID uses the same code set and casts as TIME_EXPRESSION_ID.
        if ( "TEMPLATE_ID".equals(columnName))
        {
        	switch(comparator)
        	{
            	case 0 :
            	{
            		return BeanPredicateUtil.equal(this.getTemplateId(),value);		
            	}
			
            	case 1 :
            	{
            		return BeanPredicateUtil.notEqual(this.getTemplateId(),value);		
            	}
			
            	case 4 :
            	{
            		return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(),(Long)value);		
            	}
			
            	case 5 :
            	{
            		return BeanPredicateUtil.greaterThan(this.getTemplateId(),(Long)value);		
            	}
			
            	case 6 :
            	{
            		return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(),(Long)value);		
            	}
			
            	case 7 :
            	{
            		return BeanPredicateUtil.lessThan(this.getTemplateId(),(Long)value);		
            	}
			
            	case 8 :
            	{
            		return BeanPredicateUtil.in(this.getTemplateId(),(Collection)value);		
            	}
			
            	case 9 :
            	{
            		return BeanPredicateUtil.notIn(this.getTemplateId(),(Collection)value);		
            	}
			
			}
		
        }

        // String columns add codes 10 to 13; the ordering cases here compare Strings, so value
        // must be a String.
        if ( "VARIABLE_NAME".equals(columnName))
        {
        	switch(comparator)
        	{
            	case 0 :
            	{
            		return BeanPredicateUtil.equal(this.getVariableName(),value);		
            	}
			
            	case 1 :
            	{
            		return BeanPredicateUtil.notEqual(this.getVariableName(),value);		
            	}
			
            	case 4 :
            	{
            		return BeanPredicateUtil.greaterThanOrEqual(this.getVariableName(),(String)value);		
            	}
			
            	case 5 :
            	{
            		return BeanPredicateUtil.greaterThan(this.getVariableName(),(String)value);		
            	}
			
            	case 6 :
            	{
            		return BeanPredicateUtil.lessThanOrEqual(this.getVariableName(),(String)value);		
            	}
			
            	case 7 :
            	{
            		return BeanPredicateUtil.lessThan(this.getVariableName(),(String)value);		
            	}
			
            	case 8 :
            	{
            		return BeanPredicateUtil.in(this.getVariableName(),(Collection)value);		
            	}
			
            	case 9 :
            	{
            		return BeanPredicateUtil.notIn(this.getVariableName(),(Collection)value);		
            	}
			
            	case 10 :
            	{
            		return BeanPredicateUtil.startsWith(this.getVariableName(),(String)value);		
            	}
			
            	case 11 :
            	{
            		return BeanPredicateUtil.endsWith(this.getVariableName(),(String)value);		
            	}
			
            	case 12 :
            	{
            		return BeanPredicateUtil.contains(this.getVariableName(),(String)value);		
            	}
			
            	case 13 :
            	{
            		return BeanPredicateUtil.notContains(this.getVariableName(),(String)value);		
            	}
			
			}
		
        }

        // Same string code set as VARIABLE_NAME.
        if ( "TABLE_NAME".equals(columnName))
        {
        	switch(comparator)
        	{
            	case 0 :
            	{
            		return BeanPredicateUtil.equal(this.getTableName(),value);		
            	}
			
            	case 1 :
            	{
            		return BeanPredicateUtil.notEqual(this.getTableName(),value);		
            	}
			
            	case 4 :
            	{
            		return BeanPredicateUtil.greaterThanOrEqual(this.getTableName(),(String)value);		
            	}
			
            	case 5 :
            	{
            		return BeanPredicateUtil.greaterThan(this.getTableName(),(String)value);		
            	}
			
            	case 6 :
            	{
            		return BeanPredicateUtil.lessThanOrEqual(this.getTableName(),(String)value);		
            	}
			
            	case 7 :
            	{
            		return BeanPredicateUtil.lessThan(this.getTableName(),(String)value);		
            	}
			
            	case 8 :
            	{
            		return BeanPredicateUtil.in(this.getTableName(),(Collection)value);		
            	}
			
            	case 9 :
            	{
            		return BeanPredicateUtil.notIn(this.getTableName(),(Collection)value);		
            	}
			
            	case 10 :
            	{
            		return BeanPredicateUtil.startsWith(this.getTableName(),(String)value);		
            	}
			
            	case 11 :
            	{
            		return BeanPredicateUtil.endsWith(this.getTableName(),(String)value);		
            	}
			
            	case 12 :
            	{
            		return BeanPredicateUtil.contains(this.getTableName(),(String)value);		
            	}
			
            	case 13 :
            	{
            		return BeanPredicateUtil.notContains(this.getTableName(),(String)value);		
            	}
			
			}
		
        }

        // Ordering cases cast to Integer, so a Long value such as 3L throws ClassCastException
        // here instead of comparing.
        if ( "TABLE_ARRAY_INDEX".equals(columnName))
        {
        	switch(comparator)
        	{
            	case 0 :
            	{
            		return BeanPredicateUtil.equal(this.getTableArrayIndex(),value);		
            	}
			
            	case 1 :
            	{
            		return BeanPredicateUtil.notEqual(this.getTableArrayIndex(),value);		
            	}
			
            	case 4 :
            	{
            		return BeanPredicateUtil.greaterThanOrEqual(this.getTableArrayIndex(),(Integer)value);		
            	}
			
            	case 5 :
            	{
            		return BeanPredicateUtil.greaterThan(this.getTableArrayIndex(),(Integer)value);		
            	}
			
            	case 6 :
            	{
            		return BeanPredicateUtil.lessThanOrEqual(this.getTableArrayIndex(),(Integer)value);		
            	}
			
            	case 7 :
            	{
            		return BeanPredicateUtil.lessThan(this.getTableArrayIndex(),(Integer)value);		
            	}
			
            	case 8 :
            	{
            		return BeanPredicateUtil.in(this.getTableArrayIndex(),(Collection)value);		
            	}
			
            	case 9 :
            	{
            		return BeanPredicateUtil.notIn(this.getTableArrayIndex(),(Collection)value);		
            	}
			
			}
		
        }

        // Same string code set as VARIABLE_NAME.
        if ( "COLUMN_NAME".equals(columnName))
        {
        	switch(comparator)
        	{
            	case 0 :
            	{
            		return BeanPredicateUtil.equal(this.getColumnName(),value);		
            	}
			
            	case 1 :
            	{
            		return BeanPredicateUtil.notEqual(this.getColumnName(),value);		
            	}
			
            	case 4 :
            	{
            		return BeanPredicateUtil.greaterThanOrEqual(this.getColumnName(),(String)value);		
            	}
			
            	case 5 :
            	{
            		return BeanPredicateUtil.greaterThan(this.getColumnName(),(String)value);		
            	}
			
            	case 6 :
            	{
            		return BeanPredicateUtil.lessThanOrEqual(this.getColumnName(),(String)value);		
            	}
			
            	case 7 :
            	{
            		return BeanPredicateUtil.lessThan(this.getColumnName(),(String)value);		
            	}
			
            	case 8 :
            	{
            		return BeanPredicateUtil.in(this.getColumnName(),(Collection)value);		
            	}
			
            	case 9 :
            	{
            		return BeanPredicateUtil.notIn(this.getColumnName(),(Collection)value);		
            	}
			
            	case 10 :
            	{
            		return BeanPredicateUtil.startsWith(this.getColumnName(),(String)value);		
            	}
			
            	case 11 :
            	{
            		return BeanPredicateUtil.endsWith(this.getColumnName(),(String)value);		
            	}
			
            	case 12 :
            	{
            		return BeanPredicateUtil.contains(this.getColumnName(),(String)value);		
            	}
			
            	case 13 :
            	{
            		return BeanPredicateUtil.notContains(this.getColumnName(),(String)value);		
            	}
			
			}
		
        }

        // PATH_ID uses the numeric code set with Long casts.
        if ( "PATH_ID".equals(columnName))
        {
        	switch(comparator)
        	{
            	case 0 :
            	{
            		return BeanPredicateUtil.equal(this.getPathId(),value);		
            	}
			
            	case 1 :
            	{
            		return BeanPredicateUtil.notEqual(this.getPathId(),value);		
            	}
			
            	case 4 :
            	{
            		return BeanPredicateUtil.greaterThanOrEqual(this.getPathId(),(Long)value);		
            	}
			
            	case 5 :
            	{
            		return BeanPredicateUtil.greaterThan(this.getPathId(),(Long)value);		
            	}
			
            	case 6 :
            	{
            		return BeanPredicateUtil.lessThanOrEqual(this.getPathId(),(Long)value);		
            	}
			
            	case 7 :
            	{
            		return BeanPredicateUtil.lessThan(this.getPathId(),(Long)value);		
            	}
			
            	case 8 :
            	{
            		return BeanPredicateUtil.in(this.getPathId(),(Collection)value);		
            	}
			
            	case 9 :
            	{
            		return BeanPredicateUtil.notIn(this.getPathId(),(Collection)value);		
            	}
			
			}
		
        }

        // Reached for an unknown column or for a code the column has no case for, for example code
        // 10 on PATH_ID or code 2 on any column.
        return false;
    }

    /**
     * Compares only TIME_EXPRESSION_ID. Two instances are equal when both ids are null or both are
     * equal Longs, whatever their other columns hold. The instanceof check lets subclass instances
     * compare equal too.
     */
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
        if(!(object instanceof Time_DataObj_Vars))
        {
            return false;
        }

        Time_DataObj_Vars passedTime_DataObj_Vars = (Time_DataObj_Vars) object;
		
		boolean isPassedTimeExpressionIdNull = (passedTime_DataObj_Vars.getTimeExpressionId() == null);
		boolean isThisTimeExpressionIdNull = (this.timeExpressionId == null);
		if( !isPassedTimeExpressionIdNull && !isThisTimeExpressionIdNull)
		{
			if(!(passedTime_DataObj_Vars.getTimeExpressionId().equals(this.timeExpressionId)))
			{
			return false;
			}
		} 
		else if( isPassedTimeExpressionIdNull != isThisTimeExpressionIdNull)
		{
			return false;
		} 
		
		
        return true;
    }

    /**
     * Caches the key's hash added to the -1 sentinel, so an id of 5 gives -1 + 5 = 4. A null id
     * leaves -1. An id whose hash is 0 also gives -1 + 0 = -1, so those cases recompute on each
     * call yet still return -1, which stays consistent with equals treating all null ids as equal.
     */
    public int hashCode() 
    {
    	if(this.hashCode == -1)
    	{
			if( this.timeExpressionId != null)
			{
				this.hashCode += this.timeExpressionId.hashCode();
			} 
		
    	}
    	
    	return this.hashCode;
    }

    /**
     * Produces, for example,
     * Time_DataObj_Vars={TIME_EXPRESSION_ID=7,TEMPLATE_ID=null,...,PATH_ID=3}; null columns print
     * as the word null, and the beans are left out.
     */
    public String toString() 
    {
		String equal=	"=";
		String comma=	",";
		StringBuilder sb=new StringBuilder();
		
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TIME_EXPRESSION_ID").append(equal).append(this.getTimeExpressionId()).append(comma);
		sb.append("TEMPLATE_ID").append(equal).append(this.getTemplateId()).append(comma);
		sb.append("VARIABLE_NAME").append(equal).append(this.getVariableName()).append(comma);
		sb.append("TABLE_NAME").append(equal).append(this.getTableName()).append(comma);
		sb.append("TABLE_ARRAY_INDEX").append(equal).append(this.getTableArrayIndex()).append(comma);
		sb.append("COLUMN_NAME").append(equal).append(this.getColumnName()).append(comma);
		sb.append("PATH_ID").append(equal).append(this.getPathId());
		
		sb.append("}");

		return sb.toString();
    }

	/**
	 * Writes the seven columns in a fixed order, each as a marker byte: 'p' for null, or 's'
	 * followed by the value in primitive form. An entity with only id 7 set takes 1 + 8 bytes for
	 * the id plus six 'p' bytes, 15 in all. readExternal must read the same order, so adding or
	 * moving a column means changing both methods.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.timeExpressionId == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.timeExpressionId);
		}
		if(this.templateId == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.templateId);
		}
		if(this.variableName == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding exceeds
			// 65535 bytes; the same limit applies to the other two string columns.
			out.writeUTF(this.variableName);
		}
		if(this.tableName == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeUTF(this.tableName);
		}
		if(this.tableArrayIndex == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			// Unboxes the Integer into a four-byte int; readExternal reads it back with readInt.
			out.writeInt(this.tableArrayIndex);
		}
		if(this.columnName == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeUTF(this.columnName);
		}
		if(this.pathId == null)
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.pathId);
		}
	}
	
	/**
	 * Any marker other than 'p' counts as present. On 'p', the field is left untouched, so this
	 * relies on a fresh instance whose fields start null, as the no-argument constructor gives.
	 * parentDataSet, the beans and the hash cache are not restored.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.timeExpressionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.templateId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.variableName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.tableName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.tableArrayIndex = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.columnName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.pathId = in.readLong();
		}
	}

	/**
	 * Each factory below builds a BeanPredicate naming this table, one column, the value and the
	 * comparator code that evaluate switches on; timeExpressionIdEqual is also the only part of
	 * getPKPredicate.
	 */
	public static BeanPredicate timeExpressionIdEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Time_DataObj_Vars","TIME_EXPRESSION_ID",timeExpressionId,0);
	}

	public static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Time_DataObj_Vars","TIME_EXPRESSION_ID",timeExpressionId,4);
	}

	public static BeanPredicate timeExpressionIdGreaterThan(Long timeExpressionId)
	{
		return new BeanPredicate("Time_DataObj_Vars","TIME_EXPRESSION_ID",timeExpressionId,5);
	}

	/**
	 * The In and NotIn factories pass the List as the value, which evaluate casts to Collection
	 * for codes 8 and 9.
	 */
	public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId)
	{
		return new BeanPredicate("Time_DataObj_Vars","TIME_EXPRESSION_ID",timeExpressionId,8);
	}

	public static BeanPredicate timeExpressionIdLessThanOrEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Time_DataObj_Vars","TIME_EXPRESSION_ID",timeExpressionId,6);
	}

	public static BeanPredicate timeExpressionIdLessThan(Long timeExpressionId)
	{
		return new BeanPredicate("Time_DataObj_Vars","TIME_EXPRESSION_ID",timeExpressionId,7);
	}

	public static BeanPredicate timeExpressionIdNotEqual(Long timeExpressionId)
	{
		return new BeanPredicate("Time_DataObj_Vars","TIME_EXPRESSION_ID",timeExpressionId,1);
	}

	public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId)
	{
		return new BeanPredicate("Time_DataObj_Vars","TIME_EXPRESSION_ID",timeExpressionId,9);
	}
	

	/**
	 * Numeric columns get only the equality, ordering, in and not-in factories, matching the codes
	 * their evaluate branches handle.
	 */
	public static BeanPredicate templateIdEqual(Long templateId)
	{
		return new BeanPredicate("Time_DataObj_Vars","TEMPLATE_ID",templateId,0);
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Time_DataObj_Vars","TEMPLATE_ID",templateId,4);
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("Time_DataObj_Vars","TEMPLATE_ID",templateId,5);
	}

	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
		return new BeanPredicate("Time_DataObj_Vars","TEMPLATE_ID",templateId,8);
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Time_DataObj_Vars","TEMPLATE_ID",templateId,6);
	}

	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("Time_DataObj_Vars","TEMPLATE_ID",templateId,7);
	}

	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate("Time_DataObj_Vars","TEMPLATE_ID",templateId,1);
	}

	public static BeanPredicate templateIdNotIn(List<Long> templateId)
	{
		return new BeanPredicate("Time_DataObj_Vars","TEMPLATE_ID",templateId,9);
	}
	

	/**
	 * String columns also get contains, ends-with, not-contains and starts-with factories, using
	 * codes 12, 11, 13 and 10.
	 */
	public static BeanPredicate variableNameContains(String variableName)
	{
		return new BeanPredicate("Time_DataObj_Vars","VARIABLE_NAME",variableName,12);
	}

	public static BeanPredicate variableNameEndsWith(String variableName)
	{
		return new BeanPredicate("Time_DataObj_Vars","VARIABLE_NAME",variableName,11);
	}

	public static BeanPredicate variableNameNotContains(String variableName)
	{
		return new BeanPredicate("Time_DataObj_Vars","VARIABLE_NAME",variableName,13);
	}

	public static BeanPredicate variableNameStartsWith(String variableName)
	{
		return new BeanPredicate("Time_DataObj_Vars","VARIABLE_NAME",variableName,10);
	}

	public static BeanPredicate variableNameEqual(String variableName)
	{
		return new BeanPredicate("Time_DataObj_Vars","VARIABLE_NAME",variableName,0);
	}

	public static BeanPredicate variableNameIn(List<String> variableName)
	{
		return new BeanPredicate("Time_DataObj_Vars","VARIABLE_NAME",variableName,8);
	}

	public static BeanPredicate variableNameNotEqual(String variableName)
	{
		return new BeanPredicate("Time_DataObj_Vars","VARIABLE_NAME",variableName,1);
	}

	public static BeanPredicate variableNameNotIn(List<String> variableName)
	{
		return new BeanPredicate("Time_DataObj_Vars","VARIABLE_NAME",variableName,9);
	}
	

	/**
	 * TABLE_NAME factories mirror the VARIABLE_NAME set, code for code.
	 */
	public static BeanPredicate tableNameContains(String tableName)
	{
		return new BeanPredicate("Time_DataObj_Vars","TABLE_NAME",tableName,12);
	}

	public static BeanPredicate tableNameEndsWith(String tableName)
	{
		return new BeanPredicate("Time_DataObj_Vars","TABLE_NAME",tableName,11);
	}

	public static BeanPredicate tableNameNotContains(String tableName)
	{
		return new BeanPredicate("Time_DataObj_Vars","TABLE_NAME",tableName,13);
	}

	public static BeanPredicate tableNameStartsWith(String tableName)
	{
		return new BeanPredicate("Time_DataObj_Vars","TABLE_NAME",tableName,10);
	}

	public static BeanPredicate tableNameEqual(String tableName)
	{
		return new BeanPredicate("Time_DataObj_Vars","TABLE_NAME",tableName,0);
	}

	public static BeanPredicate tableNameIn(List<String> tableName)
	{
		return new BeanPredicate("Time_DataObj_Vars","TABLE_NAME",tableName,8);
	}

	public static BeanPredicate tableNameNotEqual(String tableName)
	{
		return new BeanPredicate("Time_DataObj_Vars","TABLE_NAME",tableName,1);
	}

	public static BeanPredicate tableNameNotIn(List<String> tableName)
	{
		return new BeanPredicate("Time_DataObj_Vars","TABLE_NAME",tableName,9);
	}
	

	/**
	 * TABLE_ARRAY_INDEX factories take Integer values, in line with evaluate's Integer casts.
	 */
	public static BeanPredicate tableArrayIndexEqual(Integer tableArrayIndex)
	{
		return new BeanPredicate("Time_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,0);
	}

	public static BeanPredicate tableArrayIndexGreaterThanOrEqual(Integer tableArrayIndex)
	{
		return new BeanPredicate("Time_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,4);
	}

	public static BeanPredicate tableArrayIndexGreaterThan(Integer tableArrayIndex)
	{
		return new BeanPredicate("Time_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,5);
	}

	public static BeanPredicate tableArrayIndexIn(List<Integer> tableArrayIndex)
	{
		return new BeanPredicate("Time_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,8);
	}

	public static BeanPredicate tableArrayIndexLessThanOrEqual(Integer tableArrayIndex)
	{
		return new BeanPredicate("Time_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,6);
	}

	public static BeanPredicate tableArrayIndexLessThan(Integer tableArrayIndex)
	{
		return new BeanPredicate("Time_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,7);
	}

	public static BeanPredicate tableArrayIndexNotEqual(Integer tableArrayIndex)
	{
		return new BeanPredicate("Time_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,1);
	}

	public static BeanPredicate tableArrayIndexNotIn(List<Integer> tableArrayIndex)
	{
		return new BeanPredicate("Time_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,9);
	}
	

	/**
	 * COLUMN_NAME factories mirror the VARIABLE_NAME set, code for code.
	 */
	public static BeanPredicate columnNameContains(String columnName)
	{
		return new BeanPredicate("Time_DataObj_Vars","COLUMN_NAME",columnName,12);
	}

	public static BeanPredicate columnNameEndsWith(String columnName)
	{
		return new BeanPredicate("Time_DataObj_Vars","COLUMN_NAME",columnName,11);
	}

	public static BeanPredicate columnNameNotContains(String columnName)
	{
		return new BeanPredicate("Time_DataObj_Vars","COLUMN_NAME",columnName,13);
	}

	public static BeanPredicate columnNameStartsWith(String columnName)
	{
		return new BeanPredicate("Time_DataObj_Vars","COLUMN_NAME",columnName,10);
	}

	public static BeanPredicate columnNameEqual(String columnName)
	{
		return new BeanPredicate("Time_DataObj_Vars","COLUMN_NAME",columnName,0);
	}

	public static BeanPredicate columnNameIn(List<String> columnName)
	{
		return new BeanPredicate("Time_DataObj_Vars","COLUMN_NAME",columnName,8);
	}

	public static BeanPredicate columnNameNotEqual(String columnName)
	{
		return new BeanPredicate("Time_DataObj_Vars","COLUMN_NAME",columnName,1);
	}

	public static BeanPredicate columnNameNotIn(List<String> columnName)
	{
		return new BeanPredicate("Time_DataObj_Vars","COLUMN_NAME",columnName,9);
	}
	

	/**
	 * PATH_ID factories follow the numeric pattern, with Long values.
	 */
	public static BeanPredicate pathIdEqual(Long pathId)
	{
		return new BeanPredicate("Time_DataObj_Vars","PATH_ID",pathId,0);
	}

	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Time_DataObj_Vars","PATH_ID",pathId,4);
	}

	public static BeanPredicate pathIdGreaterThan(Long pathId)
	{
		return new BeanPredicate("Time_DataObj_Vars","PATH_ID",pathId,5);
	}

	public static BeanPredicate pathIdIn(List<Long> pathId)
	{
		return new BeanPredicate("Time_DataObj_Vars","PATH_ID",pathId,8);
	}

	public static BeanPredicate pathIdLessThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Time_DataObj_Vars","PATH_ID",pathId,6);
	}

	public static BeanPredicate pathIdLessThan(Long pathId)
	{
		return new BeanPredicate("Time_DataObj_Vars","PATH_ID",pathId,7);
	}

	public static BeanPredicate pathIdNotEqual(Long pathId)
	{
		return new BeanPredicate("Time_DataObj_Vars","PATH_ID",pathId,1);
	}

	public static BeanPredicate pathIdNotIn(List<Long> pathId)
	{
		return new BeanPredicate("Time_DataObj_Vars","PATH_ID",pathId,9);
	}
	

	/**
	 * Joins Time_Expressions as the base table to this table as the referenced table on
	 * TIME_EXPRESSION_ID; joinType is passed straight to Join.
	 */
	public static Join getTimeExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		return new Join("Time_Expressions","Time_DataObj_Vars",baseColumns,refColumns,joinType);
	}
	
	/**
	 * The reversed form swaps the tables, making this table the base; the column arrays are
	 * unchanged because both sides use the same column name.
	 */
	public static Join getReversedTimeExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		return new Join("Time_DataObj_Vars","Time_Expressions",baseColumns,refColumns,joinType);
	}
	
	/**
	 * A null or empty alias falls back to the plain table name; for example (type, "te", null)
	 * aliases only Time_Expressions.
	 */
	public static Join getTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		Table baseTable = null;
		if( baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Time_Expressions", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Time_Expressions");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Time_DataObj_Vars", refTableAlias);
		}
		else
		{
			refTable = new Table("Time_DataObj_Vars");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * In the reversed alias form, baseTableAlias names this table and refTableAlias names
	 * Time_Expressions, following the swap.
	 */
	public static Join getReversedTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		Table refTable = null;
		if( refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Time_Expressions", refTableAlias);
		}
		else
		{
			refTable = new Table("Time_Expressions");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Time_DataObj_Vars", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Time_DataObj_Vars");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	

	/**
	 * Two-column join to Template_Data. The arrays pair columns by position, so swapping the order
	 * in one array but not the other would pair TEMPLATE_ID with VARIABLE_NAME.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType)
	{
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Template_Data","Time_DataObj_Vars",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedTemplateIdVariableNameJoin(int joinType)
	{
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Time_DataObj_Vars","Template_Data",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Alias handling is the same as in the TIME_EXPRESSION_ID overload: an empty or null alias
	 * means no alias.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		Table baseTable = null;
		if( baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Template_Data", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Template_Data");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Time_DataObj_Vars", refTableAlias);
		}
		else
		{
			refTable = new Table("Time_DataObj_Vars");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * The reversed two-column form keeps both arrays in the same order, so positions still pair
	 * like-named columns.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		Table refTable = null;
		if( refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Template_Data", refTableAlias);
		}
		else
		{
			refTable = new Table("Template_Data");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Time_DataObj_Vars", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Time_DataObj_Vars");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	

	/**
	 * PATH_ID join to Path_Definition, built like the other two references.
	 */
	public static Join getPathIdJoin(int joinType)
	{
		String[] baseColumns = {"PATH_ID"};
		String[] refColumns = {"PATH_ID"};
		return new Join("Path_Definition","Time_DataObj_Vars",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedPathIdJoin(int joinType)
	{
		String[] refColumns = {"PATH_ID"};
		String[] baseColumns = {"PATH_ID"};
		return new Join("Time_DataObj_Vars","Path_Definition",baseColumns,refColumns,joinType);
	}
	
	public static Join getPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"PATH_ID"};
		String[] refColumns = {"PATH_ID"};
		Table baseTable = null;
		if( baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Path_Definition", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Path_Definition");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Time_DataObj_Vars", refTableAlias);
		}
		else
		{
			refTable = new Table("Time_DataObj_Vars");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed alias form for PATH_ID; each alias attaches to the table named by its parameter
	 * after the swap.
	 */
	public static Join getReversedPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"PATH_ID"};
		String[] baseColumns = {"PATH_ID"};
		Table refTable = null;
		if( refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Path_Definition", refTableAlias);
		}
		else
		{
			refTable = new Table("Path_Definition");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Time_DataObj_Vars", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Time_DataObj_Vars");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	

}
