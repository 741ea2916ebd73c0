package com.zoho.creator.entitymodel.appcreator;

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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class RL_Argument_Conf implements Entity,Externalizable
{

	/**
	 * This id is still checked when the stream is read, even though the fields use the custom
	 * format below, so it must change if that format does.
	 */
	static final long serialVersionUID =1620970901L;
	
	private int hashCode = -1;
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy is attached to the given data set, not to this bean's.
		return new RL_Argument_Conf(parentDataSet,this);
	}
    public String getTableNameInDataBase()
    {
        return "RL_Argument_Conf";
    }
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable needs this public no-arg constructor to create the bean before readExternal
	 * fills it.
	 */
	public RL_Argument_Conf()
	{
		hashCode = -1;
	}
    
	/**
     * Constructor that attaches the bean to the given data set
     */
	
	public RL_Argument_Conf(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * constructor used by getCopy() method
	 */
	
	public RL_Argument_Conf(EntityDataSet parentDataSet,RL_Argument_Conf sourceEntity)
	{
		// Only the six column values are copied. The referenced beans are not copied, and the hash
		// is recomputed on first use. Call updateRelations on the new bean to link it within its
		// data set.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
                rlArgumentConfId = sourceEntity.getRlArgumentConfId();
                relatedListId = sourceEntity.getRelatedListId();
                sequenceNumber = sourceEntity.getSequenceNumber();
                argumentType = sourceEntity.getArgumentType();
                formComponentId = sourceEntity.getFormComponentId();
                constantValue = sourceEntity.getConstantValue();
	}
	
	@Override
	public EntityDataSet getParentDataSet() 
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	public EntityKey getPrimaryKey()
	{
		// The id is auto-unboxed into a long, so a null id throws NullPointerException here.
		return new RLArgumentConfEntityKey(rlArgumentConfId);
	}
	public Row getRowWithPK() 
	{
    // Only the key column is set, which is enough to identify the record.
    Row row = new Row("RL_Argument_Conf");
        row.set("RL_ARGUMENT_CONF_ID",rlArgumentConfId);
	return row;
	}
     public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column RL_ARGUMENT_CONF_IDColumn = new Column("RL_Argument_Conf","RL_ARGUMENT_CONF_ID");
        // Matches the row whose RL_ARGUMENT_CONF_ID equals this bean's id. Comparator 0 is the
        // same code evaluate uses for equality.
        pkCriteria = new Criteria(RL_ARGUMENT_CONF_IDColumn, rlArgumentConfId,0);
    return pkCriteria;
    }
 	 /**
     *The primary key column names of the table RL_Argument_Conf
     */
	private static String[] pkColumns= {"RL_ARGUMENT_CONF_ID"};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	public static boolean isPrimaryKey(String...columnName)
	{
		// Every name passed must be a key column. Matching is case-sensitive, and a call with no
		// names returns true.
		for(int i=0;i<columnName.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnName[i]))
			{
				return false;
			}
		}
		return true;
	}
	/***
    * Key identifying a RL_Argument_Conf bean by its primary key value.
    */
	public static class RLArgumentConfEntityKey implements EntityKey
	{
		private final long rlArgumentConfId;
		private final int hashCode;
                public RLArgumentConfEntityKey(long rlArgumentConfId)
		{
                        this.rlArgumentConfId = rlArgumentConfId;
			// The hash is computed once from a final field, so it always matches the id.
			hashCode = Long.hashCode(rlArgumentConfId);
		}
                @Override
		public boolean equals(Object object)
		{
                        if(this == object)
			{
				return true;
			}
			// An exact class match is required, so a key of another entity with the same number is
			// never equal to this one.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
                        RLArgumentConfEntityKey passedEntityKey = (RLArgumentConfEntityKey) object;
			if(rlArgumentConfId != passedEntityKey.rlArgumentConfId)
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
			// For example, id 42 prints as "[42]".
			return "[" + rlArgumentConfId+"]";
		}
	}
	/**
    *columns
    */
	private Long rlArgumentConfId;
	private Long relatedListId;
	private Integer sequenceNumber;
	private Integer argumentType;
	private Long formComponentId;
	private String constantValue;
        private Custom_Related_List relatedListIdBean;
        private Form_Component formComponentIdBean;

	/**
	* Returns the value of the given column, or null for an unknown column
	*/
	public Object get(String columnName)
	{
		// Column names are matched exactly. The null returned for an unknown name cannot be told
		// apart from a null column value.
		if("RL_ARGUMENT_CONF_ID".equals(columnName))
		{
			return getRlArgumentConfId();
		}
		if("RELATED_LIST_ID".equals(columnName))
		{
			return getRelatedListId();
		}
		if("SEQUENCE_NUMBER".equals(columnName))
		{
			return getSequenceNumber();
		}
		if("ARGUMENT_TYPE".equals(columnName))
		{
			return getArgumentType();
		}
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			return getFormComponentId();
		}
		if("CONSTANT_VALUE".equals(columnName))
		{
			return getConstantValue();
		}
		return null;
	}
	/**
    *Getter and Setter methods for all the columns
    */
    public void setRlArgumentConfId(Long rlArgumentConfId)
    {
        this.rlArgumentConfId = rlArgumentConfId;
    }
    public Long getRlArgumentConfId()
    {
        return rlArgumentConfId;
    }
    public void setRelatedListId(Long relatedListId)
    {
        this.relatedListId = relatedListId;
    }
    public Long getRelatedListId()
    {
        return relatedListId;
    }
    public void setSequenceNumber(Integer sequenceNumber)
    {
        this.sequenceNumber = sequenceNumber;
    }
    public Integer getSequenceNumber()
    {
        return sequenceNumber;
    }
    public void setArgumentType(Integer argumentType)
    {
        this.argumentType = argumentType;
    }
    public Integer getArgumentType()
    {
        return argumentType;
    }
    public void setFormComponentId(Long formComponentId)
    {
        this.formComponentId = formComponentId;
    }
    public Long getFormComponentId()
    {
        return formComponentId;
    }
    public void setConstantValue(String constantValue)
    {
        this.constantValue = constantValue;
    }
    public String getConstantValue()
    {
        return constantValue;
    }
    /**
    *The accessors for the entities referenced by the foreign keys    */
    public void setRelatedListIdBean(Custom_Related_List relatedListIdBean)
    {
        this.relatedListIdBean = relatedListIdBean;
    }
    public Custom_Related_List getRelatedListIdBean()
    {
        return relatedListIdBean;
    }
    public void setFormComponentIdBean(Form_Component formComponentIdBean)
    {
        this.formComponentIdBean = formComponentIdBean;
    }
    public Form_Component getFormComponentIdBean()
    {
        return formComponentIdBean;
    }

    public static Predicate getPKPredicate(Long rlArgumentConfId)
    {
        // With a one-column key this matches only beans whose id equals the argument.
        return PredicateUtils.allPredicate(new Predicate[]{rlArgumentConfIdEqual(rlArgumentConfId)});
    }
    
    public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored. A row from another table throws IllegalArgumentException before
		// any field changes.
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) 
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
                // Every column is assigned from the row here. The EntityRow variant below can skip
                // columns that are not present.
                setRlArgumentConfId((Long)row.get("RL_ARGUMENT_CONF_ID"));
                setRelatedListId((Long)row.get("RELATED_LIST_ID"));
                setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
                setArgumentType((Integer)row.get("ARGUMENT_TYPE"));
                setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
                setConstantValue((String)row.get("CONSTANT_VALUE"));
	}

	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())) 
		{
			throw new IllegalArgumentException("Table names do not match"); 
		}
		// Positions 0 to 5 follow the column order RL_ARGUMENT_CONF_ID, RELATED_LIST_ID,
		// SEQUENCE_NUMBER, ARGUMENT_TYPE, FORM_COMPONENT_ID, CONSTANT_VALUE. The casts throw
		// ClassCastException if a value has a different type.
		if(row.allColumnValuesPresent()) 
		{
                    setRlArgumentConfId((Long)row.get(0));
                    setRelatedListId((Long)row.get(1));
                    setSequenceNumber((Integer)row.get(2));
                    setArgumentType((Integer)row.get(3));
                    setFormComponentId((Long)row.get(4));
                    setConstantValue((String)row.get(5));
		}
		else
		{
	      	// For a partial row only the columns marked present are copied, and the others keep
	      	// their current values. A column that is absent is therefore not the same as one
	      	// present with a null value.
	      	if(row.isColumnValuePresent(0))
            {
                setRlArgumentConfId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                setRelatedListId((Long)row.get(1));
            }
            if(row.isColumnValuePresent(2))
            {
                setSequenceNumber((Integer)row.get(2));
            }
            if(row.isColumnValuePresent(3))
            {
                setArgumentType((Integer)row.get(3));
            }
            if(row.isColumnValuePresent(4))
            {
                setFormComponentId((Long)row.get(4));
            }
            if(row.isColumnValuePresent(5))
            {
                setConstantValue((String)row.get(5));
            }
		}
	}
		/**
    * Updates the relationships with parent and child entities in the parent this bean belongs to
    */
    public void updateRelations()
    {
        // parentDataSet must be set whenever either foreign key is non-null, or the lookups throw
        // NullPointerException.
        Custom_Related_List rlArgumentConfFkEntity = null;
        if(relatedListId != null)
		{
            // When RELATED_LIST_ID is the primary key of Custom_Related_List, the parent is
            // fetched by key. Otherwise it is found by a predicate match on that column.
            if(Custom_Related_List.isPrimaryKey("RELATED_LIST_ID"))
            {
                Custom_Related_List.CustomRelatedListEntityKey key = new Custom_Related_List.CustomRelatedListEntityKey(relatedListId);
                rlArgumentConfFkEntity = (Custom_Related_List)parentDataSet.getEntity("Custom_Related_List",key);
            }
            else
            {
                BeanPredicate rlArgumentConfFkPredicate = Custom_Related_List.relatedListIdEqual(relatedListId);
                rlArgumentConfFkEntity = (Custom_Related_List)parentDataSet.getEntity(rlArgumentConfFkPredicate);
            }
		}
        // If no parent is found, the bean field keeps its earlier value and no relation index
        // entry is written.
        if(rlArgumentConfFkEntity != null)
		{
			setRelatedListIdBean(rlArgumentConfFkEntity);
			parentDataSet.updateRelationIndex(rlArgumentConfFkEntity, this, "RELATED_LIST_ID");
		}
        Form_Component rlArgumentConfFk1Entity = null;
        if(formComponentId != null)
		{
            // The same key-or-predicate lookup as above, for the Form_Component reference.
            if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
            {
                Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
                rlArgumentConfFk1Entity = (Form_Component)parentDataSet.getEntity("Form_Component",key);
            }
            else
            {
                BeanPredicate rlArgumentConfFk1Predicate = Form_Component.formComponentIdEqual(formComponentId);
                rlArgumentConfFk1Entity = (Form_Component)parentDataSet.getEntity(rlArgumentConfFk1Predicate);
            }
		}
        if(rlArgumentConfFk1Entity != null)
		{
			setFormComponentIdBean(rlArgumentConfFk1Entity);
			parentDataSet.updateRelationIndex(rlArgumentConfFk1Entity, this, "FORM_COMPONENT_ID");
		}
    }

/**
*This method accepts the name of a column, a value and an operator code and returns true if the column value satisfies the condition
*/
	public boolean evaluate(String conditionName,Object value,int operator)
	{
        // Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
        // less, 8 in, 9 not in. For CONSTANT_VALUE only, 10 starts with, 11 ends with, 12 contains
        // and 13 not contains. The predicate factories below build BeanPredicates with these same
        // codes.
        if("RL_ARGUMENT_CONF_ID".equals(conditionName))
		{
			switch(operator){
				case 0: return BeanPredicateUtil.equal(getRlArgumentConfId(),value);
				case 1: return BeanPredicateUtil.notEqual(getRlArgumentConfId(),value);
				// Range operators cast the value to the column's type, so a value of any other
				// type throws ClassCastException. Codes 8 and 9 need a Collection.
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getRlArgumentConfId(),(Long)value);
				case 5: return BeanPredicateUtil.greaterThan(getRlArgumentConfId(),(Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getRlArgumentConfId(),(Long)value);
				case 7: return BeanPredicateUtil.lessThan(getRlArgumentConfId(),(Long)value);
				case 8: return BeanPredicateUtil.in(getRlArgumentConfId(),(java.util.Collection)value);
				case 9: return BeanPredicateUtil.notIn(getRlArgumentConfId(),(java.util.Collection)value);
			}
		}else if("RELATED_LIST_ID".equals(conditionName))
		{
			switch(operator){
				case 0: return BeanPredicateUtil.equal(getRelatedListId(),value);
				case 1: return BeanPredicateUtil.notEqual(getRelatedListId(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getRelatedListId(),(Long)value);
				case 5: return BeanPredicateUtil.greaterThan(getRelatedListId(),(Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getRelatedListId(),(Long)value);
				case 7: return BeanPredicateUtil.lessThan(getRelatedListId(),(Long)value);
				case 8: return BeanPredicateUtil.in(getRelatedListId(),(java.util.Collection)value);
				case 9: return BeanPredicateUtil.notIn(getRelatedListId(),(java.util.Collection)value);
			}
		}else if("SEQUENCE_NUMBER".equals(conditionName))
		{
			switch(operator){
				case 0: return BeanPredicateUtil.equal(getSequenceNumber(),value);
				case 1: return BeanPredicateUtil.notEqual(getSequenceNumber(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value);
				case 5: return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value);
				case 7: return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value);
				case 8: return BeanPredicateUtil.in(getSequenceNumber(),(java.util.Collection)value);
				case 9: return BeanPredicateUtil.notIn(getSequenceNumber(),(java.util.Collection)value);
			}
		}else if("ARGUMENT_TYPE".equals(conditionName))
		{
			switch(operator){
				case 0: return BeanPredicateUtil.equal(getArgumentType(),value);
				case 1: return BeanPredicateUtil.notEqual(getArgumentType(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getArgumentType(),(Integer)value);
				case 5: return BeanPredicateUtil.greaterThan(getArgumentType(),(Integer)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getArgumentType(),(Integer)value);
				case 7: return BeanPredicateUtil.lessThan(getArgumentType(),(Integer)value);
				case 8: return BeanPredicateUtil.in(getArgumentType(),(java.util.Collection)value);
				case 9: return BeanPredicateUtil.notIn(getArgumentType(),(java.util.Collection)value);
			}
		}else if("FORM_COMPONENT_ID".equals(conditionName))
		{
			switch(operator){
				case 0: return BeanPredicateUtil.equal(getFormComponentId(),value);
				case 1: return BeanPredicateUtil.notEqual(getFormComponentId(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
				case 5: return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
				case 7: return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
				case 8: return BeanPredicateUtil.in(getFormComponentId(),(java.util.Collection)value);
				case 9: return BeanPredicateUtil.notIn(getFormComponentId(),(java.util.Collection)value);
			}
		}else if("CONSTANT_VALUE".equals(conditionName))
		{
			switch(operator){
				case 0: return BeanPredicateUtil.equal(getConstantValue(),value);
				case 1: return BeanPredicateUtil.notEqual(getConstantValue(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getConstantValue(),(String)value);
				case 5: return BeanPredicateUtil.greaterThan(getConstantValue(),(String)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getConstantValue(),(String)value);
				case 7: return BeanPredicateUtil.lessThan(getConstantValue(),(String)value);
				case 8: return BeanPredicateUtil.in(getConstantValue(),(java.util.Collection)value);
				case 9: return BeanPredicateUtil.notIn(getConstantValue(),(java.util.Collection)value);
				case 10: return BeanPredicateUtil.startsWith(getConstantValue(), (String)value);
				case 11: return BeanPredicateUtil.endsWith(getConstantValue(), (String)value);
				case 12: return BeanPredicateUtil.contains(getConstantValue(), (String)value);
				case 13: return BeanPredicateUtil.notContains(getConstantValue(), (String)value);
			}
		}

		// An unknown column name, or a code not handled for that column, such as 2 or 3, gives
		// false rather than an error.
		return false;
	}
	/**
	*This method accepts a bean object as argument and returns true if 
	*Primary Key fields of both the beans contain same values.
	*/
	public boolean equals(Object object)
	{
		// Only the primary key is compared, and the other columns are ignored. Two beans whose ids
		// are both null are equal, and a null id never equals a non-null one.
		if(object == null)
			return false;
		if(this == object)
			return true;
        // instanceof also accepts subclasses.
        if(!(object instanceof RL_Argument_Conf))
			return false;
                RL_Argument_Conf passedRL_Argument_Conf = (RL_Argument_Conf) object;
                boolean isPassedRlArgumentConfIdNull = passedRL_Argument_Conf.getRlArgumentConfId() == null;
                boolean isThisRlArgumentConfIdNull = rlArgumentConfId == null;
                if(isPassedRlArgumentConfIdNull == false && isThisRlArgumentConfIdNull == false)
                {
                    if(passedRL_Argument_Conf.getRlArgumentConfId().equals(rlArgumentConfId) == false)
                    {
                        return false;
                    }
                }
                else
                {
                    if(isPassedRlArgumentConfIdNull != isThisRlArgumentConfIdNull)
                    {
                        return false;
                    }
                }
		return true;
	}
	/**
	*This method returns an integer value which is same for two bean object if 
	*Primary Key fields of both the beans contain same values.
	*/
	public int hashCode()
	{
		// The hash is cached in this field, with -1 meaning not yet computed. With a non-null id
		// the stored value is -1 plus the id's hash, so id 5 gives 4, and later calls return it
		// without recomputing. With a null id it stays -1, which agrees with equals treating two
		// null ids as equal. An id whose hash is 1 (id 1) gives 0, and one whose hash is 0 (id 0)
		// gives -1 again, so that case is recomputed on every call with the same result.
		if(hashCode == -1)
		{
					if(rlArgumentConfId != null)
					{
						hashCode = hashCode+(rlArgumentConfId.hashCode());
					}
		}
		return hashCode;
	}
	/**
	*This method prints the contents of the bean object
	*/
	public String toString()
	{
		// For example:
		// RL_Argument_Conf={RL_ARGUMENT_CONF_ID=7,RELATED_LIST_ID=3,SEQUENCE_NUMBER=1,ARGUMENT_TYPE=2,FORM_COMPONENT_ID=null,CONSTANT_VALUE=null}.
		// Null columns print as "null".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
        sb.append("RL_ARGUMENT_CONF_ID");
		sb.append(equal);
		sb.append(getRlArgumentConfId());
		sb.append(comma);
        sb.append("RELATED_LIST_ID");
		sb.append(equal);
		sb.append(getRelatedListId());
		sb.append(comma);
        sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(getSequenceNumber());
		sb.append(comma);
        sb.append("ARGUMENT_TYPE");
		sb.append(equal);
		sb.append(getArgumentType());
		sb.append(comma);
        sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append(comma);
        sb.append("CONSTANT_VALUE");
		sb.append(equal);
		sb.append(getConstantValue());
		sb.append("}");
		return sb.toString();
	}

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Each column is written as a marker byte, 'p' for null, or 's' followed by the value.
        // readExternal reads the columns in this same order and with the same types. Adding,
        // removing or reordering a column here needs the same change there, or every later field
        // is read from the wrong bytes.
        if(rlArgumentConfId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(rlArgumentConfId.longValue());
        }
        if(relatedListId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(relatedListId.longValue());
        }
        if(sequenceNumber == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(sequenceNumber.intValue());
        }
        if(argumentType == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(argumentType.intValue());
        }
        if(formComponentId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(formComponentId.longValue());
        }
        if(constantValue == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the value
            // is longer than 65535 bytes.
            out.writeUTF(constantValue);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker other than 'p' is taken as a present value. A null column leaves the field as
        // it was, which is null on an instance made by the no-arg constructor. The parent data set
        // and the referenced beans are not in the stream, so they stay null until set again.
        int marker = 0; 
        marker = in.readByte();
        if(marker != 'p')
        {
            rlArgumentConfId= Long.valueOf(in.readLong());
        }
        marker = in.readByte();
        if(marker != 'p')
        {
            relatedListId= Long.valueOf(in.readLong());
        }
        marker = in.readByte();
        if(marker != 'p')
        {
            sequenceNumber= Integer.valueOf(in.readInt());
        }
        marker = in.readByte();
        if(marker != 'p')
        {
            argumentType= Integer.valueOf(in.readInt());
        }
        marker = in.readByte();
        if(marker != 'p')
        {
            formComponentId= Long.valueOf(in.readLong());
        }
        marker = in.readByte();
        if(marker != 'p')
        {
            constantValue= in.readUTF();
        }
    }
	

	/**
	* Returns a Predicate object which checks the equality of RL_ARGUMENT_CONF_ID value
	*/
	public static BeanPredicate rlArgumentConfIdEqual(Long rlArgumentConfId)
	{
                return new BeanPredicate("RL_Argument_Conf","RL_ARGUMENT_CONF_ID",rlArgumentConfId ,0);
	}
	/**
	* Returns a Predicate object which checks if the RL_ARGUMENT_CONF_ID value is greater than or equal to a given RL_ARGUMENT_CONF_ID value
	*/
	public static BeanPredicate rlArgumentConfIdGreaterThanOrEqual(Long rlArgumentConfId)
	{
                return new BeanPredicate("RL_Argument_Conf","RL_ARGUMENT_CONF_ID",rlArgumentConfId ,4);
	}
	/**
	* Returns a Predicate object which checks if the RL_ARGUMENT_CONF_ID value is  greater than  a given RL_ARGUMENT_CONF_ID value
	*/
	public static BeanPredicate rlArgumentConfIdGreaterThan(Long rlArgumentConfId)
	{
        return new BeanPredicate("RL_Argument_Conf","RL_ARGUMENT_CONF_ID",rlArgumentConfId ,5);
	}
	/**
	* Returns a Predicate object which checks if the RL_ARGUMENT_CONF_ID value belongs to the collection of RL_ARGUMENT_CONF_ID value
	*/
	public static BeanPredicate rlArgumentConfIdIn(List<Long> rlArgumentConfId)
	{
        // The list is passed as the predicate value, and evaluate casts it to a Collection for
        // code 8.
        return new BeanPredicate("RL_Argument_Conf","RL_ARGUMENT_CONF_ID",rlArgumentConfId ,8);
	}
	/**
	* Returns a Predicate object which checks if the RL_ARGUMENT_CONF_ID value is less than or equal to a given RL_ARGUMENT_CONF_ID value
	*/
	public static BeanPredicate rlArgumentConfIdLessThanOrEqual(Long rlArgumentConfId)
	{
        return new BeanPredicate("RL_Argument_Conf","RL_ARGUMENT_CONF_ID",rlArgumentConfId ,6);
	}
	/**
	* Returns a Predicate object which checks if the RL_ARGUMENT_CONF_ID value is less than  a given RL_ARGUMENT_CONF_ID value
	*/
	public static BeanPredicate rlArgumentConfIdLessThan(Long rlArgumentConfId)
	{
        return new BeanPredicate("RL_Argument_Conf","RL_ARGUMENT_CONF_ID",rlArgumentConfId ,7);
	}
	/**
	* Returns a Predicate object which checks that RL_ARGUMENT_CONF_ID value is not equal to a given RL_ARGUMENT_CONF_ID value
	*/
	public static BeanPredicate rlArgumentConfIdNotEqual(Long rlArgumentConfId)
	{
                return new BeanPredicate("RL_Argument_Conf","RL_ARGUMENT_CONF_ID",rlArgumentConfId ,1);
	}
	/**
	* Returns a Predicate object which checks if the RL_ARGUMENT_CONF_ID value does not belong to the collection of RL_ARGUMENT_CONF_ID value
	*/
	public static BeanPredicate rlArgumentConfIdNotIn(List<Long> rlArgumentConfId)
	{
        return new BeanPredicate("RL_Argument_Conf","RL_ARGUMENT_CONF_ID",rlArgumentConfId ,9);
	}
	/**
	* Returns a Predicate object which checks the equality of RELATED_LIST_ID value
	*/
	public static BeanPredicate relatedListIdEqual(Long relatedListId)
	{
                return new BeanPredicate("RL_Argument_Conf","RELATED_LIST_ID",relatedListId ,0);
	}
	/**
	* Returns a Predicate object which checks if the RELATED_LIST_ID value is greater than or equal to a given RELATED_LIST_ID value
	*/
	public static BeanPredicate relatedListIdGreaterThanOrEqual(Long relatedListId)
	{
                return new BeanPredicate("RL_Argument_Conf","RELATED_LIST_ID",relatedListId ,4);
	}
	/**
	* Returns a Predicate object which checks if the RELATED_LIST_ID value is  greater than  a given RELATED_LIST_ID value
	*/
	public static BeanPredicate relatedListIdGreaterThan(Long relatedListId)
	{
        return new BeanPredicate("RL_Argument_Conf","RELATED_LIST_ID",relatedListId ,5);
	}
	/**
	* Returns a Predicate object which checks if the RELATED_LIST_ID value belongs to the collection of RELATED_LIST_ID value
	*/
	public static BeanPredicate relatedListIdIn(List<Long> relatedListId)
	{
        return new BeanPredicate("RL_Argument_Conf","RELATED_LIST_ID",relatedListId ,8);
	}
	/**
	* Returns a Predicate object which checks if the RELATED_LIST_ID value is less than or equal to a given RELATED_LIST_ID value
	*/
	public static BeanPredicate relatedListIdLessThanOrEqual(Long relatedListId)
	{
        return new BeanPredicate("RL_Argument_Conf","RELATED_LIST_ID",relatedListId ,6);
	}
	/**
	* Returns a Predicate object which checks if the RELATED_LIST_ID value is less than  a given RELATED_LIST_ID value
	*/
	public static BeanPredicate relatedListIdLessThan(Long relatedListId)
	{
        return new BeanPredicate("RL_Argument_Conf","RELATED_LIST_ID",relatedListId ,7);
	}
	/**
	* Returns a Predicate object which checks that RELATED_LIST_ID value is not equal to a given RELATED_LIST_ID value
	*/
	public static BeanPredicate relatedListIdNotEqual(Long relatedListId)
	{
                return new BeanPredicate("RL_Argument_Conf","RELATED_LIST_ID",relatedListId ,1);
	}
	/**
	* Returns a Predicate object which checks if the RELATED_LIST_ID value does not belong to the collection of RELATED_LIST_ID value
	*/
	public static BeanPredicate relatedListIdNotIn(List<Long> relatedListId)
	{
        return new BeanPredicate("RL_Argument_Conf","RELATED_LIST_ID",relatedListId ,9);
	}
	/**
	* Returns a Predicate object which checks the equality of SEQUENCE_NUMBER value
	*/
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
	{
                return new BeanPredicate("RL_Argument_Conf","SEQUENCE_NUMBER",sequenceNumber ,0);
	}
	/**
	* Returns a Predicate object which checks if the SEQUENCE_NUMBER value is greater than or equal to a given SEQUENCE_NUMBER value
	*/
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
                return new BeanPredicate("RL_Argument_Conf","SEQUENCE_NUMBER",sequenceNumber ,4);
	}
	/**
	* Returns a Predicate object which checks if the SEQUENCE_NUMBER value is  greater than  a given SEQUENCE_NUMBER value
	*/
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
        return new BeanPredicate("RL_Argument_Conf","SEQUENCE_NUMBER",sequenceNumber ,5);
	}
	/**
	* Returns a Predicate object which checks if the SEQUENCE_NUMBER value belongs to the collection of SEQUENCE_NUMBER value
	*/
	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
	{
        return new BeanPredicate("RL_Argument_Conf","SEQUENCE_NUMBER",sequenceNumber ,8);
	}
	/**
	* Returns a Predicate object which checks if the SEQUENCE_NUMBER value is less than or equal to a given SEQUENCE_NUMBER value
	*/
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
        return new BeanPredicate("RL_Argument_Conf","SEQUENCE_NUMBER",sequenceNumber ,6);
	}
	/**
	* Returns a Predicate object which checks if the SEQUENCE_NUMBER value is less than  a given SEQUENCE_NUMBER value
	*/
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
        return new BeanPredicate("RL_Argument_Conf","SEQUENCE_NUMBER",sequenceNumber ,7);
	}
	/**
	* Returns a Predicate object which checks that SEQUENCE_NUMBER value is not equal to a given SEQUENCE_NUMBER value
	*/
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
                return new BeanPredicate("RL_Argument_Conf","SEQUENCE_NUMBER",sequenceNumber ,1);
	}
	/**
	* Returns a Predicate object which checks if the SEQUENCE_NUMBER value does not belong to the collection of SEQUENCE_NUMBER value
	*/
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
	{
        return new BeanPredicate("RL_Argument_Conf","SEQUENCE_NUMBER",sequenceNumber ,9);
	}
	/**
	* Returns a Predicate object which checks the equality of ARGUMENT_TYPE value
	*/
	public static BeanPredicate argumentTypeEqual(Integer argumentType)
	{
                return new BeanPredicate("RL_Argument_Conf","ARGUMENT_TYPE",argumentType ,0);
	}
	/**
	* Returns a Predicate object which checks if the ARGUMENT_TYPE value is greater than or equal to a given ARGUMENT_TYPE value
	*/
	public static BeanPredicate argumentTypeGreaterThanOrEqual(Integer argumentType)
	{
                return new BeanPredicate("RL_Argument_Conf","ARGUMENT_TYPE",argumentType ,4);
	}
	/**
	* Returns a Predicate object which checks if the ARGUMENT_TYPE value is  greater than  a given ARGUMENT_TYPE value
	*/
	public static BeanPredicate argumentTypeGreaterThan(Integer argumentType)
	{
        return new BeanPredicate("RL_Argument_Conf","ARGUMENT_TYPE",argumentType ,5);
	}
	/**
	* Returns a Predicate object which checks if the ARGUMENT_TYPE value belongs to the collection of ARGUMENT_TYPE value
	*/
	public static BeanPredicate argumentTypeIn(List<Integer> argumentType)
	{
        return new BeanPredicate("RL_Argument_Conf","ARGUMENT_TYPE",argumentType ,8);
	}
	/**
	* Returns a Predicate object which checks if the ARGUMENT_TYPE value is less than or equal to a given ARGUMENT_TYPE value
	*/
	public static BeanPredicate argumentTypeLessThanOrEqual(Integer argumentType)
	{
        return new BeanPredicate("RL_Argument_Conf","ARGUMENT_TYPE",argumentType ,6);
	}
	/**
	* Returns a Predicate object which checks if the ARGUMENT_TYPE value is less than  a given ARGUMENT_TYPE value
	*/
	public static BeanPredicate argumentTypeLessThan(Integer argumentType)
	{
        return new BeanPredicate("RL_Argument_Conf","ARGUMENT_TYPE",argumentType ,7);
	}
	/**
	* Returns a Predicate object which checks that ARGUMENT_TYPE value is not equal to a given ARGUMENT_TYPE value
	*/
	public static BeanPredicate argumentTypeNotEqual(Integer argumentType)
	{
                return new BeanPredicate("RL_Argument_Conf","ARGUMENT_TYPE",argumentType ,1);
	}
	/**
	* Returns a Predicate object which checks if the ARGUMENT_TYPE value does not belong to the collection of ARGUMENT_TYPE value
	*/
	public static BeanPredicate argumentTypeNotIn(List<Integer> argumentType)
	{
        return new BeanPredicate("RL_Argument_Conf","ARGUMENT_TYPE",argumentType ,9);
	}
	/**
	* Returns a Predicate object which checks the equality of FORM_COMPONENT_ID value
	*/
	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
                return new BeanPredicate("RL_Argument_Conf","FORM_COMPONENT_ID",formComponentId ,0);
	}
	/**
	* Returns a Predicate object which checks if the FORM_COMPONENT_ID value is greater than or equal to a given FORM_COMPONENT_ID value
	*/
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
                return new BeanPredicate("RL_Argument_Conf","FORM_COMPONENT_ID",formComponentId ,4);
	}
	/**
	* Returns a Predicate object which checks if the FORM_COMPONENT_ID value is  greater than  a given FORM_COMPONENT_ID value
	*/
	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
        return new BeanPredicate("RL_Argument_Conf","FORM_COMPONENT_ID",formComponentId ,5);
	}
	/**
	* Returns a Predicate object which checks if the FORM_COMPONENT_ID value belongs to the collection of FORM_COMPONENT_ID value
	*/
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
        return new BeanPredicate("RL_Argument_Conf","FORM_COMPONENT_ID",formComponentId ,8);
	}
	/**
	* Returns a Predicate object which checks if the FORM_COMPONENT_ID value is less than or equal to a given FORM_COMPONENT_ID value
	*/
	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
        return new BeanPredicate("RL_Argument_Conf","FORM_COMPONENT_ID",formComponentId ,6);
	}
	/**
	* Returns a Predicate object which checks if the FORM_COMPONENT_ID value is less than  a given FORM_COMPONENT_ID value
	*/
	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
        return new BeanPredicate("RL_Argument_Conf","FORM_COMPONENT_ID",formComponentId ,7);
	}
	/**
	* Returns a Predicate object which checks that FORM_COMPONENT_ID value is not equal to a given FORM_COMPONENT_ID value
	*/
	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
                return new BeanPredicate("RL_Argument_Conf","FORM_COMPONENT_ID",formComponentId ,1);
	}
	/**
	* Returns a Predicate object which checks if the FORM_COMPONENT_ID value does not belong to the collection of FORM_COMPONENT_ID value
	*/
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
        return new BeanPredicate("RL_Argument_Conf","FORM_COMPONENT_ID",formComponentId ,9);
	}
	/**
	* Returns a Predicate object which checks if the CONSTANT_VALUE value contains the CONSTANT_VALUE value
	*/
	public static BeanPredicate constantValueContains(String constantValue)
	{
        // Codes 10 to 13 are handled by evaluate for CONSTANT_VALUE only.
        return new BeanPredicate("RL_Argument_Conf","CONSTANT_VALUE",constantValue ,12);
	}
	/**
	* Returns a Predicate object which checks if the CONSTANT_VALUE value ends with CONSTANT_VALUE value
	*/
	public static BeanPredicate constantValueEndsWith(String constantValue)
	{
        return new BeanPredicate("RL_Argument_Conf","CONSTANT_VALUE",constantValue ,11);
	}
	/**
	* Returns a Predicate object which checks if the CONSTANT_VALUE value does not contain the CONSTANT_VALUE value
	*/
	public static BeanPredicate constantValueNotContains(String constantValue)
	{
        return new BeanPredicate("RL_Argument_Conf","CONSTANT_VALUE",constantValue ,13);
	}
	/**
	* Returns a Predicate object which checks if the CONSTANT_VALUE value  starts with  CONSTANT_VALUE value
	*/
	public static BeanPredicate constantValueStartsWith(String constantValue)
	{
        return new BeanPredicate("RL_Argument_Conf","CONSTANT_VALUE",constantValue ,10);
	}
	/**
	* Returns a Predicate object which checks the equality of CONSTANT_VALUE value
	*/
	public static BeanPredicate constantValueEqual(String constantValue)
	{
                return new BeanPredicate("RL_Argument_Conf","CONSTANT_VALUE",constantValue ,0);
	}
	/**
	* Returns a Predicate object which checks if the CONSTANT_VALUE value belongs to the collection of CONSTANT_VALUE value
	*/
	public static BeanPredicate constantValueIn(List<String> constantValue)
	{
        return new BeanPredicate("RL_Argument_Conf","CONSTANT_VALUE",constantValue ,8);
	}
	/**
	* Returns a Predicate object which checks that CONSTANT_VALUE value is not equal to a given CONSTANT_VALUE value
	*/
	public static BeanPredicate constantValueNotEqual(String constantValue)
	{
                return new BeanPredicate("RL_Argument_Conf","CONSTANT_VALUE",constantValue ,1);
	}
	/**
	* Returns a Predicate object which checks if the CONSTANT_VALUE value does not belong to the collection of CONSTANT_VALUE value
	*/
	public static BeanPredicate constantValueNotIn(List<String> constantValue)
	{
        return new BeanPredicate("RL_Argument_Conf","CONSTANT_VALUE",constantValue ,9);
	}

	/**
	* Returns Join object which is the representation of JOIN between the tables Custom_Related_List and RL_Argument_Conf
	*/
	public static Join getRelatedListIdJoin(int joinType)
	{
		// Custom_Related_List is the base table and this table the referencing one. Both sides
		// join on the column RELATED_LIST_ID.
		String[] baseColumns={"RELATED_LIST_ID"};
		String[] refColumns={"RELATED_LIST_ID"};
		Join join = new Join("Custom_Related_List","RL_Argument_Conf", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	* Returns Join object which is the representation of JOIN between the tables RL_Argument_Conf and Custom_Related_List
	*/
	public static Join getReversedRelatedListIdJoin(int joinType)
	{
		String[] refColumns={"RELATED_LIST_ID"};
		String[] baseColumns={"RELATED_LIST_ID"};
		// This swaps the roles, so this table is the base and Custom_Related_List is the
		// referenced table.
		Join join = new Join("RL_Argument_Conf","Custom_Related_List",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	* Returns Join object which is the representation of JOIN between the aliased tables Custom_Related_List and RL_Argument_Conf
	*/
	public static Join getRelatedListIdJoin(int joinType, String baseTableAlias, String referenceTableAlias)
	{
		String[] baseColumns={"RELATED_LIST_ID"};
		String[] refColumns={"RELATED_LIST_ID"};
		Table baseTable=null;
		Table refTable=null;
		// A null or empty alias uses the plain table name, and any other alias names the table in
		// the join.
		if(baseTableAlias == null || baseTableAlias.isEmpty() )
		{
			baseTable=new Table("Custom_Related_List");
		}
		else
		{
			baseTable=new Table("Custom_Related_List",baseTableAlias);
		}
		if(referenceTableAlias == null || referenceTableAlias.isEmpty())
		{
			refTable=new Table("RL_Argument_Conf");
		}
		else
		{
			refTable=new Table("RL_Argument_Conf",referenceTableAlias);
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	* Returns Join object which is the representation of JOIN between the aliased tables RL_Argument_Conf and Custom_Related_List
	*/
	public static Join getReversedRelatedListIdJoin(int joinType, String baseTableAlias, String referenceTableAlias)
	{
		String[] refColumns={"RELATED_LIST_ID"};
		String[] baseColumns={"RELATED_LIST_ID"};
		Table baseTable=null;
		Table refTable=null;
		// Here the reference alias applies to Custom_Related_List and the base alias to this
		// table, the reverse of the method above.
		if(referenceTableAlias == null || referenceTableAlias.isEmpty())
		{
			refTable=new Table("Custom_Related_List");
		}
		else
		{
			refTable=new Table("Custom_Related_List",referenceTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty() )
		{
			baseTable=new Table("RL_Argument_Conf");
		}
		else
		{
			baseTable=new Table("RL_Argument_Conf",baseTableAlias);
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	* Returns Join object which is the representation of JOIN between the tables Form_Component and RL_Argument_Conf
	*/
	public static Join getFormComponentIdJoin(int joinType)
	{
		String[] baseColumns={"FORM_COMPONENT_ID"};
		String[] refColumns={"FORM_COMPONENT_ID"};
		// Form_Component is the base table and this table the referencing one. Both sides join on
		// FORM_COMPONENT_ID.
		Join join = new Join("Form_Component","RL_Argument_Conf", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	* Returns Join object which is the representation of JOIN between the tables RL_Argument_Conf and Form_Component
	*/
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String[] refColumns={"FORM_COMPONENT_ID"};
		String[] baseColumns={"FORM_COMPONENT_ID"};
		// This swaps the roles, so this table is the base and Form_Component is the referenced
		// table.
		Join join = new Join("RL_Argument_Conf","Form_Component",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	* Returns Join object which is the representation of JOIN between the aliased tables Form_Component and RL_Argument_Conf
	*/
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String referenceTableAlias)
	{
		String[] baseColumns={"FORM_COMPONENT_ID"};
		String[] refColumns={"FORM_COMPONENT_ID"};
		Table baseTable=null;
		Table refTable=null;
		// A null or empty alias uses the plain table name.
		if(baseTableAlias == null || baseTableAlias.isEmpty() )
		{
			baseTable=new Table("Form_Component");
		}
		else
		{
			baseTable=new Table("Form_Component",baseTableAlias);
		}
		if(referenceTableAlias == null || referenceTableAlias.isEmpty())
		{
			refTable=new Table("RL_Argument_Conf");
		}
		else
		{
			refTable=new Table("RL_Argument_Conf",referenceTableAlias);
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	* Returns Join object which is the representation of JOIN between the aliased tables RL_Argument_Conf and Form_Component
	*/
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String referenceTableAlias)
	{
		String[] refColumns={"FORM_COMPONENT_ID"};
		String[] baseColumns={"FORM_COMPONENT_ID"};
		Table baseTable=null;
		Table refTable=null;
		// Here the reference alias applies to Form_Component and the base alias to this table.
		if(referenceTableAlias == null || referenceTableAlias.isEmpty())
		{
			refTable=new Table("Form_Component");
		}
		else
		{
			refTable=new Table("Form_Component",referenceTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty() )
		{
			baseTable=new Table("RL_Argument_Conf");
		}
		else
		{
			baseTable=new Table("RL_Argument_Conf",baseTableAlias);
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
}
