/*
 * Holds one Str_Task_To_Str row, pairing a string expression id with a task template id, as an
 * in-memory entity whose identity is STRING_EXPRESSION_ID alone. Values arrive through either
 * update method or readExternal, and getRowWithPK, getPrimaryKeyCriteria and getPrimaryKey turn
 * the key back into database or data-set lookups. Once the entity sits in its parent data set,
 * updateRelations resolves both ids to the String_Expressions and Task_Templates entities held
 * there and records the links. The static predicate factories and evaluate share one set of
 * operator codes, so a predicate built here can be tested against any instance.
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

public class Str_Task_To_Str implements Entity, Externalizable
{
	static final long serialVersionUID=285277389L;
    
    /**
     * Externalizable deserialization creates the object through this public no-arg constructor
     * before readExternal fills it, so it must stay public and argument-free.
     */
    public Str_Task_To_Str()
    {
	this.hashCode=-1;
    }
    /**
     * A value of -1 means the hash has not been computed yet; hashCode fills it lazily.
     */
    private int hashCode;
    private EntityDataSet parentDataSet=null;
	
	public Str_Task_To_Str(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Copies only the two id values, not the resolved beans, so the copy needs updateRelations
	 * against its own data set before those beans are available.
	 */
	public Str_Task_To_Str(EntityDataSet parentDataSet,Str_Task_To_Str source)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
    	 this.stringExpressionId=source.getStringExpressionId();this.taskTemplateId=source.getTaskTemplateId();    }
    /**
     * Key that identifies an entity inside a data set by STRING_EXPRESSION_ID only, matching
     * equals and hashCode of the entity itself.
     */
    public static class StrTaskToStrEntityKey implements EntityKey
    {
	private final int hashCode;
	private final long stringExpressionId;
    	/**
    	 * The hash is computed once, since the id is final; Long.hashCode folds the high and low
    	 * 32 bits, so 5 hashes to 5 and 4294967297 hashes to 1 XOR 1 = 0.
    	 */
    	public StrTaskToStrEntityKey(long stringExpressionId) {
		this.stringExpressionId=stringExpressionId;
		this.hashCode=Long.hashCode(stringExpressionId)
			;
	}
	public boolean equals(Object object)
	{
		if (this == object)
		{
            		return true;
		}
		// Comparing getClass rather than using instanceof means an instance of a subclass is never
		// equal to this key.
		if (object == null || getClass() != object.getClass())
		{
            		return false;
		}
		StrTaskToStrEntityKey passedEntityKey = (StrTaskToStrEntityKey) object;
		if(this.	stringExpressionId!=passedEntityKey.stringExpressionId)
		{
			return false;
		}
		return true;
    }

	public int hashCode()
	{
		return this.hashCode;
	}
	public String toString()
	{
		return "["+this.stringExpressionId+"]";	}
}	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Str_Task_To_Str(parentDataSet,this);
	}
	public String getTableNameInDataBase()
	{
		return "Str_Task_To_Str";
	}
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	/**
	 * Unboxing into the key's primitive long throws NullPointerException when stringExpressionId
	 * is still null.
	 */
	public EntityKey getPrimaryKey()
	{
	return new StrTaskToStrEntityKey(this.stringExpressionId);	}
	public Row getRowWithPK()
	{
	Row row=new Row("Str_Task_To_Str");
		row.set("STRING_EXPRESSION_ID",this.stringExpressionId);
		return row;
	}
	/**
	 * Uses operator code 0, the same code that evaluate and stringExpressionIdEqual treat as
	 * equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
Column STRING_EXPRESSION_IDColumn=new Column("Str_Task_To_Str","STRING_EXPRESSION_ID");
		pkCriteria=new Criteria(STRING_EXPRESSION_IDColumn,this.stringExpressionId,0);
		return pkCriteria;
	}
	/**
	 * The same array is handed out by getPKColumnDetails and consulted by isPrimaryKey.
	 */
	private static String[] pkColumns={"STRING_EXPRESSION_ID"};
private Long stringExpressionId;
private Long taskTemplateId;
/**
 * Filled only by updateRelations with the String_Expressions entity whose id matches
 * stringExpressionId.
 */
private String_Expressions stringExpressionIdBean;
private Task_Templates taskTemplateIdBean;

    	public static String[] getPKColumnDetails()
    	{
		return pkColumns;
	}
/**
 * True only if every given name is a key column, so "STRING_EXPRESSION_ID" gives true, adding
 * "TASK_TEMPLATE_ID" gives false, and an empty argument list gives true because the loop never
 * runs.
 */
public static boolean	isPrimaryKey(String... keys){
		for(int i=0;i<keys.length;i++){
            		if(!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
        	}
		return true;
	}
	/**
	 * Returns null both for an unknown column name and for a known column whose value is null, so
	 * callers cannot tell these apart from the result.
	 */
	public Object get(String columnName)
	{
			if("STRING_EXPRESSION_ID".equals(columnName))
			{
				return this.getStringExpressionId();
			}
			if("TASK_TEMPLATE_ID".equals(columnName))
			{
				return this.getTaskTemplateId();
			}
		return null;	}
	public void setStringExpressionId(Long stringExpressionId)
	{
		this.stringExpressionId=stringExpressionId;
	}
	public Long getStringExpressionId()
	{
		return this.stringExpressionId;
	}
	public void setTaskTemplateId(Long taskTemplateId)
	{
		this.taskTemplateId=taskTemplateId;
	}
	public Long getTaskTemplateId()
	{
		return this.taskTemplateId;
	}
	public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean)
	{
		this.stringExpressionIdBean=stringExpressionIdBean;
	}
	public String_Expressions getStringExpressionIdBean()
	{
		return this.stringExpressionIdBean;
	}
	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
	{
		this.taskTemplateIdBean=taskTemplateIdBean;
	}
	public Task_Templates getTaskTemplateIdBean()
	{
		return this.taskTemplateIdBean;
	}
	/**
	 * Wrapping the single equality predicate in allPredicate yields a predicate that is true
	 * exactly when that one predicate is true.
	 */
	public static Predicate getPKPredicate(Long stringExpressionId)
    {
        return PredicateUtils.allPredicate(new Predicate[]{
                stringExpressionIdEqual(stringExpressionId)
                    });
    }
        /**
         * A null row is ignored; otherwise both columns are overwritten, including with null, and
         * a non-Long value throws ClassCastException.
         */
        public void update(Row row) throws DataAccessException,IllegalArgumentException
        {
        if(row==null)
            {            	return;
            }
            if(!( row.getOriginalTableName().equals(this.getTableNameInDataBase())))
            {
            	throw new IllegalArgumentException("Tablenames do not match");
            }
            	this.setStringExpressionId((Long)row.get("STRING_EXPRESSION_ID"));
		this.setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
        }
    /**
     * Positions 0 and 1 must hold STRING_EXPRESSION_ID and TASK_TEMPLATE_ID in that order for the
     * casts to succeed.
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row!=null)
        {
            if(!( row.getTableName().equals(this.getTableNameInDataBase())))
                {
                   throw new IllegalArgumentException("Table names do not match");
                }
            if(row.allColumnValuesPresent()){
                this.setStringExpressionId((Long)row.get(0));
                this.setTaskTemplateId((Long)row.get(1));
            }else{
                if(row.isColumnValuePresent(0)){
                    this.setStringExpressionId((Long)row.get(0));
                }
                 if(row.isColumnValuePresent(1)){
                    this.setTaskTemplateId((Long)row.get(1));
                }
             }
        }
    }

		/**
		 * Requires parentDataSet to be set, since it is dereferenced for every non-null id; a null
		 * id or a failed lookup leaves that bean field unchanged.
		 */
		public void updateRelations()
		{
						String_Expressions strTaskToStrFkEntity = null;
			if(stringExpressionId != null)
			{
				// When the id is the referenced table's own key, a direct key lookup is possible;
				// otherwise the data set is searched with an equality predicate.
				if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
				{
					String_Expressions.StringExpressionsEntityKey key=new String_Expressions.StringExpressionsEntityKey(this.stringExpressionId);
					strTaskToStrFkEntity =(String_Expressions) this.parentDataSet.getEntity("String_Expressions",key);
				}
				else
				{
					BeanPredicate strTaskToStrFkPredicate=String_Expressions.stringExpressionIdEqual(this.stringExpressionId);
					strTaskToStrFkEntity =(String_Expressions)this.parentDataSet.getEntity(strTaskToStrFkPredicate);
				}
			}
			if(strTaskToStrFkEntity!= null)
			{
				this.setStringExpressionIdBean(strTaskToStrFkEntity);
				// Registers this entity under the STRING_EXPRESSION_ID relation of the found
				// entity so the data set can navigate from it back to this row.
				parentDataSet.updateRelationIndex(strTaskToStrFkEntity, this, "STRING_EXPRESSION_ID");
			}			Task_Templates strTaskToStrFk2Entity = null;
			if(taskTemplateId != null)
			{
				// Same key-or-predicate choice as above, applied to the Task_Templates reference.
				if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
				{
					Task_Templates.TaskTemplatesEntityKey key=new Task_Templates.TaskTemplatesEntityKey(this.taskTemplateId);
					strTaskToStrFk2Entity =(Task_Templates) this.parentDataSet.getEntity("Task_Templates",key);
				}
				else
				{
					BeanPredicate strTaskToStrFk2Predicate=Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
					strTaskToStrFk2Entity =(Task_Templates)this.parentDataSet.getEntity(strTaskToStrFk2Predicate);
				}
			}
			if(strTaskToStrFk2Entity!= null)
			{
				this.setTaskTemplateIdBean(strTaskToStrFk2Entity);
				parentDataSet.updateRelationIndex(strTaskToStrFk2Entity, this, "TASK_TEMPLATE_ID");
			}		}

	/**
	 * Operator codes 0, 1, 4, 5, 6, 7, 8 and 9 map to equal, notEqual, greaterThanOrEqual,
	 * greaterThan, lessThanOrEqual, lessThan, in and notIn; any other code or column name falls
	 * through to false.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
			if("STRING_EXPRESSION_ID".equals(columnName))
			{
				switch(operator)
				{
					case 0:
					{
						return BeanPredicateUtil.equal(this.getStringExpressionId(),value);
					}
					case 1:
					{
						return BeanPredicateUtil.notEqual(this.getStringExpressionId(),value);
					}
					case 4:
					{
						// The ordering operators cast value to Long and the set operators to
						// Collection, so a value of another type throws ClassCastException instead
						// of returning false.
						return BeanPredicateUtil.greaterThanOrEqual(this.getStringExpressionId(),(Long)value);
					}
					case 5:
					{
						return BeanPredicateUtil.greaterThan(this.getStringExpressionId(),(Long)value);
					}
					case 6:
					{
						return BeanPredicateUtil.lessThanOrEqual(this.getStringExpressionId(),(Long)value);
					}
					case 7:
					{
						return BeanPredicateUtil.lessThan(this.getStringExpressionId(),(Long)value);
					}
					case 8:
					{
						return BeanPredicateUtil.in(this.getStringExpressionId(),(Collection)value);
					}
					case 9:
					{
						return BeanPredicateUtil.notIn(this.getStringExpressionId(),(Collection)value);
					}
				}
			}
 			else if("TASK_TEMPLATE_ID".equals(columnName))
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
						return BeanPredicateUtil.in(this.getTaskTemplateId(),(Collection)value);
					}
					case 9:
					{
						return BeanPredicateUtil.notIn(this.getTaskTemplateId(),(Collection)value);
					}
				}
			}
			return false;
    }
	/**
	 * Only stringExpressionId is compared, so two rows with the same id but different task
	 * templates are equal, and two rows with null ids are equal too.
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
		if (!(object instanceof Str_Task_To_Str))
		{
		 return false;
		}
		Str_Task_To_Str passedStr_Task_To_Str = (Str_Task_To_Str) object;
		boolean isPassedStringExpressionIdNull=passedStr_Task_To_Str.getStringExpressionId()==null;
		boolean isThisStringExpressionIdNull=this.stringExpressionId==null;

		if(!(isPassedStringExpressionIdNull || isThisStringExpressionIdNull))
		{
			if(!passedStr_Task_To_Str.getStringExpressionId().equals(this.stringExpressionId))
			{
					return false;
			}
		}
		else
		{
			if(isPassedStringExpressionIdNull!=isThisStringExpressionIdNull)
			{
				return false;
			}

		}		return true;
	}
	/**
	 * The hash is -1 plus the id's hash, computed on first call and then kept even if the id
	 * changes later; an id of 5 gives 4, while a null id leaves -1 and the check repeats on every
	 * call.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
		if(this.stringExpressionId != null)
		{
		this.hashCode += this.stringExpressionId.hashCode();
		}
		}
		return this.hashCode;
	}
	/**
	 * Produces text such as Str_Task_To_Str={STRING_EXPRESSION_ID=5,TASK_TEMPLATE_ID=7}, with null
	 * printed for a missing value.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
			sb.append("STRING_EXPRESSION_ID");
			sb.append(equal);
			sb.append(this.getStringExpressionId());
			sb.append(comma);
			sb.append("TASK_TEMPLATE_ID");
			sb.append(equal);
			sb.append(this.getTaskTemplateId());
		sb.append("}");  		return sb.toString();
	}
	// Each value is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.stringExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.stringExpressionId);
		}
		if(this.taskTemplateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.taskTemplateId);
		}
	}
	/**
	 * Reads the fields in the same order writeExternal writes them; any marker other than 'p' is
	 * taken as a present value, and after 'p' the field keeps its current value.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte() !=  'p')
		{
			this.stringExpressionId = in.readLong();
		}
		if(in.readByte() !=  'p')
		{
			this.taskTemplateId = in.readLong();
		}
	}
	/**
	 * Each factory below builds a BeanPredicate on this table using the same operator codes that
	 * evaluate understands, for example 0 for equality here.
	 */
	public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId)
	{
		return new BeanPredicate("Str_Task_To_Str","STRING_EXPRESSION_ID",stringExpressionId,0);
	}
	public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId)
	{
		return new BeanPredicate("Str_Task_To_Str","STRING_EXPRESSION_ID",stringExpressionId,4);
	}
	public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId)
	{
		return new BeanPredicate("Str_Task_To_Str","STRING_EXPRESSION_ID",stringExpressionId,5);
	}
	/**
	 * The in and not-in factories take a list, which evaluate later casts to Collection.
	 */
	public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId)
	{
		return new BeanPredicate("Str_Task_To_Str","STRING_EXPRESSION_ID",stringExpressionId,8);
	}
	public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId)
	{
		return new BeanPredicate("Str_Task_To_Str","STRING_EXPRESSION_ID",stringExpressionId,6);
	}
	public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId)
	{
		return new BeanPredicate("Str_Task_To_Str","STRING_EXPRESSION_ID",stringExpressionId,7);
	}
	public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId)
	{
		return new BeanPredicate("Str_Task_To_Str","STRING_EXPRESSION_ID",stringExpressionId,1);
	}
	public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId)
	{
		return new BeanPredicate("Str_Task_To_Str","STRING_EXPRESSION_ID",stringExpressionId,9);
	}
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Str_Task_To_Str","TASK_TEMPLATE_ID",taskTemplateId,0);
	}
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Str_Task_To_Str","TASK_TEMPLATE_ID",taskTemplateId,4);
	}
	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	{
		return new BeanPredicate("Str_Task_To_Str","TASK_TEMPLATE_ID",taskTemplateId,5);
	}
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Str_Task_To_Str","TASK_TEMPLATE_ID",taskTemplateId,8);
	}
	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Str_Task_To_Str","TASK_TEMPLATE_ID",taskTemplateId,6);
	}
	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	{
		return new BeanPredicate("Str_Task_To_Str","TASK_TEMPLATE_ID",taskTemplateId,7);
	}
	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Str_Task_To_Str","TASK_TEMPLATE_ID",taskTemplateId,1);
	}
	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Str_Task_To_Str","TASK_TEMPLATE_ID",taskTemplateId,9);
	}
    	/**
    	 * Joins String_Expressions as the base table to Str_Task_To_Str on STRING_EXPRESSION_ID,
    	 * which has the same name in both tables.
    	 */
    	public static Join getStringExpressionIdJoin(int joinType)
		{
			String[] baseColumns={"STRING_EXPRESSION_ID"};
			String[] refColumns={"STRING_EXPRESSION_ID"};
			return new Join("String_Expressions","Str_Task_To_Str",baseColumns,refColumns,joinType);
		}
		/**
		 * Same columns with the tables swapped, so Str_Task_To_Str becomes the base table.
		 */
		public static Join getReversedStringExpressionIdJoin(int joinType)
		{
			String[] refColumns={"STRING_EXPRESSION_ID"};
			String[] baseColumns={"STRING_EXPRESSION_ID"};
			return new Join("Str_Task_To_Str","String_Expressions",baseColumns,refColumns,joinType);
		}

    	/**
    	 * A null or empty alias falls back to the plain table name, so passing null for both gives
    	 * the same tables as the alias-free overload.
    	 */
    	public static Join getStringExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
			String[] baseColumns={"STRING_EXPRESSION_ID"};
			String[] refColumns={"STRING_EXPRESSION_ID"};
			Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("String_Expressions",baseTableAlias):new Table("String_Expressions");
			Table refTable=refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Str_Task_To_Str",refTableAlias):new Table("Str_Task_To_Str");
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		}
		/**
		 * Here baseTableAlias applies to Str_Task_To_Str and refTableAlias to String_Expressions,
		 * the reverse of the non-reversed overload.
		 */
		public static Join getReversedStringExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
			String[] refColumns={"STRING_EXPRESSION_ID"};
			String[] baseColumns={"STRING_EXPRESSION_ID"};
			Table refTable=refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("String_Expressions",refTableAlias):new Table("String_Expressions");
			Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Str_Task_To_Str",baseTableAlias):new Table("Str_Task_To_Str");
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		}
    	/**
    	 * Joins Task_Templates as the base table to Str_Task_To_Str on TASK_TEMPLATE_ID.
    	 */
    	public static Join getTaskTemplateIdJoin(int joinType)
		{
			String[] baseColumns={"TASK_TEMPLATE_ID"};
			String[] refColumns={"TASK_TEMPLATE_ID"};
			return new Join("Task_Templates","Str_Task_To_Str",baseColumns,refColumns,joinType);
		}
		public static Join getReversedTaskTemplateIdJoin(int joinType)
		{
			String[] refColumns={"TASK_TEMPLATE_ID"};
			String[] baseColumns={"TASK_TEMPLATE_ID"};
			return new Join("Str_Task_To_Str","Task_Templates",baseColumns,refColumns,joinType);
		}

    	/**
    	 * Null or empty aliases fall back to unaliased tables, as in the string expression join.
    	 */
    	public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
			String[] baseColumns={"TASK_TEMPLATE_ID"};
			String[] refColumns={"TASK_TEMPLATE_ID"};
			Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Task_Templates",baseTableAlias):new Table("Task_Templates");
			Table refTable=refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Str_Task_To_Str",refTableAlias):new Table("Str_Task_To_Str");
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		}
		/**
		 * Here baseTableAlias applies to Str_Task_To_Str and refTableAlias to Task_Templates,
		 * matching the swapped table order.
		 */
		public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
			String[] refColumns={"TASK_TEMPLATE_ID"};
			String[] baseColumns={"TASK_TEMPLATE_ID"};
			Table refTable=refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Task_Templates",refTableAlias):new Table("Task_Templates");
			Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Str_Task_To_Str",baseTableAlias):new Table("Str_Task_To_Str");
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		}	}
