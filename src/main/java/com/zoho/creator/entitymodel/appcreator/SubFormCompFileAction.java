/*
 * Maps one row of the SubFormCompFileAction table to an in-memory entity that belongs to an
 * EntityDataSet. The row is keyed by SUBFORMCOMPONENT_ID, FORM_COMPONENT_ID and EVENT, and FILE_ID
 * is its only other column. Values come in through the two update methods or readExternal, and go
 * out through get, getRowWithPK, writeExternal and toString. updateRelations uses the parent data
 * set to attach the referenced Form_Component and Workflow_Files entities and to record them in
 * its relation index, so parentDataSet must be set before it runs. Static factories build
 * BeanPredicate filters, key criteria and joins, using the same operator codes that evaluate
 * dispatches on.
 */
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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Equality and hashing look only at the three key columns, so two entities that differ only in
 * fileId or in their attached beans are equal and hash alike.
 */
public class SubFormCompFileAction implements Entity , Externalizable
{
	/**
	 * Checked when a serialized stream is read back; changing it makes streams written under the
	 * old value fail to load with InvalidClassException.
	 */
	static final long serialVersionUID = -1771419535l;

	/**
	 * Cached hash; hashCode adds the key hashes to it only while it still equals -1, which is why
	 * every constructor starts it there.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, through which updateRelations finds referenced entities and records
	 * relation index entries.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-arg constructor, which Externalizable deserialization calls before readExternal
	 * fills the fields; the parent data set stays null until setParentDataSet is called.
	 */
	public SubFormCompFileAction()
	{
		hashCode=-1;
	}

	/**
	 * Used when a data set creates an entity it owns; all column fields stay null until update or
	 * the setters fill them.
	 */
	public SubFormCompFileAction(EntityDataSet parentDataSet)
	{
        this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies the four column values from source but not its beans, so the copy has no relations
	 * until updateRelations runs against the new data set, and its hash is recomputed from the
	 * copied keys.
	 */
	public SubFormCompFileAction(EntityDataSet parentDataSet,SubFormCompFileAction source)
	{
	    this.parentDataSet=parentDataSet;
		hashCode=-1;
	    	this.subformcomponentId=source.getSubformcomponentId();
	    	this.formComponentId=source.getFormComponentId();
	    	this.event=source.getEvent();
	    	this.fileId=source.getFileId();
	}

	/**
	 * Immutable value holding the three key columns as primitives, compared by value, so a data
	 * set can find an entity from the key numbers alone.
	 */
	public static class SubFormCompFileActionEntityKey implements Entity.EntityKey
    {
        private final int hashcode;
        private final long subformcomponentId;
        private final long formComponentId;
        private final int event;

        /**
         * Takes exactly three values in key order as Long, Long, Integer; any other count throws
         * RuntimeException, a wrong type throws ClassCastException, and a null throws
         * NullPointerException when unboxed into the primitive fields.
         */
        protected SubFormCompFileActionEntityKey(Object... pkColArray)
        {
            if(pkColArray.length!=3)
            {
            	throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.subformcomponentId=(Long)pkColArray[0];
            this.formComponentId=(Long)pkColArray[1];
            this.event=(Integer)pkColArray[2];
            // The hash is -1 plus the three primitive hashes, with int overflow wrapping; for keys
            // 1, 2 and 3 it is -1 + 1 + 2 + 3 = 5.
            int hashValue = -1;
            hashValue+= Long.hashCode(subformcomponentId);
            hashValue+= Long.hashCode(formComponentId);
            hashValue+= Integer.hashCode(event);
            this.hashcode=hashValue;
        }

        public SubFormCompFileActionEntityKey(long subformcomponentId,long formComponentId,int event)
        {
            this.subformcomponentId=subformcomponentId;
            this.formComponentId=formComponentId;
            this.event=event;
            // Same sum as the varargs constructor, so both ways of building a key give equal
            // hashes for equal values.
            int hashValue = -1;
            hashValue+= Long.hashCode(subformcomponentId);
            hashValue+= Long.hashCode(formComponentId);
            hashValue+= Integer.hashCode(event);
            this.hashcode=hashValue;
        }

        /**
         * Compares the three primitive fields by value; because the hash is summed from the same
         * fields, equal keys always hash alike.
         */
        @Override
        public boolean equals(Object object)
        {
            if(object==null)
            {
                return false;
            }
            if (this==object)
            {
                return true;
            }
            if (!(object instanceof SubFormCompFileActionEntityKey) )
            {
                return false;
            }
            SubFormCompFileActionEntityKey passedEntityKey=(SubFormCompFileActionEntityKey)object;
            if( this.subformcomponentId  != passedEntityKey.subformcomponentId )
            {
                return false;
            }
            if( this.formComponentId  != passedEntityKey.formComponentId )
            {
                return false;
            }
            if( this.event  != passedEntityKey.event )
            {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode()
        {
            return this.hashcode;
        }
        
        /**
         * Renders keys 1, 2 and 3 as [1,2,3].
         */
        @Override
        public String toString()
        {
            StringBuilder sb=new StringBuilder();
            String leftBrace="[";
            String rightBrace="]";
            String comma=",";
            sb.append( leftBrace );
            sb.append( subformcomponentId ); 
            sb.append( comma );
            sb.append( formComponentId ); 
            sb.append( comma );
            sb.append( event ); 
            sb.append( rightBrace );
            return sb.toString();
        }

    }

    /**
     * Goes through the copy constructor, so only column values move to the new data set.
     */
    @Override
    public Entity getCopy(EntityDataSet entityDataSet)
    {
        return new SubFormCompFileAction(entityDataSet,this);
    }

	/**
	 * Table name used by getRowWithPK, the key criteria and the table-name checks in both update
	 * methods.
	 */
	public String getTableNameInDataBase()
	{
		return "SubFormCompFileAction";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Builds the key from the boxed fields; all three must be set, because a null unboxes into the
	 * key's primitive field and throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues={subformcomponentId, formComponentId, event};
		return new SubFormCompFileActionEntityKey(pkValues);
	}

	/**
	 * The row carries only the three key columns, enough to identify the stored row; FILE_ID is
	 * left out.
	 */
	public Row getRowWithPK()
	{
		Row row= new Row(getTableNameInDataBase());
		row.set("SUBFORMCOMPONENT_ID",this.subformcomponentId);
		row.set("FORM_COMPONENT_ID",this.formComponentId);
		row.set("EVENT",this.event);
		return row;
	}

	/**
	 * Builds one condition per key column, each with comparator code 0, and joins them with and,
	 * so a row matches only when all three columns carry this entity's values.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		
		Criteria pkCriteria=null;
		Predicate[] pkPredicates=new Predicate[3];
		Column SUBFORMCOMPONENT_IDColumn=new Column(getTableNameInDataBase(),"SUBFORMCOMPONENT_ID");
		pkCriteria= new Criteria(SUBFORMCOMPONENT_IDColumn, subformcomponentId,0);
		Column FORM_COMPONENT_IDColumn=new Column(getTableNameInDataBase(),"FORM_COMPONENT_ID");
		pkCriteria=pkCriteria.and(new Criteria(FORM_COMPONENT_IDColumn, formComponentId,0));
		Column EVENTColumn=new Column(getTableNameInDataBase(),"EVENT");
		pkCriteria=pkCriteria.and(new Criteria(EVENTColumn, event,0));
		return pkCriteria;
	}

	/**
	 * Key column names, in the same order that the key class and getPrimaryKey expect their
	 * values.
	 */
	private static String[] pkColumns={"SUBFORMCOMPONENT_ID","FORM_COMPONENT_ID","EVENT"};
	private Long subformcomponentId;
	private Long formComponentId;
	private Integer event;
	private Long fileId;
	private Form_Component formComponentIdBean;
	private Form_Component subformcomponentIdBean;
	private Workflow_Files fileIdBean;

	/**
	 * Returns the static array itself rather than a copy, so a caller that writes into it changes
	 * what isPrimaryKey checks.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column; order and repeats do not matter, and
	 * a call with no names returns true. SUBFORMCOMPONENT_ID with EVENT gives true, while FILE_ID
	 * gives false.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!(ArrayUtils.contains(pkColumns, keys[i])))
			{
				return false;
			}
		}
		return true;
	}

    /**
     * Maps an exact column name to its current value; an unknown name returns null, just as an
     * unset column does, so a null result alone does not tell the two apart.
     */
    public Object get(String columnName)
    {
        if("SUBFORMCOMPONENT_ID".equals(columnName))
        {
            return this.getSubformcomponentId();
        }
        else if("FORM_COMPONENT_ID".equals(columnName))
        {
            return this.getFormComponentId();
        }
        else if("EVENT".equals(columnName))
        {
            return this.getEvent();
        }
        else if("FILE_ID".equals(columnName))
        {
            return this.getFileId();
        }
        else
        {
            return null;
        }
    }

	public void setSubformcomponentId(Long subformcomponentId)
    {
		this.subformcomponentId=subformcomponentId;
	}

	public Long getSubformcomponentId()
    {
		return this.subformcomponentId;
	}

	public void setFormComponentId(Long formComponentId)
    {
		this.formComponentId=formComponentId;
	}

	public Long getFormComponentId()
    {
		return this.formComponentId;
	}

	public void setEvent(Integer event)
    {
		this.event=event;
	}

	public Integer getEvent()
    {
		return this.event;
	}

	public void setFileId(Long fileId)
    {
		this.fileId=fileId;
	}

	public Long getFileId()
    {
		return this.fileId;
	}

	/**
	 * Beans are normally filled by updateRelations; this setter only assigns the field and leaves
	 * the data set's relation index untouched.
	 */
	public void setFormComponentIdBean(Form_Component formComponentIdBean)
	{
		this.formComponentIdBean=formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean()
	{
		return this.formComponentIdBean;
	}

	public void setSubformcomponentIdBean(Form_Component subformcomponentIdBean)
	{
		this.subformcomponentIdBean=subformcomponentIdBean;
	}

	public Form_Component getSubformcomponentIdBean()
	{
		return this.subformcomponentIdBean;
	}

	public void setFileIdBean(Workflow_Files fileIdBean)
	{
		this.fileIdBean=fileIdBean;
	}

	public Workflow_Files getFileIdBean()
	{
		return this.fileIdBean;
	}

 	/**
 	 * Combines the three equality predicates with the commons-collections all-predicate, which
 	 * holds only when each of them holds.
 	 */
 	public static Predicate getPKPredicate(Long subformcomponentId, Long formComponentId, Integer event)
    {
    	return PredicateUtils.allPredicate(new Predicate[]{SubFormCompFileAction.subformcomponentIdEqual(subformcomponentId),
    		SubFormCompFileAction.formComponentIdEqual(formComponentId),
    		SubFormCompFileAction.eventEqual(event)});
    }

    /**
     * A null row is ignored, and a row from another table throws before any field changes. A value
     * of the wrong type throws ClassCastException after the earlier columns have already been set.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
		if(row == null)
		{
            return;
        }
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
            throw new IllegalArgumentException("Tablenames do not match");
        }
		setSubformcomponentId((Long)row.get("SUBFORMCOMPONENT_ID"));
		setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		setEvent((Integer)row.get("EVENT"));
		setFileId((Long)row.get("FILE_ID"));
    }

    /**
     * Reads by position in the order SUBFORMCOMPONENT_ID, FORM_COMPONENT_ID, EVENT, FILE_ID, so
     * the EntityRow columns must follow that order.
     */
    public void update(EntityRow row ) throws SQLException
    {
		if(row == null)
		{
            return;
        }
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
            throw new IllegalArgumentException("Table names do not match");
        }
		// A full row overwrites all four fields; otherwise only the positions marked present are
		// applied, and the other fields keep their values.
		if(row.allColumnValuesPresent())
		{
			setSubformcomponentId((Long)row.get(0));
			setFormComponentId((Long)row.get(1));
			setEvent((Integer)row.get(2));
			setFileId((Long)row.get(3));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setSubformcomponentId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setFormComponentId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setEvent((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setFileId((Long)row.get(3));
			}
		}
    }

	/**
	 * FORM_COMPONENT_ID and SUBFORMCOMPONENT_ID both point at Form_Component rows, and FILE_ID
	 * points at Workflow_Files through its WORKFLOW_ID column. A lookup is skipped when its field
	 * is null, and a lookup that finds nothing leaves the previously attached bean in place.
	 */
	public void updateRelations()
	{
		Entity subformcompfileactionFkEntity=null;
		if(this.formComponentId!=null)
		{
			// When FORM_COMPONENT_ID is Form_Component's key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey entityKey=new Form_Component.FormComponentEntityKey(this.formComponentId);
				subformcompfileactionFkEntity=parentDataSet.getEntity("Form_Component",entityKey);
			}
			else
			{
				BeanPredicate subformcompfileactionFkPredicate=Form_Component.formComponentIdEqual(this.formComponentId);
				subformcompfileactionFkEntity=parentDataSet.getEntity(subformcompfileactionFkPredicate);
			}
		}
		if(subformcompfileactionFkEntity!=null)
		{
			this.setFormComponentIdBean((Form_Component)subformcompfileactionFkEntity);
			// The link is recorded under this entity's column name, which lets the index tell the
			// two Form_Component references apart.
			this.parentDataSet.updateRelationIndex((Form_Component)subformcompfileactionFkEntity,this,"FORM_COMPONENT_ID");
		}
		Entity subformcompfileactionFk1Entity=null;
		// Same lookup as above, keyed by subformcomponentId, because the sub-form column also
		// refers to FORM_COMPONENT_ID in Form_Component.
		if(this.subformcomponentId!=null)
		{
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey entityKey=new Form_Component.FormComponentEntityKey(this.subformcomponentId);
				subformcompfileactionFk1Entity=parentDataSet.getEntity("Form_Component",entityKey);
			}
			else
			{
				BeanPredicate subformcompfileactionFk1Predicate=Form_Component.formComponentIdEqual(this.subformcomponentId);
				subformcompfileactionFk1Entity=parentDataSet.getEntity(subformcompfileactionFk1Predicate);
			}
		}
		if(subformcompfileactionFk1Entity!=null)
		{
			this.setSubformcomponentIdBean((Form_Component)subformcompfileactionFk1Entity);
			this.parentDataSet.updateRelationIndex((Form_Component)subformcompfileactionFk1Entity,this,"SUBFORMCOMPONENT_ID");
		}
		Entity subformcompfileactionFk2Entity=null;
		// FILE_ID values are looked up as WORKFLOW_ID in Workflow_Files, the same column pair that
		// getFileIdJoin uses.
		if(this.fileId!=null)
		{
			if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
			{
				Workflow_Files.WorkflowFilesEntityKey entityKey=new Workflow_Files.WorkflowFilesEntityKey(this.fileId);
				subformcompfileactionFk2Entity=parentDataSet.getEntity("Workflow_Files",entityKey);
			}
			else
			{
				BeanPredicate subformcompfileactionFk2Predicate=Workflow_Files.workflowIdEqual(this.fileId);
				subformcompfileactionFk2Entity=parentDataSet.getEntity(subformcompfileactionFk2Predicate);
			}
		}
		if(subformcompfileactionFk2Entity!=null)
		{
			this.setFileIdBean((Workflow_Files)subformcompfileactionFk2Entity);
			this.parentDataSet.updateRelationIndex((Workflow_Files)subformcompfileactionFk2Entity,this,"FILE_ID");
		}
	}

	/**
	 * Tests one column against a value using the codes the static factories pass: 0 is equal, 1 is
	 * not equal, 4 to 7 are range comparisons, and 8 and 9 test membership in a collection. An
	 * unknown column, or any other code such as 2 or 3, falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
    {
        if("SUBFORMCOMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getSubformcomponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getSubformcomponentId(),value);
				case 4:
					// Range codes cast the value to the column's boxed type, so an Integer passed
					// for a Long column throws ClassCastException; codes 8 and 9 need a
					// Collection, such as the List that the In factories take.
					return BeanPredicateUtil.greaterThanOrEqual(this.getSubformcomponentId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSubformcomponentId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSubformcomponentId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getSubformcomponentId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getSubformcomponentId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getSubformcomponentId(),(Collection)value);
			}
		}
		else if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFormComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormComponentId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormComponentId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFormComponentId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getFormComponentId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFormComponentId(),(Collection)value);
			}
		}
		else if("EVENT".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getEvent(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getEvent(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getEvent(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getEvent(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getEvent(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getEvent(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getEvent(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getEvent(),(Collection)value);
			}
		}
		else if("FILE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFileId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFileId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFileId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFileId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFileId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFileId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getFileId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFileId(),(Collection)value);
			}
		}

		return false;
	}

	/**
	 * Compares only the three key columns; two nulls count as equal, and a null against a value
	 * counts as unequal. fileId and the beans are ignored, which keeps equals in step with
	 * hashCode.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if( this==object )
		{
			return true;
		}
		if((object instanceof SubFormCompFileAction) == false)
		{
			return false;
		}
		SubFormCompFileAction passedSubFormCompFileAction= (SubFormCompFileAction)object;
		boolean isPassedSubformcomponentIdNull=passedSubFormCompFileAction.getSubformcomponentId()==null;
		boolean isThisSubformcomponentIdNull=this.subformcomponentId==null;
		if(!isPassedSubformcomponentIdNull && !isThisSubformcomponentIdNull)
		{
			if(!passedSubFormCompFileAction.getSubformcomponentId().equals(this.subformcomponentId))
			{
				return false;
			}
		}
		else if(isPassedSubformcomponentIdNull != isThisSubformcomponentIdNull)
		{
			return false;
		}
		boolean isPassedFormComponentIdNull=passedSubFormCompFileAction.getFormComponentId()==null;
		boolean isThisFormComponentIdNull=this.formComponentId==null;
		if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull)
		{
			if(!passedSubFormCompFileAction.getFormComponentId().equals(this.formComponentId))
			{
				return false;
			}
		}
		else if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
		{
			return false;
		}
		boolean isPassedEventNull=passedSubFormCompFileAction.getEvent()==null;
		boolean isThisEventNull=this.event==null;
		if(!isPassedEventNull && !isThisEventNull)
		{
			if(!passedSubFormCompFileAction.getEvent().equals(this.event))
			{
				return false;
			}
		}
		else if(isPassedEventNull != isThisEventNull)
		{
			return false;
		}

		return true;
	}

	/**
	 * Adds the hashes of the non-null key fields to the -1 start and stores the sum; keys 1, 2 and
	 * 3 give 5, matching the key class, and null fields add nothing.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode==-1)
		{
			if(subformcomponentId!=null)
			{
				hashCode+=this.subformcomponentId.hashCode();
			}
			if(formComponentId!=null)
			{
				hashCode+=this.formComponentId.hashCode();
			}
			if(event!=null)
			{
				hashCode+=this.event.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Lists all four columns with the keys first; an unset column prints as null, as in
	 * SubFormCompFileAction={SUBFORMCOMPONENT_ID=1,FORM_COMPONENT_ID=2,EVENT=3,FILE_ID=null}.
	 */
	@Override
	public String toString()
	{
		String EQUAL="=";
		String COMMA=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
		sb.append("SUBFORMCOMPONENT_ID");
		sb.append(EQUAL);
		sb.append(this.getSubformcomponentId());
		sb.append(COMMA);
		sb.append("FORM_COMPONENT_ID");
		sb.append(EQUAL);
		sb.append(this.getFormComponentId());
		sb.append(COMMA);
		sb.append("EVENT");
		sb.append(EQUAL);
		sb.append(this.getEvent());
		sb.append(COMMA);
		sb.append("FILE_ID");
		sb.append(EQUAL);
		sb.append(this.getFileId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each column as a marker byte: 'p' for null, or 's' followed by the value. With
	 * subformcomponentId 5 and the rest null, the output is 's', eight bytes holding 5, then 'p'
	 * three times, twelve bytes in all.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.subformcomponentId==null)
        {
			out.writeByte('p');
		}
        else
        {
			out.writeByte('s');
			out.writeLong(subformcomponentId);
		}
		if(this.formComponentId==null)
        {
			out.writeByte('p');
		}
        else
        {
			out.writeByte('s');
			out.writeLong(formComponentId);
		}
		if(this.event==null)
        {
			out.writeByte('p');
		}
        else
        {
			out.writeByte('s');
			out.writeInt(event);
		}
		if(this.fileId==null)
        {
			out.writeByte('p');
		}
        else
        {
			out.writeByte('s');
			out.writeLong(fileId);
		}
	}

	/**
	 * Must read the columns in the same order that writeExternal writes them, and any marker other
	 * than 'p' means a value follows. The parent data set and beans are not in the stream, so they
	 * stay null until they are set again.
	 */
	public void readExternal(ObjectInput in ) throws IOException, ClassNotFoundException
	{
			if(in.readByte()!='p')
            {
				this.subformcomponentId=in.readLong();
			}
			if(in.readByte()!='p')
            {
				this.formComponentId=in.readLong();
			}
			if(in.readByte()!='p')
            {
				this.event=in.readInt();
			}
			if(in.readByte()!='p')
            {
				this.fileId=in.readLong();
			}
	}

	

    /**
     * Equality filter with code 0, which evaluate sends to BeanPredicateUtil.equal for this
     * column.
     */
    public static BeanPredicate subformcomponentIdEqual(Long subformcomponentId)
    {
		return new BeanPredicate("SubFormCompFileAction","SUBFORMCOMPONENT_ID",subformcomponentId,0 );
	}

	public static BeanPredicate subformcomponentIdGreaterThanOrEqual(Long subformcomponentId)
    {
		return new BeanPredicate("SubFormCompFileAction","SUBFORMCOMPONENT_ID",subformcomponentId,4 );
	}

	public static BeanPredicate subformcomponentIdGreaterThan(Long subformcomponentId)
    {
		return new BeanPredicate("SubFormCompFileAction","SUBFORMCOMPONENT_ID",subformcomponentId,5 );
	}

	/**
	 * Membership filter with code 8; the whole list is passed as the value, matching evaluate's
	 * cast to Collection.
	 */
	public static BeanPredicate subformcomponentIdIn(List<Long> subformcomponentId)
    {
		return new BeanPredicate("SubFormCompFileAction","SUBFORMCOMPONENT_ID",subformcomponentId,8 );
	}

	public static BeanPredicate subformcomponentIdLessThanOrEqual(Long subformcomponentId)
    {
		return new BeanPredicate("SubFormCompFileAction","SUBFORMCOMPONENT_ID",subformcomponentId,6 );
	}

	public static BeanPredicate subformcomponentIdLessThan(Long subformcomponentId)
    {
		return new BeanPredicate("SubFormCompFileAction","SUBFORMCOMPONENT_ID",subformcomponentId,7 );
	}

	public static BeanPredicate subformcomponentIdNotEqual(Long subformcomponentId)
    {
		return new BeanPredicate("SubFormCompFileAction","SUBFORMCOMPONENT_ID",subformcomponentId,1 );
	}

	public static BeanPredicate subformcomponentIdNotIn(List<Long> subformcomponentId)
    {
		return new BeanPredicate("SubFormCompFileAction","SUBFORMCOMPONENT_ID",subformcomponentId,9 );
	}

	/**
	 * FORM_COMPONENT_ID filters use the same codes as the SUBFORMCOMPONENT_ID filters above.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId)
    {
		return new BeanPredicate("SubFormCompFileAction","FORM_COMPONENT_ID",formComponentId,0 );
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
    {
		return new BeanPredicate("SubFormCompFileAction","FORM_COMPONENT_ID",formComponentId,4 );
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
    {
		return new BeanPredicate("SubFormCompFileAction","FORM_COMPONENT_ID",formComponentId,5 );
	}

	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
    {
		return new BeanPredicate("SubFormCompFileAction","FORM_COMPONENT_ID",formComponentId,8 );
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
    {
		return new BeanPredicate("SubFormCompFileAction","FORM_COMPONENT_ID",formComponentId,6 );
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
    {
		return new BeanPredicate("SubFormCompFileAction","FORM_COMPONENT_ID",formComponentId,7 );
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
    {
		return new BeanPredicate("SubFormCompFileAction","FORM_COMPONENT_ID",formComponentId,1 );
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
    {
		return new BeanPredicate("SubFormCompFileAction","FORM_COMPONENT_ID",formComponentId,9 );
	}

	/**
	 * EVENT filters carry Integer values, matching the Integer casts that evaluate applies to this
	 * column.
	 */
	public static BeanPredicate eventEqual(Integer event)
    {
		return new BeanPredicate("SubFormCompFileAction","EVENT",event,0 );
	}

	public static BeanPredicate eventGreaterThanOrEqual(Integer event)
    {
		return new BeanPredicate("SubFormCompFileAction","EVENT",event,4 );
	}

	public static BeanPredicate eventGreaterThan(Integer event)
    {
		return new BeanPredicate("SubFormCompFileAction","EVENT",event,5 );
	}

	public static BeanPredicate eventIn(List<Integer> event)
    {
		return new BeanPredicate("SubFormCompFileAction","EVENT",event,8 );
	}

	public static BeanPredicate eventLessThanOrEqual(Integer event)
    {
		return new BeanPredicate("SubFormCompFileAction","EVENT",event,6 );
	}

	public static BeanPredicate eventLessThan(Integer event)
    {
		return new BeanPredicate("SubFormCompFileAction","EVENT",event,7 );
	}

	public static BeanPredicate eventNotEqual(Integer event)
    {
		return new BeanPredicate("SubFormCompFileAction","EVENT",event,1 );
	}

	public static BeanPredicate eventNotIn(List<Integer> event)
    {
		return new BeanPredicate("SubFormCompFileAction","EVENT",event,9 );
	}

	/**
	 * FILE_ID is not among the key columns, so even an equality filter on it may match several
	 * entities.
	 */
	public static BeanPredicate fileIdEqual(Long fileId)
    {
		return new BeanPredicate("SubFormCompFileAction","FILE_ID",fileId,0 );
	}

	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId)
    {
		return new BeanPredicate("SubFormCompFileAction","FILE_ID",fileId,4 );
	}

	public static BeanPredicate fileIdGreaterThan(Long fileId)
    {
		return new BeanPredicate("SubFormCompFileAction","FILE_ID",fileId,5 );
	}

	public static BeanPredicate fileIdIn(List<Long> fileId)
    {
		return new BeanPredicate("SubFormCompFileAction","FILE_ID",fileId,8 );
	}

	public static BeanPredicate fileIdLessThanOrEqual(Long fileId)
    {
		return new BeanPredicate("SubFormCompFileAction","FILE_ID",fileId,6 );
	}

	public static BeanPredicate fileIdLessThan(Long fileId)
    {
		return new BeanPredicate("SubFormCompFileAction","FILE_ID",fileId,7 );
	}

	public static BeanPredicate fileIdNotEqual(Long fileId)
    {
		return new BeanPredicate("SubFormCompFileAction","FILE_ID",fileId,1 );
	}

	public static BeanPredicate fileIdNotIn(List<Long> fileId)
    {
		return new BeanPredicate("SubFormCompFileAction","FILE_ID",fileId,9 );
	}


	/**
	 * Joins Form_Component as the base table to this table, matching
	 * Form_Component.FORM_COMPONENT_ID with this table's FORM_COMPONENT_ID.
	 */
	public static Join getFormComponentIdJoin(int joinType)
    {
		String[] baseColumns={"FORM_COMPONENT_ID"};
		String[] refColumns={"FORM_COMPONENT_ID"};
		return new Join("Form_Component","SubFormCompFileAction",baseColumns,refColumns,joinType);
	}

	/**
	 * Swaps the sides of getFormComponentIdJoin so that this table is the base.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType)
    {
		String[] refColumns={"FORM_COMPONENT_ID"};
		String[] baseColumns={"FORM_COMPONENT_ID"};
		return new Join("SubFormCompFileAction","Form_Component",baseColumns , refColumns ,joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased; baseTableAlias applies to Form_Component
	 * and refTableAlias to this table.
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] baseColumns={"FORM_COMPONENT_ID"};
		String[] refColumns={"FORM_COMPONENT_ID"};
		Table baseTable=null;
		if( baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("Form_Component");
		}
		else
		{
			baseTable=new Table("Form_Component",baseTableAlias);
		}
		Table refTable=null;
		if( refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable=new Table("SubFormCompFileAction");
		}
		else
		{
			refTable=new Table("SubFormCompFileAction",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here the aliases follow the swapped sides: baseTableAlias names this table and refTableAlias
	 * names Form_Component.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] refColumns={"FORM_COMPONENT_ID"};
		String[] baseColumns={"FORM_COMPONENT_ID"};
		Table refTable=null;
		if( refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable=new Table("Form_Component");
		}
		else
		{
			refTable=new Table("Form_Component",refTableAlias);
		}
		Table baseTable=null;
		if( baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("SubFormCompFileAction");
		}
		else
		{
			baseTable=new Table("SubFormCompFileAction",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Matches Form_Component.FORM_COMPONENT_ID against this table's SUBFORMCOMPONENT_ID, the
	 * second reference into the same table.
	 */
	public static Join getSubformcomponentIdJoin(int joinType)
    {
		String[] baseColumns={"FORM_COMPONENT_ID"};
		String[] refColumns={"SUBFORMCOMPONENT_ID"};
		return new Join("Form_Component","SubFormCompFileAction",baseColumns,refColumns,joinType);
	}

	public static Join getReversedSubformcomponentIdJoin(int joinType)
    {
		String[] refColumns={"FORM_COMPONENT_ID"};
		String[] baseColumns={"SUBFORMCOMPONENT_ID"};
		return new Join("SubFormCompFileAction","Form_Component",baseColumns , refColumns ,joinType);
	}

	/**
	 * Aliased form of the join above, with the same null-or-empty rule for each alias.
	 */
	public static Join getSubformcomponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] baseColumns={"FORM_COMPONENT_ID"};
		String[] refColumns={"SUBFORMCOMPONENT_ID"};
		Table baseTable=null;
		if( baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("Form_Component");
		}
		else
		{
			baseTable=new Table("Form_Component",baseTableAlias);
		}
		Table refTable=null;
		if( refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable=new Table("SubFormCompFileAction");
		}
		else
		{
			refTable=new Table("SubFormCompFileAction",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * baseTableAlias applies to this table and refTableAlias to Form_Component, as in the other
	 * reversed forms.
	 */
	public static Join getReversedSubformcomponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] refColumns={"FORM_COMPONENT_ID"};
		String[] baseColumns={"SUBFORMCOMPONENT_ID"};
		Table refTable=null;
		if( refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable=new Table("Form_Component");
		}
		else
		{
			refTable=new Table("Form_Component",refTableAlias);
		}
		Table baseTable=null;
		if( baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("SubFormCompFileAction");
		}
		else
		{
			baseTable=new Table("SubFormCompFileAction",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Matches Workflow_Files.WORKFLOW_ID against FILE_ID, the column pair that updateRelations
	 * also uses for the file lookup.
	 */
	public static Join getFileIdJoin(int joinType)
    {
		String[] baseColumns={"WORKFLOW_ID"};
		String[] refColumns={"FILE_ID"};
		return new Join("Workflow_Files","SubFormCompFileAction",baseColumns,refColumns,joinType);
	}

	public static Join getReversedFileIdJoin(int joinType)
    {
		String[] refColumns={"WORKFLOW_ID"};
		String[] baseColumns={"FILE_ID"};
		return new Join("SubFormCompFileAction","Workflow_Files",baseColumns , refColumns ,joinType);
	}

	public static Join getFileIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] baseColumns={"WORKFLOW_ID"};
		String[] refColumns={"FILE_ID"};
		Table baseTable=null;
		if( baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("Workflow_Files");
		}
		else
		{
			baseTable=new Table("Workflow_Files",baseTableAlias);
		}
		Table refTable=null;
		if( refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable=new Table("SubFormCompFileAction");
		}
		else
		{
			refTable=new Table("SubFormCompFileAction",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * baseTableAlias applies to this table and refTableAlias to Workflow_Files, as in the other
	 * reversed forms.
	 */
	public static Join getReversedFileIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] refColumns={"WORKFLOW_ID"};
		String[] baseColumns={"FILE_ID"};
		Table refTable=null;
		if( refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable=new Table("Workflow_Files");
		}
		else
		{
			refTable=new Table("Workflow_Files",refTableAlias);
		}
		Table baseTable=null;
		if( baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("SubFormCompFileAction");
		}
		else
		{
			baseTable=new Table("SubFormCompFileAction",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
