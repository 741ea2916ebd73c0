/*
 * Holds one row of the String_DataObj_Vars table as a mutable bean and links it into an in-memory
 * entity data set. Column values come in through either update method, the copy constructor or
 * readExternal, and go out through get, toString and writeExternal, all in one fixed column order.
 * Equality, hashing, the primary-key Row and the Criteria rest only on stringExpressionId. Once
 * values are loaded, updateRelations uses parentDataSet to resolve three foreign keys into linked
 * beans and relation-index entries, so the data set must be set first. Static factories build
 * BeanPredicate filters, which evaluate answers per column and condition code, and Join
 * descriptors to the three referenced tables.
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
 * Seven column fields plus three resolved reference beans; parentDataSet and the beans are left
 * out of equals, toString and the externalized form.
 */
public class String_DataObj_Vars implements Entity,Externalizable{

	/**
	 * With Externalizable the stream body comes only from writeExternal and readExternal, so the
	 * field order in those two methods is what must stay stable.
	 */
	static final long serialVersionUID = 150849920L;

	/**
	 * Data set that updateRelations queries for referenced entities and whose relation index it
	 * updates; it stays null until a constructor or setParentDataSet supplies it.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Cached hash, where -1 means not yet computed; see hashCode().
	 */
	private int hashCode=-1;

	/**
	 * Public no-arg constructor, which Externalizable requires so that readExternal can fill a
	 * fresh instance; all fields, parentDataSet included, start null.
	 */
	public String_DataObj_Vars(){
		
		this.hashCode=-1;
	}
	
	/**
	 * Binds the bean to its data set; the column fields stay null until update or the setters fill
	 * them.
	 */
	public String_DataObj_Vars(EntityDataSet parentDataSet) {
		super();
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
	}
	/**
	 * Copies the seven column values from entity into a new bean bound to inParentDataSet. The
	 * resolved reference beans are not copied, so updateRelations must run again to link the copy
	 * within its own set, and the hash cache starts fresh at -1.
	 */
	public String_DataObj_Vars(EntityDataSet inParentDataSet,String_DataObj_Vars entity) {
	        this.parentDataSet = inParentDataSet;
	        this.hashCode=-1;
                this.setStringExpressionId(entity.getStringExpressionId());
                 this.setTemplateId(entity.getTemplateId());
                 this.setVariableName(entity.getVariableName());
                 this.setTableName(entity.getTableName());
                 this.setTableArrayIndex(entity.getTableArrayIndex());
                 this.setColumnName(entity.getColumnName());
                 this.setPathId(entity.getPathId());
            }
			
	/**
	 * Value key for the single-column primary key, with its hash fixed once at construction since
	 * the id cannot change.
	 */
	public static class StringDataObjVarsEntityKey implements Entity.EntityKey
	{
	  private final long stringExpressionId;
	  private final int hashCode;

	 
	  /**
	   * Takes a primitive long, so a caller passing a null Long gets a NullPointerException during
	   * unboxing. Long.hashCode folds the high and low 32-bit halves: id 5 gives 5, while
	   * 4294967297 (high word 1, low word 1) gives 0.
	   */
	  public StringDataObjVarsEntityKey(long stringExpressionId) {
	    this.stringExpressionId     =stringExpressionId;
	    this.hashCode=Long.hashCode(stringExpressionId);
	  }

	 

	  /**
	   * Matches only another key of exactly this class (getClass rather than instanceof) holding
	   * the same id, so a subclass key never compares equal.
	   */
	  public boolean equals(Object object) {
	    if (this == object) {
	      return true;
	    } else if (object != null && this.getClass() ==  object.getClass()) {
	      StringDataObjVarsEntityKey passedEntityKey = (StringDataObjVarsEntityKey) object;

	      if (this.stringExpressionId!=passedEntityKey.stringExpressionId)
	      {
	        return false;
	      }

	      return true;
	    } else {
	      return false;
	    }
	  }

	  /**
	   * Consistent with equals because both depend on the id alone.
	   */
	  public int hashCode() {
	    return this.hashCode;
	  }
	  
	  /**
	   * Renders the id in brackets, for example id 5 gives "[5]".
	   */
	  public String toString()
	  {
	    return new StringBuilder().append("[").append(this.stringExpressionId).append("]").toString();
	  }
	}
	
	/**
	 * Delegates to the copy constructor, so the copy carries column values but no linked beans.
	 */
	@Override
	public Entity getCopy(EntityDataSet ParentDataSet) {
	    return new String_DataObj_Vars( ParentDataSet, this);
	}
		           

	/**
	 * Checked by both update methods against the incoming row and used as the prefix of toString.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "String_DataObj_Vars";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet inParentDataSet) {
		this.parentDataSet = inParentDataSet;
	}
	
	/**
	 * Unboxes stringExpressionId into the key's long, so calling this while the id is null throws
	 * NullPointerException.
	 */
	public EntityKey getPrimaryKey(){
		return new StringDataObjVarsEntityKey(stringExpressionId);
	}
	       
	/**
	 * Row carrying only the primary-key column, which identifies this record without its other
	 * values.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("String_DataObj_Vars");
		row.set("STRING_EXPRESSION_ID", stringExpressionId);
		return row;
	}
	
	/**
	 * Built anew on every call from the current id, so later changes to the id are reflected in
	 * the next Criteria.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		Column STRING_EXPRESSION_IDColumn = new Column("String_DataObj_Vars", "STRING_EXPRESSION_ID");
		pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn, stringExpressionId, 0);
		return pkCriteria;
	}


	/**
	 * Sole primary-key column; both isPrimaryKey and getPKColumnDetails read this array.
	 */
	private static String[] pkColumns={"STRING_EXPRESSION_ID"};
	private Long stringExpressionId ;
	private Long templateId ;
	private String variableName ;
	private String tableName ;
	private Integer tableArrayIndex ;
	private String columnName ;
	private Long pathId ;
	/**
	 * Reference beans filled by updateRelations; each stays null until a matching entity is found
	 * in parentDataSet.
	 */
	private String_Expressions stringExpressionIdBean;
	private Template_Data templateIdVariableNameBean;
	private Path_Definition pathIdBean;


	/**
	 * Returns the static array itself, so a caller writing into it changes what isPrimaryKey
	 * accepts for every instance.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every given name is a primary-key column, compared case-sensitively.
	 * "STRING_EXPRESSION_ID" alone gives true, adding "PATH_ID" gives false at the second name,
	 * and calling with no arguments gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}

		return true;
	}

	
	
	/**
	 * Maps exact, case-sensitive column names to their getters. An unknown name and a null field
	 * both return null, so a caller cannot tell the two cases apart.
	 */
	@Override
	public Object get(String columnName)
	{
            if ("STRING_EXPRESSION_ID".equals(columnName))
		     return getStringExpressionId();
            if ("TEMPLATE_ID".equals(columnName))
		     return getTemplateId();
            if ("VARIABLE_NAME".equals(columnName))
		     return getVariableName();
            if ("TABLE_NAME".equals(columnName))
		     return getTableName();
            if ("TABLE_ARRAY_INDEX".equals(columnName))
		     return getTableArrayIndex();
            if ("COLUMN_NAME".equals(columnName))
		     return getColumnName();
            if ("PATH_ID".equals(columnName))
		     return getPathId();
            return null;
	}
		
    
 public void setStringExpressionId(Long stringExpressionId){
    	this.stringExpressionId=stringExpressionId;
    }

    public Long getStringExpressionId(){
        return stringExpressionId;
    }

 public void setTemplateId(Long templateId){
    	this.templateId=templateId;
    }

    public Long getTemplateId(){
        return templateId;
    }

 public void setVariableName(String variableName){
    	this.variableName=variableName;
    }

    public String getVariableName(){
        return variableName;
    }

 public void setTableName(String tableName){
    	this.tableName=tableName;
    }

    public String getTableName(){
        return tableName;
    }

 public void setTableArrayIndex(Integer tableArrayIndex){
    	this.tableArrayIndex=tableArrayIndex;
    }

    public Integer getTableArrayIndex(){
        return tableArrayIndex;
    }

 public void setColumnName(String columnName){
    	this.columnName=columnName;
    }

    public String getColumnName(){
        return columnName;
    }

 public void setPathId(Long pathId){
    	this.pathId=pathId;
    }

    public Long getPathId(){
        return pathId;
    }

public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean){
    	this.stringExpressionIdBean=stringExpressionIdBean;
    }

    public String_Expressions getStringExpressionIdBean(){
        return stringExpressionIdBean;
    }

public void setTemplateIdVariableNameBean(Template_Data templateIdVariableNameBean){
    	this.templateIdVariableNameBean=templateIdVariableNameBean;
    }

    public Template_Data getTemplateIdVariableNameBean(){
        return templateIdVariableNameBean;
    }

public void setPathIdBean(Path_Definition pathIdBean){
    	this.pathIdBean=pathIdBean;
    }

    public Path_Definition getPathIdBean(){
        return pathIdBean;
    }

    /**
     * Wraps the single id-equality predicate in a commons-collections all-predicate, so it matches
     * exactly when that one predicate matches.
     */
    public static Predicate getPKPredicate(Long stringExpressionId){
          return PredicateUtils.allPredicate(new Predicate[]{String_DataObj_Vars.stringExpressionIdEqual(stringExpressionId)});
    }

 /**
  * Overwrites all seven fields from a persistence Row. A null row is ignored, a row from another
  * table throws IllegalArgumentException, and a value of an unexpected Java type fails its cast
  * with ClassCastException.
  */
 @Override
public void update(Row row) throws DataAccessException, IllegalArgumentException
{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setStringExpressionId( (Long) row.get("STRING_EXPRESSION_ID"));
		this.setTemplateId( (Long) row.get("TEMPLATE_ID"));
		this.setVariableName( (String) row.get("VARIABLE_NAME"));
		this.setTableName( (String) row.get("TABLE_NAME"));
		// This column is an Integer, unlike the Long ids, so the row must hold it as Integer for
		// the cast to succeed.
		this.setTableArrayIndex( (Integer) row.get("TABLE_ARRAY_INDEX"));
		this.setColumnName( (String) row.get("COLUMN_NAME"));
		this.setPathId( (Long) row.get("PATH_ID"));
	}

	/**
	 * Reads by column position, 0 to 6, in the same order that get and toString use, from
	 * STRING_EXPRESSION_ID to PATH_ID; a row whose columns sit in another order would load values
	 * into the wrong fields or fail a cast.
	 */
	@Override
public void update(EntityRow row) throws SQLException
{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present all fields are replaced. Otherwise only the present
		// positions are written and the rest keep their current values, which lets a partial row
		// update part of the bean.
		if(row.allColumnValuesPresent())
		{
			this.setStringExpressionId((Long) row.get(0));
			this.setTemplateId((Long) row.get(1));
			this.setVariableName((String) row.get(2));
			this.setTableName((String) row.get(3));
			this.setTableArrayIndex((Integer) row.get(4));
			this.setColumnName((String) row.get(5));
			this.setPathId((Long) row.get(6));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setStringExpressionId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setTemplateId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setVariableName((String) row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setTableName((String) row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setTableArrayIndex((Integer) row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				this.setColumnName((String) row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				this.setPathId((Long) row.get(6));
			}
		}
	}
        
        /**
         * Resolves each foreign key into its bean and records this entity in the parent data set's
         * relation index under the referencing column names. Each lookup fetches directly by key
         * when the referenced columns form the target's primary key, and uses a predicate lookup
         * otherwise. A bean is set only when a match is found, so a null key or a miss leaves the
         * earlier bean in place. parentDataSet must be non-null whenever any key field is set.
         */
        @Override
	public void updateRelations()
	{
		//stringExpressionIdBean
		String_Expressions stringDataobjVarsFkEntity = null;
                // The primary-key column doubles as the foreign key, so each row links through its
                // own id to at most one String_Expressions entity.
                if(stringExpressionId!=null)
		{
                   if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
                   {
                        String_Expressions.StringExpressionsEntityKey key=new String_Expressions.StringExpressionsEntityKey(stringExpressionId);
                        stringDataobjVarsFkEntity=(String_Expressions) parentDataSet.getEntity("String_Expressions", key);
                    }
                    else
                    {
                        BeanPredicate stringDataobjVarsFkPredicate = String_Expressions.stringExpressionIdEqual(stringExpressionId);
                        stringDataobjVarsFkEntity = (String_Expressions) parentDataSet.getEntity(stringDataobjVarsFkPredicate);
                     }
                }
		if(stringDataobjVarsFkEntity != null)
		{
                        this.setStringExpressionIdBean(stringDataobjVarsFkEntity);
			parentDataSet.updateRelationIndex(stringDataobjVarsFkEntity, this,"STRING_EXPRESSION_ID");
		}
		//templateIdVariableNameBean
		Template_Data stringDataobjVarsFk1Entity = null;
                // The composite key needs both parts; if either templateId or variableName is
                // null, no lookup happens.
                if((templateId!=null&&variableName!=null))
		{
                    if(Template_Data.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME"))
                    {
                        // templateId was checked for null just above, so longValue cannot throw
                        // here.
                        Template_Data.TemplateDataEntityKey key=new Template_Data.TemplateDataEntityKey(templateId.longValue(),variableName);
                        stringDataobjVarsFk1Entity=(Template_Data) parentDataSet.getEntity("Template_Data", key);
                    }
                    else
                    {
                        BeanPredicate stringDataobjVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(templateId),Template_Data.variableNameEqual(variableName)});
                        stringDataobjVarsFk1Entity = (Template_Data) parentDataSet.getEntity(stringDataobjVarsFk1Predicate);
                     }
                }
		if(stringDataobjVarsFk1Entity != null)
		{
                        this.setTemplateIdVariableNameBean(stringDataobjVarsFk1Entity);
			// Both column names are passed so that the index records the two-column link as one
			// relation.
			parentDataSet.updateRelationIndex(stringDataobjVarsFk1Entity, this,"TEMPLATE_ID","VARIABLE_NAME");
		}
		//pathIdBean
		Path_Definition stringDataobjVarsFk2Entity = null;
                if(pathId!=null)
		{
                   // Same choice as for the other keys: a key fetch when PATH_ID is the target's
                   // whole primary key, a predicate lookup otherwise.
                   if(Path_Definition.isPrimaryKey("PATH_ID"))
                   {
                        Path_Definition.PathDefinitionEntityKey key=new Path_Definition.PathDefinitionEntityKey(pathId);
                        stringDataobjVarsFk2Entity=(Path_Definition) parentDataSet.getEntity("Path_Definition", key);
                    }
                    else
                    {
                        BeanPredicate stringDataobjVarsFk2Predicate = Path_Definition.pathIdEqual(pathId);
                        stringDataobjVarsFk2Entity = (Path_Definition) parentDataSet.getEntity(stringDataobjVarsFk2Predicate);
                     }
                }
		if(stringDataobjVarsFk2Entity != null)
		{
                        this.setPathIdBean(stringDataobjVarsFk2Entity);
			parentDataSet.updateRelationIndex(stringDataobjVarsFk2Entity, this,"PATH_ID");
		}
	}

	
	/**
	 * Condition codes match the static factories below: 0 equal, 1 not equal, 4 at least, 5
	 * greater, 6 at most, 7 less, 8 in, 9 not in, and for the three text columns also 10 starts
	 * with, 11 ends with, 12 contains and 13 not contains. An unknown column, codes 2 and 3, or a
	 * text code on a numeric column all fall through to false.
	 */
	@Override
   	public boolean evaluate(String columnName, Object value, int condition)
   	{
		if("STRING_EXPRESSION_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					// Equality passes value uncast, but the ordering and membership cases cast it,
					// so a value of the wrong type there throws ClassCastException rather than
					// returning false.
					return BeanPredicateUtil.equal( getStringExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual( getStringExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getStringExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getStringExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getStringExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan( getStringExpressionId(), (Long)value);
				case 8:
					// Code 8 expects a Collection; the In factories hand over a List, which
					// satisfies the cast.
					return BeanPredicateUtil.in( getStringExpressionId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn( getStringExpressionId(), (Collection<Long>)value);
			}
		}
		else if("TEMPLATE_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return BeanPredicateUtil.equal( getTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual( getTemplateId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getTemplateId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getTemplateId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getTemplateId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan( getTemplateId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in( getTemplateId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn( getTemplateId(), (Collection<Long>)value);
			}
		}
		else if("VARIABLE_NAME".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return BeanPredicateUtil.equal( getVariableName(), value);
				case 1:
					return BeanPredicateUtil.notEqual( getVariableName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getVariableName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getVariableName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getVariableName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan( getVariableName(), (String)value);
				case 8:
					return BeanPredicateUtil.in( getVariableName(), (Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn( getVariableName(), (Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith( getVariableName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith( getVariableName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains( getVariableName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains( getVariableName(), (String)value);
			}
		}
		else if("TABLE_NAME".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return BeanPredicateUtil.equal( getTableName(), value);
				case 1:
					return BeanPredicateUtil.notEqual( getTableName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getTableName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getTableName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getTableName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan( getTableName(), (String)value);
				case 8:
					return BeanPredicateUtil.in( getTableName(), (Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn( getTableName(), (Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith( getTableName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith( getTableName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains( getTableName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains( getTableName(), (String)value);
			}
		}
		else if("TABLE_ARRAY_INDEX".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return BeanPredicateUtil.equal( getTableArrayIndex(), value);
				case 1:
					return BeanPredicateUtil.notEqual( getTableArrayIndex(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getTableArrayIndex(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getTableArrayIndex(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getTableArrayIndex(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan( getTableArrayIndex(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in( getTableArrayIndex(), (Collection<Integer>)value);
				case 9:
					return BeanPredicateUtil.notIn( getTableArrayIndex(), (Collection<Integer>)value);
			}
		}
		else if("COLUMN_NAME".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return BeanPredicateUtil.equal( getColumnName(), value);
				case 1:
					return BeanPredicateUtil.notEqual( getColumnName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getColumnName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getColumnName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getColumnName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan( getColumnName(), (String)value);
				case 8:
					return BeanPredicateUtil.in( getColumnName(), (Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn( getColumnName(), (Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith( getColumnName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith( getColumnName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains( getColumnName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains( getColumnName(), (String)value);
			}
		}
		else if("PATH_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return BeanPredicateUtil.equal( getPathId(), value);
				case 1:
					return BeanPredicateUtil.notEqual( getPathId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( getPathId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan( getPathId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( getPathId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan( getPathId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in( getPathId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn( getPathId(), (Collection<Long>)value);
			}
		}

                // Reached for an unknown column name or a condition code the column's switch does
                // not handle.
                return false;
        }
		  
	/**
	 * Depends only on stringExpressionId: two beans with the same id are equal whatever their
	 * other columns hold, and two beans whose ids are both null are equal too. Because the check
	 * uses instanceof, a subclass instance can compare equal to this class.
	 */
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		else if (this == object)
		{
			return true;
		}
		else if (!(object instanceof String_DataObj_Vars))
		{
			return false;
		}
		else
		{
			String_DataObj_Vars passedString_DataObj_Vars = (String_DataObj_Vars)object;
			boolean isPassedStringExpressionIdNull = passedString_DataObj_Vars.getStringExpressionId() == null;
			boolean isThisStringExpressionIdNull = this.stringExpressionId == null;

			if((!isPassedStringExpressionIdNull  && !isThisStringExpressionIdNull  ))
			{
			    if(!passedString_DataObj_Vars.getStringExpressionId().equals(this.stringExpressionId))
			    {
			        return false;
			    }
			}
			else if(isPassedStringExpressionIdNull != isThisStringExpressionIdNull)
			{
			    return false;
			}
			return true;
		}
	}

	 /**
	  * Computed lazily as -1 plus the id's hash, so id 5 caches 4. With a null id it returns -1
	  * and caches nothing. Once computed, the value is kept even if setStringExpressionId later
	  * changes the id. An id whose hash is 0, such as 0, yields -1 again, so the sum is recomputed
	  * on each call with the same result.
	  */
	 public int hashCode()
	{
		if(this.hashCode==-1 &&this.stringExpressionId != null  )
		{
			this.hashCode += this.stringExpressionId.hashCode();
		}
		return hashCode;
	}

	/**
	 * For example, a bean with id 5 and templateId 7 and nothing else set renders as
	 * String_DataObj_Vars={STRING_EXPRESSION_ID=5,TEMPLATE_ID=7,VARIABLE_NAME=null,TABLE_NAME=null,TABLE_ARRAY_INDEX=null,COLUMN_NAME=null,PATH_ID=null}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("STRING_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getStringExpressionId());
		sb.append(comma);
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTemplateId());
		sb.append(comma);
		sb.append("VARIABLE_NAME");
		sb.append(equal);
		sb.append(this.getVariableName());
		sb.append(comma);
		sb.append("TABLE_NAME");
		sb.append(equal);
		sb.append(this.getTableName());
		sb.append(comma);
		sb.append("TABLE_ARRAY_INDEX");
		sb.append(equal);
		sb.append(this.getTableArrayIndex());
		sb.append(comma);
		sb.append("COLUMN_NAME");
		sb.append(equal);
		sb.append(this.getColumnName());
		sb.append(comma);
		sb.append("PATH_ID");
		sb.append(equal);
		sb.append(this.getPathId());
		sb.append("}");
		return sb.toString();
	}
	
	 /**
	  * Writes the seven fields in column order, each as a one-byte marker followed by the value
	  * only when it is non-null: 112 is written for a null and 115 before a present value.
	  * readExternal must read back in the same order. parentDataSet, the beans and the cached hash
	  * are not written.
	  */
	 public void writeExternal(ObjectOutput out) throws IOException
	{
		if(stringExpressionId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.stringExpressionId);
		}
		if(templateId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.templateId);
		}
		// writeUTF throws UTFDataFormatException when a string's modified UTF-8 form exceeds 65535
		// bytes, so longer text values cannot be externalized; the same limit applies to tableName
		// and columnName.
		if(variableName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.variableName);
		}
		if(tableName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.tableName);
		}
		if(tableArrayIndex == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(this.tableArrayIndex);
		}
		if(columnName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.columnName);
		}
		if(pathId == null)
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
	  * Any marker other than 112 counts as present and its value is read. On a 112 the field is
	  * left unchanged, which is null on an instance made by the no-arg constructor. A stream that
	  * ends early makes the underlying DataInput reads throw EOFException.
	  */
	 public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 112)
		{
			this.stringExpressionId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.templateId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.variableName = in.readUTF();
		}
		if(in.readByte() != 112)
		{
			this.tableName = in.readUTF();
		}
		if(in.readByte() != 112)
		{
			this.tableArrayIndex = in.readInt();
		}
		if(in.readByte() != 112)
		{
			this.columnName = in.readUTF();
		}
		if(in.readByte() != 112)
		{
			this.pathId = in.readLong();
		}
	}

    	
	  /**
	   * The factories below each build a one-column filter using the same condition codes that
	   * evaluate handles; the In and NotIn variants take a List of values instead of a single
	   * value.
	   */
	  public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId){
	      return new BeanPredicate("String_DataObj_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 0);
	  }
	  public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId){
	      return new BeanPredicate("String_DataObj_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 4);
	  }
	  public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId){
	      return new BeanPredicate("String_DataObj_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 5);
	  }
	  public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId){
	      return new BeanPredicate("String_DataObj_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 8);
	  }
	  public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId){
	      return new BeanPredicate("String_DataObj_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 6);
	  }
	  public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId){
	      return new BeanPredicate("String_DataObj_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 7);
	  }
	  public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId){
	      return new BeanPredicate("String_DataObj_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 1);
	  }
	  public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId){
	      return new BeanPredicate("String_DataObj_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 9);
	  }
	  public static BeanPredicate templateIdEqual(Long templateId){
	      return new BeanPredicate("String_DataObj_Vars", "TEMPLATE_ID", templateId, 0);
	  }
	  public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId){
	      return new BeanPredicate("String_DataObj_Vars", "TEMPLATE_ID", templateId, 4);
	  }
	  public static BeanPredicate templateIdGreaterThan(Long templateId){
	      return new BeanPredicate("String_DataObj_Vars", "TEMPLATE_ID", templateId, 5);
	  }
	  public static BeanPredicate templateIdIn(List<Long> templateId){
	      return new BeanPredicate("String_DataObj_Vars", "TEMPLATE_ID", templateId, 8);
	  }
	  public static BeanPredicate templateIdLessThanOrEqual(Long templateId){
	      return new BeanPredicate("String_DataObj_Vars", "TEMPLATE_ID", templateId, 6);
	  }
	  public static BeanPredicate templateIdLessThan(Long templateId){
	      return new BeanPredicate("String_DataObj_Vars", "TEMPLATE_ID", templateId, 7);
	  }
	  public static BeanPredicate templateIdNotEqual(Long templateId){
	      return new BeanPredicate("String_DataObj_Vars", "TEMPLATE_ID", templateId, 1);
	  }
	  public static BeanPredicate templateIdNotIn(List<Long> templateId){
	      return new BeanPredicate("String_DataObj_Vars", "TEMPLATE_ID", templateId, 9);
	  }
	  public static BeanPredicate variableNameContains(String variableName){
	      return new BeanPredicate("String_DataObj_Vars", "VARIABLE_NAME", variableName, 12);
	  }
	  public static BeanPredicate variableNameEndsWith(String variableName){
	      return new BeanPredicate("String_DataObj_Vars", "VARIABLE_NAME", variableName, 11);
	  }
	  public static BeanPredicate variableNameNotContains(String variableName){
	      return new BeanPredicate("String_DataObj_Vars", "VARIABLE_NAME", variableName, 13);
	  }
	  public static BeanPredicate variableNameStartsWith(String variableName){
	      return new BeanPredicate("String_DataObj_Vars", "VARIABLE_NAME", variableName, 10);
	  }
	  public static BeanPredicate variableNameEqual(String variableName){
	      return new BeanPredicate("String_DataObj_Vars", "VARIABLE_NAME", variableName, 0);
	  }
	  public static BeanPredicate variableNameIn(List<String> variableName){
	      return new BeanPredicate("String_DataObj_Vars", "VARIABLE_NAME", variableName, 8);
	  }
	  public static BeanPredicate variableNameNotEqual(String variableName){
	      return new BeanPredicate("String_DataObj_Vars", "VARIABLE_NAME", variableName, 1);
	  }
	  public static BeanPredicate variableNameNotIn(List<String> variableName){
	      return new BeanPredicate("String_DataObj_Vars", "VARIABLE_NAME", variableName, 9);
	  }
	  public static BeanPredicate tableNameContains(String tableName){
	      return new BeanPredicate("String_DataObj_Vars", "TABLE_NAME", tableName, 12);
	  }
	  public static BeanPredicate tableNameEndsWith(String tableName){
	      return new BeanPredicate("String_DataObj_Vars", "TABLE_NAME", tableName, 11);
	  }
	  public static BeanPredicate tableNameNotContains(String tableName){
	      return new BeanPredicate("String_DataObj_Vars", "TABLE_NAME", tableName, 13);
	  }
	  public static BeanPredicate tableNameStartsWith(String tableName){
	      return new BeanPredicate("String_DataObj_Vars", "TABLE_NAME", tableName, 10);
	  }
	  public static BeanPredicate tableNameEqual(String tableName){
	      return new BeanPredicate("String_DataObj_Vars", "TABLE_NAME", tableName, 0);
	  }
	  public static BeanPredicate tableNameIn(List<String> tableName){
	      return new BeanPredicate("String_DataObj_Vars", "TABLE_NAME", tableName, 8);
	  }
	  public static BeanPredicate tableNameNotEqual(String tableName){
	      return new BeanPredicate("String_DataObj_Vars", "TABLE_NAME", tableName, 1);
	  }
	  public static BeanPredicate tableNameNotIn(List<String> tableName){
	      return new BeanPredicate("String_DataObj_Vars", "TABLE_NAME", tableName, 9);
	  }
	  public static BeanPredicate tableArrayIndexEqual(Integer tableArrayIndex){
	      return new BeanPredicate("String_DataObj_Vars", "TABLE_ARRAY_INDEX", tableArrayIndex, 0);
	  }
	  public static BeanPredicate tableArrayIndexGreaterThanOrEqual(Integer tableArrayIndex){
	      return new BeanPredicate("String_DataObj_Vars", "TABLE_ARRAY_INDEX", tableArrayIndex, 4);
	  }
	  public static BeanPredicate tableArrayIndexGreaterThan(Integer tableArrayIndex){
	      return new BeanPredicate("String_DataObj_Vars", "TABLE_ARRAY_INDEX", tableArrayIndex, 5);
	  }
	  public static BeanPredicate tableArrayIndexIn(List<Integer> tableArrayIndex){
	      return new BeanPredicate("String_DataObj_Vars", "TABLE_ARRAY_INDEX", tableArrayIndex, 8);
	  }
	  public static BeanPredicate tableArrayIndexLessThanOrEqual(Integer tableArrayIndex){
	      return new BeanPredicate("String_DataObj_Vars", "TABLE_ARRAY_INDEX", tableArrayIndex, 6);
	  }
	  public static BeanPredicate tableArrayIndexLessThan(Integer tableArrayIndex){
	      return new BeanPredicate("String_DataObj_Vars", "TABLE_ARRAY_INDEX", tableArrayIndex, 7);
	  }
	  public static BeanPredicate tableArrayIndexNotEqual(Integer tableArrayIndex){
	      return new BeanPredicate("String_DataObj_Vars", "TABLE_ARRAY_INDEX", tableArrayIndex, 1);
	  }
	  public static BeanPredicate tableArrayIndexNotIn(List<Integer> tableArrayIndex){
	      return new BeanPredicate("String_DataObj_Vars", "TABLE_ARRAY_INDEX", tableArrayIndex, 9);
	  }
	  public static BeanPredicate columnNameContains(String columnName){
	      return new BeanPredicate("String_DataObj_Vars", "COLUMN_NAME", columnName, 12);
	  }
	  public static BeanPredicate columnNameEndsWith(String columnName){
	      return new BeanPredicate("String_DataObj_Vars", "COLUMN_NAME", columnName, 11);
	  }
	  public static BeanPredicate columnNameNotContains(String columnName){
	      return new BeanPredicate("String_DataObj_Vars", "COLUMN_NAME", columnName, 13);
	  }
	  public static BeanPredicate columnNameStartsWith(String columnName){
	      return new BeanPredicate("String_DataObj_Vars", "COLUMN_NAME", columnName, 10);
	  }
	  public static BeanPredicate columnNameEqual(String columnName){
	      return new BeanPredicate("String_DataObj_Vars", "COLUMN_NAME", columnName, 0);
	  }
	  public static BeanPredicate columnNameIn(List<String> columnName){
	      return new BeanPredicate("String_DataObj_Vars", "COLUMN_NAME", columnName, 8);
	  }
	  public static BeanPredicate columnNameNotEqual(String columnName){
	      return new BeanPredicate("String_DataObj_Vars", "COLUMN_NAME", columnName, 1);
	  }
	  public static BeanPredicate columnNameNotIn(List<String> columnName){
	      return new BeanPredicate("String_DataObj_Vars", "COLUMN_NAME", columnName, 9);
	  }
	  public static BeanPredicate pathIdEqual(Long pathId){
	      return new BeanPredicate("String_DataObj_Vars", "PATH_ID", pathId, 0);
	  }
	  public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId){
	      return new BeanPredicate("String_DataObj_Vars", "PATH_ID", pathId, 4);
	  }
	  public static BeanPredicate pathIdGreaterThan(Long pathId){
	      return new BeanPredicate("String_DataObj_Vars", "PATH_ID", pathId, 5);
	  }
	  public static BeanPredicate pathIdIn(List<Long> pathId){
	      return new BeanPredicate("String_DataObj_Vars", "PATH_ID", pathId, 8);
	  }
	  public static BeanPredicate pathIdLessThanOrEqual(Long pathId){
	      return new BeanPredicate("String_DataObj_Vars", "PATH_ID", pathId, 6);
	  }
	  public static BeanPredicate pathIdLessThan(Long pathId){
	      return new BeanPredicate("String_DataObj_Vars", "PATH_ID", pathId, 7);
	  }
	  public static BeanPredicate pathIdNotEqual(Long pathId){
	      return new BeanPredicate("String_DataObj_Vars", "PATH_ID", pathId, 1);
	  }
	  public static BeanPredicate pathIdNotIn(List<Long> pathId){
	      return new BeanPredicate("String_DataObj_Vars", "PATH_ID", pathId, 9);
	  }

	    
 /**
  * Join with String_Expressions on STRING_EXPRESSION_ID, with the referenced table as base and
  * this table as the referencing side. joinType is passed through to Join unchanged.
  */
 public static  Join getStringExpressionIdJoin(int joinType)
{
	String[] baseColumns={"STRING_EXPRESSION_ID"};
	String[] refColumns={"STRING_EXPRESSION_ID"};
	return new Join("String_Expressions", "String_DataObj_Vars", baseColumns, refColumns, joinType);
}
 /**
  * Swaps the two table names while keeping the column arrays paired by position, so this table
  * becomes the base.
  */
 public static  Join getReversedStringExpressionIdJoin(int joinType)
{
	String[] refColumns={"STRING_EXPRESSION_ID"};
	String[] baseColumns={"STRING_EXPRESSION_ID"};
	return new Join("String_DataObj_Vars", "String_Expressions", baseColumns, refColumns, joinType);
}

 /**
  * An alias is applied only when it is non-null and non-empty; otherwise the bare table name is
  * used. Here baseTableAlias belongs to String_Expressions and refTableAlias to
  * String_DataObj_Vars.
  */
 public static  Join getStringExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String[] baseColumns={"STRING_EXPRESSION_ID"};
	String[] refColumns={"STRING_EXPRESSION_ID"};
	
	Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())  ?new Table("String_Expressions",baseTableAlias):new Table("String_Expressions");
	Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty()) ?new Table("String_DataObj_Vars",refTableAlias):new Table("String_DataObj_Vars");
	
	return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
}
 /**
  * In the reversed form the aliases follow the swapped roles: baseTableAlias now names
  * String_DataObj_Vars and refTableAlias names String_Expressions.
  */
 public static  Join getReversedStringExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String[] refColumns={"STRING_EXPRESSION_ID"};
	String[] baseColumns={"STRING_EXPRESSION_ID"};
	
	Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())  ?new Table("String_Expressions",refTableAlias):new Table("String_Expressions");
	Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty()) ?new Table("String_DataObj_Vars",baseTableAlias):new Table("String_DataObj_Vars");
	return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
}
 /**
  * Two-column join to Template_Data: TEMPLATE_ID pairs with TEMPLATE_ID and VARIABLE_NAME with
  * VARIABLE_NAME by array position, so reordering one array without the other would pair the wrong
  * columns.
  */
 public static  Join getTemplateIdVariableNameJoin(int joinType)
{
	String[] baseColumns={"TEMPLATE_ID","VARIABLE_NAME"};
	String[] refColumns={"TEMPLATE_ID","VARIABLE_NAME"};
	return new Join("Template_Data", "String_DataObj_Vars", baseColumns, refColumns, joinType);
}
 public static  Join getReversedTemplateIdVariableNameJoin(int joinType)
{
	String[] refColumns={"TEMPLATE_ID","VARIABLE_NAME"};
	String[] baseColumns={"TEMPLATE_ID","VARIABLE_NAME"};
	return new Join("String_DataObj_Vars", "Template_Data", baseColumns, refColumns, joinType);
}

 /**
  * Same alias rule as the single-column joins; baseTableAlias goes to Template_Data and
  * refTableAlias to this table.
  */
 public static  Join getTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String[] baseColumns={"TEMPLATE_ID","VARIABLE_NAME"};
	String[] refColumns={"TEMPLATE_ID","VARIABLE_NAME"};
	
	Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())  ?new Table("Template_Data",baseTableAlias):new Table("Template_Data");
	Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty()) ?new Table("String_DataObj_Vars",refTableAlias):new Table("String_DataObj_Vars");
	
	return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
}
 /**
  * Reversed roles again, so baseTableAlias names this table and refTableAlias names Template_Data.
  */
 public static  Join getReversedTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String[] refColumns={"TEMPLATE_ID","VARIABLE_NAME"};
	String[] baseColumns={"TEMPLATE_ID","VARIABLE_NAME"};
	
	Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())  ?new Table("Template_Data",refTableAlias):new Table("Template_Data");
	Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty()) ?new Table("String_DataObj_Vars",baseTableAlias):new Table("String_DataObj_Vars");
	return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
}
 /**
  * Single-column join to Path_Definition on PATH_ID, with the same base and referencing roles as
  * the other plain joins.
  */
 public static  Join getPathIdJoin(int joinType)
{
	String[] baseColumns={"PATH_ID"};
	String[] refColumns={"PATH_ID"};
	return new Join("Path_Definition", "String_DataObj_Vars", baseColumns, refColumns, joinType);
}
 public static  Join getReversedPathIdJoin(int joinType)
{
	String[] refColumns={"PATH_ID"};
	String[] baseColumns={"PATH_ID"};
	return new Join("String_DataObj_Vars", "Path_Definition", baseColumns, refColumns, joinType);
}

 /**
  * baseTableAlias goes to Path_Definition and refTableAlias to this table; null or empty means no
  * alias.
  */
 public static  Join getPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String[] baseColumns={"PATH_ID"};
	String[] refColumns={"PATH_ID"};
	
	Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())  ?new Table("Path_Definition",baseTableAlias):new Table("Path_Definition");
	Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty()) ?new Table("String_DataObj_Vars",refTableAlias):new Table("String_DataObj_Vars");
	
	return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
}
 /**
  * Reversed roles: baseTableAlias names this table and refTableAlias names Path_Definition.
  */
 public static  Join getReversedPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String[] refColumns={"PATH_ID"};
	String[] baseColumns={"PATH_ID"};
	
	Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())  ?new Table("Path_Definition",refTableAlias):new Table("Path_Definition");
	Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty()) ?new Table("String_DataObj_Vars",baseTableAlias):new Table("String_DataObj_Vars");
	return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
}


}
