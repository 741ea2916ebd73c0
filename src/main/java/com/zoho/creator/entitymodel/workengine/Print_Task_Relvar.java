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
 * This bean class represents the rows in Print_Task_Relvar table.
 */
public class Print_Task_Relvar implements Entity, Externalizable
{
    static final long serialVersionUID = -398176278L;
    private int hashCode = -1;
    private EntityDataSet parentDataSet;

    /**
     * Creates an instance of Print_Task_Relvar.
     */
    public Print_Task_Relvar()
    {
        // Externalizable deserialization calls this public no-argument constructor before
        // readExternal, which leaves the cached hash at -1.
        hashCode = -1;
    }

    /**
     * Creates an instance of Print_Task_Relvar.
     * @param parentDataSet the <code>EntityDataSet</code> to which this entity has to be added
     */
    public Print_Task_Relvar(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Creates an instance of Print_Task_Relvar. The properties of this entity are set from the passed <code>Print_Task_Relvar</code> entity.
     * @param parentDataSet the <code>EntityDataSet</code> to which this entity has to be added.
     * @param source the source from which this <code>Print_Task_Relvar</code> entity has to be copied.
     */
    public Print_Task_Relvar(EntityDataSet parentDataSet, Print_Task_Relvar source)
    {
        // Only the column values are copied; the related beans are not, and the cached hash starts
        // again at -1.
        Print_Task_Relvar print_Task_Relvar = source;
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.taskTemplateId = print_Task_Relvar.getTaskTemplateId();
        this.sequenceNumber = print_Task_Relvar.getSequenceNumber();
        this.relvarId = print_Task_Relvar.getRelvarId();
    }
    /**
     * This class represents the Primary key for <code>Print_Task_Relvar</code> entity.
     */
    public static class PrintTaskRelvarEntityKey implements EntityKey
    {
        private final int hashcode;
        private final long taskTemplateId;
        private final int sequenceNumber;
        /**
         * Creates an instance of PrintTaskRelvarEntityKey
         *
         * @param pkColArray the primary key column values
         */
        protected PrintTaskRelvarEntityKey(Object ...pkColArray)
        {
            // Exactly two values are required, in primary key order: the first must be a Long and
            // the second an Integer. A wrong type throws ClassCastException and a null fails on
            // unboxing.
            if(pkColArray.length != 2)
            {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.taskTemplateId = (Long)pkColArray[0];
            this.sequenceNumber = (Integer)pkColArray[1];
            // Starting from -1 and adding the boxed hashes keeps this value equal to
            // Print_Task_Relvar.hashCode for the same key values, so for 5 and 2 it is 6. A Long
            // hash folds its high and low 32 bits together, so large ids can share a hash.
            int hashValue = -1;
            hashValue += Long.valueOf(taskTemplateId).hashCode();
            hashValue += Integer.valueOf(sequenceNumber).hashCode();
            this.hashcode = hashValue;
        }
        /**
         * Creates an instance of PrintTaskRelvarEntityKey
         */
        public PrintTaskRelvarEntityKey(long taskTemplateId,int sequenceNumber)
        {
            this.taskTemplateId = taskTemplateId;
            this.sequenceNumber = sequenceNumber;
            int hashValue = -1;
            hashValue += Long.valueOf(taskTemplateId).hashCode();
            hashValue += Integer.valueOf(sequenceNumber).hashCode();
            this.hashcode = hashValue;
        }
        /**
         * Checks whether the passed key is the same as this key.
         * @param object the key to compare
         * @return true, if both the keys are equal.
         *         false otherwise.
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
            if(!(object instanceof PrintTaskRelvarEntityKey))
            {
                return false;
            }
            PrintTaskRelvarEntityKey passedEntityKey = (PrintTaskRelvarEntityKey) object;
            if(this.taskTemplateId != passedEntityKey.taskTemplateId){
                return false;}

            if(this.sequenceNumber != passedEntityKey.sequenceNumber){
                return false;}

            return true;
        }
        /**
         * Returns the has code for this key.
         */
        public int hashCode()
        {
            return this.hashcode;
        }
        /**
         * Returns the String representation of this key.
         */
        public String toString()
        {
            // For key values 5 and 2 the text is [5,2].
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(this.taskTemplateId);
            sb.append(comma);
            sb.append(this.sequenceNumber);
            sb.append(rightBrace);
            return sb.toString();
        }
    }
public Entity getCopy(EntityDataSet parentDataSet)
{
    return new Print_Task_Relvar(parentDataSet,this);
}
    /**
     * Returns the table name in the database to which this entity is mapped.
     * @return table name in database
     */
    public String getTableNameInDataBase()
    {
        return "Print_Task_Relvar";
    }
    /**
     * Returns the parent <code>EntityDataSet</code>.
     * @return Returns the parent <code>EntityDataSet</code>
     */
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }
    /**
     * Sets the parent <code>EntityDataSet</code>.
     * @param parentDataSet the parent <code>EntityDataSet</code>.
     */
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    /**
     * Returns the primary key of this bean.
     * @return the primary key.
     */
    public EntityKey getPrimaryKey()
    {
        // Both key fields must be non-null here, because the key constructor unboxes them.
        Object[] pkValues = new Object[2];
        pkValues[0] = this.taskTemplateId;
        pkValues[1] = this.sequenceNumber;
        return new PrintTaskRelvarEntityKey(pkValues);
    }

    /**
     * Returns a <code>Row</code> from this entity's primary key values.
     * @return Row with the primary key values.
     */
    public Row getRowWithPK()
    {
        // Only the primary key columns are set, so the row identifies this entity but carries no
        // RELVAR_ID.
        Row row = new Row("Print_Task_Relvar");
         row.set("TASK_TEMPLATE_ID", this.taskTemplateId);
         row.set("SEQUENCE_NUMBER", this.sequenceNumber);
        return row;
    }
    /**
     * Returns the criteria based on this entity's primary key values.
     * @return Criteria based on primary key.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        // Both key columns are compared with operator 0, equality, and joined with AND.
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column TASK_TEMPLATE_IDColumn = new Column("Print_Task_Relvar","TASK_TEMPLATE_ID");
        pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn,this.taskTemplateId,0); 
        Column SEQUENCE_NUMBERColumn = new Column("Print_Task_Relvar","SEQUENCE_NUMBER");
        pkCriteria = pkCriteria.and(new Criteria(SEQUENCE_NUMBERColumn,this.sequenceNumber,0)) ;
        return pkCriteria;
    }

    /**
     * The order matches the value order expected by PrintTaskRelvarEntityKey and used by
     * getPrimaryKey.
     */
    private static String[] pkColumns = {"TASK_TEMPLATE_ID", "SEQUENCE_NUMBER"};
    private Long taskTemplateId;
    private Integer sequenceNumber;
    private Long relvarId;
    private Print_Task taskTemplateIdBean;
	private Relvars relvarIdBean;

    /**
     * Returns an array of Primary key column names. 
     * @return String[] primary key column names.
     */
	
    public static String[] getPKColumnDetails()
    {
        // The shared static array itself is returned, so writing into it changes what isPrimaryKey
        // accepts.
        return pkColumns;
    }
    /**
     * Checks whether the given column name is part of primary key or not.
     * @param keys keys to be checked
     * @return true, if the passed column is primary key.
     *         false, otherwise.
     */
    public static boolean isPrimaryKey(String... keys) 
    {
        // Every name passed must be a primary key column for the result to be true; with no names
        // the result is true.
        for(int i = 0; i < keys.length; i++)
        {
            if(ArrayUtils.contains(pkColumns,keys[i]) == false)
            {
                return false;
            }
        }
        return true;
    }
    /**
     * @see Entity#get(String)
     *
     */
    public Object get(String columnName) 
    {
        // An unknown column name returns null, the same as a known column whose value is null.
        if("TASK_TEMPLATE_ID".equals(columnName))
        {
            return getTaskTemplateId();
        }
        if("SEQUENCE_NUMBER".equals(columnName))
        {
            return getSequenceNumber();
        }
        if("RELVAR_ID".equals(columnName))
        {
            return getRelvarId();
        }
        return null;
    }
    /**
     * Sets taskTemplateId value.
     * @param taskTemplateId value to set.
     */
    public void setTaskTemplateId(Long taskTemplateId)
    {
        this.taskTemplateId = taskTemplateId;
    }
    /**
     * Returns the taskTemplateId value.
     */
    public Long getTaskTemplateId()
    {
        return this.taskTemplateId;
    }
    /**
     * Sets sequenceNumber value.
     * @param sequenceNumber value to set.
     */
    public void setSequenceNumber(Integer sequenceNumber)
    {
        this.sequenceNumber = sequenceNumber;
    }
    /**
     * Returns the sequenceNumber value.
     */
    public Integer getSequenceNumber()
    {
        return this.sequenceNumber;
    }
    /**
     * Sets relvarId value.
     * @param relvarId value to set.
     */
    public void setRelvarId(Long relvarId)
    {
        this.relvarId = relvarId;
    }
    /**
     * Returns the relvarId value.
     */
    public Long getRelvarId()
    {
        return this.relvarId;
    }
    /**
     * Sets taskTemplateIdBean value.
     * @param taskTemplateIdBean value to set.
     */
    public void setTaskTemplateIdBean(Print_Task taskTemplateIdBean)
    {
        this.taskTemplateIdBean = taskTemplateIdBean;
    }
    /**
     * Returns the taskTemplateIdBean value.
     */
    public Print_Task getTaskTemplateIdBean()
    {
        return taskTemplateIdBean;
    }	
    /**
     * Sets relvarIdBean value.
     * @param relvarIdBean value to set.
     */
    public void setRelvarIdBean(Relvars relvarIdBean)
    {
        this.relvarIdBean = relvarIdBean;
    }
    /**
     * Returns the relvarIdBean value.
     */
    public Relvars getRelvarIdBean()
    {
        return relvarIdBean;
    }	

     /**
     * Returns the Predicate with primary key values.
     * @param taskTemplateId column value
     * @param sequenceNumber column value
     * @return Predicate based on primary key
     */
    public static Predicate getPKPredicate( Long taskTemplateId, Integer sequenceNumber) 
    {
        // Both key values must match for the predicate to hold.
        return PredicateUtils.allPredicate(new Predicate[] { taskTemplateIdEqual(taskTemplateId), sequenceNumberEqual(sequenceNumber) } );
    }
    /**
     * This method updates the values of this bean with the <code>Row</code>  
     * @param row row contains the column values to update with
     * @throws IllegalArgumentException when the tablename in the row is not the same as this entity/bean's tablename
     * @throws DataAccessException if the <code>Row</code> contains invalid data
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        // The table check runs before any field is set, so a row for another table leaves the bean
        // unchanged; a null row is ignored.
        if( row.getOriginalTableName().equals(this.getTableNameInDataBase()) ==false )
        { 
            throw new IllegalArgumentException("Tablenames do not match");
        }

        this.setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
        this.setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
        this.setRelvarId((Long)row.get("RELVAR_ID"));
    }
    /**
     * This method updates the values of this bean with the <code>EntityRow</code>.
     * @param row the <code>EntityRow</code> contains the column values to update with.
     * @throws IllegalArgumentException
     *          when the tablename in the <code>EntityRow</code> is not the same as this entity's tablename.
     * @throws SQLException
     *          when the <code>EntityRow</code> contains invalid data
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row != null)
        {
            // A row for another table is rejected before any field changes; a null row is ignored.
            if(row.getTableName().equals(this.getTableNameInDataBase()) == false)
            {
                throw new IllegalArgumentException("Table names do not match");
            }
        // Positions 0, 1 and 2 map to TASK_TEMPLATE_ID, SEQUENCE_NUMBER and RELVAR_ID, the same
        // order used by get, toString and serialization.
        if(row.allColumnValuesPresent())
        {
            this.setTaskTemplateId((Long)row.get(0));
            this.setSequenceNumber((Integer)row.get(1));
            this.setRelvarId((Long)row.get(2));
        }
        else
        {
            // With a partial row only the columns present are copied, and the other fields keep
            // their current values.
            if(row.isColumnValuePresent(0))
            {
                this.setTaskTemplateId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                this.setSequenceNumber((Integer)row.get(1));
            }
            if(row.isColumnValuePresent(2))
            {
                this.setRelvarId((Long)row.get(2));
            }
        }
        }
    }
    /**
     * Updates the bean reference object for foreignKeys
     */
    public void updateRelations()
	{
		// Each foreign key is resolved from the parent data set, which must be set whenever either
		// key field is non-null. A null key, or a referenced entity that is not found, leaves the
		// existing related bean unchanged.
		Print_Task printTaskRelvarFkEntity = null;
		if(this.taskTemplateId != null )
		{
			// A direct key lookup is used when the column is the referenced table's primary key;
			// otherwise the entity is searched for with a column predicate.
			if(Print_Task.isPrimaryKey("TASK_TEMPLATE_ID"))
			{
				Print_Task.PrintTaskEntityKey key = new Print_Task.PrintTaskEntityKey(this.taskTemplateId);
				printTaskRelvarFkEntity = (Print_Task)parentDataSet.getEntity("Print_Task",key);
			}
			else
			{
				BeanPredicate printTaskRelvarFkPredicate = Print_Task.taskTemplateIdEqual(this.taskTemplateId);
				printTaskRelvarFkEntity = (Print_Task)parentDataSet.getEntity(printTaskRelvarFkPredicate);
			}
		}
		if(printTaskRelvarFkEntity != null)
		{
			this.setTaskTemplateIdBean( printTaskRelvarFkEntity );
			this.parentDataSet.updateRelationIndex( printTaskRelvarFkEntity, this, "TASK_TEMPLATE_ID");
		}
		Relvars printTaskRelvarFk1Entity = null;
		if(this.relvarId != null )
		{
			if(Relvars.isPrimaryKey("RELVAR_ID"))
			{
				Relvars.RelvarsEntityKey key = new Relvars.RelvarsEntityKey(this.relvarId);
				printTaskRelvarFk1Entity = (Relvars)parentDataSet.getEntity("Relvars",key);
			}
			else
			{
				BeanPredicate printTaskRelvarFk1Predicate = Relvars.relvarIdEqual(this.relvarId);
				printTaskRelvarFk1Entity = (Relvars)parentDataSet.getEntity(printTaskRelvarFk1Predicate);
			}
		}
		if(printTaskRelvarFk1Entity != null)
		{
			this.setRelvarIdBean( printTaskRelvarFk1Entity );
			this.parentDataSet.updateRelationIndex( printTaskRelvarFk1Entity, this, "RELVAR_ID");
		}
	}
    /**
     * Compares the value of a particular column with the passed value using the given operator.
     * @param columnName column name to check
     * @param value value to compare
     * @param operator 0(Equal), 1(NotEqual), 4(GreaterOrEqual), 5(GreaterThan), 6(LessOrEqual), 7(LessThan), 8(In), 9(NotIn)
     * @return <code>true</code> if the comparison holds, <code>false</code> otherwise
     */
    public boolean evaluate(String columnName, Object value, int operator) 
    {
        // Operator codes match the BeanPredicate factories below: 0 equal, 1 not equal, 4 to 7
        // ordering, 8 and 9 collection membership. Codes 2 and 3, any other code and unknown
        // column names all return false. Ordering and membership cast the value to the column
        // type, so a value of another type throws ClassCastException.
        if("TASK_TEMPLATE_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 : return BeanPredicateUtil.equal(getTaskTemplateId(),value);
                case 1:return BeanPredicateUtil.notEqual(getTaskTemplateId(),value);
                case 4:return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(),(Long)value);
                case 5:return BeanPredicateUtil.greaterThan(getTaskTemplateId(),(Long)value);
                case 6:return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(),(Long)value);
                case 7:return BeanPredicateUtil.lessThan(getTaskTemplateId(),(Long)value);
                case 8:return BeanPredicateUtil.in(getTaskTemplateId(),(Collection<Long>)value);
                case 9:return BeanPredicateUtil.notIn(getTaskTemplateId(),(Collection<Long>)value);
            }
        }
        else if("SEQUENCE_NUMBER".equals(columnName))
        {
            switch(operator)
            {
                case 0 : return BeanPredicateUtil.equal(getSequenceNumber(),value);
                case 1:return BeanPredicateUtil.notEqual(getSequenceNumber(),value);
                case 4:return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value);
                case 5:return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value);
                case 6:return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value);
                case 7:return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value);
                case 8:return BeanPredicateUtil.in(getSequenceNumber(),(Collection<Integer>)value);
                case 9:return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection<Integer>)value);
            }
        }
        else if("RELVAR_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 : return BeanPredicateUtil.equal(getRelvarId(),value);
                case 1:return BeanPredicateUtil.notEqual(getRelvarId(),value);
                case 4:return BeanPredicateUtil.greaterThanOrEqual(getRelvarId(),(Long)value);
                case 5:return BeanPredicateUtil.greaterThan(getRelvarId(),(Long)value);
                case 6:return BeanPredicateUtil.lessThanOrEqual(getRelvarId(),(Long)value);
                case 7:return BeanPredicateUtil.lessThan(getRelvarId(),(Long)value);
                case 8:return BeanPredicateUtil.in(getRelvarId(),(Collection<Long>)value);
                case 9:return BeanPredicateUtil.notIn(getRelvarId(),(Collection<Long>)value);
            }
        }
        return false;
    }
    /**
     * Compares this entity and the passed object. 
     * @param object to compare
     * @return true, if the passed object is instance of this entity and the column values are equal.
     *         false, otherwise.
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
        if(!(object instanceof Print_Task_Relvar))
        {
            return false;
        }
        Print_Task_Relvar passedPrint_Task_Relvar = (Print_Task_Relvar)object;
        // Equality uses only the key columns TASK_TEMPLATE_ID and SEQUENCE_NUMBER; RELVAR_ID and
        // the related beans are ignored, which keeps it consistent with hashCode. A null key field
        // matches only a null in the other entity.
        boolean isPassedTaskTemplateIdNull = passedPrint_Task_Relvar.getTaskTemplateId() == null;
        boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
        if(isPassedTaskTemplateIdNull == false && isThisTaskTemplateIdNull == false)
        {
            if(passedPrint_Task_Relvar.getTaskTemplateId().equals(this.taskTemplateId) == false)
            {
                return false;
            }
        }
        else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
        {
            return false;
        }
        boolean isPassedSequenceNumberNull = passedPrint_Task_Relvar.getSequenceNumber() == null;
        boolean isThisSequenceNumberNull = this.sequenceNumber == null;
        if(isPassedSequenceNumberNull == false && isThisSequenceNumberNull == false)
        {
            if(passedPrint_Task_Relvar.getSequenceNumber().equals(this.sequenceNumber) == false)
            {
                return false;
            }
        }
        else if(isPassedSequenceNumberNull != isThisSequenceNumberNull)
        {
            return false;
        }
        return true;
    }
    /**
     * Returns the hash code value for this Print_Task_Relvar.
     */
    public int hashCode()
    {
        // The hash is cached in the field that starts at -1, so both key fields must be set before
        // the entity is first hashed, for example before it goes into a set or map. Later setter
        // calls do not change the cached value. For taskTemplateId 5 and sequenceNumber 2 the
        // result is -1 + 5 + 2 = 6, the same value PrintTaskRelvarEntityKey gives for that pair.
        // If the sum itself comes to -1, as with both fields null or both 0, the check stays true
        // and the sum is redone on each call with the same result.
        if(this.hashCode == -1)
        {
            if(taskTemplateId != null)
            {
                this.hashCode += taskTemplateId.hashCode();
            }
            if(sequenceNumber != null)
            {
                this.hashCode += sequenceNumber.hashCode();
            }
        }
        return this.hashCode;
}
    /**
     * Returns the String representation of this Print_Task_Relvar.
     */
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("TASK_TEMPLATE_ID");
        sb.append(equal);
        sb.append(this.getTaskTemplateId());
        sb.append(comma);
        sb.append("SEQUENCE_NUMBER");
        sb.append(equal);
        sb.append(this.getSequenceNumber());
        sb.append(comma);
        sb.append("RELVAR_ID");
        sb.append(equal);
        sb.append(this.getRelvarId());
        sb.append("}");
        return sb.toString();
    }
    /**
     * Serializes the <code>Entity</code>.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Each column is written as a marker byte, 'p' when null or 's' followed by the value, in
        // the fixed order TASK_TEMPLATE_ID, SEQUENCE_NUMBER, RELVAR_ID. readExternal reads in the
        // same order, so the two methods must change together. The parent data set, the related
        // beans and the cached hash are not written.
        if(this.taskTemplateId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.taskTemplateId);
        }
        if(this.sequenceNumber == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(this.sequenceNumber);
        }
        if(this.relvarId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.relvarId);
        }
    }
    /**
     * Deserializes the <code>Entity</code>.
     */
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
    {
        // Any marker other than 'p' is read as a present value. A null column leaves the field as
        // the no-argument constructor set it.
        if( in.readByte() != 'p')
        {
            this.taskTemplateId = in.readLong();
        }
        if( in.readByte() != 'p')
        {
            this.sequenceNumber = in.readInt();
        }
        if( in.readByte() != 'p')
        {
            this.relvarId = in.readLong();
        }
    }
    /**
     * The operator codes passed to BeanPredicate are the ones evaluate handles for the same
     * column.
     */
    public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
    {
        return new BeanPredicate("Print_Task_Relvar","TASK_TEMPLATE_ID",taskTemplateId, 0);
    }
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Print_Task_Relvar","TASK_TEMPLATE_ID",taskTemplateId, 4);
	}
	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	{
		return new BeanPredicate("Print_Task_Relvar","TASK_TEMPLATE_ID",taskTemplateId, 5);
	}
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Print_Task_Relvar","TASK_TEMPLATE_ID",taskTemplateId, 8);
	}
	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Print_Task_Relvar","TASK_TEMPLATE_ID",taskTemplateId, 6);
	}
	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	{
		return new BeanPredicate("Print_Task_Relvar","TASK_TEMPLATE_ID",taskTemplateId, 7);
	}
	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Print_Task_Relvar","TASK_TEMPLATE_ID",taskTemplateId, 1);
	}
	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Print_Task_Relvar","TASK_TEMPLATE_ID",taskTemplateId, 9);
	}
    public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
    {
        return new BeanPredicate("Print_Task_Relvar","SEQUENCE_NUMBER",sequenceNumber, 0);
    }
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Print_Task_Relvar","SEQUENCE_NUMBER",sequenceNumber, 4);
	}
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Print_Task_Relvar","SEQUENCE_NUMBER",sequenceNumber, 5);
	}
	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Print_Task_Relvar","SEQUENCE_NUMBER",sequenceNumber, 8);
	}
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Print_Task_Relvar","SEQUENCE_NUMBER",sequenceNumber, 6);
	}
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Print_Task_Relvar","SEQUENCE_NUMBER",sequenceNumber, 7);
	}
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Print_Task_Relvar","SEQUENCE_NUMBER",sequenceNumber, 1);
	}
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Print_Task_Relvar","SEQUENCE_NUMBER",sequenceNumber, 9);
	}
    public static BeanPredicate relvarIdEqual(Long relvarId)
    {
        return new BeanPredicate("Print_Task_Relvar","RELVAR_ID",relvarId, 0);
    }
	public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId)
	{
		return new BeanPredicate("Print_Task_Relvar","RELVAR_ID",relvarId, 4);
	}
	public static BeanPredicate relvarIdGreaterThan(Long relvarId)
	{
		return new BeanPredicate("Print_Task_Relvar","RELVAR_ID",relvarId, 5);
	}
	public static BeanPredicate relvarIdIn(List<Long> relvarId)
	{
		return new BeanPredicate("Print_Task_Relvar","RELVAR_ID",relvarId, 8);
	}
	public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId)
	{
		return new BeanPredicate("Print_Task_Relvar","RELVAR_ID",relvarId, 6);
	}
	public static BeanPredicate relvarIdLessThan(Long relvarId)
	{
		return new BeanPredicate("Print_Task_Relvar","RELVAR_ID",relvarId, 7);
	}
	public static BeanPredicate relvarIdNotEqual(Long relvarId)
	{
		return new BeanPredicate("Print_Task_Relvar","RELVAR_ID",relvarId, 1);
	}
	public static BeanPredicate relvarIdNotIn(List<Long> relvarId)
	{
		return new BeanPredicate("Print_Task_Relvar","RELVAR_ID",relvarId, 9);
	}

	/**
	 * Print_Task is the base table and Print_Task_Relvar the referencing one, joined on
	 * TASK_TEMPLATE_ID; the reversed form swaps the two tables.
	 */
	public static Join getTaskTemplateIdJoin(int joinType)
	{
		String[] baseColumns = { "TASK_TEMPLATE_ID" };
		String[] refColumns = { "TASK_TEMPLATE_ID" };
		return new Join("Print_Task", "Print_Task_Relvar", baseColumns, refColumns, joinType);
	}
	public static Join getReversedTaskTemplateIdJoin(int joinType)
	{
		String[] refColumns={"TASK_TEMPLATE_ID"};
		String [] baseColumns={"TASK_TEMPLATE_ID"};
		return new Join("Print_Task_Relvar", "Print_Task", baseColumns, refColumns, joinType);
	}
	public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "TASK_TEMPLATE_ID" };
		String[] refColumns = { "TASK_TEMPLATE_ID" };
		// A null or empty alias gives the table under its own name.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Print_Task", baseTableAlias):new Table("Print_Task");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Print_Task_Relvar", refTableAlias):new Table("Print_Task_Relvar");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns={"TASK_TEMPLATE_ID"};
		String [] baseColumns={"TASK_TEMPLATE_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Print_Task", refTableAlias):new Table("Print_Task");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Print_Task_Relvar", baseTableAlias):new Table("Print_Task_Relvar");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Relvars is the base table and Print_Task_Relvar the referencing one, joined on RELVAR_ID;
	 * the reversed form swaps the two tables.
	 */
	public static Join getRelvarIdJoin(int joinType)
	{
		String[] baseColumns = { "RELVAR_ID" };
		String[] refColumns = { "RELVAR_ID" };
		return new Join("Relvars", "Print_Task_Relvar", baseColumns, refColumns, joinType);
	}
	public static Join getReversedRelvarIdJoin(int joinType)
	{
		String[] refColumns={"RELVAR_ID"};
		String [] baseColumns={"RELVAR_ID"};
		return new Join("Print_Task_Relvar", "Relvars", baseColumns, refColumns, joinType);
	}
	public static Join getRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "RELVAR_ID" };
		String[] refColumns = { "RELVAR_ID" };
		// A null or empty alias gives the table under its own name.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Relvars", baseTableAlias):new Table("Relvars");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Print_Task_Relvar", refTableAlias):new Table("Print_Task_Relvar");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns={"RELVAR_ID"};
		String [] baseColumns={"RELVAR_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Relvars", refTableAlias):new Table("Relvars");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Print_Task_Relvar", baseTableAlias):new Table("Print_Task_Relvar");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
