/*
 * Holds one row of the Task_Map_Functions table as an in-memory bean keyed by TASK_TEMPLATE_ID,
 * with three id columns that refer to other tables and an integer OPERATOR column. Values come in
 * through the two update methods, from a persistence Row by column name or from an EntityRow by
 * position. updateRelations then resolves each non-null id into the matching bean held by the
 * parent EntityDataSet, so the data set must be attached first. In-memory filtering goes through
 * evaluate and the static BeanPredicate factories, which share one set of comparator codes, while
 * the static Join builders link this table to Task_Templates, Map_Expressions and Parameter_List
 * in queries. Instances also cross process boundaries through Externalizable, using a marker byte
 * before each field.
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

public class Task_Map_Functions implements Entity, Externalizable
{
    /**
     * Also serves as the class version check under Externalizable, so streams written with a
     * different value fail to read back into this class.
     */
    static final long serialVersionUID=-1705865494L;
    /**
     * Cache for hashCode(), where -1 means not yet computed; every constructor sets it to -1 so a
     * copy never inherits a cached value.
     */
    private int hashCode=-1;
    /**
     * Data set used by updateRelations to find referenced entities; it stays null after the no-arg
     * constructor until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;
    /**
     * Externalizable needs a public no-arg constructor; readExternal then fills the fields, and an
     * instance built this way has no parent data set.
     */
    public Task_Map_Functions()
    {
        this.hashCode=-1;
    }
    public Task_Map_Functions(EntityDataSet dataSet)
    {
        this.parentDataSet=dataSet;
        this.hashCode=-1;
    }
    /**
     * Copies only the four column values; the three resolved beans are not carried over, so
     * updateRelations must run again against the new data set to fill them.
     */
    public Task_Map_Functions(EntityDataSet dataSet,Task_Map_Functions bean)
    {
        this.parentDataSet=dataSet;
        this.hashCode=-1;
        this.setTaskTemplateId(bean.getTaskTemplateId());
        this.setMapExpressionId(bean.getMapExpressionId());
        this.setOperator(bean.getOperator());
        this.setParameterId(bean.getParameterId());
    }
    /**
     * Value key built from the id alone, used as the lookup key for this table's entities in a
     * data set.
     */
    public static class TaskMapFunctionsEntityKey implements EntityKey
    {
        private final long taskTemplateId;
        private final int hashCode;
        public TaskMapFunctionsEntityKey(long taskTemplateId)
        {
            this.taskTemplateId=taskTemplateId;
            // Hash is computed once from the primitive id; the field is final, so it cannot drift
            // from the id.
            this.hashCode=Long.hashCode(taskTemplateId);
        }
        @Override
        public boolean equals(Object o)
        {
            if(this==o)
            {
                return true;
            }
            // Uses an exact class match rather than instanceof, so an instance of a subclass never
            // equals a key of this class.
            if(o==null || (getClass() != o.getClass()))
            {
                return false;
            }
            TaskMapFunctionsEntityKey passedEntityKey = (TaskMapFunctionsEntityKey) o;
            if(this.taskTemplateId != passedEntityKey.taskTemplateId)
            {
                return false;
            }
            return true;
        }
        @Override
        public int hashCode()
        {
            return this.hashCode;
        }
        public String toString()
        {
            // A key for id 42 prints as "[42]".
            return "["+taskTemplateId+"]";
        }
    }
    /**
     * Goes through the copy constructor, so the copy has column values only and is bound to the
     * given data set, not to this one.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Task_Map_Functions(parentDataSet,this);
    }
    @Override
    public String getTableNameInDataBase()
    {
        return "Task_Map_Functions";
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
     * taskTemplateId is a Long unboxed into the key's long parameter, so calling this while the id
     * is null throws NullPointerException.
     */
    public EntityKey getPrimaryKey()
    {
        return new TaskMapFunctionsEntityKey(taskTemplateId);
    }
    /**
     * Builds a Row holding only the key column, for operations that locate a stored row by its
     * primary key.
     */
    public Row getRowWithPK()
    {
        Row rowObj = new Row("Task_Map_Functions");
        rowObj.set("TASK_TEMPLATE_ID",this.taskTemplateId);
        return rowObj;
    }
    /**
     * Comparator 0 is the same code that evaluate and taskTemplateIdEqual treat as equality, so
     * the criteria match rows whose TASK_TEMPLATE_ID equals this bean's id.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column TASK_TEMPLATE_IDColumn = new Column("Task_Map_Functions","TASK_TEMPLATE_ID");
        pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, this.taskTemplateId, 0);
        return pkCriteria;
    }
    /**
     * Single-column primary key; isPrimaryKey checks names against this array.
     */
    private static String[] pkColumns = {"TASK_TEMPLATE_ID"};
    /**
     * Returns the static array itself, not a copy, so writing into the result changes what
     * isPrimaryKey checks for every caller.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    /**
     * True only if every given name is a key column; with no arguments the loop never runs and the
     * result is true, and a repeated name such as TASK_TEMPLATE_ID twice still yields true.
     */
    public static boolean isPrimaryKey(String ...columns)
    {
        for(int i=0;i<columns.length;i++)
        {
            // ArrayUtils.contains compares with equals, so the match is case-sensitive and
            // "task_template_id" returns false.
            if(!ArrayUtils.contains(pkColumns, columns[i]))
            {
                return false;
            }
        }
        return true;
    }
    /**
     * Column values kept as wrapper types so a null from the database or from a 'p' marker can be
     * held; equals and hashCode look only at this id.
     */
    private Long taskTemplateId;
    private Long mapExpressionId;
    private Integer operator;
    private Long parameterId;
    /**
     * Referenced beans, left null until updateRelations finds the matching entity in the parent
     * data set.
     */
    private Task_Templates taskTemplateIdBean;
    private Map_Expressions mapExpressionIdBean;
    private Parameter_List parameterIdBean;
    /**
     * Name lookup is exact and case-sensitive; an unknown column name and a column whose value is
     * null both return null, so a caller cannot tell them apart here.
     */
    @Override
    public Object get(String colName)
    {
        if("TASK_TEMPLATE_ID".equals(colName))
        {
            return getTaskTemplateId();
        }
        else if("MAP_EXPRESSION_ID".equals(colName))
        {
            return getMapExpressionId();
        }
        else if("OPERATOR".equals(colName))
        {
            return getOperator();
        }
        else if("PARAMETER_ID".equals(colName))
        {
            return getParameterId();
        }
        return null;
    }
    public void setTaskTemplateId(Long taskTemplateId)
    {
        this.taskTemplateId=taskTemplateId;
    }
    public Long getTaskTemplateId()
    {
        return this.taskTemplateId;
    }
    public void setMapExpressionId(Long mapExpressionId)
    {
        this.mapExpressionId=mapExpressionId;
    }
    public Long getMapExpressionId()
    {
        return this.mapExpressionId;
    }
    public void setOperator(Integer operator)
    {
        this.operator=operator;
    }
    public Integer getOperator()
    {
        return this.operator;
    }
    public void setParameterId(Long parameterId)
    {
        this.parameterId=parameterId;
    }
    public Long getParameterId()
    {
        return this.parameterId;
    }
    public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
    {
        this.taskTemplateIdBean=taskTemplateIdBean;
    }
    public Task_Templates getTaskTemplateIdBean()
    {
        return this.taskTemplateIdBean;
    }
    public void setMapExpressionIdBean(Map_Expressions mapExpressionIdBean)
    {
        this.mapExpressionIdBean=mapExpressionIdBean;
    }
    public Map_Expressions getMapExpressionIdBean()
    {
        return this.mapExpressionIdBean;
    }
    public void setParameterIdBean(Parameter_List parameterIdBean)
    {
        this.parameterIdBean=parameterIdBean;
    }
    public Parameter_List getParameterIdBean()
    {
        return this.parameterIdBean;
    }
    /**
     * Wraps the single equality predicate in allPredicate, which is true only when every member is
     * true; with one member the result matches exactly the beans whose id equals the argument.
     */
    public static Predicate getPKPredicate(Long taskTemplateId)
    {
        return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
    }
    /**
     * A null row is ignored and leaves the bean unchanged.
     */
    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if(row==null)
        {
            return;
        }
        // Compares against the row's original table name, so a row from any other table is
        // rejected before any field is touched.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Each value is cast to the field's wrapper type, so a column holding another type throws
        // ClassCastException; fields set before that point keep their new values.
        this.setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
        this.setMapExpressionId((Long)row.get("MAP_EXPRESSION_ID"));
        this.setOperator((Integer)row.get("OPERATOR"));
        this.setParameterId((Long)row.get("PARAMETER_ID"));
    }
    /**
     * Reads columns by position, assuming 0 to 3 hold TASK_TEMPLATE_ID, MAP_EXPRESSION_ID,
     * OPERATOR and PARAMETER_ID in that order; a null row does nothing.
     */
    @Override
    public void update(EntityRow row) throws SQLException
    {
        if(row!=null)
        {
            if(!row.getTableName().equals(this.getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // When every column is present all four fields are overwritten at once, so a present
            // null clears the matching field.
            if(row.allColumnValuesPresent())
            {
                this.setTaskTemplateId((Long)row.get(0));
                this.setMapExpressionId((Long)row.get(1));
                this.setOperator((Integer)row.get(2));
                this.setParameterId((Long)row.get(3));
            }
            else
            {
                // With a partial row, only the positions that are present are copied and the rest
                // keep their current values; for example, a row with only positions 0 and 2
                // changes the id and operator and leaves both other ids as they were.
                if(row.isColumnValuePresent(0))
                {
                    this.setTaskTemplateId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1))
                {
                    this.setMapExpressionId((Long)row.get(1));
                }
                if(row.isColumnValuePresent(2))
                {
                    this.setOperator((Integer)row.get(2));
                }
                if(row.isColumnValuePresent(3))
                {
                    this.setParameterId((Long)row.get(3));
                }
            }
        }
    }
    /**
     * Resolves each of the three foreign ids into the referenced bean from the parent data set and
     * records the link in that data set's relation index. parentDataSet is dereferenced whenever
     * an id is non-null, so it must be set before this runs.
     */
    @Override
    public void updateRelations()
    {
        Task_Templates taskMapFunctionsFkEntity=null;
        if(taskTemplateId!=null)
        {
            // If the referenced table's key is this same column, the entity is fetched directly by
            // its key; otherwise a predicate on that column is used to search the data set.
            if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
            {
                Task_Templates.TaskTemplatesEntityKey key=new Task_Templates.TaskTemplatesEntityKey(this.taskTemplateId);
                taskMapFunctionsFkEntity=(Task_Templates)parentDataSet.getEntity("Task_Templates",key);
            }
            else
            {
                BeanPredicate taskMapFunctionsFkPredicate=Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
                taskMapFunctionsFkEntity=(Task_Templates)parentDataSet.getEntity(taskMapFunctionsFkPredicate);
            }
        }
        // When no entity is found or the id is null, the bean field is not cleared and keeps
        // whatever it held before.
        if(taskMapFunctionsFkEntity!=null)
        {
            this.setTaskTemplateIdBean(taskMapFunctionsFkEntity);
            // Records this bean against the referenced entity under the column name, for the data
            // set's own relation bookkeeping.
            parentDataSet.updateRelationIndex(taskMapFunctionsFkEntity,this,"TASK_TEMPLATE_ID");
        }
        // Same lookup for MAP_EXPRESSION_ID, with the direct key path taken when that column is
        // Map_Expressions' primary key.
        Map_Expressions taskMapFunctionsFk1Entity=null;
        if(mapExpressionId!=null)
        {
            if(Map_Expressions.isPrimaryKey("MAP_EXPRESSION_ID"))
            {
                Map_Expressions.MapExpressionsEntityKey key=new Map_Expressions.MapExpressionsEntityKey(this.mapExpressionId);
                taskMapFunctionsFk1Entity=(Map_Expressions)parentDataSet.getEntity("Map_Expressions",key);
            }
            else
            {
                BeanPredicate taskMapFunctionsFk1Predicate=Map_Expressions.mapExpressionIdEqual(this.mapExpressionId);
                taskMapFunctionsFk1Entity=(Map_Expressions)parentDataSet.getEntity(taskMapFunctionsFk1Predicate);
            }
        }
        if(taskMapFunctionsFk1Entity!=null)
        {
            this.setMapExpressionIdBean(taskMapFunctionsFk1Entity);
            parentDataSet.updateRelationIndex(taskMapFunctionsFk1Entity,this,"MAP_EXPRESSION_ID");
        }
        // Same lookup for PARAMETER_ID against Parameter_List.
        Parameter_List taskMapFunctionsFk2Entity=null;
        if(parameterId!=null)
        {
            if(Parameter_List.isPrimaryKey("PARAMETER_ID"))
            {
                Parameter_List.ParameterListEntityKey key=new Parameter_List.ParameterListEntityKey(this.parameterId);
                taskMapFunctionsFk2Entity=(Parameter_List)parentDataSet.getEntity("Parameter_List",key);
            }
            else
            {
                BeanPredicate taskMapFunctionsFk2Predicate=Parameter_List.parameterIdEqual(this.parameterId);
                taskMapFunctionsFk2Entity=(Parameter_List)parentDataSet.getEntity(taskMapFunctionsFk2Predicate);
            }
        }
        if(taskMapFunctionsFk2Entity!=null)
        {
            this.setParameterIdBean(taskMapFunctionsFk2Entity);
            parentDataSet.updateRelationIndex(taskMapFunctionsFk2Entity,this,"PARAMETER_ID");
        }
    }
    /**
     * Tests one column against a value using the comparator codes 0 equal, 1 not equal, 4 greater
     * or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in; the same codes appear in
     * the static predicate factories.
     */
    @Override
    public boolean evaluate(String colName,Object value,int comparator)
    {
        if("TASK_TEMPLATE_ID".equals(colName))
        {
            switch(comparator)
            {
                case 0:
                // Equality and inequality take the value as a plain Object, so no cast happens on
                // these two paths.
                return BeanPredicateUtil.equal(getTaskTemplateId(),value);
                case 1:
                return BeanPredicateUtil.notEqual(getTaskTemplateId(),value);
                case 4:
                // Ordering comparisons cast the value to Long, so passing a value of another type
                // throws ClassCastException instead of returning false.
                return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(),(Long)value);
                case 5:
                return BeanPredicateUtil.greaterThan(getTaskTemplateId(),(Long)value);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(),(Long)value);
                case 7:
                return BeanPredicateUtil.lessThan(getTaskTemplateId(),(Long)value);
                case 8:
                // For codes 8 and 9 the value must be a collection; the generic cast is unchecked,
                // so elements of the wrong type are not caught here.
                return BeanPredicateUtil.in(getTaskTemplateId(),(Collection<Long>)value);
                case 9:
                return BeanPredicateUtil.notIn(getTaskTemplateId(),(Collection<Long>)value);
            }
        }
        else if("MAP_EXPRESSION_ID".equals(colName))
        {
            switch(comparator)
            {
                case 0:
                return BeanPredicateUtil.equal(getMapExpressionId(),value);
                case 1:
                return BeanPredicateUtil.notEqual(getMapExpressionId(),value);
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getMapExpressionId(),(Long)value);
                case 5:
                return BeanPredicateUtil.greaterThan(getMapExpressionId(),(Long)value);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(getMapExpressionId(),(Long)value);
                case 7:
                return BeanPredicateUtil.lessThan(getMapExpressionId(),(Long)value);
                case 8:
                return BeanPredicateUtil.in(getMapExpressionId(),(Collection<Long>)value);
                case 9:
                return BeanPredicateUtil.notIn(getMapExpressionId(),(Collection<Long>)value);
            }
        }
        else if("OPERATOR".equals(colName))
        {
            switch(comparator)
            {
                case 0:
                return BeanPredicateUtil.equal(getOperator(),value);
                case 1:
                return BeanPredicateUtil.notEqual(getOperator(),value);
                case 4:
                // OPERATOR is an Integer, so its ordering comparisons need an Integer value; for
                // example, a Long value throws ClassCastException.
                return BeanPredicateUtil.greaterThanOrEqual(getOperator(),(Integer)value);
                case 5:
                return BeanPredicateUtil.greaterThan(getOperator(),(Integer)value);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(getOperator(),(Integer)value);
                case 7:
                return BeanPredicateUtil.lessThan(getOperator(),(Integer)value);
                case 8:
                return BeanPredicateUtil.in(getOperator(),(Collection<Integer>)value);
                case 9:
                return BeanPredicateUtil.notIn(getOperator(),(Collection<Integer>)value);
            }
        }
        else if("PARAMETER_ID".equals(colName))
        {
            switch(comparator)
            {
                case 0:
                return BeanPredicateUtil.equal(getParameterId(),value);
                case 1:
                return BeanPredicateUtil.notEqual(getParameterId(),value);
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getParameterId(),(Long)value);
                case 5:
                return BeanPredicateUtil.greaterThan(getParameterId(),(Long)value);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(getParameterId(),(Long)value);
                case 7:
                return BeanPredicateUtil.lessThan(getParameterId(),(Long)value);
                case 8:
                return BeanPredicateUtil.in(getParameterId(),(Collection<Long>)value);
                case 9:
                return BeanPredicateUtil.notIn(getParameterId(),(Collection<Long>)value);
            }
        }
        // Reached for an unknown column name and for codes not handled above, such as 2 or 3, so
        // those cases evaluate to false.
        return false;
    }
    /**
     * Identity rests only on TASK_TEMPLATE_ID; two beans with the same id but different other
     * columns are equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if(o==null)
        {
            return false;
        }
        if(this==o)
        {
            return true;
        }
        Task_Map_Functions passedTask_Map_Functions;
        if(o instanceof Task_Map_Functions)
        {
            passedTask_Map_Functions=(Task_Map_Functions)o;
        }
        else
        {
            return false;
        }
        boolean isPassedTaskTemplateIdNull = passedTask_Map_Functions.getTaskTemplateId()==null;
        boolean isThisTaskTemplateIdNull = this.taskTemplateId==null;
        // Both ids non-null are compared by value; exactly one null gives false, and both null
        // fall through to true, so two beans without an id are equal.
        if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)
        {
            if(!(passedTask_Map_Functions.getTaskTemplateId().equals(this.taskTemplateId)))
            {
                return false;
            }
        }
        else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
        {
            return false;
        }
        return true;
    }
    /**
     * Matches equals by hashing only the id; a null id gives -1, the same as any other bean with a
     * null id.
     */
    @Override
    public int hashCode()
    {
        if(this.hashCode==-1 && this.taskTemplateId!=null)
        {
            // Adds to the -1 sentinel, so for id 10 the result is -1 + 10 = 9. The value is cached
            // after the first call with a non-null id, and later calls return it without reading
            // the id again.
            this.hashCode += this.taskTemplateId.hashCode();
        }
        return this.hashCode;
    }
    /**
     * For id 5, no map expression, operator 2 and parameter 7 this gives
     * "Task_Map_Functions={TASK_TEMPLATE_ID=5,MAP_EXPRESSION_ID=null,OPERATOR=2,PARAMETER_ID=7}".
     */
    @Override
    public String toString()
    {
        final String equal="=";
        final String comma=",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("TASK_TEMPLATE_ID");
        sb.append(equal);
        sb.append(this.getTaskTemplateId());
        sb.append(comma);
        sb.append("MAP_EXPRESSION_ID");
        sb.append(equal);
        sb.append(this.getMapExpressionId());
        sb.append(comma);
        sb.append("OPERATOR");
        sb.append(equal);
        sb.append(this.getOperator());
        sb.append(comma);
        sb.append("PARAMETER_ID");
        sb.append(equal);
        sb.append(this.getParameterId());
        sb.append("}");
        return sb.toString();
    }
    // Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
    @Override
    public void writeExternal(ObjectOutput out)throws IOException
    {
        // Field order here must match readExternal exactly. A bean with all three ids set and a
        // null operator writes 1+8, 1+8, 1 and 1+8 bytes, 28 in all.
        if(taskTemplateId==null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.taskTemplateId);
        }
        if(mapExpressionId==null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.mapExpressionId);
        }
        if(operator==null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // OPERATOR is written as a 4-byte int, unlike the three 8-byte ids.
            out.writeInt(this.operator);
        }
        if(parameterId==null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.parameterId);
        }
    }
    /**
     * Reads the fields back in the same order they were written. When a 'p' marker is read the
     * field is not assigned and keeps its current value, which is null on an instance from the
     * no-arg constructor.
     */
    @Override
    public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
    {
        // Any byte other than 'p' means a value follows, so 's' and every other marker are read
        // the same way.
        if(in.readByte()!='p')
        {
            this.taskTemplateId=in.readLong();
        }
        if(in.readByte()!='p')
        {
            this.mapExpressionId=in.readLong();
        }
        if(in.readByte()!='p')
        {
            // The int read here is boxed back into the Integer field.
            this.operator=(Integer)in.readInt();
        }
        if(in.readByte()!='p')
        {
            this.parameterId=in.readLong();
        }
    }
    /**
     * Factories that build in-memory predicates on this table with the same comparator codes
     * evaluate uses: 0 equal, 4 greater or equal, 5 greater, 8 in, 6 less or equal, 7 less, 1 not
     * equal and 9 not in.
     */
    public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
    {
        return new BeanPredicate("Task_Map_Functions","TASK_TEMPLATE_ID",taskTemplateId,0);
    }
    public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
    {
        return new BeanPredicate("Task_Map_Functions","TASK_TEMPLATE_ID",taskTemplateId,4);
    }
    public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
    {
        return new BeanPredicate("Task_Map_Functions","TASK_TEMPLATE_ID",taskTemplateId,5);
    }
    /**
     * The In and NotIn forms take a List, which evaluate later reads through its Collection cast
     * for codes 8 and 9.
     */
    public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
    {
        return new BeanPredicate("Task_Map_Functions","TASK_TEMPLATE_ID",taskTemplateId,8);
    }
    public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
    {
        return new BeanPredicate("Task_Map_Functions","TASK_TEMPLATE_ID",taskTemplateId,6);
    }
    public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
    {
        return new BeanPredicate("Task_Map_Functions","TASK_TEMPLATE_ID",taskTemplateId,7);
    }
    public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
    {
        return new BeanPredicate("Task_Map_Functions","TASK_TEMPLATE_ID",taskTemplateId,1);
    }
    public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
    {
        return new BeanPredicate("Task_Map_Functions","TASK_TEMPLATE_ID",taskTemplateId,9);
    }
    /**
     * Same set of predicate factories for MAP_EXPRESSION_ID, with the same codes in the same
     * order.
     */
    public static BeanPredicate mapExpressionIdEqual(Long mapExpressionId)
    {
        return new BeanPredicate("Task_Map_Functions","MAP_EXPRESSION_ID",mapExpressionId,0);
    }
    public static BeanPredicate mapExpressionIdGreaterThanOrEqual(Long mapExpressionId)
    {
        return new BeanPredicate("Task_Map_Functions","MAP_EXPRESSION_ID",mapExpressionId,4);
    }
    public static BeanPredicate mapExpressionIdGreaterThan(Long mapExpressionId)
    {
        return new BeanPredicate("Task_Map_Functions","MAP_EXPRESSION_ID",mapExpressionId,5);
    }
    public static BeanPredicate mapExpressionIdIn(List<Long> mapExpressionId)
    {
        return new BeanPredicate("Task_Map_Functions","MAP_EXPRESSION_ID",mapExpressionId,8);
    }
    public static BeanPredicate mapExpressionIdLessThanOrEqual(Long mapExpressionId)
    {
        return new BeanPredicate("Task_Map_Functions","MAP_EXPRESSION_ID",mapExpressionId,6);
    }
    public static BeanPredicate mapExpressionIdLessThan(Long mapExpressionId)
    {
        return new BeanPredicate("Task_Map_Functions","MAP_EXPRESSION_ID",mapExpressionId,7);
    }
    public static BeanPredicate mapExpressionIdNotEqual(Long mapExpressionId)
    {
        return new BeanPredicate("Task_Map_Functions","MAP_EXPRESSION_ID",mapExpressionId,1);
    }
    public static BeanPredicate mapExpressionIdNotIn(List<Long> mapExpressionId)
    {
        return new BeanPredicate("Task_Map_Functions","MAP_EXPRESSION_ID",mapExpressionId,9);
    }
    /**
     * Same factories for OPERATOR, typed as Integer to match the Integer cast evaluate applies to
     * this column.
     */
    public static BeanPredicate operatorEqual(Integer operator)
    {
        return new BeanPredicate("Task_Map_Functions","OPERATOR",operator,0);
    }
    public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
    {
        return new BeanPredicate("Task_Map_Functions","OPERATOR",operator,4);
    }
    public static BeanPredicate operatorGreaterThan(Integer operator)
    {
        return new BeanPredicate("Task_Map_Functions","OPERATOR",operator,5);
    }
    public static BeanPredicate operatorIn(List<Integer> operator)
    {
        return new BeanPredicate("Task_Map_Functions","OPERATOR",operator,8);
    }
    public static BeanPredicate operatorLessThanOrEqual(Integer operator)
    {
        return new BeanPredicate("Task_Map_Functions","OPERATOR",operator,6);
    }
    public static BeanPredicate operatorLessThan(Integer operator)
    {
        return new BeanPredicate("Task_Map_Functions","OPERATOR",operator,7);
    }
    public static BeanPredicate operatorNotEqual(Integer operator)
    {
        return new BeanPredicate("Task_Map_Functions","OPERATOR",operator,1);
    }
    public static BeanPredicate operatorNotIn(List<Integer> operator)
    {
        return new BeanPredicate("Task_Map_Functions","OPERATOR",operator,9);
    }
    /**
     * Same factories for PARAMETER_ID, the last of the four columns.
     */
    public static BeanPredicate parameterIdEqual(Long parameterId)
    {
        return new BeanPredicate("Task_Map_Functions","PARAMETER_ID",parameterId,0);
    }
    public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId)
    {
        return new BeanPredicate("Task_Map_Functions","PARAMETER_ID",parameterId,4);
    }
    public static BeanPredicate parameterIdGreaterThan(Long parameterId)
    {
        return new BeanPredicate("Task_Map_Functions","PARAMETER_ID",parameterId,5);
    }
    public static BeanPredicate parameterIdIn(List<Long> parameterId)
    {
        return new BeanPredicate("Task_Map_Functions","PARAMETER_ID",parameterId,8);
    }
    public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId)
    {
        return new BeanPredicate("Task_Map_Functions","PARAMETER_ID",parameterId,6);
    }
    public static BeanPredicate parameterIdLessThan(Long parameterId)
    {
        return new BeanPredicate("Task_Map_Functions","PARAMETER_ID",parameterId,7);
    }
    public static BeanPredicate parameterIdNotEqual(Long parameterId)
    {
        return new BeanPredicate("Task_Map_Functions","PARAMETER_ID",parameterId,1);
    }
    public static BeanPredicate parameterIdNotIn(List<Long> parameterId)
    {
        return new BeanPredicate("Task_Map_Functions","PARAMETER_ID",parameterId,9);
    }
    /**
     * Join on TASK_TEMPLATE_ID, with Task_Templates given as the first table and this table as the
     * second, matching the column of the same name on both sides.
     */
    public static Join getTaskTemplateIdJoin(int joinType)
    {
        String[] baseColumnNames= {  "TASK_TEMPLATE_ID"};
        String[] referredColumnNames= {  "TASK_TEMPLATE_ID"};
        Join join = new Join("Task_Templates","Task_Map_Functions",baseColumnNames, referredColumnNames,joinType);
        return join;
    }
    /**
     * Swaps the two tables relative to getTaskTemplateIdJoin; the column arrays are also passed in
     * swapped order, but both hold the same single name.
     */
    public static Join getReversedTaskTemplateIdJoin(int joinType)
    {
        String[] baseColumnNames= {  "TASK_TEMPLATE_ID"};
        String[] referredColumnNames= {  "TASK_TEMPLATE_ID"};
        Join join = new Join("Task_Map_Functions","Task_Templates",referredColumnNames, baseColumnNames,joinType);
        return join;
    }
    /**
     * Aliased form; each alias applies only when it is non-null and non-empty, otherwise that side
     * uses the plain table name.
     */
    public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
    {
        String[] baseColumnNames= {  "TASK_TEMPLATE_ID"};
        String[] referredColumnNames= {  "TASK_TEMPLATE_ID"};
        Table baseTable=null;
        Table referredTable=null;
        // A null alias and an empty string are treated the same way, both giving an unaliased
        // Task_Templates table.
        if(baseTableAlias!=null && !baseTableAlias.isEmpty())
        {
            baseTable=new Table("Task_Templates",baseTableAlias);
        }
        else
        {
            baseTable=new Table("Task_Templates");
        }
        if(referredTableAlias!=null && !referredTableAlias.isEmpty())
        {
            referredTable=new Table("Task_Map_Functions",referredTableAlias);
        }
        else
        {
            referredTable=new Table("Task_Map_Functions");
        }
        Join join = new Join(baseTable,referredTable,baseColumnNames,referredColumnNames,joinType);
        return join;
    }
    /**
     * Aliased form of the reversed join; here the first alias names this table and the second
     * names Task_Templates.
     */
    public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
    {
        String[] baseColumnNames= {  "TASK_TEMPLATE_ID"};
        String[] referredColumnNames= {  "TASK_TEMPLATE_ID"};
        Table baseTable=null;
        Table referredTable=null;
        if(baseTableAlias!=null && !baseTableAlias.isEmpty())
        {
            baseTable=new Table("Task_Map_Functions",baseTableAlias);
        }
        else
        {
            baseTable=new Table("Task_Map_Functions");
        }
        if(referredTableAlias!=null && !referredTableAlias.isEmpty())
        {
            referredTable=new Table("Task_Templates",referredTableAlias);
        }
        else
        {
            referredTable=new Table("Task_Templates");
        }
        Join join = new Join(baseTable,referredTable,baseColumnNames,referredColumnNames,joinType);
        return join;
    }
    /**
     * Join on MAP_EXPRESSION_ID, with Map_Expressions as the first table and this table as the
     * second.
     */
    public static Join getMapExpressionIdJoin(int joinType)
    {
        String[] baseColumnNames= {  "MAP_EXPRESSION_ID"};
        String[] referredColumnNames= {  "MAP_EXPRESSION_ID"};
        Join join = new Join("Map_Expressions","Task_Map_Functions",baseColumnNames, referredColumnNames,joinType);
        return join;
    }
    /**
     * Swaps the tables relative to getMapExpressionIdJoin, on the same single column.
     */
    public static Join getReversedMapExpressionIdJoin(int joinType)
    {
        String[] baseColumnNames= {  "MAP_EXPRESSION_ID"};
        String[] referredColumnNames= {  "MAP_EXPRESSION_ID"};
        Join join = new Join("Task_Map_Functions","Map_Expressions",referredColumnNames, baseColumnNames,joinType);
        return join;
    }
    /**
     * Aliased form; a null or empty alias leaves that side unaliased.
     */
    public static Join getMapExpressionIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
    {
        String[] baseColumnNames= {  "MAP_EXPRESSION_ID"};
        String[] referredColumnNames= {  "MAP_EXPRESSION_ID"};
        Table baseTable=null;
        Table referredTable=null;
        if(baseTableAlias!=null && !baseTableAlias.isEmpty())
        {
            baseTable=new Table("Map_Expressions",baseTableAlias);
        }
        else
        {
            baseTable=new Table("Map_Expressions");
        }
        if(referredTableAlias!=null && !referredTableAlias.isEmpty())
        {
            referredTable=new Table("Task_Map_Functions",referredTableAlias);
        }
        else
        {
            referredTable=new Table("Task_Map_Functions");
        }
        Join join = new Join(baseTable,referredTable,baseColumnNames,referredColumnNames,joinType);
        return join;
    }
    /**
     * Aliased reversed form, in which the first alias applies to this table and the second to
     * Map_Expressions.
     */
    public static Join getReversedMapExpressionIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
    {
        String[] baseColumnNames= {  "MAP_EXPRESSION_ID"};
        String[] referredColumnNames= {  "MAP_EXPRESSION_ID"};
        Table baseTable=null;
        Table referredTable=null;
        if(baseTableAlias!=null && !baseTableAlias.isEmpty())
        {
            baseTable=new Table("Task_Map_Functions",baseTableAlias);
        }
        else
        {
            baseTable=new Table("Task_Map_Functions");
        }
        if(referredTableAlias!=null && !referredTableAlias.isEmpty())
        {
            referredTable=new Table("Map_Expressions",referredTableAlias);
        }
        else
        {
            referredTable=new Table("Map_Expressions");
        }
        Join join = new Join(baseTable,referredTable,baseColumnNames,referredColumnNames,joinType);
        return join;
    }
    /**
     * Join on PARAMETER_ID, with Parameter_List as the first table and this table as the second.
     */
    public static Join getParameterIdJoin(int joinType)
    {
        String[] baseColumnNames= {  "PARAMETER_ID"};
        String[] referredColumnNames= {  "PARAMETER_ID"};
        Join join = new Join("Parameter_List","Task_Map_Functions",baseColumnNames, referredColumnNames,joinType);
        return join;
    }
    /**
     * Swaps the tables relative to getParameterIdJoin, on the same single column.
     */
    public static Join getReversedParameterIdJoin(int joinType)
    {
        String[] baseColumnNames= {  "PARAMETER_ID"};
        String[] referredColumnNames= {  "PARAMETER_ID"};
        Join join = new Join("Task_Map_Functions","Parameter_List",referredColumnNames, baseColumnNames,joinType);
        return join;
    }
    /**
     * Aliased form; the first alias applies to Parameter_List and the second to this table, and a
     * null or empty alias leaves that side unaliased.
     */
    public static Join getParameterIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
    {
        String[] baseColumnNames= {  "PARAMETER_ID"};
        String[] referredColumnNames= {  "PARAMETER_ID"};
        Table baseTable=null;
        Table referredTable=null;
        if(baseTableAlias!=null && !baseTableAlias.isEmpty())
        {
            baseTable=new Table("Parameter_List",baseTableAlias);
        }
        else
        {
            baseTable=new Table("Parameter_List");
        }
        if(referredTableAlias!=null && !referredTableAlias.isEmpty())
        {
            referredTable=new Table("Task_Map_Functions",referredTableAlias);
        }
        else
        {
            referredTable=new Table("Task_Map_Functions");
        }
        Join join = new Join(baseTable,referredTable,baseColumnNames,referredColumnNames,joinType);
        return join;
    }
    /**
     * Aliased reversed form, in which the first alias applies to this table and the second to
     * Parameter_List.
     */
    public static Join getReversedParameterIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
    {
        String[] baseColumnNames= {  "PARAMETER_ID"};
        String[] referredColumnNames= {  "PARAMETER_ID"};
        Table baseTable=null;
        Table referredTable=null;
        if(baseTableAlias!=null && !baseTableAlias.isEmpty())
        {
            baseTable=new Table("Task_Map_Functions",baseTableAlias);
        }
        else
        {
            baseTable=new Table("Task_Map_Functions");
        }
        if(referredTableAlias!=null && !referredTableAlias.isEmpty())
        {
            referredTable=new Table("Parameter_List",referredTableAlias);
        }
        else
        {
            referredTable=new Table("Parameter_List");
        }
        Join join = new Join(baseTable,referredTable,baseColumnNames,referredColumnNames,joinType);
        return join;
    }
}
