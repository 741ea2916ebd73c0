/*
 * Holds one row of the Integral_DataObj_Vars table as an in-memory entity with seven column fields
 * keyed by INTEGRAL_EXPRESSION_ID, and links it to entities of Integral_Expressions, Template_Data
 * and Path_Definition held in the same parent EntityDataSet. Values arrive through the setters,
 * from a persistence Row read by column name, or from a positional EntityRow; they leave through
 * get, toString and the Externalizable byte stream, and toString and the stream both keep the
 * declaration order of the columns. Once the key fields are filled, updateRelations resolves the
 * three foreign keys against the parent dataset, so the dataset must be set before it runs.
 * evaluate answers single-column comparisons for in-memory filtering, using the same numeric
 * operator codes that the static BeanPredicate factories embed, while the static Join builders
 * describe the same three relations for database queries. Equality, hashing and the primary key
 * all depend only on INTEGRAL_EXPRESSION_ID.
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
 * Implements Externalizable, so serialization writes only what writeExternal emits, and
 * deserialization creates the instance through the public no-argument constructor before calling
 * readExternal.
 */
public class Integral_DataObj_Vars implements Entity,Externalizable
{  
         /**
          * Java serialization still checks this value for Externalizable classes, so changing it
          * makes streams written with the old value unreadable by this class.
          */
         static final long serialVersionUID = 283538117L;
	/**
	 * Used by Externalizable deserialization; the instance starts with no parent dataset and all
	 * fields null, and hashCode is set to -1, the marker meaning not yet computed.
	 */
	public Integral_DataObj_Vars()
	{
		hashCode = -1;
		
		
	}
  
    public Integral_DataObj_Vars(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		
	}
  	
	/**
	 * Copies only the seven column values into a new instance attached to parentDataSet; the three
	 * resolved beans are not copied, so updateRelations must run on the copy to link it, and
	 * hashCode is reset to -1 so it is recomputed from the copied id.
	 */
	public Integral_DataObj_Vars(EntityDataSet parentDataSet, Integral_DataObj_Vars entity)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.integralExpressionId = entity.getIntegralExpressionId();
		this.templateId = entity.getTemplateId();
		this.variableName = entity.getVariableName();
		this.tableName = entity.getTableName();
		this.tableArrayIndex = entity.getTableArrayIndex();
		this.columnName = entity.getColumnName();
		this.pathId = entity.getPathId();
		
		
	}
  	
	/**
	 * Primary-key wrapper used for keyed lookups in an EntityDataSet; it stores the id as a
	 * primitive long and computes its hash once in the constructor, which works because both
	 * fields are final.
	 */
	public static class IntegralDataObjVarsEntityKey implements EntityKey {

	    private final int hashCode;
	    private final long integralExpressionId;
	    

	    /**
	     * Example: new IntegralDataObjVarsEntityKey(42) stores hashCode Long.hashCode(42) = 42,
	     * because a non-negative long below 2^32 folds to itself.
	     */
	    public IntegralDataObjVarsEntityKey(long integralExpressionId)
		{
			this.integralExpressionId = integralExpressionId;
			this.hashCode = Long.hashCode(integralExpressionId);
			
		}

	    @Override
	    public boolean equals(Object object)
		{
			if (this == object)
			return true;
			// Uses getClass rather than instanceof, so an instance of a subclass never equals this
			// key, even with the same id.
			if (object == null || getClass() != object.getClass())
			return false;
			
			IntegralDataObjVarsEntityKey passedEntityKey = (IntegralDataObjVarsEntityKey)object;
			if (this.integralExpressionId != passedEntityKey.integralExpressionId)
			return false;
			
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
			// Example: a key for id 42 prints as [42].
			return new StringBuilder().append("[")
						 .append(this.integralExpressionId)
						 .append("]").toString();
			
		}
	}
		
	/**
     * Returns a copy of this entity
     *
     *@param parentDataSet The parent dataSet under which the copy of the entity is stored
     */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Delegates to the copy constructor, so the copy carries the column values but not the
		// resolved beans.
		return new Integral_DataObj_Vars(parentDataSet, this);
		
	}
  	
	/**
     * Returns the dataSet table name of the entity
	 *
     */
	public String getTableNameInDataBase()
	{
		// This literal is the name both update methods compare incoming rows against and the
		// prefix toString prints; it must stay identical to the table literal used in the Row,
		// Column, BeanPredicate and Join calls throughout the class.
		return "Integral_DataObj_Vars";
		
	}
  
	
	
	/**
	 * Dataset that owns this entity; updateRelations dereferences it for every foreign-key lookup
	 * without a null check once any key field is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	
    /**
     * Returns the parent dataSet of the entity
     *
     */
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
		
	}
  	
	/**
     * Sets the parent dataSet under which the entity is stored
     *
     */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		
	}
	
  	
	/**This method is used to get the Primary key of the entity.
	 *The EntityKey object holds the primary key.
	 *A subclass of EntityKey is defined with the fields that is necessary to differentiate the instances of the particular entity type.
	 *If the entity holds set of columns as primary key, then the subclass of EntityKey would be having those columns as fields.
	 */
	public EntityKey getPrimaryKey()
	{
		// integralExpressionId is unboxed into the key's long parameter, so calling this while the
		// id is null throws NullPointerException.
		return new IntegralDataObjVarsEntityKey(integralExpressionId);
		
	}
  	
	/**This method is used to get the Primary key of the entity as Row with primary key fields set to the Row.
	 */
	public Row getRowWithPK()
	{
		// Only the primary-key column is set; the other six columns are left unset in the returned
		// row.
		Row row = new Row("Integral_DataObj_Vars");
		row.set("INTEGRAL_EXPRESSION_ID", integralExpressionId);
		return row;
		
	}
  	
	/**
	 * This method is used to get the criteria for Integral_DataObj_Vars with primary key fields as the criteria values
	 * for the respective fields in the criteria.
	 *
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		 
		Column INTEGRAL_EXPRESSION_IDColumn = new Column("Integral_DataObj_Vars", "INTEGRAL_EXPRESSION_ID");
		// Comparator code 0 is the code that evaluate and integralExpressionIdEqual also use for
		// equality, so the Criteria matches rows whose INTEGRAL_EXPRESSION_ID equals this entity's
		// id.
		pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn, this.integralExpressionId, 0);
		
		 
		return pkCriteria;
	}
		
    /**
     * Single-column primary key read by getPKColumnDetails and isPrimaryKey.
     */
    private static String[] pkColumns = new String[]
	{
		"INTEGRAL_EXPRESSION_ID"
	};
	/**
	 * Column values, declared in the order that EntityRow positions 0 to 6, toString and the
	 * serialized stream all follow.
	 */
	private Long integralExpressionId;
	private Long templateId;
	private String variableName;
	private String tableName;
	private Integer tableArrayIndex;
	private String columnName;
	private Long pathId;
	
	/**
	 * Referenced entities found by updateRelations; each stays null until a match exists in the
	 * parent dataset, and none is serialized or copied.
	 */
	private Integral_Expressions integralExpressionIdBean;
	private Template_Data templateIdVariableNameBean;
	private Path_Definition pathIdBean;
  	
  	
	 /**
	  * Returns the PrimaryKey columns as a String Array
	  *
 	  */
	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself, the same instance isPrimaryKey checks against.
		return pkColumns;
		
	}
  	
	/**
	 * Checks if the columns are part of PrimaryKey
	 * 
 	 */
	public static boolean isPrimaryKey(String ... passedColumnNames)
	{
		// Every passed name must be a primary-key column, and a single non-key name returns false.
		// Example: ("INTEGRAL_EXPRESSION_ID") gives true, ("INTEGRAL_EXPRESSION_ID", "PATH_ID")
		// gives false, and no arguments gives true because the loop never runs.
		for(int i=0;i<passedColumnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,passedColumnNames[i]))
				return false;
			
		}
		return true;
			
	}
  	
		
	
  	/**
       * Gets the value of the passed column  for the  entity 
       *
       * @param columnName 		The column name of the entity 
       * @return Object 				The value of the column
       */
	public Object get(String columnName)
	{
       
		// Names are matched exactly and case-sensitively by String.equals; an unknown or null name
		// returns null, the same result as a known column whose value is null.
		if("INTEGRAL_EXPRESSION_ID".equals(columnName))
			return this.getIntegralExpressionId();		
		else if("TEMPLATE_ID".equals(columnName))
			return this.getTemplateId();		
		else if("VARIABLE_NAME".equals(columnName))
			return this.getVariableName();		
		else if("TABLE_NAME".equals(columnName))
			return this.getTableName();		
		else if("TABLE_ARRAY_INDEX".equals(columnName))
			return this.getTableArrayIndex();		
		else if("COLUMN_NAME".equals(columnName))
			return this.getColumnName();		
		else if("PATH_ID".equals(columnName))
			return this.getPathId();		
		else
			return null;
		
	}
  	
	
	public void setIntegralExpressionId(Long integralExpressionId)
	{
		this.integralExpressionId = integralExpressionId;
		
	}
  	
	public Long getIntegralExpressionId()
	{
		return integralExpressionId;
		
	}
  	
  	
	
	public void setTemplateId(Long templateId)
	{
		this.templateId = templateId;
		
	}
  	
	public Long getTemplateId()
	{
		return templateId;
		
	}
  	
  	
	
	public void setVariableName(String variableName)
	{
		this.variableName = variableName;
		
	}
  	
	public String getVariableName()
	{
		return variableName;
		
	}
  	
  	
	
	public void setTableName(String tableName)
	{
		this.tableName = tableName;
		
	}
  	
	public String getTableName()
	{
		return tableName;
		
	}
  	
  	
	
	public void setTableArrayIndex(Integer tableArrayIndex)
	{
		this.tableArrayIndex = tableArrayIndex;
		
	}
  	
	public Integer getTableArrayIndex()
	{
		return tableArrayIndex;
		
	}
  	
  	
	
	public void setColumnName(String columnName)
	{
		this.columnName = columnName;
		
	}
  	
	public String getColumnName()
	{
		return columnName;
		
	}
  	
  	
	
	public void setPathId(Long pathId)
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
		return this.integralExpressionIdBean;
		
	}
  	
  	
	
	/**
	 * The Template_Data reference is keyed by TEMPLATE_ID and VARIABLE_NAME together, as in
	 * updateRelations and the TemplateIdVariableName joins.
	 */
	public void setTemplateIdVariableNameBean(Template_Data templateIdVariableNameBean)
	{
		this.templateIdVariableNameBean = templateIdVariableNameBean;
		
	}
  	
	public Template_Data getTemplateIdVariableNameBean()
	{
		return this.templateIdVariableNameBean;
		
	}
  	
  	
	
	public void setPathIdBean(Path_Definition pathIdBean)
	{
		this.pathIdBean = pathIdBean;
		
	}
  	
	public Path_Definition getPathIdBean()
	{
		return this.pathIdBean;
		
	}
  	
		
	public static Predicate getPKPredicate(Long integralExpressionId)
     	{
     		// allPredicate over a one-element array is true exactly when that element is true, so
     		// this behaves like integralExpressionIdEqual, typed as a commons-collections
     		// Predicate.
     		return PredicateUtils.allPredicate(new Predicate[]{integralExpressionIdEqual(integralExpressionId)});
     		
     	}
 
  	
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		// A null row leaves every field unchanged instead of failing.
		if(row == null)
		{
			return;
			
		}
		// Rows from any other table are rejected before a field is written, so a mismatch leaves
		// the entity untouched.
		if(row.getOriginalTableName().equals(this.getTableNameInDataBase()) == false)
		{
			throw new IllegalArgumentException("Tablenames do not match");
			
		}
		
		// All seven setters run unconditionally, so each field takes the row's value for its
		// column. The casts require Long, String and Integer values matching each column;
		// otherwise ClassCastException is thrown part way through, after the earlier fields have
		// already been set.
		this.setIntegralExpressionId((Long)row.get("INTEGRAL_EXPRESSION_ID"));
		this.setTemplateId((Long)row.get("TEMPLATE_ID"));
		this.setVariableName((String)row.get("VARIABLE_NAME"));
		this.setTableName((String)row.get("TABLE_NAME"));
		this.setTableArrayIndex((Integer)row.get("TABLE_ARRAY_INDEX"));
		this.setColumnName((String)row.get("COLUMN_NAME"));
		this.setPathId((Long)row.get("PATH_ID"));
		
	
		
	}
  	
	
	/**
	 * Positional counterpart of update(Row): index 0 is INTEGRAL_EXPRESSION_ID through index 6
	 * PATH_ID, in declaration order.
	 */
	public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored, as in update(Row).
		if(row == null)
		{
		
		}
		else
		{
			// A row from another table throws IllegalArgumentException before any field changes.
			if(row.getTableName().equals(this.getTableNameInDataBase()) == false)
			{
				throw new IllegalArgumentException("Table names do not match");
			
			}
			// When every position carries a value, all seven fields are overwritten in one pass.
			if(row.allColumnValuesPresent())
			{
				
				this.setIntegralExpressionId( (Long) row.get(0));
				this.setTemplateId( (Long) row.get(1));
				this.setVariableName( (String) row.get(2));
				this.setTableName( (String) row.get(3));
				this.setTableArrayIndex( (Integer) row.get(4));
				this.setColumnName( (String) row.get(5));
				this.setPathId( (Long) row.get(6));
				
			}
			else
			{
				// In a partial row, only positions marked present are copied, and absent columns
				// keep their current values. Example: a row with only positions 0 and 6 present
				// changes integralExpressionId and pathId and leaves the other five fields as they
				// were.
				if(row.isColumnValuePresent(0))
				{
					this.setIntegralExpressionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setTemplateId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setVariableName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setTableName((String)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					this.setTableArrayIndex((Integer)row.get(4));
				}
				if(row.isColumnValuePresent(5))
				{
					this.setColumnName((String)row.get(5));
				}
				if(row.isColumnValuePresent(6))
				{
					this.setPathId((Long)row.get(6));
				}
				
				
			}

		}
				
	}
  	
  		
  	
  	
	/**
	 * Resolves each of the three foreign keys against parentDataSet and records the link both on
	 * this entity and in the dataset's relation index. Call it after the key fields are filled,
	 * because it reads them directly.
	 */
	public void updateRelations()
	{
		// First relation, INTEGRAL_EXPRESSION_ID to Integral_Expressions; a null id skips the
		// lookup entirely.
		Integral_Expressions integralDataobjVarsFkEntity = null;
		if( (integralExpressionId) != null)
		{
			// When the referenced column is the other table's whole primary key, a keyed lookup by
			// entity key is used; otherwise the dataset is searched with an equality predicate on
			// that column.
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID"))
			{
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(integralExpressionId);
				integralDataobjVarsFkEntity = (Integral_Expressions)this.parentDataSet.getEntity("Integral_Expressions", key);
				
			}
			else
			{
				BeanPredicate integralDataobjVarsFkPredicate = Integral_Expressions.integralExpressionIdEqual(integralExpressionId);
				integralDataobjVarsFkEntity = (Integral_Expressions)this.parentDataSet.getEntity(integralDataobjVarsFkPredicate);
				
			}
			
		}
		
		// When no match is found, neither the bean nor the dataset's relation index is touched.
		if(integralDataobjVarsFkEntity != null)
		{
			this.setIntegralExpressionIdBean(integralDataobjVarsFkEntity);
			this.parentDataSet.updateRelationIndex(integralDataobjVarsFkEntity, this,"INTEGRAL_EXPRESSION_ID");
			
		}
		
		Template_Data integralDataobjVarsFk1Entity = null;
		// The Template_Data link needs both parts of its composite key; if templateId or
		// variableName is null, the lookup is skipped.
		if( (templateId != null) && ( variableName != null))
		{
			// isPrimaryKey is true only if both names are key columns of Template_Data; in that
			// case a composite entity key is built, with templateId unboxed to long.
			if(Template_Data.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME"))
			{
				Template_Data.TemplateDataEntityKey key = new Template_Data.TemplateDataEntityKey(templateId.longValue(),variableName);
				integralDataobjVarsFk1Entity = (Template_Data)this.parentDataSet.getEntity("Template_Data", key);
				
			}
			else
			{
				// In the fallback search, both equality predicates must hold, because they are
				// combined with allPredicate.
				BeanPredicate integralDataobjVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(templateId),Template_Data.variableNameEqual(variableName)});
				integralDataobjVarsFk1Entity = (Template_Data)this.parentDataSet.getEntity(integralDataobjVarsFk1Predicate);
				
			}
			
		}
		
		if(integralDataobjVarsFk1Entity != null)
		{
			this.setTemplateIdVariableNameBean(integralDataobjVarsFk1Entity);
			// Both linking columns are passed, in the same order as the composite key.
			this.parentDataSet.updateRelationIndex(integralDataobjVarsFk1Entity, this,"TEMPLATE_ID","VARIABLE_NAME");
			
		}
		
		Path_Definition integralDataobjVarsFk2Entity = null;
		// Third relation, PATH_ID to Path_Definition, resolved in the same two-way manner as the
		// first.
		if( (pathId) != null)
		{
			if(Path_Definition.isPrimaryKey("PATH_ID"))
			{
				Path_Definition.PathDefinitionEntityKey key = new Path_Definition.PathDefinitionEntityKey(pathId);
				integralDataobjVarsFk2Entity = (Path_Definition)this.parentDataSet.getEntity("Path_Definition", key);
				
			}
			else
			{
				BeanPredicate integralDataobjVarsFk2Predicate = Path_Definition.pathIdEqual(pathId);
				integralDataobjVarsFk2Entity = (Path_Definition)this.parentDataSet.getEntity(integralDataobjVarsFk2Predicate);
				
			}
			
		}
		
		if(integralDataobjVarsFk2Entity != null)
		{
			this.setPathIdBean(integralDataobjVarsFk2Entity);
			this.parentDataSet.updateRelationIndex(integralDataobjVarsFk2Entity, this,"PATH_ID");
			
		}
		
	
  	}
	/**
	 * Evaluates one comparison of a named column against value. Operator codes: 0 equal, 1 not
	 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and, for the
	 * three text columns only, 10 starts with, 11 ends with, 12 contains, 13 not contains. Any
	 * other code, including 2 and 3, returns false, as does an unknown column.
	 */
	public boolean evaluate(String columnName, Object value, int queryConstant)
	{
		if("INTEGRAL_EXPRESSION_ID".equals(columnName))
		{
			switch(queryConstant)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIntegralExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIntegralExpressionId(), value);
				case 4:
					// value must be a Long for codes 4 to 7 and a Collection for codes 8 and 9, or
					// the cast throws ClassCastException; codes 0 and 1 pass value uncast.
					return BeanPredicateUtil.greaterThanOrEqual(this.getIntegralExpressionId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getIntegralExpressionId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getIntegralExpressionId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getIntegralExpressionId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getIntegralExpressionId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getIntegralExpressionId(), (Collection) value);
				default:
					return false;
					
			}
			
		}
		else if("TEMPLATE_ID".equals(columnName))
		{
			switch(queryConstant)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTemplateId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTemplateId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTemplateId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getTemplateId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTemplateId(), (Collection) value);
				default:
					return false;
					
			}
			
		}
		else if("VARIABLE_NAME".equals(columnName))
		{
			switch(queryConstant)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getVariableName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getVariableName(), value);
				case 4:
					// Text columns also accept the substring operators 10 to 13, each of which
					// needs a String value.
					return BeanPredicateUtil.greaterThanOrEqual(this.getVariableName(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getVariableName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getVariableName(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getVariableName(), (String) value);
				case 8:
					return BeanPredicateUtil.in(this.getVariableName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getVariableName(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getVariableName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getVariableName(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(this.getVariableName(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(this.getVariableName(), (String) value);
				default:
					return false;
					
			}
			
		}
		else if("TABLE_NAME".equals(columnName))
		{
			switch(queryConstant)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTableName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTableName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTableName(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTableName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTableName(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTableName(), (String) value);
				case 8:
					return BeanPredicateUtil.in(this.getTableName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTableName(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getTableName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getTableName(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(this.getTableName(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(this.getTableName(), (String) value);
				default:
					return false;
					
			}
			
		}
		else if("TABLE_ARRAY_INDEX".equals(columnName))
		{
			switch(queryConstant)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTableArrayIndex(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTableArrayIndex(), value);
				case 4:
					// TABLE_ARRAY_INDEX compares against Integer values, not Long, so a Long value
					// fails the cast for codes 4 to 7.
					return BeanPredicateUtil.greaterThanOrEqual(this.getTableArrayIndex(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTableArrayIndex(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTableArrayIndex(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTableArrayIndex(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(this.getTableArrayIndex(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTableArrayIndex(), (Collection) value);
				default:
					return false;
					
			}
			
		}
		else if("COLUMN_NAME".equals(columnName))
		{
			switch(queryConstant)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getColumnName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getColumnName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getColumnName(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getColumnName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getColumnName(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getColumnName(), (String) value);
				case 8:
					return BeanPredicateUtil.in(this.getColumnName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getColumnName(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getColumnName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getColumnName(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(this.getColumnName(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(this.getColumnName(), (String) value);
				default:
					return false;
					
			}
			
		}
		else if("PATH_ID".equals(columnName))
		{
			switch(queryConstant)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getPathId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPathId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPathId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPathId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPathId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPathId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getPathId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getPathId(), (Collection) value);
				default:
					return false;
					
			}
			
		}
		// Reached only when columnName matches none of the seven columns.
		return false;
		
	}
  	
	
	/**
	 * Equality depends only on INTEGRAL_EXPRESSION_ID, consistent with hashCode and the primary
	 * key; the other six columns and the parent dataset are ignored.
	 */
	public boolean equals(Object object)
	{
		if (object == null)
    	        return false;
		if (this == object)
    	        return true;
        	// instanceof lets an instance of a subclass compare equal, unlike
        	// IntegralDataObjVarsEntityKey.equals, which requires the exact class.
        	if (!(object instanceof Integral_DataObj_Vars))
    	        return false;
    	        
		Integral_DataObj_Vars passedIntegral_DataObj_Vars = (Integral_DataObj_Vars) object;
        
		// Two entities with null ids are equal, and a null id never equals a non-null one.
		boolean isPassedIntegralExpressionIdNull = passedIntegral_DataObj_Vars.getIntegralExpressionId() == null;
		boolean isThisIntegralExpressionIdNull =  this.integralExpressionId == null;
		if((!isPassedIntegralExpressionIdNull)&&(!isThisIntegralExpressionIdNull)) 
		{
			if(!passedIntegral_DataObj_Vars.getIntegralExpressionId().equals(this.integralExpressionId))
				return false;
			
		}
		else if(isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull)
			return false;
		
        	return true;
			
	}
  	
	/**
	 * -1 marks the hash as not yet computed; it is filled on the first call to hashCode and reused
	 * after that.
	 */
	private int hashCode = -1;
	public int hashCode()
	{
		// Computed as -1 plus the id's hash. Example: id 42 gives -1 + 42 = 41. A null id leaves
		// -1, and id 0 also yields -1 + 0 = -1, so in those cases this branch runs again on every
		// call but returns the same value.
		if(hashCode == -1)
		{
			if(this.integralExpressionId != null)
				hashCode += this.integralExpressionId.hashCode();
		  	}
		return hashCode;
		
	}
  
	/**
	 * Example: id 42, template 7, variable "x" and the rest null prints
	 * Integral_DataObj_Vars={INTEGRAL_EXPRESSION_ID=42,TEMPLATE_ID=7,VARIABLE_NAME=x,TABLE_NAME=null,TABLE_ARRAY_INDEX=null,COLUMN_NAME=null,PATH_ID=null},
	 * because StringBuilder appends null as the text null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("INTEGRAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getIntegralExpressionId());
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
  	
  	
  	
  
    	// Each field is preceded by a marker byte: 'p' for null, 's' for a value that follows
    	public void writeExternal(ObjectOutput out) throws IOException
    	{
		
		
		// Fields are written in declaration order, and readExternal must read them in exactly that
		// order; adding, removing or reordering a field changes the stream layout. Only the seven
		// column values are written; parentDataSet and the resolved beans are not.
		if(integralExpressionId == null)
		{
			out.writeByte('p');
			
		}
		else
		{
			out.writeByte('s');
			// A long takes eight bytes after its marker. Example: id 42 with every other field
			// null writes 1 + 8 bytes for the id plus six single 'p' bytes, 15 bytes in all.
			out.writeLong(integralExpressionId.longValue());
					
		}
		
		
		
		
		if(templateId == null)
		{
			out.writeByte('p');
			
		}
		else
		{
			out.writeByte('s');
			out.writeLong(templateId.longValue());
					
		}
		
		
		
		
		if(variableName == null)
		{
			out.writeByte('p');
			
		}
		else
		{
			out.writeByte('s');
			// writeUTF writes a two-byte length followed by modified UTF-8, so a one-character
			// ASCII name takes 1 + 2 + 1 = 4 bytes with its marker, and a string whose encoding
			// exceeds 65535 bytes makes writeUTF throw UTFDataFormatException.
			out.writeUTF(variableName);
			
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
		
		
		
		
		if(tableArrayIndex == null)
		{
			out.writeByte('p');
			
		}
		else
		{
			out.writeByte('s');
			// The index is written as a four-byte int, which readExternal reads back with readInt.
			out.writeInt(tableArrayIndex.intValue());
					
		}
		
		
		
		
		if(columnName == null)
		{
			out.writeByte('p');
			
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(columnName);
			
		}
		
		
		
		
		if(pathId == null)
		{
			out.writeByte('p');
			
		}
		else
		{
			out.writeByte('s');
			out.writeLong(pathId.longValue());
					
		}
		
    	}  
    	/**
    	 * Reads the fields back in the order writeExternal wrote them. It assigns only the seven
    	 * columns, so parentDataSet and the beans stay as they were, which is null for an instance
    	 * from the no-argument constructor.
    	 */
    	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
    	{
		
		
		
		// Any marker other than 'p' is taken as a present value, and a 'p' leaves the field as it
		// already is.
		if(in.readByte() == 'p')
		{
			// Null value
		}
		else  // Value present
		{
			// readLong returns a primitive, which is autoboxed into the Long field.
			this.integralExpressionId = in.readLong();
					
		}
		
		
		
		
		if(in.readByte() == 'p')
		{
			// Null value
		}
		else  // Value present
		{
			this.templateId = in.readLong();
					
		}
		
		
		
		
		if(in.readByte() == 'p')
		{
			// Null value
		}
		else  // Value present
		{
			this.variableName = in.readUTF();
			
		}
		
		
		
		
		if(in.readByte() == 'p')
		{
			// Null value
		}
		else  // Value present
		{
			this.tableName = in.readUTF();
			
		}
		
		
		
		
		if(in.readByte() == 'p')
		{
			// Null value
		}
		else  // Value present
		{
			// readInt is autoboxed to Integer; reading a different width than was written would
			// shift every later field in the stream.
			this.tableArrayIndex = in.readInt();
					
		}
		
		
		
		
		if(in.readByte() == 'p')
		{
			// Null value
		}
		else  // Value present
		{
			this.columnName = in.readUTF();
			
		}
		
		
		
		
		if(in.readByte() == 'p')
		{
			// Null value
		}
		else  // Value present
		{
			this.pathId = in.readLong();
					
		}
		
	}
  	
  		
	/**
	 * Factory predicates for INTEGRAL_EXPRESSION_ID; each embeds the table name, column name,
	 * value and an operator code from the set that evaluate handles, here 0 for equality.
	 */
	public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "INTEGRAL_EXPRESSION_ID",integralExpressionId,0);				
		
	}
 		
	/**
	 * Codes 4 to 7 are the ordered comparisons, matching the cases in evaluate.
	 */
	public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "INTEGRAL_EXPRESSION_ID",integralExpressionId,4);						
		
	}
 		
	public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "INTEGRAL_EXPRESSION_ID",integralExpressionId,5);								
		
	}
 		
	/**
	 * In and not-in take a List, the Collection form that evaluate casts to for codes 8 and 9.
	 */
	public static BeanPredicate integralExpressionIdIn(List<Long>integralExpressionId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "INTEGRAL_EXPRESSION_ID",integralExpressionId,8);				
		
	}
 		
	public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "INTEGRAL_EXPRESSION_ID",integralExpressionId,6);						
		
	}
 		
	public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "INTEGRAL_EXPRESSION_ID",integralExpressionId,7);								
		
	}
 		
	public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "INTEGRAL_EXPRESSION_ID",integralExpressionId,1);						
		
	}
 		
	public static BeanPredicate integralExpressionIdNotIn(List<Long>integralExpressionId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "INTEGRAL_EXPRESSION_ID",integralExpressionId,9);				
		
	}
 	
  		
	/**
	 * TEMPLATE_ID factories follow the INTEGRAL_EXPRESSION_ID set with the same codes.
	 */
	public static BeanPredicate templateIdEqual(Long templateId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TEMPLATE_ID",templateId,0);				
		
	}
 		
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TEMPLATE_ID",templateId,4);						
		
	}
 		
	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TEMPLATE_ID",templateId,5);								
		
	}
 		
	public static BeanPredicate templateIdIn(List<Long>templateId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TEMPLATE_ID",templateId,8);				
		
	}
 		
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TEMPLATE_ID",templateId,6);						
		
	}
 		
	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TEMPLATE_ID",templateId,7);								
		
	}
 		
	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TEMPLATE_ID",templateId,1);						
		
	}
 		
	public static BeanPredicate templateIdNotIn(List<Long>templateId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TEMPLATE_ID",templateId,9);				
		
	}
 	
  		
	/**
	 * VARIABLE_NAME factories add the substring operators 10 to 13, which evaluate supports only
	 * for the text columns.
	 */
	public static BeanPredicate variableNameContains(String variableName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "VARIABLE_NAME",variableName,12);								
		
	}
 		
	public static BeanPredicate variableNameEndsWith(String variableName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "VARIABLE_NAME",variableName,11);								
		
	}
 		
	public static BeanPredicate variableNameNotContains(String variableName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "VARIABLE_NAME",variableName,13);								
		
	}
 		
	public static BeanPredicate variableNameStartsWith(String variableName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "VARIABLE_NAME",variableName,10);								
		
	}
 		
	public static BeanPredicate variableNameEqual(String variableName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "VARIABLE_NAME",variableName,0);						
		
	}
 		
	public static BeanPredicate variableNameIn(List<String>variableName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "VARIABLE_NAME",variableName,8);				
		
	}
 		
	public static BeanPredicate variableNameNotEqual(String variableName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "VARIABLE_NAME",variableName,1);				
		
	}
 		
	public static BeanPredicate variableNameNotIn(List<String>variableName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "VARIABLE_NAME",variableName,9);						
		
	}
 	
  		
	/**
	 * TABLE_NAME here is a stored column of this entity, not the entity's own table returned by
	 * getTableNameInDataBase.
	 */
	public static BeanPredicate tableNameContains(String tableName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TABLE_NAME",tableName,12);								
		
	}
 		
	public static BeanPredicate tableNameEndsWith(String tableName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TABLE_NAME",tableName,11);								
		
	}
 		
	public static BeanPredicate tableNameNotContains(String tableName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TABLE_NAME",tableName,13);								
		
	}
 		
	public static BeanPredicate tableNameStartsWith(String tableName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TABLE_NAME",tableName,10);								
		
	}
 		
	public static BeanPredicate tableNameEqual(String tableName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TABLE_NAME",tableName,0);						
		
	}
 		
	public static BeanPredicate tableNameIn(List<String>tableName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TABLE_NAME",tableName,8);				
		
	}
 		
	public static BeanPredicate tableNameNotEqual(String tableName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TABLE_NAME",tableName,1);				
		
	}
 		
	public static BeanPredicate tableNameNotIn(List<String>tableName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TABLE_NAME",tableName,9);						
		
	}
 	
  		
	/**
	 * TABLE_ARRAY_INDEX factories take Integer values, matching the Integer casts in evaluate.
	 */
	public static BeanPredicate tableArrayIndexEqual(Integer tableArrayIndex)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TABLE_ARRAY_INDEX",tableArrayIndex,0);				
		
	}
 		
	public static BeanPredicate tableArrayIndexGreaterThanOrEqual(Integer tableArrayIndex)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TABLE_ARRAY_INDEX",tableArrayIndex,4);						
		
	}
 		
	public static BeanPredicate tableArrayIndexGreaterThan(Integer tableArrayIndex)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TABLE_ARRAY_INDEX",tableArrayIndex,5);								
		
	}
 		
	public static BeanPredicate tableArrayIndexIn(List<Integer>tableArrayIndex)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TABLE_ARRAY_INDEX",tableArrayIndex,8);				
		
	}
 		
	public static BeanPredicate tableArrayIndexLessThanOrEqual(Integer tableArrayIndex)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TABLE_ARRAY_INDEX",tableArrayIndex,6);						
		
	}
 		
	public static BeanPredicate tableArrayIndexLessThan(Integer tableArrayIndex)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TABLE_ARRAY_INDEX",tableArrayIndex,7);								
		
	}
 		
	public static BeanPredicate tableArrayIndexNotEqual(Integer tableArrayIndex)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TABLE_ARRAY_INDEX",tableArrayIndex,1);						
		
	}
 		
	public static BeanPredicate tableArrayIndexNotIn(List<Integer>tableArrayIndex)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "TABLE_ARRAY_INDEX",tableArrayIndex,9);				
		
	}
 	
  		
	/**
	 * COLUMN_NAME is a stored column value, unrelated to the columnName parameter that get and
	 * evaluate take.
	 */
	public static BeanPredicate columnNameContains(String columnName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "COLUMN_NAME",columnName,12);								
		
	}
 		
	public static BeanPredicate columnNameEndsWith(String columnName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "COLUMN_NAME",columnName,11);								
		
	}
 		
	public static BeanPredicate columnNameNotContains(String columnName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "COLUMN_NAME",columnName,13);								
		
	}
 		
	public static BeanPredicate columnNameStartsWith(String columnName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "COLUMN_NAME",columnName,10);								
		
	}
 		
	public static BeanPredicate columnNameEqual(String columnName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "COLUMN_NAME",columnName,0);						
		
	}
 		
	public static BeanPredicate columnNameIn(List<String>columnName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "COLUMN_NAME",columnName,8);				
		
	}
 		
	public static BeanPredicate columnNameNotEqual(String columnName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "COLUMN_NAME",columnName,1);				
		
	}
 		
	public static BeanPredicate columnNameNotIn(List<String>columnName)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "COLUMN_NAME",columnName,9);						
		
	}
 	
  		
	/**
	 * PATH_ID factories use the same operator codes as the other Long columns.
	 */
	public static BeanPredicate pathIdEqual(Long pathId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "PATH_ID",pathId,0);				
		
	}
 		
	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "PATH_ID",pathId,4);						
		
	}
 		
	public static BeanPredicate pathIdGreaterThan(Long pathId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "PATH_ID",pathId,5);								
		
	}
 		
	public static BeanPredicate pathIdIn(List<Long>pathId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "PATH_ID",pathId,8);				
		
	}
 		
	public static BeanPredicate pathIdLessThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "PATH_ID",pathId,6);						
		
	}
 		
	public static BeanPredicate pathIdLessThan(Long pathId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "PATH_ID",pathId,7);								
		
	}
 		
	public static BeanPredicate pathIdNotEqual(Long pathId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "PATH_ID",pathId,1);						
		
	}
 		
	public static BeanPredicate pathIdNotIn(List<Long>pathId)
	{
		return new BeanPredicate("Integral_DataObj_Vars", "PATH_ID",pathId,9);				
		
	}
 	
  
	/**
	 * Join with Integral_Expressions as the base table and this table as the referenced table, on
	 * INTEGRAL_EXPRESSION_ID; joinType is passed through unchanged.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		return new Join("Integral_Expressions", "Integral_DataObj_Vars", baseColumns, refColumns, joinType);
		
	}
  	
	/**
	 * Reversed form: this table is the base and Integral_Expressions the referenced table, with
	 * the same column on both sides.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		return new Join("Integral_DataObj_Vars", "Integral_Expressions", baseColumns, refColumns, joinType);
		
	}
  	
  
	/**
	 * A null or empty alias yields an unaliased Table, so passing null for both gives the same
	 * tables as the two-argument form. Example: (type, "ie", null) aliases only
	 * Integral_Expressions.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		Table baseTable = null;
		if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) 
		{
			baseTable = new Table("Integral_Expressions", baseTableAlias);
			
		}
		else
		{
			baseTable = new Table("Integral_Expressions");
			
		}
		Table refTable = null;
		if ((refTableAlias != null) && (!refTableAlias.isEmpty())) 
		{
			refTable = new Table("Integral_DataObj_Vars", refTableAlias);
			
		}
		else
		{
			refTable = new Table("Integral_DataObj_Vars");
			
		}
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		
	}
  	
	
	/**
	 * In the reversed form, baseTableAlias still names the base table, which is now this table,
	 * and refTableAlias names Integral_Expressions.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		Table refTable = null;
		if ((refTableAlias != null) && (!refTableAlias.isEmpty())) 
		{
			refTable = new Table("Integral_Expressions", refTableAlias);
			
		}
		else
		{
			refTable = new Table("Integral_Expressions");
			
		}
		Table baseTable = null;
		if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) 
		{
			baseTable = new Table("Integral_DataObj_Vars", baseTableAlias);
			
		}
		else
		{
			baseTable = new Table("Integral_DataObj_Vars");
			
		}
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		
	}
  	
  
	/**
	 * In a composite join, base and referenced columns pair up by position, TEMPLATE_ID with
	 * TEMPLATE_ID and VARIABLE_NAME with VARIABLE_NAME, so both arrays must keep the same order.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType)
	{
		String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Template_Data", "Integral_DataObj_Vars", baseColumns, refColumns, joinType);
		
	}
  	
	public static Join getReversedTemplateIdVariableNameJoin(int joinType)
	{
		String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Integral_DataObj_Vars", "Template_Data", baseColumns, refColumns, joinType);
		
	}
  	
  
	public static Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		Table baseTable = null;
		if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) 
		{
			baseTable = new Table("Template_Data", baseTableAlias);
			
		}
		else
		{
			baseTable = new Table("Template_Data");
			
		}
		Table refTable = null;
		if ((refTableAlias != null) && (!refTableAlias.isEmpty())) 
		{
			refTable = new Table("Integral_DataObj_Vars", refTableAlias);
			
		}
		else
		{
			refTable = new Table("Integral_DataObj_Vars");
			
		}
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		
	}
  	
	
	/**
	 * Aliases follow the same rule here: baseTableAlias applies to this table and refTableAlias to
	 * Template_Data.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		Table refTable = null;
		if ((refTableAlias != null) && (!refTableAlias.isEmpty())) 
		{
			refTable = new Table("Template_Data", refTableAlias);
			
		}
		else
		{
			refTable = new Table("Template_Data");
			
		}
		Table baseTable = null;
		if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) 
		{
			baseTable = new Table("Integral_DataObj_Vars", baseTableAlias);
			
		}
		else
		{
			baseTable = new Table("Integral_DataObj_Vars");
			
		}
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		
	}
  	
  
	/**
	 * PATH_ID joins to Path_Definition use the same base and referenced layout as the other two
	 * relations, with Path_Definition as the base.
	 */
	public static Join getPathIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"PATH_ID"};
		String[] refColumns = new String[]{"PATH_ID"};
		return new Join("Path_Definition", "Integral_DataObj_Vars", baseColumns, refColumns, joinType);
		
	}
  	
	public static Join getReversedPathIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"PATH_ID"};
		String[] baseColumns = new String[]{"PATH_ID"};
		return new Join("Integral_DataObj_Vars", "Path_Definition", baseColumns, refColumns, joinType);
		
	}
  	
  
	public static Join getPathIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"PATH_ID"};
		String[] refColumns = new String[]{"PATH_ID"};
		Table baseTable = null;
		if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) 
		{
			baseTable = new Table("Path_Definition", baseTableAlias);
			
		}
		else
		{
			baseTable = new Table("Path_Definition");
			
		}
		Table refTable = null;
		if ((refTableAlias != null) && (!refTableAlias.isEmpty())) 
		{
			refTable = new Table("Integral_DataObj_Vars", refTableAlias);
			
		}
		else
		{
			refTable = new Table("Integral_DataObj_Vars");
			
		}
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		
	}
  	
	
	/**
	 * baseTableAlias applies to this table and refTableAlias to Path_Definition; a null or empty
	 * alias leaves that table unaliased.
	 */
	public static Join getReversedPathIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"PATH_ID"};
		String[] baseColumns = new String[]{"PATH_ID"};
		Table refTable = null;
		if ((refTableAlias != null) && (!refTableAlias.isEmpty())) 
		{
			refTable = new Table("Path_Definition", refTableAlias);
			
		}
		else
		{
			refTable = new Table("Path_Definition");
			
		}
		Table baseTable = null;
		if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) 
		{
			baseTable = new Table("Integral_DataObj_Vars", baseTableAlias);
			
		}
		else
		{
			baseTable = new Table("Integral_DataObj_Vars");
			
		}
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		
	}
  	
  
    
}
