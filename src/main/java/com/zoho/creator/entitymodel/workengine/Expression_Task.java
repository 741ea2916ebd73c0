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
 * This class represents the entity object which is connected to the table Expression_Task.
 * Its primary key column is TASK_TEMPLATE_ID; it also holds the column EXPRESSION_ID.
 */
public class Expression_Task implements Entity, Externalizable
{

	/**
	 * <p>ExpressionTaskEntityKey which is the implement class of EntityKey, acts as the primary key wrapper for Expression_Task 
	 * The main feature of using this class is that this object can be used as key set into HashMaps.
	 * This can be generated using {@link #getPrimaryKey()}
	 */

	public static class ExpressionTaskEntityKey implements Entity.EntityKey
	{
		private final long taskTemplateId;
		private final int hashCode;
		public ExpressionTaskEntityKey(long taskTemplateId)
		{
			this.taskTemplateId=taskTemplateId;
			// The hash is fixed at construction because the id is final. Long.hashCode folds the
			// high and low 32 bits, so 5 hashes to 5.
			this.hashCode=Long.hashCode(taskTemplateId);
		}
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// Keys equal only keys of exactly this class with the same id.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			else
			{
				ExpressionTaskEntityKey passedEntityKey=(ExpressionTaskEntityKey)object;
				if(this.taskTemplateId!=passedEntityKey.taskTemplateId)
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
			return "["+this.taskTemplateId+"]";
		}
	}
	
 	/**
 	 * This method is used to get a copy of the entity holding the same column values.
	 * @param parentDataSet dataset to which this entity will be added
 	 * @return An instance of the class Expression_Task
 	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Only the two id columns are copied. Linked beans are not carried over, and the copy
		// starts with an uncomputed hash.
		return new Expression_Task(parentDataSet,this);
	}
	/**
 	 * This method is used to get the Table Name to which the entity is mapped.
 	 * @return An instance of String which gives the table name
 	 */
	public String getTableNameInDataBase()
	{
		return "Expression_Task";
	}

	private EntityDataSet parentDataSet;

	/**
	 * Gets the parentDataSet to which this entity belongs to
	 */
	public  EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/**
	 * Sets the parentDataSet to which this entity belongs to
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
 	* This method is used to get the primary key of the entity
 	* @return An instance of EntityKey which is the primary key of this entity
 	 */
	public Entity.EntityKey getPrimaryKey()
	{
		// The key holds a primitive long, so a null taskTemplateId makes unboxing throw
		// NullPointerException here.
		return new ExpressionTaskEntityKey(this.taskTemplateId);
	}
	/**
 	* This method is used to get the primary key of the entity as a Row object
 	* @return An instance of Row with the columns of the primary key set
 	 */
	public Row getRowWithPK() 
	{
		// Only the primary key column is set on this row.
		Row row = new Row("Expression_Task");
		row.set("TASK_TEMPLATE_ID",this.taskTemplateId);
		return row;
	}

	/**
	 * This method can be used get the Criteria that maps to this entity based on the primary key.
	 * @return instance of Criteria that maps to the entity based on the primary key.
	 * 
	 */
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		// Operator 0 is the equality code used by the predicate factories in this class.
		Column TASK_TEMPLATE_IDColumn = new Column("Expression_Task", "TASK_TEMPLATE_ID");		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, this.taskTemplateId ,0);
	
		return pkCriteria;
	}

	 static final long serialVersionUID = 504657536L;
	 private static String[] pkColumns ={"TASK_TEMPLATE_ID"};
	 private Long taskTemplateId;
	 private Long expressionId;
	 private Task_Templates taskTemplateIdBean;
	 private Expressions expressionIdBean;
	 
	/**
	* Default Constructor
	*/
	 public Expression_Task()
	 {
		hashCode=-1;
	}
	
	/**
	* Constructor
	* @param parentSet a reference to the parentSet to which this entity belongs to
	*/
	
	public Expression_Task(EntityDataSet parentSet)
	{
		this.parentDataSet = parentSet;
		hashCode=-1;
	}


	
	/**
	* Constructor to get a copy the partial object of Expression_Task passed.
	 * @param expressionTask the bean object to be copied
	*/
	

	public Expression_Task(EntityDataSet parentDataSet,Expression_Task expressionTask)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		// The copy reads the source through its getters and does not copy the source's cached
		// hash.
		this.taskTemplateId =expressionTask.getTaskTemplateId();
		this.expressionId =expressionTask.getExpressionId();
	}


	/**
 	 * This method can be used to get the primary key columns of the entity
 	 * @return An String array of all the primary keys
 	 */
	public static String[] getPKColumnDetails()
	{
		// The internal array itself is returned. Callers must not modify it, since isPrimaryKey
		// reads the same array.
		return pkColumns;
	}
	/**
 	* This method can be used to know whether the columns given is primary key or not
 	* @param columns String array of column names which will be checked in the primary key column list
 	* @return A boolean value whether the inserted columns belongs to primary key
 	 */
	public static boolean isPrimaryKey(String... columns)
	{
		// With no columns passed, this returns true. It returns false as soon as one column is not
		// a key column, e.g. ("TASK_TEMPLATE_ID", "EXPRESSION_ID") gives false.
		for(int iter=0;iter<columns.length;iter++)
		{
			if(!ArrayUtils.contains(pkColumns,columns[iter]))
			{
			   return false;
			}
		}
		return true;
	}

	/**
	 * -1 marks the hash as not yet computed; the constructors set it again to the same marker.
	 */
	private int hashCode = -1;
	
	/**
 	* This method can be used to get an attribute of the entity
 	* @param columnName String value of the column name whose value is expected
 	* @return An Object which holds the attribute value
 	*/
	public  Object get(String columnName)
	{
	    
		// An unknown column returns null, which cannot be told apart from a null column value.
		if("TASK_TEMPLATE_ID".equals(columnName))
			return this.getTaskTemplateId(); 
		if("EXPRESSION_ID".equals(columnName))
			return this.getExpressionId(); 
		return null;
	}
	
	
 	/**
	 * To set the value of taskTemplateId in Expression_Task object
	 * @param taskTemplateId value to be set to taskTemplateId
	 */
	public void setTaskTemplateId(Long taskTemplateId)
	{
		this.taskTemplateId = taskTemplateId;
	}
	
	/**
	 * To get the value of taskTemplateId in Expression_Task object
	 * @return An instance of Long which holds taskTemplateId value
	 */
	public Long getTaskTemplateId()
	{
		return this.taskTemplateId;
	}

 	/**
	 * To set the value of expressionId in Expression_Task object
	 * @param expressionId value to be set to expressionId
	 */
	public void setExpressionId(Long expressionId)
	{
		this.expressionId = expressionId;
	}
	
	/**
	 * To get the value of expressionId in Expression_Task object
	 * @return An instance of Long which holds expressionId value
	 */
	public Long getExpressionId()
	{
		return this.expressionId;
	}

	
	/**
	 * This method sets the referenced Task_Templates object connected through taskTemplateId
	 * @param taskTemplateIdBean the Task_Templates object to be set
	 */
	public  void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
	{
		 this.taskTemplateIdBean=taskTemplateIdBean;
	}
	
 	/**
	 * This method can be used to  get the taskTemplateIdBean connected with this object.
 	 * @return An instance of Task_Templates object which holds taskTemplateIdBean
 	 */
	public  Task_Templates getTaskTemplateIdBean()
	{
		return this.taskTemplateIdBean;
	}	

	
	/**
	 * This method sets the referenced Expressions object connected through expressionId
	 * @param expressionIdBean the Expressions object to be set
	 */
	public  void setExpressionIdBean(Expressions expressionIdBean)
	{
		 this.expressionIdBean=expressionIdBean;
	}
	
 	/**
	 * This method can be used to  get the expressionIdBean connected with this object.
 	 * @return An instance of Expressions object which holds expressionIdBean
 	 */
	public  Expressions getExpressionIdBean()
	{
		return this.expressionIdBean;
	}	

	
	/**
	* To get the predicate which can be used to get the same entity as in the database
	* @param taskTemplateId a parameter
	* @return An instance of the Predicate that maps to this entity in the table.
	 */
	public static Predicate getPKPredicate(Long taskTemplateId)
	{
		// The composite predicate wraps a single key predicate, since the key has one column.
		return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
	} 
	
	/**
	 * Sets the attributes of this entity from the values held in the given row.
	 * @param row the row whose values are copied into this entity
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the entity unchanged. A row from another table throws
		// instead.
		if(row==null)
		{
		   return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
		   throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// The casts throw ClassCastException if the row holds a non-Long value for either column.
		this.setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
		this.setExpressionId((Long)row.get("EXPRESSION_ID"));
	}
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
		// Column 0 is TASK_TEMPLATE_ID and column 1 is EXPRESSION_ID. For a partial row, only the
		// present columns are overwritten, and absent ones keep their current value.
		if(row.allColumnValuesPresent())
		{
		this.setTaskTemplateId((Long)row.get(0));
		this.setExpressionId((Long)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
		{
			this.setTaskTemplateId((Long)row.get(0));
		}
			if(row.isColumnValuePresent(1))
		{
			this.setExpressionId((Long)row.get(1));
		}
		}
	}
	
	
	/**
	 * This method updates the related entities for this entity.
	 * 
	 */
	public void updateRelations()
	{
				
		// A non-null id requires parentDataSet to be set, since it is dereferenced for the lookup.
		// If TASK_TEMPLATE_ID is the primary key of Task_Templates, a keyed lookup is used;
		// otherwise the dataset is searched by predicate.
		Task_Templates expressionTaskFkEntity = null;
		if(this.taskTemplateId!=null)
		{
		if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
		{
			Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(this.taskTemplateId);
			expressionTaskFkEntity=(Task_Templates)this.parentDataSet.getEntity("Task_Templates",key);			
		}
		else
		{
			BeanPredicate expressionTaskFkPredicate = Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
			expressionTaskFkEntity=(Task_Templates)this.parentDataSet.getEntity(expressionTaskFkPredicate);			
		}
								
		}
		// When no match is found, the bean and relation index are left as they were, not cleared.
		if(expressionTaskFkEntity!=null)
		{
		this.setTaskTemplateIdBean(expressionTaskFkEntity);
		this.parentDataSet.updateRelationIndex(expressionTaskFkEntity,this,"TASK_TEMPLATE_ID");
		}
		// This is the same lookup as above, for the Expressions entity behind expressionId.
		Expressions expressionTaskFk1Entity = null;
		if(this.expressionId!=null)
		{
		if(Expressions.isPrimaryKey("EXPRESSION_ID"))
		{
			Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(this.expressionId);
			expressionTaskFk1Entity=(Expressions)this.parentDataSet.getEntity("Expressions",key);			
		}
		else
		{
			BeanPredicate expressionTaskFk1Predicate = Expressions.expressionIdEqual(this.expressionId);
			expressionTaskFk1Entity=(Expressions)this.parentDataSet.getEntity(expressionTaskFk1Predicate);			
		}
								
		}
		if(expressionTaskFk1Entity!=null)
		{
		this.setExpressionIdBean(expressionTaskFk1Entity);
		this.parentDataSet.updateRelationIndex(expressionTaskFk1Entity,this,"EXPRESSION_ID");
		}
	}

	/**
	 * This method can be used to evaluate whether the operator of the given column value is satisfied by the entity or not. 
	 * @param columnName the name of the column whose value is expected
	 * @param value value of the column against which the operator has to be evaluated
	 * @param operator the operator which has to be evaluated.
 	 * @return a boolean value based on evaluation.
 	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// The operator codes follow the predicate factories below: 0 equal, 1 not equal, 4 >=, 5
		// >, 6 <=, 7 <, 8 in, 9 not in. Any other code, or an unknown column, yields false.
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getTaskTemplateId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getTaskTemplateId(),value);
				}
				case 4:
				{
					// Ordering operators require a Long value, and in/not in require a Collection,
					// or the cast throws.
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getTaskTemplateId(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getTaskTemplateId(),(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getTaskTemplateId(),(Collection) value);
				}
				default:
				{
					break;
				}
			}
		}
		else
		if("EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getExpressionId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getExpressionId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getExpressionId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getExpressionId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getExpressionId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getExpressionId(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getExpressionId(),(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getExpressionId(),(Collection) value);
				}
				default:
				{
					break;
				}
			}
		}
		return false;
	}
	
    
	/**
	 * This method can be used to compare two Expression Task objects by their primary key.
	 * @param object the object to compare
	 * @return a boolean value based on the comparison between them.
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
		if(!(object instanceof Expression_Task))
		{
			return false;
		}
		Expression_Task passedExpression_Task=(Expression_Task)object;
		boolean isPassedTaskTemplateIdNull=passedExpression_Task.getTaskTemplateId()==null;
		boolean isThisTaskTemplateIdNull=this.taskTemplateId==null;
		if(!isPassedTaskTemplateIdNull&&!isThisTaskTemplateIdNull)
		{
			if(!(passedExpression_Task.getTaskTemplateId().equals(this.taskTemplateId)))
			{
				return false;
			}
		}
		else if(isPassedTaskTemplateIdNull!=isThisTaskTemplateIdNull)
		{
			return false;
		}
		return true;
	}    

	/**
	 * The hash is cached the first time it is computed: -1 plus the id's hash, so an id of 5 gives
	 * 4. A null id leaves -1, and the value is then recomputed on every call. The setter does not
	 * reset the cache, so the id must not change while the object sits in a hashed collection.
	 */
	public int hashCode()
	{
		if(hashCode==-1)
		{
			if(this.taskTemplateId!=null)
			{
				hashCode += this.taskTemplateId.hashCode();
			}
		}
		return hashCode;
	}	

	/**
	 * This method can be used to get the string representation of the Expression Task objects.
	 * @return String represents this Expression Task.
	 */

	public String toString()
	{
		// The output has the form Expression_Task={TASK_TEMPLATE_ID=5,EXPRESSION_ID=null}, with
		// null printed for unset ids.
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTaskTemplateId());
		sb.append(comma);
		sb.append("EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getExpressionId());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as a marker byte, 'p' for null or 's' followed by its 8-byte long.
		// The break skips the long for null. Both null gives 2 bytes, and both set gives 18.
		do
		{
		if(this.taskTemplateId == null)
		{
			out.writeByte('p');
			break;
		}
		out.writeByte('s');
		out.writeLong(this.taskTemplateId);
		}
		while(false);
		do
		{
		if(this.expressionId == null)
		{
			out.writeByte('p');
			break;
		}
		out.writeByte('s');
		out.writeLong(this.expressionId);
		}
		while(false);
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Reads must follow the exact order and format of writeExternal. Any byte other than 'p'
		// is taken as "value follows". A null field is left untouched, so it keeps whatever value
		// the object already had. The parent dataset and beans are not serialized.
		do
			if(in.readByte()!='p')
				this.taskTemplateId = in.readLong();
		while(false);
		do
			if(in.readByte()!='p')
				this.expressionId = in.readLong();
		while(false);
	}

	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Expression_Task","TASK_TEMPLATE_ID",taskTemplateId,0);
	}
	
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Expression_Task","TASK_TEMPLATE_ID",taskTemplateId,4);
	}
	
	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	{
		return new BeanPredicate("Expression_Task","TASK_TEMPLATE_ID",taskTemplateId,5);
	}
	
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Expression_Task","TASK_TEMPLATE_ID",taskTemplateId,8);
	}

	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Expression_Task","TASK_TEMPLATE_ID",taskTemplateId,6);
	}
	
	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	{
		return new BeanPredicate("Expression_Task","TASK_TEMPLATE_ID",taskTemplateId,7);
	}
	
	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Expression_Task","TASK_TEMPLATE_ID",taskTemplateId,1);
	}
	
	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Expression_Task","TASK_TEMPLATE_ID",taskTemplateId,9);
	}

	public static BeanPredicate expressionIdEqual(Long expressionId)
	{
		return new BeanPredicate("Expression_Task","EXPRESSION_ID",expressionId,0);
	}
	
	public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId)
	{
		return new BeanPredicate("Expression_Task","EXPRESSION_ID",expressionId,4);
	}
	
	public static BeanPredicate expressionIdGreaterThan(Long expressionId)
	{
		return new BeanPredicate("Expression_Task","EXPRESSION_ID",expressionId,5);
	}
	
	public static BeanPredicate expressionIdIn(List<Long> expressionId)
	{
		return new BeanPredicate("Expression_Task","EXPRESSION_ID",expressionId,8);
	}

	public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId)
	{
		return new BeanPredicate("Expression_Task","EXPRESSION_ID",expressionId,6);
	}
	
	public static BeanPredicate expressionIdLessThan(Long expressionId)
	{
		return new BeanPredicate("Expression_Task","EXPRESSION_ID",expressionId,7);
	}
	
	public static BeanPredicate expressionIdNotEqual(Long expressionId)
	{
		return new BeanPredicate("Expression_Task","EXPRESSION_ID",expressionId,1);
	}
	
	public static BeanPredicate expressionIdNotIn(List<Long> expressionId)
	{
		return new BeanPredicate("Expression_Task","EXPRESSION_ID",expressionId,9);
	}

	/**
	 * Task_Templates is the base table and Expression_Task the referencing table, joined on
	 * TASK_TEMPLATE_ID.
	 */
	public static Join getTaskTemplateIdJoin(int jointype)
	{
		String[] baseColumns=new String[]{"TASK_TEMPLATE_ID"};
		String[] refColumns=new String[]{"TASK_TEMPLATE_ID"};
		return new Join("Task_Templates","Expression_Task",baseColumns,refColumns,jointype);
	}
	
	/**
	 * This is the same join with base and referenced tables swapped.
	 */
	public static Join getReversedTaskTemplateIdJoin(int jointype)
	{
		String[] refColumns=new String[]{"TASK_TEMPLATE_ID"};
		String[] baseColumns=new String[]{"TASK_TEMPLATE_ID"};
		return new Join("Expression_Task","Task_Templates",baseColumns,refColumns,jointype);
	}
	
	public static Join getTaskTemplateIdJoin(int jointype, String baseTable, String refTable)
	{
		String[] baseColumns=new String[]{"TASK_TEMPLATE_ID"};
		String[] refColumns=new String[]{"TASK_TEMPLATE_ID"};
		// A null or empty alias yields the plain table name, and any other alias is applied to the
		// table.
		Table base = (baseTable == null || baseTable.isEmpty()) ? new Table("Task_Templates") : new Table("Task_Templates", baseTable);
		Table ref = (refTable == null || refTable.isEmpty()) ? new Table("Expression_Task") : new Table("Expression_Task", refTable);
		return new Join(base, ref ,baseColumns,refColumns,jointype);
	}
	
	public static Join getReversedTaskTemplateIdJoin(int jointype, String baseTable, String refTable)
	{
		String[] refColumns=new String[]{"TASK_TEMPLATE_ID"};
		String[] baseColumns=new String[]{"TASK_TEMPLATE_ID"};
		Table ref = (refTable == null || refTable.isEmpty()) ? new Table("Task_Templates") : new Table("Task_Templates", refTable);
		Table base = (baseTable == null || baseTable.isEmpty()) ? new Table("Expression_Task") : new Table("Expression_Task", baseTable);
		return new Join(base,ref,baseColumns,refColumns,jointype);
	}
	
	/**
	 * Expressions is the base table and Expression_Task the referencing table, joined on
	 * EXPRESSION_ID.
	 */
	public static Join getExpressionIdJoin(int jointype)
	{
		String[] baseColumns=new String[]{"EXPRESSION_ID"};
		String[] refColumns=new String[]{"EXPRESSION_ID"};
		return new Join("Expressions","Expression_Task",baseColumns,refColumns,jointype);
	}
	
	public static Join getReversedExpressionIdJoin(int jointype)
	{
		String[] refColumns=new String[]{"EXPRESSION_ID"};
		String[] baseColumns=new String[]{"EXPRESSION_ID"};
		return new Join("Expression_Task","Expressions",baseColumns,refColumns,jointype);
	}
	
	public static Join getExpressionIdJoin(int jointype, String baseTable, String refTable)
	{
		String[] baseColumns=new String[]{"EXPRESSION_ID"};
		String[] refColumns=new String[]{"EXPRESSION_ID"};
		Table base = (baseTable == null || baseTable.isEmpty()) ? new Table("Expressions") : new Table("Expressions", baseTable);
		Table ref = (refTable == null || refTable.isEmpty()) ? new Table("Expression_Task") : new Table("Expression_Task", refTable);
		return new Join(base, ref ,baseColumns,refColumns,jointype);
	}
	
	public static Join getReversedExpressionIdJoin(int jointype, String baseTable, String refTable)
	{
		String[] refColumns=new String[]{"EXPRESSION_ID"};
		String[] baseColumns=new String[]{"EXPRESSION_ID"};
		Table ref = (refTable == null || refTable.isEmpty()) ? new Table("Expressions") : new Table("Expressions", refTable);
		Table base = (baseTable == null || baseTable.isEmpty()) ? new Table("Expression_Task") : new Table("Expression_Task", baseTable);
		return new Join(base,ref,baseColumns,refColumns,jointype);
	}
	

	
}
