package com.zoho.creator.entitymodel.appcreator;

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
import org.apache.commons.lang3.ArrayUtils;

/**
 * Entity bean for one row of Action_Element_Resource_Field, keyed by ACTION_ELEMENT_ID alone, with
 * FIELD_ID as a second column. Each id also links to a related bean that updateRelations resolves
 * from the parent data set.
 */
public class Action_Element_Resource_Field implements Entity,Externalizable
{
	static final long serialVersionUID = 1393799777L;
	private int hashCode=-1;
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable needs this constructor to create an instance before readExternal fills it.
	 * parentDataSet stays null until setParentDataSet is called.
	 */
	public Action_Element_Resource_Field()
	{
		hashCode=-1;
	}
	public Action_Element_Resource_Field(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	/**
	 * Only the two column values are copied. The related beans are not carried over, and the hash
	 * cache starts unset on the new instance.
	 */
	public Action_Element_Resource_Field(EntityDataSet parentDataSet,Action_Element_Resource_Field e)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.actionElementId=e.getActionElementId();
		this.fieldId=e.getFieldId();
	}
	/**
	 * Implementation of EntityKey Interface for Action_Element_Resource_Field. <br> 
	 * 
	 * This class can be used as a key in a HashMap to get the Action_Element_Resource_Field from the EntityDataSet
	 */
	public static class ActionElementResourceFieldEntityKey implements Entity.EntityKey
	{
		private final int hashCode ;
		// Primary key columns
	    private final long actionElementId;
	    /**
	    *
		* Constructor class to initialize  instance of ActionElementResourceFieldEntityKey
		* @param actionElementId
		*/
	    public ActionElementResourceFieldEntityKey( long actionElementId )
	    {
	        this.actionElementId = actionElementId;
	        // The hash is fixed at construction because the key cannot change. An actionElementId
	        // of 5 gives a hash of 5.
	        hashCode = (Long.hashCode(actionElementId));
	    }
	    /*
	     * (non-Javadoc) equals
	     */
	    @Override
	    public boolean equals( Object object )
	    {
	        if ( this == object )
	        {
	            return true;
	        }
	        else
	        {
	            // Equality needs the exact same class, so an instance of a subclass key never
	            // matches.
	            if ((object == null ) || (this.getClass() != object.getClass()))
	            {
	                return false;
	            }

	            ActionElementResourceFieldEntityKey passedEntityKey= (ActionElementResourceFieldEntityKey) object;

	            if(this.actionElementId!=passedEntityKey.actionElementId)
	            {
					return false;
				}
	            return true; 
	        }
	    }
	    /*
	     * (non-Javadoc) hashCode
	     */
	    @Override
	    public int hashCode()
	    {
	        return hashCode;	
	    }
	    /*
	     * (non-Javadoc) toString
	     */
	    @Override
	    public String toString()
	    {
	        return "["+actionElementId+"]";
	    }
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Action_Element_Resource_Field(parentDataSet,this);
	}
	/*
	* (non-Javadoc) getTableNameInDataBase
	*/
	@Override
	public String getTableNameInDataBase()
	{
		return "Action_Element_Resource_Field";
	}
	/*
	* (non-Javadoc) getParentDataSet
	*/
	@Override                                   
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	/**
	*
	* Method used to set the parentDataSet of the action element resource field to the  parameter
	* @param parentDataSet
	*/
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet =parentDataSet;
	}
	/*
	* (non-Javadoc) getPrimaryKey
	*/
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// The Long id is unboxed into the key, so calling this while actionElementId is null
		// throws NullPointerException.
		return new ActionElementResourceFieldEntityKey(actionElementId);
	}
	/*
	* (non-Javadoc) getRowWithPK
	*/
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Action_Element_Resource_Field");
		row.set("ACTION_ELEMENT_ID", actionElementId);
		return row;
	}
	/*
	* (non-Javadoc) getPrimaryKeyCriteria
	*/
	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column ACTION_ELEMENT_IDColumn = new com.adventnet.ds.query.Column("Action_Element_Resource_Field","ACTION_ELEMENT_ID");
		pkCriteria = new com.adventnet.ds.query.Criteria(ACTION_ELEMENT_IDColumn, actionElementId, 0);
		return pkCriteria;
	}
	private static String[] pkColumns={"ACTION_ELEMENT_ID"};
	private Long actionElementId;
	private Long fieldId;
	private Service_Version_Action_Element actionElementIdBean;
	private Service_Version_Resource_Field fieldIdBean;
	/**
	* Method used to get the  primary keys string array
	* @return pkColumns
	*/
	public static String[] getPKColumnDetails()
	{
		// The shared array itself is returned, so writing into it changes what isPrimaryKey
		// accepts.
		return pkColumns;
	}
	/**
	* Check whether the values passed in the parameter are primary key of Action_Element_Resource_Field
	* @param keys - one or more name of fields in Action_Element_Resource_Field objects
	* @return true if the primary keys of the Action_Element_Resource_Field object contains all the column names passed in the parameter
	*/
	public static boolean isPrimaryKey(String... keys)
	{
		// An empty argument list skips the loop and returns true.
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * return the value of the column specified by columnName from this bean
	 *
	 * @param columnName
	 * @return value
	 */
	@Override
	public Object get(String columnName)
	{
		if("ACTION_ELEMENT_ID".equals(columnName))
		{
			return getActionElementId();
		}
		else if("FIELD_ID".equals(columnName))
		{
			return getFieldId();
		}
		return null;
	}
	/**
	* Sets actionElementId as actionElementId
	* @param actionElementId value to be set
	*/
	public void setActionElementId(Long actionElementId)
	{
		this.actionElementId=  actionElementId;
	}
	/**
	* Method returns the actionElementId of the action element resource field
	* @return Long actionElementId
	*/
	public Long getActionElementId()
	{
		return actionElementId;
	}
	/**
	* Sets fieldId as fieldId
	* @param fieldId value to be set
	*/
	public void setFieldId(Long fieldId)
	{
		this.fieldId=  fieldId;
	}
	/**
	* Method returns the fieldId of the action element resource field
	* @return Long fieldId
	*/
	public Long getFieldId()
	{
		return fieldId;
	}
	/**
	 * Sets actionElementIdBean related bean
	 * @param actionElementIdBean Service_Version_Action_Element value to be set
	 */
	 public void setActionElementIdBean(Service_Version_Action_Element actionElementIdBean)
	 {
		 this.actionElementIdBean=actionElementIdBean;
	 }
	/**
	 * Method returns the actionElementIdBean associated to Service_Version_Action_Element 
	 * @return Service_Version_Action_Element actionElementIdBean field
	 */
	 public Service_Version_Action_Element getActionElementIdBean()
	 {
		 return this.actionElementIdBean;
	 }
	 /**
	 * Sets fieldIdBean related bean
	 * @param fieldIdBean Service_Version_Resource_Field value to be set
	 */
	 public void setFieldIdBean(Service_Version_Resource_Field fieldIdBean)
	 {
		 this.fieldIdBean=fieldIdBean;
	 }
	/**
	 * Method returns the fieldIdBean associated to Service_Version_Resource_Field 
	 * @return Service_Version_Resource_Field fieldIdBean field
	 */
	 public Service_Version_Resource_Field getFieldIdBean()
	 {
		 return this.fieldIdBean;
	 }
	/**
	 * Method returns Predicate in which primary key is actionElementId
	 * @param actionElementId
	 * @return AllPredicate with actionElementId as primary key. 
	 */
	public static Predicate getPKPredicate(Long actionElementId)
	{
		// The single equality test is wrapped in an all-of predicate even though the key has only
		// one column.
		return PredicateUtils.allPredicate(new Predicate[]{actionElementIdEqual(actionElementId)});
	}
	/*
	* (non-Javadoc) update
	*/
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored, and a row from another table is rejected before any field
		// changes. Both values are cast to Long, so a column of another type throws
		// ClassCastException.
		if(row==null)
		{
			return ;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setActionElementId((Long)row.get("ACTION_ELEMENT_ID"));
		this.setFieldId((Long)row.get("FIELD_ID"));
	}
	/*
	* (non-Javadoc) update
	*/
	@Override
	public void update(EntityRow entityRow) throws SQLException
	{
		if(entityRow==null)   
		{
			return ;
		}
		if(!entityRow.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Column positions are fixed: index 0 is ACTION_ELEMENT_ID and index 1 is FIELD_ID. A
		// partial row overwrites only the columns it carries and leaves the others as they were.
		if(entityRow.allColumnValuesPresent())
		{
			this.setActionElementId((Long)entityRow.get(0));
			this.setFieldId((Long)entityRow.get(1));
		}
		else 
		{
			if(entityRow.isColumnValuePresent(0))
			{
				this.setActionElementId((Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1))
			{
				this.setFieldId((Long)entityRow.get(1));
			}
		}
	}
	/**
	 * Add the parent/lookup relations again
	 */
	@Override
	public void updateRelations()
	{
		// parentDataSet is dereferenced whenever an id is set, so it must be assigned before this
		// runs. When the referenced column is the other table's only primary key, the entity is
		// fetched by key; otherwise a predicate lookup is used.
		Service_Version_Action_Element actionElementResourceFieldFk1Entity = null;
		if(this.actionElementId!=null) 
		{
			if(Service_Version_Action_Element.isPrimaryKey("ACTION_ELEMENT_ID"))
			{
				Service_Version_Action_Element.ServiceVersionActionElementEntityKey key = new Service_Version_Action_Element.ServiceVersionActionElementEntityKey(actionElementId);
				actionElementResourceFieldFk1Entity = (Service_Version_Action_Element) parentDataSet.getEntity("Service_Version_Action_Element",key);
			}
			else
			{
				BeanPredicate actionElementResourceFieldFk1Predicate = Service_Version_Action_Element.actionElementIdEqual(actionElementId);
				actionElementResourceFieldFk1Entity = (Service_Version_Action_Element) parentDataSet.getEntity(actionElementResourceFieldFk1Predicate);
			}
		}
		// When no matching entity is found, the existing bean is kept rather than cleared and no
		// relation index entry is added.
		if(actionElementResourceFieldFk1Entity!=null)
		{
			this.setActionElementIdBean(actionElementResourceFieldFk1Entity);
			parentDataSet.updateRelationIndex(actionElementResourceFieldFk1Entity,this,"ACTION_ELEMENT_ID");
		}
		Service_Version_Resource_Field actionElementResourceFieldFk2Entity = null;
		if(this.fieldId!=null) 
		{
			if(Service_Version_Resource_Field.isPrimaryKey("FIELD_ID"))
			{
				Service_Version_Resource_Field.ServiceVersionResourceFieldEntityKey key = new Service_Version_Resource_Field.ServiceVersionResourceFieldEntityKey(fieldId);
				actionElementResourceFieldFk2Entity = (Service_Version_Resource_Field) parentDataSet.getEntity("Service_Version_Resource_Field",key);
			}
			else
			{
				BeanPredicate actionElementResourceFieldFk2Predicate = Service_Version_Resource_Field.fieldIdEqual(fieldId);
				actionElementResourceFieldFk2Entity = (Service_Version_Resource_Field) parentDataSet.getEntity(actionElementResourceFieldFk2Predicate);
			}
		}
		if(actionElementResourceFieldFk2Entity!=null)
		{
			this.setFieldIdBean(actionElementResourceFieldFk2Entity);
			parentDataSet.updateRelationIndex(actionElementResourceFieldFk2Entity,this,"FIELD_ID");
		}
	}
	/*
	* (non-Javadoc) evaluate
	*/
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		// The operator codes are the ones the static predicate factories pass: 0 equal, 1 not
		// equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. An
		// unknown column or code falls through to false. The ordering codes cast value to Long and
		// the set codes cast it to Collection, so a value of another type throws
		// ClassCastException.
		if("ACTION_ELEMENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getActionElementId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getActionElementId(),value);
				case 7:
					return BeanPredicateUtil.lessThan(getActionElementId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getActionElementId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getActionElementId(),(Long)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getActionElementId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getActionElementId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getActionElementId(),(Collection) value);
			}
		}
		else if("FIELD_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getFieldId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getFieldId(),value);
				case 7:
					return BeanPredicateUtil.lessThan(getFieldId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFieldId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFieldId(),(Long)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFieldId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getFieldId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getFieldId(),(Collection) value);
			}
		}
		return false;
	}
	/**
	 *<p> Compares the specified object with this Action_Element_Resource_Field for equality.</p>
	 *
	 *<p> The result will be false if the passed object is null or not an instance of
	 * Action_Element_Resource_Field, and true for the same object.</p>
	 *
	 * <p> Otherwise the primary key actionElementId is compared.</p>
	 *
	 * @param object
	 * @return   true if the specified object is equal to this Action_Element_Resource_Field
	 */
	@Override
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
		if(!(object instanceof Action_Element_Resource_Field))
		{
			return false;
		}
		// Only actionElementId takes part in equality, which matches hashCode. fieldId is ignored,
		// and two instances whose ids are both null compare equal.
		Action_Element_Resource_Field passedAction_Element_Resource_Field = (Action_Element_Resource_Field) object;
		boolean isPassedActionElementIdNull= passedAction_Element_Resource_Field.getActionElementId()==null;
		boolean isThisActionElementIdNull= this.actionElementId==null;
		if(isPassedActionElementIdNull || isThisActionElementIdNull)
		{
			if(isPassedActionElementIdNull != isThisActionElementIdNull)
			{
				return false;
			}
		}
		else if(!passedAction_Element_Resource_Field.getActionElementId().equals(this.actionElementId))         
		{
			return false;
		}
		return true;
	}
	/**
	 * <p> Returns the hash code value for this Action_Element_Resource_Field.</p>
	 *
	 * @return int hash code value for this object.
	 */
	@Override
	public int hashCode()
	{
		// The cache starts at -1 and is filled by adding the id's hash to it, so the stored value
		// is one less than the Long hash. An actionElementId of 5 gives -1 + 5 = 4. While the id
		// is null, or when the sum comes back to -1 (an id of 0), this returns -1 and recomputes
		// on every call.
		if(this.hashCode==-1)
		{
			if(actionElementId != null)
			{
				this.hashCode += (actionElementId.hashCode());
			}
		}
		return this.hashCode;
	}
	/*
	* (non-Javadoc) toString
	*/
	@Override
	public String toString()
	{
		// For an id of 5 and no field id this yields
		// Action_Element_Resource_Field={ACTION_ELEMENT_ID=5,FIELD_ID=null}.
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		// Add all columns
		sb.append("ACTION_ELEMENT_ID"+equal+getActionElementId());
		sb.append(comma);
		sb.append("FIELD_ID"+equal+getFieldId());
		sb.append("}");
		return sb.toString();
	}
	/*
	* (non-Javadoc) writeExternal
	*/
	@Override
	public void writeExternal(ObjectOutput output) throws IOException 
	{
		// Each column is written as a one-byte marker, followed by an eight-byte long only when
		// the value is non-null. 112 marks null and 115 marks a present value, so two set ids take
		// 18 bytes and two null ids take 2. readExternal must read the columns in this same order.
		if(actionElementId == null)
		{
			output.writeByte(112);
		}
		else
		{
			output.writeByte(115);
			output.writeLong(actionElementId);
		}
		if(fieldId == null)
		{
			output.writeByte(112);
		}
		else
		{
			output.writeByte(115);
			output.writeLong(fieldId);
		}
	}
	/**
	* @param input  
	 */
	@Override
	public void readExternal(ObjectInput input) throws IOException,ClassNotFoundException
	{
		// Any marker other than 112 is taken as a present value. A null marker leaves the field as
		// it was, which is null on an instance made by the no-argument constructor. parentDataSet
		// and the related beans are not part of the stream.
		if(input.readByte()!=112)
		{
			this.actionElementId = input.readLong();
		}
		if(input.readByte()!=112)
		{
			this.fieldId = input.readLong();
		}
	}
	/**
	 * Method returns Predicate with Column ACTION_ELEMENT_ID member condition comparison passed as actionElementId
	 * @param actionElementId
	 * @return actionElementId(ACTION_ELEMENT_ID) equal -comparison passed as predicate
	 */
	public static BeanPredicate actionElementIdEqual(Long actionElementId)
	{
		return new BeanPredicate( "Action_Element_Resource_Field","ACTION_ELEMENT_ID",actionElementId, 0);
	}
	/**
	 * Method returns Predicate with Column ACTION_ELEMENT_ID member condition comparison passed as actionElementId
	 * @param actionElementId
	 * @return actionElementId(ACTION_ELEMENT_ID) greater_than_equal_to -comparison passed as predicate
	 */
	public static BeanPredicate actionElementIdGreaterThanOrEqual(Long actionElementId)
	{
		return new BeanPredicate( "Action_Element_Resource_Field","ACTION_ELEMENT_ID",actionElementId, 4);
	}
	/**
	 * Method returns Predicate with Column ACTION_ELEMENT_ID member condition comparison passed as actionElementId
	 * @param actionElementId
	 * @return actionElementId(ACTION_ELEMENT_ID) greater_than -comparison passed as predicate
	 */
	public static BeanPredicate actionElementIdGreaterThan(Long actionElementId)
	{
		return new BeanPredicate( "Action_Element_Resource_Field","ACTION_ELEMENT_ID",actionElementId, 5);
	}
	/**
	 * Method returns Predicate with Column ACTION_ELEMENT_ID member condition comparison passed as actionElementId
	 * @param actionElementId
	 * @return actionElementId(ACTION_ELEMENT_ID) in -comparison passed as predicate
	 */
	public static BeanPredicate actionElementIdIn(List<Long> actionElementId)
	{
		return new BeanPredicate( "Action_Element_Resource_Field","ACTION_ELEMENT_ID",actionElementId, 8);
	}
	/**
	 * Method returns Predicate with Column ACTION_ELEMENT_ID member condition comparison passed as actionElementId
	 * @param actionElementId
	 * @return actionElementId(ACTION_ELEMENT_ID) less_than_equal_to -comparison passed as predicate
	 */
	public static BeanPredicate actionElementIdLessThanOrEqual(Long actionElementId)
	{
		return new BeanPredicate( "Action_Element_Resource_Field","ACTION_ELEMENT_ID",actionElementId, 6);
	}
	/**
	 * Method returns Predicate with Column ACTION_ELEMENT_ID member condition comparison passed as actionElementId
	 * @param actionElementId
	 * @return actionElementId(ACTION_ELEMENT_ID) less_than -comparison passed as predicate
	 */
	public static BeanPredicate actionElementIdLessThan(Long actionElementId)
	{
		return new BeanPredicate( "Action_Element_Resource_Field","ACTION_ELEMENT_ID",actionElementId, 7);
	}
	/**
	 * Method returns Predicate with Column ACTION_ELEMENT_ID member condition comparison passed as actionElementId
	 * @param actionElementId
	 * @return actionElementId(ACTION_ELEMENT_ID) not_equal -comparison passed as predicate
	 */
	public static BeanPredicate actionElementIdNotEqual(Long actionElementId)
	{
		return new BeanPredicate( "Action_Element_Resource_Field","ACTION_ELEMENT_ID",actionElementId, 1);
	}
	/**
	 * Method returns Predicate with Column ACTION_ELEMENT_ID member condition comparison passed as actionElementId
	 * @param actionElementId
	 * @return actionElementId(ACTION_ELEMENT_ID) not_in -comparison passed as predicate
	 */
	public static BeanPredicate actionElementIdNotIn(List<Long> actionElementId)
	{
		return new BeanPredicate( "Action_Element_Resource_Field","ACTION_ELEMENT_ID",actionElementId, 9);
	}
	/**
	 * Method returns Predicate with Column FIELD_ID member condition comparison passed as fieldId
	 * @param fieldId
	 * @return fieldId(FIELD_ID) equal -comparison passed as predicate
	 */
	public static BeanPredicate fieldIdEqual(Long fieldId)
	{
		return new BeanPredicate( "Action_Element_Resource_Field","FIELD_ID",fieldId, 0);
	}
	/**
	 * Method returns Predicate with Column FIELD_ID member condition comparison passed as fieldId
	 * @param fieldId
	 * @return fieldId(FIELD_ID) greater_than_equal_to -comparison passed as predicate
	 */
	public static BeanPredicate fieldIdGreaterThanOrEqual(Long fieldId)
	{
		return new BeanPredicate( "Action_Element_Resource_Field","FIELD_ID",fieldId, 4);
	}
	/**
	 * Method returns Predicate with Column FIELD_ID member condition comparison passed as fieldId
	 * @param fieldId
	 * @return fieldId(FIELD_ID) greater_than -comparison passed as predicate
	 */
	public static BeanPredicate fieldIdGreaterThan(Long fieldId)
	{
		return new BeanPredicate( "Action_Element_Resource_Field","FIELD_ID",fieldId, 5);
	}
	/**
	 * Method returns Predicate with Column FIELD_ID member condition comparison passed as fieldId
	 * @param fieldId
	 * @return fieldId(FIELD_ID) in -comparison passed as predicate
	 */
	public static BeanPredicate fieldIdIn(List<Long> fieldId)
	{
		return new BeanPredicate( "Action_Element_Resource_Field","FIELD_ID",fieldId, 8);
	}
	/**
	 * Method returns Predicate with Column FIELD_ID member condition comparison passed as fieldId
	 * @param fieldId
	 * @return fieldId(FIELD_ID) less_than_equal_to -comparison passed as predicate
	 */
	public static BeanPredicate fieldIdLessThanOrEqual(Long fieldId)
	{
		return new BeanPredicate( "Action_Element_Resource_Field","FIELD_ID",fieldId, 6);
	}
	/**
	 * Method returns Predicate with Column FIELD_ID member condition comparison passed as fieldId
	 * @param fieldId
	 * @return fieldId(FIELD_ID) less_than -comparison passed as predicate
	 */
	public static BeanPredicate fieldIdLessThan(Long fieldId)
	{
		return new BeanPredicate( "Action_Element_Resource_Field","FIELD_ID",fieldId, 7);
	}
	/**
	 * Method returns Predicate with Column FIELD_ID member condition comparison passed as fieldId
	 * @param fieldId
	 * @return fieldId(FIELD_ID) not_equal -comparison passed as predicate
	 */
	public static BeanPredicate fieldIdNotEqual(Long fieldId)
	{
		return new BeanPredicate( "Action_Element_Resource_Field","FIELD_ID",fieldId, 1);
	}
	/**
	 * Method returns Predicate with Column FIELD_ID member condition comparison passed as fieldId
	 * @param fieldId
	 * @return fieldId(FIELD_ID) not_in -comparison passed as predicate
	 */
	public static BeanPredicate fieldIdNotIn(List<Long> fieldId)
	{
		return new BeanPredicate( "Action_Element_Resource_Field","FIELD_ID",fieldId, 9);
	}
	/**
	 * Method for getting the join object between the table Service_Version_Action_Element and this table with the given join type.
	 * @return Join
	 */
	public static Join getActionElementIdJoin(int joinType)
	{
		// The referenced table is the base side and this table the ref side, joined on
		// ACTION_ELEMENT_ID; the Reversed variants swap the two.
		String[] baseColumns={"ACTION_ELEMENT_ID"};
		String[] refColumns={"ACTION_ELEMENT_ID"};
		Join join = new Join( "Service_Version_Action_Element","Action_Element_Resource_Field",baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Method for getting the join object between this table and Service_Version_Action_Element with the given join type.
	 * @return Join
	 */
	public static Join getReversedActionElementIdJoin(int joinType)
	{
		String[] refColumns={"ACTION_ELEMENT_ID"};
		String[] baseColumns={"ACTION_ELEMENT_ID"};
		Join join =new Join("Action_Element_Resource_Field","Service_Version_Action_Element",baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Method for getting the join object between the table Service_Version_Action_Element and this table with the given join type and table aliases
	 * @return Join
	 */
	public static Join getActionElementIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"ACTION_ELEMENT_ID"};
		String[] refColumns={"ACTION_ELEMENT_ID"};
		// A null or empty alias falls back to the plain table name, for both the base and the ref
		// table.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Service_Version_Action_Element",baseTableAlias):new Table("Service_Version_Action_Element");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Action_Element_Resource_Field",refTableAlias):new Table("Action_Element_Resource_Field");
		Join join = new Join( baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Method for getting the join object between this table and Service_Version_Action_Element with the given join type and table aliases.
	 * @return Join
	 */
	public static Join getReversedActionElementIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"ACTION_ELEMENT_ID"};
		String[] baseColumns={"ACTION_ELEMENT_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Service_Version_Action_Element",refTableAlias):new Table("Service_Version_Action_Element");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Action_Element_Resource_Field",baseTableAlias):new Table("Action_Element_Resource_Field");
		Join join = new Join( baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Method for getting the join object between the table Service_Version_Resource_Field and this table with the given join type.
	 * @return Join
	 */
	public static Join getFieldIdJoin(int joinType)
	{
		// The referenced table is the base side and this table the ref side, joined on FIELD_ID;
		// the Reversed variants swap the two.
		String[] baseColumns={"FIELD_ID"};
		String[] refColumns={"FIELD_ID"};
		Join join = new Join( "Service_Version_Resource_Field","Action_Element_Resource_Field",baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Method for getting the join object between this table and Service_Version_Resource_Field with the given join type.
	 * @return Join
	 */
	public static Join getReversedFieldIdJoin(int joinType)
	{
		String[] refColumns={"FIELD_ID"};
		String[] baseColumns={"FIELD_ID"};
		Join join =new Join("Action_Element_Resource_Field","Service_Version_Resource_Field",baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Method for getting the join object between the table Service_Version_Resource_Field and this table with the given join type and table aliases
	 * @return Join
	 */
	public static Join getFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"FIELD_ID"};
		String[] refColumns={"FIELD_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Service_Version_Resource_Field",baseTableAlias):new Table("Service_Version_Resource_Field");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Action_Element_Resource_Field",refTableAlias):new Table("Action_Element_Resource_Field");
		Join join = new Join( baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Method for getting the join object between this table and Service_Version_Resource_Field with the given join type and table aliases.
	 * @return Join
	 */
	public static Join getReversedFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"FIELD_ID"};
		String[] baseColumns={"FIELD_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Service_Version_Resource_Field",refTableAlias):new Table("Service_Version_Resource_Field");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Action_Element_Resource_Field",baseTableAlias):new Table("Action_Element_Resource_Field");
		Join join = new Join( baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
}
