/*
 * Maps one row of the NView_Criteria_Task table, which links a task template id to a boolean
 * expression id, to an entity held in an EntityDataSet. Values come in from a persistence Row or a
 * positional EntityRow through the update methods. updateRelations then resolves both ids against
 * the parent data set, stores the matching Task_Templates and Boolean_Expressions beans and
 * records each link in the data set's relation index. Static helpers build BeanPredicates,
 * Criteria and Joins on the two columns, and evaluate tests a column of this instance against a
 * value using the same numeric operator codes. Identity (equals, hashCode, the entity key) rests
 * on taskTemplateId alone; the two ids are the only state that is externalized.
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

public class NView_Criteria_Task implements Entity ,Externalizable
{
    static final long serialVersionUID = -1818224403L;
    /**
     * Cached hash, where -1 means not yet computed; every constructor resets it to -1.
     */
    private int hashCode=-1;
    /**
     * Lookup scope for updateRelations; it is not externalized, so it stays null after the no-arg
     * constructor or readExternal until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Default empty constructor to support Externalizable
     */
    public NView_Criteria_Task()
    {
	super();
	 // parentDataSet is left null here, so updateRelations cannot resolve any non-null id until a
	 // data set is supplied.
	 hashCode=-1;
    }

    /**
     * Creating instance from EntityDataSet
     */
    public NView_Criteria_Task(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode=-1;
    }

    /**
     * Creating copy of entity from EntityDataSet
     */
    public NView_Criteria_Task(EntityDataSet parentDataSet, NView_Criteria_Task source)
    {
	// Only the two ids are copied; the resolved beans are not, so the copy has no beans until
	// updateRelations runs against its own data set.
	NView_Criteria_Task nView_Criteria_Task=(NView_Criteria_Task)source;
	this.parentDataSet = parentDataSet;
	hashCode=-1;
	this.taskTemplateId=nView_Criteria_Task.getTaskTemplateId();
	this.booleanExpressionId=nView_Criteria_Task.getBooleanExpressionId();
    }

    /**
     * Class to represent unique key of NView_Criteria_Task entity
     */
    public static class NViewCriteriaTaskEntityKey implements EntityKey
    {
	/**
	 * Computed once in the constructor because the key is immutable; for example, id 10 gives
	 * Long.hashCode(10) = 10.
	 */
	private final int hashCode;
	private final long taskTemplateId;
	
	public NViewCriteriaTaskEntityKey(long taskTemplateId)
	{
	    this.taskTemplateId = taskTemplateId;
	    hashCode=Long.hashCode(taskTemplateId);
	}

	@Override
	public boolean equals(Object object)
	{
	    if (this == object)
	    {
		return true;
	    }
	    
	    // Requires the exact same class, so a subclass instance of the key never equals this one.
	    if (object == null || getClass() != object.getClass())
	    {
		return false;
	    }
	    
	    NViewCriteriaTaskEntityKey passedEntityKey = (NViewCriteriaTaskEntityKey)object;
	    
	    if (taskTemplateId != passedEntityKey.taskTemplateId)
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
	    // Renders as the bracketed id, for example "[10]".
	    return "["+taskTemplateId+"]";
	}
	
	
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
	// Delegates to the copy constructor, which binds the copy to the given data set and copies
	// only the ids.
	return new NView_Criteria_Task(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase()
    {
        return "NView_Criteria_Task";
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
	// taskTemplateId is unboxed into the key's long parameter, so this throws NullPointerException
	// while the id is still null.
	return new NViewCriteriaTaskEntityKey(taskTemplateId);
    }
    @Override
    public Row getRowWithPK()
    {
	Row row = new Row("NView_Criteria_Task");
	// Only the primary key column is set; BOOLEAN_EXPRESSION_ID is left out of this row.
	row.set("TASK_TEMPLATE_ID",this.taskTemplateId);
	return row;
    }
    
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
	Criteria pkCriteria=null;
	// Builds an equality criterion on the primary key column, using the table name as the column's
	// table.
	Column TASK_TEMPLATE_IDColumn = new Column("NView_Criteria_Task", "TASK_TEMPLATE_ID");
	// 0: equal comparison
	pkCriteria=new Criteria(TASK_TEMPLATE_IDColumn, this.taskTemplateId, 0);
	return pkCriteria;
    }

    /**
     * Primary key columns in db
     */
    private static String[] pkColumns = new String[]{"TASK_TEMPLATE_ID"};

    /**
     * Primary key value; the only field consulted by equals, hashCode and getPrimaryKey.
     */
    private Long taskTemplateId;
    private Long booleanExpressionId;
    /**
     * Filled only by updateRelations or the setter; left null when no matching entity is in the
     * data set.
     */
    private Task_Templates taskTemplateIdBean; 
    private Boolean_Expressions booleanExpressionIdBean; 


    public static String[] getPKColumnDetails()
    {
	// Returns the same static array that isPrimaryKey checks against.
	return pkColumns;
    }

    public static boolean isPrimaryKey(String... keys)
    {
	// True only when every given name is a key column: ("TASK_TEMPLATE_ID") gives true,
	// ("TASK_TEMPLATE_ID","BOOLEAN_EXPRESSION_ID") gives false, and an empty argument list gives
	// true.
	for(int i=0;i<keys.length;i++)
	{
	    if(!ArrayUtils.contains(pkColumns, keys[i]))
	    {
		return false;
	    }
	}
	return true;
    }

    @Override
    public Object get(String columnName)
    {
        Object value = null;
        // Any other column name, including null, yields null rather than an error.
        if ("TASK_TEMPLATE_ID".equals(columnName))
        {
            value = getTaskTemplateId();
        }
        else if ("BOOLEAN_EXPRESSION_ID".equals(columnName))
        {
            value = getBooleanExpressionId();
        }
        return value;
    }


    public void setTaskTemplateId(Long taskTemplateId)
    {
        this.taskTemplateId = taskTemplateId;
    }

    public Long getTaskTemplateId()
    {
        return taskTemplateId;
    }

    public void setBooleanExpressionId(Long booleanExpressionId)
    {
        this.booleanExpressionId = booleanExpressionId;
    }

    public Long getBooleanExpressionId()
    {
        return booleanExpressionId;
    }

    public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
    {
        this.taskTemplateIdBean = taskTemplateIdBean;
    }

    public Task_Templates getTaskTemplateIdBean()
    {
        return this.taskTemplateIdBean;
    }

    public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean)
    {
        this.booleanExpressionIdBean = booleanExpressionIdBean;
    }

    public Boolean_Expressions getBooleanExpressionIdBean()
    {
        return this.booleanExpressionIdBean;
    }

    /**
     * Get PKPredicate
     */
    public static Predicate getPKPredicate(Long taskTemplateId)
    {
	// Wraps a single equality predicate in an all-of predicate, so the result holds exactly when
	// that one predicate holds.
	Predicate predicate= PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
	return predicate;
    }


    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
	if(row==null)
	{
	    // A null row is ignored and the current values are kept.
	    return;
	}
	// Compares against the row's original table name, so a row from any other table is rejected
	// before any field changes.
	if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
	{
	    throw new IllegalArgumentException("Tablenames do not match");
	}
	
	// Both fields are overwritten, so a null column value in the row clears the field; a non-Long
	// value throws ClassCastException.
	this.setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
	this.setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
    }
    
    @Override
    public void update(EntityRow row) throws SQLException {
	if(row==null)
	{
	    return;
	}
	if(!row.getTableName().equals(this.getTableNameInDataBase()))
	{
	    throw new IllegalArgumentException("Table names do not match");
	}        
	
	// EntityRow values are positional: index 0 is TASK_TEMPLATE_ID and index 1 is
	// BOOLEAN_EXPRESSION_ID, in the same order used by toString and get.
	if(row.allColumnValuesPresent())
	{
	    this.setTaskTemplateId((Long)row.get(0));
	    this.setBooleanExpressionId((Long)row.get(1));
	}
	else
	{
	    // For a partial row only the columns present are written, and the others keep their
	    // earlier values; for example, a row carrying just index 1 changes only
	    // booleanExpressionId.
	    if(row.isColumnValuePresent(0))
	    {
		this.setTaskTemplateId((Long)row.get(0));
	    }
	    if(row.isColumnValuePresent(1))
	    {
		this.setBooleanExpressionId((Long)row.get(1));
	    }
	}
    }


    @Override
    public void updateRelations()
    {
        // Resolves the task template first. The ids must already be set through update or the
        // setters, and parentDataSet must be non-null whenever an id is.
        Task_Templates nviewCriteriaTaskFk1Entity = null;
	if(this.taskTemplateId!=null)
	{
	    // When TASK_TEMPLATE_ID is Task_Templates' own primary key, a direct key lookup is used;
	    // otherwise the data set is searched with an equality predicate.
	    if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
	    {
		Task_Templates.TaskTemplatesEntityKey key=new Task_Templates.TaskTemplatesEntityKey(taskTemplateId);
		nviewCriteriaTaskFk1Entity = (Task_Templates)this.parentDataSet.getEntity("Task_Templates",key);
	    }
	    else
	    {
		BeanPredicate nviewCriteriaTaskFk1Predicate = Task_Templates.taskTemplateIdEqual(taskTemplateId);
		nviewCriteriaTaskFk1Entity = (Task_Templates)this.parentDataSet.getEntity(nviewCriteriaTaskFk1Predicate);
	    }
	}

	// If nothing matched, or the id is null, the previously stored bean and the relation index are
	// left untouched.
	if(nviewCriteriaTaskFk1Entity!=null)
	{
	    this.setTaskTemplateIdBean(nviewCriteriaTaskFk1Entity);
	    this.parentDataSet.updateRelationIndex(nviewCriteriaTaskFk1Entity,this,"TASK_TEMPLATE_ID");
	}

        // Same resolution for the boolean expression, which runs independently of whether the task
        // template was found.
        Boolean_Expressions nviewCriteriaTaskFk2Entity = null;
	if(this.booleanExpressionId!=null)
	{
	    // Chooses a key lookup or a predicate search exactly as for the task template above.
	    if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
	    {
		Boolean_Expressions.BooleanExpressionsEntityKey key=new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
		nviewCriteriaTaskFk2Entity = (Boolean_Expressions)this.parentDataSet.getEntity("Boolean_Expressions",key);
	    }
	    else
	    {
		BeanPredicate nviewCriteriaTaskFk2Predicate = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
		nviewCriteriaTaskFk2Entity = (Boolean_Expressions)this.parentDataSet.getEntity(nviewCriteriaTaskFk2Predicate);
	    }
	}

	if(nviewCriteriaTaskFk2Entity!=null)
	{
	    this.setBooleanExpressionIdBean(nviewCriteriaTaskFk2Entity);
	    this.parentDataSet.updateRelationIndex(nviewCriteriaTaskFk2Entity,this,"BOOLEAN_EXPRESSION_ID");
	}
    }

    /**
     * Operators: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
     * 6 less or equal, 7 less than, 8 in, 9 not in
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator)
    {
        // Column names are matched exactly; an unknown name falls through to false.
        if ("TASK_TEMPLATE_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                {
                    // Equality compares against the raw value, with no cast applied.
                    return BeanPredicateUtil.equal(getTaskTemplateId(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(getTaskTemplateId(),value);
                }
                case 4:
                {
                    // The ordering operators cast value to Long, so any other type throws
                    // ClassCastException.
                    return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(),(Long)value );
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(getTaskTemplateId(),(Long)value );
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(),(Long)value );
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(getTaskTemplateId(),(Long)value );
                }
                case 8:
                {
                    // The in and not-in operators expect value to be a Collection.
                    return BeanPredicateUtil.in(getTaskTemplateId(),(Collection)value );
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(getTaskTemplateId(),(Collection)value );
                }
            }    
        }
        else if ("BOOLEAN_EXPRESSION_ID".equals(columnName))
        {
            switch(operator)
            {
                // Same operator handling as above, applied to booleanExpressionId.
                case 0:
                {
                    return BeanPredicateUtil.equal(getBooleanExpressionId(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(getBooleanExpressionId(),value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(),(Long)value );
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(getBooleanExpressionId(),(Long)value );
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(),(Long)value );
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(getBooleanExpressionId(),(Long)value );
                }
                case 8:
                {
                    return BeanPredicateUtil.in(getBooleanExpressionId(),(Collection)value );
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(getBooleanExpressionId(),(Collection)value );
                }
            }    
        }
        // Reached for an unknown column or for an operator code missing from the switch, such as 2
        // or 3.
        return false;
    }

    @Override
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
		
	// Uses instanceof, so a subclass instance can compare equal to this one.
	if(!(object instanceof NView_Criteria_Task))
	{
	    return false;
	}
	NView_Criteria_Task passedNView_Criteria_Task=(NView_Criteria_Task)object;
	
        // Two entities whose taskTemplateId are both null count as equal; when exactly one is null
        // they are unequal.
        boolean isPassedTaskTemplateIdNull = passedNView_Criteria_Task.getTaskTemplateId()==null;
        boolean isThisTaskTemplateIdNull = this.taskTemplateId==null;
        if(isPassedTaskTemplateIdNull || isThisTaskTemplateIdNull)
        {
            if(isPassedTaskTemplateIdNull!=isThisTaskTemplateIdNull)
            {
                return false;
            }
        }
        else
        {
            if(!(passedNView_Criteria_Task.getTaskTemplateId().equals(this.taskTemplateId)))
            {
                return false;
            }
        }
	// booleanExpressionId is not compared, so rows that share a task template id but differ in
	// expression are equal.
	return true;
    }
    
    @Override
    public int hashCode()
    {
	// Computed lazily from -1: id 10 gives -1 + 10 = 9, which is then cached. A null id leaves the
	// value at -1, so it is recomputed on each call. A later change to taskTemplateId does not
	// alter a value already cached.
	if(hashCode==-1)
	{
	    if(taskTemplateId!=null) 
	    hashCode+=taskTemplateId.hashCode();
	}
	return hashCode;
    }

    /**
     * Returns string representation of this object.
     */
    @Override
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        // For example, ids 10 and null give
        // "NView_Criteria_Task={TASK_TEMPLATE_ID=10,BOOLEAN_EXPRESSION_ID=null}".
        sb.append(getTableNameInDataBase()).append(equal).append("{");
        sb.append("TASK_TEMPLATE_ID").append(equal).append(getTaskTemplateId()).append(comma);
        sb.append("BOOLEAN_EXPRESSION_ID").append(equal).append(getBooleanExpressionId()).append("}");
        return sb.toString();
    }



    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Each id is written as a marker byte, 's' followed by the 8-byte long when present or 'p'
        // alone when null. Ids 10 and null therefore take 10 bytes: 's', the long 10, then 'p'.
        if (taskTemplateId != null) 
        {
            out.writeByte('s');
            out.writeLong(taskTemplateId);
        } 
        else 
        {
            // readExternal depends on this exact field order and marker scheme.
            out.writeByte('p');
        }
        if (booleanExpressionId != null) 
        {
            out.writeByte('s');
            out.writeLong(booleanExpressionId);
        } 
        else 
        {
            out.writeByte('p');
        }
    }
    
    @Override
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
    {
        // Any marker other than 'p' is taken to mean a long follows; for a 'p' marker the field
        // keeps its prior value, which is null on an instance made by the no-arg constructor.
        if(in.readByte()!='p') 
        {
            this.taskTemplateId = in.readLong();
        }
        if(in.readByte()!='p') 
        {
            this.booleanExpressionId = in.readLong();
        }
    }

    /**
     * Get taskTemplateId equal criteria
     *
     */
    
    public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
    {
        // Operator codes match those in evaluate: 0 equal, 1 not equal, 4 greater or equal, 5
        // greater than, 6 less or equal, 7 less than, 8 in, 9 not in.
        return new BeanPredicate("NView_Criteria_Task","TASK_TEMPLATE_ID",taskTemplateId,0); 
    }

    /**
     * Get taskTemplateId greater than or equal criteria
     *
     */
    
    public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
    {
        return new BeanPredicate("NView_Criteria_Task","TASK_TEMPLATE_ID",taskTemplateId,4); 
    }

    /**
     * Get taskTemplateId greater than criteria
     *
     */
    
    public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
    {
        return new BeanPredicate("NView_Criteria_Task","TASK_TEMPLATE_ID",taskTemplateId,5); 
    }

    /**
     * Get taskTemplateId in criteria
     *
     */
    
    public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
    {
        // The in and not-in factories pass the whole list as the predicate value.
        return new BeanPredicate("NView_Criteria_Task","TASK_TEMPLATE_ID",taskTemplateId,8); 
    }

    /**
     * Get taskTemplateId less than or equal criteria
     *
     */
    
    public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
    {
        return new BeanPredicate("NView_Criteria_Task","TASK_TEMPLATE_ID",taskTemplateId,6); 
    }

    /**
     * Get taskTemplateId less than criteria
     *
     */
    
    public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
    {
        return new BeanPredicate("NView_Criteria_Task","TASK_TEMPLATE_ID",taskTemplateId,7); 
    }

    /**
     * Get taskTemplateId not equal criteria
     *
     */
    
    public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
    {
        return new BeanPredicate("NView_Criteria_Task","TASK_TEMPLATE_ID",taskTemplateId,1); 
    }

    /**
     * Get taskTemplateId not in criteria
     *
     */
    
    public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
    {
        return new BeanPredicate("NView_Criteria_Task","TASK_TEMPLATE_ID",taskTemplateId,9); 
    }


    /**
     * Get booleanExpressionId equal criteria
     *
     */
    
    public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
    {
        // Same operator codes as the taskTemplateId factories, applied to BOOLEAN_EXPRESSION_ID.
        return new BeanPredicate("NView_Criteria_Task","BOOLEAN_EXPRESSION_ID",booleanExpressionId,0); 
    }

    /**
     * Get booleanExpressionId greater than or equal criteria
     *
     */
    
    public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
    {
        return new BeanPredicate("NView_Criteria_Task","BOOLEAN_EXPRESSION_ID",booleanExpressionId,4); 
    }

    /**
     * Get booleanExpressionId greater than criteria
     *
     */
    
    public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
    {
        return new BeanPredicate("NView_Criteria_Task","BOOLEAN_EXPRESSION_ID",booleanExpressionId,5); 
    }

    /**
     * Get booleanExpressionId in criteria
     *
     */
    
    public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId)
    {
        return new BeanPredicate("NView_Criteria_Task","BOOLEAN_EXPRESSION_ID",booleanExpressionId,8); 
    }

    /**
     * Get booleanExpressionId less than or equal criteria
     *
     */
    
    public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
    {
        return new BeanPredicate("NView_Criteria_Task","BOOLEAN_EXPRESSION_ID",booleanExpressionId,6); 
    }

    /**
     * Get booleanExpressionId less than criteria
     *
     */
    
    public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
    {
        return new BeanPredicate("NView_Criteria_Task","BOOLEAN_EXPRESSION_ID",booleanExpressionId,7); 
    }

    /**
     * Get booleanExpressionId not equal criteria
     *
     */
    
    public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
    {
        return new BeanPredicate("NView_Criteria_Task","BOOLEAN_EXPRESSION_ID",booleanExpressionId,1); 
    }

    /**
     * Get booleanExpressionId not in criteria
     *
     */
    
    public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId)
    {
        return new BeanPredicate("NView_Criteria_Task","BOOLEAN_EXPRESSION_ID",booleanExpressionId,9); 
    }



    /**
     * Get taskTemplateId join
     *
     */
    public static Join getTaskTemplateIdJoin(int joinType)
    {
	
	// Both sides join on the same column name. Task_Templates is passed as the first table and
	// NView_Criteria_Task as the second, and the reversed variant swaps that order.
	String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
	String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
	Join join=new Join("Task_Templates","NView_Criteria_Task",baseColumns,refColumns,joinType);
	return join;
    }

    /**
     * Get reversed taskTemplateId join
     *
     */
    public static Join getReversedTaskTemplateIdJoin(int joinType)
    {
	
	String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
	String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
	// The table order is swapped relative to getTaskTemplateIdJoin, while the column arrays are
	// identical.
	Join join=new Join("NView_Criteria_Task","Task_Templates",baseColumns,refColumns,joinType);
	return join;
    }

    /**
     * Get taskTemplateId join
     *
     */
    public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
	String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
	String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
	// A null or empty alias means the table is built without an alias.
	Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ?new Table("Task_Templates",baseTableAlias):new Table("Task_Templates");
	Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("NView_Criteria_Task",refTableAlias) : new Table("NView_Criteria_Task");
	Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	return join;
    }

    /**
     * Get reversed taskTemplateId join
     *
     */
    public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
	String[] refColumns = new String[]{"TASK_TEMPLATE_ID"};
	String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
	// The aliases keep their roles after the swap: baseTableAlias still names this table's side as
	// the first argument.
	Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ?new Table("Task_Templates",refTableAlias):new Table("Task_Templates");
	Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("NView_Criteria_Task",baseTableAlias) : new Table("NView_Criteria_Task");
	Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	return join;
    }



    /**
     * Get booleanExpressionId join
     *
     */
    public static Join getBooleanExpressionIdJoin(int joinType)
    {
	
	String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
	String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
	// Mirrors the task template join for the Boolean_Expressions link.
	Join join=new Join("Boolean_Expressions","NView_Criteria_Task",baseColumns,refColumns,joinType);
	return join;
    }

    /**
     * Get reversed booleanExpressionId join
     *
     */
    public static Join getReversedBooleanExpressionIdJoin(int joinType)
    {
	
	String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
	String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
	Join join=new Join("NView_Criteria_Task","Boolean_Expressions",baseColumns,refColumns,joinType);
	return join;
    }

    /**
     * Get booleanExpressionId join
     *
     */
    public static Join getBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
	String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
	String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
	// As with the task template join, a null or empty alias falls back to the unaliased table.
	Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ?new Table("Boolean_Expressions",baseTableAlias):new Table("Boolean_Expressions");
	Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("NView_Criteria_Task",refTableAlias) : new Table("NView_Criteria_Task");
	Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	return join;
    }

    /**
     * Get reversed booleanExpressionId join
     *
     */
    public static Join getReversedBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
	String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
	String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
	Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ?new Table("Boolean_Expressions",refTableAlias):new Table("Boolean_Expressions");
	Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("NView_Criteria_Task",baseTableAlias) : new Table("NView_Criteria_Task");
	Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	return join;
    }

}
